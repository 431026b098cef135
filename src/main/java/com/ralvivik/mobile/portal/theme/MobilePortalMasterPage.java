package com.ralvivik.mobile.portal.theme;

import android.AndroidMasterPageController;

/**
 * The portal's master pages: each kind of page styles its content in its own subclass.
 */
public class MobilePortalMasterPage extends AndroidMasterPageController {
}
