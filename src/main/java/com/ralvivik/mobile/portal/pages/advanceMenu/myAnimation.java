/*
 * Listener set on the circle with setAnimationListener; the menu acts only in hideFinished.
 */
package com.ralvivik.mobile.portal.pages.advanceMenu;

interface myAnimation {

	public abstract void showFinished();

	public abstract void hideFinished();

}
