/*
 * Adapter that builds each gallery row on request: a vertical tile with the item's bitmap scaled
 * to a share of the screen width and the item's raw title centred below it.
 */
package sama.framework.controls.transparent.cotainer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import sama.framework.app.AppViewer;
import sama.framework.controls.utils.ListViewItem;

/**
 * The items of a gallery page: each item's picture, large, with its title under it.
 */
public class GalleryArrayAdapter extends ArrayAdapter<ListViewItem> {

	/**
	 * How many items' widths the screen's width holds: each picture is the screen's width
	 * divided by this.
	 */
	public static double _EachItemPercent = 1;

	public GalleryArrayAdapter(Context context, List<ListViewItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new tile is built on every call; convertView is not reused.
		ListViewItem item = getItem(position);
		LinearLayout tile = new LinearLayout(getContext());
		tile.setOrientation(LinearLayout.VERTICAL);
		tile.setGravity(Gravity.CENTER_HORIZONTAL);
		tile.setPadding(0, 8, 0, 8);
		// Items without a bitmap show only their title.
		if (item.bmpIcon != null) {
			ImageView image = new ImageView(getContext());
			image.setImageBitmap(item.bmpIcon);
			image.setAdjustViewBounds(true);
			// The width is AppViewer's screen width divided by _EachItemPercent and truncated, so
			// 1080 and 2.5 give 432; adjustViewBounds makes the height follow the picture's ratio.
			// Before AppViewer.init the width is 0.
			tile.addView(image, new LinearLayout.LayoutParams((int) (AppViewer.getPortletWidth() / _EachItemPercent),
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		TextView title = new TextView(getContext());
		title.setText(item.rawTitle);
		title.setGravity(Gravity.CENTER);
		tile.addView(title);
		return tile;
	}
}
