/*
 * Builds a splash page from its splashItem children. createPageObject makes the page directly,
 * while androidCreatePageObject opens ExirSplashPage with the holder's repository id.
 * androidAfterPageCreate then takes the activity, runs initPage and adds one SplashItem per child
 * with its image, entrance type and next state.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;

import com.saba.DefaultApp;

import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import javax.microedition.lcdui.Image;

import sama.framework.controls.utils.SplashItem;
import sama.framework.graphics.ImageUtils;

import utils.android.SabaObjectRepository;

/**
 * The holder of a splash page: {@code <splashPage id=".."><splashItem src="image"
 * enteranceType="up" nextState="state"/>...</splashPage>}; the first item's nextState follows
 * the splash.
 */
public class ExirSplashPageHolder extends ExirPageHolder {

	private ExirSplashPage page;

	public ExirSplashPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor,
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
		page = new ExirSplashPage(this);
		genericPage = page;
	}

	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirSplashPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	/**
	 * Gives the page its splash items.
	 */
	void androidAfterPageCreate(ExirSplashPage page) {
		this.page = page;
		genericPage = page;
		initPage();
		for (XmlNode item : xmlPage.children)
			if ("splashItem".equals(item.nodeName))
				page.addSplashImg(new SplashItem(image(item.getAttributeAsImage(this, "src")),
						item.getAttribute("enteranceType"), item.getAttribute("nextState")));
	}

	/**
	 * An image variable ("$name") or an asset.
	 */
	private Image image(String src) {
		// The whole src, "$" included, goes to getValueByXMLName; any other src is loaded as an
		// image by its path.
		return src.startsWith("$") ? localVariableProvidor.getValueByXMLName(src).getImageValue() : ImageUtils.createImage(src);
	}
}
