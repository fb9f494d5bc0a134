package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Login and input dialogs. login connects to the server address setting (GameMidlet.SERVER) with
 * ServerMessageHandler as listener and sends the login request: type -4, account and password as
 * UTF strings. The server answers -4 (logged in) or -5 (a message).
 */
public final class Dialogs {
    /** Client packet type of the login request. */
    static final byte LOGIN = -4;
    private static final NetworkMessage sender = new NetworkMessage();

    public static void login(String account, String password) {
        GameCanvas.showLoading(Texts.connecting);
        ServerConnection connection = ServerConnection.getInstance();
        connection.setListener(ServerMessageHandler.getInstance());
        // The writer starts only after the server's key frame, so this login request goes out
        // encrypted.
        connection.connect(GameMidlet.SERVER);
        // The shared sender is locked so two logins cannot mix their fields in one message.
        synchronized (sender) {
            sender.start(LOGIN);
            sender.writeString(account);
            sender.writeString(password);
            sender.send();
        }
    }

    /** Opens the panel's text input; OK runs onOk, which reads the text with getInput(). */
    public static void input(String title, Task onOk) {
        GameCanvas.panel.showInput(title, onOk);
    }

    /** The text typed in the current input dialog. */
    public static String getInput() {
        // Reads the panel's current text, so it only means something inside the onOk task.
        return GameCanvas.panel.input.getText();
    }
}
