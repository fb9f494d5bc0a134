/*
 * Starts the emulated device and a loopback peer, then calls each request method of the shared
 * ClientPacketSender in turn and compares the exact bytes the peer reads for that frame. Shorts
 * appear as two big-endian bytes and ints as four. GameMidlet.state is set before each sendChat
 * because the chat frame's type follows it: 55 in state 8 and 77 in state 10. The finally block
 * puts the state back to 0 and closes the peer, even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.*;

import main.GameMidlet;

import org.junit.Test;

/** Each request's frame as it reaches the server: type byte, then the fields in written order. */
public class ClientPacketSenderTest {
    @Test
    public void fieldLayouts() throws Exception {
        Emulator.start();
        LoopbackPeer peer = new LoopbackPeer();
        ClientPacketSender sender = ClientPacketSender.getInstance();
        try {
            GameState.cursorX = 0x0102;
            GameState.cursorY = -2;
            // 300 goes out as a single byte, 300 − 256 = 44, followed by 7. The cursor comes next
            // as two shorts: 0x0102 becomes 1, 2 and −2 becomes −1, −2.
            sender.sendPosition(300, 7);
            assertArrayEquals(new byte[] { 50, 44, 7, 1, 2, -1, -2 }, peer.read());
            sender.sendItemUse(1, 2, 3, 4);
            assertArrayEquals(new byte[] { 54, 0, 1, 0, 2, 3, 0, 4 }, peer.read());
            GameMidlet.state = 8;
            sender.sendChat("hi");
            // The text has a two-byte length in front of it, so "hi" reads 0, 2, 'h', 'i', and an
            // empty string leaves only 0, 0.
            assertArrayEquals(new byte[] { 55, 0, 2, 'h', 'i' }, peer.read());
            GameMidlet.state = 10;
            sender.sendChat("");
            assertArrayEquals(new byte[] { 77, 0, 0 }, peer.read());
            sender.sendToggle(5, true);
            assertArrayEquals(new byte[] { -19, 0, 0, 0, 5, 1 }, peer.read());
            sender.sendPlace(6, 7, 8);
            assertArrayEquals(new byte[] { 58, 0, 0, 0, 6, 0, 7, 8 }, peer.read());
            sender.sendSwap(9, 10);
            assertArrayEquals(new byte[] { 59, 0, 0, 0, 9, 0, 10 }, peer.read());
            sender.sendRemove(11);
            assertArrayEquals(new byte[] { -22, 0, 0, 0, 11 }, peer.read());
            sender.sendByte((byte) 12);
            assertArrayEquals(new byte[] { 60, 12 }, peer.read());
            sender.sendShort((short) 13);
            assertArrayEquals(new byte[] { -38, 0, 13 }, peer.read());
            sender.sendBytes(new byte[] { 14, 15 });
            assertArrayEquals(new byte[] { 84, 1, 2, 14, 15 }, peer.read());
            sender.sendAmount(16, 17);
            assertArrayEquals(new byte[] { -68, 16, 0, 0, 0, 17 }, peer.read());
            sender.sendMarket(18, 19, 20);
            assertArrayEquals(new byte[] { -77, 0, 0, 0, 18, 19, 20 }, peer.read());
            sender.sendBuy(21, 22, 23);
            assertArrayEquals(new byte[] { -78, 0, 0, 0, 21, 22, 0, 23 }, peer.read());
            sender.sendLeave(24);
            assertArrayEquals(new byte[] { 89, 0, 0, 0, 0, 24 }, peer.read());
        } finally {
            GameMidlet.state = 0;
            peer.close();
        }
    }
}
