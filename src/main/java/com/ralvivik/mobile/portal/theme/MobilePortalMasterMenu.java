package com.ralvivik.mobile.portal.theme;

/**
 * The master page of the portal's menu lists, which style their rows themselves.
 */
public class MobilePortalMasterMenu extends MobilePortalMasterPage {
}
