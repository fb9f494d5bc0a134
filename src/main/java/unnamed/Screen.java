package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * Base of every screen: the canvas paints the current screen and hands it the keys nothing on top
 * of it takes. Soft keys: left chooses leftItem, fire chooses centerItem (or the grid cursor), right
 * chooses rightItem. A chosen item with a task runs it; one without hands its command id to
 * onSelect. Arrows move GameCanvas.grid (when the screen laid one out) and report onItemChanged.
 */
public class Screen {
    public int id;
    public String title;
    public MenuItem leftItem;
    public MenuItem centerItem;
    public MenuItem rightItem;
    public boolean rightItemEnabled = true;
    /** The screen close() returns to. */
    public Screen back;
    /** Frames since the screen was shown. */
    public int frame;

    /** Makes this the current screen. */
    public void show() {
        GameCanvas.setScreen(this);
    }

    /** Shows this screen; close() then returns to back. */
    public void open(Screen back) {
        this.back = back;
        this.show();
    }

    /** Leaves this screen for the one it was opened from (or the one shown before it). */
    public void close() {
        // Only the screen on show can close; any other returns at once.
        if (GameCanvas.currentScreen != this) {
            return;
        }
        // Without a back screen it falls back to GameCanvas.lastScreen.
        Screen target = this.back != null ? this.back : GameCanvas.lastScreen;
        // back is cleared before showing, so a later close does not return there again.
        this.back = null;
        // Never shows itself again; with no target the screen stays.
        if (target != null && target != this) {
            target.show();
        }
    }

    public void onShow() {
        // The frame count and the shared grid start over.
        this.frame = 0;
        GameCanvas.grid.reset();
    }

    public void onHide() {
        // A menu open over the screen is closed when it goes.
        GameCanvas.closeMenu();
    }

    /** Runs every frame (about 30 ms) on the game loop; counts frames for animations. */
    public void update() {
        this.frame++;
    }

    public void paint(Graphics g) {
        GameCanvas.renderer.begin(g);
        if (this.title != null) {
            GameCanvas.boldFont.draw(g, this.title, GameCanvas.centerX, TextMetrics.stringY, 2);
        }
        // A disabled right item is drawn as none.
        Layouts.drawMenu(g, this.leftItem, this.centerItem, this.rightItemEnabled ? this.rightItem : null);
    }

    /** Redraws the screen. */
    public void refresh() {
        GameCanvas.instance.repaint();
    }

    public void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        // Soft keys are checked by key code before the game action, so a soft key that maps to an
        // action is not also taken as an arrow.
        if (keyCode == GameCanvas.KEY_SOFT_LEFT) {
            this.choose(this.leftItem, 0);
        } else if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK) {
            // Back acts like the right soft key; both do nothing while rightItemEnabled is false.
            if (this.rightItemEnabled) {
                this.choose(this.rightItem, 2);
            }
        } else if (action == Canvas.FIRE) {
            if (this.centerItem != null) {
                this.choose(this.centerItem, 1);
            } else if (GameCanvas.grid.count > 0) {
                // Without a centre item, fire acts on the grid cursor; with an empty grid, fire
                // does nothing.
                this.onItemChanged(GameCanvas.grid.cursor, true);
            }
        } else if (action != 0 && GameCanvas.grid.count > 0) {
            // Any other game action moves the grid; keys with no action (0) are ignored.
            this.onItemChanged(GameCanvas.grid.move(action), false);
        }
    }

    /** A soft key's item: its task (or its data's command) runs, else onSelect gets its id. */
    protected final void choose(MenuItem item, int slot) {
        if (item == null) {
            // A missing left item still opens the settings menu; a missing centre or right item
            // does nothing.
            if (slot == 0) {
                MenuOverlay.getInstance().show(Texts.menu, MenuOverlay.settingsMenu());
            }
            return;
        }
        // An item with a task or data runs itself; only a bare command id reaches onSelect.
        if (item.task != null || item.data != null) {
            item.execute();
        } else {
            this.onSelect(item.commandId, slot);
        }
    }

    /** A soft key without a task was chosen: commandId is its id, component the slot (0 left, 1 centre, 2 right). */
    public void onSelect(int commandId, int component) {
        // By default only the right slot closes the screen; left and centre do nothing.
        if (component == 2) {
            this.close();
        }
    }

    /** A menu entry without a task was chosen from a menu of this screen. */
    public void onKey(int commandId, int index) {
        GameCanvas.closeMenu();
    }

    /** An entry carrying a command id and data (menus, confirm dialogs) was chosen. */
    public void onCommand(int commandId, Object data) {
        // By default a command is handled like a menu entry, which closes the menu.
        this.onKey(commandId, 0);
    }

    /** The grid cursor moved to index (key false) or fire was pressed on it (key true). */
    public void onItemChanged(int index, boolean key) {
        GameCanvas.grid.setCursor(index);
    }
}
