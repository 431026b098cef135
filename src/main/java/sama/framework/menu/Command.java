/*
 * Pairs a command id with its caption, already encoded as glyph codes for the page's font.
 */
package sama.framework.menu;

/**
 * A command of a page: its id and its caption encoded for the page's font.
 */
public class Command {

	private final int id;
	public final short[] caption;

	public Command(int id, short[] caption) {
		this.id = id;
		this.caption = caption;
	}

	/**
	 * The id lets the page tell which command was chosen; the caption is only for display.
	 */
	public int getID() {
		return id;
	}
}
