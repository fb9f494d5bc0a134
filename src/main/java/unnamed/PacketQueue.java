package unnamed;

import java.util.Vector;

/**
 * The writer thread: packets queued by handlePacket are written in order through writePacket
 * while the connection is up and this thread is its writer (a writer left from an earlier
 * session stops).
 */
final class PacketQueue implements Runnable {
    private final ServerConnection connection;
    private final Vector queue = new Vector();

    PacketQueue(ServerConnection connection) {
        this.connection = connection;
    }

    synchronized void add(Packet packet) {
        this.queue.addElement(packet);
        // Wakes the writer if it is waiting in run().
        this.notify();
    }

    synchronized void clear() {
        this.queue.removeAllElements();
    }

    synchronized void wake() {
        this.notify();
    }

    /** True while this thread is the writer of a connection that is up. */
    private boolean writing() {
        // Comparing writerThread ends a writer left from an earlier session, even while connected.
        return this.connection.connected && this.connection.writerThread == Thread.currentThread();
    }

    public final void run() {
        while (this.writing()) {
            Packet packet;
            synchronized (this) {
                while (this.queue.isEmpty() && this.writing()) {
                    try {
                        // Waits at most 500 ms, so a dropped connection or a new writer is noticed
                        // without a notify.
                        this.wait(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Reached with an empty queue only when writing() is false. A packet still queued
                // once writing stops is left unsent.
                if (this.queue.isEmpty() || !this.writing()) {
                    return;
                }
                packet = (Packet) this.queue.elementAt(0);
                this.queue.removeElementAt(0);
            }
            // Written outside the lock, so add() is not blocked while a packet goes out.
            this.connection.writePacket(packet);
            // Counted after each writePacket call, whatever that call did.
            ++this.connection.sendCount;
        }
    }
}
