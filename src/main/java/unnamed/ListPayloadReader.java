/*
 * Holds a raw list of subtitle infos fixed at construction; the no-argument form uses
 * Collections.emptyList, which is immutable, so adding to it throws.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Reads ID3 (no subtitle list) or DVB subtitle streams. */
public final class ListPayloadReader {
    public final List subtitleInfos;

    public ListPayloadReader() {
        this(Collections.emptyList());
    }

    public ListPayloadReader(List subtitleInfos) {
        this.subtitleInfos = subtitleInfos;
    }
}
