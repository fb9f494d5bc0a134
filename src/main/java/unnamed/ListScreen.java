package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A screen of rows under its title (the base of the chat, mail, shop and profile screens): up and
 * down move the cursor, fire runs the row's task, the right soft key goes back. Rows are
 * MenuItems; a row without a task is plain text.
 */
public class ListScreen extends Screen implements Task {
    public final Vector rows = new Vector();

    public ListScreen(String title) {
        this.title = title;
        this.rightItem = new MenuItem(Texts.back, 0);
    }

    /** Opens the screen over the current one (a menu entry holding the screen runs this). */
    public void execute() {
        open(GameCanvas.currentScreen);
    }

    /** Adds text as plain rows, wrapped to the screen width. */
    public final void addText(String text) {
        // Rows are drawn at x 4, so text is wrapped to leave 4 pixels on each side.
        Vector lines = GameCanvas.font.wrap(text, GameCanvas.screenWidth - 8);
        for (int i = 0; i < lines.size(); i++)
            rows.addElement(new MenuItem((String) lines.elementAt(i), (Task) null));
        layout();
    }

    /** Adds a row that runs task when chosen. */
    public final void addRow(String text, Task task) {
        rows.addElement(new MenuItem(text, task));
        layout();
    }

    public final void clearRows() {
        rows.removeAllElements();
        layout();
    }

    /** Lays the rows out in the canvas grid while this screen shows. */
    final void layout() {
        // The canvas grid is shared by all screens, so it is set only while this screen shows.
        // onShow lays out again, so rows added while hidden appear then.
        if (GameCanvas.currentScreen != this)
            return;
        // Rows start below the title: one line high, plus stringY above and below it.
        int top = TextMetrics.lineHeight + 2 * TextMetrics.stringY;
        int h = TextMetrics.lineHeight;
        GameCanvas.grid.setGrid(0, top, GameCanvas.screenWidth, h, GameCanvas.screenWidth, rows.size() * h,
                GameCanvas.screenWidth, GameCanvas.screenHeight - Layouts.barHeight - top, rows.size());
        refresh();
    }

    public void onShow() {
        super.onShow();
        layout();
    }

    public void onItemChanged(int index, boolean key) {
        GameCanvas.grid.setCursor(index);
        // key is true only for a fire press. The index can lie past the last row, and a plain-text
        // row has no task, so both do nothing.
        if (key && index < rows.size() && ((MenuItem) rows.elementAt(index)).task != null)
            ((MenuItem) rows.elementAt(index)).execute();
    }

    public void paint(Graphics g) {
        super.paint(g);
        GridView grid = GameCanvas.grid;
        g.setClip(0, grid.y, GameCanvas.screenWidth, grid.viewH);
        for (int i = 0; i < rows.size(); i++) {
            // For example, with grid.y 20, cellH 14 and scrollY 28, row 3 is drawn at 20 + 42 - 28
            // = 34.
            int y = grid.y + i * grid.cellH - grid.scrollY;
            // Rows wholly above or below the view are skipped.
            if (y + grid.cellH < grid.y || y > grid.y + grid.viewH)
                continue;
            MenuItem row = (MenuItem) rows.elementAt(i);
            if (i == grid.cursor && row.task != null)
                Shapes.fillRect(2, y, GameCanvas.screenWidth - 4, grid.cellH, 0xFFD76E, g);
            GameCanvas.font.draw(g, row.name, 4, y + TextMetrics.stringY, 0);
        }
        // The clip is reset to the whole screen for anything drawn later.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
