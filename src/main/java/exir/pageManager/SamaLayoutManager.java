/*
 * Builds a vertical container for a layout described by an XML element and registers a
 * SamaLayoutHolder under the element's "id". The static methods later use that id to update, add
 * or delete rows. XML attributes give the layout resource name, data source, row count and the
 * screen region (header, footer, body, slider or main) that becomes the holder's parent. The
 * registry and the adapter are static, so all pages share them.
 */
package exir.pageManager;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import exir.xml.XmlNode;

import java.util.Hashtable;

import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.graphics.ImageUtils;
import sama.framework.utils.SamaUtils;

public class SamaLayoutManager {

    /**
     * Keyed by the element's "id"; a later element with the same id replaces the earlier entry.
     */
    static Hashtable<String,SamaLayoutHolder> samaLayouts=new Hashtable<String, SamaLayoutHolder>();
    static BaseAdapter adapter;
    public static void updateSamaLayoutById(String id,String elementId,String newCount) {
        // Each of these lookups needs an id already registered by androidCreateSamaLayoutView; an
        // unknown id returns null, and the call fails with a NullPointerException.
        samaLayouts.get(id).updateElement(elementId, newCount);
    }
    public static void deleteSamaLayoutRowById(String id,String  rowId) {
        samaLayouts.get(id).deleteRowById(rowId);
    }
    public static void AddSamaLayoutRowById(String id,String newCount) {
        samaLayouts.get(id).addRow(newCount);
    }
    /**
     * Works only if the adapter implements Filterable; otherwise the cast throws
     * ClassCastException.
     */
    public static void setFilter(String key) {
        ((Filterable) adapter).getFilter().filter(key);
    }

    public static BaseAdapter getAdapter(){
        return  adapter;
    }
    static View androidCreateSamaLayoutView(TransparentPortlet page,ExirPageHolder holder, LinearLayout header, LinearLayout footer, LinearLayout body,RelativeLayout main, XmlNode xmlElement) {
        ImageUtils.initImageLoader(page);
        String fileName,listviewFileName,listviewLoadMoreDataSignal,samaType;
        Integer layoutCount;
        Boolean enableAB = false;
        fileName = xmlElement.getAttribute(holder, "fileName");
        // parseBoolean gives false for a missing attribute or any value other than "true",
        // ignoring case.
        enableAB = Boolean.parseBoolean(xmlElement.getAttribute("actionBar"));
        xmlElement.getAttribute(holder, "tabNumber");
        samaType = xmlElement.getAttribute(holder, "samaType");
        if (samaType == null)
            samaType = "body";
        // Resource names carry no extension, so "home_list.xml" becomes "home_list" before the
        // lookup below.
        if (fileName.endsWith(".xml"))
            fileName = fileName.substring(0, fileName.length() - 4);
        // Row count taken from "count", with 1 as the fallback value.
        layoutCount = SamaUtils.toInt32(
                xmlElement.getAttribute(holder, "count"), 1);
        listviewFileName = xmlElement.getAttribute(holder, "listviewFileName");
        listviewLoadMoreDataSignal = xmlElement.getAttribute(holder, "loadMoreDataSignal");


        LinearLayout layoutContatiner = new LinearLayout(page);
        layoutContatiner.setOrientation(LinearLayout.VERTICAL);
        layoutContatiner.setTag(fileName);


        page.getLayoutInflater();
        // getIdentifier returns 0 when no such layout exists; then the empty container is returned
        // and nothing is registered.
        int androidElementIdLayout = page.getResources().getIdentifier(fileName,"layout",page.getPackageName());
        if(androidElementIdLayout > 0) {

            SamaLayoutHolder samaLayoutHolder=new SamaLayoutHolder(holder);

            samaLayoutHolder.element=layoutContatiner;

            samaLayoutHolder.dataSourceName= xmlElement.getAttribute(null, "dataSource");
            samaLayoutHolder.suffix=xmlElement.getAttribute(null,"suffix");
            samaLayoutHolder.id=xmlElement.getAttribute(null,"id");
            samaLayoutHolder.parent=body;
            samaLayoutHolder.page=page;
            samaLayoutHolder.pageHolder=holder;
            samaLayoutHolder.listviewFileName=listviewFileName;
            samaLayoutHolder.listviewLoadMoreDataSignal=listviewLoadMoreDataSignal;
            samaLayoutHolder.fileName=fileName;
            samaLayoutHolder.layoutCount=layoutCount;
            // Registered before the parent is chosen; the body set above remains the parent for
            // any samaType not matched below.
            samaLayouts.put(samaLayoutHolder.id,samaLayoutHolder);
            if (samaType.equals("body"))
                samaLayoutHolder.parent = body;
            else if (samaType.equals("footer"))
                samaLayoutHolder.parent = footer;
            else if (samaType.equals("header"))
                samaLayoutHolder.parent = header;
            else if (samaType.equals("slider")) {
                // The sliding menu is used only for form holders; other holders fall back to the
                // body.
                if (holder instanceof ExirFormPageHolder) {
                    samaLayoutHolder.parent = ((ExirFormPageHolder) holder).ll_slidingMenu;
                }else {
                    samaLayoutHolder.parent = body;
                }
            } else if (samaType.equals("main"))
                samaLayoutHolder.parent = main;

            // Runs only after the parent is final, so the content goes into the chosen region.
            samaLayoutHolder.update();
            if(holder instanceof ExirFormPageHolder) {
                // measure(0,0) measures with unspecified limits, which gives the menu's natural
                // width. The behind offset is page width minus menu width: for a page 1080 wide
                // and a menu 720 wide, the offset is 360, so the open menu shows exactly its
                // content.
                if (((ExirFormPageHolder) holder).ll_slidingMenu != null) {
                    ((ExirFormPageHolder) holder).ll_slidingMenu.measure(0,0);
                    int width = ((ExirFormPageHolder) holder).ll_slidingMenu.getMeasuredWidth();
                    int offset = page.getWidth() - width;
                    ((ExirFormPageHolder) holder).slidingMenu.setBehindOffset(offset);
                }
            }
        }
        return layoutContatiner;
    }
}
