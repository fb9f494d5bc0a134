package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A menu entry (in a menu, a dialog, the panel or on a soft key). Chosen, it runs its task; an
 * entry without a task hands its command id and data to the current screen's onCommand.
 * Subclasses draw an icon (paintItem) and fill the panel's detail lines when highlighted (perform).
 */
public class MenuItem implements Task {
    public String name;
    public Task task;
    /**
     * -1 marks an entry built with a task rather than a command id.
     */
    public int commandId = -1;
    public Object data;

    public MenuItem(String name, Task task) {
        this.name = name;
        this.task = task;
    }

    public MenuItem(String name, int commandId) {
        this.name = name;
        this.commandId = commandId;
    }

    public MenuItem(String name, int commandId, Object data) {
        this(name, commandId);
        this.data = data;
    }

    public void execute() {
        // A task takes precedence over commandId and data. With no task and no current screen,
        // choosing the entry does nothing.
        if (this.task != null) {
            this.task.execute();
        } else if (GameCanvas.currentScreen != null) {
            GameCanvas.currentScreen.onCommand(this.commandId, this.data);
        }
    }

    /** Row height: plain entries one text line, entries with an icon (subclasses) one panel cell. */
    public int height() {
        // Tests the exact class, so every subclass counts as an entry with an icon, even one that
        // draws none.
        return getClass() == MenuItem.class ? TextMetrics.lineHeight : Math.max(TextMetrics.lineHeight, Panel.cellSize);
    }

    /** Draws the entry with its top left at x, y: the icon (if any), then the label. */
    public void paint(Graphics g, int x, int y) {
        if (getClass() != MenuItem.class) {
            this.paintItem(g, x, y);
        }
        // Plain entries indent the label 2 pixels. Icon entries skip the icon cell plus a 4-pixel
        // gap.
        int textX = getClass() == MenuItem.class ? x + 2 : x + Panel.cellSize + 4;
        GameCanvas.font.draw(g, this.name, textX, y + (this.height() - GameCanvas.font.height()) / 2, 0);
    }

    /** Icon hook for entries with an icon: draws the empty icon cell; subclasses draw into it. */
    public void paintItem(Graphics g, int x, int y) {
        g.setColor(0x808080);
        g.drawRect(x + 1, y + 1, Panel.cellSize - 3, Panel.cellSize - 3);
    }

    /** Highlight hook: the plain kind shows its label as the panel's detail line. */
    public void perform() {
        // Clears first so the panel shows only this entry's line.
        Panel.clear();
        Panel.addLine(this.name);
    }
}
