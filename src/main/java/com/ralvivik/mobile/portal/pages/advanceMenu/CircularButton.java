/*
 * Wraps an inflated ImageButton and a title TextView in a FrameLayout and forwards image clicks to
 * this view's own click handling. Icon changes are cross-faded by a two-layer TransitionDrawable
 * built from whatever the image currently shows, so successive calls chain from one icon to the
 * next. setIconSrc(int) remembers its resource icon as the fallback for a null bitmap. setIcon
 * remembers its bitmap so that hideTitle can fade back to it after showTitle swapped in another
 * image and slid the title into view.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvivik.mobile.portal.R;

public class CircularButton extends FrameLayout
{
    private ImageButton mImage;

    private Bitmap mIcon;

    private Drawable mIconDrawable;

    /**
     * Set by showTitle and cleared by hideTitle.
     */
    boolean isShowingTilte = false;

    public CircularButton(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the layout's views, including imageButton and title, become
        // children of this FrameLayout.
        inflater.inflate(R.layout.circular_button_layout, this, true);

        mImage = (ImageButton) findViewById(R.id.imageButton);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps on the inner button to this view, so click listeners set on the
                // CircularButton itself fire.
                callOnClick();
            }
        });
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.circular_button_layout, this, true);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularButton, 0, 0);
        // Falls back to the circular_button drawable when iconSrc is not given in XML.
        int resIcon = a.getResourceId(R.styleable.CircularButton_iconSrc, R.drawable.circular_button);
        a.recycle();

        mImage = (ImageButton) findViewById(R.id.imageButton);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callOnClick();
            }
        });
        setIconSrc(resIcon);

    }

    public void setIconSrc(int src) {
        mImage = (ImageButton) findViewById(R.id.imageButton);
        mImage.setImageResource(src);
        // Remembered as the fallback that setIconSrc(Bitmap, int) uses for a null bitmap; the
        // one-argument constructor leaves it unset until this method is called.
        mIconDrawable = mImage.getDrawable();
    }

    /**
     * The bitmap is kept so hideTitle can fade back to it; without one it fades back to the
     * resource icon.
     */
    public  void setIcon(Bitmap icon){
        mIcon = icon;
        setIconSrc(icon , 100);
    }

    public void setIconSrc(Bitmap bmp) {
        // Uses a slow one-second fade.
        setIconSrc(bmp, 1000);
    }

    /**
     * Cross-fades from the current drawable to bmp over duration ms, starting from transparent if
     * none is set. Layer 0 is the drawable the previous call faded to, so calls do not nest.
     */
    public void setIconSrc(Bitmap bmp, int duration) {

        mImage = (ImageButton) findViewById(R.id.imageButton);

        Drawable[] layers = new Drawable[2];
        Drawable current = mImage.getDrawable() instanceof TransitionDrawable ? ((TransitionDrawable) mImage.getDrawable()).getDrawable(1) : mImage.getDrawable();
        layers[0] = current == null ? new ColorDrawable(getResources().getColor(android.R.color.transparent)) :  current;
        // A null bitmap with no resource icon still produces a BitmapDrawable, which draws
        // nothing.
        layers[1] = bmp == null && mIconDrawable != null ? mIconDrawable : new BitmapDrawable(getContext().getResources(), bmp);

        TransitionDrawable td = new TransitionDrawable(layers);
        mImage.setImageDrawable(td);
        // TransitionDrawable does not cross-fade by default, so layer 0 stays drawn while layer 1
        // fades in over it.
        td.startTransition(duration);
    }

    public void showTitle(Bitmap bmp, String title){
        isShowingTilte = true;
        setIconSrc(bmp, 500);
        TextView textView = (TextView)findViewById(R.id.title);
        // The typeface is loaded from assets on every call, and createFromAsset throws if the
        // asset is absent.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "BBADRBD.TTF");
        textView.setTypeface(font);

        // Y moves from three times the title's own height below its place up to 0, so the title
        // rises into view over one second.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 3.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(1000);
        // setAnimation attaches the animation without forcing a start; it runs when the
        // now-visible title is next drawn.
        textView.setAnimation(a);
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
    }

    public void hideTitle(){
        isShowingTilte = false;
        // Takes 200 ms, against 500 ms for the swap in showTitle.
        setIconSrc(mIcon , 200);
        TextView textView = (TextView)findViewById(R.id.title);
        // Here X moves from three of the title's widths to the right back to its place while Y
        // stays fixed, so the cleared title slides in sideways.
        TranslateAnimation a = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 3.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

        a.setInterpolator(new AccelerateInterpolator());
        a.setDuration(500);
        textView.setAnimation(a);
        // The title is emptied rather than hidden, so it stays VISIBLE with no text.
        textView.setVisibility(View.VISIBLE);
        textView.setText("");
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
