package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A screen of text lines (quests, lists, infos; the lobby shows its map instead): the title on top,
 * the lines under it, scrolled with up and down. The left soft key opens its commands, the right
 * one goes back. Commands without a task go to ScreenRouter.command.
 */
public final class LinesScreen extends Screen {
    /**
     * Holds already wrapped lines, one String per screen row.
     */
    public final Vector lines = new Vector();
    /** The MenuItems of the left soft key's menu. */
    public final Vector commands = new Vector();
    private int top;

    public LinesScreen(int id, String title) {
        this.id = id;
        this.title = title;
        // The soft keys' ids come back through onSelect: back closes the screen, and any other id
        // goes to the router.
        this.leftItem = new MenuItem(Texts.menu, ScreenRouter.CMD_MENU);
        this.rightItem = new MenuItem(Texts.back, ScreenRouter.CMD_BACK);
    }

    /** Drops lines and commands and sets a new title. */
    public final void reset(String title) {
        this.title = title;
        lines.removeAllElements();
        commands.removeAllElements();
        // New content starts from the first line again.
        top = 0;
    }

    /** Adds a line, wrapped to the screen width. */
    public final void addLine(String text) {
        // Wraps 8 px narrower than the screen, matching the 4 px left margin in paint on both
        // sides.
        Vector wrapped = GameCanvas.font.wrap(text, GameCanvas.screenWidth - 8);
        for (int i = 0; i < wrapped.size(); i++)
            lines.addElement(wrapped.elementAt(i));
    }

    public final void paint(Graphics g) {
        // The lobby paints its map instead of the lines, and shows no right soft key.
        if (this == ScreenRouter.lobby) {
            // The lobby: its map drawn by Camera, the title (player's name) and soft keys over it.
            Camera.paint(g);
            if (title != null) GameCanvas.boldFont.draw(g, title, GameCanvas.centerX, TextMetrics.stringY, 2);
            Layouts.drawMenu(g, leftItem, centerItem, null);
            return;
        }
        super.paint(g);
        // The first line starts under the title: one line height plus twice the text offset.
        int y = TextMetrics.lineHeight + 2 * TextMetrics.stringY;
        // The last line may start here, leaving the bar and one line height free.
        int bottom = GameCanvas.screenHeight - Layouts.barHeight - TextMetrics.lineHeight;
        // Drawing starts at the scrolled-to line and stops once the bottom is passed, so only
        // lines that fit are drawn.
        for (int i = top; i < lines.size() && y <= bottom; i++) {
            GameCanvas.font.draw(g, (String) lines.elementAt(i), 4, y, 0);
            y += TextMetrics.lineHeight;
        }
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            // Scrolls one line per press, kept in 0..size-1, so the last line can end up alone at
            // the top. An empty list stays at 0.
            top = Math.max(0, Math.min(lines.size() - 1, top + (action == Canvas.UP ? -1 : 1)));
            refresh();
        } else {
            super.keyPressed(keyCode);
        }
    }

    public final void onSelect(int commandId, int component) {
        if (commandId == ScreenRouter.CMD_BACK) {
            close();
        } else {
            ScreenRouter.getInstance().command(commandId, this);
        }
    }

    public final void onKey(int commandId, int index) {
        ScreenRouter.getInstance().command(commandId, this);
    }

    public final void onCommand(int commandId, Object data) {
        // Without data the screen itself is passed, so the router always gets an object.
        ScreenRouter.getInstance().command(commandId, data != null ? data : this);
    }
}
