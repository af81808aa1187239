/*
 * Returns transformed copies of an AWT image: mirrors, quarter-turn rotations, colour-keyed
 * transparency and colour inversion. Each method reads the size once through the observer and
 * copies the pixels into an int array with PixelGrabber. It then writes each pixel to its new
 * place or value in a second array and builds a fresh image from that array through
 * MemoryImageSource. AWT reports -1 for a size that is still unknown, so the image should be fully
 * loaded before any of these calls.
 */
package org.peltara.util11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

public class ImManip {

    public static Image flipHorizontal(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        // Offset 0 and scansize width put pixel (x, y) at pixels[y * width + x]. Every loop below
        // indexes by this row-major layout.
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                // Column j moves to column width - j - 1 in the same row. With width 4, column 0
                // becomes 3 and column 3 becomes 0.
                temp[i * width + (width - j - 1)] = pixels[i * width + j];
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(width, height, temp, 0, width));
    }

    public static Image flipVertical(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                // Row i moves to row height - 1 - i, and columns stay where they are.
                temp[(height - 1 - i) * width + j] = pixels[i * width + j];
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(width, height, temp, 0, width));
    }

    public static Image rotate90(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                // The result is height wide and width tall, so its row stride is height. Source (x
                // = j, y = i) lands in row j, column height - 1 - i, which is a clockwise quarter
                // turn. With height 2, source row 0 becomes the right-hand column 1.
                temp[j * height + (height - 1 - i)] = pixels[i * width + j];
            }
        }

        // Width and height are swapped, and the scansize is height, to match the rotated layout
        // built above.
        return new java.awt.Canvas().createImage(new MemoryImageSource(height, width, temp, 0, height));
    }

    public static Image rotate180(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                // Mirroring both the row and the column is the same as a horizontal flip followed
                // by a vertical one.
                temp[(height - 1 - i) * width + (width - 1 - j)] = pixels[i * width + j];
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(width, height, temp, 0, width));
    }

    public static Image rotate270(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                // Source (x = j, y = i) lands in row width - 1 - j, column i, which is a
                // counter-clockwise quarter turn. The top-left pixel ends at the bottom-left.
                temp[(width - 1 - j) * height + i] = pixels[i * width + j];
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(height, width, temp, 0, height));
    }

    public static Image makeTransparent(Image im, ImageObserver observer, Color c) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;
        // The cast requires the grabber to report a DirectColorModel. A model of another kind
        // makes it throw ClassCastException.
        DirectColorModel dc = (DirectColorModel) pg.getColorModel();
        int alphaMask = dc.getAlphaMask();
        // getRGB includes the alpha byte, so only pixels equal in both colour and alpha are
        // cleared. An opaque red 0xFFFF0000 does not match a half-transparent red pixel.
        int clr = c.getRGB();

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                if (pixels[i * width + j] == clr) {
                    // Clearing the alpha bits keeps the RGB value but makes the pixel fully
                    // transparent.
                    temp[i * width + j] = pixels[i * width + j] & (~alphaMask);
                } else {
                    temp[i * width + j] = pixels[i * width + j];
                }
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(width, height, temp, 0, width));
    }

    public static Image invert(Image im, ImageObserver observer) {
        int height = im.getHeight(observer);
        int width = im.getWidth(observer);
        int[] pixels = new int[height * width];
        int[] temp = new int[height * width];
        PixelGrabber pg = new PixelGrabber(im, 0, 0, width, height, pixels, 0, width);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {
            System.out.println("interupted");
        }
        int i, j;
        // XOR with 0x00ffffff turns each red, green and blue byte v into 255 - v and leaves alpha
        // alone. For example, 0xFF102030 becomes 0xFFEFDFCF.
        int clr = 0x00ffffff;

        for (i = 0; i < height; i++) {
            for (j = 0; j < width; j++) {
                temp[i * width + j] = pixels[i * width + j] ^= clr;
            }
        }

        return new java.awt.Canvas().createImage(new MemoryImageSource(width, height, temp, 0, width));
    }
}
