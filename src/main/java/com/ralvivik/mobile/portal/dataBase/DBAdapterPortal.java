/*
 * SQLite access for the services and groups tables that DataBaseHelper creates. Service reads
 * share one query and one row reader, ordered by serverId so id lists and list rows line up.
 * Writes build one ContentValues set for both insert and update. Groups are read by parent or by
 * id and are replaced as a whole inside a transaction.
 */
package com.ralvivik.mobile.portal.dataBase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvivik.mobile.portal.services.MobileServiceItem;
import com.ralvivik.mobile.portal.theme.GroupItem;

import java.util.LinkedList;
import java.util.Vector;

import sama.framework.controls.utils.ListViewItem;

/**
 * Reads and writes the installed services and the groups that the menu shows them in.
 */
public class DBAdapterPortal {

	/**
	 * The column order is fixed: readService reads these columns by position, so a column added
	 * here must be read at the same index there.
	 */
	private static final String SERVICE_COLUMNS = "serverId, showPlace, contentType, description, info, version, icon, dataPath, pages, workflow";

	/**
	 * Taken when the adapter is made, so DataBaseHelper.databaseHelper must have run first.
	 */
	private final SQLiteDatabase db = DataBaseHelper.getDatabase();

	/**
	 * Turns ints into the string selection arguments that rawQuery, update and delete take.
	 */
	private static String[] args(int... values) {
		String[] result = new String[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = String.valueOf(values[i]);
		return result;
	}

	private static MobileServiceItem readService(Cursor c) {
		MobileServiceItem item = new MobileServiceItem(c.getInt(0));
		item.showPlace = c.getInt(1);
		item.contentType = c.getInt(2);
		item.description = c.getString(3);
		item.info = c.getString(4);
		item.version = c.getString(5);
		item.base64Icon = c.getString(6);
		// An icon counts only when its text is non-empty; null or "" gives hasIcon false.
		item.hasIcon = item.base64Icon != null && item.base64Icon.length() > 0;
		item.dataPath = c.getString(7);
		item.pages = c.getString(8);
		item.workflow = c.getString(9);
		return item;
	}

	private Vector<MobileServiceItem> queryServices(String where, String[] whereArgs) {
		Vector<MobileServiceItem> items = new Vector<MobileServiceItem>();
		// where is appended directly, so it is either empty or starts with a space, as in " WHERE
		// showPlace = ?".
		Cursor c = db.rawQuery("SELECT " + SERVICE_COLUMNS + " FROM services" + where + " ORDER BY serverId", whereArgs);
		try {
			while (c.moveToNext())
				items.addElement(readService(c));
		} finally {
			// The cursor is closed even when reading a row throws.
			c.close();
		}
		return items;
	}

	/**
	 * The services shown in a group (their showPlace).
	 */
	public Vector<MobileServiceItem> fetchServicesListItems(int categoryId) {
		return queryServices(" WHERE showPlace = ?", args(categoryId));
	}

	/**
	 * The installed service with this server id, or null.
	 */
	public MobileServiceItem getServiceItem(int serverId) {
		Vector<MobileServiceItem> items = queryServices(" WHERE serverId = ?", args(serverId));
		// serverId is the primary key, so there is at most one row.
		return items.isEmpty() ? null : items.elementAt(0);
	}

	public LinkedList<Integer> getServicesIdList() {
		LinkedList<Integer> ids = new LinkedList<Integer>();
		for (MobileServiceItem item : queryServices("", null))
			ids.add(item.serverId);
		return ids;
	}

	/**
	 * The installed services as list rows, in the order of getServicesIdList.
	 */
	public Vector getServicesList() {
		Vector<ListViewItem> rows = new Vector<ListViewItem>();
		for (MobileServiceItem item : queryServices("", null))
			rows.addElement(new ListViewItem(item.serverId, item.description));
		return rows;
	}

	public void deleteRow(int serverId) {
		db.delete("services", "serverId = ?", args(serverId));
	}

	private static ContentValues serviceValues(int serverId, int showPlace, int contentType, String description,
			int serviceType, String info, String dataPath, String pages, String workflow, String version,
			byte[] data, int dataLen, boolean isDefault, String icon) {
		ContentValues v = new ContentValues();
		v.put("serverId", serverId);
		v.put("showPlace", showPlace);
		v.put("contentType", contentType);
		v.put("description", description);
		v.put("serviceType", serviceType);
		v.put("info", info);
		v.put("dataPath", dataPath);
		v.put("pages", pages);
		v.put("workflow", workflow);
		v.put("version", version);
		v.put("data", data);
		v.put("dataLen", dataLen);
		// Stored as 1 or 0, since the column is an INTEGER.
		v.put("isDefault", isDefault ? 1 : 0);
		v.put("icon", icon);
		return v;
	}

	public void saveNewServices(int serverId, int showPlace, int contentType, String description, int serviceType,
			String info, String dataPath, String pages, String workflow, String version, byte[] data, int dataLen,
			boolean isDefault, String icon) {
		// insertOrThrow throws if a service with this serverId already exists, since serverId is
		// the primary key.
		db.insertOrThrow("services", null, serviceValues(serverId, showPlace, contentType, description,
				serviceType, info, dataPath, pages, workflow, version, data, dataLen, isDefault, icon));
	}

	public void updateNewServices(int serverId, int showPlace, int contentType, String description, int serviceType,
			String info, String dataPath, String pages, String workflow, String version, byte[] data, int dataLen,
			boolean isDefault, String icon) {
		// Matches by serverId; when no such service is stored, nothing is written and nothing is
		// thrown.
		db.update("services", serviceValues(serverId, showPlace, contentType, description, serviceType, info,
				dataPath, pages, workflow, version, data, dataLen, isDefault, icon), "serverId = ?", args(serverId));
	}

	/**
	 * Whether a stored group can show services of this showPlace.
	 */
	public boolean existsShowPlace(int showPlace) {
		// A service's showPlace names a group id, so this checks the groups table.
		Cursor c = db.rawQuery("SELECT 1 FROM groups WHERE groupId = ?", args(showPlace));
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private Vector<GroupItem> queryGroups(String where, String[] whereArgs) {
		Vector<GroupItem> groups = new Vector<GroupItem>();
		// Unlike queryServices, WHERE is built in here, so where must be a bare condition.
		Cursor c = db.rawQuery("SELECT groupId, parentId, sectionId, title, icon FROM groups WHERE " + where
				+ " ORDER BY groupId", whereArgs);
		try {
			while (c.moveToNext())
				groups.addElement(new GroupItem(c.getInt(0), c.getInt(1), c.getInt(2), c.getString(3), c.getBlob(4)));
		} finally {
			c.close();
		}
		return groups;
	}

	/**
	 * The child groups of a group, 0 giving the root's.
	 */
	public Vector<GroupItem> fetchGroupsListItems(int parentId) {
		return queryGroups("parentId = ?", args(parentId));
	}

	/**
	 * The stored group, or an empty one (group id 0) when there is none.
	 */
	public GroupItem fetchGroupItem(int groupId) {
		Vector<GroupItem> groups = queryGroups("groupId = ?", args(groupId));
		return groups.isEmpty() ? new GroupItem() : groups.elementAt(0);
	}

	/**
	 * Puts these groups in place of the stored ones.
	 */
	public void saveGroups(Vector<GroupItem> groups) {
		db.beginTransaction();
		try {
			// This runs inside the transaction. If an insert throws, for example on a repeated
			// groupId, endTransaction runs without success and the old groups stay.
			db.delete("groups", null, null);
			for (GroupItem g : groups) {
				ContentValues v = new ContentValues();
				v.put("groupId", g._GroupId);
				v.put("parentId", g._ParentId);
				v.put("sectionId", g._SectionId);
				v.put("title", g._Title);
				v.put("icon", g._Icon);
				db.insertOrThrow("groups", null, v);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
