/*
 * Plain data holder for one grid cell, with no behaviour of its own.
 */
package unnamed;

class Tile {
    public byte kind;
    public boolean hidden;
    public boolean flagged;
    public boolean revealed;
    public boolean[] walls;
}
