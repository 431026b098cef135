/*
 * Base frame that portal pages style themselves through. Views get Android style or layout
 * resources found by name, profiles are inflated and filled from page variables, and menu commands
 * become buttons. Subclasses override the empty hooks such as setSpecificTheme, removeViewAt and
 * findChildView. page must be set before any method that looks up resources, and container must be
 * set before buttons or re-rendering can reach the views.
 */
package android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import exir.pageManager.ViewChild;
import exir.systemCommand.ExirMenuCommand;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;

import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Portlet;

/**
 * The master page of a portlet: the frame and theme around the page's own content. The page
 * XML names its styles (containerStyle, pageStyle, formStyle, animationId); a style of a view
 * is an Android style resource of that name.
 */
public class AndroidMasterPageController {

	public Portlet page;
	public ViewGroup container;
	public String containerStyle;
	public String pageStyle;
	public String formStyle;
	public String animationId;

	/**
	 * Every command added is kept here, even when no container exists yet to show it as a button.
	 */
	protected final Vector<ExirMenuCommand> menuCommands = new Vector<ExirMenuCommand>();
	/**
	 * Style names by command id, filled by setCommandStyleAsId; a later call for the same id
	 * replaces the earlier style.
	 */
	protected final Hashtable<Integer, String> commandStyles = new Hashtable<Integer, String>();

	/**
	 * Styles the views of container; the base theme leaves them as they are.
	 */
	public void setSpecificTheme() {
	}

	/**
	 * The adapter that shows a list's items; the base one shows each item's text.
	 */
	public ArrayAdapter<String> androidCreateListAdapter(ListView listView, Vector items, String listDataProfile,
			String listDataProfileColor, Object scrollListData, Object scrollListVar, int startIndex,
			int inputItemCount, int selectedIndex, int selectedItemScale) {
		return new ArrayAdapter<String>(page, android.R.layout.simple_list_item_1, items);
	}

	/**
	 * Removes a row of the list that this master page made an adapter for.
	 */
	public void removeViewAt(int index) {
	}

	/**
	 * The view of the page with this name; none in the base frame.
	 */
	public ViewChild findChildView(String name) {
		return null;
	}

	/**
	 * Gives a text view the style resource of this name.
	 */
	public void setItemStyle(View view, String style) {
		// getIdentifier returns 0 for an unknown name, so a missing style, or a view that is not a
		// TextView, leaves the view unchanged.
		int id = page.getResources().getIdentifier(style, "style", page.getPackageName());
		if (id != 0 && view instanceof TextView)
			((TextView) view).setTextAppearance(page, id);
	}

	/**
	 * Gives a command the style of this name; the options menu is built again.
	 */
	public void setCommandStyleAsId(String style, int commandId) {
		// The style is recorded first, so the menu rebuild requested next can find it in
		// commandStyles.
		commandStyles.put(commandId, style);
		page.supportInvalidateOptionsMenu();
	}

	/**
	 * Shows a profile (a layout of this name) in the layout: its text views tagged "$name" show
	 * that variable.
	 */
	public void androidFillProfile(String profile, LinearLayout layout, ExirLocalVariableProvidor variables, Object dataSource) {
		int id = page.getResources().getIdentifier(profile, "layout", page.getPackageName());
		// An unknown layout name adds nothing.
		if (id == 0)
			return;
		// The layout is inflated against layout for its layout parameters but not attached, so its
		// text views are filled before it appears; addView then attaches it once.
		View v = LayoutInflater.from(page).inflate(id, layout, false);
		bind(v, variables);
		layout.addView(v);
	}

	/**
	 * Walks the view tree depth first. A TextView whose tag starts with "$" gets the value of the
	 * variable named by the whole tag, so tag "$name" is looked up as "$name". An unknown variable
	 * leaves the text as it was.
	 */
	private void bind(View v, ExirLocalVariableProvidor variables) {
		if (v instanceof TextView && v.getTag() != null && v.getTag().toString().startsWith("$")) {
			ExirVariableValue value = variables.getValueByXMLName(v.getTag().toString());
			if (value != null)
				((TextView) v).setText(value.getStringValue());
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), variables);
	}

	/**
	 * Shows the page's profile views again with the variables' current values.
	 */
	public void reRenderProfiles() {
		if (container == null)
			return;
		// Only the first ListView found depth first is refreshed; a container without one is left
		// alone.
		ListView list = findList(container);
		if (list != null && list.getAdapter() instanceof BaseAdapter)
			((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Depth-first search: returns the view itself if it is a ListView, otherwise the first
	 * ListView among its descendants, or null.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null)
					return l;
			}
		return null;
	}

	/**
	 * A command that the page's frame shows as a button at the bottom of its content.
	 */
	public void addMenuCommand(final ExirMenuCommand command) {
		menuCommands.addElement(command);
		// Without a container the command is only recorded.
		if (container == null)
			return;
		Button b = new Button(page);
		b.setText(command.caption);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				command.run();
			}
		});
		// The button joins the container's first child, and only when that child is a
		// LinearLayout; otherwise nothing is shown.
		View frame = container.getChildCount() > 0 ? container.getChildAt(0) : null;
		if (frame instanceof LinearLayout)
			((LinearLayout) frame).addView(b);
	}
}
