/*
 * Decodes server packets by type code and hands each decoded value to WorldState, the panel or the
 * screen router. One static instance is created when the class loads. register() makes it
 * ServerMessageHandler's current handler, so packets reach it only after that call. Each case
 * reads its fields from packet.stream() in a fixed order that must match the sender's layout, then
 * returns. Any exception while reading is caught and printed, so a malformed packet only loses the
 * rest of that packet. Type codes not listed are ignored.
 */
package unnamed;

import java.util.Vector;

import main.GameCanvas;

public final class ParkPacketHandler extends NetworkMessage implements PacketListener {
    public static ParkPacketHandler instance;
    
    static {
    	instance = new ParkPacketHandler();
    }
    
    public static void register() {
    	ServerMessageHandler.getInstance().currentHandler = instance;
    }
    
    public final void handlePacket(Packet packet) {
        try {
            switch(packet.type) {
            // Notice: one int id opens a NoticeScreen on the panel.
            case -75:
            	int noticeId = packet.stream().readInt();
                GameCanvas.panel.show(Texts.notice, new NoticeScreen(noticeId), 0);
            	return;
            case -74:
            	Placement unit = new Placement();
            	unit.id = packet.stream().readShort();
            	// Coordinates arrive as tile indices and are scaled to pixels; a byte of 3 becomes
            	// 3 * MapDataLoader.TILE.
            	unit.x = MapDataLoader.TILE * packet.stream().readByte();
            	unit.y = MapDataLoader.TILE * packet.stream().readByte();
                WorldState.getInstance().placeUnit(unit);
                return;
            case -73:
            	short dataId = packet.stream().readShort();
            	int dataLength = packet.stream().readInt();
            	// A negative length, or one larger than the bytes left in the stream, ends
            	// handling without reading the image.
            	if(dataLength < 0 || dataLength > packet.stream().available()) return;
            	byte[] data = new byte[dataLength];
            	packet.stream().read(data);
                WorldState.getInstance().setUnitImage(data, dataId);
                return;
            case -67:
            	byte mode = packet.stream().readByte();
            	byte kind = -1;
            	Vector players = null;
            	short slot = 0;
            	// Mode 0 carries one slot and kind. Any other mode carries a count followed by
            	// that many player id and kind pairs, leaving kind -1 and slot 0.
            	if(mode != 0) {
            		players = new Vector();
            		short count = packet.stream().readShort();
            		for(int i = 0; i < count; ++i) {
            			Player player;
            			(player = new Player()).id = packet.stream().readInt();
            			player.kind = packet.stream().readByte();
            			players.addElement(player);
            		}
            	} else {
            		slot = packet.stream().readShort();
            		kind = packet.stream().readByte();
            	}
            	WorldState.getInstance().updatePlayers(mode, kind, slot, players);
                return;
            case -66:
            	Placement status = new Placement();
            	status.id = packet.stream().readShort();
            	// Unlike the -74 placement, these coordinates are kept as raw bytes and not scaled
            	// by TILE.
            	status.x = packet.stream().readByte();
            	status.y = packet.stream().readByte();
                WorldState.getInstance().handleStatusUpdate(status);
            	return;
            case -65:
            	byte frameType = packet.stream().readByte();
            	int frameId = packet.stream().readInt();
            	short tileCount = packet.stream().readShort();
            	short[] tiles = new short[tileCount];
            	for(int i = 0; i < tileCount; ++i) {
            		// Each tile is sent as a single byte and widened to short.
            		tiles[i] = packet.stream().readByte();
            	}
            	byte layer = packet.stream().readByte();
            	Vector placements = new Vector();
            	short placementCount = packet.stream().readShort();

            	for(int i = 0; i < placementCount; ++i) {
            		Placement placement;
            		(placement = new Placement()).id = packet.stream().readShort();
            		// Placement coordinates are tile indices scaled by TILE, followed by one state
            		// byte.
            		placement.x = packet.stream().readByte() * MapDataLoader.TILE;
            		placement.y = packet.stream().readByte() * MapDataLoader.TILE;
            		placement.state = packet.stream().readByte();
                    placements.addElement(placement);
                }
            	// The entity list follows the placements in the stream. ObjectReader is reset
            	// before the whole frame is applied.
            	Vector entities = ServerMessageHandler.readEntityList(packet);
                ObjectReader.reset();
                WorldState.getInstance().applyFrame(frameType, frameId, tiles, layer, placements, entities);
            	return;
            case -46:
            	short labelId = packet.stream().readShort();
            	String text = packet.stream().readUTF();
            	WorldState.getInstance().setLabel(labelId, text);
                return;
            case -43:
            	short recordCount;
            	// Each record is a UTF name followed by two ints, points then level.
            	ServerRecord[] records = new ServerRecord[recordCount = packet.stream().readShort()];
            	for(int i = 0; i < recordCount; ++i) {
            		records[i] = new ServerRecord();

                    records[i].name = packet.stream().readUTF();
                    records[i].points = packet.stream().readInt();
                    records[i].level = packet.stream().readInt();
                }
            	
                WorldState.getInstance().setRecords(records);
            	return;
            case 51:
                ScreenRouter.getInstance();
                // Shows the object that ObjectReader reads from the rest of the packet.
                ScreenRouter.show(ObjectReader.readObject(packet));
                return;
            case 76:
                ServerMessageHandler.handleStatusUpdate(packet);
                return;
            case 77:
                ServerMessageHandler.handleTextEvent(packet);
                return;
            }
            
        }
        catch(Exception ex) {
        	// Errors are only printed; the handler stays registered for later packets.
        	ex.printStackTrace();
        }
    }
}
