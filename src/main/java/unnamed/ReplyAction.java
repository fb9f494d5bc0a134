package unnamed;

/**
 * Answers a -54 question: sends back its message and emote.
 */
final class ReplyAction implements Task {
    private final String message;
    private final String emote;

    /**
     * Keeps the question's message and emote, sent back unchanged when executed.
     */
    ReplyAction(String message, String emote) {
        this.message = message;
        this.emote = emote;
    }

    public final void execute() {
        RequestSender.getInstance().reply(message, emote);
    }
}
