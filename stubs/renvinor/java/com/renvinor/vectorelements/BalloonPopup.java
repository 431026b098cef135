package com.renvinor.vectorelements;

import com.renvinor.core.MapPos;
import com.renvinor.styles.BalloonPopupStyle;

/**
 * Stand-in for the map SDK's BalloonPopup (the SDK is a native renderer that cannot be had): a popup with a title and a description, at a point or above a billboard.
 */
public class BalloonPopup extends Billboard {

  private final BalloonPopupStyle style;
  private final String title, description;

  public BalloonPopup(MapPos pos, BalloonPopupStyle style, String title, String description) {
    super(pos);
    this.style = style;
    this.title = title;
    this.description = description;
  }

  public BalloonPopup(Billboard base, BalloonPopupStyle style, String title, String description) {
    super(base);
    this.style = style;
    this.title = title;
    this.description = description;
  }

  public String getTitle() {
    return title;
  }

  public String getDescription() {
    return description;
  }
}
