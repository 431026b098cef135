/*
 * ArrayAdapter that draws each element as a service row with a title, an icon, a background colour
 * that alternates between rows, and an entrance animation. Although the type is generic, getView
 * casts every element to MobileServiceItem. The text font is static: the first construction loads
 * it and all later instances share it. The reading direction is read once per adapter.
 */
package com.ralvivik.mobile.portal.utils.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;
import com.ralvivik.mobile.portal.engine.MobileSettings;
import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.utils.MobileStringUtils;

import exir.language.LanguageManager;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.graphics.ImageUtils;

import utils.Settings;

public class ServicesListAdapter<T> extends ArrayAdapter<T> {
    private static int[] iconResourceIds = new int[0];
    /**
     * Shared by all instances and loaded from the assets of the first adapter's context.
     */
    private static Typeface myFont;
    private final Activity context;
    private final Vector<T> items;
    private TextView selectedTextView;
    private boolean isRightToLeft;

    public ServicesListAdapter(Activity context, Vector<T> items) {
        super(context, R.layout.master_menu_row, items);
        this.context = context;
        this.items = items;
        if (myFont == null) {
            myFont = Settings.getInstance().getAndroidTextFont(context.getAssets());
        }
        isRightToLeft = LanguageManager.getInstance().langIsRightToleft();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Every call inflates a new row and leaves the passed view unused, so each row gets its
        // own freshly built animation.
        View rowView = inflater.inflate(R.layout.master_menu_icon_row, null);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.master_menu_row_icon_text);

        if (AppViewer.getVersion() != 3) {
        }
        txtTitle.setTypeface(myFont);
        MobileSettings.getInstance();
        txtTitle.setTextColor(Color.WHITE);


        // Throws ClassCastException if an element is not a MobileServiceItem.
        MobileServiceItem sItem = (MobileServiceItem) items.elementAt(position);
        String text = MobileStringUtils.correctFarsiString(sItem.description).toString();
        // A description that starts with "@" is treated as a language key. It is trimmed, every
        // "^" is removed, and the result is looked up, so "@home^" is looked up as "@home".
        if (text != null && text.startsWith("@")) {
            text = LanguageManager.getInstance().getKeyValue(text.trim().replace("^", ""));
            txtTitle.setText(text);
        } else {
            txtTitle.setText(text);
        }

        ImageView imageView = (ImageView) rowView.findViewById(R.id.master_list_row_icon);
        imageView.setImageBitmap(getIcon(sItem));
        // mutate() gives this row its own copy of the drawable, so changing its colour does not
        // recolour other rows that share the background. The background must be a
        // GradientDrawable. Even positions are blue; odd positions use the tan colour below.
        GradientDrawable drawable = (GradientDrawable) rowView.getBackground().mutate();
        if (position % 2 == 0) {
            drawable.setColor(Color.BLUE);
        } else {
            drawable.setColor(Color.argb(255, 216, 188, 114));
        }
        if (!isRightToLeft) {
        }

        AnimationSet aSet = new AnimationSet(false);
        // The row starts (position*5+5) of its own heights below its place and slides up to it. At
        // position 2 it starts 15 heights down and takes 1700 ms, so later rows start lower and
        // arrive later.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, position * 5 + 5,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(position * 100 + 1500);

        // The fade from R.anim.alpha is given a fixed 1000 ms. The set was built with
        // shareInterpolator false, so the fade keeps its own interpolator.
        Animation animation2 = AnimationUtils.loadAnimation(context, R.anim.alpha);
        animation2.setDuration(1000);
        aSet.addAnimation(animation);
        aSet.addAnimation(animation2);
        rowView.setAnimation(aSet);

        return rowView;
    }


    /**
     * A base64 icon takes precedence. Otherwise, when hasIcon is set and the image loads, it is
     * scaled to one fifteenth of the portlet height: with a height of 1920 and a 64-pixel icon,
     * the ratio is 2.0 and the result is 128 pixels tall. The method returns null when neither
     * source gives an image.
     */
    private Bitmap getIcon(MobileServiceItem sItem) {
        Bitmap ico = null;
        if (sItem.base64Icon != null && sItem.base64Icon.length() > 0) {
            ico = ImageUtils.base64ToBitmap(sItem.base64Icon);
        } else if (sItem.hasIcon) {
            Image icon = sItem.getImage();
            if (icon != null) {
                int sh = AppViewer.getPortletFullHeight();
                // scale the icon to a fifteenth of the screen height
                float ratio = (float) ((float) sh / (15.0 * (float) icon.getHeight()));
                ico = ImageUtils.resizeBitmap(icon.getBitmap(), ratio).getBitmap();
            }
        }
        return ico;
    }


}
