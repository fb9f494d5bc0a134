package unnamed;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Fields are read in exactly the order the server writes them. One misread shifts every field
 * after it. Any exception, such as a short packet, is printed and the rest of the packet is
 * ignored.
 */
public final class PacketHandler2 implements PacketListener
{
    public static PacketHandler2 instance;
    
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                // A first byte of 0 brings a full six-slot roster with team and rating. Otherwise
                // a boolean follows: false builds a new roster with paths, and true only replaces
                // the paths of the six existing players.
                case 1: {
                    final byte byte1 = packet.stream().readByte();
                    System.out.println(new StringBuffer("JOIN_ROOM_RACE: ").append(byte1).toString());
                    if (byte1 == 0) {
                        final PlayerSlot[] array = new PlayerSlot[6];
                        for (int b = 0; b < 6; ++b) {
                            array[b] = new PlayerSlot();
                            array[b].points = 0;
                            ((Entity)array[b]).id = packet.stream().readByte();
                            array[b].team = packet.stream().readByte();
                            array[b].level = packet.stream().readShort();
                            array[b].rating = packet.stream().readShort();
                        }
                        final short short1 = packet.stream().readShort();
                        RoomManager.getInstance().startGame(array, short1, false, true);
                        return;
                    }
                    if (!packet.stream().readBoolean()) {
                        final PlayerSlot[] array2 = new PlayerSlot[6];
                        for (int b2 = 0; b2 < 6; ++b2) {
                            array2[b2] = new PlayerSlot();
                            array2[b2].points = 0;
                            ((Entity)array2[b2]).id = packet.stream().readByte();
                            array2[b2].level = packet.stream().readShort();
                            final byte byte2;
                            // The point count is one signed byte, so a path holds at most 127
                            // points.
                            array2[b2].pathX = new short[byte2 = packet.stream().readByte()];
                            array2[b2].pathY = new short[byte2];
                            for (int b3 = 0; b3 < byte2; ++b3) {
                                array2[b2].pathX[b3] = packet.stream().readShort();
                                array2[b2].pathY[b3] = packet.stream().readShort();
                            }
                        }
                        final short short2 = packet.stream().readShort();
                        // Seed and start time are set before startGame so the game starts from
                        // them.
                        RoomManager.getInstance().seed = packet.stream().readShort();
                        RoomManager.getInstance().startMillis = System.currentTimeMillis();
                        RoomManager.getInstance().startGame(array2, short2, false, false);
                        return;
                    }
                    // Needs RoomManager.players to already hold six entries.
                    for (int b4 = 0; b4 < 6; ++b4) {
                        final byte byte3;
                        RoomManager.getInstance().players[b4].pathX = new short[byte3 = packet.stream().readByte()];
                        RoomManager.getInstance().players[b4].pathY = new short[byte3];
                        for (int b5 = 0; b5 < byte3; ++b5) {
                            RoomManager.getInstance().players[b4].pathX[b5] = packet.stream().readShort();
                            RoomManager.getInstance().players[b4].pathY[b5] = packet.stream().readShort();
                            RoomManager.getInstance();
                        }
                    }
                    final short short3 = packet.stream().readShort();
                    RoomManager.getInstance().seed = packet.stream().readShort();
                    RoomManager.getInstance().startMillis = System.currentTimeMillis();
                    RoomManager.getInstance().startGame(null, short3, true, false);
                    return;
                }
                case 2: {
                    final short short4 = packet.stream().readShort();
                    final String utf = packet.stream().readUTF();
                    final short short5 = packet.stream().readShort();
                    final byte byte4 = packet.stream().readByte();
                    final byte byte5 = packet.stream().readByte();
                    final byte byte6 = packet.stream().readByte();
                    RoomManager.getInstance().onRoomInfo(short4, utf, short5, byte4, byte5, byte6);
                    return;
                }
                // Updates the points of the player whose id matches, marks that player as self and
                // shows the points.
                // If none matches, selfIndex is unchanged, and the lobby is shown either way.
                case 5: {
                    final byte byte7 = packet.stream().readByte();
                    final int int1 = packet.stream().readInt();
                    for (int i = 0; i < RoomManager.getInstance().players.length; ++i) {
                        if (byte7 == ((Entity)RoomManager.getInstance().players[i]).id) {
                            RoomManager.getInstance().players[i].points = int1;
                            RoomManager.getInstance().selfIndex = (byte)i;
                            GameCanvas.showToast("#" + byte7 + ": " + int1);
                            break;
                        }
                    }
                    GameCanvas.returnToLobby();
                    return;
                }
                case 8: {
                    // A count byte followed by pairs of short and UTF string. An empty list goes
                    // back to the lobby instead of opening a selection.
                    final short[] array3 = new short[packet.stream().readByte()];
                    final String[] array4 = new String[array3.length];
                    for (int j = 0; j < array4.length; ++j) {
                        array3[j] = packet.stream().readShort();
                        array4[j] = packet.stream().readUTF();
                    }
                    if (array4.length > 0) {
                        GameCanvas.selectionList = new SelectionList(array3, array4);
                        return;
                    }
                    GameCanvas.returnToLobby();
                    return;
                }
                case 9: {
                    final String utf2 = packet.stream().readUTF();
                    RoomManager.getInstance().showMessage(utf2);
                    return;
                }
                case 10: {
                    // Replaces the whole roomInfo, so fields not read here start at their
                    // defaults.
                    RoomManager.getInstance().roomInfo = new RoomInfo();
                    RoomManager.getInstance().roomInfo.kind = packet.stream().readByte();
                    RoomManager.getInstance().roomInfo.roomName = packet.stream().readUTF();
                    RoomManager.getInstance();
                    // This byte is read and discarded to keep the following fields aligned.
                    packet.stream().readByte();
                    RoomManager.getInstance().roomInfo.slotA = packet.stream().readInt();
                    RoomManager.getInstance().roomInfo.slotB = packet.stream().readInt();
                    RoomManager.getInstance().roomInfo.slotC = packet.stream().readInt();
                    RoomManager.getInstance().roomInfo.slotD = packet.stream().readInt();
                    System.out.println(new StringBuffer("aaaaaaaaaaaaaaaaaaaaaaaaa: ").append(RoomManager.getInstance().roomInfo.slotD).append("      ").append(GameMidlet.settings.values[0]).toString());
                    break;
                }
                default:
                    break;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
