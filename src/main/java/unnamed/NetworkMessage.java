package unnamed;

import java.io.IOException;

/**
 * Base of every class that sends: start(type) begins a packet, the write helpers add its fields in
 * order and send() queues it on the connection. A failed write leaves the field out, as a send
 * with whatever was written.
 */
public class NetworkMessage {
    protected Packet packet;

    public final void start(byte type) {
        // Each start drops any packet begun before it; later fields go to the newest packet.
        this.packet = new Packet(type);
    }

    public final void writeByte(int value) {
        try {
            this.packet.output().writeByte(value);
        } catch (IOException e) {
        }
    }

    public final void writeShort(int value) {
        try {
            this.packet.output().writeShort(value);
        } catch (IOException e) {
        }
    }

    public final void writeInt(int value) {
        try {
            this.packet.output().writeInt(value);
        } catch (IOException e) {
        }
    }

    public final void writeBoolean(boolean value) {
        try {
            this.packet.output().writeBoolean(value);
        } catch (IOException e) {
        }
    }

    public final void writeString(String value) {
        try {
            // writeUTF writes a 2-byte length before the bytes. Strings over 65535 encoded bytes
            // throw and are left out of the packet.
            this.packet.output().writeUTF(value);
        } catch (IOException e) {
        }
    }

    public final void send() {
        // Hands the packet to the connection, which queues it for the writer thread.
        ServerConnection.getInstance().handlePacket(this.packet);
    }
}
