package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A grid of cells that scrolls in a view rectangle, with a cursor moved by the arrow keys; it also
 * draws screens' backgrounds, boxes and the room slots. GameCanvas.grid and GameCanvas.renderer
 * are this one object.
 */
public final class GridView {
    public int x, y, cellW, cellH, viewW, viewH, count, cursor, scrollY;
    public int columns = 1;

    public final void setGrid(int x, int y, int cellW, int cellH, int contentW, int contentH, int viewW, int viewH, int count) {
        this.x = x;
        this.y = y;
        // Kept at least 1, so the divisions by cellW and cellH in this class never divide by zero.
        this.cellW = Math.max(1, cellW);
        this.cellH = Math.max(1, cellH);
        this.viewW = viewW;
        // The view is no taller than the content but at least one cell. For example, viewH 200,
        // contentH 90 and cellH 30 give 90.
        this.viewH = Math.min(viewH, Math.max(contentH, this.cellH));
        this.count = count;
        // The column count comes from the narrower of the content width and the view minus a
        // margin of x on both sides. For example, contentW 300, viewW 176, x 8 and cellW 40 give
        // min(300, 160) / 40 = 4. It is never below 1.
        this.columns = Math.max(1, Math.min(contentW, viewW - 2 * x) / this.cellW);
        // Re-clamps the old cursor to the new count and scrolls it into view.
        this.setCursor(this.cursor);
    }

    /** Moves the cursor to index and scrolls its row into view. */
    public final void setCursor(int index) {
        // When count is 0, the cursor becomes max(0, -1) = 0.
        this.cursor = Math.max(0, Math.min(index, this.count - 1));
        // This is the top of the cursor's row in content pixels. For example, cursor 5, 4 columns
        // and cellH 30 give row 1, so 30.
        int rowY = this.cursor / this.columns * this.cellH;
        if (rowY < this.scrollY) {
            this.scrollY = rowY;
        } else if (rowY + this.cellH > this.scrollY + this.viewH) {
            this.scrollY = rowY + this.cellH - this.viewH;
        }
    }

    /** The index an arrow (a Canvas game action) leads to from the cursor, kept inside the grid. */
    public final int move(int action) {
        // Up and down jump a whole row. Any other action gives 0, so the index stays.
        int step = action == Canvas.UP ? -this.columns : action == Canvas.DOWN ? this.columns
                : action == Canvas.LEFT ? -1 : action == Canvas.RIGHT ? 1 : 0;
        // Clamped to the grid, without wrapping. LEFT from the first column lands on the previous
        // row's last cell. This only returns the index; the cursor itself is not moved.
        return Math.max(0, Math.min(this.cursor + step, this.count - 1));
    }

    public final void reset() {
        this.count = 0;
        this.cursor = 0;
        this.scrollY = 0;
    }

    /** Starts a frame: the whole screen gets the background. */
    public final void begin(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        Shapes.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, GameCanvas.BACKGROUND, g);
    }

    public final void drawBox(Graphics g, int x, int y, int w, int h) {
        Shapes.box(g, x, y, w, h, 0xFFF3D6, 0x7A4B1E);
    }

    /** Draws the room slots (BoardSlot): group headers (-1), fillers (-2, blank) and tables. */
    public final void drawItems(Graphics g, Vector items, int cellSize, int selected) {
        if (items == null) {
            return;
        }
        // Clipped to the view's band, so rows partly in view are cut at its edges.
        g.setClip(0, this.y, GameCanvas.screenWidth, this.viewH);
        for (int i = 0; i < items.size(); i++) {
            BoardSlot slot = (BoardSlot) items.elementAt(i);
            int cx = this.x + i % this.columns * this.cellW;
            int cy = this.y + i / this.columns * this.cellH - this.scrollY;
            // Cells wholly outside the view are skipped, and so are fillers. Fillers still take up
            // their position in the grid.
            if (cy + this.cellH < this.y || cy > this.y + this.viewH || slot.pieceType == -2) {
                continue;
            }
            if (slot.pieceType == -1) {
                // Groups are numbered from 1: color 0 shows "Khu 1".
                GameCanvas.boldFont.draw(g, "Khu " + (slot.color + 1), cx + 4, cy + (this.cellH - GameCanvas.boldFont.height()) / 2, 0);
                continue;
            }
            Shapes.box(g, cx + 2, cy + 2, this.cellW - 4, this.cellH - 4, i == selected ? 0xFFD76E : 0xFFF3D6, 0x7A4B1E);
            // The state is added only when it is not 0, e.g. "Bàn 3 (2)".
            String label = "Bàn " + slot.pieceType + (slot.state != 0 ? " (" + slot.state + ")" : "");
            GameCanvas.font.draw(g, label, cx + this.cellW / 2, cy + (this.cellH - GameCanvas.font.height()) / 2, 2);
        }
        // Gives the rest of the frame the full screen again.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /** Redraws the soft-key frame (the bar at the bottom) showing these items. */
    public final void drawFrame(MenuItem left, MenuItem center, MenuItem right) {
        // Only the bar's strip, barHeight tall at the bottom, is marked for repaint.
        GameCanvas.instance.repaint(0, GameCanvas.screenHeight - Layouts.barHeight, GameCanvas.screenWidth, Layouts.barHeight);
    }
}
