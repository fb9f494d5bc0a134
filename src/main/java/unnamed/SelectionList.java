/*
 * Holds a server-offered list of labelled ids and lets the user step through it with wrap-around.
 * Confirming clears GameCanvas.selectionList before it hands the chosen id to GameFlow.choose, so
 * the list is already gone when that call runs. paint draws a centred box sized to a title row
 * plus one row per label.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A choice the race server offers (packet 8), drawn over the screen as GameCanvas.selectionList:
 * labels with ids; up/down move, fire or the left soft key sends the chosen id (GameFlow.choose)
 * and drops the list, the right soft key drops it.
 */
public final class SelectionList extends Screen {
    /**
     * Parallel to labels: labels[i] is shown for ids[i], and the key handling expects at least one
     * entry.
     */
    public final short[] ids;
    public final String[] labels;
    public int selected;

    public SelectionList(short[] ids, String[] labels) {
        this.ids = ids;
        this.labels = labels;
        GameCanvas.hideLoading();
    }

    public void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK) {
            GameCanvas.selectionList = null;
        } else if (action == Canvas.UP) {
            // Adding labels.length before subtracting keeps the value non-negative: with 3 labels,
            // 0 moves to 2 instead of -1.
            selected = (selected + labels.length - 1) % labels.length;
        } else if (action == Canvas.DOWN) {
            selected = (selected + 1) % labels.length;
        } else if (action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) {
            GameCanvas.selectionList = null;
            GameFlow.getInstance().choose(ids[selected]);
        }
    }

    public void paint(Graphics g) {
        int lh = TextMetrics.lineHeight;
        int w = Math.min(GameCanvas.screenWidth - 10, 200 * Resolution.scale);
        int h = (labels.length + 1) * lh + 6;
        int x = (GameCanvas.screenWidth - w) / 2;
        // Centred in the space above the soft key bar, but never higher than 2 pixels from the
        // top.
        int y = Math.max(2, (GameCanvas.screenHeight - Layouts.barHeight - h) / 2);
        GameCanvas.renderer.drawBox(g, x, y, w, h);
        GameCanvas.boldFont.draw(g, Texts.select, GameCanvas.centerX, y + 3, 2);
        for (int i = 0; i < labels.length; i++) {
            // Row 0 holds the title, so label i sits one row lower, at row i+1.
            int ry = y + 3 + (i + 1) * lh;
            if (i == selected) {
                g.setColor(0xFFD76E);
                g.fillRect(x + 3, ry, w - 6, lh);
            }
            GameCanvas.font.draw(g, labels[i], x + 6, ry, 0);
        }
        Layouts.drawMenu(g, new MenuItem(Texts.select, 0), null, new MenuItem(Texts.close, 0));
    }
}
