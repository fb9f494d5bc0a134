/*
 * Wraps a system-face MIDP Font with a fixed color and maps the small anchor codes to Graphics
 * anchors, always top-aligned. drawText and wrap build on draw and the font's widths; wrap returns
 * plain strings that callers draw one per line at height() spacing.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font with a color. Anchors: 0 left, 1 right, 2 centred on x; y is the top of the text.
 */
public final class TextFont {
    public final Font font;
    public final int color;

    public TextFont(int style, int size, int color) {
        this.font = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    /**
     * Same value as getHeight.
     */
    public final int height() {
        return this.font.getHeight();
    }

    public final int getHeight() {
        return this.font.getHeight();
    }

    public final int stringWidth(String s) {
        return this.font.stringWidth(s);
    }

    public final void draw(Graphics g, String s, int x, int y, int anchor) {
        // Null text draws nothing.
        if (s == null) {
            return;
        }
        g.setFont(this.font);
        g.setColor(this.color);
        // Any anchor code other than 1 or 2 is drawn left-aligned.
        g.drawString(s, x, y, Graphics.TOP | (anchor == 1 ? Graphics.RIGHT : anchor == 2 ? Graphics.HCENTER : Graphics.LEFT));
    }

    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        this.draw(g, s, x, y, anchor);
    }

    /** Draws text that may hold several lines (split at '\n'), one under the other. */
    public final void drawText(Graphics g, String s, int x, int y, int anchor) {
        if (s == null) {
            return;
        }
        int start = 0;
        while (true) {
            // Each segment is drawn at y, then y moves down one font height; a trailing '\n' draws
            // an empty last line.
            int end = s.indexOf('\n', start);
            this.draw(g, end < 0 ? s.substring(start) : s.substring(start, end), x, y, anchor);
            if (end < 0) {
                return;
            }
            y += this.height();
            start = end + 1;
        }
    }

    /** Splits text into lines no wider than width (at spaces and '\n'). */
    public final java.util.Vector wrap(String s, int width) {
        java.util.Vector lines = new java.util.Vector();
        if (s == null) {
            return lines;
        }
        StringBuffer line = new StringBuffer();
        int i = 0;
        // The <= lets the loop take the empty word after a final separator; an empty string gives
        // one empty line.
        while (i <= s.length()) {
            int end = i;
            // '\r' ends a word like a space but does not end the line.
            while (end < s.length() && s.charAt(end) != ' ' && s.charAt(end) != '\n' && s.charAt(end) != '\r') {
                end++;
            }
            String word = s.substring(i, end);
            // A line is broken only when it already holds text, so a single word wider than width
            // gets a line of its own instead of being split.
            if (line.length() > 0 && this.font.stringWidth(line.toString() + " " + word) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            // '\n' forces a line end, so "ab\ncd" gives "ab" and "cd".
            if (end >= s.length() || s.charAt(end) == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                if (end >= s.length()) {
                    break;
                }
            }
            i = end + 1;
        }
        return lines;
    }
}
