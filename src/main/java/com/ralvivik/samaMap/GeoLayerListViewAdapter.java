/*
 * Backs a list of map layers in which each row is either a heading or a checkbox that turns a
 * layer on or off. Rows are drawn from the GeoLayers source by position, while the adapter's list
 * of names sets the row count. A per-position list of flags remembers which boxes are checked.
 * Checking or unchecking a box records the flag and adds or removes the layer id in the source's
 * show list, and rebinding a checked row adds that id again. notifyDataSetChanged and setGeoLayers
 * keep the flag list at least as long as the source's layer list.
 */
package com.ralvivik.samaMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import exir.language.LanguageItem;

import java.util.ArrayList;

import sama.framework.graphics.ImageUtils;

public class GeoLayerListViewAdapter extends ArrayAdapter<String> {

    /**
     * Compared with language.languageIndex; any other index shows Persian names.
     */
    private static final int ENGLISH = 0;
    private static final int FARSI = 1;
    private final Context context;
    private GeoLayers geoLayers;
    private LanguageItem language;
    private ArrayList<String> names;
    private ArrayList<GeoObjectLayer> geoObjectLayer;
    /**
     * One flag per position, all starting false; getView reads it when binding a row and the row's
     * checkbox listener writes it.
     */
    private ArrayList<Boolean> mCheckedState;

    /**
     * Positions at or past the adapter count read as unchecked instead of indexing past the list.
     */
    public boolean getIsChecked(int position) {
        if (position >= getCount()) {
            return false;
        } else {
            return mCheckedState.get(position);
        }
    }

    /**
     * Out-of-range positions are ignored. This changes only the flag, not the source's show list;
     * a row bound while its flag is true adds its layer to the show list.
     */
    public void setIsChecked(int position, boolean isChecked) {
        if (position < getCount()) {
            mCheckedState.set(position, isChecked);
        }

    }

    public GeoLayerListViewAdapter(Context context, ArrayList<String> names, GeoLayers geoLayers, LanguageItem language) {
        super(context, R.layout.geo_layer_list_row, names);
        this.context = context;
        this.names = names;
        this.geoLayers = geoLayers;
        this.language = language;
        geoObjectLayer = geoLayers.getLayers();
        this.mCheckedState = new ArrayList<Boolean>();
        // The flag list is sized from the source's layer list, not from names.
        for (int i = 0; i < geoLayers.getLayers().size(); i++) {
            mCheckedState.add(i, false);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows map to layers by position, so names and the source's layers need the same order.
        final GeoObjectLayer geoObject = geoLayers.getLayers().get(position);
        final View rowView;
        // A new row view is inflated on every call and convertView is not used, so each bind
        // starts from the default layout.
        rowView = inflater.inflate(R.layout.geo_layer_list_row, parent, false);
        final geoLayerHolder mGeoLayerHolder = new geoLayerHolder();
        mGeoLayerHolder.checkBox = (CheckBox) rowView.findViewById(R.id.cbRow);
        mGeoLayerHolder.imageView = (ImageView) rowView.findViewById(R.id.ivRow);
        mGeoLayerHolder.textView = ((TextView) rowView.findViewById(R.id.tvRow));

        // A parent of 0 marks a heading: only its name shows, and the checkbox is shrunk to zero
        // size so it takes no space.
        if (geoObject.getParentLayer() == 0) {
            switch (language.languageIndex){
                case ENGLISH:
                    mGeoLayerHolder.textView.setText(geoObject.getEnglishName());
                    break;
                case FARSI:
                    mGeoLayerHolder.textView.setText(geoObject.getPersianName());
                    break;
                default:
                    mGeoLayerHolder.textView.setText(geoObject.getPersianName());
            }
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mGeoLayerHolder.textView.setLayoutParams(textViewParams);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
            mGeoLayerHolder.checkBox.setLayoutParams(lp);
        } else if (geoObject.getParentLayer() != 0) {
            Bitmap bitmap;
            bitmap = ImageUtils.base64ToBitmap(geoObject.getIcon());
            mGeoLayerHolder.imageView.setImageBitmap(bitmap);
            mGeoLayerHolder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mGeoLayerHolder.imageView.setAdjustViewBounds(true);

            switch (language.languageIndex){
                case ENGLISH:
                    mGeoLayerHolder.checkBox.setText(geoObject.getEnglishName());
                    break;
                case FARSI:
                    mGeoLayerHolder.checkBox.setText(geoObject.getPersianName());
                    break;
                default:
                    mGeoLayerHolder.checkBox.setText(geoObject.getPersianName());
                    break;
            }

            // The tag carries the layer id, so the listener acts on the id rather than on the
            // position.
            mGeoLayerHolder.checkBox.setTag(geoObject.getLayerId());
            // The flag is restored before the listener is attached, so restoring it does not fire
            // the callback. A checked row also adds its layer to the show list each time it is
            // bound.
            mGeoLayerHolder.checkBox.setChecked(mCheckedState.get(position));
            if (mCheckedState.get(position)) {
                geoLayers.addLayerToShowList(geoObject.getLayerId());
            }
            mGeoLayerHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        mCheckedState.set(position, true);
                        geoLayers.addLayerToShowList((Integer) compoundButton.getTag());
                    } else {
                        mCheckedState.set(position, false);
                        geoLayers.removeLayerFromShowList((Integer) compoundButton.getTag());
                    }
                }
            });
            // 20 dp converted to pixels sets the icon's width, height and right margin; at a
            // density of 2.0 each is 40 pixels.
            float paddingPixel = 20;
            int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    paddingPixel, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams imageViewParam = new LinearLayout.LayoutParams(iconWidth,iconWidth);
            imageViewParam.rightMargin = iconWidth;
            imageViewParam.gravity = Gravity.CENTER_VERTICAL;
            mGeoLayerHolder.imageView.setLayoutParams(imageViewParam);
        }

        return rowView;
    }

    public ArrayList<String> getNames() {
        return names;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int newSize = geoLayers.getLayers().size();
        int oldSize = mCheckedState.size();
        if (newSize > oldSize) {
            for (int i = 0; i < newSize - oldSize; i++) {
                mCheckedState.add(oldSize + i, false);
            }
        }
    }

    /**
     * A new source takes each layer's flag from its show list, so a flag follows its layer's id,
     * not its position. Flags are added only when the new list is longer.
     */
    public void setGeoLayers(GeoLayers geoLayers) {
        this.geoLayers = geoLayers;
        // Runs first so the flag list grows to the new layer count before the loop sets each
        // index; otherwise a longer layer list would index past the end of the flags.
        notifyDataSetChanged();
        for (int i = 0; i < geoLayers.getLayers().size(); i++)
            mCheckedState.set(i, geoLayers.isShown(geoLayers.getLayers().get(i).getLayerId()));
    }

    /**
     * Holds one row's three views while getView sets them up; each row gets a new holder.
     */
    static class geoLayerHolder {
        CheckBox checkBox;
        ImageView imageView;
        TextView textView;
    }
}
