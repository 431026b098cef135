/*
 * Checks a form's picture element against the pictures that Host answers with. Host.photo always
 * makes a 320 by 240 picture, so the width read back tells which path the element took: its own
 * picture, a scaled one, or the whole one.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;

import exir.pageManager.ExirFormPage;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A form's picture element: a tap picks a picture from the gallery, a long tap takes one with
 * the camera; the apps' answers (the host's) show in the element.
 */
@RunWith(PortalTestRunner.class)
public class FormPictureTest {

	/**
	 * Width of the bitmap in the form page's image field; the cast fails unless a form page is in
	 * front.
	 */
	private static int pictureWidth(Host host) {
		return ((BitmapDrawable) ((ExirFormPage) host.current()).image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void thePictureElementShowsTheGallerysOrTheCamerasPicture() throws Exception {
		Host host = new Host();
		host.openInstalled(103, 11);
		// cancelled, the element keeps its own picture
		host.tap("@0");
		host.tap("result=cancel");
		assertEquals(64, pictureWidth(host));
		// the gallery's picture is shown at a quarter of its size
		host.tap("@0");
		host.tap("result=picture");
		assertEquals(80, pictureWidth(host));
		// the camera's, taken into the page's file, whole
		host.tap("longtap=@0");
		host.tap("result=picture");
		assertEquals(320, pictureWidth(host));
	}
}
