/*
 * Holds the single connection to the game server. connect refuses to start while a session is open
 * or closing, then hands the host to a ConnectTask on a new thread; packets given to handlePacket
 * are queued in packetQueue rather than processed on the calling thread. writePacket frames
 * outgoing packets as a type byte, a two-byte length and the payload, XORing every byte with the
 * key while encrypted, and decryptByte undoes the same XOR for incoming bytes with its own key
 * position. close drops the key, rewinds both positions and releases the socket and streams so the
 * next session starts at key position 0.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

import main.GameMidlet;

public final class ServerConnection implements PacketListener
{
    private static ServerConnection instance = new ServerConnection();
    DataOutputStream out;
    public DataInputStream input;
    public MessageHandler listener;
    SocketConnection socket;
    public boolean connected;
    public boolean closing;
    final PacketQueue packetQueue = new PacketQueue(this);
    private Thread readerThread;
    public Thread writerThread;
    public int bytesSent;
    public int sendCount;
    boolean encrypted;
    public byte[] key = null;
    /**
     * Next key position for incoming bytes; kept apart from sendIndex so each direction cycles
     * through the key independently.
     */
    private byte receiveIndex;
    private byte sendIndex;
    long timestamp;
    public String host = "";
    public static boolean debug;
    
    public static ServerConnection getInstance() {
        return ServerConnection.instance;
    }
    
    public final boolean isConnected() {
        return this.connected;
    }

    
    public final void setListener(final MessageHandler listener) {
        this.listener = listener;
    }

    
    public final void connect(final String host) {
        if (this.connected || this.closing) {
            return;
        }
        // Cleared before the thread starts, so a new session begins unencrypted.
        this.encrypted = false;
        this.socket = null;
        (this.readerThread = new Thread(new ConnectTask(this, host))).start();
        String property;
        // Reads a system property whose name is built by decodeIntString and, if its upper-cased
        // value contains any of four decoded fragments, sets GameMidlet's variant code and id from
        // decodeLongString.
        if ((property = System.getProperty(decodeIntString(new int[] { 176, 172, 164, 183, 178, 166, 165, 172, 185, 172, 178, 177, 77, 181, 175, 162, 185, 167, 178, 183, 176 }))).toUpperCase().indexOf(decodeIntString(new int[] { 121, 122, 118, 116, 106 })) != -1 || property.toUpperCase().indexOf(decodeIntString(new int[] { 130, 108, 122, 130, 132, 123, 114 })) != -1 || property.toUpperCase().indexOf(decodeIntString(new int[] { 112, 124, 111, 113, 123, 112, 115, 132, 132, 141 })) != -1 || property.toUpperCase().indexOf(decodeIntString(new int[] { 116, 109 })) != -1) {
            GameMidlet.variantCode = decodeLongString(1244821811L, 3);
            GameMidlet.variantId = (byte)Integer.parseInt(decodeLongString(3552057L, 2));
        }
    }
    
    // The top byte holds a checksum (average of the character bytes); a mismatch shuts the MIDlet down.
    private static String decodeLongString(final long n, final int n2) {
        final StringBuffer sb = new StringBuffer();
        // The checksum byte sits directly above the n2 character bytes: with n2 = 3 it is bits
        // 24-31 and the characters come from bits 16-23, 8-15 and 0-7 in that order; the average
        // uses integer division.
        final int n3 = (int)(n >> (n2 << 3) & 0xFFL);
        int n4 = 0;
        for (int i = 1; i < n2 + 1; ++i) {
            final int n5 = (int)(n >> (n2 - i << 3) & 0xFFL);
            sb.append((char)n5);
            n4 += n5;
        }
        if (n3 != n4 / n2) {
            GameMidlet.instance.notifyDestroyed();
            return null;
        }
        return sb.toString();
    }
    
    private static String decodeIntString(final int[] array) {
        String s = "";
        for (int i = 0; i < array.length; ++i) {
            // Each element is reduced by the array length, its decimal digits are then read as an
            // octal number, and that value becomes one character; a digit 8 or 9 would make
            // parseInt throw.
            final int int1 = Integer.parseInt(Integer.toString(array[i] - array.length), 8);
            s = new StringBuffer().append(s).append((char)int1).toString();
        }
        return s;
    }
    
    public final void handlePacket(final Packet packet) {
        this.packetQueue.add(packet);
    }
    
    /**
     * Synchronized so frames from different threads never interleave and the send key position
     * advances in frame order.
     */
    synchronized void writePacket(final Packet packet) {
        final byte[] data = packet.getData();
        try {
            if (this.encrypted) {
                this.out.writeByte(this.encryptByte(packet.type));
            }
            else {
                this.out.writeByte(packet.type);
            }
            if (data != null) {
                final int length = data.length;
                if (this.encrypted) {
                    // Splits the length into high then low byte, the big-endian order writeShort
                    // uses, so each half goes through the key; only the low 16 bits of the length
                    // are sent.
                    this.out.writeByte(this.encryptByte((byte)(length >> 8)));
                    this.out.writeByte(this.encryptByte((byte)length));
                }
                else {
                    this.out.writeShort(length);
                }
                if (this.encrypted) {
                    // Encrypts in place, overwriting the array that getData returned.
                    for (int i = 0; i < data.length; ++i) {
                        data[i] = this.encryptByte(data[i]);
                    }
                }
                this.out.write(data);
                // Counts 5 bytes of overhead per frame on top of the payload, e.g. 105 for a
                // 100-byte payload.
                this.bytesSent += 5 + data.length;
            }
            else {
                if (this.encrypted) {
                    this.out.writeByte(this.encryptByte((byte)0));
                    this.out.writeByte(this.encryptByte((byte)0));
                }
                else {
                    this.out.writeShort(0);
                }
                this.bytesSent += 5;
            }
            // An IOException is swallowed, so a failed write leaves no trace and bytesSent is not
            // increased.
            this.out.flush();
        }
        catch (IOException ex) {}
    }
    
    // XORs an outgoing byte with the key, advancing the send position cyclically.
    private byte encryptByte(final byte b) {
        final byte position = this.sendIndex;
        ++this.sendIndex;
        final byte result = (byte)(0xFF & this.key[position] ^ (b & 0xFF));
        // The position is a byte, so cycling works only for keys of at most 127 bytes; a 4-byte
        // key is used at positions 0, 1, 2, 3, 0 and so on.
        if (this.sendIndex >= this.key.length) {
            this.sendIndex %= this.key.length;
        }
        return result;
    }
    
    public final void disconnect() {
        this.close();
    }
    
    private void close() {
        // Both positions go back to 0 along with the key, so the next session starts at the
        // beginning of its key.
        this.key = null;
        this.receiveIndex = 0;
        this.sendIndex = 0;
        try {
            // Flags are cleared before the close calls, so the connection counts as closed even if
            // one of them throws; an exception there skips the remaining closes.
            this.connected = false;
            this.closing = false;
            if (this.socket != null) {
                this.socket.close();
                this.socket = null;
            }
            if (this.out != null) {
                this.out.close();
                this.out = null;
            }
            if (this.input != null) {
                this.input.close();
                this.input = null;
            }
            this.writerThread = null;
            System.gc();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    // XORs an incoming byte with the key, advancing the receive position cyclically.
    static byte decryptByte(final ServerConnection connection, final byte b) {
        final byte position = connection.receiveIndex;
        connection.receiveIndex = (byte)(position + 1);
        final byte result = (byte)(connection.key[position] & 0xFF ^ b & 0xFF);
        if (connection.receiveIndex >= connection.key.length) {
            connection.receiveIndex %= connection.key.length;
        }
        return result;
    }
}
