/*
 * Takes a server-sent table of pictures keyed by numeric id strings, sorts the ids ascending into
 * parallel id and image arrays, and shows them as a row of picture cells under a wrapped message.
 * One shared instance is reused, so setup must run before each showing and replaces the previous
 * ids, images and selection. Confirming closes the overlay and sends the selected id through
 * RequestSender.select; with no choices, fire and the left soft key do nothing.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * The choice of a class (or skill) the server asks for (-58), shown as GameCanvas.overlay: a box
 * with the title, the message and one picture per choice. Arrows move, fire (or the left soft
 * key) sends the choice, the right soft key closes it unchosen.
 */
public final class SelectionScreen extends Screen {
    public static SelectionScreen instance;
    /**
     * Empty until setup runs, so paint and the keys work with no choices.
     */
    private short[] ids = new short[0];
    private Image[] images = new Image[0];
    private String message;
    private int selected;

    public static SelectionScreen getInstance() {
        if (instance == null) instance = new SelectionScreen();
        return instance;
    }

    /** images: picture by class id (as a string); the choice starts on defaultChoice when listed. */
    public final void setup(Hashtable images, String title, String message, byte defaultChoice) {
        this.title = title;
        this.message = message;
        Vector keys = new Vector();
        for (Enumeration e = images.keys(); e.hasMoreElements();) {
            short id = Short.parseShort((String) e.nextElement());
            int at = 0;
            while (at < keys.size() && ((Short) keys.elementAt(at)).shortValue() < id) at++;
            keys.insertElementAt(new Short(id), at);
        }
        this.ids = new short[keys.size()];
        this.images = new Image[keys.size()];
        this.selected = 0;
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((Short) keys.elementAt(i)).shortValue();
            this.images[i] = (Image) images.get(ids[i] + "");
            // When defaultChoice is not among the ids, the choice stays on the first, lowest id.
            if (ids[i] == defaultChoice) selected = i;
        }
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK) {
            GameCanvas.overlay = null;
        } else if (action == Canvas.LEFT || action == Canvas.UP) {
            // Arrows clamp at both ends instead of wrapping.
            selected = Math.max(0, selected - 1);
        } else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
            selected = Math.min(ids.length - 1, selected + 1);
        } else if ((action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) && ids.length > 0) {
            GameCanvas.overlay = null;
            RequestSender.getInstance().select(ids[selected]);
        }
    }

    public final void paint(Graphics g) {
        int w = GameCanvas.screenWidth - 10;
        int cell = Panel.cellSize;
        for (int i = 0; i < images.length; i++)
            cell = Math.max(cell, Math.max(images[i].getWidth(), images[i].getHeight()) + 6);
        Vector lines = GameCanvas.font.wrap(message, w - 12);
        // Room for the title, the message lines and one spacer line, plus the picture row and
        // padding.
        int h = TextMetrics.lineHeight * (lines.size() + 2) + cell + 12;
        int x = 5;
        int y = Math.max(2, (GameCanvas.screenHeight - Layouts.barHeight - h) / 2);
        GameCanvas.renderer.drawBox(g, x, y, w, h);
        GameCanvas.boldFont.draw(g, title, GameCanvas.centerX, y + 4, 2);
        for (int i = 0; i < lines.size(); i++)
            GameCanvas.font.draw(g, (String) lines.elementAt(i), GameCanvas.centerX, y + 4 + (i + 1) * TextMetrics.lineHeight, 2);
        // As many cells as fit across the box, at least one.
        int shown = Math.max(1, (w - 8) / cell);
        // Centres the visible window on the selection, then clamps it into range: with 10 ids, 4
        // shown and selected 8, min(6, 6) gives cells 6 to 9; with selected 1, max(0, -1) gives
        // cells 0 to 3.
        int first = Math.max(0, Math.min(selected - shown / 2, ids.length - shown));
        int cy = y + 8 + (lines.size() + 1) * TextMetrics.lineHeight;
        for (int i = first; i < ids.length && i < first + shown; i++) {
            int cx = x + 4 + (i - first) * cell;
            Shapes.box(g, cx, cy, cell - 2, cell - 2, i == selected ? 0xFFD76E : 0xE8D8B0, 0x7A4B1E);
            g.drawImage(images[i], cx + (cell - 2) / 2, cy + (cell - 2) / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        Layouts.drawMenu(g, new MenuItem(Texts.select, 0), null, new MenuItem(Texts.close, 0));
    }
}
