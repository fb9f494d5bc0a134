/*
 * Builds and sends client-to-server messages. Each method calls start with a one-byte type, writes
 * its fields to the packet's output stream in a fixed order, then calls send. All three steps come
 * from NetworkMessage, so a new method must keep this start, write, send order or its fields end
 * up in the wrong message. One shared instance is created lazily by getInstance. Write errors
 * caught in the try blocks are dropped, with only sendPosition printing them, and send still runs
 * afterwards.
 */
package unnamed;

import java.io.IOException;

import main.GameCanvas;
import main.GameMidlet;

public final class ClientPacketSender extends NetworkMessage {
    private static ClientPacketSender instance;


    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ClientPacketSender getInstance() {
        if(instance == null) {
            return instance = new ClientPacketSender();
        } else {
            return instance;
        }
    }


    /**
     * Type 50 carries two bytes, then the global cursor position as two shorts. When Session.phase
     * is 0 the screen is flushed before the message is started.
     */
    public final void sendPosition(int sceneId, int y) {
        if(Session.phase == 0) GameCanvas.flushScreen();
        start((byte)50);
        try {
            // writeByte keeps only the low 8 bits, so sceneId = 300 goes out as 44. writeShort keeps the
            // low 16 bits.
            this.packet.output().writeByte(sceneId);
            this.packet.output().writeByte(y);
            this.packet.output().writeShort(GameState.cursorX);
            this.packet.output().writeShort(GameState.cursorY);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send();
    }

    /**
     * Type 54: short, short, byte, short, in parameter order.
     */
    public final void sendItemUse(int x, int y, int a, int b) {
        start((byte)54);
        try {
            this.packet.output().writeShort(x);
            this.packet.output().writeShort(y);
            this.packet.output().writeByte(a);
            this.packet.output().writeShort(b);
        } catch (IOException e) {
        }
        send();
    }

    /**
     * The text is logged to standard output before either message type is started.
     */
    public final void sendChat(String text) {
        System.out.println(new StringBuffer("chatToBoard: ").append(text).toString());
        // State 10 (the farm) sends type 77, every other state type 55. The payload is the same.
        if(GameMidlet.state == 10) {
            start((byte)77);
        } else {
            start((byte)55);
        }

        this.writeString(text);
        send();
    }

    /**
     * Type -21 carries the room id through the inherited writeInt helper, with no local try block.
     */
    public final void sendSelect(int roomId) {
        start((byte)-21);
        this.writeInt(roomId);
        send();
    }

    /**
     * Type -19: an int id, then the flag as a one-byte boolean.
     */
    public final void sendToggle(int itemId, boolean enabled) {
        start((byte)-19);
        try {
            this.packet.output().writeInt(itemId);
            this.packet.output().writeBoolean(enabled);
        } catch (IOException e) {
        }
        send();
    }

    /**
     * Type 58: x goes out as an int, but y only as a short and direction as a byte, so values
     * outside those ranges keep only their low bits.
     */
    public final void sendPlace(int x, int y, int direction) {
        start((byte)58);
        try {
            this.packet.output().writeInt(x);
            this.packet.output().writeShort(y);
            this.packet.output().writeByte(direction);
        } catch (IOException e) {
        }
        send();
    }

    /**
     * Type 59: an int slot index, then the quantity as a short.
     */
    public final void sendSwap(int slotIndex, int quantity) {
        start((byte)59);
        try {
            this.packet.output().writeInt(slotIndex);
            this.packet.output().writeShort(quantity);
        } catch (IOException e) {
        }
        send();
    }

    /**
     * Types -22, 60 and -38 each carry a single value through the inherited writers.
     */
    public final void sendRemove(int slotIndex) {
        start((byte)-22);
        this.writeInt(slotIndex);
        send();
    }

    public final void sendByte(byte mode) {
        start((byte)60);
        this.writeByte(mode);
        send();
    }

    public final void sendShort(short value) {
        start((byte)-38);
        this.writeShort(value);
        send();
    }

    /**
     * Type 84: a true flag, a one-byte length, then each byte in order. Because the length goes
     * through writeByte, a 300-byte array announces 44 while all 300 bytes are still written.
     */
    public final void sendBytes(byte[] data) {
        start((byte)84);

        try {
            this.packet.output().writeBoolean(true);
            this.packet.output().writeByte(data.length);

            for(int i = 0; i < data.length; ++i) {
                this.packet.output().writeByte(data[i]);
            }
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Type 85 has no payload, only the type byte.
     */
    public final void sendPass() {
        start((byte)85);
        send();
    }

    /**
     * Type -68: a kind byte, then the amount as an int.
     */
    public final void sendAmount(int kind, int amount) {
        start((byte)-68);
        try {
            this.packet.output().writeByte(kind);
            this.packet.output().writeInt(amount);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Type -77: an int target, then two single bytes.
     */
    public final void sendMarket(int targetId, int firstValue, int secondValue) {
        start((byte)-77);
        try {
            this.packet.output().writeInt(targetId);
            this.packet.output().writeByte(firstValue);
            this.packet.output().writeByte(secondValue);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Type -78 starts with the same int and byte as sendMarket, but its last value is a short.
     */
    public final void sendBuy(int targetId, int byteValue, int shortValue) {
        start((byte)-78);
        try {
            this.packet.output().writeInt(targetId);
            this.packet.output().writeByte(byteValue);
            this.packet.output().writeShort(shortValue);
        } catch (Exception e) {
        }
        send();
    }

    /**
     * Type 89: a constant zero byte first, then x as an int.
     */
    public final void sendLeave(int x) {
        start((byte)89);
        try {
            this.packet.output().writeByte(0);
            this.packet.output().writeInt(x);
        } catch (Exception e) {
        }
        send();
    }
}
