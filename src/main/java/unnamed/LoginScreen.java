/*
 * Holds the single login screen: an account field, a password field and an optional server notice.
 * Keys go to the field with focus. Up or down switches the focus, fire opens that field's editor,
 * and Enter either moves to the password field or submits. Any other key is typed into the field,
 * and keys the field rejects reach the base screen. execute checks that neither field is empty
 * before handing both values to LoginAction; setNotice stores text that paint wraps below the
 * fields.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The first screen: account and password fields and the Login command (left soft key), with the
 * server's notice under them. Up/down move between the fields, keys type into the focused one,
 * fire opens the phone's editor on it.
 */
public final class LoginScreen extends Screen implements Task {
    public static LoginScreen instance;
    public final InputField usernameField = new InputField(Texts.account, false);
    public final InputField passwordField = new InputField(Texts.password, true);
    private String notice;
    /**
     * 0 is the account field and 1 the password field; 1 - focus keeps the value at 0 or 1.
     */
    private int focus;

    public static LoginScreen getInstance() {
        if (instance == null) {
            instance = new LoginScreen();
        }
        return instance;
    }

    private LoginScreen() {
        this.title = Texts.loginTitle;
        this.leftItem = new MenuItem(Texts.login, this);
        this.rightItem = new MenuItem(Texts.exit, new ExitTask());
    }

    /** The Login command: logs in with what the fields hold. */
    public final void execute() {
        String account = this.usernameField.getText().trim();
        String password = this.passwordField.getText();
        // Only the account is trimmed, so an account of spaces counts as empty while the password
        // is checked as typed.
        if (account.length() == 0 || password.length() == 0) {
            GameCanvas.showMessage(Texts.emptyAccount);
            return;
        }
        new LoginAction(account, password).execute();
    }

    public final void setNotice(String notice) {
        this.notice = notice;
        GameCanvas.instance.repaint();
    }

    public final void keyPressed(int keyCode) {
        InputField field = this.focus == 0 ? this.usernameField : this.passwordField;
        // Only negative key codes are mapped to game actions; positive codes are characters, keep
        // action 0 and fall through to the text branches.
        int action = keyCode < 0 ? GameCanvas.actionOf(keyCode) : 0;
        if (action == Canvas.UP || action == Canvas.DOWN) {
            this.focus = 1 - this.focus;
        } else if (action == Canvas.FIRE) {
            field.edit();
        } else if (keyCode == 10 || keyCode == 13) {
            if (this.focus == 0) {
                this.focus = 1;
            } else {
                this.execute();
            }
        } else if (!field.keyPressed(keyCode)) {
            super.keyPressed(keyCode);
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.renderer.begin(g);
        // The box is capped at 260 unscaled pixels; for example, a 240-wide screen at scale 1
        // gives min(224, 260) = 224 and x = 8.
        int w = Math.min(GameCanvas.screenWidth - 16, 260 * Resolution.scale);
        int x = (GameCanvas.screenWidth - w) / 2;
        int y = Math.max(4, GameCanvas.screenHeight / 6);
        GameCanvas.boldFont.draw(g, this.title, GameCanvas.centerX, y, 2);
        y += TextMetrics.lineHeight * 2;
        // The box spans three line heights because the password field sits two lines below the
        // account field.
        GameCanvas.renderer.drawBox(g, x - 4, y - 6, w + 8, TextMetrics.lineHeight * 3 + 12);
        this.usernameField.paint(g, x, y, w, this.focus == 0);
        this.passwordField.paint(g, x, y + TextMetrics.lineHeight * 2, w, this.focus == 1);
        y += TextMetrics.lineHeight * 4;
        if (this.notice != null) {
            // The notice wraps to the box width and sits two lines below the password field.
            java.util.Vector lines = GameCanvas.font.wrap(this.notice, w);
            for (int i = 0; i < lines.size(); i++) {
                GameCanvas.font.draw(g, (String) lines.elementAt(i), GameCanvas.centerX, y + i * GameCanvas.font.height(), 2);
            }
        }
        Layouts.drawMenu(g, this.leftItem, null, this.rightItem);
    }
}
