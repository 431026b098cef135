/*
 * Renders each row of a list as a label with an optional icon, laid out for left-to-right or
 * right-to-left languages. The constructor loads the text font into a static field shared by every
 * instance and reads the language direction once. getView builds or reuses a row, sets an
 * alternating background, then fills text and icon from the item at that position. Only the row at
 * defaultPosition can have part of its text colored. getView casts each element to ListViewItem,
 * so the vector must hold that type at runtime.
 */
package com.ralvivik.mobile.portal.theme.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.utils.MobileStringUtils;

import exir.language.LanguageManager;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class MobilePortalListAdapter<T> extends ArrayAdapter<T> {

    private final Vector<T> items;
    private final int selectedTextStart;
    private final int selectedTextLength;
    private final int defaultPosition;
	private final int selectedTextColor;


    public MobilePortalListAdapter(Activity context, Vector<T> items,
			int selectedTextStart, int selectedTextLength,
			int defaultPosition, int selectedTextColor)
    {
        super(context, R.layout.master_list_row,items);
        this.context=context;
        this.items=items;
        // The font is static, so only the first adapter created loads it from assets; later
        // instances reuse it.
        if (myFont==null)
        	myFont = Settings.getInstance().getAndroidTextFont( context.getAssets()); 
        isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
        
        this.selectedTextStart = selectedTextStart;
        this.selectedTextLength = selectedTextLength;
        this.defaultPosition = defaultPosition;
        this.selectedTextColor = selectedTextColor;

    }

    @Override
	public T getItem(int position) {
		// Reads from this adapter's own Vector; elementAt throws for any position outside 0 to
		// size-1.
		return items.elementAt(position);
	}

	/**
	 * Keeps a row's views after the first inflation so recycled rows skip the findViewById
	 * lookups.
	 */
	static class RowHolder {
        ImageView icon;
        TextView label;
    }

    private final Activity context;
    private boolean isRightToLeft;
    /**
     * Replaced on each new inflation; every row keeps its own params object through
     * setLayoutParams, so this field only holds the latest one.
     */
    RelativeLayout.LayoutParams lpImage;
    private static Typeface myFont;

    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	RowHolder holder = null;
        // Font, color, size and direction are set only on a freshly inflated row; recycled rows
        // keep them, so none of these settings may depend on position.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.master_menu_row, null);
            
            holder = new RowHolder();
            holder.label = (TextView) convertView.findViewById(R.id.master_menu_row_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.master_list_row_arrow);

            // Both direction blocks below set the gravity again, so the value chosen here is
            // always overridden.
            if (AppViewer.getVersion() != 3)
            	holder.label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            holder.label.setTypeface(myFont);
            holder.label.setTextColor(MobileSettings.getInstance().defaultTheme._TextColor);
            // Portlets wider than 720 get a fixed text size of 28; narrower ones keep the layout's
            // size.
            if (AppViewer.getPortletWidth()>720)
            	holder.label.setTextSize(28.0F);

            lpImage = new RelativeLayout.LayoutParams(
        	        RelativeLayout.LayoutParams.WRAP_CONTENT,
        	        RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpImage.addRule(RelativeLayout.CENTER_VERTICAL);
            
            RelativeLayout.LayoutParams lpText = new RelativeLayout.LayoutParams(
            		RelativeLayout.LayoutParams.FILL_PARENT,
            		RelativeLayout.LayoutParams.WRAP_CONTENT);
            
            // Exactly one of these two blocks runs. The icon is pinned to the start edge with a
            // margin of 17 outside and 10 toward the text, and the text sits beside it.
            if (!isRightToLeft) {
                lpImage.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                lpImage.leftMargin = 17;
                lpImage.rightMargin = 10;
                
                lpText.addRule(RelativeLayout.RIGHT_OF, R.id.master_list_row_arrow);
                holder.label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            }

            if (isRightToLeft) {
                lpImage.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lpImage.leftMargin = 10;
                lpImage.rightMargin = 17;

                lpText.addRule(RelativeLayout.LEFT_OF, R.id.master_list_row_arrow);
                holder.label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            holder.label.setLayoutParams(lpText);
            holder.icon.setLayoutParams(lpImage);

            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // alternate row background; odd rows get a slightly transparent tint
        int bgColor = MobileSettings.getInstance().defaultTheme._ListBackColor;
        if (position%2 == 0) {
        	convertView.setBackgroundColor(bgColor);
        } else {
        	// ORing 0x11 into the alpha byte only changes colors lacking those bits, for example
        	// 0x80EEEEEE becomes 0x91EEEEEE, while an opaque 0xFFEEEEEE stays the same.
        	bgColor |= 0x11000000;
        	convertView.setBackgroundColor(bgColor);
        }

        	ListViewItem currItem = (ListViewItem)items.elementAt(position); 
            String strText= MobileStringUtils.correctFarsiString(currItem.toString()).toString();
            
            // Highlighting applies only to the default row and only when start is 0 or more and the
            // length is above 0, so a start of -1 never colors text.
            if (defaultPosition == position && (selectedTextStart >= 0) && (selectedTextLength > 0)) {
            	Spannable spText = new SpannableStringBuilder(strText);
				ForegroundColorSpan fcs = new ForegroundColorSpan(selectedTextColor);
				// Colors characters from start up to start plus length, for example start 2 and
				// length 3 colors indexes 2 to 4; setSpan throws if that end passes the string's
				// length.
				spText.setSpan(fcs, selectedTextStart, selectedTextStart + selectedTextLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				holder.label.setText(spText);
            } else {
            	// Setting plain text also removes any colored span a recycled row showed before.
            	holder.label.setText(strText);            	
            }
            
            // Icon priority is an in-memory bitmap, then a URL loaded asynchronously into a 100 by
            // 100 view. Otherwise the image is cleared so a recycled row does not keep the
            // previous row's icon.
            if (currItem.bmpIcon != null) {
            	holder.icon.setImageBitmap(currItem.bmpIcon);
            } else if ((currItem.urlIcon != null && currItem.urlIcon.length() > 0)) {
            	holder.icon.getLayoutParams().width = 100;
            	holder.icon.getLayoutParams().height = 100;
            	ImageUtils.asyncUrlImagetoImageView(holder.icon, currItem);
            } else {
            	holder.icon.setImageDrawable(null);
            }

        return convertView;
    }
}
