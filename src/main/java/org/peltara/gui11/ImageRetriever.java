package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Loads the images synchronously. The constructor blocks in waitForAll before calling init2.
 */
public class ImageRetriever extends Canvas {
	// loader that receives the images once they are loaded
	ImageLoader main;

	int num_files, files_loaded;

	// media tracker to monitor image loading progress
	MediaTracker imageTracker;

	// array of images
	Image[] images;

	public ImageRetriever(String image_file_names[], ImageLoader parent) {
		num_files = image_file_names.length;
		images = new Image[num_files];
		main = parent;
		// Create a media tracker to track load progress
		imageTracker = new MediaTracker(this);

		// load specified images
		try {
			for (int cnt = 0; cnt < num_files; cnt++) {
				images[cnt] = main.getImage(main.getDocumentBase(), image_file_names[cnt]);
				imageTracker.addImage(images[cnt], cnt);
			}
			imageTracker.waitForAll();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		} catch (Exception fnf) {
			System.out.println("Uh-oh. " + fnf.getMessage());
			fnf.printStackTrace();
		}
		// Reached even after an exception, so init2 may get images that are not loaded or entries
		// that are still null.
		main.init2(images);
	}
}
