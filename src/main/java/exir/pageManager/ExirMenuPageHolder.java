/*
 * Builds a menu page from an XML page description and turns option selections into command ids. On
 * Android the holder starts an ExirMenuPage activity, passing a repository key instead of itself;
 * the activity then calls androidAfterPageCreate, which binds it as both page and genericPage
 * before initialising and setting commands. Captions come from the "options" children, and those
 * starting with "@" are resolved through the local variable provider. A tapped list row's index
 * selects the option at that position, whose numeric "id" attribute is sent to doCommand. The page
 * must be bound before anything that uses it runs.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.saba.DefaultApp;
import com.saba.R;

import exir.commandRunner.ExirCommandRunner;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.menu.Command;
import sama.framework.multilang.LM;

import utils.Settings;
import utils.android.SabaObjectRepository;
import utils.controls.form.SabaOptionElement;

public class ExirMenuPageHolder extends ExirFormPageHolder {

    /**
     * Always the same object as genericPage, typed as ExirMenuPage; set by createPageObject or
     * androidSetOwnPage.
     */
    private ExirMenuPage page;

    public ExirMenuPageHolder(XmlNode xmlPage, ExirWorkflowAction parentActivity,
                              ExirLocalVariableProvidor localVariableProvidor,
                              AndroidMasterPageController masterPage,
                              ModuleItem moduleItem) {
        super(xmlPage, parentActivity, localVariableProvidor, masterPage, moduleItem);
    }

    @Override
    protected void setPageCustomAttributes(XmlNode xmlPage) {
    }

    @Override
    protected void createPageObject() {
        page = new ExirMenuPage(this);
        genericPage = page;
    }

    @Override
    protected void androidCreatePageObject() {
        Intent i = new Intent(DefaultApp.myContext, ExirMenuPage.class);
        // The holder goes into SabaObjectRepository and only the value returned by addObject
        // travels in the Intent under "holder", so the new activity can look the holder up again.
        i.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
        androidShowPageWithTransition(i);
    }

    @Override
    protected void setPageCommands() {
        super.setPageCommands();

        // Inherited right-menu items are dropped after super runs, leaving one command with id -1,
        // the same id given to the submit command.
        page.clearRightMenuItems();
        addCommand(-1, "انتخاب", false, 1);
        page.setSubmitCommand(new Command(-1, (short[]) null));
    }

    public void createMenuOptions(TransparentForm form, Image backImg) {
        // The page XML must contain an "options" node; without one, reading its children fails.
        XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
        int count = xmlOptions.children.size();

        for(int i = 0; i < count; i++) {
            XmlNode xmlOption = xmlOptions.children.elementAt(i);
            // Each option needs a numeric "id"; a missing or non-numeric value makes parseInt
            // throw and stops building the remaining options.
            int id = Integer.parseInt(xmlOption.getAttribute(null, "id"));
            String iconPath = xmlOption.getAttribute(null, "icon");
            String caption = xmlOption.getAttribute(null, "caption");

            // A caption beginning with "@" names a variable and is replaced by its string value;
            // any other caption is shown as written, and a missing caption fails here.
            if(caption.startsWith("@")) {
                caption = localVariableProvidor.getValueByXMLName(caption).getStringValue();
            }

            form.addElement(new SabaOptionElement(id,
                                        iconPath,
                                        LM.encodeString(caption),
                                        page));
        }

    }

    @Override
    public void doCommand(int cmd) {

        super.doCommand(cmd);
    }

    @Override
    public void androidAfterPageCreate(TransparentPortlet myPage) {
        // Binding comes first because initPage and setPageCommands both reach the activity through
        // page.
        androidSetOwnPage(myPage);
        initPage();
        setPageCommands();
    }

    @Override
    protected void androidSetOwnPage(TransparentPortlet myPage) {
        genericPage = myPage;
        // The cast requires the activity handed in to be an ExirMenuPage.
        page = (ExirMenuPage) genericPage;
    }

    public void androidCreateMenuOptions() {
        XmlNode xmlElements = xmlPage.getChildNodeByTag("elements");

        // With no "elements" node the method returns without building anything, including the
        // option list.
        if(xmlElements != null) {

            int countChild = xmlElements.children.size();
            View el = null;
            for(int i=0; i < countChild; i++) {
                XmlNode xmlElement = xmlElements.children.elementAt(i);
                String elementType = xmlElement.nodeName;

                el = null;
                // Only "samaLayoutView" elements produce a view; any other type leaves el null.
                if("samaLayoutView".equals(elementType)) {

                    LinearLayout header = null;
                    // The header stays null if the inflated layout has no header_form_layout, and
                    // the same value fills all three layout arguments.
                    if (page.findViewById(R.id.header_form_layout) != null)
                        header = (LinearLayout) page.findViewById(R.id.header_form_layout);

                    el = SamaLayoutManager.androidCreateSamaLayoutView(
                            page, this, header, header, header, null, xmlElement
                    );

                    page.setSpecificTheme();
                }

                if(el == null) {
                    try {
                        // The exception is thrown and caught at once only to print a stack trace,
                        // so an unknown element is logged and the loop moves on.
                        throw new Exception("component name is invalid: " + elementType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A "style" attribute is applied only to TextView-based views and only when the
                // page has a master page.
                if(el != null && TextView.class.isAssignableFrom(el.getClass())) {

                    if(page.masterPage != null) {
                        String style = xmlElement.getAttribute(this, "style");
                        if(style != null && style.length() > 0)
                            page.masterPage.setItemStyle(el, style);
                    }
                }

                String elName = xmlElement.getAttribute(this, "name");
                if(elName == null)
                    elName = xmlElement.getAttribute(this, "id");
            }

            String textProfile = xmlPage.getAttribute(this, "textProfile");

            XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
            int count = xmlOptions.children.size();

            Vector items = new Vector();

            // Each ListViewItem gets its option's position as index, which is what lets a clicked
            // row be mapped back to its option.
            for(int i = 0; i < count; i++) {
                XmlNode xmlOption = xmlOptions.children.elementAt(i);
                String caption = xmlOption.getAttribute(null, "caption");

                if(caption.startsWith("@")) {
                    caption = localVariableProvidor.getValueByXMLName(caption).getStringValue();
                }

                ListViewItem item = new ListViewItem(i, caption);

                items.addElement(item);
            }

            ListView listview = (ListView) page.findViewById(R.id.listView1);

            String pageStyle = xmlPage.getAttribute(this, "pageStyle");

            // Pages styled "samaLayout" use the animated row adapter below with 50 pixel left and
            // right margins; any other style uses the page's adapter with the page's textProfile.
            if("samaLayout".equals(pageStyle)) {
                ListViewItemAdapter adapter = new ListViewItemAdapter(page, items);
                listview.setAdapter(adapter);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)listview.getLayoutParams();

                lp.setMargins(50,0,50,0);
            }
            else
                listview.setAdapter(page.androidCreateListAdapter(items, textProfile, "", -1, -1, -1, -1));

            listview.setOnItemClickListener(page);
        }
    }

    /**
     * For example, index 2 reads the third option; if its id is "15", doCommand(15) runs.
     */
    public void androidOnItemClick(int index) {
        XmlNode xmlOptions = xmlPage.getChildNodeByTag("options");
        int id = Integer.parseInt(xmlOptions.children.elementAt(index).getAttribute(null, "id"));

        doCommand(id);
    }

    @Override
    public boolean runPageCommand(ExirCommandRunner parent, String codeName,
                                  ExirLocalVariableProvidor localVariableProvidor) {
        return super.runPageCommand(parent, codeName, localVariableProvidor);
    }

    private class ListViewItemAdapter<T> extends ArrayAdapter<T> {

        private final Activity context;
        private final Vector<T> items;

        public ListViewItemAdapter(Activity context, Vector<T> items) {
            super(context, android.R.layout.simple_list_item_1, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();

            // A new row is inflated on every call and the recycled view is ignored, so every row
            // gets its own background and animation.
            view = inflater.inflate(R.layout.master_menu_icon_row2, null);

            TextView txt = (TextView) view.findViewById(R.id.master_menu_row_icon_text);

            if(AppViewer.getVersion() != 3) {
            }
            txt.setTextColor(Color.WHITE);

            ListViewItem item = (ListViewItem) items.elementAt(position);
            String serviceTitle = item.rawTitle;

            // A title still starting with "@" is trimmed, stripped of every "^" and used as a
            // LanguageManager key, so "@menu^" is looked up as "@menu".
            if(serviceTitle != null && serviceTitle.startsWith("@")) {
                serviceTitle = LanguageManager.getInstance()
                        .getKeyValue(serviceTitle.trim().replace("^", ""));
                txt.setText(serviceTitle);
            } else {
                txt.setText(serviceTitle);
            }

            txt.setTypeface(Settings.getInstance().getAndroidTextFont(context.getAssets()));

            // mutate keeps the colour change on this row's background only, and the background
            // must be a GradientDrawable or the cast fails.
            GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();

            // Rows alternate: even positions are blue, odd positions are the tan colour (216, 188,
            // 114).
            if(position % 2 == 0)
                drawable.setColor(Color.rgb(0, 0, 255));
            else
                drawable.setColor(Color.argb(255, 216, 188, 114));

            AnimationSet animationSet = new AnimationSet(false);

            // Each row starts (5 + 5 × position) of its own heights below its place and takes 1500
            // + 100 × position ms to arrive, so position 2 starts 15 heights down and takes 1700
            // ms.
            Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 5+(position * 5), TranslateAnimation.RELATIVE_TO_SELF, 0);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(1500+(position*100));

            animationSet.addAnimation(animation);
            // The fade loaded from R.anim.alpha gets a fixed 1000 ms; because the set was built
            // with false, each animation keeps its own interpolator.
            animation = AnimationUtils.loadAnimation(context, R.anim.alpha);
            animation.setDuration(1000);
            animationSet.addAnimation(animation);

            view.setAnimation(animationSet);

            return view;
        }
    }
}
