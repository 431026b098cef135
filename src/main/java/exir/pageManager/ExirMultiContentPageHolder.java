/*
 * Builds a page whose body is a run of text blocks and images read from the page XML, and links
 * that page to its Android activity. androidCreatePageObject stores this holder in
 * SabaObjectRepository and starts ExirMultiContentPage with the returned id. The activity then
 * calls androidAfterPageCreate, which swaps in the live page, sets it up, adds its commands and
 * builds the header elements. setContent fills body_form_layout from the "content" node and relies
 * on page being set. runPageCommand adds a startTextSearch command to the inherited ones.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.saba.R;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import javax.microedition.lcdui.Image;

import sama.framework.app.Config;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

public class ExirMultiContentPageHolder extends ExirPageHolder {

	/**
	 * Typed reference to the page, kept equal to genericPage by createPageObject and
	 * androidSetOwnPage.
	 */
	private ExirMultiContentPage page;
	private boolean isJustified ;
	
	public ExirMultiContentPageHolder(XmlNode xmlPage, ExirWorkflowAction workflowAction,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController, ModuleItem moduleItem) {
		super(xmlPage, workflowAction, localVariableProvidor, androidMasterPageController,moduleItem);
	}

	@Override
	protected void createPageObject() {
		page = new ExirMultiContentPage(this);
		genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {

		String isJustifiedString = xmlPage.getAttribute(this, "justified");
		if(isJustifiedString == null)
			isJustifiedString = xmlPage.getAttribute(this, "textJustified");
		
		// True when neither attribute is present or the value is exactly "true"; any other value,
		// such as "false" or "TRUE", gives false.
		isJustified = isJustifiedString == null || ( isJustifiedString !=null && "true".equals(isJustifiedString ));
	}

	/**
	 * Consecutive textPart values are joined into one buffer and flushed as a single text block with
	 * their alignment. A flush happens before an image, before a part of another alignment, and at
	 * the end.
	 */
	public void setContent() {
		StringBuffer result = new StringBuffer();
		LinearLayout layout = (LinearLayout) page.findViewById(R.id.body_form_layout);
		
		XmlNode xmlContent = xmlPage.getChildNodeByTag("content");
		int count = xmlContent.children.size();
		// Both start at right, so a first textPart with another alignment joins the empty buffer
		// without a flush.
		String preAlignment = "right";
		String alignment = "right";
		
		int selectedTextStart = -1;
		int selectedTextLength = -1;
		String selectedTextColor = "";
		
		for (int i = 0; i < count; i++) {
			// Alignment and the selection settings reset on every child. A flush uses preAlignment,
			// the alignment of the pending text, and the selection values of the child being
			// processed.
			alignment = "right";
			XmlNode xmlPart = xmlContent.children.elementAt(i);
			selectedTextStart = -1;
			selectedTextLength = -1;
			selectedTextColor = "";
			
			
			// selectedTextStart is parsed as a literal number, while length and color below are
			// variable names resolved through localVariableProvidor; a value that does not parse
			// gives -1.
			String attribute = xmlPart.getAttribute(this, "selectedTextStart");
			if(attribute != null && attribute.length() > 0){
				selectedTextStart = SamaUtils.toInt32(attribute, -1);
			}
			
			attribute = xmlPart.getAttribute(this, "selectedTextLength");
			if(attribute != null && attribute.length() > 0){
				selectedTextLength = SamaUtils.toInt32(
						localVariableProvidor.getValueByXMLName(attribute).getStringValue(), -1);
			}
			
			attribute = xmlPart.getAttribute(this, "selectedTextColor");
			if(attribute != null && attribute.length() > 0){
				selectedTextColor =
						localVariableProvidor.getValueByXMLName(attribute).getStringValue();
			}
			
			
			
			if (xmlPart.nodeName.compareTo("textPart") == 0) {

				String text = xmlPart.getAttribute(this, "value");
				
				// preAlignment is the alignment of the text waiting in result, which is flushed
				// with it before a part with another alignment joins.
				alignment = xmlPart.getAttribute(this, "alignment");
				
				if (alignment == null)
					alignment = "right";

				// Example: for parts a(right), b(right), c(left) and then an image, a and b build
				// "ab". At c the alignment differs, so "ab" is flushed as right. c starts a new
				// buffer and is flushed as left before the image.
				if (result.length() > 0 && alignment.compareTo(preAlignment) != 0) {
					
					// Each literal backslash-n pair in the text becomes a newline followed by a
					// space.
					StringUtils.replaceString(result,"\\n", "\n ");
					page.addTextToContent(result, layout, preAlignment, selectedTextStart ,selectedTextLength,selectedTextColor);
					result = new StringBuffer();
				}
				preAlignment = alignment;
				result = result.append(text);
			} else if (xmlPart.nodeName.compareTo("image") == 0) {
				if (result.length() > 0) {
					StringUtils.replaceString(result,"\\n", "\n ");
					
					page.addTextToContent(result, layout, preAlignment,selectedTextStart ,selectedTextLength,selectedTextColor);
					result = new StringBuffer();
				}
				// Each lookup failure is printed and leaves its default: a null path skips the
				// image, and a null width or a false multiTouch is passed on as it is.
				String imgPath = null;
				try {
					imgPath = getImagePath(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				String imgWidth = null;
				try {
					imgWidth = getImgWidth(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				boolean multiTouch = false;
				try {
					multiTouch = getMultiTouch(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				if(imgPath != null && imgPath.length() > 0)
					page.addImageToContent(imgPath, layout,imgWidth,multiTouch);
			}
		}

		// Flushes the text left over after the last part, using the selection values of the last
		// child.
		if (result.length() > 0) {
			StringUtils.replaceString(result,"\\n", "\n ");
			
			page.addTextToContent(result, layout, preAlignment, selectedTextStart ,selectedTextLength,selectedTextColor);
			result = new StringBuffer();
		}
		

		page.setSpecificTheme();
	}

	private boolean getMultiTouch(XmlNode xmlPart) {
		String multiTouchString = xmlPart.getAttribute(this, "multiTouch");
		
		return ( multiTouchString != null && ("true".equals(multiTouchString)));
	}

	private String getImgWidth(XmlNode xmlPart) {
		return xmlPart.getAttribute(this, "width");
	}

	/**
	 * Picks the smallImage, mediumImage or largeImage child for the phone scale and returns its
	 * src as resolved by getAttributeAsImage. A scale other than 0, 1 or 2 throws, and setContent
	 * catches it and skips the image.
	 */
	private String getImagePath(XmlNode node) throws Exception {
		String path = null;
		// phone scale: 0 small, 1 medium, 2 large
		switch (Config.getPhoneScale()) {
		case 0: {
			XmlNode smallPath = node.getChildNodeByTag("smallImage");
			path = smallPath.getAttributeAsImage(this, "src");
			break;
		}
		case 1: {
			XmlNode mediumPath = node.getChildNodeByTag("mediumImage");
			path = mediumPath.getAttributeAsImage(this, "src");
			break;
		}
		case 2: {
			XmlNode largePath = node.getChildNodeByTag("largeImage");
			path = largePath.getAttributeAsImage(this, "src");
			break;
		}
		default:
			throw new Exception("no path specified");
		}
		
		return path;
	}

	public boolean isJustified() {
		return isJustified;
	}

	@Override
	protected void androidCreatePageObject() {
		// Only the holder's repository id travels in the intent; the activity reads it back under
		// the same "holder" key.
		Intent intent = new Intent(DefaultApp.myContext, ExirMultiContentPage.class);
		int id=SabaObjectRepository.getInstance().addObject(this);
		intent.putExtra("holder", id);
		androidShowPageWithTransition(intent);
	}

	void androidAfterPageCreate(ExirMultiContentPage page)
	{
		// page and genericPage are pointed at the live activity first, before the setup calls that
		// follow.
		androidSetOwnPage(page);
		
		initPage();
		setPageCommands();

		XmlNode xmlElements = xmlPage.getChildNodeByTag("elements");

		if(xmlElements != null)
		{
			int count = xmlElements.children.size();
			for(int i=0 ; i<count ; i++)
			{
				XmlNode xmlElement = xmlElements.children.elementAt(i);
				
				String elementType = xmlElement.nodeName;
				View el =null;
				// Only samaLayoutView elements are built, with the header layout (or null when the
				// page has none) passed in three places. Any other type is reported by a printed
				// exception and skipped.
				if("samaLayoutView".equals(elementType))
				{
					LinearLayout header = null;
					if(page.findViewById(R.id.header_form_layout) != null)
						header = (LinearLayout) page.findViewById(R.id.header_form_layout);
					el = SamaLayoutManager.androidCreateSamaLayoutView(page, this, header, header, header, null, xmlElement);
				}
				
				if(el == null)
				{
					try {
						throw new Exception("component name is invalid: "+elementType);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				
				// A style is applied only to TextView elements and only when the page has a master
				// page.
				if(el != null && TextView.class.isAssignableFrom(el.getClass()) && (page.masterPage!=null))
				{
					String style= xmlElement.getAttribute(this, "style");
					if(style!=null && style.length()>0)
						page.masterPage.setItemStyle(el, style);
				}
				
				String elName = xmlElement.getAttribute(this, "name");
				if(elName==null)
					elName = xmlElement.getAttribute(this, "id");
			}
		}
	}
	
	private void androidSetOwnPage(ExirMultiContentPage page) {
		genericPage = page;
		this.page = page;
	}
	
	@Override
	public boolean isValidPage() {
		return true;
	}
	
	public Image getImageVariable(String name) {
		return localVariableProvidor.getVariable(name).getImageValue();
	}
	
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,
			String commandName, ExirLocalVariableProvidor localVariableProvidor) {
		
		// Inherited commands run first. startTextSearch is tried only when the superclass did not
		// handle the name, and the method returns the superclass's result either way.
		boolean itemWasCommand = super.runPageCommand(commandRunner, commandName, localVariableProvidor);
		
		if(!itemWasCommand){
			
			if("startTextSearch".equals(commandName)){
				// The five search settings come from the caller's provider, while the page
				// receives this holder's own provider.
				ExirVariableValue profile = localVariableProvidor.getVariable("profile");
				ExirVariableValue editElement = localVariableProvidor.getVariable("editElement");
				ExirVariableValue cancelElement = localVariableProvidor.getVariable("cancelElement");
				ExirVariableValue okElement = localVariableProvidor.getVariable("okElement");
				ExirVariableValue nextElement = localVariableProvidor.getVariable("nextElement");
				
				page.startTextSearch(profile.getStringValue(), editElement.getStringValue(), cancelElement.getStringValue(), okElement.getStringValue(), nextElement.getStringValue(),getLocalVariableProvidor());
			}
		}
		
		return itemWasCommand;
	}
	
	
}
