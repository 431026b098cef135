/*
 * Loads a pages XML file, indexes each child element by its "id" attribute, and turns a page key
 * into a page holder whose class depends on the element's node name. getHolder stores the master
 * page controller it receives, and createPageHolderFromType passes that stored controller to the
 * new holder, so each holder gets the controller from the latest call. It also keeps an
 * Android-only list of visited holders that callers can add to, trim by index and read directly.
 * load must run before getPage or getHolder, because xmlPages is created only in prepare;
 * createInstance does this.
 */
package exir.pageProvider;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.pageManager.ExirFormPageHolder;
import exir.pageManager.ExirGalleryPageHolder;
import exir.pageManager.ExirImagePageHolder;
import exir.pageManager.ExirListviewPageHolder;
import exir.pageManager.ExirMapPageHolder;
import exir.pageManager.ExirMenuPageHolder;
import exir.pageManager.ExirMultiContentPageHolder;
import exir.pageManager.ExirMultiLanguageListPageHolder;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirSearchPageHolder;
import exir.pageManager.ExirSplashPageHolder;
import exir.pageManager.ExirTablePageHolder;
import exir.pageManager.ExirTextContentPageHolder;
import exir.pageManager.ExirTreeviewPageHolder;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;

public class ExirPageProvider {

	/**
	 * Maps each page's "id" attribute to its XmlNode.
	 */
	private Hashtable xmlPages;
	public final ModuleItem _Module;
	/**
	 * androidGetVisitedPages returns this live Vector, not a copy.
	 */
	private Vector androidVisitedPages = new Vector();
	
	private AndroidMasterPageController androidMasterPageController;

	public ExirPageProvider(ModuleItem module) {
		this._Module = module;
	}
	
	public static ExirPageProvider createInstance(String pagesFilePath, ModuleItem module) {
		ExirPageProvider provider = new ExirPageProvider(module);
		provider.load(pagesFilePath);
		return provider;
	}
	
	public void load(String pagesFilePath) {
		XmlNode pagesXmlNode = ExirXMLUtils.parseXML(pagesFilePath);
		prepare(pagesXmlNode);
	}
	
	public XmlNode getPage(String pageKey) {
		// An unknown key returns null, and getHolder then fails when reading the null node's name.
		return (XmlNode)xmlPages.get(pageKey);
	}
 	
	public ExirPageHolder getHolder(String pageKey, ExirWorkflowAction state, ExirLocalVariableProvidor localVariableProvider, AndroidMasterPageController androidMasterPageController) {
		ExirPageHolder holder;
		this.androidMasterPageController = androidMasterPageController;
		XmlNode elm = getPage(pageKey);
		String pageType = extractPageType(elm);
		holder = createPageHolderFromType(pageType, state, elm, localVariableProvider);
						
		return holder;
	}

	protected void prepare(XmlNode pagesXmlNode) {
		XmlNode page;
		String key;
		int count = pagesXmlNode.children.size();
		// A new table on each call, so a second load replaces all earlier pages.
		xmlPages = new Hashtable();
		
		for (int i=0; i<count; i++) {
			page = pagesXmlNode.children.elementAt(i);
			
			// Hashtable rejects null keys, so a page without an "id" makes put throw a
			// NullPointerException.
			key = page.getAttribute(null, "id");

			// A duplicate only logs a stack trace; the put below still replaces the earlier page,
			// so the last definition wins.
			if (xmlPages.get(key) != null) {
				try {
					throw new Exception("Duplicate page definition: " + key);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			xmlPages.put(key, page);
		}
	}
	
	private String extractPageType(XmlNode pageNode) {
		return pageNode.nodeName;
	}

	private ExirPageHolder createPageHolderFromType(String pageType,
			ExirWorkflowAction state, XmlNode pageNode,
			ExirLocalVariableProvidor variableProvider) {
		ExirPageHolder holder;
		
		// Names match exactly and case-sensitively; "form" and "actionbar" both produce a form
		// holder.
		if ("menu".equals(pageType)) {
			holder = new ExirMenuPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("splashPage".equals(pageType)) {
			holder = new ExirSplashPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("textPage".equals(pageType)) {
			holder = new ExirTextContentPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("menu".equals(pageType)) {
			holder = new ExirMenuPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("gallery".equals(pageType)) {
			holder = new ExirGalleryPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("listview".equals(pageType)) {
			holder = new ExirListviewPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("treeview".equals(pageType)) {
			holder = new ExirTreeviewPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if("form".equals(pageType) || "actionbar".equals(pageType)) {
			holder = new ExirFormPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else if ("imagePage".equals(pageType)) {
			holder = new ExirImagePageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("multiContentPage".equals(pageType)) {
			holder = new ExirMultiContentPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("tablePage".equals(pageType)) {
			holder = new ExirTablePageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("mapPage".equals(pageType)) {
			holder = new ExirMapPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("multiLanguageList".equals(pageType)) {
			holder = new ExirMultiLanguageListPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		}else if ("search".equals(pageType)) {
			holder = new ExirSearchPageHolder(pageNode, state, variableProvider, androidMasterPageController, _Module);
		} else {
			// An unknown type logs a stack trace and returns null instead of throwing.
			try { throw new Exception("Create page holder error: " + pageType); } 
			catch (Exception e) { e.printStackTrace(); }
			holder = null;
		}
		return holder;
	}
	
	public void androidSetPageVisited(ExirPageHolder holder) {
		// Ignored on non-Android platforms.
		if (Application.isAndroid)
			androidVisitedPages.addElement(holder);
	}
	public void androidRemovePage(int index) {
		// An index past the end is ignored; a negative index makes removeElementAt throw. Removing
		// an entry shifts later entries down by one.
		if(androidVisitedPages.size() > index){
			androidVisitedPages.removeElementAt(index);
		}
	}
	public Vector androidGetVisitedPages() {
		return androidVisitedPages;
	}
}
