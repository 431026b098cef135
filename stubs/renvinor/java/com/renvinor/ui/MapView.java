/*
 * Every camera setter applies its value at once and ignores the duration argument, then redraws
 * and calls the listener's onMapMoved. Tilt and rotation are stored but take no part in drawing or
 * in screen-to-map conversion, which puts the focus at the view's centre at WORLD / (256 · 2^zoom)
 * metres per pixel. A touch is long when down and up are 500 ms or more apart. It hits every
 * element whose centre lies within 30 px, topmost first; with no hit it is a map click.
 */
package com.renvinor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvinor.core.MapPos;
import com.renvinor.core.ScreenPos;
import com.renvinor.datasources.LocalVectorDataSource;
import com.renvinor.layers.Layer;
import com.renvinor.layers.Layers;
import com.renvinor.layers.VectorLayer;
import com.renvinor.vectorelements.BalloonPopup;
import com.renvinor.vectorelements.Line;
import com.renvinor.vectorelements.Marker;
import com.renvinor.vectorelements.VectorElement;
import com.renvinor.wrappedcommons.MapPosVector;
import com.renvinor.wrappedcommons.VectorElementVector;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map SDK's MapView (the SDK is a native renderer that cannot be had): a view
 * that keeps the camera (focus, zoom, tilt, rotation), the options, the layers and the event
 * listener. It draws no tiles, only its markers (as dots) and popups (as their titles) over a
 * plain background, and reports taps on them, or on the map, to the listener.
 */
public class MapView extends View {

  private static final double WORLD = 2 * Math.PI * 6378137.0;
  private static final long LONG_CLICK = 500;

  private final Options options = new Options();
  private final Layers layers = new Layers();
  private MapPos focus = new MapPos(0, 0);
  private float zoom;
  private float tilt = 90;
  private float rotation;
  private MapEventListener listener;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private long downTime;

  public MapView(Context context) {
    super(context);
  }

  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The stand-in has no licence server: it accepts no key.
   */
  public static boolean registerLicense(String licenseKey, Context context) {
    return false;
  }

  public Options getOptions() {
    return options;
  }

  public Layers getLayers() {
    return layers;
  }

  public void setMapEventListener(MapEventListener listener) {
    this.listener = listener;
  }

  public MapPos getFocusPos() {
    return focus;
  }

  public void setFocusPos(MapPos pos, float durationSeconds) {
    focus = pos;
    moved();
  }

  public float getZoom() {
    return zoom;
  }

  public void setZoom(float zoom, float durationSeconds) {
    float min = options.getZoomRange().getMin(), max = options.getZoomRange().getMax();
    this.zoom = Math.max(min, Math.min(max, zoom));
    moved();
  }

  public void zoom(float delta, float durationSeconds) {
    setZoom(zoom + delta, durationSeconds);
  }

  public float getTilt() {
    return tilt;
  }

  /**
   * Tilt is kept between 30 and 90 degrees.
   */
  public void setTilt(float tilt, float durationSeconds) {
    this.tilt = Math.max(30, Math.min(90, tilt));
    moved();
  }

  public void tilt(float delta, float durationSeconds) {
    setTilt(tilt + delta, durationSeconds);
  }

  public float getMapRotation() {
    return rotation;
  }

  public void rotate(float delta, float durationSeconds) {
    rotation = (rotation + delta) % 360;
    moved();
  }

  private void moved() {
    postInvalidate();
    if (listener != null)
      listener.onMapMoved();
  }

  private double metresPerPixel() {
    return WORLD / (256 * Math.pow(2, zoom));
  }

  /**
   * The base-projection point under a screen point.
   */
  public MapPos screenToMap(ScreenPos pos) {
    double mpp = metresPerPixel();
    return new MapPos(focus.getX() + (pos.getX() - getWidth() / 2f) * mpp, focus.getY() - (pos.getY() - getHeight() / 2f) * mpp);
  }

  public ScreenPos mapToScreen(MapPos pos) {
    double mpp = metresPerPixel();
    return new ScreenPos((float) ((pos.getX() - focus.getX()) / mpp + getWidth() / 2f),
        (float) (getHeight() / 2f - (pos.getY() - focus.getY()) / mpp));
  }

  /**
   * The visible elements of the vector layers, bottom layer first.
   */
  private List<VectorElement> elements() {
    List<VectorElement> all = new ArrayList<VectorElement>();
    for (int i = 0; i < layers.count(); i++) {
      Layer layer = layers.get(i);
      if (layer instanceof VectorLayer && layer.isVisible()
          && ((VectorLayer) layer).getDataSource() instanceof LocalVectorDataSource) {
        VectorElementVector v = ((LocalVectorDataSource) ((VectorLayer) layer).getDataSource()).getAll();
        for (int j = 0; j < v.size(); j++)
          if (v.get(j).isVisible())
            all.add(v.get(j));
      }
    }
    return all;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawColor(0xFFEDE7D9);
    for (VectorElement e : elements()) {
      if (e.getGeometry().getCenterPos() == null)
        continue;
      ScreenPos p = mapToScreen(e.getGeometry().getCenterPos());
      if (e instanceof Line) {
        // a line as a polyline in its colour
        MapPosVector poses = ((Line) e).getPoses();
        paint.setColor(((Line) e).getStyle().color.getARGB());
        paint.setStrokeWidth(((Line) e).getStyle().width * 2);
        for (int i = 1; i < poses.size(); i++) {
          ScreenPos a = mapToScreen(poses.get(i - 1)), b = mapToScreen(poses.get(i));
          canvas.drawLine(a.getX(), a.getY(), b.getX(), b.getY(), paint);
        }
      } else if (e instanceof BalloonPopup) {
        paint.setColor(0xFF000000);
        paint.setTextSize(28);
        canvas.drawText(String.valueOf(((BalloonPopup) e).getTitle()), p.getX(), p.getY() - 30, paint);
      } else if (e instanceof Marker) {
        paint.setColor(0xFFC62828);
        canvas.drawCircle(p.getX(), p.getY(), 12, paint);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      downTime = event.getEventTime();
      return true;
    }
    if (event.getAction() != MotionEvent.ACTION_UP || listener == null)
      return true;
    ClickType type = event.getEventTime() - downTime >= LONG_CLICK ? ClickType.CLICK_TYPE_LONG : ClickType.CLICK_TYPE_SINGLE;
    MapPos at = screenToMap(new ScreenPos(event.getX(), event.getY()));
    List<VectorElementClickInfo> hits = new ArrayList<VectorElementClickInfo>();
    List<VectorElement> elements = elements();
    for (int i = elements.size() - 1; i >= 0; i--) {
      MapPos c = elements.get(i).getGeometry().getCenterPos();
      if (c == null)
        continue;
      ScreenPos p = mapToScreen(c);
      if (Math.hypot(p.getX() - event.getX(), p.getY() - event.getY()) <= 30)
        hits.add(new VectorElementClickInfo(type, at, c, elements.get(i)));
    }
    if (hits.isEmpty())
      listener.onMapClicked(new MapClickInfo(type, at));
    else
      listener.onVectorElementClicked(new VectorElementsClickInfo(type, hits));
    return true;
  }
}
