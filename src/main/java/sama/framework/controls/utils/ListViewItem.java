/*
 * Holds one list row's data: an id, two tags, a title in raw string and encoded short[] form, icon
 * sources (asset path, URL, decoded bitmap) and a highlight font color. The short constructors all
 * end in the five-argument one, which sends the icon through setIconPath. getTitle builds the
 * encoded title from rawTitle with Homa12 on each call if none was given.
 * ImageUtils.DownloadImageTask reads urlIcon and writes the downloaded bitmap back into bmpIcon.
 */
package sama.framework.controls.utils;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.font.GenericFont;
import sama.framework.font.alpha.Homa12;

public class ListViewItem {
	public String rawTitle;
	public int id;
	public int tag;
	public int tag2;
	public String urlIcon;
	
	protected Image iconImg = null;
	/**
	 * Filled by ImageUtils.DownloadImageTask from urlIcon on a background thread, and left null
	 * when the download or decode fails.
	 */
	public Bitmap bmpIcon;
	protected boolean showIcon;
	protected String iconPath2;
	protected short title[];
	private String iconPath;
	protected GenericFont font;
	/**
	 * -1 is the default; the two- and four-argument constructors pass -1 explicitly.
	 */
	private int highlightFontColor = -1;

	public static int rightMargin = 1;

	/**
	 * title stays null, so every getTitle call encodes rawTitle; iconPath is null and the
	 * highlight color keeps its -1 default.
	 */
	public ListViewItem(int id, String rawTitle) {
		this.title = null;
		this.rawTitle = rawTitle;
		this.iconPath = null;
		this.id = id;
	}
	
	/**
	 * The icon goes through setIconPath, so "/icons/a.png" is stored as "icons/a.png".
	 */
	public ListViewItem(int id, String icon, short[] encodedTitle, String rawTitle, int highlightFontColor)
	{
		this.title = encodedTitle;
		this.rawTitle = rawTitle;
		this.setIconPath(icon);
		this.id = id;
		this.setHighlightFontColor(highlightFontColor);
	}
	
	/**
	 * rawTitle is null here, so toString returns null and getTitle must rely on encodedTitle being
	 * non-null.
	 */
	public ListViewItem(int id, short[] encodedTitle) {
		this(id, null, encodedTitle, null, -1);
	}

	public ListViewItem(int id, String icon, short[] encodedTitle, String rawTitle) {
		this(id, icon, encodedTitle, rawTitle, -1);
	}

	public void setIcon2(Object object)
	{
		Class type = object.getClass();
		
		if(type == String.class)
		{
			
		}
		else if (type == Image.class)
		{
		}
	}
	
	public int getHighlightFontColor() {
		return highlightFontColor;
	}

	public void setHighlightFontColor(int _highlightFontColor) {
		highlightFontColor = _highlightFontColor;
	}

	// Falls back to encoding the raw title when no encoded title was given
	public short[] getTitle() {
		// Nothing is cached: each call with a null title encodes rawTitle again.
		return title == null ? Homa12.getInstance().encodeString(rawTitle)
				: title;
	}

		public String getIconPath() {
			return iconPath;
		}

		// Strips a leading slash so the path can be used as an asset name
		public void setIconPath(String _iconPath) {
			iconPath = _iconPath;
			
			if(iconPath != null && iconPath.startsWith("/")) {
				iconPath = iconPath.substring(1, iconPath.length());
			}
		}
		
		/**
		 * Unlike setIconPath, this keeps a leading slash as given and also clears any loaded
		 * iconImg.
		 */
		public void setIcon(String _iconPath) {
			iconPath = _iconPath;
			iconImg = null;
		}
		
		public void setIcon(Image _image) {
		}

	private void renderTextWithIconEng(Graphics g, int color, int width, int leftPadding, int top, int scrollPos, int selY, int selHeight, int listViewWidth) {
	}

	public void renderTextWithIcon(Graphics g,
			int color, int width,
			int left , int top, int scrollPos, int selY, int selHeight, int itemHeight) {
	}

	@Override
	public String toString() {
		// Returns null for items built only from an encoded title.
		return rawTitle;
	}

	public void setText(StringBuffer stringBuffer) {
		
	}

}
