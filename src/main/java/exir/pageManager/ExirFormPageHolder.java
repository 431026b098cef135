/*
 * Builds a form screen from the page's XML description and serves the workflow commands that read
 * and change it. On the TransparentForm path, createFormElements turns each recognised child of
 * the "elements" node into a Saba component. On Android, androidCreateFormElements builds views,
 * optional sama layouts, a sliding menu, tabs and a toolbar, or sets up a fixed login form when
 * the activity has no body layout. Both paths register elements by XML name in formElements, which
 * the command handlers and getFormItemValue search first and the validators walk. On Android the
 * holder reaches the activity through SabaObjectRepository, and androidAfterPageCreate must run
 * before any command so that page refers to the live activity.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.saba.DefaultApp;
import com.saba.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.datasourceManager.ExirDataSourceSimple;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.app.utils.Camera;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.Time;
import sama.framework.calendar.TimeUtils;
import sama.framework.controls.transparent.PersianDatePicker;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.transparent.cotainer.SlidingTabLayout;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.multilang.LM;
import sama.framework.utils.ComboboxAdapter;
import sama.framework.utils.FilterWithSpaceAdapter;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.Settings;
import utils.android.SabaObjectRepository;
import utils.controls.form.SabaComboBox;
import utils.controls.form.SabaDateBox;
import utils.controls.form.SabaFilePathSelector;
import utils.controls.form.SabaListLookup;
import utils.controls.form.SabaNumberBox;
import utils.controls.form.SabaTextBox;
import utils.controls.form.SabaTimeBox;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * One instance serves both construction paths, so formElements holds TransparentComponent values
 * on one path and View values on the other, and each handler casts according to
 * Application.isAndroid.
 */
public class ExirFormPageHolder extends ExirPageHolder
{
    /**
     * Spinner values keyed by the spinner's tag; getValueOfSamaElement reads a tagged spinner's
     * value from here. Each form-building pass replaces it with an empty table.
     */
    Hashtable formElementsValue;
    /**
     * Text of the last barcode scan, assigned from outside this class; getBarCodeScannerResult
     * copies it into every variable named in the command, while pageCommandStartBarCodeScanner
     * does not touch it.
     */
    public String barcodeResult;
    /**
     * True until the first selection callback arrives. One flag is shared by the listeners from
     * getSpinnerListner and addRadioGroup, so only the first such callback on the whole page is
     * swallowed, whichever element sends it.
     */
    protected boolean firstLoad = true;
    /**
     * Tab captions handed to the view pager adapter: split from the tabs data source's "title"
     * field, or inserted by samaLayoutView elements that carry a tabNumber.
     */
    private List<String> tabsTitle;
    private ViewPager contentViewPager;
    /**
     * Login form fields, set only by createLoginForm; androidPageCommandGetElementValue reads them
     * for the names "username" and "password" when the activity has no body layout.
     */
    private EditText edit_Password;
    private EditText edit_Username;
    /**
     * Element name to component. Whether this table has entries decides whether the command
     * handlers look elements up here or ask the master page for a child view.
     */
    private Hashtable formElements;
    /**
     * Page switches read from hasActionBar, hasSlider, the variable named by showSliderOnFirst and
     * a positive tabCount; configureTabsNActionbar later recomputes the tab flag from tabsViews.
     */
    private boolean isActionbarEnable;
    private boolean isSliderEnable;
    private boolean isSlidershowOnFirst;
    private boolean isTabLayoutEnable;
    /**
     * Content of the sliding menu. samaLayout elements with samaType "slider" are added into it,
     * and its measured width sets how far the menu opens.
     */
    LinearLayout ll_slidingMenu;
    /**
     * Same object as genericPage, typed as ExirFormPage; set by createPageObject or
     * androidSetOwnPage.
     */
    private ExirFormPage page;
    SlidingMenu slidingMenu;
    private SlidingTabLayout slidingTabLayout;
    /**
     * One inflated form_samalayout_page per tab, in tab order; sama layouts with a tabNumber use
     * the header, body, footer and parent layouts inside the matching entry.
     */
    private ArrayList<View> tabsViews;
    private Toolbar toolbar;
    private TextView tv_title;
    /**
     * Toolbar and tab styling, filled by actionbarDataSourceInitializer and
     * tabsDataSourceInitializer and read by initializeActionbar and initializeBodyView.
     */
    private ActionbarOptions actionbarOptions;
    /**
     * Data sources named by the page attributes datasourceActionBar and datasource; only their
     * first row is read.
     */
    private ExirDataSource actionbarDataSource;
    private ExirDataSource tabsDataSource;
    /**
     * Reported as the value of a sama layout element that is a plain ViewGroup; starts at 0.
     */
    int selectedRow;

    /**
     * The ActionbarOptions constructor asks AppViewer for the active activity, so a holder can
     * only be built while one is active. The data source fields start empty and are filled later
     * by getActionbarAndTabsDS.
     */
    public ExirFormPageHolder(final XmlNode xmlPage, final ExirWorkflowAction action, final ExirLocalVariableProvidor localVariableProvidor, final AndroidMasterPageController androidMasterPageController, final ModuleItem module) {
        super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
        this.actionbarOptions = new ActionbarOptions();
        this.actionbarDataSource = null;
        this.tabsDataSource = null;
        this.selectedRow = 0;
    }
    
    /**
     * No form-specific page attributes are read.
     */
    @Override
    protected void setPageCustomAttributes(final XmlNode xmlPage) {
    }
    
    /**
     * TransparentForm path: the page is created directly with this holder, and page and
     * genericPage refer to the same object.
     */
    @Override
    protected void createPageObject() {
        this.page = new ExirFormPage(this);
        this.genericPage = this.page;
    }
    
    /**
     * Intent extras carry only parcelable or serialisable values, so the holder is stored in
     * SabaObjectRepository and the returned key travels in the "holder" extra of the intent that
     * starts ExirFormPage.
     */
    @Override
    protected void androidCreatePageObject() {
        final Intent intent = new Intent(DefaultApp.myContext, ExirFormPage.class);
        intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
        this.androidShowPageWithTransition(intent);
    }
    
    /**
     * Called with the live activity. The page reference is set first because initPage and
     * setPageCommands run against it.
     */
    public void androidAfterPageCreate(final TransparentPortlet myPage) {
        this.androidSetOwnPage(myPage);
        this.initPage();
        this.setPageCommands();
    }
    
    /**
     * The portlet must be an ExirFormPage; any other type fails the cast.
     */
    protected void androidSetOwnPage(final TransparentPortlet myPage) {
        this.genericPage = myPage;
        this.page = (ExirFormPage)this.genericPage;
    }
    
    /**
     * Builds TransparentForm components in XML order; each create method also adds its component
     * to the form. Both tables are replaced, so a second call drops earlier registrations.
     */
    public void createFormElements(final TransparentForm form, final Image backImg) {
        this.formElements = new Hashtable();
        this.formElementsValue = new Hashtable();
        final XmlNode xmlElements = this.xmlPage.getChildNodeByTag("elements");
        // The node name selects the component type; for example a textbox node named "city"
        // becomes a SabaTextBox registered under "city".
        for (int count = xmlElements.children.size(), i = 0; i < count; ++i) {
            final XmlNode xmlElement = xmlElements.children.elementAt(i);
            final String elementType = xmlElement.nodeName;
            TransparentComponent el = null;
            if ("lookupList".equals(elementType)) {
                el = this.createLookupList(xmlElement, form, backImg);
            }
            else if ("combobox".equals(elementType)) {
                el = this.createCombobox(xmlElement, form, backImg);
            }
            else if ("textbox".equals(elementType)) {
                el = this.createTextbox(xmlElement, form, backImg);
            }
            else if ("numberbox".equals(elementType)) {
                el = this.createNumberbox(xmlElement, form, backImg);
            }
            else if ("datebox".equals(elementType)) {
                el = this.createDateBox(xmlElement, form, backImg);
            }
            else if ("timebox".equals(elementType)) {
                el = this.createTimeBox(xmlElement, form, backImg);
            }
            else if ("filePathSelector".equals(elementType)) {
                el = this.createFilePathSelector(xmlElement, form, backImg);
            }
            // Unknown node names are reported by printing the stack trace of a throw-away
            // exception and then skipped, so they do not reach formElements.
            if (el == null) {
                try {
                    throw new Exception("component name is invalid: " + elementType);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Only the exact string "true" marks the component required; isValidPage checks this
            // flag.
            final String required = xmlElement.getAttribute(this, "required");
            if (required != null && required.compareTo("true") == 0) {
                el.required = true;
            }
            // A later element with the same name replaces the earlier entry, and Hashtable rejects
            // a null name.
            final String elName = xmlElement.getAttribute(this, "name");
            this.formElements.put(elName, el);
        }
    }
    
    /**
     * Lookup list: selectedId is -1 without a defaultValue, so nothing is preselected. Items come
     * from inline child nodes when any exist, otherwise from the data source named in the
     * datasource attribute.
     */
    private SabaListLookup createLookupList(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        int selectedId;
        if (defaultValue == null) {
            selectedId = -1;
        }
        else {
            selectedId = SamaUtils.toInt32(defaultValue);
        }
        Vector items = new Vector();
        if (xmlElement.children.size() > 0) {
            for (int count = xmlElement.children.size(), i = 0; i < count; ++i) {
                final XmlNode xmlItem = xmlElement.children.elementAt(i);
                // Inline items carry numeric ids; the id is what getSelectedId later reports.
                final int id = SamaUtils.toInt32(xmlItem.getAttribute(this, "id"));
                final String title = xmlItem.getAttribute(this, "title");
                items.addElement(new ListViewItem(id, title));
            }
        }
        else {
            final String dataSourceName = xmlElement.getAttribute(null, "datasource");
            // The datasource attribute must name a known variable holding a data source, as
            // getValueByXMLName's result is used without a null check.
            final ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
            items = this.initLookupListDataSource(xmlElement, dataSource);
        }
        final SabaListLookup elComponent = new SabaListLookup(form, iconPath, shCaption, items, selectedId);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Turns every row into a ListViewItem whose id is the valueField column parsed as an int and
     * whose title is the displayField column. A row with value "7" and display "Red" gives the
     * item (7, "Red"). A value that is not an integer makes Integer.valueOf throw, which ends the
     * whole build.
     */
    private Vector initLookupListDataSource(final XmlNode xmlElement, final ExirDataSource dataSource) {
        final Vector items = new Vector();
        final String displayField = xmlElement.getAttribute(this, "displayField");
        final String valueField = xmlElement.getAttribute(this, "valueField");
        final int displayFieldIndex = dataSource.getFieldIndex(displayField);
        final int valueFieldIndex = dataSource.getFieldIndex(valueField);
        final Enumeration en = dataSource.getEnumerator();
        while (en.hasMoreElements()) {
            final ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
            final int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
            final String title = row.getFieldValue(displayFieldIndex);
            items.addElement(new ListViewItem(id, title));
        }
        return items;
    }
    
    /**
     * Returns the caption trimmed, so "  Name: " becomes "Name:" and an all-space caption becomes
     * "". A null caption fails at trim; only androidCreateCombobox replaces null with "" before
     * calling.
     */
    private String correctCaption(final String caption) {
        String correctedCaption = caption.trim();
        if (correctedCaption.length() > 0) {
            final int idx = correctedCaption.length() - 1;
            if (correctedCaption.charAt(idx) != ':') {}
        }
        else {
            correctedCaption = "";
        }
        return correctedCaption;
    }
    
    /**
     * Combo box: items are encoded titles rather than ListViewItem objects, and the selection is a
     * position. A missing defaultValue gives 0 and a negative one is clamped to 0, so "-3" selects
     * the first item.
     */
    private SabaComboBox createCombobox(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        int selectedId;
        if (defaultValue == null) {
            selectedId = 0;
        }
        else {
            selectedId = SamaUtils.toInt32(defaultValue);
        }
        if (selectedId < 0) {
            selectedId = 0;
        }
        final Vector items = new Vector();
        if (xmlElement.children.size() > 0) {
            for (int count = xmlElement.children.size(), i = 0; i < count; ++i) {
                final XmlNode xmlItem = xmlElement.children.elementAt(i);
                final String title = xmlItem.getAttribute(this, "title");
                items.addElement(LM.encodeString(title));
            }
        }
        else {
            // Data source path: only the displayField column is used, since the selection is a
            // position and needs no values.
            final String dataSourceName = xmlElement.getAttribute(null, "datasource");
            final String displayField = xmlElement.getAttribute(this, "displayField");
            final ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
            final int displayFieldIndex = dataSource.getFieldIndex(displayField);
            final Enumeration en = dataSource.getEnumerator();
            while (en.hasMoreElements()) {
                final ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
                final String title = row.getFieldValue(displayFieldIndex);
                items.addElement(LM.encodeString(title));
            }
        }
        final SabaComboBox elComponent = new SabaComboBox(form, iconPath, shCaption, items, selectedId, backImg);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Text box: a missing defaultValue becomes an empty buffer. maxLength and minLength are read
     * with Integer.MAX_VALUE and 0 as the fallback values given to SamaUtils.toInt32.
     */
    private SabaTextBox createTextbox(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String isPassword = xmlElement.getAttribute(this, "isPassword");
        final String langMode = xmlElement.getAttribute(this, "language");
        // The language attribute is compared in lower case, so "English" and "english" pick the
        // same mode.
        String lowerLangMode = langMode;
        if (lowerLangMode != null) {
            lowerLangMode = lowerLangMode.toLowerCase();
        }
        final String maxLength = xmlElement.getAttribute(this, "maxLength");
        int maxLen = SamaUtils.toInt32(maxLength, Integer.MAX_VALUE);
        final String minLength = xmlElement.getAttribute(this, "minLength");
        final int minLen = SamaUtils.toInt32(minLength, 0);
        SabaTextBox elComponent;
        // Without a language attribute the constructor without a language argument is used;
        // otherwise getLangFromString maps the name to a code.
        if (lowerLangMode == null) {
            elComponent = new SabaTextBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg);
        }
        else {
            final int lang = this.getLangFromString(lowerLangMode);
            elComponent = new SabaTextBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg, lang);
        }
        elComponent.setMaxLength(maxLen);
        elComponent.setMinLength(minLen);
        // Password boxes show '-' for each character; only the exact value "true" enables this.
        if ("true".equals(isPassword)) {
            elComponent.showAsPassword('-');
        }
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Maps a lower-case language name to a code: "arabic" gives 1, "english" gives 2, and "farsi"
     * or any other name gives 0. For example "french" fails both inner checks and returns 0.
     */
    private int getLangFromString(final String langMode) {
        int i = 0;
        if ("farsi".compareTo(langMode) != 0) {
            if ("arabic".compareTo(langMode) == 0) {
                i = 1;
            }
            else if ("english".compareTo(langMode) == 0) {
                i = 2;
            }
        }
        return i;
    }
    
    private SabaFilePathSelector createFilePathSelector(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "file:///";
        }
        final SabaFilePathSelector elComponent = new SabaFilePathSelector(form, iconPath, shCaption, defaultValue);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Number box: displayAsMoney and supportZeroFirst are on only for the exact value "true".
     * Bounds fall back to Long.MAX_VALUE and Long.MIN_VALUE, and isValidPage compares getNumLong
     * against them.
     */
    private SabaNumberBox createNumberbox(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        final String displayAsMoneyValue = xmlElement.getAttribute(this, "displayAsMoney");
        final boolean displayAsMoney = (displayAsMoneyValue == null) ? false : displayAsMoneyValue.equals("true");
        final String supportZeroFirstValue = xmlElement.getAttribute(this, "supportZeroFirst");
        boolean allowZeroFirst;
        if (supportZeroFirstValue == null) {
            allowZeroFirst = false;
        }
        else {
            allowZeroFirst = supportZeroFirstValue.equals("true");
        }
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String maximum = xmlElement.getAttribute(this, "maximum");
        final long max = SamaUtils.toInt64(maximum, Long.MAX_VALUE);
        final String minimum = xmlElement.getAttribute(this, "minimum");
        final long min = SamaUtils.toInt64(minimum, Long.MIN_VALUE);
        final SabaNumberBox elComponent = new SabaNumberBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg, displayAsMoney);
        if (allowZeroFirst) {
            elComponent.allowZeroFirst = true;
        }
        elComponent.setMaximum(max);
        elComponent.setMinimum(min);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Date box: a missing defaultValue is passed to Date as an empty string; isValidPage later
     * checks getDate and DateUtils.isValidDate.
     */
    private SabaDateBox createDateBox(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final SabaDateBox elComponent = new SabaDateBox(form, iconPath, shCaption, new Date(defaultValue), backImg);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * Time box: same pattern as the date box, with an empty default handed to Time.
     */
    private SabaTimeBox createTimeBox(final XmlNode xmlElement, final TransparentForm form, final Image backImg) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String iconPath = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final SabaTimeBox elComponent = new SabaTimeBox(form, iconPath, shCaption, new Time(defaultValue), backImg);
        form.addElement(elComponent);
        return elComponent;
    }
    
    /**
     * The base class gets the first chance, and when it handles the command the result is true.
     * Otherwise the name is matched against the form commands below, and the method returns false
     * whether or not one matched.
     */
    @Override
    public boolean runPageCommand(final ExirCommandRunner commandRunner, final String commandName, final ExirLocalVariableProvidor localVariableProvidor) {
        boolean result = true;
        if (!super.runPageCommand(commandRunner, commandName, localVariableProvidor)) {
            if ("formGetElementValue".equals(commandName)) {
                this.pageCommandGetElementValue(commandRunner, localVariableProvidor);
            }
            else if ("formGetListViewValue".equals(commandName)) {
                this.pageCommandGetListViewValue(commandRunner, localVariableProvidor);
            }
            else if ("changeCommandStyle".equals(commandName)) {
                this.pageChangeCommandStyle(commandRunner, localVariableProvidor);
            }
            else if ("formSetElementValue".equals(commandName)) {
                this.pageCommandSetElementValue(commandRunner, localVariableProvidor);
            }
            else if ("formSetElementVisibility".equals(commandName)) {
                this.pageCommandSetElementVisibility(commandRunner, localVariableProvidor);
            }
            else if ("formSetEnabled".equals(commandName)) {
                this.pageCommandSetEnabled(commandRunner, localVariableProvidor);
            }
            else if ("startBarCodeScanner".equals(commandName)) {
                this.pageCommandStartBarCodeScanner(commandRunner, localVariableProvidor);
            }
            else if ("getBarCodeScannerResult".equals(commandName)) {
                this.pageCommandGetBarCodeScannerResult(commandRunner, localVariableProvidor);
            }
            else if ("setAnimation".equals(commandName)) {
                this.pageCommandSetAnimation(commandRunner, localVariableProvidor);
            }
            else if ("samaLayoutUpdate".equals(commandName)) {
                this.pageCommandUpdateSamaLayout(commandRunner, localVariableProvidor);
            }
            else if ("samaLayoutAdd".equals(commandName)) {
                this.pageCommandAddSamaLayout(commandRunner, localVariableProvidor);
            }
            else if ("samaLayoutDelete".equals(commandName)) {
                this.pageCommandDeleteSamaLayout(commandRunner, localVariableProvidor);
            }
            else if ("isShowingSlideMenu".equals(commandName)) {
                // Reports the menu state through the setting "isShowingSlideMenuResult" as the
                // string "true" or "false"; without a sliding menu it stores "false".
                boolean isShow = false;
                if (this.slidingMenu != null) {
                    isShow = this.slidingMenu.isMenuShowing();
                }
                ExirSystemCommandRunner.androidSaveSetting(null, "isShowingSlideMenuResult", isShow + "");
            }
            else if ("showSlideMenu".equals(commandName)) {
                // showSlideMenu and hideSlideMenu animate the change and update the same setting,
                // but do nothing when the page has no sliding menu.
                if (this.slidingMenu != null) {
                    this.slidingMenu.showMenu(true);
                    ExirSystemCommandRunner.androidSaveSetting(null, "isShowingSlideMenuResult", "true");
                }
            }
            else if ("hideSlideMenu".equals(commandName)) {
                if (this.slidingMenu != null) {
                    this.slidingMenu.showContent(true);
                    ExirSystemCommandRunner.androidSaveSetting(null, "isShowingSlideMenuResult", "false");
                }
            }
            else if ("setAsWallpaper".equals(commandName)) {
                this.pageCommandSetAsWallpaper(localVariableProvidor);
            }
            result = false;
        }
        return result;
    }
    
    /**
     * Reads the local variables id, elementId and count and hands their strings to
     * SamaLayoutManager. Only count may be missing, which passes an empty string; a missing id or
     * elementId fails at getStringValue.
     */
    private void pageCommandUpdateSamaLayout(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final ExirVariableValue id = localVariableProvidor.getVariable("id");
        final ExirVariableValue elementId = localVariableProvidor.getVariable("elementId");
        final ExirVariableValue newCount = localVariableProvidor.getVariable("count");
        String newCountString = "";
        if (newCount != null) {
            newCountString = newCount.getStringValue();
        }
        SamaLayoutManager.updateSamaLayoutById(id.getStringValue(), elementId.getStringValue(), newCountString);
    }
    
    /**
     * Removes a sama layout row identified by the id and pid variables; both must exist.
     */
    private void pageCommandDeleteSamaLayout(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final ExirVariableValue id = localVariableProvidor.getVariable("id");
        final ExirVariableValue pid = localVariableProvidor.getVariable("pid");
        SamaLayoutManager.deleteSamaLayoutRowById(id.getStringValue(), pid.getStringValue());
    }
    
    /**
     * Adds sama layout rows for the id and count variables; both must exist.
     */
    private void pageCommandAddSamaLayout(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final ExirVariableValue id = localVariableProvidor.getVariable("id");
        final ExirVariableValue newCount = localVariableProvidor.getVariable("count");
        SamaLayoutManager.AddSamaLayoutRowById(id.getStringValue(), newCount.getStringValue());
    }
    
    /**
     * Each parameter of the command names a local variable; its variable name is resolved through
     * the command runner to the variable that receives the value. Every such variable gets
     * barcodeResult, so one scan can fill several variables.
     */
    private void pageCommandGetBarCodeScannerResult(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final String[] paramNames = localVariableProvidor.getParamNames();
        for (int i = 0; i < paramNames.length; ++i) {
            try {
                final String elementName = paramNames[i];
                final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                final String variableName = ev.getVariableName();
                final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                // An undefined target throws into the catch below, which logs it and lets the loop
                // go on with the next parameter.
                if (paramValue == null) {
                    throw new Exception("element variable not defined: " + variableName);
                }
                paramValue.setStringValue(this.barcodeResult);
            }
            catch (Exception e) {
                // Diagnostics only: prints the class of the form element with the parameter's
                // name, and ignores the failure when there is none.
                try {
                    final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                    ExirDebugger.println("component class:" + componentClass);
                }
                catch (Exception ex) {}
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Starts the ZXing scanner from the active activity. The result is not read here; a later
     * getBarCodeScannerResult command copies barcodeResult.
     */
    private void pageCommandStartBarCodeScanner(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final IntentIntegrator intentScan = new IntentIntegrator(AppViewer.getInstance().getActiveActivity());
        intentScan.initiateScan();
    }
    
    /**
     * Only the Android path supports this command; elsewhere it does nothing.
     */
    private void pageCommandSetElementVisibility(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        if (Application.isAndroid) {
            this.androidPageCommandSetElementVisibility(commandRunner, localVariableProvidor);
        }
    }
    
    /**
     * Each parameter's resolved value is parsed with Boolean.valueOf, so only "true" in any letter
     * case enables the element and every other value, including an empty string, disables it.
     * Elements are looked up locally when formElements has entries, otherwise through the master
     * page; with neither, nothing happens.
     */
    private void pageCommandSetEnabled(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final String[] paramNames = localVariableProvidor.getParamNames();
        for (int i = 0; i < paramNames.length; ++i) {
            try {
                final String elementName = paramNames[i];
                final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                final String variableName = ev.getVariableName();
                final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                if (paramValue == null) {
                    throw new Exception("element variable not defined: " + variableName);
                }
                if (this.formElements != null && this.formElements.size() > 0) {
                    this.setFormElementEnabled(elementName, paramValue);
                }
                else if (this.page.masterPage != null) {
                    final ViewChild view = this.page.masterPage.findChildView(elementName);
                    ((View)view).setEnabled(Boolean.valueOf(paramValue.getStringValue()));
                }
            }
            catch (Exception e) {
                try {
                    final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                    ExirDebugger.println("component class:" + componentClass);
                }
                catch (Exception ex) {}
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The id variable holds a resource name, which getIdentifier turns into a view id in the
     * page's package. That ImageView's image becomes the wallpaper, and a short toast shows the
     * localized success or failure text.
     */
    private void pageCommandSetAsWallpaper(final ExirLocalVariableProvidor localVariableProvider) {
        final Context context = AppViewer.getInstance().getActiveActivity().getApplicationContext();
        final ExirVariableValue sImageViewId = localVariableProvider.getVariable("id");
        final int iImageViewId = this.page.getResources().getIdentifier(sImageViewId.getStringValue(), "id", this.page.getPackageName());
        final ImageView wallpaperSource = (ImageView)this.page.findViewById(iImageViewId);
        String message;
        try {
            ImageUtils.setImageAsWallpaper(context, wallpaperSource);
            message = LanguageManager.getInstance().getKeyValue("SettingWallpaperSuccessful");
        }
        catch (IOException e) {
            message = LanguageManager.getInstance().getKeyValue("SettingWallpaperFail");
            e.printStackTrace();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    /**
     * Looks the name up in formElements first and then as a view tag inside body_form_layout; when
     * both fail it throws, and the caller logs and moves on.
     */
    private void setFormElementEnabled(final String elementName, final ExirVariableValue paramValue) throws Exception {
        View element = (View)this.formElements.get(elementName);
        if (element == null) {
            final LinearLayout layout = (LinearLayout)this.page.findViewById(R.id.body_form_layout);
            element = layout.findViewWithTag(elementName);
            if (element == null) {
                throw new Exception("form element name not found: " + elementName);
            }
        }
        final Boolean Enable = Boolean.valueOf(paramValue.getStringValue());
        element.setEnabled((boolean)Enable);
    }
    
    /**
     * Same parameter resolution as pageCommandSetEnabled, but the value is parsed as an int for
     * View.setVisibility. With the Android constants, "0" shows the view, "4" hides it but keeps
     * its space, and "8" hides it and removes it from layout; a negative value changes nothing.
     */
    private void androidPageCommandSetElementVisibility(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final String[] paramNames = localVariableProvidor.getParamNames();
        for (int i = 0; i < paramNames.length; ++i) {
            try {
                final String elementName = paramNames[i];
                final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                final String variableName = ev.getVariableName();
                final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                if (paramValue == null) {
                    throw new Exception("element variable not defined: " + variableName);
                }
                if (this.formElements != null && this.formElements.size() > 0) {
                    this.setFormElementVisibility(elementName, paramValue);
                }
                else if (this.page.masterPage != null) {
                    final ViewChild view = this.page.masterPage.findChildView(elementName);
                    final int visibility = Integer.valueOf(paramValue.getStringValue());
                    if (visibility >= 0) {
                        ((View)view).setVisibility(visibility);
                    }
                }
            }
            catch (Exception e) {
                try {
                    final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                    ExirDebugger.println("component class:" + componentClass);
                }
                catch (Exception ex) {}
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The lookup and the change run later on the UI thread, so a name that matches no element is
     * skipped silently inside the Runnable, and the catch only sees failures of posting it. The
     * tag search here covers parent_form_layout, while setFormElementEnabled searches
     * body_form_layout.
     */
    private void setFormElementVisibility(final String elementName, final ExirVariableValue paramValue) throws Exception {
        try {
            this.page.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View element = (View)ExirFormPageHolder.this.formElements.get(elementName);
                    if (element == null) {
                        final RelativeLayout layout = (RelativeLayout)ExirFormPageHolder.this.page.findViewById(R.id.parent_form_layout);
                        element = layout.findViewWithTag(elementName);
                        if (element == null) {
                            return;
                        }
                    }
                    final Integer visibility = Integer.valueOf(paramValue.getStringValue());
                    if (visibility >= 0) {
                        element.setVisibility(visibility);
                    }
                }
            });
        }
        catch (Exception e) {
            throw new Exception("form element name not found: " + elementName);
        }
    }

    /**
     * Only the Android path supports setting element values.
     */
    private void pageCommandSetElementValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        if (Application.isAndroid) {
            this.androidPageCommandSetElementValue(commandRunner, localVariableProvidor);
        }
    }
    
    /**
     * Resolves each parameter as in the other handlers. Registered elements go through
     * setFormElement; otherwise the master page's child view takes a data source when the value
     * holds one, or else the value's string.
     */
    private void androidPageCommandSetElementValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final String[] paramNames = localVariableProvidor.getParamNames();
        for (int i = 0; i < paramNames.length; ++i) {
            try {
                final String elementName = paramNames[i];
                final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                final String variableName = ev.getVariableName();
                final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                if (paramValue == null) {
                    throw new Exception("element variable not defined: " + variableName);
                }
                if (this.formElements != null && this.formElements.size() > 0) {
                    this.setFormElement(elementName, paramValue);
                }
                else if (this.page.masterPage != null) {
                    final ViewChild view = this.page.masterPage.findChildView(elementName);
                    final ExirDataSource ds = paramValue.getDataSourceValue();
                    if (ds != null) {
                        view.setValue(ds);
                    }
                    else {
                        view.setValue(paramValue.getStringValue());
                    }
                }
            }
            catch (Exception e) {
                try {
                    final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                    ExirDebugger.println("component class:" + componentClass);
                }
                catch (Exception ex) {}
                e.printStackTrace();
            }
        }
    }
    
    private void pageCommandSetAnimation(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        if (Application.isAndroid) {
            this.androidPageCommandSetAnimation(commandRunner, localVariableProvidor);
        }
    }
    
    /**
     * Reads delay, animation, elementName and signal from local variables. The animation name is
     * resolved as an anim resource in the page's package, delay becomes the duration in
     * milliseconds, and the element is found by tag inside parent_form_layout. When the animation
     * ends, signal goes to the workflow, so a delay of 500 sends it after half a second.
     */
    private void androidPageCommandSetAnimation(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        final int delay = localVariableProvidor.getVariable("delay").getIntValue();
        final String animation = localVariableProvidor.getVariable("animation").getStringValue();
        final String elementName = localVariableProvidor.getVariable("elementName").getStringValue();
        final String signal = localVariableProvidor.getVariable("signal").getStringValue();
        final RelativeLayout layout = (RelativeLayout)this.page.findViewById(R.id.parent_form_layout);
        final View element = layout.findViewWithTag(elementName);
        final int animationId = this.page.getResources().getIdentifier(animation, "anim", this.page.getPackageName());
        final Animation anim = AnimationUtils.loadAnimation(this.page, animationId);
        anim.setDuration((long)delay);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(final Animation animation) {
            }
            
            public void onAnimationEnd(final Animation animation) {
                ExirFormPageHolder.this.doSignal(signal);
            }
            
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        element.startAnimation(anim);
    }
    
    /**
     * A name missing from formElements is searched as a tag in body_form_layout and, when found,
     * treated as a sama layout element; registered elements are set according to their class.
     */
    private void setFormElement(final String elementName, final ExirVariableValue paramValue) throws Exception {
        View element = (View)this.formElements.get(elementName);
        boolean samaLayoutView = false;
        if (element == null) {
            final LinearLayout layout = (LinearLayout)this.page.findViewById(R.id.body_form_layout);
            element = layout.findViewWithTag(elementName);
            samaLayoutView = true;
            if (element == null) {
                throw new Exception("form element name not found: " + elementName);
            }
        }
        // The exact class checks below match only the listed classes; AutoCompleteLookup and
        // SelectableListView use isAssignableFrom because the views built for them here are
        // anonymous subclasses.
        if (samaLayoutView) {
            this.setSamaElementValue(element, paramValue);
        }
        else if (element.getClass() == ViewChildTextEdit.class) {
            ((ViewChildTextEdit)element).setText(paramValue.getStringValue());
        }
        else if (element.getClass() == ViewChildSpinner.class) {
            // A spinner keeps its XmlNode in its tag. Combo boxes rebuild their items with
            // getComboBoxItems and lookup lists with initLookupListDataSource, both from the
            // value's data source.
            final ViewChildSpinner el = (ViewChildSpinner)element;
            final ComboboxAdapter adapter = (ComboboxAdapter)el.getAdapter();
            if (el.isCombobox) {
                final Vector items = this.getComboBoxItems((XmlNode)el.getTag(), paramValue.getDataSourceValue());
                adapter.setItems(items);
            }
            else {
                final Vector items = this.initLookupListDataSource((XmlNode)el.getTag(), paramValue.getDataSourceValue());
                adapter.setItems(items);
            }
        }
        else if (AutoCompleteLookup.class.isAssignableFrom(element.getClass())) {
            final String value = paramValue.getStringValue();
            final AutoCompleteLookup autoCompleteLookup = (AutoCompleteLookup)element;
            // A non-empty value is read as an id to select; an empty or null value clears the
            // text.
            if (value != null && value.length() > 0) {
                autoCompleteLookup.setSelectedId(paramValue.getIntValue());
            }
            else {
                autoCompleteLookup.setText("");
            }
        }
        else if (element.getClass() == PersianDatePicker.class) {
            final String value = paramValue.getStringValue();
            ((PersianDatePicker)element).setText(value);
        }
        else if (SelectableListView.class.isAssignableFrom(element.getClass())) {
            // A list view is refilled from the value's data source, using the XmlNode in its tag
            // for field names and profiles.
            final SelectableListView listView = (SelectableListView)element;
            this.androidInitListviewItems(paramValue.getDataSourceValue(), (XmlNode)listView.getTag(), listView);
        }
    }
    
    /**
     * Spinners, radio groups, list views and auto-complete fields take a data source whose rows
     * carry "value" and "signal" columns, one row per choice; without a data source they stay as
     * they are. Every other view takes the value's string with no signal and visibility -1, which
     * leaves visibility untouched.
     */
    private void setSamaElementValue(final View elementView, final ExirVariableValue paramValue) {
        if (elementView instanceof Spinner || elementView instanceof RadioGroup || elementView instanceof ListView || elementView instanceof AutoCompleteTextView) {
            final ArrayList<String> elementValues = new ArrayList<String>();
            final ArrayList<String> elementSignals = new ArrayList<String>();
            final ExirDataSource dataSource = paramValue.getDataSourceValue();
            if (dataSource != null) {
                for (int count = dataSource.getRowsCount(), i = 0; i < count; ++i) {
                    final ExirDataSourceRow row = dataSource.getRowByIndex(i);
                    elementValues.add(row.getFieldValue("value"));
                    elementSignals.add(row.getFieldValue("signal"));
                }
                this.setSamaElementValue(elementView, elementValues, elementSignals, null);
            }
        }
        else {
            this.setSamaElementValue(elementView, paramValue.getStringValue(), "", Integer.valueOf(-1));
        }
    }
    
    /**
     * Convenience form: first item selected and the platform's default spinner layouts.
     */
    private void setSamaElementValue(final View elementView, final ArrayList<String> elementValues, final ArrayList<String> elementSignals, final ArrayList<Integer> elementVisibilties) {
        this.setSamaElementValue(elementView, elementValues, elementSignals, elementVisibilties, 0, null, null);
    }
    
    /**
     * Fills a sama layout view from parallel lists: elementValues[i] is shown and
     * elementSignals[i] is sent when choice i is picked. styleLayout and styeDropDown name layout
     * resources; when empty, the simple Android layouts are used.
     */
    private void setSamaElementValue(final View elementView, final ArrayList<String> elementValues, final ArrayList<String> elementSignals, final ArrayList<Integer> elementVisibilties, final int defaultValue, final String styleLayout, final String styeDropDown) {
        if (elementView instanceof Spinner) {
            final Spinner spinner = (Spinner)elementView;
            ArrayAdapter<String> dataAdapter;
            // A styleLayout name is resolved to a layout id in the page's package at run time and
            // used for the closed spinner.
            if (styleLayout != null && styleLayout.length() > 0) {
                final LayoutInflater inflater = this.page.getLayoutInflater();
                final int layoutId = this.page.getResources().getIdentifier(styleLayout, "layout", this.page.getPackageName());
                dataAdapter = new ArrayAdapter<String>(this.page, layoutId, elementValues);
            }
            else {
                dataAdapter = new ArrayAdapter<String>(this.page, android.R.layout.simple_spinner_item, elementValues);
            }
            if (styeDropDown != null && styeDropDown.length() > 0) {
                final int layoutId = this.page.getResources().getIdentifier(styeDropDown, "layout", this.page.getPackageName());
                dataAdapter.setDropDownViewResource(layoutId);
            }
            else {
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            }
            spinner.setAdapter(dataAdapter);
            // defaultValue is a position in elementValues, so 2 shows the third value.
            spinner.setSelection(defaultValue);
            // The chosen position indexes elementSignals, so both lists need the same length.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int index, final long id) {
                    ExirFormPageHolder.this.doSignal(elementSignals.get(index));
                }
                
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        }
        else if (elementView instanceof AutoCompleteTextView) {
            final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView)elementView;
            // FilterWithSpaceAdapter supplies the suggestions from elementValues.
            final FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<String>(this.page, android.R.layout.simple_list_item_1, elementValues);
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                    boolean handled = false;
                    // Pressing search on the keyboard sends
                    // "autoCompleteSearch" and consumes the key.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        ExirFormPageHolder.this.doSignal("autoCompleteSearch");
                        handled = true;
                    }
                    return handled;
                }
            });
            autoCompleteTextView.setAdapter(adapter);
            // The selected position indexes elementSignals.
            autoCompleteTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int index, final long id) {
                    ExirFormPageHolder.this.doSignal(elementSignals.get(index));
                }
                
                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
        }
        else if (elementView instanceof RadioGroup) {
            final RadioGroup radioGroup = (RadioGroup)elementView;
            // clearCheck only unchecks; buttons added below go after any already in the group.
            radioGroup.clearCheck();
            for (int count = elementValues.size(), i = 0; i < count; ++i) {
                // With styleLayout, each button is inflated from that layout, tagged "sama_radio"
                // plus its index and given id index + 2, so the third button gets tag
                // "sama_radio2" and id 4; the text is then set on the view found with that id.
                if (styleLayout != null && styleLayout.length() > 0) {
                    final LayoutInflater radioInflater = this.page.getLayoutInflater();
                    final int radioLayoutId = this.page.getResources().getIdentifier(styleLayout, "layout", this.page.getPackageName());
                    final RadioButton radioButton = (RadioButton)radioInflater.inflate(radioLayoutId, (ViewGroup)null);
                    radioButton.setTag("sama_radio" + String.valueOf(i));
                    radioButton.setId(i + 2);
                    radioGroup.addView(radioButton);
                    ((TextView)radioButton.findViewById(i + 2)).setText(elementValues.get(i));
                }
                else {
                    // Without a style, plain RadioButtons are added and none is checked.
                    final RadioButton radioButton = new RadioButton(this.page);
                    radioGroup.addView(radioButton);
                    radioButton.setText(elementValues.get(i));
                }
            }
            // Only styled groups preselect a button: the child at position defaultValue.
            if (styleLayout != null && styleLayout.length() > 0) {
                final RadioButton defaultButton = (RadioButton)radioGroup.getChildAt(defaultValue);
                defaultButton.setChecked(true);
            }
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // The incoming id is ignored; the position of the checked button among the
                // RadioButton children is counted instead and picks the signal. If the second
                // RadioButton is checked, idx ends at 1 and elementSignals[1] is sent; with
                // nothing checked idx stays -1 and no signal is sent.
                public void onCheckedChanged(final RadioGroup group, int idx) {
                    idx = -1;
                    final int radioButtonID = group.getCheckedRadioButtonId();
                    if (radioButtonID != -1) {
                        final View radioButton = group.findViewById(radioButtonID);
                        for (int count = group.getChildCount(), i = 0; i < count; ++i) {
                            final View view = group.getChildAt(i);
                            if (view.getClass() == RadioButton.class) {
                                ++idx;
                                if (view.getId() == radioButton.getId()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (idx >= 0) {
                        ExirFormPageHolder.this.doSignal(elementSignals.get(idx));
                    }
                }
            });
        }
        else if (elementView instanceof ListView) {
            final ListView listview = (ListView)elementView;
            listview.setFastScrollEnabled(false);
            listview.setScrollingCacheEnabled(false);
            listview.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(final View v, final MotionEvent event) {
                    final int action = event.getAction();
                    // While a finger is down, the parent
                    // may not intercept, so the list scrolls inside a scrolling parent. The event
                    // is then handled by the list and always consumed.
                    switch (action) {
                        case MotionEvent.ACTION_DOWN: {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                        }
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });
            // Rows show elementValues as plain text; no signal is wired to list rows here.
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.page, android.R.layout.simple_list_item_1, elementValues);
            listview.setAdapter(dataAdapter);
        }
        else if (elementValues.size() == 1 && elementSignals.size() == 1 && elementVisibilties.size() == 1) {
            this.setSamaElementValue(elementView, elementValues.get(0), elementSignals.get(0), elementVisibilties.get(0));
        }
    }
    
    /**
     * Visibility is applied first when it is 0 or more. The checks run from the most specific
     * class: CheckBox before Button, and Button and EditText before TextView, because each of them
     * is also a TextView; reordering them would send checkboxes and buttons to plain setText.
     */
    @TargetApi(19)
    private void setSamaElementValue(final View elementView, final String elementValue, final String elementSignal, final Integer elementVisibilty) {
        if (elementVisibilty >= 0) {
            elementView.setVisibility((int)elementVisibilty);
        }
        elementView.getClass();
        if (elementView instanceof CheckBox) {
            final CheckBox checkBox = (CheckBox)elementView;
            // Boolean.valueOf means only "true" in any letter case checks the box. A listener is
            // added only when a signal is given.
            checkBox.setChecked((boolean) Boolean.valueOf(elementValue));
            if (elementSignal != null && elementSignal.length() > 0) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
                        ExirFormPageHolder.this.doSignal(elementSignal);
                    }
                });
            }
        }
        else if (elementView instanceof Button) {
            final Button button = (Button)elementView;
            button.setText(elementValue);
            if (elementSignal != null && elementSignal.length() > 0) {
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        ExirFormPageHolder.this.doSignal(elementSignal);
                    }
                });
            }
        }
        else if (elementView instanceof EditText) {
            final EditText editText = (EditText)elementView;
            editText.setText(elementValue);
        }
        else if (elementView instanceof TextView) {
            final TextView textView = (TextView)elementView;
            textView.setText(elementValue);
        }
        else if (elementView instanceof ImageView) {
            final ImageView imageView = (ImageView)elementView;
            Bitmap bitmap;
            // The value is either base64 image data or an asset file name; when no bitmap results,
            // the current image stays.
            if (ImageUtils.isBase64(elementValue)) {
                bitmap = ImageUtils.base64ToBitmap(elementValue);
            }
            else {
                bitmap = ImageUtils.getBitmapFromAsset(elementValue, this.page.getAssets());
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            // Images are scaled to fit inside the view, with bounds following the image's aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setAdjustViewBounds(true);
            // Clicks on an image send elementSignal even when it is empty.
            imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    ExirFormPageHolder.this.doSignal(elementSignal);
                }
            });
        }
    }
    
    /**
     * Both values are read through the variable names stored in the local variables styleName and
     * commandId, then resolved by the command runner. The style is applied only when a master page
     * controller exists.
     */
    private void pageChangeCommandStyle(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        String variableName = localVariableProvidor.getVariable("styleName").getVariableName();
        final String styleName = commandRunner.getParamValue(variableName).getStringValue();
        variableName = localVariableProvidor.getVariable("commandId").getVariableName();
        final int commandId = commandRunner.getParamValue(variableName).getIntValue();
        if (this.androidMasterPageController != null) {
            this.androidMasterPageController.setCommandStyleAsId(styleName, commandId);
        }
    }
    
    private void pageCommandGetListViewValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        if (Application.isAndroid) {
            this.androidPageCommandGetListViewValue(commandRunner, localVariableProvidor);
        }
    }
    
    /**
     * On Android the work goes to androidPageCommandGetElementValue. Otherwise each parameter
     * names a component read by its exact class: text for text, number and date boxes, the state
     * index for combo boxes, the selected id for lookup lists and the path for file selectors. Any
     * other class, time boxes included, yields an empty string.
     */
    private void pageCommandGetElementValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        if (Application.isAndroid) {
            this.androidPageCommandGetElementValue(commandRunner, localVariableProvidor);
        }
        else {
            final String[] paramNames = localVariableProvidor.getParamNames();
            for (int i = 0; i < paramNames.length; ++i) {
                try {
                    final String elementName = paramNames[i];
                    final TransparentComponent element = (TransparentComponent)this.formElements.get(elementName);
                    if (element == null) {
                        throw new Exception("form element name not found: " + elementName);
                    }
                    String value = "";
                    if (element.getClass() == SabaTextBox.class) {
                        value = ((SabaTextBox)element).getText().toString();
                    }
                    else if (element.getClass() == SabaComboBox.class) {
                        value = String.valueOf(((SabaComboBox)element).getState());
                    }
                    else if (element.getClass() == SabaListLookup.class) {
                        value = String.valueOf(((SabaListLookup)element).getSelectedId());
                    }
                    else if (element.getClass() == SabaNumberBox.class) {
                        value = ((SabaNumberBox)element).getText().toString();
                    }
                    else if (element.getClass() == SabaDateBox.class) {
                        value = ((SabaDateBox)element).getText().toString();
                    }
                    else if (element.getClass() == SabaFilePathSelector.class) {
                        value = ((SabaFilePathSelector)element).getSelectedPath();
                    }
                    final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                    final String variableName = ev.getVariableName();
                    final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                    if (paramValue == null) {
                        throw new Exception("element variable not defined: " + variableName);
                    }
                    paramValue.setStringValue(value);
                }
                catch (Exception e) {
                    try {
                        final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                        ExirDebugger.println("component class:" + componentClass);
                    }
                    catch (Exception ex) {}
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Same as element reading, except list views report their selected title instead of their id.
     */
    private void androidPageCommandGetListViewValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        this.androidPageCommandGetElementValue(commandRunner, localVariableProvidor, true);
    }
    
    private void androidPageCommandGetElementValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor) {
        this.androidPageCommandGetElementValue(commandRunner, localVariableProvidor, false);
    }
    
    /**
     * A parameter name starting with "$" is resolved through the command runner and its string
     * names the element, while the result still goes to the original parameter's variable;
     * "$field" holding "city" reads element "city". Without body_form_layout the login form is
     * assumed, and only "username" and "password" have values.
     */
    private void androidPageCommandGetElementValue(final ExirCommandRunner commandRunner, final ExirLocalVariableProvidor localVariableProvidor, final boolean listViewTitle) {
        final String[] paramNames = localVariableProvidor.getParamNames();
        for (int i = 0; i < paramNames.length; ++i) {
            try {
                final String elementName = paramNames[i];
                String realElementName = elementName;
                if (elementName.startsWith("$")) {
                    final ExirVariableValue elementNames = commandRunner.getParamValue(elementName);
                    realElementName = elementNames.getStringValue();
                }
                String value = "";
                ExirDataSourceSimple simpleData = null;
                if (this.page.findViewById(R.id.body_form_layout) == null) {
                    if (elementName.equals("username")) {
                        value = this.edit_Username.getText().toString();
                    }
                    if (elementName.equals("password")) {
                        value = this.edit_Password.getText().toString();
                    }
                }
                else {
                    final Object[] objArray = this.getFormItemValue(realElementName, listViewTitle);
                    value = (String)objArray[0];
                    simpleData = (ExirDataSourceSimple)objArray[1];
                }
                final ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
                final String variableName = ev.getVariableName();
                final ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
                if (paramValue == null) {
                    throw new Exception("element variable not defined: " + variableName);
                }
                // Any non-null value, even an empty one, is written to the variable.
                if (value != null && value.length() >= 0) {
                    paramValue.setStringValue(value);
                    ExirDebugger.println("selected Value :" + value);
                }
                // A data source from getFormItemValue is stored in addition to the string.
                if (simpleData != null) {
                    paramValue.setDataSourceValue(simpleData);
                }
            }
            catch (Exception e) {
                try {
                    final String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
                    ExirDebugger.println("component class:" + componentClass);
                }
                catch (Exception ex) {}
                e.printStackTrace();
            }
        }
    }
    
    private Object[] getFormItemValue(final String elementName) throws Exception {
        return this.getFormItemValue(elementName, false);
    }
    
    /**
     * Returns a two-element array: the value as a string and a data source slot, which is null
     * here. Registered elements are read by class; others are searched by tag in
     * parent_form_layout and read as sama layout elements. With formElements empty, the master
     * page's child view supplies the value, and an unknown name is only logged, leaving "".
     */
    private Object[] getFormItemValue(final String elementName, final boolean listViewTitle) throws Exception {
        String value = "";
        if (this.formElements != null && this.formElements.size() > 0) {
            boolean samaLayoutView = false;
            View element = (View)this.formElements.get(elementName);
            if (element == null) {
                final RelativeLayout layout = (RelativeLayout)this.page.findViewById(R.id.parent_form_layout);
                element = layout.findViewWithTag(elementName);
                samaLayoutView = true;
                if (element == null) {
                    throw new Exception("form element name not found: " + elementName);
                }
            }
            if (samaLayoutView) {
                value = this.getValueOfSamaElement(element);
            }
            else if (element.getClass() == ViewChildTextEdit.class) {
                value = ((ViewChildTextEdit)element).getText().toString();
            }
            else if (element.getClass() == ImageView.class) {
                // An image is returned as base64 of its bitmap; the drawable must be a
                // BitmapDrawable, and without a drawable the value stays empty.
                final Drawable d = ((ImageView)element).getDrawable();
                if (d != null) {
                    final Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                    value = ImageUtils.bitmapToBase64(bitmap, null);
                }
            }
            else if (element.getClass() == ViewChildSpinner.class) {
                // Spinners and radio groups report getSelectedItemId, the adapter's id for the
                // selected row, rather than its position.
                value = String.valueOf(((ViewChildSpinner)element).getSelectedItemId());
            }
            else if (element.getClass() == ViewChildRadioGroup.class) {
                value = String.valueOf(((ViewChildRadioGroup)element).getSelectedItemId());
            }
            else if (AutoCompleteLookup.class.isAssignableFrom(element.getClass())) {
                value = String.valueOf(((AutoCompleteLookup)element).get_SelectedItem().id);
            }
            else if (element.getClass() == PersianDatePicker.class) {
                // Date pickers report the string form of the selected date.
                value = ((PersianDatePicker)element).getSelectedDate().toString();
            }
            else if (SelectableListView.class.isAssignableFrom(element.getClass())) {
                // A list view reports its selected row id, or its selected title when listViewTitle
                // is set.
                value = String.valueOf(((SelectableListView)element)._SelectedId);
                if (listViewTitle) {
                    value = ((SelectableListView)element).androidSelectedTitle;
                }
            }
        }
        else if (this.page.masterPage != null) {
            final ViewChild viewItem = this.page.masterPage.findChildView(elementName);
            if (viewItem != null) {
                value = viewItem.getValue();
            }
            else {
                ExirDebugger.println("form element name not found: " + elementName);
            }
        }
        return new Object[] { value, null };
    }
    
    /**
     * Reads a sama layout view as a string. EditText is tested before TextView, and CheckBox is
     * excluded from the TextView case so it reaches its own branch and reports "true" or "false".
     * A view matching no branch gives null.
     */
    private String getValueOfSamaElement(final View elementView) {
        String value = null;
        if (elementView instanceof EditText) {
            final EditText editText = (EditText)elementView;
            value = editText.getText().toString();
        }
        else if (elementView instanceof TextView && !(elementView instanceof CheckBox)) {
            final TextView textView = (TextView)elementView;
            value = textView.getText().toString();
        }
        else if (elementView instanceof ImageView) {
            final ImageView imageView = (ImageView)elementView;
            final Drawable d = imageView.getDrawable();
            if (d != null) {
                final Bitmap bitmap = ((BitmapDrawable)d).getBitmap();
                value = ImageUtils.bitmapToBase64(bitmap, null);
            }
        }
        else if (elementView instanceof CheckBox) {
            final CheckBox checkBox = (CheckBox)elementView;
            value = String.valueOf(checkBox.isChecked());
        }
        else if (elementView instanceof Button) {
            final Button button = (Button)elementView;
            value = "";
        }
        else if (elementView instanceof Spinner) {
            // A tagged spinner takes its value from formElementsValue under that tag; an untagged
            // one reports its selected position, e.g. "2" for the third item.
            final Spinner spinner = (Spinner)elementView;
            if (elementView.getTag() != null) {
                value = this.formElementsValue.get(elementView.getTag()).toString();
            }
            if (value == null) {
                value = String.valueOf(spinner.getSelectedItemPosition());
            }
        }
        else if (elementView.getClass() == SelectableListView.class) {
            // Exact class test: the list's selected id.
            final SelectableListView listView = (SelectableListView)elementView;
            value = String.valueOf(listView._SelectedId);
        }
        else if (elementView.getClass() == RadioGroup.class) {
            // Counts RadioButton children up to the checked one; with three buttons and the second
            // checked the result is "1", and with none checked it is "-1".
            final RadioGroup radioGroup = (RadioGroup)elementView;
            int idx = -1;
            final int radioButtonID = radioGroup.getCheckedRadioButtonId();
            if (radioButtonID != -1) {
                final View radioButton = radioGroup.findViewById(radioButtonID);
                for (int count = radioGroup.getChildCount(), i = 0; i < count; ++i) {
                    final View view = radioGroup.getChildAt(i);
                    if (view instanceof RadioButton) {
                        ++idx;
                    }
                    if (view.getId() == radioButton.getId()) {
                        break;
                    }
                }
            }
            value = String.valueOf(idx);
        }
        else if (elementView instanceof ViewGroup) {
            // Other containers report selectedRow.
            value = "" + this.selectedRow;
        }
        return value;
    }
    
    /**
     * Builds a data source named "listViewData" with one inserted row per list item, keyed by the
     * row id of the ExirDataSourceRow at that position; the adapter's items must be
     * ExirDataSourceRow objects.
     */
    private ExirDataSourceSimple getSimpleDataByListView(final SelectableListView listView) {
        final int count = listView.getCount();
        final ExirDataSourceSimple simple = new ExirDataSourceSimple("listViewData", true, count, "", this._Module.getDataSourceManager());
        final ListAdapter adapter = listView.getAdapter();
        for (int i = 0; i < count; ++i) {
            final ExirDataSourceRow row = (ExirDataSourceRow)adapter.getItem(i);
            simple.insertRow("" + row.getRowId());
        }
        return simple;
    }
    
    /**
     * Android entry point for building the form. With body_form_layout present, steps run in an
     * order later ones rely on: the sliding menu exists before elements that target it, action bar
     * and tab data are read before tab views and elements, and tab views exist before sama layouts
     * are placed into them. Without a body layout, the fixed login form is set up instead.
     */
    public void androidCreateFormElements() {
        if (this.actionbarOptions == null) {
            this.actionbarOptions = new ActionbarOptions();
        }
        this.formElements = new Hashtable();
        this.formElementsValue = new Hashtable();
        if (this.page.findViewById(R.id.body_form_layout) != null) {
            final LinearLayout bodyLayout = (LinearLayout)this.page.findViewById(R.id.body_form_layout);
            final String textProfile = this.xmlPage.getAttribute(null, "textProfile");
            final String strTabCount = this.xmlPage.getAttribute(null, "tabCount");
            final String caption = this.xmlPage.getAttribute(null, "caption");
            // Attributes absent from the page leave the flags as they were, false on a new holder.
            if (this.xmlPage.hasAttribute("hasActionBar")) {
                this.isActionbarEnable = Boolean.parseBoolean(this.xmlPage.getAttribute(null, "hasActionBar"));
            }
            if (this.xmlPage.hasAttribute("hasSlider")) {
                this.isSliderEnable = Boolean.parseBoolean(this.xmlPage.getAttribute(null, "hasSlider"));
            }
            // showSliderOnFirst names a variable; its string, parsed as a boolean, decides whether
            // the menu opens at start.
            if (this.xmlPage.hasAttribute("showSliderOnFirst")) {
                final String sliderOnFirstName = this.xmlPage.getAttribute(null, "showSliderOnFirst");
                final ExirVariableValue val = this.getExirLocalVariableProvidor().getValueByXMLName(sliderOnFirstName);
                if (val != null && val.getStringValue() != null) {
                    this.isSlidershowOnFirst = Boolean.parseBoolean(val.getStringValue());
                }
            }
            if (this.isSliderEnable) {
                this.configSlidingMenu();
                if (this.isSlidershowOnFirst) {
                    // Opens without animation, so the page first appears with the menu shown.
                    this.slidingMenu.showMenu(false);
                }
            }
            // A missing tabCount gives -1, meaning no tabs.
            final int tabCount = SamaUtils.toInt32(strTabCount, -1);
            if (this.xmlPage.hasAttribute("menuFileName")) {
                this.actionbarOptions.setActionbarMenuFileName(this.xmlPage.getAttribute(null, "menuFileName"));
            }
            if (tabCount > 0) {
                this.isTabLayoutEnable = true;
            }
            // Read before elements are built, so tabsTitle may already hold data source titles
            // when samaLayout elements insert theirs.
            this.getActionbarAndTabsDS();
            if (tabCount > 0) {
                this.tabsViews = new ArrayList<View>(tabCount);
                this.tabsTitle = new ArrayList<String>(tabCount);
                for (int i = 0; i < tabCount; ++i) {
                    final RelativeLayout tabView = (RelativeLayout)this.page.getLayoutInflater().inflate(R.layout.form_samalayout_page, (ViewGroup)null);
                    this.tabsViews.add(tabView);
                }
            }
            // A text profile fills the body through the master page instead of building elements;
            // the master page must exist.
            if (textProfile != null && textProfile.length() > 0) {
                this.fillTextProfile(bodyLayout, textProfile);
            }
            else {
                final XmlNode xmlElements = this.xmlPage.getChildNodeByTag("elements");
                // Without an elements node the method returns here, before the toolbar, tabs and
                // theme are configured.
                if (xmlElements == null) {
                    return;
                }
                this.androidCreateFormElements(bodyLayout, xmlElements, tabCount);
            }
            // Runs after the elements, since it decides tabs from the tab views they filled.
            this.configureTabsNActionbar();
            this.page.setSpecificTheme();
        }
        else {
            this.createLoginForm();
        }
    }
    
    /**
     * Reads the first row of the page's datasource: "title" holds comma-separated captions, so
     * "Home,Search" gives two tab titles, and "tabs_background" and "tabs_indicator" hold colours
     * in Color.parseColor format.
     */
    private void tabsDataSourceInitializer() {
        final String tabDataSourceName = this.xmlPage.getAttribute(null, "datasource");
        this.tabsDataSource = this.getDataSourceByName(tabDataSourceName);
        if (this.tabsDataSource != null) {
            final ExirDataSourceRow row = this.tabsDataSource.getRowByIndex(0);
            final String strTitles = row.getFieldValue("title");
            this.actionbarOptions.setTabsBackgroundColor(row.getFieldValue("tabs_background"));
            this.actionbarOptions.setTabsSelectedIndicatorColors(row.getFieldValue("tabs_indicator"));
            if (!TextUtils.isEmpty(strTitles)) {
                this.tabsTitle = Arrays.asList(strTitles.split(","));
            }
        }
    }
    
    /**
     * Reads text size, text colour, background and icon from the first row of the
     * datasourceActionBar source. The title comes from the page caption in every case, so a page
     * without that data source still gets one, or two spaces when the caption is empty.
     */
    private void actionbarDataSourceInitializer() {
        final String actionbarDataSourceName = this.xmlPage.getAttribute(null, "datasourceActionBar");
        this.actionbarDataSource = this.getDataSourceByName(actionbarDataSourceName);
        if (this.actionbarDataSource != null) {
            final ExirDataSourceRow row = this.actionbarDataSource.getRowByIndex(0);
            this.actionbarOptions.setTitleSize(row.getFieldValue("text_size"));
            this.actionbarOptions.setTextColor(row.getFieldValue("text_color"));
            this.actionbarOptions.setBackground(row.getFieldValue("background"));
            this.actionbarOptions.setNavigationIcon(row.getFieldValue("default_icon"));
        }
        this.actionbarOptions.setTitle(this.xmlPage.getAttribute(null, "caption"));
    }
    
    /**
     * Builds a right-side menu opened by dragging from the screen edge margin, with shadow, fade
     * and offset taken from resources. Its content is ll_slidingMenu, empty until slider elements
     * are added, and it wraps the whole activity window.
     */
    private void configSlidingMenu() {
        this.slidingMenu = new SlidingMenu(this.page);
        this.slidingMenu.setMode(SlidingMenu.RIGHT);
        this.slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        this.slidingMenu.setTouchmodeMarginThreshold(70);
        this.slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        this.slidingMenu.setShadowDrawable(R.drawable.shadow);
        this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        this.slidingMenu.setBehindScrollScale(1.0f);
        this.slidingMenu.setFadeEnabled(true);
        this.slidingMenu.setFadeDegree(0.35f);
        this.slidingMenu.setBackgroundColor(16777215);
        this.ll_slidingMenu = new LinearLayout(this.page);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.ll_slidingMenu.setLayoutParams(lp);
        this.slidingMenu.setMenu(this.ll_slidingMenu);
        this.slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            public void onClosed() {
            }
        });
        this.slidingMenu.attachToActivity(this.page, SlidingMenu.SLIDING_WINDOW);
    }
    
    /**
     * Delegates to the master page, which fills the layout from the profile using the local
     * variables.
     */
    private void fillTextProfile(final LinearLayout layout, final String textProfile) {
        this.page.masterPage.androidFillProfile(textProfile, layout, this.localVariableProvidor, null);
    }
    
    /**
     * Creates one view per child of the elements node and registers it under its name, or its id
     * when it has no name. Each create method adds its caption and view to the layout itself; sama
     * layouts are placed by SamaLayoutManager.
     */
    private void androidCreateFormElements(final LinearLayout layout, final XmlNode xmlElements, final int tabCount) {
        for (int count = xmlElements.children.size(), i = 0; i < count; ++i) {
            final XmlNode xmlElement = xmlElements.children.elementAt(i);
            final String elementType = xmlElement.nodeName;
            View el = null;
            if ("listview".equals(elementType)) {
                el = this.androidCreateListView(xmlElement, layout);
            }
            else if ("lookupList".equals(elementType)) {
                el = this.androidCreateLookupList(xmlElement, layout);
            }
            else if ("autoComplete".equals(elementType)) {
                el = this.androidCreateAutoComplete(xmlElement, layout);
            }
            else if ("combobox".equals(elementType)) {
                el = this.androidCreateCombobox(xmlElement, layout);
            }
            else if ("textbox".equals(elementType)) {
                el = this.androidCreateTextbox(xmlElement, layout);
            }
            else if ("numberbox".equals(elementType)) {
                el = this.androidCreateNumberbox(xmlElement, layout);
            }
            else if ("datebox".equals(elementType)) {
                el = this.androidCreateDateBox(xmlElement, layout);
            }
            else if ("timebox".equals(elementType)) {
                el = this.androidCreateTimeBox(xmlElement, layout);
            }
            else if ("filePathSelector".equals(elementType)) {
                el = this.androidCreateFilePathSelector(xmlElement, layout);
            }
            else if ("imageView".equals(elementType)) {
                el = this.androidCreateImageView(xmlElement, layout);
            }
            else if ("samaLayoutView".equals(elementType)) {
                LinearLayout header = null;
                LinearLayout footer = null;
                LinearLayout body = null;
                RelativeLayout main = null;
                // Sections of the activity's own layout; any the layout lacks stay null.
                if (this.page.findViewById(R.id.header_form_layout) != null) {
                    header = (LinearLayout)this.page.findViewById(R.id.header_form_layout);
                }
                if (this.page.findViewById(R.id.footer_form_layout) != null) {
                    footer = (LinearLayout)this.page.findViewById(R.id.footer_form_layout);
                }
                if (this.page.findViewById(R.id.body_form_layout) != null) {
                    body = (LinearLayout)this.page.findViewById(R.id.body_form_layout);
                }
                if (this.page.findViewById(R.id.parent_form_layout) != null) {
                    main = (RelativeLayout)this.page.findViewById(R.id.parent_form_layout);
                }
                // A tabNumber inserts the element's caption into tabsTitle at that position.
                // ArrayList.add at an index needs the index to be no larger than the current size,
                // so tab captions have to arrive in order 0, 1, 2.
                final String strTabNumber = xmlElement.getAttribute(this, "tabNumber");
                int tabNumber = -1;
                if (strTabNumber != null) {
                    tabNumber = SamaUtils.toInt32(strTabNumber, -1);
                    if (this.tabsTitle != null) {
                        this.tabsTitle.add(tabNumber, xmlElement.getAttribute(this, "caption"));
                    }
                }
                // With tabs active, the element uses the sections inside its tab's view; tabNumber
                // must be below the number of tab views.
                if (tabNumber > -1 && this.isActionbarEnable && this.isTabLayoutEnable) {
                    final View tabView = this.tabsViews.get(tabNumber);
                    body = (LinearLayout)tabView.findViewById(R.id.body_form_layout);
                    footer = (LinearLayout)tabView.findViewById(R.id.footer_form_layout);
                    header = (LinearLayout)tabView.findViewById(R.id.header_form_layout);
                    main = (RelativeLayout)tabView.findViewById(R.id.parent_form_layout);
                }
                el = SamaLayoutManager.androidCreateSamaLayoutView(this.page, this, header, footer, body, main, xmlElement);
            }
            // Unknown node names are reported and skipped.
            if (el == null) {
                try {
                    throw new Exception("component name is invalid: " + elementType);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
            // Styles apply only to TextView subclasses and need a master page; an empty style is
            // ignored.
            if (TextView.class.isAssignableFrom(el.getClass()) && this.page.masterPage != null) {
                final String style = xmlElement.getAttribute(this, "style");
                if (style != null && style.length() > 0) {
                    this.page.masterPage.setItemStyle(el, style);
                }
            }
            String elName = xmlElement.getAttribute(this, "name");
            if (elName == null) {
                elName = xmlElement.getAttribute(this, "id");
            }
            this.formElements.put(elName, el);
        }
    }
    
    /**
     * Only the page styles samaLayoutActionBar and samaLayoutActionBarScroll get toolbar setup.
     * Tabs are used exactly when tab views were created, whatever the earlier tabCount flag said.
     */
    public void configureTabsNActionbar() {
        if ("samaLayoutActionBar".equals(this.androidMasterPageController.pageStyle) || "samaLayoutActionBarScroll".equals(this.androidMasterPageController.pageStyle)) {
            if (this.isActionbarEnable) {
                if (this.tabsViews != null && this.tabsViews.size() > 0) {
                    this.isTabLayoutEnable = true;
                }
                else {
                    this.isTabLayoutEnable = false;
                }
                this.initWithActionbar(this.isTabLayoutEnable);
            }
            else {
                this.initWithoutActionbar();
            }
        }
    }
    
    /**
     * Builds a sama layout section from a layout resource: the fileName attribute, without ".xml",
     * names the layout, count copies are inflated, each element listed in the dataSource rows is
     * filled from its own data source, and the copies go into the section chosen by samaType. The
     * returned container only carries the file name as its tag.
     */
    private View androidCreateSamaLayoutView(final XmlNode xmlElement) {
        LinearLayout header = null;
        LinearLayout footer = null;
        LinearLayout body = null;
        RelativeLayout main = null;
        if (this.page.findViewById(R.id.header_form_layout) != null) {
            header = (LinearLayout)this.page.findViewById(R.id.header_form_layout);
        }
        if (this.page.findViewById(R.id.footer_form_layout) != null) {
            footer = (LinearLayout)this.page.findViewById(R.id.footer_form_layout);
        }
        if (this.page.findViewById(R.id.body_form_layout) != null) {
            body = (LinearLayout)this.page.findViewById(R.id.body_form_layout);
        }
        if (this.page.findViewById(R.id.parent_form_layout) != null) {
            main = (RelativeLayout)this.page.findViewById(R.id.parent_form_layout);
        }
        String fileName = xmlElement.getAttribute(this, "fileName");
        // actionBar="true" marks the layout as the toolbar's actions file.
        final boolean actionbarType = Boolean.parseBoolean(xmlElement.getAttribute("actionBar"));
        if (actionbarType) {
            this.actionbarOptions.setActionsFileName(fileName);
        }
        // tabNumber defaults to 0 here, so with tabs active an element without it goes to the
        // first tab.
        final String strTabNumber = xmlElement.getAttribute(this, "tabNumber");
        int tabNumber = 0;
        if (strTabNumber != null) {
            tabNumber = SamaUtils.toInt32(strTabNumber, 0);
            if (this.tabsTitle != null) {
                this.tabsTitle.add(tabNumber, xmlElement.getAttribute(this, "caption"));
            }
        }
        // samaType picks the parent: body by default, or footer, header, slider or main; an
        // unrecognised value keeps body.
        String samaType = xmlElement.getAttribute(this, "samaType");
        if (samaType == null) {
            samaType = "body";
        }
        if (fileName.endsWith(".xml")) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        // count is how many copies of the layout are inflated; 1 when missing.
        final Integer layoutCount = SamaUtils.toInt32(xmlElement.getAttribute(this, "count"), 1);
        final String listviewFileName = xmlElement.getAttribute(this, "listviewFileName");
        final LinearLayout layoutContatiner = new LinearLayout(this.page);
        layoutContatiner.setOrientation(LinearLayout.VERTICAL);
        layoutContatiner.setTag(fileName);
        final LayoutInflater inflater = this.page.getLayoutInflater();
        final int androidElementIdLayout = this.page.getResources().getIdentifier(fileName, "layout", this.page.getPackageName());
        // getIdentifier returns 0 for an unknown layout name, and the empty container is returned.
        if (androidElementIdLayout <= 0) {
            return layoutContatiner;
        }
        final String dataSourceName = xmlElement.getAttribute(null, "dataSource");
        final String suffix = xmlElement.getAttribute(null, "suffix");
        // Each row of this data source describes one element: "elementId" names a view id in the
        // layout and "datasourceName" says where its values come from.
        final ExirDataSource dataSource = this.getDataSourceByName(dataSourceName);
        int elementsCount = 0;
        if (dataSource != null) {
            elementsCount = dataSource.getRowsCount();
        }
        // dataSources runs parallel to those rows: entry i holds the values for row i, or null
        // when the row has no source or its variable is missing.
        final ArrayList<ExirDataSource> dataSources = new ArrayList<ExirDataSource>(elementsCount);
        for (int i = 0; i < elementsCount; ++i) {
            final ExirDataSourceRow row = dataSource.getRowByIndex(i);
            final String elementId = row.getFieldValue("elementId");
            final String elementDataSourceName = row.getFieldValue("datasourceName");
            if (elementDataSourceName != null && elementDataSourceName.length() > 0) {
                // A name beginning with "$" is a local variable holding a data source; any other
                // name is selected from the module's data source manager and loaded from SQLite
                // when it has no rows yet.
                if (elementDataSourceName.startsWith("$")) {
                    final ExirVariableValue dataVar = this.localVariableProvidor.getValueByXMLName(elementDataSourceName);
                    if (dataVar != null) {
                        final ExirDataSource selectiveDataSource = dataVar.getDataSourceValue();
                        dataSources.add(selectiveDataSource);
                    }
                    else {
                        dataSources.add(null);
                    }
                }
                else {
                    final ExirDataSource elementDataSource = this._Module.getDataSourceManager().selectDataSourceByName(null, elementDataSourceName, "");
                    if (elementDataSource.getRowsCount() == 0) {
                        elementDataSource.androidLoadDataSqlite(this._Module);
                    }
                    dataSources.add(elementDataSource);
                }
            }
            else {
                dataSources.add(null);
            }
        }
        final ArrayList<LinearLayout> samaLayoutViews = new ArrayList<LinearLayout>(layoutCount);
        // With an action bar and tabs, the tab's sections replace the activity's.
        if (this.isActionbarEnable && this.isTabLayoutEnable) {
            body = (LinearLayout)this.tabsViews.get(tabNumber).findViewById(R.id.body_form_layout);
            footer = (LinearLayout)this.tabsViews.get(tabNumber).findViewById(R.id.footer_form_layout);
            header = (LinearLayout)this.tabsViews.get(tabNumber).findViewById(R.id.header_form_layout);
            main = (RelativeLayout)this.tabsViews.get(tabNumber).findViewById(R.id.parent_form_layout);
        }
        ViewGroup parent = body;
        if (samaType.equals("body")) {
            parent = body;
        }
        else if (samaType.equals("footer")) {
            parent = footer;
        }
        else if (samaType.equals("header")) {
            parent = header;
        }
        else if (samaType.equals("slider")) {
            parent = this.ll_slidingMenu;
        }
        else if (samaType.equals("main")) {
            parent = main;
        }
        for (int layoutIndex = 0; layoutIndex < layoutCount; ++layoutIndex) {
            LinearLayout samaLayoutView;
            // For list display the copies are inflated without a parent, since the list adapter
            // hosts them; otherwise the parent supplies layout parameters but the copy is not
            // attached yet.
            if (listviewFileName != null && listviewFileName.length() != 0) {
                samaLayoutView = (LinearLayout)inflater.inflate(androidElementIdLayout, (ViewGroup)null);
            }
            else {
                samaLayoutView = (LinearLayout)inflater.inflate(androidElementIdLayout, parent, false);
            }
            // Copies are tagged "fileName:index", e.g. "card:0" and "card:1" for count 2; element
            // tags build on this.
            samaLayoutView.setTag(fileName + ":" + layoutIndex);
            samaLayoutViews.add(samaLayoutView);
        }
        this.addSamaLayoutViews(fileName, layoutCount, parent, inflater, androidElementIdLayout, dataSource, elementsCount, dataSources, samaLayoutViews, suffix, listviewFileName);
        final String pageStyle = this.androidMasterPageController.pageStyle;
        // With a sliding menu, its content is measured without constraints and the offset set to
        // page.getWidth() minus that width; for 1080 and 700 the offset is 380.
        if (this.ll_slidingMenu != null) {
            this.ll_slidingMenu.measure(0, 0);
            final int width = this.ll_slidingMenu.getMeasuredWidth();
            final int slidingMenuWidth = this.page.getWidth() - width;
            this.slidingMenu.setBehindOffset(slidingMenuWidth);
        }
        return layoutContatiner;
    }
    
    /**
     * Fills every copy in samaLayoutViews and then adds them to layoutContatiner, which the caller
     * passes as the chosen section. Rows of dataSource select elements by id; rows of each
     * element's own data source supply values, signals and visibilities, consumed section by
     * section across copies.
     */
    private void addSamaLayoutViews(String fileName, final Integer layoutCount, final ViewGroup layoutContatiner, final LayoutInflater inflater, final int androidElementIdLayout, final ExirDataSource dataSource, final int elementsCount, final ArrayList<ExirDataSource> dataSources, final ArrayList<LinearLayout> samaLayoutViews, final String suffix, final String listviewFileName) {
        final int dataSourcesCount = dataSources.size();
        for (int elementIndex = 0; elementIndex < elementsCount; ++elementIndex) {
            final ExirDataSourceRow row = dataSource.getRowByIndex(elementIndex);
            final String elementId = row.getFieldValue("elementId");
            // Data sources with more than two fields may carry defaultValue, styleLayout and
            // styleDropDown per element; each read that fails is logged and its default kept.
            final int countField = dataSource.getFieldCount();
            int defaultValue = 0;
            String styleLayout = null;
            String styeDropDown = null;
            if (countField > 2) {
                try {
                    defaultValue = Integer.parseInt(row.getFieldValue("defaultValue"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styleLayout = row.getFieldValue("styleLayout");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styeDropDown = row.getFieldValue("styleDropDown");
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // elementId is a view id name in the page's package; an unknown name gives 0, and
            // findViewById then finds nothing in the copies.
            final int androidElementId = this.page.getResources().getIdentifier(elementId, "id", this.page.getPackageName());
            // Shared by all copies of this element, so each copy continues reading where the
            // previous copy stopped.
            int elementsIndexInAllSections = 0;
            for (int layoutIndex = 0; layoutIndex < layoutCount; ++layoutIndex) {
                final View elementView = samaLayoutViews.get(layoutIndex).findViewById(androidElementId);
                if (elementView != null) {
                    // Tags take the form "file:index:elementId", e.g. "card:1:title", with
                    // ":suffix" appended when a suffix is set.
                    if (suffix != null && suffix.length() > 0) {
                        elementView.setTag(fileName + ":" + layoutIndex + ":" + elementId + ":" + suffix);
                    }
                    else {
                        elementView.setTag(fileName + ":" + layoutIndex + ":" + elementId);
                    }
                    final ArrayList<String> elementValues = new ArrayList<String>();
                    final ArrayList<String> elementSignals = new ArrayList<String>();
                    final ArrayList<Integer> elementVisibilties = new ArrayList<Integer>();
                    // -100: no section seen yet for this layout, -98: row without a section
                    int layoutElementSectionNumber = -100;
                    // Collects consecutive rows sharing one section number for this copy. With
                    // sections 0, 0, 1, 1 and two copies, copy 0 takes rows 0 and 1 and copy 1
                    // takes rows 2 and 3. Rows without a section each fill one copy alone, because
                    // a second such row fails the check.
                    while (true) {
                        ExirDataSourceRow elementRow = null;
                        int tempSectionNumber = 0;
                        if (elementIndex < dataSourcesCount && dataSources.get(elementIndex) != null && dataSources.get(elementIndex).getRowsCount() > elementsIndexInAllSections) {
                            elementRow = dataSources.get(elementIndex).getRowByIndex(elementsIndexInAllSections);
                        }
                        if (elementRow != null) {
                            final String elementValue = elementRow.getFieldValue("value");
                            final String elementSignal = elementRow.getFieldValue("signal");
                            final Integer elementVisibilty = Integer.valueOf(elementRow.getFieldValue("visibility"));
                            try {
                                final String strElementSectionNumber = elementRow.getFieldValue("section");
                                if (strElementSectionNumber != null && strElementSectionNumber.length() > 0) {
                                    tempSectionNumber = Integer.valueOf(strElementSectionNumber);
                                }
                                else {
                                    tempSectionNumber = -98;
                                }
                                // Accepted when it is the copy's first row or matches its section,
                                // except that two section-less rows do not share a copy.
                                if ((layoutElementSectionNumber == tempSectionNumber || layoutElementSectionNumber == -100) && (tempSectionNumber != layoutElementSectionNumber || tempSectionNumber != -98)) {
                                    layoutElementSectionNumber = tempSectionNumber;
                                    elementValues.add(elementValue);
                                    elementSignals.add(elementSignal);
                                    elementVisibilties.add(elementVisibilty);
                                    ++elementsIndexInAllSections;
                                    continue;
                                }
                            }
                            catch (Exception e2) {
                                e2.printStackTrace();
                                // a bad row is skipped
                                ++elementsIndexInAllSections;
                                continue;
                            }
                        }
                        // No more rows for this element, or the next row belongs to another
                        // section.
                        break;
                    }
                    // The lists serve choice views; a scalar view only changes when exactly one
                    // row was collected.
                    this.setSamaElementValue(elementView, elementValues, elementSignals, elementVisibilties, defaultValue, styleLayout, styeDropDown);
                }
            }
        }
        // List mode: the copies become rows of a SelectableListView inflated from
        // listviewFileName, and that file's name without ".xml" is both the list's tag prefix and
        // the signal sent on a tap.
        if (listviewFileName != null && listviewFileName.length() != 0) {
            if (listviewFileName != null && listviewFileName.length() > 0) {
                final CustomAdapter adapter = new CustomAdapter(this.page, samaLayoutViews);
                fileName = listviewFileName;
                if (fileName.endsWith(".xml")) {
                    fileName = fileName.substring(0, fileName.length() - 4);
                }
                final int listviewId = this.page.getResources().getIdentifier(fileName, "layout", this.page.getPackageName());
                final LinearLayout linearLayout = (LinearLayout)inflater.inflate(listviewId, (ViewGroup)null);
                final SelectableListView listView = (SelectableListView)linearLayout.findViewById(R.id.listView);
                // Asks the parent not to intercept so the list can scroll inside a scrolling page,
                // and returns false so the list still handles the touch.
                listView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(final View v, final MotionEvent event) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    }
                });
                final String signal = fileName;
                // A tap stores the position as _SelectedId, so this list's selected id is a row
                // position, e.g. 0 for the first copy.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
                        listView.onItemSelected(adapterView, view, position, id);
                        listView._SelectedId = position;
                        ExirFormPageHolder.this.doSignal(signal);
                    }
                });
                listView.setTag(fileName + ":listView");
                listView.setAdapter(adapter);
                // The inflated list layout is added to the section in place of the individual
                // copies.
                layoutContatiner.addView(linearLayout);
                layoutContatiner.setBackgroundColor(43690);
            }
        }
        else {
            // Without list mode the copies are added directly to the section in order.
            for (final LinearLayout ll : samaLayoutViews) {
                layoutContatiner.addView(ll);
            }
        }
    }
    
    /**
     * Image view from the img attribute, either base64 data or an asset name. height and width are
     * in dp and converted to pixels; when missing they stay -1, the value of MATCH_PARENT. With
     * enableCamera="true", a tap picks an image from the gallery and a long press starts the
     * camera, both after storing the view in page.image.
     */
    private View androidCreateImageView(final XmlNode xmlElement, final LinearLayout layout) {
        String caption = xmlElement.getAttribute(this, "caption");
        caption = this.correctCaption(caption);
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        boolean enableCamera = false;
        final String enableCameraString = xmlElement.getAttribute(this, "enableCamera");
        if (enableCameraString != null && enableCameraString.compareTo("true") == 0) {
            enableCamera = true;
        }
        this.addCaption(layout, caption, booleanRequired);
        final ImageView element = new ImageView(this.page);
        final String img = xmlElement.getAttribute(this, "img");
        Bitmap bitmap;
        if (ImageUtils.isBase64(img)) {
            bitmap = ImageUtils.base64ToBitmap(img);
        }
        else {
            bitmap = ImageUtils.getBitmapFromAsset(img, this.page.getAssets());
        }
        if (bitmap != null) {
            element.setImageBitmap(bitmap);
        }
        element.setScaleType(ImageView.ScaleType.FIT_CENTER);
        element.setAdjustViewBounds(true);
        final String height = xmlElement.getAttribute(this, "height");
        int h = -1;
        if (height != null && height.length() > 0) {
            h = SamaUtils.dpToPX(SamaUtils.toInt32(height));
        }
        final String width = xmlElement.getAttribute(this, "width");
        int w = -1;
        if (width != null && width.length() > 0) {
            w = SamaUtils.dpToPX(SamaUtils.toInt32(width));
        }
        final LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(w, h);
        element.setLayoutParams(lpList);
        if (enableCamera) {
            element.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    ExirFormPageHolder.this.page.image = (ImageView)view;
                    ExirFormPageHolder.this.onClickImageCapture();
                }
            });
        }
        final String finalCaption = caption;
        if (enableCamera) {
            element.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(final View view) {
                    ExirFormPageHolder.this.page.image = (ImageView)view;
                    return ExirFormPageHolder.this.onLongClickImageCapture(finalCaption);
                }
            });
        }
        layout.addView(element);
        return element;
    }
    
    /**
     * Asks for any image from internal media storage with request code 200.
     */
    private void onClickImageCapture() {
        final Intent galleryIntent = new Intent("android.intent.action.GET_CONTENT", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        this.page.startActivityForResult(galleryIntent, 200);
    }
    
    /**
     * Names the capture from the caption and the current time in the pattern yyyy-MM-dd_hh-mm-ss
     * plus ".jpg", starts a new Camera stored on the page, and reports the long click as not
     * consumed.
     */
    public boolean onLongClickImageCapture(final String name) {
        final String strFileName = name + "_" + DateFormat.format("yyyy-MM-dd_hh-mm-ss", Calendar.getInstance().getTime()) + ".jpg";
        System.out.println("Exir Debuger : camera:  " + strFileName);
        (this.page.camera = new Camera(this.page)).start(strFileName);
        return false;
    }
    
    /**
     * List view over a datasource variable. height is in dp, or -1 to fill the parent. A positive
     * itemCommandId runs that command on every selection, and the XmlNode kept in the tag lets
     * setFormElement refill the list later.
     */
    private View androidCreateListView(final XmlNode xmlElement, final LinearLayout layout) {
        String caption = xmlElement.getAttribute(this, "caption");
        caption = this.correctCaption(caption);
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, caption, booleanRequired);
        final String height = xmlElement.getAttribute(this, "height");
        int h = -1;
        if (height != null && height.length() > 0) {
            h = SamaUtils.dpToPX(SamaUtils.toInt32(height));
        }
        final int itemCommandId = SamaUtils.toInt32(xmlElement.getAttribute(this, "itemCommandId"));
        final SelectableListView listView = new SelectableListView(this.page) {
            // Selecting a data source row records its row id and text; the command runs for any
            // item.
            public void onItemSelected(final AdapterView arg0, final View arg1, final int position, final long arg3) {
                super.onItemSelected(arg0, arg1, position, arg3);
                final Object item = this.getAdapter().getItem(position);
                if (item.getClass() == ExirDataSourceRow.class) {
                    this._SelectedId = ((ExirDataSourceRow)item).getRowId();
                    androidSelectedTitle=((ExirDataSourceRow)item).toString();
                }
                if (itemCommandId > 0) {
                    ExirFormPageHolder.this.doCommand(itemCommandId);
                }
            }
        };
        final LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        listView.setLayoutParams(lpList);
        listView.setFastScrollEnabled(false);
        listView.setBackgroundColor(0);
        listView.setCacheColorHint(0);
        listView.setScrollingCacheEnabled(false);
        // Touch handling matches the sama layout list: parent interception is blocked between
        // ACTION_DOWN and ACTION_UP.
        listView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View v, final MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    }
                }
                v.onTouchEvent(event);
                return true;
            }
        });
        final String dataSourceName = xmlElement.getAttribute(null, "datasource");
        ExirDataSource data = null;
        // A missing or unknown datasource variable leaves data null, and the list stays empty.
        if (dataSourceName != null && dataSourceName.length() > 0) {
            final ExirVariableValue name = this.localVariableProvidor.getValueByXMLName(dataSourceName);
            if (name != null) {
                data = name.getDataSourceValue();
            }
        }
        listView.setTag(xmlElement);
        this.androidInitListviewItems(data, xmlElement, listView);
        layout.addView(listView);
        return listView;
    }
    
    /**
     * Does nothing without a data source. The adapter is built inside runOnUiThread, so command
     * handlers off the UI thread can call this.
     */
    private void androidInitListviewItems(final ExirDataSource dataSource, final XmlNode xmlElement, final SelectableListView listview) {
        if (dataSource != null) {
            final String displayField = xmlElement.getAttribute(this, "displayField");
            final String valueField = xmlElement.getAttribute(this, "valueField");
            final String textProfile = xmlElement.getAttribute(this, "textProfile");
            final String textProfileAlter = xmlElement.getAttribute(this, "textProfileAlter");
            // selectedTextStart, selectedTextLength and selectedTextColor are passed to the
            // adapter unchanged, with -1 as the fallback for the two numbers.
            final int selectedTextStart = SamaUtils.toInt32(xmlElement.getAttribute(this, "selectedTextStart"), -1);
            final int selectedTextLength = SamaUtils.toInt32(xmlElement.getAttribute(this, "selectedTextLength"), -1);
            final int selectedTextColor = SamaUtils.toColor(xmlElement.getAttribute(this, "selectedTextColor"));
            this.page.runOnUiThread(new Runnable() {
                private int defaultPosition;
                
                @Override
                public void run() {
                    // defaultId comes from the page node, not the list element, so every list on
                    // the page uses the same one.
                    final String attrib = ExirFormPageHolder.this.xmlPage.getAttribute(ExirFormPageHolder.this, "defaultId");
                    int defaultId = -1;
                    if (attrib != null) {
                        defaultId = SamaUtils.toInt32(attrib, -1);
                    }
                    // getItemValues also sets defaultPosition, and it runs before either adapter
                    // is built, so both receive that position.
                    final Vector itemValues = this.getItemValues(dataSource, displayField, valueField, defaultId);
                    // A textProfile with a master page gives a profile adapter over the data
                    // source; otherwise the page builds one over the ListViewItem values.
                    if (textProfile != null && textProfile.length() > 0 && ExirFormPageHolder.this.page.masterPage != null) {
                        listview.setAdapter(ExirFormPageHolder.this.page.masterPage.androidCreateListAdapter(listview, null, "" + textProfile, "" + ((textProfileAlter == null) ? "" : textProfileAlter), dataSource, ExirFormPageHolder.this.localVariableProvidor, selectedTextStart, selectedTextLength, this.defaultPosition, selectedTextColor));
                    }
                    else {
                        listview.setAdapter(ExirFormPageHolder.this.page.androidCreateListAdapter(itemValues, textProfile, "" + ((textProfileAlter == null) ? "" : textProfileAlter), selectedTextStart, selectedTextLength, this.defaultPosition, selectedTextColor));
                    }
                    // A tap calls onItemSelected, which for lists from androidCreateListView also
                    // runs their itemCommandId, then records id and title for data source rows and
                    // sends selectedChangeSignal when the element defines one.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
                            listview.onItemSelected(adapterView, view, position, id);
                            final Object item = listview.getAdapter().getItem(position);
                            if (item.getClass() == ExirDataSourceRow.class) {
                                listview._SelectedId = ((ExirDataSourceRow)item).getRowId();
                                listview.androidSelectedTitle = item.toString();
                            }
                            final String selectedChangeSignal = xmlElement.getAttribute(ExirFormPageHolder.this, "selectedChangeSignal");
                            if (selectedChangeSignal != null) {
                                ExirFormPageHolder.this.doSignal(selectedChangeSignal);
                            }
                        }
                    });
                    listview.setItemsCanFocus(true);
                    listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    listview.setSelection(this.defaultPosition);
                }
                
                // Converts rows to ListViewItems and records the position of the row whose value
                // equals defaultId. For ids 5, 12 and 9 with defaultId 12, defaultPosition is 1;
                // no match leaves 0.
                private Vector getItemValues(final ExirDataSource dataSource, final String displayField, final String valueField, final int defaultId) {
                    final int displayFieldIndex = dataSource.getFieldIndex(displayField);
                    final int valueFieldIndex = dataSource.getFieldIndex(valueField);
                    final int count = dataSource.getRowsCount();
                    final Vector itemValues = new Vector();
                    int i = 0;
                    this.defaultPosition = 0;
                    for (final Enumeration en = dataSource.getEnumerator(); en.hasMoreElements(); ++i) {
                        final ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
                        final int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
                        if (defaultId == id) {
                            this.defaultPosition = i;
                        }
                        final String title = row.getFieldValue(displayFieldIndex);
                        final ListViewItem item = new ListViewItem(id, title);
                        itemValues.addElement(item);
                    }
                    return itemValues;
                }
            });
        }
    }
    
    /**
     * Auto-complete lookup. With inline items, the position of the item whose id equals
     * defaultValue becomes the selection, so ids 10, 20, 30 with default "20" give position 1.
     * Data source items are built as for lookup lists.
     */
    private View androidCreateAutoComplete(final XmlNode xmlElement, final LinearLayout layout) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        final int defaultId = SamaUtils.toInt32(defaultValue);
        int selectedIndex;
        if (defaultValue == null) {
            selectedIndex = 0;
        }
        else {
            selectedIndex = defaultId;
        }
        Vector items;
        if (xmlElement.children.size() > 0) {
            final int count = xmlElement.children.size();
            items = new Vector();
            for (int i = 0; i < count; ++i) {
                final XmlNode xmlItem = xmlElement.children.elementAt(i);
                final String title = xmlItem.getAttribute(this, "title");
                final String id = xmlItem.getAttribute(this, "id");
                final ListViewItem lItem = new ListViewItem(SamaUtils.toInt32(id), title);
                if (defaultId == SamaUtils.toInt32(id)) {
                    selectedIndex = i;
                }
                items.addElement(lItem);
            }
        }
        else {
            final String dataSourceName = xmlElement.getAttribute(null, "datasource");
            final ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
            items = this.initLookupListDataSource(xmlElement, dataSource);
        }
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        final String style = xmlElement.getAttribute(this, "style");
        final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
        final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");
        final AutoCompleteLookup auto = this.addAutoComplete(defaultValue, selectedIndex, items, style, selectedChangeSignal, dropdownStyle);
        auto.setCaption(correctedCaption);
        auto.setRequired(booleanRequired);
        layout.addView(auto);
        return auto;
    }
    
    /**
     * initView styles each suggestion row, and onClick sends selectedChangeSignal after the base
     * handling without checking firstLoad. The item-selected listener, added only for a non-empty
     * signal, goes through the shared firstLoad flag.
     */
    private AutoCompleteLookup addAutoComplete(final String defaultValue, final int selectedIndex, final Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {
        final AutoCompleteLookup autoComplete = new AutoCompleteLookup(this.page, items) {
            @Override
            protected void initView(final TextView tv) {
                if (style != null && ExirFormPageHolder.this.page.masterPage != null) {
                    ExirFormPageHolder.this.page.masterPage.setItemStyle(tv, style);
                }
                else {
                    // Without a style, version 3 uses gravity -1 and other versions right gravity.
                    if (AppViewer.getVersion() != 3) {
                        tv.setGravity(Gravity.RIGHT);
                    }
                    else {
                        tv.setGravity(-1);
                    }
                    tv.setTextColor(Color.BLACK);
                }
            }
            
            @Override
            protected void onClick(final AdapterView adapterView, final int position) {
                super.onClick(adapterView, position);
                ExirFormPageHolder.this.action.doSignal(selectedChangeSignal);
            }
        };
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        autoComplete.setLayoutParams(lp);
        // Position 0 is not set explicitly, so a default resolving to the first item leaves the
        // field as constructed.
        if (defaultValue != null && selectedIndex > 0) {
            autoComplete.setSelection(selectedIndex);
        }
        if (selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
            autoComplete.setOnItemSelectedListener(this.getSpinnerListner(selectedChangeSignal));
        }
        return autoComplete;
    }
    
    /**
     * Fixed login screen: background and box images come from assets, sizes come from
     * SamaUtils.getHeightPercent and getWidthPercent with 40 and 10 for top and bottom padding, 39
     * and 85 for the box's height and width and 8 for each row, and Enter runs the page's default
     * command.
     */
    private void createLoginForm() {
        final RelativeLayout lay_loginform = (RelativeLayout)this.page.findViewById(R.id.layout_loginfrom);
        lay_loginform.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("background_Login.jpg", ImageUtils._AssetManager)));
        lay_loginform.setPadding(0, SamaUtils.getHeightPercent(this.page, 40), 0, SamaUtils.getHeightPercent(this.page, 10));
        final RelativeLayout lay_login = (RelativeLayout)this.page.findViewById(R.id.layout_login);
        lay_login.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("login-box.png", ImageUtils._AssetManager)));
        ViewGroup.LayoutParams params = lay_login.getLayoutParams();
        params.height = SamaUtils.getHeightPercent(this.page, 39);
        params.width = SamaUtils.getWidthPercent(this.page, 85);
        final LinearLayout lay_username = (LinearLayout)this.page.findViewById(R.id.layout_username);
        final ViewGroup.LayoutParams paramsU = lay_username.getLayoutParams();
        paramsU.height = SamaUtils.getHeightPercent(this.page, 8);
        final LinearLayout lay_password = (LinearLayout)this.page.findViewById(R.id.layout_password);
        final ViewGroup.LayoutParams paramsP = lay_password.getLayoutParams();
        paramsP.height = SamaUtils.getHeightPercent(this.page, 8);
        this.edit_Username = (EditText)this.page.findViewById(R.id.edit_username);
        this.edit_Password = (EditText)this.page.findViewById(R.id.edit_password);
        final Button button_Enter = (Button)this.page.findViewById(R.id.button_enter);
        button_Enter.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("btn.png", ImageUtils._AssetManager)));
        button_Enter.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                ExirFormPageHolder.this.doCommand(ExirFormPageHolder.this.defaultCommandId);
            }
        });
    }
    
    private View androidCreateFilePathSelector(final XmlNode xmlElement, final LinearLayout layout) {
        final ViewChildTextEdit element = new ViewChildTextEdit(this.page);
        element.setText("FilePathSelector not implemented...");
        layout.addView(element);
        return element;
    }
    
    /**
     * Text box: a caption view is added first, then the edit view. The editor action runs
     * commandId for every action key and consumes the event.
     */
    private View androidCreateTextbox(final XmlNode xmlElement, final LinearLayout layout) {
        final String imm = xmlElement.getAttribute(this, "imeOption");
        final String strCommandId = xmlElement.getAttribute(this, "commandId");
        final int commandId = SamaUtils.toColor(strCommandId, -1);
        final String singleLine = xmlElement.getAttribute(this, "singleLine");
        final boolean bSingleLine = SamaUtils.toBoolean(singleLine);
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String isPassword = xmlElement.getAttribute(this, "isPassword");
        final String langMode = xmlElement.getAttribute(this, "language");
        String lowerLangMode = langMode;
        if (lowerLangMode != null) {
            lowerLangMode = lowerLangMode.toLowerCase();
        }
        final String maxLength = xmlElement.getAttribute(this, "maxLength");
        final int maxLen = SamaUtils.toInt32(maxLength, Integer.MAX_VALUE);
        final String minLength = xmlElement.getAttribute(this, "minLength");
        final int minLen = SamaUtils.toInt32(minLength, 0);
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        boolean justCaption = false;
        final String justCaptionString = xmlElement.getAttribute(this, "justCaption");
        if (justCaptionString != null && justCaptionString.compareTo("true") == 0) {
            justCaption = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        // Caption, length limits and required flag are stored on the view for androidIsValidPage
        // and showForce.
        final ViewChildTextEdit element = new ViewChildTextEdit(this.page);
        element.setJustCaption(justCaption);
        element.setMaxLen(maxLen);
        element.setMinLen(minLen);
        element.setCaption(correctedCaption);
        element.setText(defaultValue);
        // A numeric imeOption sets that IME action and forces single-line input. Without it, the
        // "singleLine" attribute decides, and the action is "next".
        if (imm != null && imm.length() > 0) {
            element.setSingleLine();
            element.setImeOptions(Integer.valueOf(imm));
        }
        else {
            element.setSingleLine(bSingleLine);
            element.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        element.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                ExirFormPageHolder.this.doCommand(commandId);
                return true;
            }
        });
        // The lower-cased language is stored for androidIsValidPage's character checks.
        element.setLanguage(lowerLangMode);
        element.setRequired(booleanRequired);
        if (isPassword != null && isPassword.compareTo("true") == 0) {
            element.setTransformationMethod(new PasswordTransformationMethod());
        }
        layout.addView(element);
        return element;
    }
    
    /**
     * Number box: numeric keyboard, optional leading zeros, and bounds that androidIsValidPage
     * compares with the parsed text.
     */
    private View androidCreateNumberbox(final XmlNode xmlElement, final LinearLayout layout) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String isPassword = xmlElement.getAttribute(this, "isPassword");
        final String langMode = xmlElement.getAttribute(this, "language");
        final String supportZeroFirstValue = xmlElement.getAttribute(this, "supportZeroFirst");
        boolean allowZeroFirst;
        if (supportZeroFirstValue == null) {
            allowZeroFirst = false;
        }
        else {
            allowZeroFirst = supportZeroFirstValue.equals("true");
        }
        final String maximum = xmlElement.getAttribute(this, "maximum");
        final long max = SamaUtils.toInt64(maximum, Long.MAX_VALUE);
        final String minimum = xmlElement.getAttribute(this, "minimum");
        final long min = SamaUtils.toInt64(minimum, Long.MIN_VALUE);
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        final ViewChildTextEdit element = new ViewChildTextEdit(this.page);
        if (allowZeroFirst) {
            element.allowZeroFirst = true;
        }
        element.setMaximim(max);
        element.setMinimum(min);
        element.setCaption(correctedCaption);
        element.setRequired(booleanRequired);
        element.setText(defaultValue);
        element.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(element);
        return element;
    }
    
    /**
     * Time box: when focus leaves, the text is rewritten by TimeUtils.correctTimeFormat.
     */
    private View androidCreateTimeBox(final XmlNode xmlElement, final LinearLayout layout) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String isPassword = xmlElement.getAttribute(this, "isPassword");
        final String langMode = xmlElement.getAttribute(this, "language");
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        final ViewChildTextEdit element = new ViewChildTextEdit(this.page);
        element.setText(defaultValue);
        element.setCaption(correctedCaption);
        element.setRequired(booleanRequired);
        element.setInputType(InputType.TYPE_DATETIME_VARIATION_TIME);
        element.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, final boolean hasFocus) {
                if (!hasFocus) {
                    final String s = element.getText().toString();
                    element.setText(TimeUtils.correctTimeFormat(s));
                }
            }
        });
        layout.addView(element);
        return element;
    }
    
    /**
     * Date box using PersianDatePicker; an absent default reaches Date as an empty string.
     */
    private View androidCreateDateBox(final XmlNode xmlElement, final LinearLayout layout) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        if (defaultValue == null) {
            defaultValue = "";
        }
        final String langMode = xmlElement.getAttribute(this, "language");
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        final PersianDatePicker element = new PersianDatePicker(this.page);
        if (defaultValue != null) {
            final Date date = new Date(defaultValue);
            element.setSelectedDate(date);
        }
        element.setCaption(correctedCaption);
        element.setRequired(booleanRequired);
        layout.addView(element);
        return element;
    }
    
    /**
     * Combo box as a spinner, or as a radio group when radioGroup="true". Items come from inline
     * children or the datasource variable, and the XmlNode goes into the tag so setFormElement can
     * rebuild them. A missing defaultValue selects id 0.
     */
    private View androidCreateCombobox(final XmlNode xmlElement, final LinearLayout layout) {
        final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        int selectedId;
        if (defaultValue == null) {
            selectedId = 0;
        }
        else {
            selectedId = SamaUtils.toInt32(defaultValue);
        }
        String caption = xmlElement.getAttribute(this, "caption");
        if (caption == null) {
            caption = "";
        }
        caption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        final String dataSourceName = xmlElement.getAttribute(null, "datasource");
        final ExirVariableValue valueByXMLName = this.localVariableProvidor.getValueByXMLName(dataSourceName);
        ExirDataSource dataSource = null;
        if (valueByXMLName != null) {
            dataSource = valueByXMLName.getDataSourceValue();
        }
        final Vector items = this.getComboBoxItems(xmlElement, dataSource);
        boolean booleanRequired = false;
        final String required = xmlElement.getAttribute(this, "required");
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        boolean booleanRadioGroup = false;
        final String radioGroup = xmlElement.getAttribute(this, "radioGroup");
        if (radioGroup != null && radioGroup.compareTo("true") == 0) {
            booleanRadioGroup = true;
        }
        this.addCaption(layout, caption, booleanRequired);
        final String style = xmlElement.getAttribute(this, "style");
        final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
        final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");
        if (!booleanRadioGroup) {
            final ViewChildSpinner spinner = this.addSpinner(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
            spinner.isCombobox = true;
            spinner.setCaption(caption);
            spinner.setTag(xmlElement);
            spinner.setRequired(booleanRequired);
            layout.addView(spinner);
            return spinner;
        }
        final ViewChildRadioGroup rg = this.addRadioGroup(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
        rg.setCaption(caption);
        rg.setTag(xmlElement);
        rg.setRequired(booleanRequired);
        layout.addView(rg);
        return rg;
    }
    
    /**
     * One button per item from the radio_button layout, with the item id as the button id, so
     * getCheckedRadioButtonId returns the selected item's id. The button matching selectedId is
     * checked before it is added; RadioGroup.addView then reports that check to the listener,
     * which firstLoad absorbs when it is the page's first callback.
     */
    private ViewChildRadioGroup addRadioGroup(final String defaultValue, final int selectedId, final Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {
        final LayoutInflater inflater = this.page.getLayoutInflater();
        final ViewChildRadioGroup radioGroup = new ViewChildRadioGroup(this.page);
        final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        radioGroup.setLayoutParams(lp);
        radioGroup.setGravity(Gravity.RIGHT);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                if (!ExirFormPageHolder.this.firstLoad && selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
                    ExirFormPageHolder.this.action.doSignal(selectedChangeSignal);
                }
                ExirFormPageHolder.this.firstLoad = false;
            }
        });
        for (int size = items.size(), i = 0; i < size; ++i) {
            final RadioButton rb = (RadioButton)inflater.inflate(R.layout.radio_button, (ViewGroup)null);
            rb.setGravity(Gravity.RIGHT);
            final RadioGroup.LayoutParams buttonParams = new RadioGroup.LayoutParams(this.page, null);
            // Margins in pixels: 10 left and right, 5 top and bottom.
            buttonParams.setMargins(10, 5, 10, 5);
            rb.setLayoutParams(buttonParams);
            final String title = ((ListViewItem)items.elementAt(i)).rawTitle;
            final int id = ((ListViewItem)items.elementAt(i)).id;
            rb.setText(title);
            rb.setId(id);
            if (defaultValue != null && selectedId >= 0 && selectedId == id) {
                rb.setChecked(true);
            }
            radioGroup.addView(rb);
        }
        return radioGroup;
    }
    
    /**
     * Inline children need integer ids, since Integer.valueOf throws otherwise; without children,
     * a data source with displayField and valueField columns is required.
     */
    private Vector getComboBoxItems(final XmlNode xmlElement, final ExirDataSource dataSource) {
        final Vector _items = new Vector();
        Vector items;
        if (xmlElement.children.size() > 0) {
            final int count = xmlElement.children.size();
            items = new Vector();
            for (int i = 0; i < count; ++i) {
                final XmlNode xmlItem = xmlElement.children.elementAt(i);
                final String title = xmlItem.getAttribute(this, "title");
                final String id = xmlItem.getAttribute(this, "id");
                final int intId = Integer.valueOf(id);
                final ListViewItem lItem = new ListViewItem(intId, title);
                items.addElement(lItem);
            }
        }
        else {
            items = new Vector();
            final String displayField = xmlElement.getAttribute(this, "displayField");
            final String valueField = xmlElement.getAttribute(this, "valueField");
            final int displayFieldIndex = dataSource.getFieldIndex(displayField);
            final int valueFieldIndex = dataSource.getFieldIndex(valueField);
            int i = 0;
            final Enumeration en = dataSource.getEnumerator();
            while (en.hasMoreElements()) {
                final ExirDataSourceRow row = (ExirDataSourceRow)en.nextElement();
                final String title = row.getFieldValue(displayFieldIndex);
                final int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
                items.addElement(new ListViewItem(id, title));
                ++i;
            }
        }
        return items;
    }
    
    /**
     * The first callback on the page only clears firstLoad; later ones send selectedChangeSignal.
     */
    private AdapterView.OnItemSelectedListener getSpinnerListner(final String selectedChangeSignal) {
        return new OnItemSelectedSimple() {
            @Override
            public void onItemSelected(final int index) {
                if (!ExirFormPageHolder.this.firstLoad) {
                    ExirFormPageHolder.this.action.doSignal(selectedChangeSignal);
                }
                ExirFormPageHolder.this.firstLoad = false;
            }
        };
    }
    
    /**
     * Spinner whose closed view uses style and whose drop-down rows use dropdownStyle. Each call
     * builds a fresh row and ignores convertView.
     */
    private ViewChildSpinner addSpinner(final String defaultValue, final int selectedId, final Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {
        final ViewChildSpinner spinner = new ViewChildSpinner(this.page);
        final ComboboxAdapter adapter = new ComboboxAdapter(this.page, android.R.layout.simple_spinner_dropdown_item, items) {
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                return this.getVw(style, position);
            }
            
            private View getVw(final String style, final int position) {
                final LinearLayout ll = new LinearLayout(ExirFormPageHolder.this.page);
                final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(lp);
                // Version 3 uses gravity -1 and other versions right alignment, for the row and,
                // without a style, for the text.
                if (AppViewer.getVersion() != 3) {
                    ll.setGravity(Gravity.RIGHT);
                }
                else {
                    ll.setGravity(-1);
                }
                final TextView tv = new TextView(ExirFormPageHolder.this.page);
                final ListViewItem itm = this.objects.elementAt(position);
                tv.setText(itm.rawTitle);
                ll.addView(tv);
                if (style != null && ExirFormPageHolder.this.page.masterPage != null) {
                    ExirFormPageHolder.this.page.masterPage.setItemStyle(tv, style);
                }
                else {
                    if (AppViewer.getVersion() != 3) {
                        tv.setGravity(Gravity.RIGHT);
                    }
                    else {
                        tv.setGravity(-1);
                    }
                    tv.setTextColor(Color.BLACK);
                }
                return ll;
            }
            
            public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
                return this.getVw(dropdownStyle, position);
            }
            
            // Maps an item id to its position: ids 4, 7, 9 and id 7 give 1; an unknown id gives 0.
            public int getIndex(final int id) {
                int i = 0;
                for (final Object object : this.objects) {
                    if (((ListViewItem)object).id == id) {
                        return i;
                    }
                    ++i;
                }
                return 0;
            }
        };
        spinner.setAdapter(adapter);
        // Only a positive default id moves the selection; 0 or a negative one leaves the first
        // item.
        if (defaultValue != null && selectedId > 0) {
            final int index = adapter.getIndex(selectedId);
            spinner.setSelection(index);
        }
        if (selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
            spinner.setOnItemSelectedListener(this.getSpinnerListner(selectedChangeSignal));
        }
        return spinner;
    }
    
    /**
     * Adds a caption above an element unless it is null or empty. Outside version 3 the gravity
     * starts at 3 and becomes 5 for right-to-left languages, and is applied to the text, its
     * parameters and the container. A required caption gets a red asterisk through Html.fromHtml.
     */
    private void addCaption(final LinearLayout layout, final String s, final boolean isRequired) {
        CharSequence sequence = s;
        int gravity = 3;
        if (s != null && s.length() > 0) {
            final TextView tv = new TextView(this.page);
            final LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (AppViewer.getVersion() != 3) {
                if (LanguageManager.getInstance().langIsRightToleft()) {
                    gravity = 5;
                }
                tv.setGravity(gravity);
                // The container's layout parameters are cast to FrameLayout.LayoutParams, so the
                // layout passed in must sit inside a FrameLayout.
                ll.gravity = gravity;
                ((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = gravity;
                layout.setGravity(gravity);
            }
            tv.setLayoutParams(ll);
            tv.setPadding(0, 0, 5, 10);
            if (isRequired) {
                sequence = Html.fromHtml(s + "<font color='red'> *</font>");
            }
            tv.setText(sequence);
            tv.setTextColor(Settings.getInstance().getTextFontColor());
            tv.setTypeface(Settings.getInstance().getAndroidTextFont(this.page.getAssets()));
            layout.addView(tv);
        }
    }
    
    /**
     * Lookup list as a spinner with isCombobox false, so setFormElement refills it with
     * initLookupListDataSource. The selection is an item id that addSpinner maps to a position.
     */
    private View androidCreateLookupList(final XmlNode xmlElement, final LinearLayout layout) {
        final String caption = xmlElement.getAttribute(this, "caption");
        final String correctedCaption = this.correctCaption(caption);
        final String imgResourceName = xmlElement.getAttribute(this, "iconResourceName");
        final short[] shCaption = LM.encodeString(correctedCaption);
        final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
        int selectedId;
        if (defaultValue == null) {
            selectedId = 0;
        }
        else {
            selectedId = SamaUtils.toInt32(defaultValue);
        }
        Vector items;
        if (xmlElement.children.size() > 0) {
            final int count = xmlElement.children.size();
            items = new Vector();
            for (int i = 0; i < count; ++i) {
                final XmlNode xmlItem = xmlElement.children.elementAt(i);
                final String title = xmlItem.getAttribute(this, "title");
                final String id = xmlItem.getAttribute(this, "id");
                final ListViewItem lItem = new ListViewItem(SamaUtils.toInt32(id), title);
                // With inline items, selectedId stays the id of the matching item, which
                // addSpinner looks up as an item id.
                if (SamaUtils.toInt32(defaultValue) == SamaUtils.toInt32(id)) {
                    selectedId = SamaUtils.toInt32(id);
                }
                items.addElement(lItem);
            }
        }
        else {
            final String dataSourceName = xmlElement.getAttribute(null, "datasource");
            final ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
            items = this.initLookupListDataSource(xmlElement, dataSource);
        }
        final String required = xmlElement.getAttribute(this, "required");
        boolean booleanRequired = false;
        if (required != null && required.compareTo("true") == 0) {
            booleanRequired = true;
        }
        this.addCaption(layout, correctedCaption, booleanRequired);
        final String style = xmlElement.getAttribute(this, "style");
        final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
        final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");
        final ViewChildSpinner spinner = this.addSpinner(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
        spinner.isCombobox = false;
        spinner.setCaption(correctedCaption);
        spinner.setTag(xmlElement);
        spinner.setRequired(booleanRequired);
        layout.addView(spinner);
        return spinner;
    }
    
    /**
     * TransparentForm validation: the first failing element shows a message and the method returns
     * false. Hashtable enumeration has no defined order, so with several invalid elements the one
     * reported need not be the first on screen. On Android, androidIsValidPage does the work.
     */
    @Override
    public boolean isValidPage() {
        if (!Application.isAndroid) {
            for (final Enumeration en = this.formElements.elements(); en.hasMoreElements(); ) {
                final TransparentComponent element = (TransparentComponent)en.nextElement();
                if (element.getClass() == SabaTextBox.class) {
                    final SabaTextBox textbox = (SabaTextBox)element;
                    final String value = textbox.getText().toString();
                    if (value.length() <= 0 && textbox.required) {
                        this.showForce(textbox);
                        return false;
                    }
                    // With minLength 3, "ab" shows the minimum-length message with the caption's
                    // colons replaced by spaces.
                    if (value.length() < textbox.minLength) {
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString());
                        StringUtils.replaceString(stringBuffer, ":", " ");
                        this.page.showMessageDialog("حد اقل طول برای " + stringBuffer.toString() + " " + textbox.minLength + " است ");
                        return false;
                    }
                    // Text longer than maxLength shows the maximum-length message.
                    if (value.length() <= textbox.maxLength) {
                        continue;
                    }
                    final StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString());
                    StringUtils.replaceString(stringBuffer, ":", " ");
                    this.page.showMessageDialog("حد اکثر طول برای " + stringBuffer.toString() + " " + textbox.maxLength + " است ");
                    return false;
                }
                else if (element.getClass() == SabaComboBox.class) {
                    final SabaComboBox comboBox = (SabaComboBox)element;
                    final int value = comboBox.getState();
                    // A negative state counts as no selection and fails only for required combo
                    // boxes.
                    if (value >= 0 || !comboBox.required) {
                        continue;
                    }
                    this.showForce(comboBox);
                    return false;
                }
                else if (element.getClass() == SabaListLookup.class) {
                    final SabaListLookup listLookup = (SabaListLookup)element;
                    final int value = listLookup.getSelectedId();
                    if (value >= 0 || !listLookup.required) {
                        continue;
                    }
                    this.showForce(listLookup);
                    return false;
                }
                else if (element.getClass() == SabaNumberBox.class) {
                    final SabaNumberBox textbox = (SabaNumberBox)element;
                    StringBuffer text = textbox.getText();
                    if (text == null) {
                        text = new StringBuffer("");
                    }
                    if (text.length() <= 0 && textbox.required) {
                        this.showForce(textbox);
                        return false;
                    }
                    // Non-empty numbers are compared with the bounds; with minimum 10, "5" shows
                    // the minimum-value message.
                    final long number = textbox.getNumLong();
                    if (text.length() > 0 && number < textbox.minimum) {
                        final StringBuffer title = new StringBuffer(textbox.getTitleAsString());
                        StringUtils.replaceString(title, ":", " ");
                        this.page.showMessageDialog("حد اقل مقدار برای " + title.toString() + " " + textbox.minimum + " است ");
                        return false;
                    }
                    if (text.length() <= 0 || number <= textbox.maximum) {
                        continue;
                    }
                    final StringBuffer title = new StringBuffer(textbox.getTitleAsString());
                    StringUtils.replaceString(title, ":", " ");
                    this.page.showMessageDialog("حد اکثر مقدار برای " + title.toString() + " " + textbox.maximum + " است ");
                    return false;
                }
                else if (element.getClass() == SabaDateBox.class) {
                    final SabaDateBox dateBox = (SabaDateBox)element;
                    final Date date = dateBox.getDate();
                    if (dateBox.required && date == null) {
                        this.showForce(dateBox);
                        return false;
                    }
                    // A date that is present but rejected by DateUtils.isValidDate shows a message
                    // asking for a valid entry.
                    if (date == null || DateUtils.isValidDate(date.toString())) {
                        continue;
                    }
                    final StringBuffer stringBuffer = new StringBuffer(dateBox.getTitleAsString());
                    StringUtils.replaceString(stringBuffer, ":", " ");
                    this.page.showMessageDialog(stringBuffer.toString() + " را معتبر وارد کنید ");
                    return false;
                }
                else {
                    if (element.getClass() != SabaFilePathSelector.class) {
                        continue;
                    }
                    final SabaFilePathSelector pathSelector = (SabaFilePathSelector)element;
                    final String path = pathSelector.getSelectedPath();
                    // A required selector fails when the path is null or empty.
                    if (!pathSelector.required) {
                        continue;
                    }
                    if (path != null && (path == null || path.length() > 0)) {
                        continue;
                    }
                    this.showForce(pathSelector);
                    return false;
                }
            }
            return true;
        }
        return this.androidIsValidPage();
    }
    
    /**
     * Android validation. Each branch either continues with the next element or falls to the
     * return at the end of the loop body, where valid is still false, so every message or
     * showForce ends validation with false. Only a full pass sets valid to true.
     */
    private boolean androidIsValidPage() {
        boolean valid = false;
        Enumeration en = this.formElements.elements();
        while (en.hasMoreElements()) {
            final View element = (View) en.nextElement();
            if (element.getClass() == ViewChildTextEdit.class) {
                final ViewChildTextEdit textbox = (ViewChildTextEdit)element;
                final String value = textbox.getText().toString();
                // A required empty text box shows the required message.
                if (value.length() <= 0 && textbox.getRequired()) {
                    this.showForce(textbox);
                } else {
                    if (value.length() > 0) {
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
                        // Non-empty text is checked against the stored language: "persian" or
                        // "arabic" allow only Persian characters and "english" only Latin ones.
                        if ((textbox.getLanguage().equals("persian") || textbox.getLanguage().equals("arabic")) && !SamaUtils.isJustPersianCharacters(value)) {
                            this.page.showMessageDialog(" تنها حروف فارسی برای " + stringBuffer.toString() + " " + textbox.getMinLen() + " مجاز است ");
                            return valid;
                        }
                        if (textbox.getLanguage().equals("english") && !SamaUtils.isJustEnglishCharacters(value)) {
                            this.page.showMessageDialog(" تنها حروف لاتین برای " + stringBuffer.toString() + "  مجاز است ");
                            return valid;
                        }
                    }
                    // Then minimum length, minimum value and maximum value, each with its own
                    // message.
                    if (value.length() > 0 && value.length() < textbox.getMinLen()) {
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
                        StringUtils.replaceString(stringBuffer, ":", " ");
                        this.page.showMessageDialog("حد اقل طول برای " + stringBuffer.toString() + " " + textbox.getMinLen() + " است ");
                    }
                    else if (value.length() > 0 && SamaUtils.toInt64(value, Long.MIN_VALUE) < textbox.minimum) {
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
                        StringUtils.replaceString(stringBuffer, ":", " ");
                        this.page.showMessageDialog("حد اقل مقدار برای " + stringBuffer.toString() + " " + textbox.minimum + " است ");
                    }
                    else if (value.length() > 0 && SamaUtils.toInt64(value, Long.MAX_VALUE) > textbox.maximim) {
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
                        StringUtils.replaceString(stringBuffer, ":", " ");
                        this.page.showMessageDialog("حد اکثر مقدار برای " + stringBuffer.toString() + " " + textbox.maximim + " است ");
                    }
                    else {
                        // Text that passed every check moves on unless the input type is exactly
                        // TYPE_CLASS_DATETIME, which also needs DateUtils.isValidDate.
                        if (textbox.getInputType() != InputType.TYPE_CLASS_DATETIME) {
                            continue;
                        }
                        if (DateUtils.isValidDate(value)) {
                            continue;
                        }
                        final StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
                        StringUtils.replaceString(stringBuffer, ":", " ");
                        this.page.showMessageDialog(stringBuffer.toString() + "را معتبر وارد کنید .");
                    }
                }
            }
            else if (element.getClass() == ViewChildSpinner.class) {
                final ViewChildSpinner comboBox = (ViewChildSpinner)element;
                final int selectedPosition = comboBox.getSelectedItemPosition();
                // A negative position means no selection.
                if (selectedPosition >= 0 || !comboBox.getRequired()) {
                    continue;
                }
                this.showForce(comboBox);
            } else if (element.getClass() == ViewChildRadioGroup.class) {
                final ViewChildRadioGroup radioGroup = (ViewChildRadioGroup)element;
                final int checkedId = radioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId gives -1 when nothing is checked.
                if (checkedId >= 0 || !radioGroup.getRequired()) {
                    continue;
                }
                this.showForce(radioGroup);
            } else if (element.getClass() == AutoCompleteLookup.class) {
                final AutoCompleteLookup lookup = (AutoCompleteLookup)element;
                final int selectedId = lookup.get_SelectedItem().id;
                if (selectedId >= 0 || !lookup.getRequired()) {
                    continue;
                }
                this.showForce(lookup);
            } else {
                if (element.getClass() != PersianDatePicker.class) {
                    continue;
                }
                final PersianDatePicker date = (PersianDatePicker)element;
                if (date.isValidDate() || !date.getRequired()) {
                    continue;
                }
                this.showForce(date);
            }
            return valid;
        }
        valid = true;
        return valid;
    }
    
    /**
     * Each overload takes the caption in the form its element class provides and hands it to the
     * StringBuffer version.
     */
    private void showForce(final PersianDatePicker el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getCaption());
        this.showForce(stringBuffer);
    }
    
    private void showForce(final AutoCompleteLookup el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getCaption());
        this.showForce(stringBuffer);
    }
    
    private void showForce(final ViewChildSpinner el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getCaption());
        this.showForce(stringBuffer);
    }
    
    private void showForce(final ViewChildRadioGroup el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getCaption());
        this.showForce(stringBuffer);
    }
    
    private void showForce(final ViewChildTextEdit el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getCaption());
        this.showForce(stringBuffer);
    }
    
    private void showForce(final TransparentComponent el) {
        final StringBuffer stringBuffer = new StringBuffer(el.getTitleAsString());
        this.showForce(stringBuffer);
    }
    
    /**
     * Replaces colons in the caption with spaces, so "Name:" becomes "Name ", then shows the
     * required-field message.
     */
    private void showForce(final StringBuffer stringBuffer) {
        StringUtils.replaceString(stringBuffer, ":", " ");
        this.page.showMessageDialog("وارد کردن  " + stringBuffer.toString() + " الزامی است.");
    }
    
    /**
     * Sets a list view's height to the sum of its rows measured at the list's width plus the
     * dividers between them: three 50-pixel rows with 2-pixel dividers give 150 + 2 × 2 = 154.
     * Rows come from the adapter, passing the previous row view back as convertView.
     */
    public static void setListViewHeightBasedOnChildren(final ListView listView) {
        final ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), 0);
            int totalHeight = 0;
            View view = null;
            for (int i = 0; i < listAdapter.getCount(); ++i) {
                view = listAdapter.getView(i, view, listView);
                if (i == 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, -2));
                }
                view.measure(desiredWidth, 0);
                totalHeight += view.getMeasuredHeight();
            }
            final ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
            listView.requestLayout();
        } 
    }
    
    /**
     * Records whether tabs are shown, then sets up the toolbar and the body in that order, since
     * initializeBodyView uses the tab strip and pager found by initializeActionbar.
     */
    public void initWithActionbar(final boolean hasTabLayout) {
        this.isTabLayoutEnable = hasTabLayout;
        this.initializeActionbar();
        this.initializeBodyView();
    }
    
    /**
     * Same sequence with the tab flag left as it is.
     */
    public void initWithoutActionbar() {
        this.initializeActionbar();
        this.initializeBodyView();
    }
    
    /**
     * The toolbar becomes the activity's support action bar in both cases. When the action bar is
     * enabled it is styled from actionbarOptions; otherwise it and the tab strip are hidden.
     */
    private void initializeActionbar() {
        this.toolbar = (Toolbar)this.page.findViewById(R.id.actionbar_toolbar);
        this.page.setSupportActionBar(this.toolbar);
        if (this.isActionbarEnable) {
            if (this.actionbarOptions.backgroundIsDrawable) {
                this.toolbar.setBackgroundDrawable(this.actionbarOptions.getBackgroundDrawable());
            }
            else {
                this.toolbar.setBackgroundColor(this.actionbarOptions.getBackgroundColor());
            }
            this.toolbar.setNavigationIcon(this.actionbarOptions.getNavigationIcon());
            // setTitle runs before the title view is looked up because Toolbar creates its title
            // TextView only for a non-empty title; ActionbarOptions stores an empty title as two
            // spaces, which counts as non-empty.
            this.toolbar.setTitle(this.actionbarOptions.getTitle());
            this.tv_title = this.getToolbarTitleView();
            if (this.tv_title != null) {
                // When the configured title is blank and the toolbar's title text changes, the
                // watcher removes itself and sets the blank title again, so one outside change is
                // undone.
                this.tv_title.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
                    }
                    
                    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
                    }
                    
                    public void afterTextChanged(final Editable editable) {
                        if ("".equals(ExirFormPageHolder.this.actionbarOptions.getTitle().trim())) {
                            ExirFormPageHolder.this.tv_title.removeTextChangedListener(this);
                            ExirFormPageHolder.this.toolbar.setTitle(ExirFormPageHolder.this.actionbarOptions.getTitle());
                        }
                    }
                });
                this.tv_title.setTextSize((float)this.actionbarOptions.getTitleSize());
                this.tv_title.setTextColor(this.actionbarOptions.getTextColor());
                this.tv_title.setTypeface(this.actionbarOptions.getFont());
            }
            // The tab strip and pager are looked up whenever the action bar is enabled;
            // initializeBodyView decides whether they stay visible.
            this.slidingTabLayout = (SlidingTabLayout)this.page.findViewById(R.id.sliding_tabs);
            if (this.isTabLayoutEnable) {
                this.slidingTabLayout.setTabTitelsColor(this.actionbarOptions.getTabsTitleColor());
            }
            this.contentViewPager = (ViewPager)this.page.findViewById(R.id.tab_content_view_pager);
            this.contentViewPager.setVisibility(View.VISIBLE);
            // The navigation icon opens the sliding menu when the page has one.
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    if (ExirFormPageHolder.this.isSliderEnable && ExirFormPageHolder.this.slidingMenu != null) {
                        ExirFormPageHolder.this.slidingMenu.showMenu(true);
                    }
                }
            });
            // Search text filters sama layouts through SamaLayoutManager: submitted text always
            // applies and expands the search view, typed text applies only while it is expanded.
            this.setOnActionbarQueryTextListener(new SearchView.OnQueryTextListener() {
                public boolean onQueryTextSubmit(final String query) {
                    SamaLayoutManager.setFilter(query);
                    ExirFormPageHolder.this.actionbarSearchView.setIconified(false);
                    return false;
                }
                
                public boolean onQueryTextChange(final String newText) {
                    if (!ExirFormPageHolder.this.actionbarSearchView.isIconified()) {
                        SamaLayoutManager.setFilter(newText);
                    }
                    return false;
                }
            });
        }
        else {
            if (this.toolbar != null) {
                this.toolbar.setVisibility(View.GONE);
            }
            if (this.slidingTabLayout != null) {
                this.slidingTabLayout.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * With tabs, the pager gets one page per tab view and titles from tabsTitle. setCurrentItem
     * with the page count, one past the last index, is clamped by ViewPager to the last page, so
     * with 3 tabs page 2 is shown first.
     */
    private void initializeBodyView() {
        if (this.isTabLayoutEnable) {
            this.contentViewPager.setVisibility(View.VISIBLE);
            this.slidingTabLayout.setVisibility(View.VISIBLE);
            this.contentViewPager.setAdapter(new SamaTabsViewPagerAdapter(this.tabsViews, this.tabsTitle, this.page.getSupportFragmentManager()));
            this.contentViewPager.setCurrentItem(this.contentViewPager.getAdapter().getCount());
            this.slidingTabLayout.setBackgroundColor(this.actionbarOptions.getTabsBackgroundColor());
            this.slidingTabLayout.setSelectedIndicatorColors(this.actionbarOptions.getTabsSelectedIndicatorColors());
            this.slidingTabLayout.setDistributeEvenly(true);
            this.slidingTabLayout.setViewPager(this.contentViewPager);
        }
        else if (this.slidingTabLayout != null) {
            this.slidingTabLayout.setVisibility(View.GONE);
            this.contentViewPager.setVisibility(View.GONE);
        }
    }
    
    /**
     * Action bar data first, then tabs. ActionbarOptions getters call this again when a value is
     * still unset, re-reading both data sources.
     */
    private void getActionbarAndTabsDS() {
        this.actionbarDataSourceInitializer();
        this.tabsDataSourceInitializer();
    }
    
    /**
     * Returns the first TextView child of the toolbar, or null.
     */
    private TextView getToolbarTitleView() {
        TextView toolbarTitle = null;
        for (int i = 0; i < this.toolbar.getChildCount(); ++i) {
            final View child = this.toolbar.getChildAt(i);
            if (child instanceof TextView) {
                toolbarTitle = (TextView)child;
                break;
            }
        }
        return toolbarTitle;
    }
    
    /**
     * Adapter over pre-built rows: position i returns copy i as it is, so the values set by
     * addSamaLayoutViews stay in place and convertView is ignored.
     */
    private class CustomAdapter extends BaseAdapter
    {
        private Context context;
        private ArrayList<LinearLayout> samaLayoutViews;
        
        public CustomAdapter(final Context context, final ArrayList<LinearLayout> samaLayoutViews) {
            this.context = context;
            this.samaLayoutViews = samaLayoutViews;
        }
        
        public int getCount() {
            return this.samaLayoutViews.size();
        }
        
        public Object getItem(final int i) {
            return this.samaLayoutViews.get(i);
        }
        
        public long getItemId(final int i) {
            return i;
        }
        
        public View getView(final int i, final View view, final ViewGroup viewGroup) {
            return this.samaLayoutViews.get(i);
        }
    }
    
    /**
     * Toolbar and tab styling. For the int fields 0 means not set: the getters for title size,
     * text colour and background colour reload the data sources when they see 0, so a configured
     * value of 0 cannot be told apart from a missing one.
     */
    public class ActionbarOptions
    {
        private Typeface font;
        private Context context;
        private String title;
        private String subTitle;
        private String actionsFileName;
        private Drawable navigationIcon;
        private Drawable backgroundDrawable;
        private int backgroundColor;
        private int textColor;
        private int titleSize;
        private int tabsBackgroundColor;
        private int tabsTitleColor;
        private int[] tabsSelectedIndicatorColors;
        public boolean backgroundIsDrawable;
        private String actionbarMenuFileName;
        
        /**
         * Needs an active activity; its application context loads icons, background images and
         * fonts from assets.
         */
        public ActionbarOptions() {
            this.context = AppViewer.getInstance().getActiveActivity().getApplicationContext();
            this.title = null;
            this.subTitle = null;
            this.actionsFileName = null;
            this.navigationIcon = null;
            this.backgroundDrawable = null;
            this.backgroundColor = 0;
            this.textColor = 0;
            this.titleSize = 0;
            this.tabsBackgroundColor = 0;
            this.tabsTitleColor = 0;
            this.tabsSelectedIndicatorColors = null;
            this.backgroundIsDrawable = false;
            this.actionbarMenuFileName = "";
        }
        
        /**
         * An empty or null title is stored as two spaces.
         */
        public void setTitle(final String title) {
            if (TextUtils.isEmpty(title)) {
                this.title = "  ";
            }
            else {
                this.title = title;
            }
        }
        
        public void setSubTitle(final String subTitle) {
            this.subTitle = subTitle;
        }
        
        public void setNavigationIcon(final Drawable navigationIcon) {
            this.navigationIcon = navigationIcon;
        }
        
        /**
         * Loads the icon by name through ImageUtils with density handling.
         */
        public void setNavigationIcon(final String navigationIcon) {
            this.navigationIcon = ImageUtils.getDrawableWithDensityEffect(this.context, navigationIcon);
        }
        
        public void setActionsFileName(final String actionsFileName) {
            this.actionsFileName = actionsFileName;
        }
        
        public void setTextColor(final int textColor) {
            this.textColor = textColor;
        }
        
        /**
         * Accepts colours with or without "#": "FF0000" becomes "#FF0000" before Color.parseColor.
         */
        public void setTextColor(final String textColor) {
            this.textColor = Color.parseColor(textColor.startsWith("#") ? textColor : ("#" + textColor));
        }
        
        /**
         * A value starting with "#" is a colour; any other value is an asset file name loaded as a
         * bitmap. backgroundIsDrawable tells initializeActionbar which one to use.
         */
        public void setBackground(final String background) {
            if (background.startsWith("#")) {
                this.backgroundColor = Color.parseColor(background);
                this.backgroundIsDrawable = false;
            }
            else {
                this.backgroundDrawable = new BitmapDrawable(ImageUtils.getBitmapFromAsset(background, this.context.getAssets()));
                this.backgroundIsDrawable = true;
            }
        }
        
        public void setTabsSelectedIndicatorColors(final int... tabsSelectedIndicatorColors) {
            this.tabsSelectedIndicatorColors = tabsSelectedIndicatorColors;
        }
        
        /**
         * Comma-separated colours: "#FF0000,#00FF00" gives two indicator colours; each part must
         * be in Color.parseColor format.
         */
        public void setTabsSelectedIndicatorColors(final String tabsSelectedIndicatorColors) {
            final String[] colorsStr = tabsSelectedIndicatorColors.trim().split(",");
            final int arrayLength = colorsStr.length;
            if (arrayLength > 0) {
                this.tabsSelectedIndicatorColors = new int[arrayLength];
                for (int i = 0; i < arrayLength; ++i) {
                    this.tabsSelectedIndicatorColors[i] = Color.parseColor(colorsStr[i]);
                }
            }
        }
        
        public void setFont(final Typeface font) {
            this.font = font;
        }
        
        public void setTitleSize(final int titleSize) {
            this.titleSize = titleSize;
        }
        
        /**
         * Text size parsed from the data source string.
         */
        public void setTitleSize(final String titleSize) {
            this.titleSize = SamaUtils.toInt32(titleSize);
        }
        
        public void setTabsBackgroundColor(final int tabsBackgroundColor) {
            this.tabsBackgroundColor = tabsBackgroundColor;
        }
        
        public void setTabsBackgroundColor(final String tabsBackgroundColor) {
            this.tabsBackgroundColor = Color.parseColor(tabsBackgroundColor);
        }
        
        public void setTabsTitleColor(final int tabsTitleColor) {
            this.tabsTitleColor = tabsTitleColor;
        }
        
        public void setTabsTitleColor(final String tabsTitleSelector) {
            this.tabsTitleColor = Color.parseColor(tabsTitleSelector);
        }
        
        /**
         * An empty title triggers a reload of the data sources, which sets it from the page
         * caption.
         */
        public String getTitle() {
            if (TextUtils.isEmpty(this.title)) {
                ExirFormPageHolder.this.getActionbarAndTabsDS();
            }
            return this.title;
        }
        
        /**
         * Only names ending in ".xml" are stored, without the extension: "main_menu.xml" becomes
         * "main_menu", and any other name leaves the previous value.
         */
        public void setActionbarMenuFileName(final String actionbarMenuFileName) {
            if (actionbarMenuFileName.endsWith(".xml")) {
                this.actionbarMenuFileName = actionbarMenuFileName.substring(0, actionbarMenuFileName.length() - 4);
            }
        }
        
        public String getSubTitle() {
            return this.subTitle;
        }
        
        public String getActionsFileName() {
            return this.actionsFileName;
        }
        
        public Drawable getNavigationIcon() {
            return (this.navigationIcon != null) ? this.navigationIcon : null;
        }
        
        public int getTextColor() {
            if (textColor == 0) {
                ExirFormPageHolder.this.getActionbarAndTabsDS();
            }
            return this.textColor;
        }
        
        public int getBackgroundColor() {
            if (backgroundColor == 0) {
                ExirFormPageHolder.this.getActionbarAndTabsDS();
            }
            return this.backgroundColor;
        }
        
        public Drawable getBackgroundDrawable() {
            return this.backgroundDrawable;
        }
        
        /**
         * Without configured colours a single white indicator is used.
         */
        public int[] getTabsSelectedIndicatorColors() {
            return (this.tabsSelectedIndicatorColors == null) ? new int[] { Color.parseColor("#FFFFFF") } : this.tabsSelectedIndicatorColors;
        }
        
        /**
         * Falls back to BYekan.ttf from the assets when no font was set.
         */
        public Typeface getFont() {
            return (this.font == null) ? SamaUtils.getFont(this.context.getAssets(), "BYekan.ttf") : this.font;
        }
        
        public int getTitleSize() {
            if (this.titleSize == 0) {
                ExirFormPageHolder.this.getActionbarAndTabsDS();
            }
            return this.titleSize;
        }
        
        /**
         * Tabs without their own background use the toolbar background colour.
         */
        public int getTabsBackgroundColor() {
            return (this.tabsBackgroundColor == 0) ? this.getBackgroundColor() : this.tabsBackgroundColor;
        }
        
        /**
         * 0 becomes -1, which as an ARGB int is opaque white.
         */
        public int getTabsTitleColor() {
            return (this.tabsTitleColor == 0) ? -1 : this.tabsTitleColor;
        }
    }
}
