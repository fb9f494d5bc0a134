package unnamed;

/**
 * Accepts the invite of a -7 dialog: tells the server, with the invite's text.
 */
final class AcceptAction implements Task {
    private final String text;

    AcceptAction(String text) {
        this.text = text;
    }

    public final void execute() {
        // Cleared before the request is sent, so it is cleared even if sending throws.
        GroupPanel.inviteShown = false;
        RequestSender.getInstance().answerInvite(true, text);
    }
}
