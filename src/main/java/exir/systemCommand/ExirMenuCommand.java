/*
 * Ties a command node's id and caption to the page holder that runs it, so using the entry calls
 * back into that page.
 */
package exir.systemCommand;

import exir.pageManager.ExirPageHolder;
import exir.xml.XmlNode;

/**
 * A command of a page that its master page shows in its own frame (not in the options menu).
 */
public class ExirMenuCommand {

	public final int id;
	public final String caption;
	private final ExirPageHolder holder;

	public ExirMenuCommand(XmlNode command, ExirPageHolder holder) {
		// The id is read with variables resolved in the holder's scope and must come out numeric,
		// or Integer.parseInt throws.
		this.id = Integer.parseInt(command.getAttribute(holder, "id"));
		String c = command.getAttribute(holder, "caption");
		this.caption = c == null ? "" : c;
		this.holder = holder;
	}

	/**
	 * Runs the command on its page.
	 */
	public void run() {
		holder.doCommand(id);
	}
}
