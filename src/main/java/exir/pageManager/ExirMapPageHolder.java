/*
 * Runs a map page. androidCreatePageObject registers the holder in the object repository and opens
 * ExirMapAdvancePage with the id. androidAfterPageCreate and addOtherDataAdvance are for that page
 * to call, the latter starting the map from the page XML's file, position, key and bounds. The
 * map's user actions come back as workflow signals through sendMapSignal, which sends nothing when
 * there is no workflow action.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import com.saba.DefaultApp;

import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;
import sama.framework.advancemap.SamaMapPos;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import utils.android.SabaObjectRepository;

/**
 * The holder of a map page (mapPage). The page's attributes: mapFile (the ".mob" tiles file in
 * the assets), lat and lon (the first position), licenseKey (the map SDK's key), and the map's
 * bounds top, right, bottom and left in map units. The page sends the signals "detail" (the
 * chosen point's id saved as the setting mapPointId), "layers" and "routing".
 */
public class ExirMapPageHolder extends ExirPageHolder {

	public boolean isMapAdvance = true;

	public ExirMapPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	@Override
	protected void createPageObject() {
	}

	@Override
	protected void androidCreatePageObject() {
		Intent i = new Intent(DefaultApp.myContext, ExirMapAdvancePage.class);
		// The intent carries the repository id, not the holder itself; the page looks the holder
		// up by it under "holder".
		i.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(i);
	}

	public void androidAfterPageCreate(TransparentPortlet myPage) {
		genericPage = myPage;
		initPage();
		setPageCommands();
	}

	public String getMapFileName() {
		return xmlPage.getAttribute("mapFile");
	}

	private double getNumber(String name) {
		try {
			// A missing or non-numeric attribute gives 0, so an absent bound or position becomes 0
			// and raises no error.
			return Double.parseDouble(xmlPage.getAttribute(name));
		} catch (Exception e) {
			return 0;
		}
	}

	public void addOtherDataAdvance(ExirMapAdvancePage page, String mapFileName) {
		// initMap takes longitude before latitude. One corner is built from right and top and the
		// other from left and bottom, each with 0 as its third value.
		page.initMap(page, mapFileName, getNumber("lon"), getNumber("lat"), xmlPage.getAttribute("licenseKey"),
				new SamaMapPos(getNumber("right"), getNumber("top"), 0),
				new SamaMapPos(getNumber("left"), getNumber("bottom"), 0), LanguageManager.getInstance().getFirst());
	}

	public void addOtherData() {
		ExirDebugger.println(">>> map page without a map file");
	}

	private boolean sendMapSignal(String name) {
		if (action == null)
			return false;
		doSignal(name);
		return true;
	}

	public boolean doDetailSignal(int pointId) {
		// The point id is saved before the signal, so whatever handles "detail" can read it as the
		// mapPointId setting.
		ExirSystemCommandRunner.androidSaveSetting(null, "mapPointId", "" + pointId);
		// Returns false when there is no workflow action, because no signal is sent, and true once
		// doSignal has run.
		return sendMapSignal("detail");
	}

	public boolean doLayersSignal() {
		return sendMapSignal("layers");
	}

	public void startRouting() {
		sendMapSignal("routing");
	}

	public void doMarkerLabelSignal(int pointId) {
		// A marker label tap works the same as a detail signal, and its result is dropped.
		doDetailSignal(pointId);
	}
}
