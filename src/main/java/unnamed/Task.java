package unnamed;

/**
 * A deferred action: menus, dialogs and commands hold one and run it through execute.
 */
public interface Task {
    /**
     * When run through TaskRunner, an Exception thrown here is printed and the next task still
     * runs.
     */
    void execute();
}
