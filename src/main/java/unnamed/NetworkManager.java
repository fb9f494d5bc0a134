package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs client tasks that must wait a moment on the connection, such as closing it once a last
 * request is written. The task still pending is client.pendingTask; a reset cancels it.
 */
public final class NetworkManager {
    private static NetworkManager instance;
    public final Client client = new Client();

    public static NetworkManager getInstance() {
        if (instance == null) instance = new NetworkManager();
        return instance;
    }

    /** The client side of the connection: one timer and the task waiting on it. */
    public static final class Client {
        private Timer timer;
        public TimerTask pendingTask;

        /** Runs task on the game loop after delay milliseconds, replacing any task still pending. */
        public final void schedule(final Task task, long delay) {
            // Only one task waits at a time: scheduling again cancels the earlier one before it
            // can run.
            if (pendingTask != null) pendingTask.cancel();
            if (timer == null) timer = new Timer();
            pendingTask = new TimerTask() {
                public void run() {
                    // Cleared before posting, so pendingTask shows nothing waiting once the task
                    // is handed on.
                    pendingTask = null;
                    // Posted rather than run here, so the task runs on the game loop, not on the
                    // timer thread.
                    TaskRunner.post(task);
                }
            };
            timer.schedule(pendingTask, delay);
        }

        /** Stops the timer's thread with any task pending (the MIDlet is closing). */
        public final void stop() {
            if (timer == null) return;
            // A timer thread asleep with nothing queued may wake only for a new task (so in
            // MicroEmulator): one is queued to wake it, and the cancel drops it unrun.
            timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 100);
            timer.cancel();
            // A cancelled java.util.Timer rejects new tasks, so a later schedule must build a
            // fresh one.
            timer = null;
        }
    }
}
