package unnamed;

/**
 * Confirms a -53 (request type 0) or -90 (type 1) dialog.
 */
final class RequestAction implements Task {
    private final byte requestType;

    /**
     * 0 confirms a -53 dialog, 1 a -90 one.
     */
    RequestAction(byte requestType) {
        this.requestType = requestType;
    }

    public final void execute() {
        RequestSender.getInstance().request(requestType);
    }
}
