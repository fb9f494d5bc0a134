package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameCanvas;
import main.GameMidlet;

/**
 * A one-line text field drawn on the canvas. Keys with a character (a keyboard, the digit keys)
 * type it, the clear key deletes; edit() opens the phone's own text editor for letters.
 */
public final class InputField implements CommandListener {
    public String label;
    public boolean password;
    private final StringBuffer text = new StringBuffer();
    private TextBox editor;

    public InputField(String label, boolean password) {
        this.label = label;
        this.password = password;
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setText(String s) {
        this.text.setLength(0);
        // null is stored as an empty field.
        this.text.append(s == null ? "" : s);
    }

    /** Types or deletes for a key; false when the key has no character for the field. */
    public final boolean keyPressed(int keyCode) {
        // The back key, 8 (backspace) and 127 (delete) all remove the last character. On an empty
        // field the key is still taken (true).
        if (keyCode == GameCanvas.KEY_BACK || keyCode == 8 || keyCode == 127) {
            if (this.text.length() > 0) {
                this.text.setLength(this.text.length() - 1);
            }
            return true;
        }
        // Only printable codes are typed, up to 64 characters. Control codes and negative device
        // key codes return false, so the caller can handle them.
        if (keyCode >= 32 && keyCode != 127 && this.text.length() < 64) {
            this.text.append((char) keyCode);
            return true;
        }
        return false;
    }

    /** Opens the phone's text editor on this field; OK stores the text, both return to the game. */
    public final void edit() {
        // The phone's editor has the same 64-character limit as typing on the canvas. Password
        // fields get its PASSWORD constraint.
        this.editor = new TextBox(this.label, this.getText(), 64, this.password ? TextField.PASSWORD : TextField.ANY);
        this.editor.addCommand(new Command(Texts.ok, Command.OK, 1));
        this.editor.addCommand(new Command(Texts.cancel, Command.BACK, 2));
        this.editor.setCommandListener(this);
        Display.getDisplay(GameMidlet.instance).setCurrent(this.editor);
    }

    public final void commandAction(Command c, Displayable d) {
        // Only OK stores the text; cancel keeps the old one.
        if (c.getCommandType() == Command.OK) {
            this.setText(this.editor.getString());
        }
        this.editor = null;
        // Either command hands the display back to the game canvas.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameCanvas.instance);
    }

    /** Draws the label and the text box; a focused field shows a caret. */
    public final void paint(Graphics g, int x, int y, int w, boolean focused) {
        // The label is measured with ": " but drawn with ":", so the box starts one space after
        // it.
        int labelW = GameCanvas.font.stringWidth(this.label + ": ");
        GameCanvas.font.draw(g, this.label + ":", x, y + TextMetrics.stringY, 0);
        Shapes.box(g, x + labelW, y, w - labelW, TextMetrics.lineHeight, focused ? 0xFFFFFF : 0xEEEEEE, focused ? 0xD08000 : 0x808080);
        String shown = this.getText();
        if (this.password) {
            StringBuffer stars = new StringBuffer();
            // One star per character, so the length stays visible but not the text.
            for (int i = 0; i < shown.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        // The caret blinks every 500 ms: it shows in the even half-seconds.
        if (focused && System.currentTimeMillis() / 500 % 2 == 0) {
            shown += "|";
        }
        // Clipped to the box interior, 2 px in on each side, so long text is cut instead of drawn
        // over the border.
        g.setClip(x + labelW + 2, y, w - labelW - 4, TextMetrics.lineHeight);
        GameCanvas.font.draw(g, shown, x + labelW + 4, y + TextMetrics.stringY, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }
}
