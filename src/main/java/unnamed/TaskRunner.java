package unnamed;

import java.util.Vector;

/**
 * Tasks queued from other threads (network, timers) to run on the game loop, one frame later.
 */
public final class TaskRunner {
    private static final Vector pending = new Vector();

    public static void post(Task task) {
        synchronized (pending) {
            pending.addElement(task);
        }
    }

    /** Runs and removes every queued task; called by the game loop each frame. */
    public static void runPending() {
        Task[] tasks;
        // Tasks are copied and cleared under the lock, then run outside it. A task can then post
        // new tasks without blocking, and those run on the next call.
        synchronized (pending) {
            tasks = new Task[pending.size()];
            pending.copyInto(tasks);
            pending.removeAllElements();
        }
        for (int i = 0; i < tasks.length; i++) {
            // One task's Exception is printed and doesn't stop the rest of this batch.
            try {
                tasks[i].execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
