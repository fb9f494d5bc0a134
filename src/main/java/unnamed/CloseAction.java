package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * The OK of a closing -10 message: tells the server, then (once the writer has sent that) closes
 * the connection, returns to the login screen and clears the session.
 */
final class CloseAction implements Task {
    public final void execute() {
        RequestSender.getInstance().close();
        // The 500 ms wait lets the writer send the close request before the socket is cut and the
        // session cleared.
        NetworkManager.getInstance().client.schedule(new Task() {
            public void execute() {
                ServerConnection.getInstance().disconnect();
                GameMidlet.state = 8;
                GameCanvas.reset();
                LoginScreen.getInstance().show();
                ServerMessageHandler.getInstance().clearSession();
            }
        }, 500);
    }
}
