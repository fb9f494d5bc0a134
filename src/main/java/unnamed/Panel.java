/*
 * One detail box with three modes: a grid of entries, plain text, or a text input with an OK task.
 * The detail lines are static and shared, so MenuItem.perform, called here on highlight and by
 * MenuOverlay.refresh, writes into the same list this box draws. show picks the mode and select
 * rebuilds the lines for the highlighted cell. keyPressed checks the input mode first, then the
 * grid mode. paint stacks the title, a scrolling window of grid rows, the input and the wrapped
 * lines, with the lines clipped to the box.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The detail panel (one, GameCanvas.panel): a titled box holding a grid of entries (cells of
 * cellSize, the highlighted one's details written below it through addLine), or text lines, or a
 * text input with an OK task. Fire runs the highlighted entry (or OK), the right soft key closes.
 */
public final class Panel {
    public static int cellSize = 24;
    public static int selectedIndex;
    public static boolean active;
    private static final Vector lines = new Vector();

    /** The panel's text input (shown by showInput). */
    public final InputField input = new InputField(Texts.input, false);
    private String title;
    private Vector items;
    private Task onOk;

    public static void addLine(String line) {
        lines.addElement(line);
    }

    public static void clear() {
        lines.removeAllElements();
    }

    /**
     * Shows content: a Vector of MenuItems (selected highlighted), a Screen (opened with this
     * title, closing back to the current one) or any other object as text.
     */
    public final void show(String title, Object content, int selected) {
        // A Screen is opened directly and the panel's own state, active included, is left
        // untouched.
        if (content instanceof Screen) {
            ((Screen) content).title = title;
            ((Screen) content).open(GameCanvas.currentScreen);
            return;
        }
        this.title = title;
        this.onOk = null;
        // Any other content becomes one text line through toString. Null gives no lines, which
        // showInput relies on.
        this.items = content instanceof Vector ? (Vector) content : null;
        clear();
        if (this.items == null && content != null) {
            addLine(content.toString());
        }
        active = true;
        // select replaces the lines only for an index inside the grid. For text content the line
        // just added stays.
        this.select(selected);
    }

    /** Shows a text input under title; OK (fire) runs onOk, which reads input.getText(). */
    public final void showInput(String title, Task onOk) {
        // show clears onOk, so it must be set after this call.
        this.show(title, null, 0);
        this.input.setText("");
        this.onOk = onOk;
    }

    public final void close() {
        active = false;
        this.items = null;
        this.onOk = null;
        clear();
        GameCanvas.instance.repaint();
    }

    private void select(int index) {
        selectedIndex = index;
        if (this.items != null && index >= 0 && index < this.items.size()) {
            clear();
            ((MenuItem) this.items.elementAt(index)).perform();
        }
        GameCanvas.instance.repaint();
    }

    private int columns() {
        return Math.max(1, (this.width() - 8) / cellSize);
    }

    private int width() {
        return Math.min(GameCanvas.screenWidth - 8, 300 * Resolution.scale);
    }

    public final void keyPressed(int keyCode) {
        // && binds tighter than ||: the right soft key always closes. Back closes only when there
        // is no input or its text is empty.
        if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK && (this.onOk == null || this.input.getText().length() == 0)) {
            this.close();
            return;
        }
        if (this.onOk != null) {
            // Fire counts only for negative key codes. Positive codes, such as digit keys whose
            // game action may also be FIRE, go on to the text input.
            boolean fire = keyCode < 0 && GameCanvas.actionOf(keyCode) == Canvas.FIRE;
            if (keyCode == GameCanvas.KEY_SOFT_LEFT || fire && this.input.getText().length() > 0) {
                Task task = this.onOk;
                task.execute();
                // The panel closes only if the task left onOk unchanged. A task that called
                // showInput again keeps its new input open.
                if (this.onOk == task) {
                    this.close();
                }
            } else if (fire) {
                this.input.edit();
            } else {
                this.input.keyPressed(keyCode);
            }
            return;
        }
        int action = GameCanvas.actionOf(keyCode);
        // With text only, fire or the left soft key simply dismisses the panel.
        if (this.items == null || this.items.size() == 0) {
            if (action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) {
                this.close();
            }
            return;
        }
        int n = this.items.size();
        int cols = this.columns();
        if (action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) {
            ((MenuItem) this.items.elementAt(selectedIndex)).execute();
        } else if (action == Canvas.LEFT) {
            // Left and right wrap around the whole list. Up and down move a full row and stop at
            // the ends: with 10 entries in 4 columns, up from 9 gives 5 and down from 7 gives 9.
            this.select((selectedIndex + n - 1) % n);
        } else if (action == Canvas.RIGHT) {
            this.select((selectedIndex + 1) % n);
        } else if (action == Canvas.UP) {
            this.select(Math.max(0, selectedIndex - cols));
        } else if (action == Canvas.DOWN) {
            this.select(Math.min(n - 1, selectedIndex + cols));
        }
    }

    public final void paint(Graphics g) {
        int w = this.width();
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = 4;
        int h = GameCanvas.screenHeight - Layouts.barHeight - 8;
        GameCanvas.renderer.drawBox(g, x, y, w, h);
        int ty = y + 3;
        if (this.title != null) {
            GameCanvas.boldFont.draw(g, this.title, GameCanvas.centerX, ty, 2);
            ty += TextMetrics.lineHeight;
        }
        if (this.items != null) {
            int cols = this.columns();
            // Half the box height goes to the grid. The first row scrolls so the highlighted row
            // is the last shown: with 5 rows, 4 columns and entry 23 selected (row 5), rows 1..5
            // are drawn.
            int rowsShown = Math.max(1, (h / 2) / cellSize);
            int firstRow = Math.max(0, selectedIndex / cols - rowsShown + 1);
            for (int i = firstRow * cols; i < this.items.size() && i < (firstRow + rowsShown) * cols; i++) {
                int cx = x + 4 + i % cols * cellSize;
                int cy = ty + (i / cols - firstRow) * cellSize;
                if (i == selectedIndex) {
                    Shapes.fillRect(cx, cy, cellSize, cellSize, 0xFFD76E, g);
                }
                ((MenuItem) this.items.elementAt(i)).paintItem(g, cx, cy);
            }
            // Space for all rowsShown rows is reserved even when fewer are filled, so the input
            // and lines keep their place.
            ty += rowsShown * cellSize + 4;
        }
        if (this.onOk != null) {
            this.input.paint(g, x + 6, ty, w - 12, true);
            ty += TextMetrics.lineHeight + 6;
        }
        // The clip keeps long text inside the box. It is reset to the full screen afterwards so
        // the soft-key bar draws normally.
        g.setClip(x, ty, w, y + h - ty);
        for (int i = 0; i < lines.size(); i++) {
            Vector wrapped = GameCanvas.font.wrap((String) lines.elementAt(i), w - 12);
            for (int j = 0; j < wrapped.size(); j++) {
                GameCanvas.font.draw(g, (String) wrapped.elementAt(j), x + 6, ty, 0);
                ty += GameCanvas.font.height();
            }
        }
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The left caption reads OK while an input is shown, matching the left key running onOk.
        Layouts.drawMenu(g, new MenuItem(this.onOk != null ? Texts.ok : Texts.select, 0), null, new MenuItem(Texts.close, 0));
    }
}
