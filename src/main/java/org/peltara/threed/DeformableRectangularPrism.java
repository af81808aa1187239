/*
 * Models a box of width by height by depth unit cubes, held in a three-dimensional array of Block
 * objects where a removed cube is a null entry, and turns the cubes' visible sides into a Vector
 * of ThreeDFace quadrilaterals. setDimensions fills the grid and createFaces rebuilds the whole
 * face list; remove nulls one entry and rebuilds only when asked, so callers can batch removals
 * and then call refresh. physToLog, logToPhys and getBlock convert between physical coordinates
 * centred on the prism and integer block indices counted from the minimum corner. getFaceOrder
 * returns face indices sorted by depth, and transform yields a copy whose faces have been passed
 * through a Transformation.
 */
package org.peltara.threed;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public class DeformableRectangularPrism {
    /**
     * Edge length of one block in physical units; logToPhys, physToLog, getBlock and the grid
     * spacing in makeAFace all scale by it.
     */
    public static final int UNIT = 20;

    /**
     * Block counts along x, y and z, not physical sizes; the physical extent on each axis is UNIT
     * times the count, centred on zero.
     */
    protected int width, height, depth;
    protected ThreeDPoint vertices[];
    protected ThreeDPoint grid_pts[];
    protected ThreeDPoint unit_x, unit_y, unit_z;
    // x is width (left and right);
    // y is height (top and bottom);
    // z is depth (front and back)

    protected Vector faces;

    private int debug = 0, NONE = 0, OUTSIDE = 1, INSIDE = 2;

    /**
     * Indexed [x][y][z]; a null entry is a removed block, and every visibility test in createFaces
     * treats it as not visible. The faces Vector above holds the ThreeDFace list that createFaces
     * replaces wholesale.
     */
    private Block blocks[][][];

    /**
     * The size check lives only here: setDimensions accepts any values, and a dimension under two
     * throws a plain Exception before any field is set.
     */
    public DeformableRectangularPrism (int width, int height, int depth)
	throws Exception {
	if (width < 2 || height < 2 || depth < 2)
	    throw new Exception("Width, height, and depth must " +
				"all be at least two.");
	else setDimensions(width, height, depth);
    }

    /**
     * Builds a transformed copy from another prism's faces only: dimensions are copied, each face
     * is replaced by its transform, and the block grid is left null, so the copy has faces for
     * getFace and getFaceOrder but no blocks for getBlock, remove or refresh to work on.
     */
    public DeformableRectangularPrism (DeformableRectangularPrism drp,
				       Transformation tr) {
	this.width = drp.width;
	this.height = drp.height;
	this.depth = drp.depth;
	this.faces = new Vector();

	Enumeration e = drp.faces.elements();
	while (e.hasMoreElements()) {
	    this.faces.addElement(((ThreeDFace)e.nextElement()).transform(tr));
	}
    }

    /**
     * Leaves this prism unchanged and returns the copy built by the constructor above.
     */
    public DeformableRectangularPrism transform (Transformation tr) {
	return new DeformableRectangularPrism(this, tr);
    }

    /**
     * Replaces the whole grid with fresh Blocks, so earlier removals are lost, then rebuilds
     * faces. Each Block is given its own indices and the shared array it sits in; cells later in
     * loop order are still null when it is constructed.
     */
    public void setDimensions (int w, int h, int d) {
	this.width = w;
	this.height = h;
	this.depth = d;
	this.blocks = new Block[w][h][d];
	for (int i = 0; i < blocks.length; i++) {
	    for (int j = 0; j < blocks[i].length; j++) {
		for (int k = 0; k < blocks[i][j].length; k++) {
		    blocks[i][j][k] = new Block(i, j, k, blocks);
		}
	    }
	}
	createFaces();
    }

    /**
     * Returns a two-element array: an int[] of face indices and a double[] of the adjusted depths
     * in the same order, largest depth first. With no faces both arrays are empty.
     */
    public Object[] getFaceOrder () {
	// store face index and distance from origin
	int indecies[];
	if (faces.size() == 0) {
	    indecies = new int[0];
	    return new Object[] {indecies, new double[0]};
	}
	indecies = new int[getNFaces()];
	boolean outsides[] = new boolean[indecies.length];
	double depths[] = new double[getNFaces()];
	// Depths come from each face's getMinDepth; min and max are seeded from face 0 so the loop
	// below only widens them.
	double min = getFace(0).getMinDepth();
	double max = min;
	double maxdiff = 0;
	// find min and max val.
	for (int i = 0; i < depths.length; i++) {
	    ThreeDFace f = getFace(i);
	    depths[i] = f.getMinDepth();
	    if (depths[i] < min)
		min = depths[i];
	    else if (depths[i] > max)
		max = depths[i];
	    outsides[i] = f.outside;
	    indecies[i] = i;
	}
	// Shifting every inside face by the full depth range plus one puts it above every outside
	// face, since an inside depth becomes at least max + 1. For example outside depths 3 and 7 and
	// an inside depth 5 give diff 4, so the inside face becomes 10 and the order is 10, 7, 3.
	double diff = max-min;
	if (diff > maxdiff)
	    maxdiff = diff;
	for (int i = 0; i < depths.length; i++) {
	    if (!outsides[i]) depths[i] += maxdiff + 1;
	}
	// sort these values, largest first (insertion sort)
	for (int j = 1; j < depths.length; j++) {
	    // pick the next card
	    double tmp_d = depths[j];
	    int tmp_i = indecies[j];
	    // find place to insert.
	    int k = j;
	    // Shifts while the left neighbour is strictly smaller, so faces of equal depth keep their
	    // original index order; the break stops k at 1, as the next test would otherwise read
	    // depths[-1].
	    while (depths[k-1] < tmp_d) {
		// move up.
		depths[k] = depths[k-1];
		indecies[k] = indecies[k-1];
		k -= 1;
		if (k < 1) break;
	    }
	    //k then holds position to insert.
	    depths[k] = tmp_d;
	    indecies[k] = tmp_i;
	}
	return new Object[] {indecies, depths};
    }

    public int getNFaces () {
	return faces.size();
    }
    public ThreeDFace getFace (int index) {
	return (ThreeDFace) faces.elementAt(index);
    }

    /**
     * Floors each coordinate to the index of the block containing v, without clamping, so points
     * outside the prism give indices below 0 or at or above the size. UNIT*width/2 is integer
     * arithmetic but exact because UNIT is even; with width 3, xx is 30, x = -30 maps to 0 and x =
     * 29 maps to floor(59 / 20) = 2.
     */
    public ThreeDPoint physToLog (ThreeDPoint v) {
	//system logical coords are defined so that 0,0,0 corresponds to
	// bottom left front
	// physical coords 0,0,0 are the center of the prism
	double xx = UNIT*width/2;
	double yy = UNIT*height/2;
	double zz = UNIT*depth/2;

	double x = Math.floor((v.x + xx)/UNIT);
	double y = Math.floor((v.y + yy)/UNIT);
	double z = Math.floor((v.z + zz)/UNIT);

	return new ThreeDPoint(x, y, z);
    }

    /**
     * Inverse of physToLog for block corners: returns the minimum corner of block (x, y, z), and
     * an index equal to the size gives the far side of the prism; with width 3, x = 3 gives 60 -
     * 30 = 30.
     */
    public ThreeDPoint logToPhys (int x, int y, int z) {
	//system logical coords are defined so that 0,0,0 corresponds to
	// bottom left front
	// physical coords 0,0,0 are the center of the prism
	double xx = UNIT*width/2;
	double yy = UNIT*height/2;
	double zz = UNIT*depth/2;

	return new ThreeDPoint(x*UNIT-xx, y*UNIT-yy, z*UNIT-zz);
    }

    /**
     * Returns the indices of the block containing v as a ThreeDPoint of whole numbers, or null.
     * Indices are clamped into the grid first, so points beyond the prism snap to the nearest
     * boundary block. If that cell is removed one neighbouring cell is tried, and null comes back
     * when that one is removed too or when no neighbour is chosen.
     */
    public ThreeDPoint getBlock (ThreeDPoint v) {
	//system logical coords are defined so that 0,0,0 corresponds to
	// bottom left front
	// physical coords 0,0,0 are the center of the prism
	int x,y,z;
	double xx = UNIT*width/2;
	double yy = UNIT*height/2;
	double zz = UNIT*depth/2;

	// v is rescaled to block units so its whole part is the cell index and its fraction the
	// position inside the cell.
	v = new ThreeDPoint((v.x+xx)/UNIT, (v.y+yy)/UNIT, (v.z+zz)/UNIT);

	x = (int)Math.floor(v.x);
	y = (int)Math.floor(v.y);
	z = (int)Math.floor(v.z);

	x = Math.max(0, Math.min(x, width-1));
	y = Math.max(0, Math.min(y, height-1));
	z = Math.max(0, Math.min(z, depth-1));

	// make sure a "real" block is being pointed to.
	if (blocks[x][y][z] != null) {
	    return new ThreeDPoint(x, y, z);
	}

	//need to return another block.

	double xup = Math.ceil(v.x)-v.x;
	// Distances from v to the lower (down) and upper (up) cell boundary on each axis, taken from
	// the unclamped values; for a whole-number coordinate both are 0.
	double xdown = v.x-Math.floor(v.x);
	double yup = Math.ceil(v.y)-v.y;
	double ydown = v.y-Math.floor(v.y);
	double zup = Math.ceil(v.z)-v.z;
	double zdown = v.z-Math.floor(v.z);

	// A coordinate exactly on a lower boundary is handled first, stepping back one cell with x
	// checked before y before z; for v = (1.0, 0.3, 0.6) with block [1][0][0] removed, xdown is 0
	// so block [0][0][0] is tried. Otherwise the cascade below steps toward whichever of the six
	// boundaries is strictly nearest.
	if (xdown == 0) {
	    x -= 1;
	    x = Math.max(0, Math.min(x, width-1));
	}
	else if (ydown == 0) {
	    y -= 1;
	    y = Math.max(0, Math.min(y, height-1));
	}
	else if (zdown == 0) {
	    z -= 1;
	    z = Math.max(0, Math.min(z, depth-1));
	}
	// see if into any other block
	else if (xdown < xup && xdown < ydown && xdown < yup &&
		 xdown < zdown && xdown < zup) {
	    // Comparisons are strict, so when two distances tie for nearest no branch runs, the
	    // indices stay on the removed cell, and the method returns null.
	    x -= 1;
	    x = Math.max(0, Math.min(x, width-1));
	}
	else if (xup < xdown && xup < ydown && xup < yup &&
		 xup < zdown && xup < zup) {
	    x += 1;
	    x = Math.max(0, Math.min(x, width-1));
	}
	else if (ydown < xdown && ydown < xup && ydown < yup &&
		 ydown < zdown && ydown < zup) {
	    y -= 1;
	    y = Math.max(0, Math.min(y, height-1));
	}
	else if (yup < xdown && yup < xup && yup < ydown &&
		 yup < zdown && yup < zup) {
	    y += 1;
	    y = Math.max(0, Math.min(y, height-1));
	}
	else if (zdown < xdown && zdown < xup && zdown < ydown &&
		 zdown < yup && zdown < zup) {
	    z -= 1;
	    z = Math.max(0, Math.min(z, depth-1));
	}
	else if (zup < xdown && zup < xup && zup < ydown &&
		 zup < yup && zup < zdown) {
	    z += 1;
	    z = Math.max(0, Math.min(z, depth-1));
	}

	// make sure a "real" block is being pointed to.
	if (blocks[x][y][z] != null) {
	    return new ThreeDPoint(x, y, z);
	}

	return null;
    }

    /**
     * Rebuilds the face list from the current block grid; the companion to remove calls made with
     * refresh false.
     */
    public void refresh () {
	this.createFaces();
    }

    /**
     * Nulls one block and rebuilds faces only if refresh is true, so several removals can share
     * one later refresh(). Removing an already-removed block does nothing, not even a rebuild, and
     * indices outside the grid throw ArrayIndexOutOfBoundsException.
     */
    public void remove (int x, int y, int z, boolean refresh) {
	if (blocks[x][y][z] != null) {
	    blocks[x][y][z] = null;
	    if (refresh) this.createFaces();
	}
    }

    /**
     * Rebuilds faces in six passes, one per side direction (front, back, left, right, bottom,
     * top), each sweeping every layer of the grid along that side's axis. Within a layer, adjacent
     * lines of cells that each share one visibility throughout are merged into one rectangle
     * spanning the layer, and a mixed line is split into one face per run of visible cells. Only
     * faces on the prism's outer planes are marked outside.
     */
    private void createFaces () {
	this.faces = new Vector();

	// first set of faces is parallel to Z plane (vertical), front side
	for (int k = 0; k < depth; k ++) {
	    // Front pass: for each z layer k the columns i are scanned left to right, with set_start,
	    // first and in_set describing the open run of uniform columns. Example in a 3 by 2 layer
	    // where every front is visible except cell (1,1), which is null: column 0 opens a set,
	    // column 1 is mixed so the set closes as a face over x 0..1, column 1 yields a face over y
	    // 0..1 only, and column 2 opens a set closed after the loop over x 2..3, three faces in
	    // all.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[0][0][k] == null) first = false;
	    else first = blocks[0][0][k].isFrontVisible();
	    for (int i = 0; i < width; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[i][0][k] == null) other = false;
		else other = blocks[i][0][k].isFrontVisible();
		// does the whole column share one visibility?
		boolean base = other;
		// Null counts as not visible, so a removed cell can make a column mixed; the scan stops at
		// the first cell that differs from the bottom one.
		for (int j = 1; j < height; j++) {
		    if (blocks[i][j][k] == null) other = false;
		    else other = blocks[i][j][k].isFrontVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		// A mixed column cannot join a merged set: the open set, if visible, is closed ending at
		// this column, then the column is emitted run by run.
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { //@ point = true over +z
			// Full-height rectangle over columns set_start to i on the plane z = k; it counts as
			// outside only on layer 0, the front of the prism.
			ThreeDFace f = makeAFace(logToPhys(set_start, 0, k),
						logToPhys(i, 0, k),
						logToPhys(i, height, k),
						logToPhys(set_start, height, k),
						(k == 0));
			faces.addElement(f);
		    }
		    // ind marks where the current run of equal visibility began; a face over rows ind to j
		    // is emitted only when the ending run was visible.
		    int ind = 0;
		    if (blocks[i][0][k] == null) other = false;
		    else other = blocks[i][0][k].isFrontVisible();
		    first = other;
		    for (int j = 1; j < height; j++) {
			if (blocks[i][j][k] == null) other = false;
			else other = blocks[i][j][k].isFrontVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f = makeAFace(logToPhys(i, ind, k),
							logToPhys(i+1, ind, k),
							logToPhys(i+1, j, k),
							logToPhys(i, j, k),
							(k == 0));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			// The run still open when the column ends reaches the top, so it is closed at height.
			ThreeDFace f = makeAFace(logToPhys(i, ind, k),
						logToPhys(i+1, ind, k),
						logToPhys(i+1, height, k),
						logToPhys(i, height, k),
						(k == 0));
			faces.addElement(f);
		    }
		    // No set is open after a mixed column, so the next uniform column always starts a
		    // fresh one at its own index.
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[i][0][k] == null) other = false;
		    else other = blocks[i][0][k].isFrontVisible();
		    // A uniform column extends the open set when its visibility matches; otherwise, or
		    // when no set is open, the old set is closed if visible and a new one begins at i.
		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point true
			    ThreeDFace f = makeAFace(logToPhys(set_start, 0, k),
						logToPhys(i, 0, k),
						logToPhys(i, height, k),
						logToPhys(set_start, height, k),
						(k == 0));
			    faces.addElement(f);
			}
			//new set
			set_start = i;
			first = other;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		// Closes the last set, which always reaches the right edge of the layer, hence width
		// rather than i.
		ThreeDFace f = makeAFace(logToPhys(set_start, 0, k),
					 logToPhys(width, 0, k),
					 logToPhys(width, height, k),
					 logToPhys(set_start, height, k),
					 (k == 0));
		faces.addElement(f);
	    }
	}
	// opposite sets of faces are the ones parallel to Z at the back of each layer;
	for (int k = 0; k < depth; k ++) {
	    // Back pass: the same scan using isBackVisible, with faces on the plane z = k + 1 and
	    // outside only on the last layer. Corners are listed starting from the top row, the
	    // reverse rotation of the front pass.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[0][0][k] == null) first = false;
	    else first = blocks[0][0][k].isBackVisible();
	    for (int i = 0; i < width; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[i][0][k] == null) other = false;
		else other = blocks[i][0][k].isBackVisible();
		// does the whole column share one visibility?
		boolean base = other;
		for (int j = 1; j < height; j++) {
		    if (blocks[i][j][k] == null) other = false;
		    else other = blocks[i][j][k].isBackVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { //@ point = true over -z
			ThreeDFace f = makeAFace(logToPhys(set_start, height, k+1),
						logToPhys(i, height, k+1),
						logToPhys(i, 0, k+1),
						logToPhys(set_start, 0, k+1),
						(k == depth - 1));
			faces.addElement(f);
		    }
		    int ind = 0;
		    if (blocks[i][0][k] == null) other = false;
		    else other = blocks[i][0][k].isBackVisible();
		    first = other;
		    for (int j = 1; j < height; j++) {
			if (blocks[i][j][k] == null) other = false;
			else other = blocks[i][j][k].isBackVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f = makeAFace(logToPhys(i, j, k+1),
							logToPhys(i+1, j, k+1),
							logToPhys(i+1, ind, k+1),
							logToPhys(i, ind, k+1),
							(k == depth - 1));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			ThreeDFace f = makeAFace(logToPhys(i, height, k+1),
						logToPhys(i+1, height, k+1),
						logToPhys(i+1, ind, k+1),
						logToPhys(i, ind, k+1),
						(k == depth - 1));
			faces.addElement(f);
		    }
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[i][0][k] == null) other = false;
		    else other = blocks[i][0][k].isBackVisible();

		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point = true over -z
			    ThreeDFace f = makeAFace(logToPhys(set_start, height, k+1),
						logToPhys(i, height, k+1),
						logToPhys(i, 0, k+1),
						logToPhys(set_start, 0, k+1),
						(k == depth - 1));
			    faces.addElement(f);
			}
			//new set
			first = other;
			set_start = i;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		ThreeDFace f = makeAFace(logToPhys(set_start, height, k+1),
					 logToPhys(width, height, k+1),
					 logToPhys(width, 0, k+1),
					 logToPhys(set_start, 0, k+1),
					 (k == depth - 1));
		faces.addElement(f);
	    }
	}

	// faces parallel to x, on the left side of each layer
	for (int k = 0; k < width; k ++) {
	    // Left pass: slices k run along x and each slice is scanned by rows i over height, testing
	    // cells along depth; faces lie on the plane x = k and are outside only for k == 0.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[k][0][0] == null) first = false;
	    else first = blocks[k][0][0].isLeftVisible();
	    // i is declared outside the loop because the closing face after it uses i, which by then
	    // equals height, so the last set reaches the top of the slice.
	    int i;
	    for (i = 0; i < height; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[k][i][0] == null) other = false;
		else other = blocks[k][i][0].isLeftVisible();
		// does the whole row share one visibility?
		boolean base = other;
		for (int j = 1; j < depth; j++) {
		    if (blocks[k][i][j] == null) other = false;
		    else other = blocks[k][i][j].isLeftVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { //@ point = true off of left
			// Spans rows set_start to i across the full depth, with corners running from the top
			// row at the back down and then forward.
			ThreeDFace f = makeAFace(logToPhys(k, i, depth),
						logToPhys(k, set_start, depth),
						logToPhys(k, set_start, 0),
						logToPhys(k, i, 0),
						(k == 0));
			faces.addElement(f);
		    }
		    int ind = 0;
		    if (blocks[k][i][0] == null) other = false;
		    else other = blocks[k][i][0].isLeftVisible();
		    first = other;
		    for (int j = 1; j < depth; j++) {
			if (blocks[k][i][j] == null) other = false;
			else other = blocks[k][i][j].isLeftVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f = makeAFace(logToPhys(k, i+1, j),
							logToPhys(k, i, j),
							logToPhys(k, i, ind),
							logToPhys(k, i+1, ind),
							(k == 0));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			ThreeDFace f = makeAFace(logToPhys(k, i+1, depth),
						logToPhys(k, i, depth),
						logToPhys(k, i, ind),
						logToPhys(k, i+1, ind),
						(k == 0));
			faces.addElement(f);
		    }
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[k][i][0] == null) other = false;
		    else other = blocks[k][i][0].isLeftVisible();

		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point true
			    ThreeDFace f = makeAFace(logToPhys(k, i, depth),
						logToPhys(k, set_start, depth),
						logToPhys(k, set_start, 0),
						logToPhys(k, i, 0),
						(k == 0));
			    faces.addElement(f);
			}
			//new set
			set_start = i;
			first = other;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		ThreeDFace f = makeAFace(logToPhys(k, i, depth),
					 logToPhys(k, set_start, depth),
					 logToPhys(k, set_start, 0),
					 logToPhys(k, i, 0),
					 (k == 0));
		faces.addElement(f);
	    }
	}

	// faces parallel to x, on the right side of each layer
	for (int k = 0; k < width; k ++) {
	    // Right pass: mirrors the left pass with isRightVisible on the plane x = k + 1, outside
	    // only for the last slice, with corners listed from the front instead of the back.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[k][0][0] == null) first = false;
	    else first = blocks[k][0][0].isRightVisible();
	    int i;
	    for (i = 0; i < height; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[k][i][0] == null) other = false;
		else other = blocks[k][i][0].isRightVisible();
		// does the whole row share one visibility?
		boolean base = other;
		for (int j = 1; j < depth; j++) {
		    if (blocks[k][i][j] == null) other = false;
		    else other = blocks[k][i][j].isRightVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { //@ point = true off right
			ThreeDFace f = makeAFace(logToPhys(k+1, i, 0),
						logToPhys(k+1, set_start, 0),
						logToPhys(k+1, set_start, depth),
						logToPhys(k+1, i, depth),
						(k == width-1));
			faces.addElement(f);
		    }
		    int ind = 0;
		    if (blocks[k][i][0] == null) other = false;
		    else other = blocks[k][i][0].isRightVisible();
		    first = other;
		    for (int j = 1; j < depth; j++) {
			if (blocks[k][i][j] == null) other = false;
			else other = blocks[k][i][j].isRightVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f= makeAFace(logToPhys(k+1, i+1, ind),
							logToPhys(k+1, i, ind),
							logToPhys(k+1, i, j),
							logToPhys(k+1, i+1, j),
							(k == width - 1));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			ThreeDFace f = makeAFace(logToPhys(k+1, i+1, ind),
						logToPhys(k+1, i, ind),
						logToPhys(k+1, i, depth),
						logToPhys(k+1, i+1, depth),
						(k == width - 1));
			faces.addElement(f);
		    }
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[k][i][0] == null) other = false;
		    else other = blocks[k][i][0].isRightVisible();
		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point true
			    ThreeDFace f = makeAFace(logToPhys(k+1, i, 0),
						logToPhys(k+1, set_start, 0),
						logToPhys(k+1, set_start, depth),
						logToPhys(k+1, i, depth),
						(k == width - 1));
			    faces.addElement(f);
			}
			//new set
			first = other;
			set_start = i;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		ThreeDFace f = makeAFace(logToPhys(k+1, i, 0),
					 logToPhys(k+1, set_start, 0),
					 logToPhys(k+1, set_start, depth),
					 logToPhys(k+1, i, depth),
					 (k == width - 1));
		faces.addElement(f);
	    }
	}

	// faces parallel to y, on the bottom of each layer
	for (int k = 0; k < height; k ++) {
	    // Bottom pass: slices k run along y, columns i across width, cells along depth; faces lie
	    // on the plane y = k and are outside only for k == 0.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[0][k][0] == null) first = false;
	    else first = blocks[0][k][0].isBottomVisible();
	    int i;
	    for (i = 0; i < width; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[i][k][0] == null) other = false;
		else other = blocks[i][k][0].isBottomVisible();
		// does the whole row share one visibility?
		boolean base = other;
		for (int j = 1; j < depth; j++) {
		    if (blocks[i][k][j] == null) other = false;
		    else other = blocks[i][k][j].isBottomVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { // point = true over -y
			ThreeDFace f = makeAFace(logToPhys(set_start, k, depth),
						logToPhys(i, k, depth),
						logToPhys(i, k, 0),
						logToPhys(set_start, k, 0),
						(k == 0));
			faces.addElement(f);
		    }
		    int ind = 0;
		    if (blocks[i][k][0] == null) other = false;
		    else other = blocks[i][k][0].isBottomVisible();
		    first = other;
		    for (int j = 1; j < depth; j++) {
			if (blocks[i][k][j] == null) other = false;
			else other = blocks[i][k][j].isBottomVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f = makeAFace(logToPhys(i+1, k, j),
							logToPhys(i+1, k, ind),
							logToPhys(i, k, ind),
							logToPhys(i, k, j),
							(k == 0));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			ThreeDFace f = makeAFace(logToPhys(i+1, k, depth),
						logToPhys(i+1, k, ind),
						logToPhys(i, k, ind),
						logToPhys(i, k, depth),
						(k == 0));
			faces.addElement(f);
		    }
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[i][k][0] == null) other = false;
		    else other = blocks[i][k][0].isBottomVisible();
		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point true
			    ThreeDFace f = makeAFace(logToPhys(set_start, k, depth),
						logToPhys(i, k, depth),
						logToPhys(i, k, 0),
						logToPhys(set_start, k, 0),
						(k == 0));
			    faces.addElement(f);
			}
			//new set
			set_start = i;
			first = other;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		// i equals width after the loop, so this set reaches the right edge; unlike the front and
		// back passes it reuses i rather than writing width.
		ThreeDFace f = makeAFace(logToPhys(set_start, k, depth),
					 logToPhys(i, k, depth),
					 logToPhys(i, k, 0),
					 logToPhys(set_start, k, 0),
					 (k == 0));
		faces.addElement(f);
	    }
	}

	// faces for last set of planes.
	// parallel to y, on the top of each layer
	for (int k = 0; k < height; k ++) {
	    // Top pass: mirrors the bottom pass with isTopVisible on the plane y = k + 1, outside only
	    // for the highest slice, with corners listed from the front edge instead of the back.
	    boolean first = false;
	    boolean in_set = false;
	    int set_start = 0;
	    if (blocks[0][k][0] == null) first = false;
	    else first = blocks[0][k][0].isTopVisible();
	    int i;
	    for (i = 0; i < width; i ++) {
		boolean same = true;
		boolean other = false;
		if (blocks[i][k][0] == null) other = false;
		else other = blocks[i][k][0].isTopVisible();
		// does the whole row share one visibility?
		boolean base = other;
		for (int j = 1; j < depth; j++) {
		    if (blocks[i][k][j] == null) other = false;
		    else other = blocks[i][k][j].isTopVisible();
		    if (base != other) {
			same = false;
			break;
		    }
		}
		if (!same) {
		    // set up a face
		    if (in_set && first == true) { //@ point = true over +y
			ThreeDFace f = makeAFace(logToPhys(set_start, k+1, 0),
						logToPhys(i, k+1, 0),
						logToPhys(i, k+1, depth),
						logToPhys(set_start, k+1, depth),
						(k == height-1));
			faces.addElement(f);
		    }
		    int ind = 0;
		    if (blocks[i][k][0] == null) other = false;
		    else other = blocks[i][k][0].isTopVisible();
		    first = other;
		    for (int j = 1; j < depth; j++) {
			if (blocks[i][k][j] == null) other = false;
			else other = blocks[i][k][j].isTopVisible();
			if (first != other) {
			    //make face
			    if (first == true) {  //@ point true
				ThreeDFace f = makeAFace(logToPhys(i, k+1, j),
							logToPhys(i, k+1, ind),
							logToPhys(i+1, k+1, ind),
							logToPhys(i+1, k+1, j),
							(k == height-1));
				faces.addElement(f);
			    }
			    first = other;
			    ind = j;
			}
		    }
		    //last face
		    if (first == true) {  //@ point true
			ThreeDFace f = makeAFace(logToPhys(i, k+1, depth),
						logToPhys(i, k+1, ind),
						logToPhys(i+1, k+1, ind),
						logToPhys(i+1, k+1, depth),
						(k == height-1));
			faces.addElement(f);
		    }
		    set_start = i+1;
		    in_set = false;
		}
		else {
		    if (blocks[i][k][0] == null) other = false;
		    else other = blocks[i][k][0].isTopVisible();
		    if (!in_set || (first == true && other == false) ||
			(first == false && other == true)) {
			if (in_set && first == true) {  //@ point true
			    ThreeDFace f = makeAFace(logToPhys(set_start, k+1, 0),
						logToPhys(i, k+1, 0),
						logToPhys(i, k+1, depth),
						logToPhys(set_start, k+1, depth),
						(k == height - 1));
			    faces.addElement(f);
			}
			//new set
			first = other;
			set_start = i;
			in_set = true;
		    }
		}
	    }
	    if (in_set && first == true) {  //@ point true
		ThreeDFace f = makeAFace(logToPhys(set_start, k+1, 0),
					 logToPhys(i, k+1, 0),
					 logToPhys(i, k+1, depth),
					 logToPhys(set_start, k+1, depth),
					 (k == height - 1));
		faces.addElement(f);
	    }
	}
    }

    /**
     * Wraps four corners in a ThreeDFace with grid lines every UNIT. A to B and A to D must each
     * be axis-aligned, since one differing coordinate picks each direction; facesOutside is stored
     * in the face's outside flag, which getFaceOrder reads.
     */
    private ThreeDFace makeAFace (ThreeDPoint ptA, ThreeDPoint ptB,
				     ThreeDPoint ptC, ThreeDPoint ptD,
				     boolean facesOutside) {
	// generate grid
	Vector gridv = new Vector();
	ThreeDVector vector;

	// Unit step from A toward D along the first axis on which they differ, checked x, then y, then
	// z.
	if (ptA.x != ptD.x) {
	    vector = new ThreeDPoint( (ptA.x>ptD.x)?-1:1, 0, 0);
	}
	else if (ptA.y != ptD.y) {
	    vector = new ThreeDPoint( 0, (ptA.y>ptD.y)?-1:1, 0);
	}
	else { //ptA.z != ptD.z
	    vector = new ThreeDPoint(0, 0, (ptA.z>ptD.z)?-1:1);
	}
	int i = 1;
	// Adds lines parallel to AB at each whole step strictly between A and D, so the edges
	// themselves get none. For a 3 by 2 front face with A = (-30, -20) and D = (-30, 20), step 1
	// reaches y = 0 and step 2 reaches 20, which fails the strict test, so one line is added.
	while (ptA.plus(vector.times(i*UNIT)).dot(vector) <
	       ptD.dot(vector)) {
	    ThreeDLine newLine =
		new ThreeDLine(
		    (new ThreeDPoint(ptA.plus(vector.times(i*UNIT)))),
		    (new ThreeDPoint(ptB.plus(vector.times(i*UNIT)))) );
	    gridv.addElement(newLine);
	    i += 1;
	}

	// Second family, stepping from A toward B, with lines parallel to AD; for the same face with B
	// at x = 30 the steps reach -10 and 10, giving two lines and three in all.
	if (ptA.x != ptB.x) {
	    vector = new ThreeDPoint( (ptA.x>ptB.x)?-1:1, 0, 0);
	}
	else if (ptA.y != ptB.y) {
	    vector = new ThreeDPoint( 0, (ptA.y>ptB.y)?-1:1, 0);
	}
	else { //ptA.z != ptB.z
	    vector = new ThreeDPoint(0, 0, (ptA.z>ptB.z)?-1:1);
	}
	i = 1;
	while (ptA.plus(vector.times(i*UNIT)).dot(vector) <
	       ptB.dot(vector)) {
	    ThreeDLine newLine =
		new ThreeDLine(
		    (new ThreeDPoint(ptA.plus(vector.times(i*UNIT)))),
		    (new ThreeDPoint(ptD.plus(vector.times(i*UNIT)))) );
	    gridv.addElement(newLine);
	    i += 1;
	}
	ThreeDLine grid[] = new ThreeDLine[gridv.size()];
	gridv.copyInto(grid);
	ThreeDFace face
	    = new ThreeDFace(new ThreeDPolygon(ptA, ptB, ptC, ptD),
			     grid, UNIT, Color.black, true);
	// Set after construction; faces on inner layers get false here, which getFaceOrder uses to
	// move them ahead of outside faces.
	face.outside = facesOutside;
	return face;
    }

    public double getVolume () {
	// not valid
	return 0.0;
    }
    public double getSurfaceArea () {
	// not valid
	return 0.0;
    }


}
