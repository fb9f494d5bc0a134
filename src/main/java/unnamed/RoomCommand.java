/*
 * Task that, when executed, asks GameFlow to enter the game named by the room name it was built
 * with.
 */
package unnamed;

final class RoomCommand implements Task
{
    private String roomName;
    
    public RoomCommand(final String roomName) {
        this.roomName = roomName;
    }
    
    public final void execute() {
        GameFlow.getInstance().enterGame(this.roomName);
    }
}
