/*
 * Plays the server end of one real socket connection for tests. The constructor opens a loopback
 * listener, points the client's ServerConnection at it, accepts the connection and sends the key
 * frame in the clear. From then on, send encrypts and read decrypts every byte with KEY. Each
 * direction keeps its own running key position across frames, so a test must read every byte the
 * client sends, in order. Packets the client hands to its listener land in received through
 * handlePacket, and close disconnects and gives the listener back to ServerMessageHandler.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Test helper: the server's side of one loopback connection, written from the frame format
 * (type byte, 16-bit length, payload) and the XOR key with separate send and receive positions.
 */
final class LoopbackPeer implements MessageHandler {
    static final byte[] KEY = { 3, 9, 27, 4 };
    final Vector received = new Vector();
    private final ServerSocket server;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private int sendPos, receivePos;
    private boolean encrypted;

    /** Listens on loopback, connects the client's ServerConnection and sends the key frame. */
    LoopbackPeer() throws IOException {
        // Port 0 takes any free port, and a backlog of 1 admits this single client; the chosen
        // port is read back below to build the connect address.
        this.server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // Requests queued by an earlier test are dropped, and the peer is registered as listener
        // before connecting so packets arriving right after the connect already reach it.
        ServerConnection.getInstance().packetQueue.clear();
        ServerConnection.getInstance().setListener(this);
        ServerConnection.getInstance().connect("127.0.0.1:" + this.server.getLocalPort());
        // Both five-second timeouts stop a test from hanging if the client never connects or never
        // sends.
        this.server.setSoTimeout(5000);
        this.socket = this.server.accept();
        this.socket.setSoTimeout(5000);
        this.in = new DataInputStream(this.socket.getInputStream());
        this.out = new DataOutputStream(this.socket.getOutputStream());
        // encrypted is still false here, so the key frame goes out unencrypted; setting it only
        // afterwards makes every later frame use KEY starting from sendPos 0.
        this.send(ConnectTask.KEY_FRAME, KEY);
        this.encrypted = true;
    }

    void send(byte type, byte[] payload) throws IOException {
        byte[] all = new byte[payload.length + 3];
        all[0] = type;
        // The length is big-endian in two bytes: a 300-byte payload gives 0x01 then 0x2C.
        all[1] = (byte) (payload.length >> 8);
        all[2] = (byte) payload.length;
        System.arraycopy(payload, 0, all, 3, payload.length);
        // The header is encrypted too, and sendPos carries over between frames: a 3-byte frame
        // leaves it at 3, so the next frame starts with KEY[3].
        for (int i = 0; this.encrypted && i < all.length; i++) {
            all[i] ^= KEY[this.sendPos];
            this.sendPos = (this.sendPos + 1) % KEY.length;
        }
        this.out.write(all);
        this.out.flush();
    }

    private int readByte() throws IOException {
        // readByte returns a signed byte and the XOR keeps its sign extension, so the mask below
        // is what brings the result into 0 to 255.
        int b = this.in.readByte() ^ KEY[this.receivePos];
        this.receivePos = (this.receivePos + 1) % KEY.length;
        return b & 0xFF;
    }

    /** The next frame from the client, decrypted: the type byte followed by the payload. */
    byte[] read() throws IOException {
        byte type = (byte) this.readByte();
        // Java evaluates operands left to right, so the high length byte is read before the low
        // one; the extra slot holds the type.
        byte[] frame = new byte[1 + (this.readByte() << 8 | this.readByte())];
        frame[0] = type;
        for (int i = 1; i < frame.length; i++) {
            frame[i] = (byte) this.readByte();
        }
        return frame;
    }

    void close() throws IOException {
        ServerConnection.getInstance().disconnect();
        this.socket.close();
        this.server.close();
        // Restoring ServerMessageHandler as listener leaves the connection as later tests expect
        // it.
        ServerConnection.getInstance().setListener(ServerMessageHandler.getInstance());
    }

    /**
     * The notifyAll wakes any test thread waiting on this peer's monitor for received to grow.
     */
    public synchronized void handlePacket(Packet packet) {
        this.received.addElement(packet);
        this.notifyAll();
    }

    public void returnToMenu() {
    }

    public void resetGame() {
    }
}
