package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A speech bubble over an animal (also called TextBubble): its text, how long it stays (in tenths
 * of a second) and its style (0 white, otherwise yellow). show places it; it is drawn until its
 * time runs out.
 */
public final class Bubble {

    private final String text;
    private final long lifeMillis;
    private final byte style;
    private int x;
    private int y;
    /**
     * -1 means never shown, so isVisible stays false until show sets a time.
     */
    private long shownAt = -1;

    public Bubble(int life, String text, byte style) {
        // Tenths of a second to milliseconds, as a long so large lives do not overflow an int; a
        // life of 30 lasts 3000 ms.
        this.lifeMillis = life * 100L;
        this.text = text;
        this.style = style;
    }

    /** Places the bubble at a world point (its bottom centre) and starts its time. */
    public final void show(int x, int y) {
        this.x = x;
        this.y = y;
        this.shownAt = System.currentTimeMillis();
    }

    public final boolean isVisible() {
        return shownAt >= 0 && System.currentTimeMillis() - shownAt < lifeMillis;
    }

    public final void paint(Graphics g) {
        if (!isVisible()) {
            return;
        }
        int h = GameCanvas.smallFont.getHeight() + 4;
        int w = GameCanvas.smallFont.stringWidth(text) + 8;
        // The scaled point is the bottom centre; a 40-pixel-wide bubble at x 50, scale 2, starts
        // at 100 - 20 = 80.
        int px = x * Resolution.scale - w / 2;
        int py = y * Resolution.scale - h;
        g.setColor(style == 0 ? 0xFFFFFF : 0xFFFF99);
        g.fillRoundRect(px, py, w, h, 6, 6);
        g.setColor(0);
        g.drawRoundRect(px, py, w, h, 6, 6);
        GameCanvas.smallFont.drawString(g, text, x * Resolution.scale, py + 2, 2);
    }
}
