package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Plain drawing helpers. Colors below 8 are palette indexes (0 black, 1 grey, 2 white, ...),
 * larger values are 0xRRGGBB.
 */
public final class Shapes {
    private static final int[] PALETTE = {0x000000, 0x808080, 0xFFFFFF, 0xFF0000, 0x00A000, 0x0000FF, 0xFFD700, 0x402000};

    public static int color(int color) {
        // Only 0 to 7 index the palette; any other value, negatives included, is used as the color
        // itself.
        return color >= 0 && color < PALETTE.length ? PALETTE[color] : color;
    }

    public static void fillRect(int x, int y, int w, int h, int color, Graphics g) {
        g.setColor(color(color));
        g.fillRect(x, y, w, h);
    }

    /** A filled rounded box with a border. */
    public static void box(Graphics g, int x, int y, int w, int h, int fill, int border) {
        g.setColor(color(fill));
        g.fillRoundRect(x, y, w, h, 8, 8);
        g.setColor(color(border));
        // The border is one pixel smaller because drawRoundRect covers w + 1 by h + 1 pixels; this
        // keeps its edges on the filled area.
        g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
    }
}
