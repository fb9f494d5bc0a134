package unnamed;

/**
 * Declines the invite of a -7 dialog: tells the server.
 */
final class DeclineAction implements Task {
    public final void execute() {
        // Marks the invite as no longer shown; the refusal carries no extra data (null).
        GroupPanel.inviteShown = false;
        RequestSender.getInstance().answerInvite(false, null);
    }
}
