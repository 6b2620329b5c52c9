/*
 * Keeps price-list items in the Pricelist table of the shared "appdb" SQLite database. A caller
 * constructs it with a Context, calls open() before any query, and calls close() at the end.
 * manageEntry inserts or updates an item, and deleteEntry removes every language's row for one
 * onlineid. getPricelistIds and getEntryDate report what is stored, and getInfo returns one
 * language's items as string maps, sorted by priority and then title.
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

public class PricelistDM {
	
	public static final String DATABASE_TABLE = "Pricelist";
	public static final String ONLINEID = "onlineid";
	public static final String MODIFIEDAT = "modifiedat";
	/**
	 * This table names its language column "languagecode", while the Languages, Menu and category
	 * tables use "language_code".
	 */
	public static final String LANGUAGECODE = "languagecode";
	public static final String TITLE = "title";
	public static final String SUBTITLE = "subtitle";
	public static final String IMAGE = "image";
	public static final String PRICE = "price";
	public static final String CATEGORYID = "categoryid";
	public static final String PRIORITY = "priority";
	

	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	
	public PricelistDM(Context ctx){
		this.mCtx = ctx;
	}
	
	public PricelistDM open() throws SQLException{
	    mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
	    return this;
	}

	public void close() {
	    mDbHelper.close();
	}
	
	/**
	 * Status 0 inserts and status 1 updates; any other value writes nothing. categoryid may hold
	 * several comma-separated ids, which the category count query in PricelistCategoriesDM matches
	 * whole.
	 */
	public void manageEntry(int status,String onlineid,String modifiedat,String languagecode,String title,String subtitle,String price,String image,String categoryid,String priority){
		
		ContentValues values = new ContentValues();
		
		values.put(PricelistDM.ONLINEID, onlineid);
		values.put(PricelistDM.MODIFIEDAT, modifiedat);
		values.put(PricelistDM.LANGUAGECODE, languagecode);
		values.put(PricelistDM.TITLE, title);
		values.put(PricelistDM.SUBTITLE, subtitle);
		values.put(PricelistDM.IMAGE, image);
		values.put(PricelistDM.PRICE, price);
		values.put(PricelistDM.CATEGORYID, categoryid);
		values.put(PricelistDM.PRIORITY, priority);
		  
		if(status == 0)
		{
			mDb.insert(DATABASE_TABLE, null, values);
		}
		else if(status == 1)
		{
			// The update matches onlineid and language code together, so the other language rows
			// for the same onlineid are left unchanged.
			mDb.update(DATABASE_TABLE, values, PricelistDM.ONLINEID + "= ? AND " + PricelistDM.LANGUAGECODE + "= ?", new String[] {onlineid,languagecode});
		}
	}
	
	/**
	 * Deletes by onlineid only, removing that item in every language at once; returns true when at
	 * least one row was removed.
	 */
	public boolean deleteEntry(String onlineid) {
		return mDb.delete(DATABASE_TABLE, PricelistDM.ONLINEID + "= ?", new String[] {onlineid}) > 0;
	}
	
	/**
	 * DISTINCT returns each onlineid once, even when it is stored in several languages.
	 */
	public ArrayList<String> getPricelistIds() {
		ArrayList<String> array = new ArrayList<String>();
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {PricelistDM.ONLINEID},
				null, null,null, null, null, null);

		if (mCursor.moveToFirst()) { 
			do{ 
				array.add(mCursor.getString(0));
			} while (mCursor.moveToNext());
		}
		
		mCursor.close();
		return array;
	}
	
	/**
	 * Returns the largest modifiedat value, found by sorting descending with a limit of 1, or "0"
	 * when the table has no rows.
	 */
	public String getEntryDate() throws SQLException {
		Cursor mCursorBase = mDb.query(true, DATABASE_TABLE,
				new String[] {PricelistDM.MODIFIEDAT}, null, 
				null,null, null, PricelistDM.MODIFIEDAT + " DESC", "1");
		String modified = "0";
		if (mCursorBase != null) {
			if (mCursorBase.moveToFirst()) {
				modified = mCursorBase.getString(mCursorBase.getColumnIndex(PricelistDM.MODIFIEDAT));
			}
			mCursorBase.close();
		}
		return modified;
	}
	
	public ArrayList<HashMap<String,String>> getInfo(String languagecode) {
		
		ArrayList<HashMap<String,String>> array = new ArrayList<HashMap<String,String>>();
		// Items with a higher priority come first, and ties are sorted by title ascending; for
		// example, priority 5 "Bass" comes before priority 1 "Aria", and among priority 1, "Aria"
		// comes before "Choir".
		Cursor mCursor =
				mDb.query(DATABASE_TABLE, 
						new String[] {PricelistDM.IMAGE, 
									  PricelistDM.TITLE, 
									  PricelistDM.SUBTITLE, 
									  PricelistDM.PRICE, 
									  PricelistDM.CATEGORYID}, 
						PricelistDM.LANGUAGECODE + "= ?",
						new String[] {String.valueOf(languagecode)}, null, null, PricelistDM.PRIORITY + " DESC , " + PricelistDM.TITLE + " ASC");
		if (mCursor.moveToFirst()) { 
			do{ 
				HashMap<String,String> array_data = new HashMap<String,String>();
				// The stored image value is appended to the domain string, so it is expected to be
				// a path relative to that domain.
				array_data.put("image", AppService.getAppDomain() + mCursor.getString(0));
				array_data.put("title", mCursor.getString(1));
				array_data.put("subtitle", mCursor.getString(2));
				array_data.put("price", mCursor.getString(3));
				array_data.put("categoryid", mCursor.getString(4));
				
				array.add(array_data);
			}while(mCursor.moveToNext());
		}
		
		mCursor.close();
		return array;
	}

	/**
	 * Opens the same "appdb" file and version as the other data managers; its callbacks do
	 * nothing, so the Pricelist table must already exist there.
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
