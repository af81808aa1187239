/*
 * Checks ImManip's flips, rotations, transparency and inversion on a 3 by 2 image whose pixels
 * hold 1 to 6, grabbing the results back as RGB arrays.
 */
package org.peltara.util11;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import org.junit.Test;

public class ImManipTest {
	/**
	 * The canvas serves both to create images and as their observer.
	 */
	private static final Canvas C = new Canvas();

	/** 3 wide, 2 high: pixel values 1 2 3 / 4 5 6, opaque. */
	private static Image image() {
		// Pixel i holds i + 1 in its low bits with full alpha, so each value marks its source
		// position.
		int[] p = new int[6];
		for (int i = 0; i < 6; i++) p[i] = 0xff000000 | (i + 1);
		return C.createImage(new MemoryImageSource(3, 2, p, 0, 3));
	}

	private static int[] pixels(Image im) throws InterruptedException {
		// Grabs the whole image in default RGB, then masks off alpha so only the marker values
		// remain.
		PixelGrabber pg = new PixelGrabber(im, 0, 0, -1, -1, true);
		pg.grabPixels();
		int[] p = (int[]) pg.getPixels();
		for (int i = 0; i < p.length; i++) p[i] &= 0xffffff;
		assertEquals(6, p.length);
		return p;
	}

	@Test
	public void flipsAndRotations() throws Exception {
		// rotate90 turns clockwise: the new 2-wide first row is the first column read upward, 4
		// then 1; rotate270 turns the other way, giving 3 then 6.
		assertArrayEquals(new int[] {3, 2, 1, 6, 5, 4}, pixels(ImManip.flipHorizontal(image(), C)));
		assertArrayEquals(new int[] {4, 5, 6, 1, 2, 3}, pixels(ImManip.flipVertical(image(), C)));
		Image r90 = ImManip.rotate90(image(), C);
		assertEquals(2, r90.getWidth(C));
		assertArrayEquals(new int[] {4, 1, 5, 2, 6, 3}, pixels(r90));
		assertArrayEquals(new int[] {6, 5, 4, 3, 2, 1}, pixels(ImManip.rotate180(image(), C)));
		assertArrayEquals(new int[] {3, 6, 2, 5, 1, 4}, pixels(ImManip.rotate270(image(), C)));
	}

	@Test
	public void transparentColourAndInversion() throws Exception {
		// Only the pixel matching colour (0,0,2), the value 2, loses its alpha; inversion
		// complements the RGB bits, 1 becoming 0xfffffe and 6 becoming 0xfffff9.
		PixelGrabber pg = new PixelGrabber(ImManip.makeTransparent(image(), C, new Color(0, 0, 2)), 0, 0, -1, -1, true);
		pg.grabPixels();
		int[] p = (int[]) pg.getPixels();
		assertEquals(0, p[1] >>> 24);
		assertEquals(0xff, p[0] >>> 24);
		int[] inv = pixels(ImManip.invert(image(), C));
		assertEquals(0xfffffe, inv[0]);
		assertEquals(0xfffff9, inv[5]);
	}
}
