package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

/**
 * Shows a progress bar while a MediaTracker loads the images, then hands them to ImageLoader.init2
 * from the polling thread.
 */
public class ImageLoadMonitor extends Canvas implements Runnable {
    // loader that receives the images once they are loaded
    ImageLoader main;
    static int BARWIDTH = 200;
    int num_files, files_loaded;
    // progress bar x offset
    int progress_bar_x;
    // thread polling the load progress
    private volatile Thread runner;
    // media tracker to monitor image loading progress
    MediaTracker imageTracker;
    Font origfont;
    FontMetrics fm;
    // blank image
    Image img;
    // array of images
    Image[] images;
    // graphics buffer
    Graphics buf;

    public ImageLoadMonitor(String image_file_names[], 
                            Image blank_img,
                            ImageLoader parent) {
        num_files = image_file_names.length;
        images = new Image[num_files];
        img = blank_img;
        main = parent;
        // Create a media tracker to track load progress
        imageTracker = new MediaTracker(this);

        // The canvas takes the blank image's size, and all drawing goes into that image. getWidth
        // returns -1 while the size is unknown, so the blank image must already be loaded.
        setSize(img.getWidth(this), img.getHeight(this));

        // Centres the bar: a canvas 300 wide gives x = 50.
        progress_bar_x = (getSize().width - BARWIDTH) / 2;

        int cnt;
        // load specified images
        for (cnt = 0; cnt < num_files; cnt++) {
            images[cnt] = main.getImage(main.getDocumentBase(), 
                                        image_file_names[cnt]);
            // The tracker ID equals the array index, so update_status can poll each image by its
            // index.
            imageTracker.addImage(images[cnt], cnt);
        }

        initGrafBuf();
        start();
    }

    void initGrafBuf() {
        // initialize buffering stuff
        buf = img.getGraphics();
        origfont = buf.getFont();
        fm = buf.getFontMetrics();
    }

    public void run() {
        // checkID counts an image once it has finished, errored or been aborted, so failed images
        // do not keep this loop running. stop() ends it early, and a later start() polls again.
        Thread me = Thread.currentThread();
        while (files_loaded != num_files && runner == me) {
            update_status();
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
            }
            repaint();
        }
        if (runner != me) return;
        // then tell item to go on with init
        main.init2(images);
        // Called from the runner itself, stop only clears runner and skips the join.
        stop();
    }

    void update_status() {
        int cnt;
        int files = 0;

        for (cnt = 0; cnt < num_files; cnt++) {
            // Passing true also starts loading any image that has not started yet.
            if (imageTracker.checkID(cnt, true))
                files++;
        }
        files_loaded = files;
    }

    public void paint(Graphics g) {
        String progress;
        // clear the background
        buf.setColor(getBackground());
        buf.fillRect(0, 0, getSize().width, getSize().height);
        // set font
        buf.setFont(origfont);
        // draw "loading" message
        buf.setColor(Color.black);

        buf.drawString("Please Wait, Loading Images...", 
                       (getSize().width - 
                        fm.stringWidth("Please Wait, Loading Images..."))/2,
                       40);
        // draw progress bar
        double percent_loaded = (double) files_loaded / (double) num_files;
        // For example, 3 of 4 images gives 0.75, which is a bar 150 pixels long.
        int length_bar = (int) (BARWIDTH * percent_loaded);
        // fill with color
        buf.setColor(new Color(140, 140, 250));
        buf.fillRect(progress_bar_x, 50, length_bar,19);
        // draw outline
        buf.setColor(Color.black);
        buf.drawRect(progress_bar_x, 49, BARWIDTH, 20);
        // draw progress string
        buf.setFont(new Font(g.getFont().getName(), Font.BOLD, 14));
        progress = new String("");
        // After every image is done, "Initializing..." replaces the percentage until init2
        // finishes.
        if (percent_loaded < 1.0) {
            progress = new String((int) (percent_loaded * 100) + "%");
        } else {
            progress = new String("Initializing...");
        }
        buf.drawString(progress, 
                       (getSize().width - 
                        buf.getFontMetrics().stringWidth(progress))/ 2, 65);
        // draw it on the graphical context
        g.drawImage(img, 0, 0, this);
    }

    /**
     * Skips the default background clear. paint redraws the whole buffer anyway, and this avoids
     * flicker.
     */
    public void update(Graphics g) {
        // paint without clearing the background first
        paint(g);
    }

    // main thread routines
    public void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Clears runner first so that start can create a new thread. Waits at most one second for the
     * old thread.
     */
    public void stop() {
        if (runner != null) {
            Thread t = runner;
            runner = null;
            if (t != null && t != Thread.currentThread()) {
                try {
                    t.interrupt();
                    t.join(1000);
                } catch (InterruptedException x) {
                }
            }
        }
    }
}
