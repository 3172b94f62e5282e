// Stand-in for the Flutter embedding's TextInputChannel.Configuration (the Flutter embedding is a host
// that no registry serves).
package unnamed;

import java.util.Map;

/** A text-input client's configuration; initial holds its starting editing state (an EditingSnapshot). */
public final class InputConfiguration {
    public final Map<?, ?> values;
    public final ChannelHandle initial;

    public InputConfiguration(Map<?, ?> values, ChannelHandle initial) {
        this.values = values;
        this.initial = initial;
    }
}
