/*
 * Writes one login result (-4) field by field with DataOutputStream and passes it to
 * ServerMessageHandler as a packet. It then checks the local player that GameMidlet holds and the
 * quest list that ScreenRouter keeps. The fields must be written in exactly the order the handler
 * reads them. Shorts and ints are big-endian, and strings are modified UTF-8 with a two-byte
 * length in front.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import main.GameMidlet;

import org.junit.Test;

public class LoginTest {
    /** A login result (-4) as the server sends it, handed on as the connection does. */
    @Test
    public void loginResultSetsTheLocalPlayer() throws IOException {
        Emulator.start();
        // Clears any handler left over from an earlier test, so the -4 packet goes through the
        // handler's own dispatch.
        ServerMessageHandler.getInstance().currentHandler = null;
        // The player's name comes from this login field, not from the packet, which is why
        // "Tester" appears nowhere in the bytes.
        LoginScreen.getInstance().usernameField.setText("Tester");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(1001);
        d.writeByte(2);
        d.writeShort(7);
        d.writeShort(12);
        d.write(new byte[] { 1, 5, 2 }); // character type, level, class
        d.writeInt(15000);
        d.write(new byte[] { 1, 2, 3, 4, 5 }); // hair, face, body, weapon, accessory
        d.writeInt(250);
        d.writeByte(1); // team
        d.writeByte(3);
        d.writeUTF("Hạt giống");
        d.writeByte(10);
        d.writeUTF("Thuốc bổ");
        d.writeShort(0); // clan
        d.writeByte(0); // achievements
        // Two quest entries follow, each a short, a title and a short. The test checks the count
        // and the second title.
        d.writeByte(2);
        d.writeShort(1);
        d.writeUTF("Trồng 5 cây");
        d.writeShort(2);
        d.writeShort(2);
        d.writeUTF("Bán 3 con gà");
        d.writeShort(0);
        d.writeBoolean(false);
        d.write(new byte[] { 1, 0, 0 }); // quest states, region
        d.writeShort(12);
        ServerMessageHandler.getInstance().handlePacket(new Packet((byte) -4, bytes.toByteArray()));

        Player player = GameMidlet.player;
        assertEquals(1001, player.id);
        assertEquals("Tester", player.name);
        assertEquals(2, player.items.size());
        ItemSlot tonic = (ItemSlot) player.items.elementAt(1);
        assertEquals(12, tonic.id);
        assertEquals(10, tonic.count);
        assertEquals("Thuốc bổ", tonic.label);
        assertEquals(15000, player.getMoney());
        assertEquals(250, player.balances[2]);
        assertEquals(12, player.level);
        assertEquals(2, ScreenRouter.quests.size());
        assertEquals(1, ((QuestInfo) ScreenRouter.quests.elementAt(0)).state);
        assertEquals("Bán 3 con gà", ((QuestInfo) ScreenRouter.quests.elementAt(1)).name);
    }
}
