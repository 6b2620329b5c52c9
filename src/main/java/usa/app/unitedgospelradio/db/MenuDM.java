/*
 * Stores navigation menu entries for each language in the Menu table of the shared "appdb" SQLite
 * database. A caller constructs it with a Context, calls open() before any query, and calls
 * close() at the end. manageEntry inserts or updates rows keyed by item id, deleteEntry removes
 * them, and getMenuIds and getEntryDate report what is stored. getInfo returns the visible entries
 * for one language in menu order as string maps, with each icon path prefixed by
 * AppService.getAppDomain().
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import usa.app.unitedgospelradio.AppService;

public class MenuDM {

	public static final String DATABASE_TABLE = "Menu";
	public static final String ONLINEID = "onlineid";
	public static final String MODIFIEDAT = "modifiedat";
	public static final String LANGUAGE_CODE = "language_code";
	public static final String ITEMID = "item_id";
	public static final String TITLE = "title";
	public static final String PARENTID = "parent_id";
	public static final String LEVEL = "level";
	public static final String ICON = "icon";
	public static final String ZOOAPPLICATIONID = "zoo_application_id";
	public static final String ZOOCATEGORYID = "zoo_category_id";
	public static final String ZOOITEMID = "zoo_item_id";
	public static final String LAYOUTVIEW = "layoutview";
	public static final String ENABLEDATETIME = "enabledatetime";
	public static final String ORDERING = "ordering";
	public static final String LINK = "link";
	public static final String RSSLINK = "rsslink";
	
	
	static String TAG = "App";

	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	
	public MenuDM(Context ctx){
		this.mCtx = ctx;
	}
	
	public MenuDM open() throws SQLException{
	    mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
	    return this;
	}

	public void close() {
	    mDbHelper.close();
	}

	/**
	 * Status 0 inserts and status 1 updates; any other value writes nothing. On update every
	 * column is overwritten, including language_code.
	 */
	public void manageEntry(int status,String onlineid,String modifiedat,String language_code,String item_id,
			String title,String parent_id,String level,String icon,String zoo_application_id,String zoo_category_id,
			String zoo_item_id,String layoutview,String enabledatetime,String ordering,String link,String rsslink){
		
		ContentValues values = new ContentValues();
		
		values.put(MenuDM.ONLINEID, onlineid);
		values.put(MenuDM.MODIFIEDAT, modifiedat);
		values.put(MenuDM.LANGUAGE_CODE, language_code);
		values.put(MenuDM.ITEMID, item_id);
		values.put(MenuDM.TITLE, title);
		values.put(MenuDM.PARENTID, parent_id);
		values.put(MenuDM.LEVEL, level);
		values.put(MenuDM.ICON, icon);
		values.put(MenuDM.ZOOAPPLICATIONID, zoo_application_id);
		values.put(MenuDM.ZOOCATEGORYID, zoo_category_id);
		values.put(MenuDM.ZOOITEMID, zoo_item_id);
		values.put(MenuDM.LAYOUTVIEW, layoutview);
		values.put(MenuDM.ENABLEDATETIME, enabledatetime);
		values.put(MenuDM.ORDERING, ordering);
		values.put(MenuDM.LINK, link);
		values.put(MenuDM.RSSLINK, rsslink);
		  
		if(status == 0)
		{
			mDb.insert(DATABASE_TABLE, null, values);
		}
		else if(status == 1)
		{
			// The update matches item_id alone, so every row with that item_id is overwritten,
			// whatever its language code.
			mDb.update(DATABASE_TABLE, values, MenuDM.ITEMID + "= ?", new String[] {item_id});
		}
	}
	
	/**
	 * Returns true when at least one row with that item_id was deleted, and false when none
	 * matched.
	 */
	public boolean deleteEntry(String item_id) {
		return mDb.delete(DATABASE_TABLE, MenuDM.ITEMID + "= ?", new String[] {item_id}) > 0;

	}
	
	/**
	 * Returns the largest stored modifiedat value, found by sorting descending with a limit of 1,
	 * or "0" when the table is empty; unlike the Languages version, a stored empty string is
	 * returned as is.
	 */
	public String getEntryDate() throws SQLException {
		Cursor mCursorBase = mDb.query(true, DATABASE_TABLE,
				new String[] {MenuDM.MODIFIEDAT}, null, 
				null,null, null, MenuDM.MODIFIEDAT + " DESC", "1");
		String modified = "0";
		if (mCursorBase != null) {
			if (mCursorBase.moveToFirst()) {
				modified = mCursorBase.getString(mCursorBase.getColumnIndex(MenuDM.MODIFIEDAT));
			}
			mCursorBase.close();
		}
		return modified;
	}
	
	/**
	 * DISTINCT makes each item_id appear once, even when it has several rows.
	 */
	public ArrayList<String> getMenuIds() {
		ArrayList<String> array = new ArrayList<String>();
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {MenuDM.ITEMID},
				null, null,null, null, null, null);

		if (mCursor.moveToFirst()) { 
			do
			{ 
				array.add(mCursor.getString(0));
			} while (mCursor.moveToNext());
		}
		
		mCursor.close();
		return array;
	}
	
	/**
	 * Selects the rows for one language, sorted by the ordering column ascending, and turns each
	 * into a map whose keys match the column names. The cursor indexes 0 to 11 follow the
	 * projection below, so the puts further down must keep the same order.
	 */
	public ArrayList<HashMap<String,String>> getInfo(String languagecode) {
		
		ArrayList<HashMap<String,String>> array = new ArrayList<HashMap<String,String>>();
		Cursor mCursor =
				mDb.query(DATABASE_TABLE, 
						new String[] {MenuDM.TITLE, 
									  MenuDM.ICON, 
									  MenuDM.PARENTID, 
									  MenuDM.LEVEL, 
									  MenuDM.ZOOAPPLICATIONID,
									  MenuDM.ZOOCATEGORYID, 
									  MenuDM.ZOOITEMID,
									  MenuDM.LAYOUTVIEW,
									  MenuDM.ENABLEDATETIME,
									  MenuDM.LINK,
									  MenuDM.RSSLINK,
									  MenuDM.ITEMID,
						}, 
						MenuDM.LANGUAGE_CODE + "= ?",
						new String[] {String.valueOf(languagecode)}, null, null, MenuDM.ORDERING + " ASC");
		if (mCursor.moveToFirst()) { 
			do{ 
				// Rows whose title is null or empty are skipped, so the returned list can be
				// shorter than the number of matching rows.
				if ((mCursor.getString(0) != null) && (mCursor.getString(0).length() > 0) )
				{
					HashMap<String,String> array_data = new HashMap<String,String>();
					array_data.put("title", mCursor.getString(0));
					// The stored icon value is appended to the domain string, so it is expected to
					// be a path relative to that domain.
					array_data.put("icon", AppService.getAppDomain() + mCursor.getString(1));
					array_data.put("parent_id", mCursor.getString(2));
					array_data.put("level", mCursor.getString(3));
					array_data.put("zoo_application_id", mCursor.getString(4));
					array_data.put("zoo_category_id", mCursor.getString(5));
					array_data.put("zoo_item_id", mCursor.getString(6));
					array_data.put("layoutview", mCursor.getString(7));
					array_data.put("enabledatetime", mCursor.getString(8));
					array_data.put("link", mCursor.getString(9));
					array_data.put("rsslink", mCursor.getString(10));
					array_data.put("item_id", mCursor.getString(11));
					
					array.add(array_data);
				}
			}while(mCursor.moveToNext());
		}
		
		mCursor.close();
		
		return array;
	}

	/**
	 * Opens the same "appdb" file and version as the other data managers; its empty onCreate and
	 * onUpgrade leave the Menu table as it is in that file.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
		    super(context, "appdb", null, DBAdapter.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		}
	}
}
