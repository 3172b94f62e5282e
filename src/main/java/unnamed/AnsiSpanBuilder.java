/*
 * Builds styled Android text from characters fed one at a time, and keeps finished lines in a
 * short rolling list. append() adds characters to currentLine. The update methods record where
 * italic, underline and color spans open, and set each span on currentLine when its style ends. A
 * newline closes the line through toSpannableString(), which also applies any still-open spans,
 * then restarts those spans at offset 0 so a style runs on into the next line. reset() returns
 * every field to its starting state, and the constructor calls it.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;

public final class AnsiSpanBuilder {
    public static final int DEFAULT_BACKGROUND;
    /**
     * argbColor(2, 2, 2, 0) traces to opaque white: each level above 1 becomes 255, and opacity 0
     * gives alpha 255. It is set before the static block runs, because field initializers and
     * static blocks run in source order.
     */
    public static final int DEFAULT_FOREGROUND = argbColor(2, 2, 2, 0);
    public static final int[] fgDefaults;
    public static final int[] bgDefaults;
    public static final int[] fontWeights;
    public static final boolean[] italicFlags;
    public static final int[] colorIndexes;
    public static final int[] spanKinds;
    public static final int[] spanLimits;
    public static final int[] styleDefaults;
    public boolean italic;
    /**
     * Each *Start field (italicStart, underlineStart, foregroundStart, backgroundStart) is the
     * offset in currentLine where an open span begins, or -1 when no such span is open.
     */
    public int italicStart;
    public int blink;
    public int backgroundColor;
    public int backgroundStart;
    public int currentBackground;
    public int cursorX;
    public int cursorY;
    public boolean inverse;
    /**
     * Mirrors lines.size() after each newline, and reset() sets it to zero.
     */
    public int lineCount;
    public int maxLines;
    public int faint;
    public int fontIndex;
    public int foregroundColor;
    public int foregroundStart;
    public boolean underlined;
    public int underlineStart;
    public int savedX;
    public int strike;
    /**
     * Finished lines as SpannableString snapshots, oldest first.
     */
    public final ArrayList lines;
    public final SpannableStringBuilder currentLine;

    public AnsiSpanBuilder() {
        this.lines = new ArrayList();
        this.currentLine = new SpannableStringBuilder();
        // lines and currentLine must exist before this call, because reset() clears both.
        this.reset();
    }

    /**
     * Maps four-level inputs to a color. A channel level above 1 gives 255, otherwise 0. Opacity 0
     * or 1 gives alpha 255, 2 gives 127, 3 gives 0, and anything else gives 255. For example,
     * argbColor(0, 0, 0, 3) is fully transparent black. Each argument first goes through
     * RuntimeSupport.checkRange with 4.
     */
    public static int argbColor(int red, int green, int blue, int opacity) {
        RuntimeSupport.checkRange(red, 4);
        RuntimeSupport.checkRange(green, 4);
        RuntimeSupport.checkRange(blue, 4);
        RuntimeSupport.checkRange(opacity, 4);
        int alpha;
        if (opacity == 0 || opacity == 1) {
            alpha = 255;
        } else if (opacity == 2) {
            alpha = 127;
        } else if (opacity == 3) {
            alpha = 0;
        } else {
            alpha = 255;
        }
        return Color.argb(alpha, red > 1 ? 255 : 0, green > 1 ? 255 : 0, blue > 1 ? 255 : 0);
    }

    public void append(
            final char c
    ) {
        SpannableStringBuilder builder = this.currentLine;
        if (c == '\n') {
            // The snapshot must be taken before clear(), since it copies the text and closes open
            // spans at the old length.
            final SpannableString line = toSpannableString();
            lines.add(line);
            builder.clear();
            // Open spans carry over to the new line by moving their start to its beginning; a
            // start of -1 stays -1.
            if (this.italicStart != -1) this.italicStart = 0;
            if (this.underlineStart != -1) this.underlineStart = 0;
            if (this.foregroundStart != -1) this.foregroundStart = 0;
            if (this.backgroundStart != -1) this.backgroundStart = 0;

            // Drops the oldest lines until fewer than both maxLines and 15 remain. With the
            // default maxLines of 15, adding a fifteenth line removes the first and leaves 14.
            while (this.lines.size() >= this.maxLines || this.lines.size() >= 15) {
                this.lines.remove(0);
            }

            this.lineCount = this.lines.size();
        } else {
            builder.append(c);
        }
    }

    /**
     * Returns a copy of the current line with every open span closed at its end; an empty line
     * gets no spans.
     */
    public SpannableString toSpannableString() {
        // Works on a copy, so closing spans here leaves currentLine and its open span starts
        // untouched.
        SpannableStringBuilder spannable = new SpannableStringBuilder(this.currentLine);
        int strLen = spannable.length();

        if (strLen > 0) {
            if (this.italicStart != -1) {
                spannable.setSpan(new StyleSpan(Typeface.ITALIC), this.italicStart, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (this.underlineStart != -1) {
                spannable.setSpan(new UnderlineSpan(), this.underlineStart, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (this.foregroundStart != -1) {
                spannable.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (this.backgroundStart != -1) {
                spannable.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, strLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return new SpannableString(spannable);
    }

    public void reset() {
        this.lines.clear();
        this.currentLine.clear();
        this.italicStart = -1;
        this.underlineStart = -1;
        this.foregroundStart = -1;
        this.backgroundStart = -1;
        this.lineCount = 0;
        this.italic = false;
        this.underlined = false;
        this.fontIndex = 4;
        this.inverse = false;
        this.blink = 0;
        this.faint = 0;
        this.strike = 0;
        this.maxLines = 15;
        this.cursorX = 0;
        this.cursorY = 0;
        this.savedX = 0;
        // backgroundColor starts equal to the default background, so updateColors opens no
        // background span until a non-default color arrives.
        this.currentBackground = DEFAULT_BACKGROUND;
        this.foregroundColor = DEFAULT_FOREGROUND;
        this.backgroundColor = this.currentBackground;
    }

    /**
     * Turning a style off sets its span from the recorded start to the current end and marks it
     * closed. Turning it on records the current length as its start. Passing the state already in
     * effect changes nothing, and the italic and underlined fields are not updated here.
     */
    public void updateItalicAndUnderline(boolean italic, boolean underlined) {
        if (this.italicStart != -1) {
            if (!italic) {
                SpannableStringBuilder builder = this.currentLine;
                builder.setSpan(new StyleSpan(Typeface.ITALIC), this.italicStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.italicStart = -1;
            }
        } else if (italic) {
            this.italicStart = this.currentLine.length();
        }

        if (this.underlineStart != -1) {
            if (!underlined) {
                SpannableStringBuilder builder = this.currentLine;
                builder.setSpan(new UnderlineSpan(), this.underlineStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.underlineStart = -1;
            }
        } else if (underlined) {
            this.underlineStart = this.currentLine.length();
        }
    }

    /**
     * A change of color closes the open span with the old color. Only a non-default color starts a
     * new span; the same color again keeps its span open.
     */
    public void updateColors(int foreground, int background) {
        SpannableStringBuilder currentLine = this.currentLine;
        // Example: red is open from offset 3, then updateColors(DEFAULT_FOREGROUND, …) at length
        // 10 sets a red span over 3 to 10 and opens nothing new.
        if (this.foregroundStart != -1 && this.foregroundColor != foreground) {
            currentLine.setSpan(new ForegroundColorSpan(this.foregroundColor), this.foregroundStart, currentLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.foregroundStart = -1;
        }

        if (foreground != DEFAULT_FOREGROUND && this.foregroundStart == -1) {
            this.foregroundStart = currentLine.length();
            this.foregroundColor = foreground;
        }

        if (this.backgroundStart != -1 && this.backgroundColor != background) {
            currentLine.setSpan(new BackgroundColorSpan(this.backgroundColor), this.backgroundStart, currentLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.backgroundStart = -1;
        }

        if (background != DEFAULT_BACKGROUND && this.backgroundStart == -1) {
            this.backgroundStart = currentLine.length();
            this.backgroundColor = background;
        }
    }

    static {
        // Traces to opaque black; transparentColor, with opacity 3, gets alpha 0.
        DEFAULT_BACKGROUND = argbColor(0, 0, 0, 0);
        int transparentColor = argbColor(0, 0, 0, 3);
        fgDefaults = new int[]{0, 0, 0, 0, 0, 2, 0};
        bgDefaults = new int[]{0, 0, 0, 0, 0, 0, 2};
        fontWeights = new int[]{3, 3, 3, 3, 3, 3, 1};
        italicFlags = new boolean[]{false, false, false, true, true, true, false};
        colorIndexes = new int[]{DEFAULT_BACKGROUND, transparentColor, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND,
                transparentColor, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND};
        spanKinds = new int[]{0, 1, 2, 3, 4, 3, 4};
        spanLimits = new int[]{0, 0, 0, 0, 0, 3, 3};
        styleDefaults = new int[]{DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND, DEFAULT_BACKGROUND,
                DEFAULT_BACKGROUND, transparentColor, transparentColor};
    }
}
