/*
 * Text view that turns on text selection in both constructors, so inflated and coded instances
 * behave the same.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view whose text the user can select.
 */
public class SelectableTextView extends TextView {

	public SelectableTextView(Context context) {
		super(context);
		setTextIsSelectable(true);
	}

	public SelectableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextIsSelectable(true);
	}
}
