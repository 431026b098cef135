package com.ralvivik.mobile.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.ralvivik.mobile.portal.dataBase.DBAdapterPortal;
import com.ralvivik.mobile.portal.dataBase.DataBaseHelper;
import com.ralvivik.mobile.portal.pages.FirstPage;
import com.ralvivik.mobile.portal.pages.SplashPage;
import com.ralvivik.mobile.portal.pages.ZekrCounter;

import exir.pageManager.ExirMenuPage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A service opened directly ("defaultModule"): its menu pages move through its workflow, the
 * dhikr counter saves into its variable, and its end returns to FirstPage.
 */
@RunWith(PortalTestRunner.class)
public class ModuleEngineTest {

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/service-server/data/services/101/" + name).toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void aModuleRunsItsWorkflowAndEndsOnFirstPage() throws Exception {
		DataBaseHelper.databaseHelper(RuntimeEnvironment.getApplication());
		new DBAdapterPortal().saveNewServices(101, 10, 1, "s", 2, "", "!" + read("data.xml"), read("pages.xml"),
				read("workflow.xml"), "2", null, 0, false, "");
		Host host = new Host();
		host.launch(new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SplashPage.class))
				.putExtra("defaultModule", 101));
		host.settle(1000);
		assertTrue(host.current() instanceof ExirMenuPage);
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());

		// command 1 sets $selected and shows the detail page, whose caption is that variable
		host.tap("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d \u06f0\u06f5:\u06f1\u06f2");
		assertEquals("\u0627\u0630\u0627\u0646 \u0635\u0628\u062d", host.current().getTitle().toString());
		// its option caption "@ok" comes from the language file
		assertTrue(host.texts().contains("\u062a\u0627\u06cc\u06cc\u062f"));
		host.tap("back");
		assertEquals("\u0627\u0648\u0642\u0627\u062a \u0634\u0631\u0639\u06cc", host.current().getTitle().toString());

		host.tap("\u0630\u06a9\u0631\u0634\u0645\u0627\u0631");
		assertTrue(host.current() instanceof ZekrCounter);
		host.tap("zekr_btn_plus");
		host.tap("zekr_btn_plus");
		host.tap("zekr_save_count");
		// the count reached the module's variable, and the signal's page command showed it
		assertEquals("2", host.toast());
		host.tap("back");

		host.tap("back");
		assertTrue(host.current() instanceof FirstPage);
	}
}
