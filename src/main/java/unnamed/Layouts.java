package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Screen layout: the soft-key bar at the bottom (left, centre, right labels) and whether the
 * screen is narrow (compact: short names).
 */
public final class Layouts {
    public static boolean compact;
    public static int barHeight = 18;

    /** Recomputes the layout for the current screen size and font. */
    public static void rebuild() {
        // Screens narrower than 176 px (e.g. 128 or 160) count as compact and get the short names.
        compact = GameCanvas.screenWidth < 176;
        // The bar is one text line plus 2 px, so this must run after TextMetrics.lineHeight is
        // set.
        barHeight = TextMetrics.lineHeight + 2;
    }

    public static void drawMenu(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        int y = GameCanvas.screenHeight - barHeight;
        Shapes.fillRect(0, y, GameCanvas.screenWidth, barHeight, 0x7A4B1E, g);
        // Centres the text in the bar. For example, barHeight 18 and a font height of 14 put it 2
        // px down.
        int textY = y + (barHeight - GameCanvas.font.height()) / 2;
        // A null item leaves its slot empty.
        if (left != null) {
            GameCanvas.lightFont.draw(g, left.name, 3, textY, 0);
        }
        if (center != null) {
            GameCanvas.lightFont.draw(g, center.name, GameCanvas.centerX, textY, 2);
        }
        if (right != null) {
            GameCanvas.lightFont.draw(g, right.name, GameCanvas.screenWidth - 3, textY, 1);
        }
    }
}
