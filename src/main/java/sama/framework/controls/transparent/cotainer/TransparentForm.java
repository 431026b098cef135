/*
 * Keeps a form page's fields in the order they are added; `addElement` appends to the same public
 * Vector that readers walk.
 */
package sama.framework.controls.transparent.cotainer;

import java.util.Vector;

/**
 * The fields of a J2ME form page, in order.
 */
public class TransparentForm {

	public final Vector<Object> elements = new Vector<Object>();

	public void addElement(Object element) {
		elements.addElement(element);
	}
}
