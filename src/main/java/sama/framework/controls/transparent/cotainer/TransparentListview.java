/*
 * Keeps a list page's rows in the order they are added; `addElement` appends to the public `items`
 * Vector that readers walk from the first row.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;

/**
 * The rows of a J2ME list page, in order.
 */
public class TransparentListview {

	public final Vector<ListViewItem> items = new Vector<ListViewItem>();

	public void addElement(ListViewItem item) {
		items.addElement(item);
	}
}
