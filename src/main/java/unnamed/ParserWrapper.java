/*
 * Wraps an XmlPullParser and overrides attribute lookup for one element. While the parser sits on
 * a start tag with the given name at the given depth, getAttributeValue(namespace, name) returns
 * values from the supplied map. Every other call, including reading and advancing, goes straight
 * to the wrapped parser, so both share one position. Code that reads through the XmlPullParser
 * interface thus sees patched attributes without the document being copied.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A parser whose element name at depth reads the given attribute values in place of its own. */
public final class ParserWrapper implements XmlPullParser {
    private final XmlPullParser parser;
    /**
     * This is the depth that getDepth reports for the target start tag, where the root element's
     * start tag is depth 1.
     */
    private final int depth;
    private final String name;
    /**
     * Maps attribute names to replacement values; a value is cast to String when read, and names
     * absent from the map fall through to the parser.
     */
    private final Map attributes;

    public ParserWrapper(XmlPullParser parser, int depth, String name, Map attributes) {
        this.parser = parser;
        this.depth = depth;
        this.name = name;
        this.attributes = attributes;
    }

    private boolean onElement() {
        try {
            // All three must hold, so the same name at another depth, or the matching element's
            // end tag, reads the parser's own values.
            return parser.getEventType() == START_TAG && parser.getDepth() == depth && name.equals(parser.getName());
        } catch (XmlPullParserException e) {
            return false;
        }
    }

    @Override public String getAttributeValue(String namespace, String attribute) {
        // Only the no-namespace lookup is overridden; a non-null namespace always reads the
        // parser, and so does the index-based getAttributeValue(int).
        if (namespace == null && onElement() && attributes.containsKey(attribute)) {
            return (String) attributes.get(attribute);
        }
        // For example, with depth 2, name Representation and map {width=1280}, width on that tag
        // reads 1280, while height, or width on any other element, reads the document.
        return parser.getAttributeValue(namespace, attribute);
    }

    /**
     * The remaining methods delegate unchanged; getAttributeCount and getAttributeName still
     * describe the real tag, so a map key that the tag lacks is reachable only by name.
     */
    @Override public void setFeature(String name, boolean state) throws XmlPullParserException { parser.setFeature(name, state); }
    @Override public boolean getFeature(String name) { return parser.getFeature(name); }
    @Override public void setProperty(String name, Object value) throws XmlPullParserException { parser.setProperty(name, value); }
    @Override public Object getProperty(String name) { return parser.getProperty(name); }
    @Override public void setInput(Reader in) throws XmlPullParserException { parser.setInput(in); }
    @Override public void setInput(InputStream in, String enc) throws XmlPullParserException { parser.setInput(in, enc); }
    @Override public String getInputEncoding() { return parser.getInputEncoding(); }
    @Override public void defineEntityReplacementText(String entityName, String replacementText) throws XmlPullParserException { parser.defineEntityReplacementText(entityName, replacementText); }
    @Override public int getNamespaceCount(int depth) throws XmlPullParserException { return parser.getNamespaceCount(depth); }
    @Override public String getNamespacePrefix(int pos) throws XmlPullParserException { return parser.getNamespacePrefix(pos); }
    @Override public String getNamespaceUri(int pos) throws XmlPullParserException { return parser.getNamespaceUri(pos); }
    @Override public String getNamespace(String prefix) { return parser.getNamespace(prefix); }
    @Override public int getDepth() { return parser.getDepth(); }
    @Override public String getPositionDescription() { return parser.getPositionDescription(); }
    @Override public int getLineNumber() { return parser.getLineNumber(); }
    @Override public int getColumnNumber() { return parser.getColumnNumber(); }
    @Override public boolean isWhitespace() throws XmlPullParserException { return parser.isWhitespace(); }
    @Override public String getText() { return parser.getText(); }
    @Override public char[] getTextCharacters(int[] holderForStartAndLength) { return parser.getTextCharacters(holderForStartAndLength); }
    @Override public String getNamespace() { return parser.getNamespace(); }
    @Override public String getName() { return parser.getName(); }
    @Override public String getPrefix() { return parser.getPrefix(); }
    @Override public boolean isEmptyElementTag() throws XmlPullParserException { return parser.isEmptyElementTag(); }
    @Override public int getAttributeCount() { return parser.getAttributeCount(); }
    @Override public String getAttributeNamespace(int i) { return parser.getAttributeNamespace(i); }
    @Override public String getAttributeName(int i) { return parser.getAttributeName(i); }
    @Override public String getAttributePrefix(int i) { return parser.getAttributePrefix(i); }
    @Override public String getAttributeType(int i) { return parser.getAttributeType(i); }
    @Override public boolean isAttributeDefault(int i) { return parser.isAttributeDefault(i); }
    @Override public String getAttributeValue(int i) { return parser.getAttributeValue(i); }
    @Override public int getEventType() throws XmlPullParserException { return parser.getEventType(); }
    @Override public int next() throws XmlPullParserException, IOException { return parser.next(); }
    @Override public int nextToken() throws XmlPullParserException, IOException { return parser.nextToken(); }
    @Override public void require(int type, String namespace, String name) throws XmlPullParserException, IOException { parser.require(type, namespace, name); }
    @Override public String nextText() throws XmlPullParserException, IOException { return parser.nextText(); }
    @Override public int nextTag() throws XmlPullParserException, IOException { return parser.nextTag(); }
}
