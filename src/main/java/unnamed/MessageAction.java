package unnamed;

import main.GameMidlet;

/**
 * Shows a GameMidlet alert with the stored title and message when executed.
 */
final class MessageAction implements Task {

    private final String title;
    private final String message;

    MessageAction(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public final void execute() {
        GameMidlet.alert(this.title, new StringBuffer().append(this.message).toString());
    }
}
