/*
 * Stores two groups in the portal database, installs two services and starts the app from its
 * splash page, then walks FirstPage's menu. All data is written before the launch, and the
 * database helper is set up before DBAdapterPortal is made, the same order Host.install keeps. A
 * tap on the first image button opens a group's services, and Back then walks out again: from a
 * service page, from the list to the circle, and finally to the exit dialog.
 */
package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.theme.GroupItem;

import exir.pageManager.ExirListviewPage;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * FirstPage's circular menu over stored groups: a hidden section, a group of several services
 * shown as a list, Back stepping up before it asks to exit.
 */
@RunWith(PortalTestRunner.class)
public class GroupMenuTest {

	@Test
	public void aGroupOfSeveralServicesListsThemAndBackStepsUp() throws Exception {
		// Set up before DBAdapterPortal is made on the next line.
		DataBaseHelper.databaseHelper(RuntimeEnvironment.getApplication());
		DBAdapterPortal db = new DBAdapterPortal();
		Vector<GroupItem> groups = new Vector<GroupItem>();
		byte[] icon = Files.readAllBytes(new File("src/main/assets/mba/i9998.png").toPath());
		groups.add(new GroupItem(11, 0, 0, "@help", icon));
		groups.add(new GroupItem(47, 0, 1, "@select_lang", icon));
		db.saveGroups(groups);
		// Both services go under show place 11, the id given to the first group, and the list
		// below counts two entries; s102 is the name Host.install gives service 102.
		Host.install(102, 11);
		Host.install(103, 11);
		Host host = new Host();
		host.launch(SplashPage.class);
		host.settle(2500);
		assertTrue(host.current() instanceof FirstPage);
		// group 11 only: group 47 is in the hidden section
		host.tap("@0");
		ListView services = (ListView) host.current().findViewById(R.id.lst_main_menu);
		assertEquals(2, services.getCount());
		host.tap("s102");
		assertTrue(host.current() instanceof ExirListviewPage);
		host.tap("back");
		assertTrue(host.current() instanceof FirstPage);
		// Back leaves the list for the circle, which takes the hidden one's place, then asks to exit
		host.tap("back");
		assertEquals(null, host.dialog());
		// the header and one circle
		assertEquals(2, ((android.view.ViewGroup) host.current().findViewById(R.id.circular_container)).getChildCount());
		host.tap("back");
		assertTrue(host.dialog() != null);
	}
}
