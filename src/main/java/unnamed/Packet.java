package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One frame: a type byte and its payload. An incoming packet reads its payload through stream();
 * an outgoing one collects its fields through output() and hands the bytes on with getData().
 */
public final class Packet {
    public byte type;
    private byte[] data;
    private DataInputStream input;
    private ByteArrayOutputStream bytes;
    private DataOutputStream output;

    /**
     * Outgoing packet: data stays null, and getData() returns what has been written so far.
     */
    public Packet(byte type) {
        this.type = type;
        this.bytes = new ByteArrayOutputStream();
        this.output = new DataOutputStream(this.bytes);
    }

    /**
     * Incoming packet: bytes and output stay null here, so output() returns null.
     */
    public Packet(byte type, byte[] data) {
        this.type = type;
        this.data = data;
        this.input = new DataInputStream(new ByteArrayInputStream(data));
    }

    public final DataInputStream stream() {
        return this.input;
    }

    public final DataOutputStream output() {
        return this.output;
    }

    public final byte[] getData() {
        // toByteArray copies on every call, so fields written later are not in an earlier result.
        return this.bytes != null ? this.bytes.toByteArray() : this.data;
    }
}
