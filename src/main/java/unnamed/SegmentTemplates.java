/*
 * Scans the template left to right, copying literal text and replacing each $...$ pair. The
 * numeric identifiers take an optional printf format after %, defaulting to %01d.
 */
package unnamed;

import java.util.Locale;

/** Fills the $RepresentationID$, $Number$, $Bandwidth$ and $Time$ identifiers of a segment URL template. */
public final class SegmentTemplates {
    private SegmentTemplates() {
    }

    public static String build(String template, String representationId, long number, int bandwidth, long time) {
        StringBuilder url = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int open = template.indexOf('$', i);
            int close = open < 0 ? -1 : template.indexOf('$', open + 1);
            // A lone $ with no partner ends substitution: the rest of the template, that $
            // included, is copied as it is.
            if (close < 0) {
                url.append(template, i, template.length());
                break;
            }
            url.append(template, i, open);
            String identifier = template.substring(open + 1, close);
            int format = identifier.indexOf('%');
            String name = format < 0 ? identifier : identifier.substring(0, format);
            String pattern = format < 0 ? "%01d" : identifier.substring(format);
            // $$ is the escape for one literal $.
            if (name.isEmpty()) {
                url.append('$');
            } else if (name.equals("RepresentationID")) {
                // Any format attached to RepresentationID is ignored, and the id is copied as it
                // is.
                url.append(representationId);
            } else if (name.equals("Number")) {
                // Number 42 with $Number%05d$ becomes 00042; with plain $Number$, the default %01d
                // gives 42.
                url.append(String.format(Locale.US, pattern, number));
            } else if (name.equals("Bandwidth")) {
                url.append(String.format(Locale.US, pattern, (long) bandwidth));
            } else if (name.equals("Time")) {
                url.append(String.format(Locale.US, pattern, time));
            } else {
                // An unknown identifier is kept with its dollar signs.
                url.append('$').append(identifier).append('$');
            }
            i = close + 1;
        }
        return url.toString();
    }
}
