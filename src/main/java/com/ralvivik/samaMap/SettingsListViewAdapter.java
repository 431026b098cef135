/*
 * Shows settings rows, each with a text from names and the icon resource at the same position in
 * icons.
 */
package com.ralvivik.samaMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SettingsListViewAdapter extends ArrayAdapter<String> {
    private final Context context;
    private ArrayList<String> names;
    private ArrayList<Integer> icons;


    /**
     * names and icons are parallel lists, so icons needs an entry for every position in names;
     * names also serves as the adapter's items.
     */
    public SettingsListViewAdapter(Context context, ArrayList<String> names, ArrayList<Integer> icons) {
        super(context, R.layout.settings_list_row, names);
        this.context = context;
        this.names = names;
        this.icons = icons;

    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call instead of reusing convertView, and the icon bitmap
        // is decoded again each time.
        View rowView = inflater.inflate(R.layout.settings_list_row, parent, false);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.ivRow);
        TextView textView = (TextView) rowView.findViewById(R.id.tvRow);

        textView.setText(names.get(position));
        Bitmap bm = BitmapFactory.decodeResource(
                context.getResources(), icons.get(position));


        imageView.setImageBitmap(bm);
        // FIT_XY stretches the bitmap to fill the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);



        return rowView;
    }

    /**
     * Returns the same list given to the constructor, not a copy.
     */
    public ArrayList<String> getNames(){
        return names;
    }
}
