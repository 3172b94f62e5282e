/*
 * Holds the section parser that receives payloads, fixed at construction.
 */
package unnamed;

/** Reads PSI sections into a section parser. */
public final class SectionPayloadReader implements PayloadReader {
    public final MimeSectionParser parser;

    public SectionPayloadReader(MimeSectionParser parser) {
        this.parser = parser;
    }
}
