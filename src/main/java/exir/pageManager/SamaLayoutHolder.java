/*
 * Builds and refreshes a screen region from a configuration data source in which each row names a
 * view id, a data source for that element, and optional defaultValue, styleLayout, styleDropDown
 * and signal fields. update() resolves these rows and then does one of two things. When
 * listviewFileName is empty it inflates layoutCount copies of the fileName layout into parent;
 * otherwise it builds one list whose rows are those copies, served by CustomAdapter. For each
 * element in each copy, a SamaElementHolder reads a run of consecutive rows from the element's
 * data source, each copy continuing after the previous one, and updateValues binds the values,
 * signals and visibilities read to the view according to its widget type. addRow, updateElement
 * and deleteRowById later grow, re-read or shrink the copies, with view changes posted to the UI
 * thread.
 */
package exir.pageManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.saba.R;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.language.LanguageManager;
import exir.systemCommand.ExirSystemCommandRunner;
import exir.variableManager.ExirVariableValue;

import java.util.ArrayList;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.FilterWithSpaceAdapter;

public class SamaLayoutHolder {
   
    /**
     * Number of rows in the configuration data source, one per element; update() sets it and every
     * element loop runs to it.
     */
    int elementsCount;
    /**
     * Number of layout copies (list rows in list mode); update() uses the value already set,
     * addRow and updateOtherViewElement raise it and deleteRowById lowers it.
     */
    int layoutCount;
    
    public View element;
    TransparentPortlet page;
    ViewGroup parent;
    /**
     * Layout resource name inflated once per copy, and also the first part of every copy and
     * element tag.
     */
    String fileName;
    public String dataSourceName;
    String suffix;
    public ExirDataSource dataSource;
	/**
	 * When non-empty, switches update() to list mode; updateListViews strips a trailing ".xml" and
	 * then uses the name as the layout, the item-click signal and the list's tag.
	 */
	String listviewFileName;
    /**
     * Signal run on a background thread when the list is scrolled to its end at a multiple of 20
     * items.
     */
    String listviewLoadMoreDataSignal;
    String id;
    /**
     * Outer index is the copy (section) number; the inner list holds one holder per element found
     * in that copy. In list mode this same list object is handed to CustomAdapter, so additions
     * and removals made here show in the list after adapter.update().
     */
    ArrayList<ArrayList<SamaElementHolder>> elementsHolder;
    /**
     * Inflated copies in copy mode; entry i carries tag fileName:i and its R.string.total_distance
     * tag holds a row id set by SamaElementHolder.update.
     */
    ArrayList<LinearLayout> samaLayoutViews;
    /**
     * Parallel to the configuration rows: entry i is the data source of row i, or null when the
     * row names none or its "$" variable has no value.
     */
    public ArrayList<ExirDataSource> dataSources;
    public String tag;
    ExirPageHolder pageHolder;
    /**
     * Set only by updateListViews, so it stays null in copy mode; the ImageView click handler
     * checks this before touching it.
     */
    SelectableListView mListView;
    
    /**
     * Chosen in update() from listviewFileName alone and read by every method that has separate
     * list and copy paths.
     */
    boolean isListView;
    
    public ExirPageHolder getExirPageHolder() {
    	return this.pageHolder;
    }
    
    public SamaLayoutHolder(ExirPageHolder pageHolder) {
    	 this.pageHolder=pageHolder;
    }   
    
    /**
     * Removes the copy whose id matches rowId. In copy mode it compares the container's
     * R.string.total_distance tag, and in list mode a holder's Pid; both are the id of the last
     * row a holder read, so rowId must be that id.
     */
    public void deleteRowById(String rowId) {

        if (isListView==false)
        {
            for (int lI=0;lI<this.samaLayoutViews.size();lI++)
            {
                Object layoutSamaId= this.samaLayoutViews.get(lI).getTag(R.string.total_distance);

                if (layoutSamaId.equals(rowId))
                {
                    // Clearing the children and detaching the copy from its parent takes it off
                    // screen before it leaves samaLayoutViews.
                    final LinearLayout samaLayout=this.samaLayoutViews.get(lI);
                    samaLayout.removeAllViews();
                    ((ViewGroup)samaLayout.getParent()).removeView(samaLayout);
                    this.samaLayoutViews.remove(lI);
                    // SamaLayoutManager.adapter is the static adapter that updateListViews stores.
                    SamaLayoutManager.adapter.notifyDataSetChanged();
                    layoutCount--;
                }
            }
        }
        else
        {
            for (int lI = 0; lI < elementsHolder.size(); lI++) {
                
               for (int eL=0;eL<elementsHolder.get(lI).size();eL++)
                {
                    SamaElementHolder eltHolder = elementsHolder.get(lI).get(eL);
                    // Removing the whole section list drops that list row; adapter.update() then
                    // rebuilds the position map on the UI thread so the row disappears.
                    if (eltHolder.Pid.equals(rowId)) {
                        this.elementsHolder.remove(lI);
                        layoutCount--;
                        CustomAdapter adapter = (CustomAdapter) mListView.getAdapter();
                        adapter.update();
                        break;
                    }
                }
            }
        }

    }


    /**
     * Where the holder of this element in a layout copy stopped reading, or 0 if the copy has none.
     */
    private static int endIndexOf(ArrayList<SamaElementHolder> copy, String elementId) {
        // The loop does not stop at a match, so with duplicate element ids the last holder's
        // endIndex wins. Example: holders {a: end 3, b: end 5} and elementId "b" give 5.
        int endIndex = 0;
        for (SamaElementHolder h : copy)
            if (elementId.equals(h.elementId))
                endIndex = h.endIndex;
        return endIndex;
    }

    /**
     * Grows the number of copies to layoutsCount. A null or empty argument keeps the current
     * count, so nothing happens. Integer.parseInt throws on non-numeric text, and a count at or
     * below layoutCount is ignored.
     */
    public void addRow(String layoutsCount) {

        int tmpLayoutsCount = layoutCount;
        ExirDataSource tmpDataSource = null;
        
        if (layoutsCount != null && layoutsCount.length() > 0) {
           tmpLayoutsCount = Integer.parseInt(layoutsCount);
        }

        if (layoutCount < tmpLayoutsCount) {
			if (isListView == false) {
					// Each element goes through updateOtherViewElement with the same count. The
					// first call whose view is found inflates one copy and sets layoutCount to the
					// wanted count, so the remaining elements take its refresh branch. Example:
					// layoutCount 2 and "3" add copy 2 for the first element; later elements
					// re-read their existing holders.
					for (int lI = 0; lI < elementsCount; lI++) {
                        ExirDataSourceRow row = dataSource.getRowByIndex(lI);
                        String androidElementId = row.getFieldValue("elementId");
                        updateOtherViewElement(androidElementId, layoutsCount); 
					}
            }
			else {
                // One new section is built with one holder per element; the data source is
                // resolved as in update(): "$" names read a local variable's data source, and
                // other names go through the module's data source manager, loading from SQLite
                // when it has no rows.
                ArrayList<SamaElementHolder> list= new ArrayList<SamaElementHolder>();
                for (int lI = 0; lI < elementsCount; lI++) {
                    ExirDataSourceRow row = dataSource.getRowByIndex(lI);
                    String tmpDataSourceName = row.getFieldValue("datasourceName");
                    String androidElementId = row.getFieldValue("elementId");
                    tmpDataSource = null;
                    if (tmpDataSourceName != null && tmpDataSourceName.length() > 0) {
                        if (tmpDataSourceName.startsWith("$") == true) {
                            ExirVariableValue dataSourceVariableValue = pageHolder.getExirLocalVariableProvidor().getValueByXMLName(tmpDataSourceName);
                            if (dataSourceVariableValue != null)
                                tmpDataSource = dataSourceVariableValue.getDataSourceValue();
                        } else {
                            tmpDataSource = pageHolder._Module.getDataSourceManager().selectDataSourceByName(null, tmpDataSourceName, "");
                            if (tmpDataSource.getRowsCount() == 0) {
                                tmpDataSource.androidLoadDataSqlite(pageHolder._Module);
                            }
                        }
                    }

                    if (isListView == true) {
                        SamaElementHolder SamaElHolder = new SamaElementHolder();
                        page.getResources().getIdentifier(androidElementId, "id", page.getPackageName());
                        SamaElHolder.elementSignals = new ArrayList<String>();
                        SamaElHolder.elementValues = new ArrayList<String>();
                        SamaElHolder.elementVisibilties = new ArrayList<Integer>();
                        SamaElHolder.dataSource = tmpDataSource;
                        // The section is the index the new list row will get, which is layoutCount
                        // before the increment below.
                        SamaElHolder.section=layoutCount;
                        SamaElHolder.elementId=androidElementId;
                        // Reading continues where this element's holder in the last list row
                        // stopped, so a new row takes the next section of rows.
                        SamaElHolder.update(layoutCount > 0 ? endIndexOf(elementsHolder.get(layoutCount - 1), androidElementId) : 0);
                        list.add(SamaElHolder);
                    }
                }
                // layoutCount is raised at once, while the section list is appended on the UI
                // thread. On the UI thread runOnUiThread runs immediately; otherwise the append is
                // queued ahead of the refresh that adapter.update() queues, so the rebuilt
                // position map already counts the new row.
                layoutCount++;
                page.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        elementsHolder.add(list);
                    }
                });
                CustomAdapter adapter = (CustomAdapter) mListView.getAdapter();
                adapter.update();
            }
        }

    }

    /**
     * Re-reads one element in every list row. The configuration row whose elementId matches gives
     * the data source and options; if none matches, row is the last row scanned, or null when
     * there are no rows, and then the option reads fail inside their try blocks and the defaults
     * stay.
     */
    public void updateListViewElement(String elementId, String layoutsCount) {
        page.getLayoutInflater();
        final ArrayList<String> keys = new ArrayList<String>();
        ExirDataSourceRow row = null;

        int tmpLayoutsCount = layoutCount;
        if (layoutsCount != null && layoutsCount.length() > 0)
            tmpLayoutsCount = Integer.parseInt(layoutsCount);
        ExirDataSource tmpDataSource = null;

        final int countField = dataSource.getFieldCount();
        for (int lI = 0; lI < elementsCount; lI++) {
            row = dataSource.getRowByIndex(lI);
            String androidElementId = row.getFieldValue("elementId");
            if (androidElementId.equals(elementId) == false)
                continue;
            String tmpDsName = row.getFieldValue("datasourceName");
            if (tmpDsName != null && tmpDsName.length() > 0) {
                if (tmpDsName.startsWith("$") == true) {
                    ExirVariableValue dataSourceVariableValue = pageHolder.getExirLocalVariableProvidor().getValueByXMLName(tmpDsName);
                    if (dataSourceVariableValue != null)
                        tmpDataSource = dataSourceVariableValue.getDataSourceValue();
                } else {
                    tmpDataSource = pageHolder._Module.getDataSourceManager().selectDataSourceByName(null, tmpDsName, "");
                    if (tmpDataSource.getRowsCount() == 0) {
                        tmpDataSource.androidLoadDataSqlite(pageHolder._Module);
                    }
                }
            }
            break;
        }

        int defaultValue = 0;
        String styleLayout = null;
        String styeDropDown = null;
        String signal = null;
        // Options are read only when the configuration source has more than two fields. Each read
        // has its own try, so a missing or bad field (say defaultValue "x") keeps its default of 0
        // or null while the others still load.
        if (countField > 2) {
            try {
                defaultValue = Integer.parseInt(row.getFieldValue("defaultValue"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                styleLayout = (row.getFieldValue("styleLayout"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                styeDropDown = (row.getFieldValue("styleDropDown"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                signal = (row.getFieldValue("signal"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (int lI=0;lI<elementsHolder.size();lI++)
        {
            for (int eL=0;eL<elementsHolder.get(lI).size();eL++)
            {
                SamaElementHolder eltHolder=elementsHolder.get(lI).get(eL);
                if (eltHolder.elementId.equals(elementId))
                {
                    eltHolder.dataSource=tmpDataSource;
                    eltHolder.styleLayout=styleLayout;
                    eltHolder.defaultValue=defaultValue;
                    eltHolder.styeDropDown=styeDropDown;
                    eltHolder.signal=signal;
                    // Reading restarts at the holder's own startIndex, so each section keeps its
                    // place; later sections are not shifted even if this one now reads a different
                    // number of rows.
                    eltHolder.update(eltHolder.startIndex);
                }
            }
        }

        CustomAdapter adapter = (CustomAdapter) mListView.getAdapter();
        adapter.update();

    }

    /**
     * Routes to the list or copy variant by the mode that update() chose.
     */
    public void updateElement(String elementId, String layoutsCount) {

        if (isListView == true) {
            updateListViewElement(elementId, layoutsCount);
        } else {
            updateOtherViewElement(elementId, layoutsCount);
        }
    }

    /**
     * Has two paths. When layoutsCount exceeds layoutCount it adds one copy holding only this
     * element; otherwise it reloads every existing holder of this element and rebinds its view.
     */
    public void updateOtherViewElement(String elementId, String layoutsCount) {
        ExirDataSourceRow row = null;

        int tmpLayoutsCount = layoutCount;
        if (layoutsCount != null && layoutsCount.length() > 0)
            tmpLayoutsCount = Integer.parseInt(layoutsCount);
        ExirDataSource tmpDataSource = null;

        for (int lI = 0; lI < elementsCount; lI++) {
            row = dataSource.getRowByIndex(lI);
            String androidElementId = row.getFieldValue("elementId");
            if (androidElementId.equals(elementId) == false)
                continue;
            String tmpDsName = row.getFieldValue("datasourceName");
            if (tmpDsName != null && tmpDsName.length() > 0) {
                if (tmpDsName.startsWith("$") == true) {
                    ExirVariableValue dataSourceVariableValue = pageHolder.getExirLocalVariableProvidor().getValueByXMLName(tmpDsName);
                    if (dataSourceVariableValue != null)
                        tmpDataSource = dataSourceVariableValue.getDataSourceValue();
                } else {
                    tmpDataSource = pageHolder._Module.getDataSourceManager().selectDataSourceByName(null, tmpDsName, "");
                    if (tmpDataSource.getRowsCount() == 0) {
                        tmpDataSource.androidLoadDataSqlite(pageHolder._Module);
                    }
                }
            }
            break;
        }
        final int countField = dataSource.getFieldCount();
        int defaultValue = 0;
        String styleLayout = null;
        String styeDropDown = null;
        String signal = null;
        if (countField > 2) {
            try {
                defaultValue = Integer.parseInt(row.getFieldValue("defaultValue"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                styleLayout = (row.getFieldValue("styleLayout"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                styeDropDown = (row.getFieldValue("styleDropDown"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                signal = (row.getFieldValue("signal"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The new copy is attached to parent and appended to samaLayoutViews, and get(layoutCount)
        // below expects that append to land at index layoutCount.
        if (tmpLayoutsCount > layoutCount) {
            SamaElementHolder SamaElHolder = new SamaElementHolder();
            int androidId = 0, androidIdLayout = 0;
            LayoutInflater inflater = page.getLayoutInflater();
            androidIdLayout = page.getResources().getIdentifier(fileName, "layout", page.getPackageName());
            LinearLayout tmp = (LinearLayout) inflater.inflate(androidIdLayout, parent, false);
            parent.addView(tmp);
            // Tags take the form fileName:copy for the container and fileName:copy:elementId, plus
            // :suffix when set, for the element, matching what updateOtherViews builds.
            String tag = fileName + ":" + layoutCount;
            tmp.setTag(tag);
            samaLayoutViews.add(tmp);
            View v = null;
            androidId = page.getResources().getIdentifier(elementId, "id", page.getPackageName());
            v = samaLayoutViews.get(layoutCount).findViewById(androidId);
            if (v != null) {
                if (suffix != null && suffix.length() > 0)
                    tag = fileName + ":" + layoutCount + ":" + elementId + ":" + suffix;
                else
                    tag = fileName + ":" + layoutCount + ":" + elementId;
                v.setTag(tag);
                SamaElHolder.elementView = v;
                SamaElHolder.elementSignals = new ArrayList<String>();
                SamaElHolder.elementValues = new ArrayList<String>();
                SamaElHolder.elementVisibilties = new ArrayList<Integer>();
                SamaElHolder.containerView = samaLayoutViews.get(layoutCount);
                SamaElHolder.dataSource = tmpDataSource;
                SamaElHolder.section=layoutCount;
                SamaElHolder.elementId=elementId;
                int startIndex=0;
                // For the first copy, startIndex stays 0 and reading starts at the top of the data
                // source.
                if (layoutCount>0)
                {
                    // Continues the data source where the previous copy's holder of this element
                    // stopped, so the new copy shows the next section of rows.
                    ArrayList<SamaElementHolder> list=elementsHolder.get(layoutCount-1);
                    startIndex=endIndexOf(list, elementId);
                }
                SamaElHolder.update(startIndex);

                // The new copy's section list contains only this element's holder.
                ArrayList<SamaElementHolder> list= new ArrayList<SamaElementHolder>();
                list.add(SamaElHolder);
                elementsHolder.add(list);
                updateValues(SamaElHolder, defaultValue, styleLayout, styeDropDown, signal);
                // layoutCount jumps straight to the wanted count, even when that is more than one
                // above, and only when the element view was found.
                layoutCount =tmpLayoutsCount;
            }



        } else {

            for (int lI = 0; lI < elementsHolder.size(); lI++) {
                
                for (int eL=0;eL<elementsHolder.get(lI).size();eL++)
                {
                    SamaElementHolder eltHolder=elementsHolder.get(lI).get(eL);
                    if (eltHolder.elementId.equals(elementId)) {
                        // Dropping the cached bitmap makes an http or ftp ImageView load its image
                        // again instead of showing the old one.
                        eltHolder.bitmap=null;
                        eltHolder.dataSource=tmpDataSource;
                        eltHolder.update(eltHolder.startIndex);
                        // The options are copied into finals for the Runnable; view binding is
                        // posted to the UI thread so this method can be reached from a worker
                        // thread, as addRow's caller may be.
                        final int def = defaultValue;
                        final String styleLayout1 = styleLayout;
                        final String styeDropDown1 = styeDropDown;
                        final String signal1 = signal;
                        final SamaElementHolder holder = eltHolder;
                        page.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateValues(holder, def, styleLayout1, styeDropDown1, signal1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Rebuilds everything from scratch. It needs page, parent, fileName, dataSourceName and
     * layoutCount set beforehand, and it replaces the view and holder lists, so holders from an
     * earlier build are dropped.
     */
    public void update() {
        this.samaLayoutViews = new ArrayList<LinearLayout>(layoutCount);
        this.elementsHolder = new ArrayList<ArrayList<SamaElementHolder>>();
        // One empty section list per copy must exist before updateViews, which fills
        // elementsHolder.get(copy) by index.
        for (int lI=0;lI<layoutCount;lI++)
        {
            elementsHolder.add(new ArrayList<SamaElementHolder>());
        }
        dataSource = pageHolder.getDataSourceByName(dataSourceName);

        elementsCount = 0;
        // Without a configuration data source, elementsCount stays 0 and no element is bound,
        // although copy mode still inflates the copies.
        if (dataSource != null)
            elementsCount = dataSource.getRowsCount();

        if (listviewFileName != null && listviewFileName.length() != 0)
            isListView = true;
        else
            isListView = false;

        // Exactly one entry is added per configuration row, null included, so dataSources.get(i)
        // in updateViews lines up with row i.
        dataSources = new ArrayList<ExirDataSource>(elementsCount);

        for (int lI = 0; lI < elementsCount; lI++) {
            ExirDataSourceRow row = dataSource.getRowByIndex(lI);
            String androidElementId = row.getFieldValue("elementId");
            String datasourceName = row.getFieldValue("datasourceName");
            if (datasourceName != null && datasourceName.length() > 0) {
                if (datasourceName.startsWith("$") == true) {
                    ExirVariableValue dataSourceVariableValue = pageHolder.getExirLocalVariableProvidor().getValueByXMLName(datasourceName);
                    if (dataSourceVariableValue != null) {
                        ExirDataSource selectiveDataSource = dataSourceVariableValue.getDataSourceValue();
                        dataSources.add(selectiveDataSource);
                    } else
                        dataSources.add(null);
                } else {
                    ExirDataSource tmpDataSource = pageHolder._Module.getDataSourceManager().selectDataSourceByName(null, datasourceName, "");
                    if (tmpDataSource.getRowsCount() == 0) {
                        tmpDataSource.androidLoadDataSqlite(pageHolder._Module);
                    }
                    dataSources.add(tmpDataSource);
                }
            } else {
                dataSources.add(null);
            }
        }

        updateViews();
    }

    /**
     * One element in one copy: the values, signals, visibilities and row ids read from a run of
     * its data source, plus the widget and copy container they bind to.
     */
    private static class SamaElementHolder {
        int id;
        /**
         * Image downloaded for an http or ftp value, reused by updateValues until
         * updateOtherViewElement clears it.
         */
        Bitmap bitmap = null;
        /**
         * Id of the last row read; deleteRowById, list item clicks and image clicks use it.
         */
        String Pid;
        ExirDataSource dataSource;
        View elementView;
        View containerView;
        String elementId;
        int defaultValue = 0;
        String styleLayout = null;
        String styeDropDown = null;
        String signal = null;
        ArrayList<String> elementValues;
        /**
         * Row ids in the same order as elementValues, so a Spinner position maps to the id of its
         * row.
         */
        ArrayList<String> elementIds;
        ArrayList<String> elementSignals;
        ArrayList<Integer> elementVisibilties;
        /**
         * Copy or list-row index this holder belongs to.
         */
        int section;
        int startIndex;
        /**
         * First row not read: where the next copy of this element starts.
         */
        int endIndex;

        SamaElementHolder() {
            elementValues = new ArrayList<String>();
            elementIds = new ArrayList<String>();
            elementSignals = new ArrayList<String>();
            elementVisibilties = new ArrayList<Integer>();
        }

        /**
         * Clears the lists and reads rows from index until the data ends, the data source is null,
         * or the section field changes. oldSection -100 marks that no row has been read yet, and a
         * row without a section counts as -98.
         */
        public void update(int index) {
            elementValues.clear();
            elementSignals.clear();
            elementVisibilties.clear();
            elementIds.clear();
            int oldSection=-100;
            startIndex = index;
            ExirDataSourceRow row = null;

            while (true) {
                row = null;
                Integer section=0;
                if (dataSource != null && index < dataSource.getRowsCount())
                    row = dataSource.getRowByIndex(index);

                if (row == null)
                    break;

                try {


                String tmsSection = row.getFieldValue("section");
                    int tmpSectionInt=-98;
                    if (tmsSection!=null&&tmsSection.length()>0)
                        tmpSectionInt=Integer.valueOf(tmsSection);

                    // Example with sections 1,1,2 from index 0: rows 0 and 1 are read, row 2
                    // differs, so reading stops with endIndex 2. For rows without a section, the
                    // first is read as -98 and the next -98 meets the second test, so each holder
                    // reads one such row.
                    if ((oldSection!=tmpSectionInt&&oldSection!=-100)||
                            (tmpSectionInt==oldSection&&tmpSectionInt==-98))
                        break;

                String str = row.getFieldValue("value");

                // Values starting with "@" are language keys and are replaced by the text
                // LanguageManager returns.
                if (str.startsWith("@")) {
                    str= LanguageManager.getInstance().getKeyValue(str);
                }
                String sig = row.getFieldValue("signal");

                String xStr = row.getFieldValue("visibility");
                this.Pid = row.getFieldValue("id");
                // Visibility must parse as an integer; otherwise, like a bad section number or a
                // missing value, the exception skips the row.
                Integer x=Integer.valueOf(xStr);

                    oldSection=tmpSectionInt;

                // Each row overwrites the container tag, so it ends as the id of the last row
                // read; deleteRowById and the CheckBox and Button listeners read it back as the
                // copy's row id.
                if (this.containerView!=null)
                this.containerView.setTag(R.string.total_distance, Pid);
                this.elementValues.add(str);
                this.elementSignals.add(sig);
                this.elementVisibilties.add(x);
                this.elementIds.add(row.getFieldValue("id"));
                index++;
                }
                catch (Exception e)
                    {
                        e.printStackTrace();
                        // a bad row is skipped
                        index++;
                    }

            }
            // endIndex counts skipped rows too, since the catch also advances index.
            this.endIndex=index;
        }
    }

    /**
     * Builds list mode: holders for every element and section, the adapter over them, and the
     * inflated list with its touch, scroll and click handlers; the list's own layout is added to
     * parent.
     */
    void updateListViews() {

        int androidId = 0, androidIdLayout = 0;
        LayoutInflater inflater = page.getLayoutInflater();
        androidIdLayout = page.getResources().getIdentifier(this.fileName, "layout", this.page.getPackageName());
        final ArrayList<String> keys = new ArrayList<String>();
        LinearLayout tmp;

        Log.e("err", "LayoutCount:" + layoutCount);
        for (int lI = 0; lI < elementsCount; lI++) {
            ExirDataSourceRow row = dataSource.getRowByIndex(lI);
            String androidElementId = row.getFieldValue("elementId");

            final int countField = dataSource.getFieldCount();
            int defaultValue = 0;
            String styleLayout = null;
            String styeDropDown = null;
            String signal = null;
            if (countField > 2) {
                try {
                    defaultValue = Integer.parseInt(row.getFieldValue("defaultValue"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styleLayout = (row.getFieldValue("styleLayout"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styeDropDown = (row.getFieldValue("styleDropDown"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    signal = (row.getFieldValue("signal"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // Within one element each section starts at the previous section's endIndex. Example:
            // sections 1,1,2,2,3 with layoutCount 3 give rows 0–1, 2–3 and 4. startIndex resets to
            // 0 for the next element.
            int startIndex = 0;
            for (int lJ = 0; lJ < layoutCount; lJ++) {
                SamaElementHolder SamaElHolder = new SamaElementHolder();
                SamaElHolder.elementSignals = new ArrayList<String>();
                SamaElHolder.elementValues = new ArrayList<String>();
                SamaElHolder.elementVisibilties = new ArrayList<Integer>();
                SamaElHolder.dataSource = this.dataSources.get(lI);
                SamaElHolder.section=lJ;
                SamaElHolder.elementId=androidElementId;
                SamaElHolder.styleLayout = styleLayout;
                SamaElHolder.defaultValue = defaultValue;
                SamaElHolder.styeDropDown = styeDropDown;
                SamaElHolder.signal = signal;
                SamaElHolder.update(startIndex);
                startIndex=SamaElHolder.endIndex;
                // keys gathers every value read and is handed to the adapter.
                keys.addAll(SamaElHolder.elementValues);
                elementsHolder.get(lJ).add(SamaElHolder);
                
            }
        }

        final CustomAdapter adapter = new CustomAdapter(this.page, this, this.elementsHolder, keys);
        // Stored in SamaLayoutManager's static field, which deleteRowById's copy-mode branch
        // notifies.
        SamaLayoutManager.adapter = adapter;

        // The stripped name must resolve as a layout resource; it also becomes the click signal
        // and the list's tag.
        if (listviewFileName.endsWith(".xml"))
            listviewFileName = listviewFileName.substring(0, listviewFileName.length() - 4);
        androidIdLayout = page.getResources().getIdentifier(listviewFileName, "layout", this.page.getPackageName());
        tmp = (LinearLayout)inflater.inflate(androidIdLayout, null);

        // The list layout must hold a SelectableListView with id listView; the cast fails for any
        // other list type.
        mListView = (SelectableListView) tmp.findViewById(R.id.listView);
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stopping the parent from intercepting lets the list scroll inside a scrolling
                // container; returning false leaves the event to the list itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

        });
        final String idStr = this.listviewFileName;
        mListView.lastUpdateIndex = 0;
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // More data is requested only when the last item is on screen, no load is flagged
                // as running, the count is a multiple of 20, and this end was not handled before.
                // Example: 40 items, first visible 32 and 8 visible give 40, which loads once;
                // lastUpdateIndex 40 blocks a repeat.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                boolean lodingMore = false;
                // The "lodingMoreListView" setting set to "true" below keeps further loads off
                // until something sets it back; "lastInScreenListview" records where the load
                // began.
                lodingMore = Boolean.parseBoolean(ExirSystemCommandRunner.androidGetSetting(null, "lodingMoreListView"));
                if ((lastInScreen == totalItemCount) && (!(lodingMore))) {
                    if ((lastInScreen % 20 == 0)) {
                        if (mListView.lastUpdateIndex < lastInScreen) {
                            mListView.lastUpdateIndex = lastInScreen;
                            ExirSystemCommandRunner.androidSaveSetting(null, "lastInScreenListview", lastInScreen + "");
                            ExirSystemCommandRunner.androidSaveSetting(null, "lodingMoreListView", "true");
                            // The load signal runs on a new thread so scrolling is not held up
                            // while it works.
                            Thread backgroundThread = new Thread(null, new Runnable() {
                                public void run() {
                                    pageHolder.doSignal(listviewLoadMoreDataSignal);
                                }
                            }); //Runnable
                            backgroundThread.start();
                        }
                    }
                }
            }

        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
                mListView.onItemSelected(arg0, arg1, arg2, arg3);

                ArrayList<SamaElementHolder> tmpList;
                SamaElementHolder elementHolder;

                // getItem maps the clicked position through filteredList, so a filtered list still
                // gives the right section; the first holder's Pid must be numeric for parseInt.
                tmpList = (ArrayList<SamaElementHolder>) mListView.getAdapter().getItem(arg2);
                elementHolder = tmpList.get(0);
                mListView._SelectedId = Integer.parseInt(elementHolder.Pid);

                pageHolder.doSignal(idStr);
            }
        });

        // The list is tagged listviewFileName:listView, plus :suffix when set.
        if (this.suffix!=null&&this.suffix.length()>0)
            mListView.setTag(this.listviewFileName+":"+"listView"+":"+this.suffix);
        else
            mListView.setTag(this.listviewFileName+":"+"listView");
        mListView.setAdapter(adapter);
        this.parent.addView(tmp);
        this.parent.setBackgroundColor(0xAAAA);
    }


    /**
     * Builds copy mode: inflates layoutCount copies, then binds every element in every copy and
     * attaches the copies at the end.
     */
    void updateOtherViews() {
        int androidId = 0, androidIdLayout = 0;
        LayoutInflater inflater = this.page.getLayoutInflater();
        androidIdLayout = this.page.getResources().getIdentifier(this.fileName, "layout", this.page.getPackageName());
        LinearLayout tmp;
        for (int lI = 0; lI < this.layoutCount; lI++) {
            // Inflating with parent but without attaching gives the copies the parent's layout
            // params; they are added to the screen only after all elements are bound.
            tmp = (LinearLayout) inflater.inflate(androidIdLayout, this.parent, false);
            String tag = this.fileName + ":" + lI;
            tmp.setTag(tag);
            this.samaLayoutViews.add(tmp);
        }
        
        final ArrayList<String> keys = new ArrayList<String>();
        for (int lI = 0; lI < this.elementsCount; lI++) {
            ExirDataSourceRow row = dataSource.getRowByIndex(lI);
            String androidElementId = row.getFieldValue("elementId");

            final int countField = dataSource.getFieldCount();
            int defaultValue = 0;
            String styleLayout = null;
            String styeDropDown = null;
            String signal = null;
            if (countField > 2) {
                try {
                    defaultValue = Integer.parseInt(row.getFieldValue("defaultValue"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styleLayout = (row.getFieldValue("styleLayout"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    styeDropDown = (row.getFieldValue("styleDropDown"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    signal = (row.getFieldValue("signal"));
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            androidId = this.page.getResources().getIdentifier(androidElementId, "id", this.page.getPackageName());
            View v = null;
            int startIndex=0;
            for (int lJ = 0; lJ < this.layoutCount; lJ++) {
                v = this.samaLayoutViews.get(lJ).findViewById(androidId);
                // A copy that lacks this view gets no holder for the element and does not advance
                // startIndex.
                if (v != null) {
                    String tag = "";
                    if (this.suffix != null && this.suffix.length() > 0)
                        tag = this.fileName + ":" + lJ + ":" + androidElementId + ":" + this.suffix;
                    else
                        tag = this.fileName + ":" + lJ + ":" + androidElementId;
                    v.setTag(tag);
                    SamaElementHolder SamaElHolder = new SamaElementHolder();
                    SamaElHolder.elementSignals = new ArrayList<String>();
                    SamaElHolder.elementValues = new ArrayList<String>();
                    SamaElHolder.elementVisibilties = new ArrayList<Integer>();
                    SamaElHolder.elementView = v;
                    SamaElHolder.containerView = this.samaLayoutViews.get(lJ);
                    SamaElHolder.dataSource = this.dataSources.get(lI);
                    SamaElHolder.section=lJ;
                    SamaElHolder.elementId=androidElementId;
                    SamaElHolder.styleLayout = styleLayout;
                    SamaElHolder.defaultValue = defaultValue;
                    SamaElHolder.styeDropDown = styeDropDown;
                    SamaElHolder.signal = signal;
                    SamaElHolder.update(startIndex);
                    // startIndex advances by the number of values read. Example: the first copy
                    // reads two rows, so the second copy starts at row 2. This equals endIndex
                    // only when no rows were skipped.
                    startIndex+=SamaElHolder.elementValues.size();
                    keys.addAll(SamaElHolder.elementValues);
                    this.elementsHolder.get(lJ).add(SamaElHolder);

                    updateValues(SamaElHolder, defaultValue, styleLayout, styeDropDown, signal);
                }
            }
        }

        // The copies reach the screen only after all holders are filled, in copy order.
        if (!this.isListView) {

            for (LinearLayout ll : this.samaLayoutViews) {
                this.parent.addView(ll);
            }
        }
    }

    /**
     * Routes to the list or copy build chosen in update().
     */
    void updateViews() {
        if (this.isListView == true) {
            updateListViews();
        } else {
            updateOtherViews();
        }
    }

    /**
     * Serves the sections of elementsHolder as list rows; filteredList maps each list position to
     * a section index, so filtering only swaps that map.
     */
    private static class CustomAdapter extends BaseAdapter implements Filterable {
        private Context context;
        private ArrayList<String> keys;
        private ArrayList<String> filteredKeys;
        ArrayList<ArrayList<SamaElementHolder>> elementsHolder;
        private ArrayList<Integer> filteredList;
        private ItemFilter mFilter = new ItemFilter();
        SamaLayoutHolder holder;

        public CustomAdapter(Context context, SamaLayoutHolder holder, ArrayList<ArrayList<SamaElementHolder>> elementsHolder, ArrayList<String> keys) {
            this.context = context;
            this.holder = holder;
            this.elementsHolder = elementsHolder;
            this.keys = keys;
            this.filteredKeys = keys;
            // Starts unfiltered, with position i showing section i.
            this.filteredList = new ArrayList<Integer>(elementsHolder.size());
            for (int lI = 0; lI < elementsHolder.size(); lI++) {
                filteredList.add(lI);
            }
        }

        /**
         * Rebuilds the unfiltered map on the UI thread, so an active filter is dropped, and
         * notifies; 250 ms later it reapplies the page theme, which requires context to be a
         * TransparentPortlet.
         */
        public void update() {
            this.holder.page.runOnUiThread(new Runnable() {
                public void run() {
                    filteredList = new ArrayList<Integer>(elementsHolder.size());
                    for (int lI = 0; lI < elementsHolder.size(); lI++) {
                        filteredList.add(lI);
                    }
                    notifyDataSetChanged();

                    // The Handler is created inside the UI-thread runnable, so the delayed call
                    // also runs on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ((TransparentPortlet) context).setSpecificTheme();
                        }
                    }, 250);
                }
            });
        }

        @Override
        public int getCount() {

            return filteredList.size();
        }

        @Override
        public Object getItem(int index) {
            return elementsHolder.get(this.filteredList.get(index));
        }

        @Override
        public long getItemId(int index) {
            // The id is just the position, so it changes when filtering moves rows.
            return index;
        }

        @Override
        public View getView(int index, View rowView, ViewGroup parent) {
            // A fresh row view gets its element views found and tagged, and is stored as
            // placeholder holders in its tag; a recycled view brings them back from that tag. The
            // section's real holders are then pointed at these widgets and bound.
            View v = null;
            ArrayList<SamaElementHolder> elHolders = new ArrayList<SamaElementHolder>(4);
            ArrayList<SamaElementHolder> elHolders2 = elementsHolder.get(this.filteredList.get(index));

            int androidId = 0, androidIdLayout = 0;
            View vL = rowView;

            if (rowView == null) {

                LayoutInflater inflater = holder.page.getLayoutInflater();
                androidIdLayout = holder.page.getResources().getIdentifier(holder.fileName, "layout", holder.page.getPackageName());
                vL = (LinearLayout)inflater.inflate(androidIdLayout, null);
                for (int lJ = 0; lJ < elHolders2.size(); lJ++) {
                    Log.e("error", "index:" + index);
                    androidId = holder.page.getResources().getIdentifier(elHolders2.get(lJ).elementId, "id", holder.page.getPackageName());
                    v = vL.findViewById(androidId);
                    // Tags use the position at inflate time, and a recycled row view keeps the tag
                    // it was built with.
                    if (holder.suffix != null && holder.suffix.length() > 0)
                        v.setTag(holder.fileName + ":" + index + ":" + elHolders2.get(lJ).elementId + ":" + holder.suffix);
                    else
                        v.setTag(holder.fileName + ":" + index + ":" + elHolders2.get(lJ).elementId);
                    elHolders.add(new SamaElementHolder());
                    elHolders.get(lJ).elementView = v;
                    elHolders.get(lJ).containerView = vL;
                }

                vL.setTag(elHolders);
            }
            elHolders = (ArrayList<SamaElementHolder>) vL.getTag();
            for (int lJ = 0; lJ < elHolders.size(); lJ++) {
                Log.e("error", "index:" + index);
                // Holders are repointed on every call, so each one refers to whichever row view
                // showed it last.
                elHolders2.get(lJ).elementView = elHolders.get(lJ).elementView;
                elHolders2.get(lJ).containerView = elHolders.get(lJ).containerView;
            }

            for (int lJ = 0; lJ < elHolders.size(); lJ++) {
                // The one-value binder is used here, so spinners and lists inside list rows are
                // not rebuilt by the multi-value path.
                holder.updateValues(elHolders2.get(lJ));


            }

            return vL;
        }

        @Override
        public Filter getFilter()
        {
            return this.mFilter;
        }

        private class ItemFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {

                // The Filter base class runs this on a worker thread, and matching ignores case.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // Matching runs over each row's values, so the resulting indices are positions
                // into elementsHolder.
                int count = elementsHolder.size();

                ArrayList<Integer> index = new ArrayList<Integer>(count);
                final ArrayList<Integer> nlist;
                for (int i=0; i<count; i++)
                {
                    index.add(i);
                }

                // An empty constraint keeps every section.
                if (filterString == null||filterString.length()==0)
                {
                    results.values = index;
                    results.count = index.size();
                }
                else
                {
                    nlist = new ArrayList<Integer>(count);

                    index.clear();
                    // A section is kept when any of its holders' joined values contains the text.
                    // Example: "Ab" becomes "ab" and matches values ["Cab","x"] joined as
                    // "Cab\nx".
                    for (int i=0; i<count; i++)
                    {
                        for (SamaElementHolder h : elementsHolder.get(i))
                        {
                            String filterableString = TextUtils.join("\n", h.elementValues);
                            if (filterableString.toLowerCase().contains(filterString))
                            {
                                index.add(i);
                                break;
                            }
                        }
                    }
                    results.values = index;
                    results.count = index.size();

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {

                // Replaces the position map on the UI thread; a later adapter.update() resets it
                // to unfiltered.
                filteredList = (ArrayList<Integer>) results.values;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Binds a holder by widget type using all of its values. Spinner, AutoCompleteTextView,
     * RadioGroup and ListView take the full list; any other widget is bound only when the holder
     * read exactly one row.
     */
    void updateValues(final SamaElementHolder samaElementHolder, final int defaultValue, final String styleLayout, final String styeDropDown, final String signal) {
        if (samaElementHolder.elementView instanceof Spinner) {
            Spinner spinner = (Spinner) samaElementHolder.elementView;
            ArrayAdapter<String> dataAdapter = null;
            int androidId = 0;
            if (styleLayout != null && styleLayout.length() > 0) {
                LayoutInflater inflater = this.page.getLayoutInflater();
                androidId = this.page.getResources().getIdentifier(styleLayout, "layout", this.page.getPackageName());

                dataAdapter = new ArrayAdapter<String>(this.page, androidId, samaElementHolder.elementValues);
            } else
                dataAdapter = new ArrayAdapter<String>(this.page, android.R.layout.simple_spinner_item, samaElementHolder.elementValues);

            if (styeDropDown != null && styeDropDown.length() > 0) {
                androidId = this.page.getResources().getIdentifier(styeDropDown, "layout", this.page.getPackageName());
                dataAdapter.setDropDownViewResource(androidId);
            } else
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner.setAdapter(dataAdapter);

            // defaultValue is a position in elementValues.
            spinner.setSelection(defaultValue);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The position picks the row id, not the text, and it is stored under the
                    // view's tag only on form pages before the signal runs.
                    String selectedId = samaElementHolder.elementIds.get(arg2);
                    if (pageHolder instanceof ExirFormPageHolder && samaElementHolder.elementView.getTag() != null)
                        ((ExirFormPageHolder) pageHolder).formElementsValue.put(samaElementHolder.elementView.getTag(), selectedId);
                    pageHolder.doSignal(signal);

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        } else if (samaElementHolder.elementView instanceof AutoCompleteTextView) {
            AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) samaElementHolder.elementView;
            FilterWithSpaceAdapter<String> adapter = new FilterWithSpaceAdapter<String>(this.page, android.R.layout.simple_list_item_1, samaElementHolder.elementValues);
            autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The keyboard search action always sends the fixed signal
                    // "autoCompleteSearch".
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        pageHolder.doSignal("autoCompleteSearch");
                        handled = true;
                    }
                    return handled;
                }
            });
            autoCompleteTextView.setAdapter(adapter);
            autoCompleteTextView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The signal is the one at the chosen value's place in elementValues, as the
                    // position is one in the filtered suggestions.
                    pageHolder.doSignal(samaElementHolder.elementSignals.get(samaElementHolder.elementValues.indexOf(arg0.getItemAtPosition(arg2))));

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

        } else if (samaElementHolder.elementView instanceof RadioGroup) {
            RadioGroup radioGroup = (RadioGroup) samaElementHolder.elementView;
            radioGroup.clearCheck();
            // A refresh replaces the buttons of the last build.
            radioGroup.removeAllViews();
            RadioButton r = null;
            int radioCount = samaElementHolder.elementValues.size();
            if (styleLayout != null && styleLayout.length() > 0) {
                LayoutInflater inflater = this.page.getLayoutInflater();
                int androidId = this.page.getResources().getIdentifier(styleLayout, "layout", this.page.getPackageName());
                for (int lI = 0; lI < radioCount; lI++) {
                    r = (RadioButton) inflater.inflate(androidId, null);
                    r.setTag("sama_radio" + String.valueOf(lI));
                    // Ids offset by 2 let the one-value binder find these buttons again with
                    // findViewById(lI + 2) and reuse them.
                    r.setId(lI + 2);
                    radioGroup.addView(r);
                    r.setText(samaElementHolder.elementValues.get(lI));
                }
                // Only styled groups get a default; defaultValue must be a valid child index or
                // getChildAt returns null.
                r = (RadioButton) radioGroup.getChildAt(defaultValue);
                r.setChecked(true);
            } else {
                // Plain buttons get no explicit id and no default check.
                for (int i = 0; i < radioCount; i++) {
                    r = new RadioButton(this.page);
                    radioGroup.addView(r);
                    r.setText(samaElementHolder.elementValues.get(i));
                }
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Counts children whose class is exactly RadioButton up to the checked one to
                    // get its zero-based place. Example: three buttons with the second checked
                    // give 1, which sends elementSignals.get(1).
                    int radioGroupIndex = -1;
                    // checkedId is the RadioButton selected
                    int radioButtonID = group.getCheckedRadioButtonId();
                    if (radioButtonID != -1) {
                        View radioButton = group.findViewById(radioButtonID);
                        int radioGroupCount = group.getChildCount();
                        for (int lI = 0; lI < radioGroupCount; lI++) {
                            View radioGroupView = group.getChildAt(lI);
                            if (radioGroupView.getClass() == RadioButton.class) {
                                radioGroupIndex++;
                                if (radioGroupView.getId() == radioButton.getId())
                                    break;
                            }
                        }

                    }
                    if (radioGroupIndex >= 0)
                        pageHolder.doSignal(samaElementHolder.elementSignals.get(radioGroupIndex));
                }
            });
        } else if (samaElementHolder.elementView instanceof ListView) {
            ListView listview = (ListView) samaElementHolder.elementView;
            listview.setFastScrollEnabled(false);
            listview.setScrollingCacheEnabled(false);

            // The parent is blocked from intercepting from finger down to finger up so the nested
            // list can scroll; the view handles the event and returning true consumes it.
            listview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this.page, android.R.layout.simple_list_item_1, samaElementHolder.elementValues);
            listview.setAdapter(dataAdapter);

        } else if (samaElementHolder.elementValues.size() == 1 && samaElementHolder.elementSignals.size() == 1 && samaElementHolder.elementVisibilties.size() == 1) {

            // Reached only when the holder read exactly one row; holders of other widget types
            // with several rows are left unbound.
            updateValues(samaElementHolder);
        }
    }

    /**
     * Binds the first value, signal and visibility of a holder; it returns early when there is no
     * view or no values.
     */
    @SuppressWarnings("deprecation")
	void updateValues(final SamaElementHolder holder) {
        View v = holder.elementView;
        if (v == null)
            return;
        if (holder.elementValues.size() == 0)
            return;


        String elementValue = holder.elementValues.get(0);

        String elementSignal = holder.elementSignals.get(0);
        Integer i = holder.elementVisibilties.get(0);

        // The visibility must be a View visibility constant; a negative number leaves it
        // unchanged.
        if (i.intValue() >= 0)
            v.setVisibility(i.intValue());

        if (holder.elementView instanceof RadioGroup) {
            RadioGroup radioGroup = (RadioGroup) holder.elementView;
            radioGroup.clearCheck();
            RadioButton r = null;
            int radioCount = holder.elementValues.size();
            // Styled groups reuse buttons found by id lI+2 and inflate only the missing ones, so
            // repeated binding of a recycled row does not duplicate them; the plain branch below
            // adds new buttons on each call.
            if (holder.styleLayout != null && holder.styleLayout.length() > 0) {
                LayoutInflater inflater = this.page.getLayoutInflater();
                int androidId = this.page.getResources().getIdentifier(holder.styleLayout, "layout", this.page.getPackageName());
                for (int lI = 0; lI < radioCount; lI++) {
                    r = (RadioButton) radioGroup.findViewById(lI + 2);
                    if (r == null) {
                        r = (RadioButton) inflater.inflate(androidId, null);
                        radioGroup.addView(r);
                    }
                    r.setTag("sama_radio" + String.valueOf(lI));
                    r.setId(lI + 2);
                    r.setText(holder.elementValues.get(lI));
                }
                r = (RadioButton) radioGroup.getChildAt(holder.defaultValue);
                r.setChecked(true);
            } else {
                for (int i2 = 0; i2 < radioCount; i2++) {
                    r = new RadioButton(this.page);
                    radioGroup.addView(r);
                    r.setText(holder.elementValues.get(i2));
                }
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    int radioGroupIndex = -1;
                    // checkedId is the RadioButton selected
                    int radioButtonID = group.getCheckedRadioButtonId();
                    if (radioButtonID != -1) {
                        View radioButton = group.findViewById(radioButtonID);
                        int radioGroupCount = group.getChildCount();
                        for (int lI = 0; lI < radioGroupCount; lI++) {
                            View radioGroupView = group.getChildAt(lI);
                            if (radioGroupView.getClass() == RadioButton.class) {
                                radioGroupIndex++;
                                if (radioGroupView.getId() == radioButton.getId())
                                    break;
                            }
                        }

                    }
                    if (radioGroupIndex >= 0)
                        pageHolder.doSignal(holder.elementSignals.get(radioGroupIndex));
                }
            });




        } else if (v instanceof CheckBox) {
            // The order of type checks matters: CheckBox is a Button, and Button and EditText are
            // TextViews, so the narrower types are tested first.
            CheckBox checkBox = (CheckBox) v;
            // Boolean.valueOf gives true only for "true", ignoring case.
            checkBox.setChecked(Boolean.valueOf(elementValue));
            if (elementSignal != null && elementSignal.length() > 0) {
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                        // The copy's row id comes from the container tag. Example: row 7 sets
                        // selectedRow to 7 when checked and to -7 when unchecked, before the
                        // signal runs.
                        int row=Integer.parseInt((String)(holder.containerView.getTag(R.string.total_distance)));
                        if (arg1 == true) {
                            if (pageHolder instanceof ExirFormPageHolder)
                                ((ExirFormPageHolder) pageHolder).selectedRow=row;
                        } else {
                            if (pageHolder instanceof ExirFormPageHolder)
                                ((ExirFormPageHolder) pageHolder).selectedRow=Integer.parseInt("-"+row);
                        }
                        pageHolder.doSignal(elementSignal);


                    }
                });
            }

        } else if (v instanceof Button) {
            Button b = (Button) v;
            // Text starting with "@" after reading is still a language key and is looked up again
            // here.
            if (elementValue.startsWith("@")) {
                String strValue=LanguageManager.getInstance().getKeyValue(elementValue);
                b.setText(strValue);
            }
            else
                b.setText(elementValue);

            if (elementSignal != null && elementSignal.length() > 0) {
                b.setOnClickListener(new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click records the copy's row id for form pages before sending the
                        // signal.
                        int row=Integer.parseInt((String)(holder.containerView.getTag(R.string.total_distance)));
                        if (pageHolder instanceof ExirFormPageHolder)
                            ((ExirFormPageHolder) pageHolder).selectedRow=row;
                        pageHolder.doSignal(elementSignal);
                    }
                });
            }
        } else if (v instanceof EditText) {
            ((EditText) v).setText(elementValue);
        } else if (v instanceof TextView) {
            TextView c = (TextView) v;
            if (elementValue.startsWith("@")) {
                String strValue=LanguageManager.getInstance().getKeyValue(elementValue);
                c.setText(strValue);
            }
            else
                c.setText(elementValue);

            // The page theme is reapplied after each text bind.
            this.page.setSpecificTheme();

        } else if (v instanceof ImageView) {
            ImageView m = (ImageView) v;
            Bitmap b = null;
            // Three sources are handled: Base64 text is decoded, http or ftp URLs load
            // asynchronously or use the cached bitmap, and any other value is loaded as a local
            // image.
            if (ImageUtils.isBase64(elementValue)) {
                b = ImageUtils.base64ToBitmap(elementValue);
            } else {
				if (elementValue.startsWith("http")
						|| elementValue.startsWith("ftp")) {
					if (holder.bitmap != null)
						m.setImageBitmap(holder.bitmap);
					else {
						// On this path b stays null; the loader sets the image itself and caches
						// it in holder.bitmap once complete.
						ImageUtils.asyncUrlImagetoImageView(page, m, elementValue,
								new ImageLoadingListener() {
		
									@Override
									public void onLoadingStarted(String arg0, View arg1) {
									}
		
									@Override
									public void onLoadingFailed(String arg0, View arg1,
											FailReason arg2) {
									}
		
									@Override
									public void onLoadingComplete(String arg0, View arg1,
											Bitmap arg2) {
										holder.bitmap=arg2;
									}
		
									@Override
									public void onLoadingCancelled(String arg0, View arg1) {
									}
		
								});
					}
                }
                else
                    b = ImageUtils.getBitmapWithDensityEffect(page.getApplicationContext(), elementValue);

            }
            if (b != null)
                m.setImageBitmap(b);

            m.setScaleType(ImageView.ScaleType.FIT_CENTER);
            m.setAdjustViewBounds(true);
            if (elementSignal != null && elementSignal.length() > 0) {
                m.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    	// In list mode the image's row becomes the list selection before the
                    	// signal runs; Pid must be numeric.
                    	if (mListView!=null&&holder.Pid!=null&&holder.Pid.length()>0)
                    	mListView._SelectedId = Integer.parseInt(holder.Pid);
                        pageHolder.doSignal(elementSignal);
                    }
                });
            }
        }
    }
}
