package unnamed;

/**
 * Task whose execute does nothing, usable wherever a task is required but no action is wanted.
 */
final class NoOpAction implements Task {

    public final void execute() {
    }
}
