package org.peltara.gui11;

import java.awt.Image;
import java.net.URL;

/**
 * Loads named images for ImageRetriever and ImageLoadMonitor and takes them once loaded.
 */
public interface ImageLoader {
	public Image getImage(URL base, String name);

	public URL getDocumentBase();

	/** Receives the images, in the order of their names. */
	public void init2(Image[] images);
}
