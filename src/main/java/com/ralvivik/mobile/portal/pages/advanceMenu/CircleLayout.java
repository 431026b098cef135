/*
 * Arranges its children as equal circles spaced evenly on a ring around the view's centre, sized
 * so that neighbouring children touch and the ring fits the width less a margin. A showScale value
 * from 0 to 1 drives an expand and collapse animation. show and hide animate showScale through
 * getShowScale/setShowScale, and each change requests a layout. onLayout then recomputes the ring
 * radius, the child size and a rotation offset from that value. An optional myAnimation listener
 * hears when showing ends and when the view becomes GONE.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.ralvivik.mobile.portal.R;

public class CircleLayout extends RelativeLayout {

    Context              context;
    float                childPercent = (float) 0.3;
    int childRadius = 60;
    /**
     * Fraction of the width kept free outside the ring; with 0.05, a 1000 px wide view fits the
     * ring and its children into 950 px.
     */
    float                margin       = (float) 0.05;
    int      status     = 0;
    CircularButton[] buttons    = null;
    View                 center;
    CircleLayout         parent;
    View[] v;
    int       cc;
    float     kk           = 0.01f;
    /**
     * Reveal factor in the range 0..1. It starts at 0, so until show runs the children are laid
     * out collapsed at the centre at half size.
     */
    float     showScale    = 0;
    /**
     * Angle in degrees of the first child, read from the startDeg attribute. 0 points right of the
     * centre, and because screen y grows downward, larger angles go clockwise.
     */
    float     startDeg;
    myAnimation listener;
    static int        counter      = 1000;
    int      radius;
    int      child_num;

    //constructor 1
    public CircleLayout (Context context) {

        super ( context );
        this.context = context;
        makeCenter ();
        // ViewGroups skip onDraw by default; clearing this flag lets onDraw run.
        setWillNotDraw ( false );
    }

    //constructor 2
    public CircleLayout (Context context, AttributeSet attrs) {
        super (context, attrs);
        this.context = context;
        makeCenter ();
        setWillNotDraw ( false );



        TypedArray a = context.getTheme ().obtainStyledAttributes (
                attrs,
                R.styleable.CircleLayout,
                0, 0
        );

        try {

            startDeg = a.getFloat ( R.styleable.CircleLayout_startDeg, 0 );
            childPercent = a.getFloat ( R.styleable.CircleLayout_childSize, (float) 0.3 );

        } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            a.recycle ();
        }


    }

    public void makeCenter() {
    }

    /**
     * Hosts all childs place around the Center based on the width and height
     */
    @Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
        // The RelativeLayout pass runs first; the loop below then overrides each child's bounds
        // with its ring position.
        super.onLayout ( changed, l, t, r, b );

        child_num = getChildCount ();

        int W = getWidth ();
        int H = getHeight ();

        double alpha=(Math.PI)/child_num ;
        double sine=Math.sin ( alpha );
        float temp = getWidth () * margin;
        // Children are circles of radius r on a ring of radius R = r/sin(pi/n), so neighbours
        // touch, and R + r must equal half the usable width; solving gives r = (W -
        // W*margin)*sin/(2*(1+sin)). Example: W = 1000, margin 0.05, 6 children gives sine 0.5,
        // childRadius = 950*0.5/3 = 158 and radius = 316.
        childRadius   = (int) ( ((W - temp)*sine )/(2*(1+sine)));

        radius=(int)(childRadius/sine);

        // The ring shrinks linearly to 0 with showScale, while the children shrink only to half
        // size. At showScale 0.5 the example above gives radius 158 and childRadius
        // (int)(158*0.75) = 118.
        radius = (int) (radius*showScale);
        childRadius = (int) ((childRadius)*(showScale*.5+.5));

        // Adds up to 100 extra degrees while collapsed, falling to 0 at full scale, so the
        // children swing into place as they expand.
        float deg = startDeg + (1 - showScale)*100;

        if (child_num < 1) return;

        float degree_between_views;


        // Two children sit opposite each other, the same spacing the general 360/n rule gives.
        if (child_num == 2) {
            degree_between_views = 180;
        } else {
            degree_between_views = (float) (360.0 / child_num);
        }

        for (int i = 0; i < child_num; i++) {
            // The angle is truncated to whole degrees before the trigonometry.
            int degree = (int) (i*degree_between_views + deg);

            // Each child gets a square box of side 2*childRadius, centred on its ring point and
            // measured from the view's centre (W/2, H/2).
            getChildAt ( i ).layout ( W/2+getMarginX ( degree )-childRadius,      //left
                    H/2+getMarginY ( degree )-childRadius,      //top
                    W/2+getMarginX ( degree )+childRadius,      //right
                    H/2+getMarginY ( degree )+childRadius );    //bottom
            // Keeps the child's layout params in step with the box just assigned, so its next
            // measure matches that size.
            setChildSize ( getChildAt ( i ) );
        }
    }


    @Override
    protected void onDraw (Canvas c) {
        super.onDraw ( c );
    }

    /**
     * Normalises the angle into 0..359 (for example, -30 becomes 330) and fills RelativeLayout
     * params of side 2*childRadius, placed relative to the center view and offset by the ring
     * position.
     */
    private RelativeLayout.LayoutParams modifyLayoutParams (RelativeLayout.LayoutParams lp, int degree) {

        lp.width = childRadius*2;
        lp.height = childRadius*2;

        int i = degree % 360;
        if (i < 0) i = i + 360;

        lp.addRule ( RelativeLayout.CENTER_HORIZONTAL );
        lp.addRule ( RelativeLayout.CENTER_VERTICAL );
        lp.addRule ( RelativeLayout.ABOVE, center.getId () );
        lp.addRule ( RelativeLayout.LEFT_OF, center.getId () );
        lp.setMargins (
                childRadius + getMarginX ( i ),          // Left
                childRadius + getMarginY ( i ),          // Top
                -childRadius - getMarginX ( i ),         // Right
                -childRadius - getMarginY ( i )          // Bottom
        );


        return lp;
    }


    private void setChildSize (View child) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) child.getLayoutParams ();
        // Setting unchanged params would request another layout pass after every pass.
        if (lp.width == childRadius*2 && lp.height == childRadius*2) return;
        lp.width = childRadius*2;
        lp.height = childRadius*2;
        child.setLayoutParams ( lp );
    }

    /**
     * Horizontal offset in pixels from the centre for an angle, truncated toward zero; for
     * example, 60 degrees on a 316 px ring gives 158.
     */
    private int getMarginX (int degree) {
        return (int) (Math.cos ( Math.toRadians ( degree ) ) * ((radius) ));        //x
    }

    /**
     * Vertical offset from the centre, positive downward on screen.
     */
    private int getMarginY (int degree) {
        return (int) (Math.sin ( Math.toRadians ( degree ) ) * ((radius)  ));        //y
    }

    public float getShowScale () {
        return showScale;
    }

    /**
     * The ObjectAnimators in show and hide call this on every frame; requestLayout makes onLayout
     * reposition the children at the new scale.
     */
    public void setShowScale (float ShowScale) {
        showScale = ShowScale;
        this.requestLayout ();
    }

    public void hide (long Duration) {
        // With a single target value, the animator reads its start value through getShowScale, so
        // a hide started mid-show continues from the current scale.
        ObjectAnimator oa = ObjectAnimator.ofFloat ( this, "showScale", 0f );

        oa.setDuration ( Duration );
        oa.start ();

        oa.setInterpolator ( new AccelerateDecelerateInterpolator () );

        oa.addListener ( new Animator.AnimatorListener () {
            @Override
            public void onAnimationStart (Animator animation) {
            }

            @Override
            public void onAnimationEnd (Animator animation) {
                // Going GONE here triggers onVisibilityChanged, which is where the listener learns
                // that hiding finished.
                CircleLayout.this.setVisibility ( View.GONE );
            }

            @Override
            public void onAnimationCancel (Animator animation) {

            }

            @Override
            public void onAnimationRepeat (Animator animation) {

            }
        } );

    }

    public void show (long Duration) {
        // Made visible first so the growing children can be seen.
        this.setVisibility ( View.VISIBLE );

        // Animates from the current showScale up to 1.
        final ObjectAnimator oa = ObjectAnimator.ofFloat ( this, "showScale", 1f );

        oa.setDuration ( Duration );
        oa.start ();

        oa.setInterpolator ( new AccelerateInterpolator () );

        oa.addListener ( new Animator.AnimatorListener () {
            @Override
            public void onAnimationStart (Animator animation) {

            }

            @Override
            public void onAnimationEnd (Animator animation) {
                if (listener != null) listener.showFinished ();
            }

            @Override
            public void onAnimationCancel (Animator animation) {

            }

            @Override
            public void onAnimationRepeat (Animator animation) {

            }
        } );
    }

    public void setChildSize (float child_size) {
        childPercent = child_size;
    }

    public void setAnimationListener (myAnimation listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged (View changedView, int visibility) {
        // Runs when this view or an ancestor becomes GONE, not only at the end of hide.
        if (visibility == View.GONE) {
            if (listener != null) listener.hideFinished ();
        }
    }

    public void setMargin (float margin) {
        this.margin = margin;
    }

}
