/*
 * Holds a page's soft-key commands in two lists, left and right, each empty until commands are
 * added.
 */
package sama.framework.menu;

import java.util.Vector;

/**
 * The commands of a page: those on its left and those on its right soft key.
 */
public class ActionBar {

	public Vector<Command> leftMenu = new Vector<Command>();
	public Vector<Command> rightMenu = new Vector<Command>();
}
