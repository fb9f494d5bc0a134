package unnamed;

import main.GameCanvas;

/**
 * The world map's continue command: asks the server for the place picked on the map, or for the
 * map's own target mapId when nothing is picked, and waits for the scene (packet 50).
 */
public final class ContinueAction implements Task {
    private final byte mapId;

    public ContinueAction(byte mapId) {
        this.mapId = mapId;
    }

    public final void execute() {
        MapLabel place = WorldMapScreen.getInstance().selectedLabel();
        GameCanvas.showLoading();
        // A picked label's id wins over the map's own mapId; the loading view waits for the scene.
        ClientPacketSender.getInstance().sendPosition(place != null ? place.id : mapId, -1);
    }
}
