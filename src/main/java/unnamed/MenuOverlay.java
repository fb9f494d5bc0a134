/*
 * A single shared pop-up list. show stores the entries and calls refresh, which lets the
 * highlighted entry's perform rewrite Panel's shared detail lines. keyPressed moves the highlight
 * with wrap-around, and on fire or the left soft key it closes the menu before running the entry.
 * paint works out how many rows fit above the soft-key bar and scrolls that window so the
 * highlight stays visible. State lives in the static instance and in Panel's lines, so a new show
 * replaces whatever menu was open.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The pop-up menu: a titled list of MenuItems over the screen. Up/down move, fire or the left soft
 * key closes the menu and runs the entry (an entry without task goes to the screen's onKey with
 * its command id), the right soft key closes it.
 */
public final class MenuOverlay {
    private static MenuOverlay instance;
    public String title;
    public Vector items;
    public int selected;
    public boolean visible;

    public static MenuOverlay getInstance() {
        if (instance == null) {
            instance = new MenuOverlay();
        }
        return instance;
    }

    public final void show(Vector items, int selected) {
        this.show(null, items);
        // Clamps the requested highlight into the list, e.g. 7 with five entries becomes 4; an
        // empty list ends at 0 through the outer max.
        this.selected = Math.max(0, Math.min(selected, items.size() - 1));
    }

    public final void show(String title, Vector items) {
        this.title = title;
        this.items = items;
        this.selected = 0;
        // A null or empty list leaves the menu hidden, so a shown menu always has at least one
        // entry for the modulo steps below.
        this.visible = items != null && items.size() > 0;
        this.refresh();
    }

    public final void close() {
        this.visible = false;
        GameCanvas.instance.repaint();
    }

    /** Lets the highlighted entry update its details again (after an item was used or changed). */
    public final void refresh() {
        if (this.visible && this.selected < this.items.size()) {
            ((MenuItem) this.items.elementAt(this.selected)).perform();
        }
        GameCanvas.instance.repaint();
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK) {
            this.close();
        } else if (action == Canvas.UP) {
            // Adding size before subtracting keeps the result non-negative, since Java's % keeps
            // the sign. From 0 in five entries this gives (0+5-1)%5 = 4, the last entry.
            this.selected = (this.selected + this.items.size() - 1) % this.items.size();
            this.refresh();
        } else if (action == Canvas.DOWN) {
            this.selected = (this.selected + 1) % this.items.size();
            this.refresh();
        } else if (action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) {
            MenuItem item = (MenuItem) this.items.elementAt(this.selected);
            // The menu closes before the entry runs, so an entry that opens another menu sets
            // visible back to true and is not hidden again by this close.
            this.close();
            // Entries with a task or data take execute. Those with data reach onCommand with their
            // command id and data. Plain command entries reach onKey with the command id and the
            // row index instead.
            if (item.task != null || item.data != null || GameCanvas.currentScreen == null) {
                item.execute();
            } else {
                GameCanvas.currentScreen.onKey(item.commandId, this.selected);
            }
        }
    }

    public final void paint(Graphics g) {
        // The box is 10 px narrower than the screen, capped at 220 units scaled to the resolution.
        int w = Math.min(GameCanvas.screenWidth - 10, 220 * Resolution.scale);
        int titleH = this.title != null ? TextMetrics.lineHeight : 0;
        int rows = 0;
        int h = titleH + 6;
        for (int i = 0; i < this.items.size(); i++) {
            int rh = ((MenuItem) this.items.elementAt(i)).height();
            // Rows are added while the box, counting the title and 6 px padding, stays 8 px above
            // the bar. With a 320 px screen, a 20 px bar, 16 px rows and no title, the limit is
            // 292 and 17 rows fit (6+17·16 = 278).
            if (h + rh > GameCanvas.screenHeight - Layouts.barHeight - 8) {
                break;
            }
            h += rh;
            rows++;
        }
        // The first visible row keeps the highlight on the last visible row once it passes the
        // window, clamped to 0..size−rows. With 30 entries, 17 rows and entry 20 selected, rows
        // 4..20 are drawn.
        int first = Math.max(0, Math.min(this.selected - rows + 1, this.items.size() - rows));
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = Math.max(2, (GameCanvas.screenHeight - Layouts.barHeight - h) / 2);
        GameCanvas.renderer.drawBox(g, x, y, w, h);
        if (this.title != null) {
            GameCanvas.boldFont.draw(g, this.title, GameCanvas.centerX, y + 3 + TextMetrics.stringY, 2);
        }
        int ry = y + 3 + titleH;
        for (int i = first; i < first + rows; i++) {
            MenuItem item = (MenuItem) this.items.elementAt(i);
            if (i == this.selected) {
                Shapes.fillRect(x + 3, ry, w - 6, item.height(), 0xFFD76E, g);
            }
            item.paint(g, x + 4, ry);
            ry += item.height();
        }
        // Only soft-key captions are built here; keyPressed handles both soft keys itself.
        Layouts.drawMenu(g, new MenuItem(Texts.select, 0), null, new MenuItem(Texts.close, 0));
    }

    /** The game menu (left soft key where a screen has none): settings and the menu commands. */
    public static Vector settingsMenu() {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.soundOn, new ToggleSettingTask((byte) 0)));
        v.addElement(new MenuItem(Texts.soundOff, new ToggleSettingTask((byte) 1)));
        v.addElement(new MenuItem(Texts.chatBubbles, new Task() {
            public void execute() {
                Settings.get().toggle(1);
            }
        }));
        v.addElement(new MenuItem(Texts.refresh, new RefreshAction()));
        v.addElement(new MenuItem(Texts.update, new UpdateTask()));
        v.addElement(new MenuItem(Texts.clearState, new ClearStateAction()));
        v.addElement(new MenuItem(Texts.menuItems[0], new MenuCommand()));
        v.addElement(new MenuItem(Texts.about, new MessageAction(Texts.infoLabel, Texts.aboutText)));
        v.addElement(new MenuItem(Texts.cancel, new NoOpAction()));
        return v;
    }

    /** A menu entry that opens the game menu (for screens' own menus). */
    public static MenuItem settingsItem() {
        // The entries are built anew each time this opens, so their labels follow the current
        // texts.
        return new MenuItem(Texts.settings, new Task() {
            public void execute() {
                getInstance().show(Texts.settings, settingsMenu());
            }
        });
    }
}
