package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

/**
 * A box over the screen with text, an optional picture and a row of commands. Left/right pick a
 * command, fire (or the left soft key) closes the box and runs it, the right soft key closes it.
 */
public final class DialogBox {
    public String text;
    public Vector commands = new Vector();
    public Image image;
    /** Height of the box as last drawn. */
    public int height;
    public boolean visible;
    private int selected;

    public final void setVisible(boolean visible) {
        this.visible = visible;
        // Hiding closes this box at the canvas only while it is the active dialog, so another open
        // box is left alone.
        if (!visible && GameCanvas.activeDialog == this) {
            GameCanvas.closeDialog(this);
        }
    }

    /** Shows text with these commands (MenuItems) on top of everything. */
    public final void show(String text, Vector commands) {
        this.text = text;
        // The given Vector is kept, not copied, and the selection goes back to the first command.
        this.commands = commands;
        this.image = null;
        this.selected = 0;
        this.visible = true;
        GameCanvas.openDialog(this);
    }

    /** Shows text with one OK command running task (or only closing when task is null). */
    public final void show(String text, Task task) {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.ok, task != null ? task : new NoOpAction()));
        this.show(text, v);
    }

    /** An invitation: the title, accept (runs accept) or decline; size is the opponent's size shown. */
    public final void show(String title, Task accept, int size) {
        Vector v = new Vector();
        v.addElement(new MenuItem(Texts.labelAccept, accept));
        v.addElement(new MenuItem(Texts.labelDecline, new NoOpAction()));
        this.show(size > 0 ? title + " (" + size + ")" : title, v);
    }

    public final void setImage(Image image) {
        this.image = image;
    }

    public final void keyPressed(int keyCode) {
        int action = GameCanvas.actionOf(keyCode);
        // Soft right and back are checked before the arrows, so they always close the box.
        if (keyCode == GameCanvas.KEY_SOFT_RIGHT || keyCode == GameCanvas.KEY_BACK) {
            this.setVisible(false);
            // A message's one command (its OK, as the lost connection's login) runs however it closes.
            if (this == GameCanvas.messageDialog) ((MenuItem) this.commands.elementAt(0)).execute();
        } else if (action == Canvas.LEFT || action == Canvas.UP) {
            // The selection stops at the ends instead of wrapping. With 3 commands it stays within
            // 0..2.
            this.selected = Math.max(0, this.selected - 1);
        } else if (action == Canvas.RIGHT || action == Canvas.DOWN) {
            this.selected = Math.min(this.commands.size() - 1, this.selected + 1);
        } else if (action == Canvas.FIRE || keyCode == GameCanvas.KEY_SOFT_LEFT) {
            // The box closes before the command runs, so a command that opens a new dialog keeps
            // it open.
            this.setVisible(false);
            if (this.selected < this.commands.size()) {
                ((MenuItem) this.commands.elementAt(this.selected)).execute();
            }
        }
    }

    public final void paint(Graphics g) {
        // Width is the screen less 10 px, at most 300 units scaled. A 240 px screen at scale 1
        // gives 230.
        int w = Math.min(GameCanvas.screenWidth - 10, 300 * Resolution.scale);
        Vector lines = GameCanvas.font.wrap(this.text, w - 12);
        int lineH = GameCanvas.font.height();
        int imageH = this.image != null ? this.image.getHeight() + 4 : 0;
        int n = this.commands.size();
        // The buttons share one row while every label fits its button, else each takes a row.
        int perRow = Math.max(1, n);
        for (int i = 0; i < n; i++)
            if (GameCanvas.font.stringWidth(((MenuItem) this.commands.elementAt(i)).name) > (w - 8) / perRow - 8) perRow = 1;
        // Rows are n over perRow rounded up: 3 commands, one per row, give 3 rows; no commands
        // give 0.
        int buttonsH = ((n - 1) / perRow + 1) * (TextMetrics.lineHeight + 2);
        // The height is capped at the screen less 4, so long text is cut off below instead of
        // growing the box.
        this.height = Math.min(GameCanvas.screenHeight - 4, 8 + imageH + lines.size() * lineH + 8 + buttonsH + 4);
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = (GameCanvas.screenHeight - this.height) / 2;
        GameCanvas.renderer.drawBox(g, x, y, w, this.height);
        int ty = y + 8;
        if (this.image != null) {
            g.drawImage(this.image, GameCanvas.centerX, ty, Graphics.TOP | Graphics.HCENTER);
            ty += imageH;
        }
        // Text is clipped above the button rows, so wrapped lines never draw over the buttons.
        g.setClip(x, y, w, this.height - buttonsH - 6);
        for (int i = 0; i < lines.size(); i++) {
            GameCanvas.font.draw(g, (String) lines.elementAt(i), GameCanvas.centerX, ty + i * lineH, 2);
        }
        // The full-screen clip is restored for the buttons and for whatever draws after this box.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        int bw = (w - 8) / perRow;
        for (int i = 0; i < n; i++) {
            int bx = x + 4 + i % perRow * bw;
            int by = y + this.height - buttonsH - 4 + i / perRow * (TextMetrics.lineHeight + 2);
            Shapes.box(g, bx + 2, by, bw - 4, TextMetrics.lineHeight, i == this.selected ? 0xFFD76E : 0xE8D8B0, 0x7A4B1E);
            GameCanvas.font.draw(g, ((MenuItem) this.commands.elementAt(i)).name, bx + bw / 2, by + TextMetrics.stringY, 2);
        }
    }
}
