/*
 * Decodes server race messages by packet type, reading each field in turn from the packet's
 * stream, so the read sequence in each case is the wire layout. Results go into the RoomManager
 * singleton or GameCanvas: type 1 starts a race, type 2 passes racer details, type 5 records
 * points and returns to the lobby, type 8 builds a selection list, type 9 shows a message and type
 * 10 replaces the room info. Unknown types are ignored, and any exception is printed, leaving in
 * place whatever was stored before the failing read.
 */
package unnamed;

import main.GameCanvas;
import main.GameMidlet;

public final class RacePacketHandler implements PacketListener
{
    public static RacePacketHandler instance;
    
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.type) {
                case 1: {
                    // Mode 0 reads a fixed roster; any other mode reads a boolean that picks
                    // between a new roster with paths and path updates for the current players.
                    final byte mode = packet.stream().readByte();
                    System.out.println(new StringBuffer("JOIN_ROOM_RACE: ").append(mode).toString());
                    if (mode == 0) {
                        final PlayerSlot[] racers = new PlayerSlot[6];
                        // Each of the six entries is id and team bytes then level and rating
                        // shorts, 6 bytes, so with the mode byte and the final step short this
                        // layout is 39 bytes.
                        for (int i = 0; i < 6; ++i) {
                            racers[i] = new PlayerSlot();
                            racers[i].points = 0;
                            racers[i].id = packet.stream().readByte();
                            racers[i].team = packet.stream().readByte();
                            racers[i].level = packet.stream().readShort();
                            racers[i].rating = packet.stream().readShort();
                        }
                        final short step = packet.stream().readShort();
                        RoomManager.getInstance().startGame(racers, step, false, true);
                        return;
                    }
                    // false builds a new roster with paths; true keeps the existing players and
                    // only replaces their paths.
                    if (!packet.stream().readBoolean()) {
                        final PlayerSlot[] racers = new PlayerSlot[6];
                        for (int i = 0; i < 6; ++i) {
                            racers[i] = new PlayerSlot();
                            racers[i].points = 0;
                            racers[i].id = packet.stream().readByte();
                            racers[i].level = packet.stream().readShort();
                            final byte pointCount;
                            // The count is a signed byte, so a value above 127 reads as negative
                            // and the array allocation throws into the outer catch. Each point
                            // adds two shorts: a racer with 3 points takes 1 + 2 + 1 + 12 = 16
                            // bytes.
                            racers[i].pathX = new short[pointCount = packet.stream().readByte()];
                            racers[i].pathY = new short[pointCount];
                            for (int j = 0; j < pointCount; ++j) {
                                racers[i].pathX[j] = packet.stream().readShort();
                                racers[i].pathY[j] = packet.stream().readShort();
                            }
                        }
                        final short step = packet.stream().readShort();
                        // Seed and start time are stored before startGame runs; the time is taken
                        // when the packet is handled.
                        RoomManager.getInstance().seed = packet.stream().readShort();
                        RoomManager.getInstance().startMillis = System.currentTimeMillis();
                        RoomManager.getInstance().startGame(racers, step, false, false);
                        return;
                    }
                    for (int i = 0; i < 6; ++i) {
                        final byte pointCount;
                        // Requires RoomManager.players to hold at least six entries already; only
                        // their paths change.
                        RoomManager.getInstance().players[i].pathX = new short[pointCount = packet.stream().readByte()];
                        RoomManager.getInstance().players[i].pathY = new short[pointCount];
                        for (int j = 0; j < pointCount; ++j) {
                            RoomManager.getInstance().players[i].pathX[j] = packet.stream().readShort();
                            RoomManager.getInstance().players[i].pathY[j] = packet.stream().readShort();
                        }
                    }
                    final short step = packet.stream().readShort();
                    RoomManager.getInstance().seed = packet.stream().readShort();
                    RoomManager.getInstance().startMillis = System.currentTimeMillis();
                    // Unlike the other two layouts, this passes no roster and true as the third
                    // argument.
                    RoomManager.getInstance().startGame(null, step, true, false);
                    return;
                }
                case 2: {
                    final short id = packet.stream().readShort();
                    // readUTF consumes a two-byte length prefix followed by that many bytes of
                    // modified UTF-8.
                    final String name = packet.stream().readUTF();
                    final short rating = packet.stream().readShort();
                    final byte look0 = packet.stream().readByte();
                    final byte look1 = packet.stream().readByte();
                    final byte look2 = packet.stream().readByte();
                    RoomManager.getInstance().onRacerInfo(id, name, rating, look0, look1, look2);
                    return;
                }
                // Updates the points of the player whose id matches, marks that player as self and
                // shows the points.
                // If none matches, selfIndex is unchanged, and the lobby is shown either way.
                case 5: {
                    final byte playerId = packet.stream().readByte();
                    final int points = packet.stream().readInt();
                    for (int i = 0; i < RoomManager.getInstance().players.length; ++i) {
                        if (playerId == RoomManager.getInstance().players[i].id) {
                            RoomManager.getInstance().players[i].points = points;
                            RoomManager.getInstance().selfIndex = (byte)i;
                            // Player 3 with 120 points shows "#3: 120".
                            GameCanvas.showToast("#" + playerId + ": " + points);
                            break;
                        }
                    }
                    GameCanvas.returnToLobby();
                    return;
                }
                case 8: {
                    // A count byte, then that many pairs of a short id and a UTF label.
                    final short[] ids = new short[packet.stream().readByte()];
                    final String[] labels = new String[ids.length];
                    for (int j = 0; j < labels.length; ++j) {
                        ids[j] = packet.stream().readShort();
                        labels[j] = packet.stream().readUTF();
                    }
                    // A non-empty list replaces the current selection list without returning to
                    // the lobby; an empty one sends the player back to the lobby.
                    if (labels.length > 0) {
                        GameCanvas.selectionList = new SelectionList(ids, labels);
                        return;
                    }
                    GameCanvas.returnToLobby();
                    return;
                }
                case 9: {
                    RoomManager.getInstance().showMessage(packet.stream().readUTF());
                    return;
                }
                case 10: {
                    // The new RoomInfo replaces the old one before its fields are read, so a
                    // failing read leaves a partly filled object in place.
                    RoomManager.getInstance().roomInfo = new RoomInfo();
                    RoomManager.getInstance().roomInfo.kind = packet.stream().readByte();
                    RoomManager.getInstance().roomInfo.roomName = packet.stream().readUTF();
                    // This byte is read only to skip it; dropping the read would shift the four
                    // ints that follow by one byte.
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
            // Nothing is rethrown: a truncated packet ends its case with only a stack trace.
            ex.printStackTrace();
        }
    }
}
