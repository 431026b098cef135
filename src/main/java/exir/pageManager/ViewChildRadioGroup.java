/*
 * Radio-button form field that the engine finds by its view tag; its value is the id of the
 * checked button, and it keeps a caption and a required flag for other code to read.
 */
package exir.pageManager;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;

/**
 * A combo box of a form shown as radio buttons; each button's id is its item's id.
 */
public class ViewChildRadioGroup extends RadioGroup implements ViewChild {

	private String caption = "";
	private boolean required;

	public ViewChildRadioGroup(Context context) {
		super(context);
	}

	public String getName() {
		return getTag() == null ? null : getTag().toString();
	}

	/**
	 * The id of the checked item, or -1.
	 */
	public int getSelectedItemId() {
		return getCheckedRadioButtonId();
	}

	public String getValue() {
		// With no button checked this gives the text "-1".
		return String.valueOf(getCheckedRadioButtonId());
	}

	public void setValue(Object value) {
		// The value must be numeric text, or Integer.parseInt throws; an id that matches no child
		// button leaves the current check unchanged.
		View v = findViewById(Integer.parseInt(String.valueOf(value)));
		if (v != null)
			check(v.getId());
	}

	public void setCaption(String caption) {
		this.caption = caption == null ? "" : caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getRequired() {
		return required;
	}
}
