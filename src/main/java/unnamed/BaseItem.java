package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu entry for a game thing (item, shape, sprite, tile, image): a MenuItem of a type (its
 * command id, handed with the entry itself to the current screen when chosen) and an icon id.
 * Subclasses draw it (paintIcon) and show its details when highlighted (use).
 */
public class BaseItem extends MenuItem {
    public final int type;
    public final int icon;

    public BaseItem(String name, int type, int icon) {
        // The type doubles as the command id. With data set to the entry itself, onCommand
        // receives the entry.
        super(name, type);
        this.type = type;
        this.icon = icon;
        this.data = this;
    }

    public void paintItem(Graphics g, int x, int y) {
        this.paintIcon(g, x, y);
    }

    /** Draws the icon id's image in the entry's cell. */
    public void paintIcon(Graphics g, int x, int y) {
        // x and y are the cell's top-left corner; the icon goes at the cell's centre.
        MapDataLoader.drawIcon(g, this.icon, x + Panel.cellSize / 2, y + Panel.cellSize / 2, 3);
    }

    public void perform() {
        this.use();
    }

    /** Shows the entry's name as its details in the panel. */
    public void use() {
        Panel.clear();
        Panel.addLine(this.name);
    }
}
