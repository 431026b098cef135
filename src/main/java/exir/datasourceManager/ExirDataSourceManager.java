/*
 * Builds data sources on demand from the module's dataSources XML and caches them by name.
 * selectDataSourceByName creates a source the first time it is asked for, adds a field for each
 * field child, stores it and then reloads its data. initDefaultRows fills a source from its row
 * children unless the definition marks it as a database table. Both find a definition by its name
 * attribute, and definitions may be null.
 */
package exir.datasourceManager;

import exir.xml.XmlNode;

import java.util.Hashtable;

/**
 * The data sources of a module, defined in its data XML:
 * <pre>
 * &lt;dataSources&gt;
 *   &lt;dataSource name="news" isPermanent="false"&gt;
 *     &lt;field name="title" type="System.String" default=""/&gt;
 *     &lt;row id="1" title="..."/&gt;
 *   &lt;/dataSource&gt;
 * &lt;/dataSources&gt;
 * </pre>
 * A row gives each field's value in the attribute of the field's name. The rows of a data source
 * with database="true" are the module's SQLite table of that name instead.
 */
public class ExirDataSourceManager {

	private final XmlNode definitions;
	private final String namePrefix;
	/**
	 * Keyed by data source name, and entries are never removed, so later selects reuse the same
	 * object and only reload its data.
	 */
	private final Hashtable<String, ExirDataSource> dataSources = new Hashtable<String, ExirDataSource>();

	public ExirDataSourceManager(XmlNode definitions, String namePrefix) {
		this.definitions = definitions;
		this.namePrefix = namePrefix;
	}

	public XmlNode getDefinitions() {
		return definitions;
	}

	private XmlNode definition(String name) {
		// With no definitions every lookup gives null, so no data source is created and no default
		// rows are added.
		return definitions == null ? null : definitions.findInChild("name", name);
	}

	/**
	 * Puts the rows that the module defines for this data source into it.
	 */
	public void initDefaultRows(Object commandRunner, ExirDataSource ds) {
		XmlNode def = definition(ds.getName());
		if (def == null || "true".equals(def.getAttribute("database")))
			return;
		for (XmlNode row : def.children) {
			if (!"row".equals(row.nodeName))
				continue;
			ExirDataSourceNameValue[] values = ds.createEmptyNameValueStructure();
			// Each field takes the row's attribute of the field's name, overwriting whatever the
			// empty structure held for it.
			for (ExirDataSourceNameValue v : values)
				v.value = row.getAttribute(v.fieldName);
			ExirDataSourceRow r = new ExirDataSourceRow(ds, values);
			String id = row.getAttribute("id");
			// A row with an id keeps that id, parsed as an int, so a non-numeric id throws
			// NumberFormatException. A row without one goes through insertRow instead.
			if (id != null)
				ds.insertRowById(Integer.parseInt(id), r);
			else
				ds.insertRow(r);
		}
	}

	/**
	 * The module's data source of this name with its data loaded, or null when the module
	 * defines none.
	 */
	public ExirDataSource selectDataSourceByName(Object commandRunner, String name, String where) {
		ExirDataSource ds = dataSources.get(name);
		if (ds == null) {
			XmlNode def = definition(name);
			if (def == null)
				return null;
			// isPermanent is true only for the exact text "true"; any other value or a missing
			// attribute gives a non-permanent source.
			ds = new ExirDataSource(name, "true".equals(def.getAttribute("isPermanent")), 0, namePrefix, this);
			for (XmlNode f : def.children)
				if ("field".equals(f.nodeName))
					ds.addField(new ExirDataSourceField(f.getAttribute("name"),
							ExirDataSourceField.getWinTypeByString(f.getAttribute("type")), f.getAttribute("default")));
			dataSources.put(name, ds);
		}
		// This runs on cache hits too, so every select reloads the source's data.
		ds.loadData();
		return ds;
	}
}
