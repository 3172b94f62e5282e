/*
 * Checks AnsiSpanBuilder, which gathers typed characters into spanned lines. Style and color
 * updates open spans at the current position, and the spans end where the value changes or the
 * line ends. A newline moves the current line into lines and carries an active color onto the next
 * line. Only the last 14 lines are kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptionLinesTest {
    private static void type(AnsiSpanBuilder b, String text) {
        for (char c : text.toCharArray()) b.append(c);
    }

    @Test
    public void stylesAndColorsSpanTheCharactersTypedWhileSet() {
        AnsiSpanBuilder b = new AnsiSpanBuilder();
        type(b, "ab");
        b.updateItalicAndUnderline(true, true);
        type(b, "cd");
        // Underline turns off after "cd", so its span ends at 4, while italic runs on to the end
        // of the line at 5.
        b.updateItalicAndUnderline(true, false);
        int red = AnsiSpanBuilder.argbColor(2, 0, 0, 0);
        b.updateColors(red, AnsiSpanBuilder.DEFAULT_BACKGROUND);
        type(b, "e\nf");

        SpannableString line = (SpannableString) b.lines.get(0);
        assertEquals("abcde", line.toString());
        StyleSpan italic = line.getSpans(0, 5, StyleSpan.class)[0];
        assertEquals(Typeface.ITALIC, italic.getStyle());
        assertEquals(2, line.getSpanStart(italic));
        assertEquals(5, line.getSpanEnd(italic));
        UnderlineSpan underline = line.getSpans(0, 5, UnderlineSpan.class)[0];
        assertEquals(4, line.getSpanEnd(underline));
        ForegroundColorSpan fg = line.getSpans(0, 5, ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, fg.getForegroundColor());
        assertEquals(4, line.getSpanStart(fg));

        // "f" is still being typed; toSpannableString returns that unfinished line, which keeps
        // the red set on the line before.
        SpannableString carried = b.toSpannableString();
        assertEquals("f", carried.toString());
        assertEquals(1, carried.getSpans(0, 1, ForegroundColorSpan.class).length);

        // "abcde", "f0" and "1" to "19" make 21 lines; keeping the last 14 leaves "19" at index
        // 13.
        for (int i = 0; i < 20; i++) type(b, i + "\n");
        assertEquals(14, b.lineCount);
        assertEquals("19", b.lines.get(13).toString());
        assertEquals(Color.argb(127, 0, 0, 255), AnsiSpanBuilder.argbColor(0, 0, 3, 2));
    }

    @Test
    public void aColorLastsThroughARepeatAndEndsWhereTheDefaultReturns() {
        AnsiSpanBuilder b = new AnsiSpanBuilder();
        int red = AnsiSpanBuilder.argbColor(2, 0, 0, 0);
        int blue = AnsiSpanBuilder.argbColor(0, 0, 2, 0);
        b.updateColors(red, blue);
        type(b, "ab");
        // Setting the same colors again does not split the span, so each color covers "abcd" as
        // one span.
        b.updateColors(red, blue);
        type(b, "cd");
        b.updateColors(AnsiSpanBuilder.DEFAULT_FOREGROUND, AnsiSpanBuilder.DEFAULT_BACKGROUND);
        type(b, "ef\n");

        SpannableString line = (SpannableString) b.lines.get(0);
        for (Class<?> kind : new Class<?>[]{ForegroundColorSpan.class, BackgroundColorSpan.class}) {
            Object[] spans = line.getSpans(0, 6, kind);
            assertEquals(1, spans.length);
            assertEquals(0, line.getSpanStart(spans[0]));
            assertEquals(4, line.getSpanEnd(spans[0]));
        }
    }
}
