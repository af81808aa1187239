/*
 * Checks vector arithmetic, matrix transforms and their inverses, perspective projection, polygon
 * facing and draw modes, and the prism shapes by drawing into 200 by 200 images and counting
 * pixels of one colour. Points act as row vectors multiplied on the left of a 4 by 4 matrix, so in
 * a.combine(b) the transform a is applied first. The deformable prism's face list changes with
 * remove and refresh, and getFaceOrder gives a back-to-front drawing order.
 */
package org.peltara.threed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ThreeDTest {
	/**
	 * One viewport shared by every projection and drawing check.
	 */
	private static final ThreeDViewport VP = new ThreeDViewport(new Dimension(200, 200));
	/** A quarter turn about z: (1, 0, 0) goes to (0, 1, 0). */
	private static final Transformation TURN = new Transformation(new double[][] {
			{0, 1, 0, 0}, {-1, 0, 0, 0}, {0, 0, 1, 0}, {0, 0, 0, 1}});

	/**
	 * Compares each coordinate within 1e-9.
	 */
	private static void assertPoint(double x, double y, double z, ThreeDVector p) {
		assertEquals(x, p.x, 1e-9);
		assertEquals(y, p.y, 1e-9);
		assertEquals(z, p.z, 1e-9);
	}

	/**
	 * Counts pixels whose RGB equals the colour exactly; on a TYPE_INT_RGB image both sides carry
	 * full alpha.
	 */
	private static int count(BufferedImage im, Color c) {
		int n = 0;
		for (int x = 0; x < im.getWidth(); x++)
			for (int y = 0; y < im.getHeight(); y++)
				if (im.getRGB(x, y) == c.getRGB()) n++;
		return n;
	}

	/**
	 * Draws on white in colour c; edges drawn in black show up separately when counted.
	 */
	private static BufferedImage draw(ThreeDObject o, Color c) {
		BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		g.setColor(c);
		o.draw(g, VP);
		return im;
	}

	@Test
	public void vectorsAndPoints() {
		// (1,2,3)×(4,5,6) = (2*6-3*5, 3*4-1*6, 1*5-2*4) = (-3, 6, -3); the two-point constructor
		// gives b minus a.
		ThreeDVector a = new ThreeDVector(1, 2, 3), b = new ThreeDVector(4, 5, 6);
		assertPoint(5, 7, 9, a.plus(b));
		assertPoint(3, 3, 3, b.minus(a));
		assertEquals(32, a.dot(b), 0);
		assertPoint(-3, 6, -3, a.cross(b));
		assertEquals(5, new ThreeDVector(3, 4, 0).magnitude(), 0);
		assertPoint(0.6, 0.8, 0, new ThreeDVector(3, 4, 0).normalize());
		assertPoint(3, 3, 3, new ThreeDVector(a, b));
	}

	@Test
	public void transformAndUntransform() {
		// Row-vector product: (2,3,4) turned is 2*(0,1,0) + 3*(-1,0,0) + 4*(0,0,1) = (-3,2,4), and
		// adding (5,0,2) gives (2,2,6).
		ThreeDPoint p = new ThreeDPoint(1, 0, 0);
		ThreeDPoint turned = (ThreeDPoint)p.transform(TURN);
		assertPoint(0, 1, 0, turned);
		assertPoint(1, 0, 0, turned.untransform(TURN));
		Transformation both = TURN.combine(new Translation(5, 0, 2));
		ThreeDPoint q = new ThreeDPoint(2, 3, 4);
		ThreeDPoint moved = (ThreeDPoint)q.transform(both);
		assertPoint(2, 2, 6, moved);
		assertPoint(2, 3, 4, moved.untransform(both));
		// Untransforming by the scale divides each axis: (2/2, 3/3, 4/4) = (1,1,1); a singular
		// all-zero matrix has no inverse, so the result is null.
		Transformation scale = new Transformation(new double[][] {{2, 0, 0, 0}, {0, 3, 0, 0}, {0, 0, 4, 0}, {0, 0, 0, 1}});
		assertPoint(1, 1, 1, new ThreeDPoint(2, 3, 4).untransform(scale));
		assertNull(q.untransform(new Transformation(new double[4][4])));
	}

	@Test
	public void composeAndMove() {
		// Translations combine by adding: (1,2,3) + (4,0,0) = (5,2,3).
		Transformation t = new Translation(1, 2, 3).combine(new Translation(4, 0, 0));
		assertPoint(5, 2, 3, (ThreeDPoint)new ThreeDPoint(0, 0, 0).transform(t));
		// turn first, then move
		assertPoint(5, 1, 0, (ThreeDPoint)new ThreeDPoint(1, 0, 0).transform(TURN.combine(new Translation(5, 0, 0))));
		// move first, then turn
		assertPoint(0, 6, 0, (ThreeDPoint)new ThreeDPoint(1, 0, 0).transform(new Translation(5, 0, 0).combine(TURN)));
		// A 3 by 3 array does not come back as the zeros passed: entry [0][0] reads 1.
		assertEquals(1, new Transformation(new double[3][3]).getMatrix()[0][0], 0);
	}

	@Test
	public void projectionAndPolygons() {
		// Centre is (100,100); 100 units along x become 75 pixels at z = 0 but 50 pixels at z =
		// 200, and positive y goes up the screen.
		java.awt.Point p = new ThreeDPoint(100, 0, 0).flatten(VP);
		assertEquals(175, p.x);
		assertEquals(100, p.y);
		assertEquals(new java.awt.Point(150, 50), new ThreeDPoint(100, 100, 200).flatten(VP));
		// Reversing vertex order flips the normal; for b, a, c it is (a-b)×(c-b) =
		// (-100,0,0)×(-50,100,0) = (0,0,-10000), not scaled to unit length, and that polygon faces
		// the viewer.
		ThreeDPoint a = new ThreeDPoint(-50, -50, 0), b = new ThreeDPoint(50, -50, 0), c = new ThreeDPoint(0, 50, 0);
		ThreeDPolygon away = new ThreeDPolygon(a, b, c);
		ThreeDPolygon facing = new ThreeDPolygon(b, a, c);
		assertTrue(facing.isFacing(VP));
		assertFalse(away.isFacing(VP));
		assertPoint(0, 0, -10000, facing.normalize());
		// A facing polygon fills over 1000 pixels and a back-facing one draws nothing, unless
		// DRAW_ALWAYS_SOLID forces the same fill; wireframe draws fewer than a quarter of the
		// solid pixels, and mode 7 is rejected.
		int solid = count(draw(facing, Color.red), Color.red);
		assertTrue(solid > 1000);
		assertEquals(0, count(draw(away, Color.red), Color.red));
		away.setDrawMode(ThreeDPolygon.DRAW_ALWAYS_SOLID);
		assertEquals(solid, count(draw(away, Color.red), Color.red));
		facing.setDrawMode(ThreeDPolygon.DRAW_FACING_WIREFRAME);
		int wire = count(draw(facing, Color.red), Color.red);
		assertTrue(wire > 0 && wire < solid / 4);
		try {
			facing.setDrawMode(7);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void triangularPrism() {
		// Volumes and areas match an isosceles triangle of base 6 and height 4 with sides 5: 12*10
		// = 120, and 2*12 + (6+5+5)*10 = 184.
		TriangularPrism prism = new TriangularPrism(6, 4, 10);
		assertEquals(120, prism.getVolume(), 0);
		assertEquals(184, prism.getSurfaceArea(), 0);
		assertEquals(5, prism.getFaces().length);
		assertEquals(0, prism.getDepth(), 1e-9);
		// transform returns a new prism; the original keeps depth 0.
		TriangularPrism moved = (TriangularPrism)prism.transform(new Translation(0, 0, 50));
		assertEquals(50, moved.getDepth(), 1e-9);
		assertEquals(0, prism.getDepth(), 1e-9);
		assertEquals(-50, moved.getFaces()[0].getMinDepth(), 1e-9);
		// The turned prism fills over 2000 pixels in the set colour and also draws black edges.
		BufferedImage im = draw(prism.transform(TURN), Color.orange);
		int shown = count(im, Color.orange);
		assertTrue(shown > 2000);
		assertTrue(count(im, Color.black) > 100);
	}

	@Test
	public void deformablePrismFacesAfterRemovals() throws Exception {
		// A 3 by 2 by 2 prism starts with six outside faces; removing the corner block (2,1,0)
		// exposes three inner faces and brings the total to 12, and removing it again changes
		// nothing.
		DeformableRectangularPrism d = new DeformableRectangularPrism(3, 2, 2);
		assertEquals(6, d.getNFaces());
		for (int i = 0; i < 6; i++) assertTrue(d.getFace(i).outside);
		d.remove(2, 1, 0, true);
		int inner = 0;
		for (int i = 0; i < d.getNFaces(); i++) if (!d.getFace(i).outside) inner++;
		assertEquals(3, inner);
		assertEquals(12, d.getNFaces());
		d.remove(2, 1, 0, true);
		assertEquals(12, d.getNFaces());
		// getFaceOrder returns face indices and their keys with keys non-increasing; the three
		// inner faces come first.
		Object[] order = d.getFaceOrder();
		int[] idx = (int[])order[0];
		double[] keys = (double[])order[1];
		assertEquals(12, idx.length);
		for (int i = 0; i < 3; i++) assertFalse(d.getFace(idx[i]).outside);
		for (int i = 1; i < keys.length; i++) assertTrue(keys[i - 1] >= keys[i]);
		// With false the removal does not rebuild the faces; refresh does, and the count grows
		// past 12.
		d.remove(1, 1, 1, false);
		assertEquals(12, d.getNFaces());
		d.refresh();
		assertTrue(d.getNFaces() > 12);
		try {
			new DeformableRectangularPrism(1, 2, 2);
			fail();
		} catch (Exception e) {
		}
	}

	@Test
	public void deformablePrismBlocksCoordinatesAndCopies() throws Exception {
		// Logical units are 20 apart and centred on the origin: (25,5,-15) is ((25+30)/20,
		// (5+20)/20, (-15+20)/20) = (2.75,1.25,0.25), which floors to block (2,1,0); a point far
		// outside gives block (0,0,0).
		DeformableRectangularPrism d = new DeformableRectangularPrism(3, 2, 2);
		assertPoint(-30, -20, -20, d.logToPhys(0, 0, 0));
		assertPoint(30, 20, 20, d.logToPhys(3, 2, 2));
		assertPoint(2, 1, 0, d.physToLog(new ThreeDPoint(25, 5, -15)));
		assertPoint(2, 1, 0, d.getBlock(new ThreeDPoint(25, 5, -15)));
		assertPoint(0, 0, 0, d.getBlock(new ThreeDPoint(-100, -100, -100)));
		// After the removal, a point just above y = 1 in the empty block gives the block below it,
		// (2,0,0), while a point deeper in the empty block gives null.
		d.remove(2, 1, 0, true);
		assertPoint(2, 0, 0, d.getBlock(new ThreeDPoint(25, 1, -15)));
		assertNull(d.getBlock(new ThreeDPoint(20, 10, -10)));
		// The moved copy keeps face order and outside flags, with every minimum depth raised by
		// 100.
		DeformableRectangularPrism moved = d.transform(new Translation(0, 0, 100));
		assertEquals(d.getNFaces(), moved.getNFaces());
		for (int i = 0; i < d.getNFaces(); i++) {
			assertEquals(d.getFace(i).getMinDepth() + 100, moved.getFace(i).getMinDepth(), 1e-9);
			assertEquals(d.getFace(i).outside, moved.getFace(i).outside);
		}
		BufferedImage im = draw(moved.getFace(0), Color.cyan);
		assertTrue(count(im, Color.cyan) > 100);
		assertTrue(count(im, Color.black) > 50);
	}

	/** The faces in getFaceOrder's order: inner faces red, outside face i in blue 100 + i. */
	private static BufferedImage drawInOrder(DeformableRectangularPrism d) {
		// Faces are drawn in getFaceOrder's order, so later faces paint over earlier ones and the
		// colour identifies each face.
		BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 200, 200);
		for (int i : (int[])d.getFaceOrder()[0]) {
			g.setColor(d.getFace(i).outside ? new Color(0, 0, 100 + i) : Color.red);
			d.getFace(i).draw(g, VP);
		}
		return im;
	}

	@Test
	public void deformablePrismShowsItsNearSidesAndTheHole() throws Exception {
		// Turned, tilted and pushed 100 along z, the whole prism shows only the last three faces
		// in drawing order, each over 100 pixels, and the three earlier faces are covered; with
		// the corner (2,2,0) cut, inner faces show in red.
		double c = Math.cos(0.5), s = Math.sin(0.5);
		// tilted about x and turned about y: the front, top and right sides face the viewer
		Transformation view = new Transformation(new double[][] {
				{c, 0, -s, 0}, {0, 1, 0, 0}, {s, 0, c, 0}, {0, 0, 0, 1}}).combine(new Transformation(new double[][] {
				{1, 0, 0, 0}, {0, c, -s, 0}, {0, s, c, 0}, {0, 0, 0, 1}})).combine(new Translation(0, 0, 100));
		DeformableRectangularPrism whole = new DeformableRectangularPrism(3, 3, 3).transform(view);
		BufferedImage im = drawInOrder(whole);
		int[] order = (int[])whole.getFaceOrder()[0];
		for (int i = 0; i < 6; i++)
			assertEquals("face " + order[i], i >= 3, count(im, new Color(0, 0, 100 + order[i])) > 100);
		DeformableRectangularPrism cut = new DeformableRectangularPrism(3, 3, 3);
		cut.remove(2, 2, 0, true);
		assertTrue(count(drawInOrder(cut.transform(view)), Color.red) > 100);
	}
}
