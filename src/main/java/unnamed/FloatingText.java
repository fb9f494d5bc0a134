/*
 * Holds a label that rises one world unit per update for 30 updates, then marks itself inactive
 * and removes itself. paint turns the unscaled world point into screen pixels by scaling it and
 * subtracting the viewport origin. It draws a picture above the point, or else an icon when icon
 * is non-negative, then any text over a black shadow.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A number, text, picture or icon that rises from a world point for about a second and goes
 * (GameCanvas.showFloatingNumber/Text/Image, showReward).
 */
public final class FloatingText extends UiElement {
    private final String text;
    private final Image image;
    private final int icon;
    private final int x;
    private int y;
    private final int color;
    /**
     * Counts down one per update while y also drops by one, so a float ends 30 units above its
     * start.
     */
    private int life = 30;

    public FloatingText(String text, Image image, int icon, int x, int y, int color) {
        this.text = text;
        this.image = image;
        this.icon = icon;
        this.x = x;
        this.y = y;
        this.color = color;
        this.active = true;
    }

    /** True while this float's text lies within a line of (x, y). */
    public final boolean covers(int x, int y) {
        // Line height is divided by the scale because x and y are unscaled world units; floats
        // without text never cover.
        return text != null && Math.abs(this.x - x) < 20 && Math.abs(this.y - y) < TextMetrics.lineHeight / Resolution.scale;
    }

    public final void update() {
        this.y--;
        if (--this.life <= 0) {
            this.active = false;
            this.remove();
        }
    }

    public final void paint(Graphics g) {
        int sx = this.x * Resolution.scale - Viewport.get().viewX;
        int sy = this.y * Resolution.scale - Viewport.get().viewY;
        if (this.image != null) {
            g.drawImage(this.image, sx, sy, Graphics.BOTTOM | Graphics.HCENTER);
        } else if (this.icon >= 0) {
            MapDataLoader.drawIcon(g, this.icon, sx, sy, 3);
        }
        if (this.text != null) {
            g.setFont(GameCanvas.boldFont.font);
            g.setColor(0);
            // The black copy goes first, one pixel down and right, so the coloured text lands on
            // top as its shadow.
            g.drawString(this.text, sx + 1, sy + 1, Graphics.BOTTOM | Graphics.HCENTER);
            g.setColor(this.color);
            g.drawString(this.text, sx, sy, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
