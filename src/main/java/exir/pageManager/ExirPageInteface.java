/*
 * Lets holders read and set the tapped position, reach the page's holder and rebuild the page.
 */
package exir.pageManager;

/**
 * What the engine asks of a page activity.
 */
public interface ExirPageInteface {

	int getMenuCommandSelectedValue();

	void setMenuCommandSelectedValue(int value);

	ExirPageHolder getPageHolder();

	void reset();
}
