package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menus for applets run as applications. The applet, an ActionListener, gets the menu's events
 * and hands each to processExitEvent first.
 */
public class MenuCreator {
	private static MenuItem exitItem;

	public static MenuBar createOnlyExitMenu(Applet applet) {
		MenuBar menuBar = new MenuBar();
		Menu file = new Menu("File");
		exitItem = new MenuItem("Exit");
		exitItem.addActionListener((ActionListener)applet);
		file.add(exitItem);
		menuBar.add(file);
		return menuBar;
	}

	/**
	 * Ends the program when the event comes from the Exit item; returns false for any other event.
	 */
	public static boolean processExitEvent(ActionEvent evt) {
		if (exitItem == null || evt.getSource() != exitItem)
			return false;
		System.exit(0);
		return true;
	}
}
