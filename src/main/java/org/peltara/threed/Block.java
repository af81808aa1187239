package org.peltara.threed;

/**
 * One unit block of a DeformableRectangularPrism at (x, y, z) of its block array. A side is
 * visible when the neighbouring block on that side is removed (null) or off the grid; the array
 * is read each time, so later removals count.
 */
public class Block {
    private int x, y, z;
    private Block[][][] blocks;

    public Block(int x, int y, int z, Block[][][] blocks) {
	this.x = x;
	this.y = y;
	this.z = z;
	this.blocks = blocks;
    }

    private boolean isOpen(int i, int j, int k) {
	return i < 0 || j < 0 || k < 0 || i >= blocks.length || j >= blocks[i].length
	    || k >= blocks[i][j].length || blocks[i][j][k] == null;
    }

    public boolean isFrontVisible() {
	return isOpen(x, y, z - 1);
    }

    public boolean isBackVisible() {
	return isOpen(x, y, z + 1);
    }

    public boolean isLeftVisible() {
	return isOpen(x - 1, y, z);
    }

    public boolean isRightVisible() {
	return isOpen(x + 1, y, z);
    }

    public boolean isBottomVisible() {
	return isOpen(x, y - 1, z);
    }

    public boolean isTopVisible() {
	return isOpen(x, y + 1, z);
    }
}
