/*
 * Three public byte fields; the two-argument constructor always starts state at zero.
 */
package unnamed;

public final class BoardSlot {
    public byte pieceType;
    public byte state;
    public byte color;
    
    public BoardSlot(byte pieceType, byte color) {
        this.pieceType = pieceType;
        this.state = 0;
        this.color = color;
    }
    public BoardSlot(){

    }
}
