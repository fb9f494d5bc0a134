/*
 * Holds a pair of short x and y coordinates, both starting at 0.
 */
package unnamed;

public final class ShortPoint {
  public short x;
  public short y;
}
