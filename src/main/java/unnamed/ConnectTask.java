package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * The reader thread. It opens socket://host, sets the streams, marks the connection up, then reads
 * frames (type byte, 16-bit length, payload; every byte decrypted once the key frame has turned
 * encryption on) and hands each to the listener. The server opens every session with the key
 * frame; the writer starts then, so every packet the client sends is encrypted. A connect that fails returns
 * to the menu; a connection lost while up resets the game.
 */
final class ConnectTask implements Runnable {
    /** The frame type with which the server sends the XOR key; its payload is the key. */
    static final byte KEY_FRAME = -27;

    private final ServerConnection connection;
    private final String host;

    ConnectTask(ServerConnection connection, String host) {
        this.connection = connection;
        this.host = host;
    }

    /**
     * Opening and reading have separate catches: a failed open returns to the menu, while an error
     * after that resets the game.
     */
    public final void run() {
        final ServerConnection c = this.connection;
        try {
            c.host = this.host;
            c.socket = (SocketConnection) Connector.open("socket://" + this.host);
            c.out = c.socket.openDataOutputStream();
            c.input = c.socket.openDataInputStream();
            c.timestamp = System.currentTimeMillis();
            // connected is set only after both streams are open, and the read loop below runs
            // while it stays true.
            c.connected = true;
        } catch (Exception e) {
            c.disconnect();
            // Packets queued before the failed open are dropped, so none of them reach a later
            // connection.
            c.packetQueue.clear();
            if (c.listener != null) {
                c.listener.returnToMenu();
            }
            return;
        }
        try {
            while (c.connected) {
                final Packet packet = this.readPacket(c.input);
                // The key frame goes to no listener. The first one is read plain, because
                // encrypted is still false until it is taken.
                if (packet.type == KEY_FRAME) {
                    c.key = packet.getData();
                    c.encrypted = true;
                    // The writer starts only on the first key frame; a later one just replaces the
                    // key.
                    if (c.writerThread == null) {
                        (c.writerThread = new Thread(c.packetQueue)).start();
                    }
                } else if (c.listener != null) {
                    c.listener.handlePacket(packet);
                }
            }
        } catch (Exception e) {
            // A read error after connected was already cleared (a close by the client) causes no
            // reset.
            if (c.connected) {
                c.disconnect();
                c.packetQueue.wake();
                if (c.listener != null) {
                    c.listener.resetGame();
                }
            }
        }
    }

    private byte readByte(DataInputStream in) throws IOException {
        final byte b = in.readByte();
        return this.connection.encrypted ? ServerConnection.decryptByte(this.connection, b) : b;
    }

    private Packet readPacket(DataInputStream in) throws IOException {
        final byte type = this.readByte(in);
        // The length is two bytes, high byte first, each decrypted alone: 0x01 then 0x2C give 300.
        // The most is 65535.
        final int length = (this.readByte(in) & 0xFF) << 8 | this.readByte(in) & 0xFF;
        final byte[] data = new byte[length];
        for (int i = 0; i < length; ++i) {
            data[i] = this.readByte(in);
        }
        return new Packet(type, data);
    }
}
