/*
 * Implemented by the form's radio group, spinner and text box; a value is always read as text.
 */
package exir.pageManager;

/**
 * A view of a page that the engine finds by name and reads or writes as a value.
 */
public interface ViewChild {

	String getName();

	String getValue();

	void setValue(Object value);
}
