/*
 * Adapts Android's selection listener so that a subclass writes only onItemSelected(int), which
 * receives the adapter position from the four-argument callback.
 */
package exir.pageManager;

import android.view.View;
import android.widget.AdapterView;

/**
 * A selection listener that needs only the chosen position.
 */
public abstract class OnItemSelectedSimple implements AdapterView.OnItemSelectedListener {

	public abstract void onItemSelected(int index);

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		onItemSelected(position);
	}

	/**
	 * Left empty, so a cleared selection never reaches the subclass.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
