/*
 * Checks that a frame sent by the peer arrives at the client with its type and data unchanged. It
 * then checks that two requests sent back reach the peer as plain type and field bytes.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConnectionTest {
    /** Frames both ways through ServerConnection once the key frame has turned encryption on. */
    @Test
    public void framesAreEncryptedBothWaysWithTheKey() throws Exception {
        Emulator.start();
        LoopbackPeer peer = new LoopbackPeer();
        try {
            byte[] payload = new byte[300];
            for (int i = 0; i < payload.length; i++) {
                payload[i] = (byte) i;
            }
            // (byte) i wraps around, so the 300 bytes run 0 to 127, −128 to −1, then 0 to 43.
            peer.send((byte) -5, payload);
            synchronized (peer) {
                if (peer.received.isEmpty()) {
                    peer.wait(5000);
                }
            }
            Packet packet = (Packet) peer.received.elementAt(0);
            assertEquals(-5, packet.type);
            assertArrayEquals(payload, packet.getData());

            ClientPacketSender.getInstance().sendSelect(0x01020304);
            ClientPacketSender.getInstance().sendPass();
            // The int is written as four big-endian bytes, so 0x01020304 reads 1, 2, 3, 4.
            assertArrayEquals(new byte[] { -21, 1, 2, 3, 4 }, peer.read());
            assertArrayEquals(new byte[] { 85 }, peer.read());
        } finally {
            peer.close();
        }
    }
}
