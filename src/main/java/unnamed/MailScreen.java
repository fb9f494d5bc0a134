package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The mail box (-23): one row per mail (title and sender); choosing one shows its text. Run as a
 * menu entry it asks the server for the mails.
 */
public final class MailScreen extends ListScreen {
    private static MailScreen instance;

    public static MailScreen getInstance() {
        if (instance == null) instance = new MailScreen();
        return instance;
    }

    private MailScreen() {
        super("Hộp thư");
    }

    public final void setMails(Vector mails) {
        clearRows();
        for (int i = 0; i < mails.size(); i++) {
            // final lets each row's task keep its own mail.
            final TextInfo mail = (TextInfo) mails.elementAt(i);
            addRow(mail.title + " - " + mail.subtitle, new Task() {
                public void execute() {
                    GameCanvas.showMessage(mail.subtitle + "\n" + mail.title + "\n" + mail.description);
                }
            });
        }
        // An empty box shows one plain-text row, which fire ignores.
        if (mails.size() == 0) addText("Không có thư");
    }

    /** Shows the mails; back returns to previous (unless that is this screen already). */
    public final void show(Screen previous) {
        // If this screen is already showing, opening it over itself would make back return here,
        // so only a refresh is done.
        if (previous != this) open(previous);
        else refresh();
    }

    /** Asks the server for the mails, which then show here. */
    public final void execute() {
        // The loading indicator stays until the mails arrive.
        GameCanvas.showLoading();
        RequestSender.getInstance().requestMail();
    }
}
