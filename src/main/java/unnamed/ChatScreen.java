package unnamed;

import java.util.Vector;

import main.GameCanvas;

/**
 * The chat: the messages of this session (-6), newest last. Its left soft key types a message and
 * sends it through ClientPacketSender.sendChat. A message that comes while another screen shows
 * is counted in Notifications.unreadChats and shown as a toast; opening the chat clears the count.
 */
public final class ChatScreen extends ListScreen {
    /** The messages ("name: text"); dropped with the game on a reset. */
    public static Vector history;
    private static ChatScreen instance;

    public static ChatScreen getInstance() {
        if (instance == null) instance = new ChatScreen();
        return instance;
    }

    private ChatScreen() {
        super(Texts.autoChat);
        this.leftItem = new MenuItem(Texts.input, new Task() {
            public void execute() {
                Dialogs.input(Texts.autoChat, new Task() {
                    public void execute() {
                        String text = Dialogs.getInput().trim();
                        if (text.length() > 0)
                            ClientPacketSender.getInstance().sendChat(text);
                    }
                });
            }
        });
    }

    public final void addMessage(int type, String name, String text) {
        if (history == null) history = new Vector();
        // A message without a sender name (null or empty) shows as its text alone; otherwise it
        // reads "name: text".
        String line = name != null && name.length() > 0 ? name + ": " + text : text;
        history.addElement(line);
        // only the last 50 messages are kept
        if (history.size() > 50) history.removeElementAt(0);
        // Only the open chat redraws its rows. Anywhere else the line becomes a toast and the rows
        // wait for onShow.
        if (GameCanvas.currentScreen == this) {
            rebuild();
        } else {
            GameCanvas.showToast("(" + Notifications.unreadChats + ") " + line);
        }
    }

    private void rebuild() {
        clearRows();
        // history is still null before the first message, so the chat then shows no rows.
        for (int i = 0; history != null && i < history.size(); i++)
            addText((String) history.elementAt(i));
        // the newest message is at the bottom, in view
        GameCanvas.grid.setCursor(rows.size() - 1);
    }

    public final void onShow() {
        super.onShow();
        // The unread count is cleared before the rows are rebuilt, so the count is gone once the
        // chat is in view.
        Notifications.unreadChats = 0;
        rebuild();
    }
}
