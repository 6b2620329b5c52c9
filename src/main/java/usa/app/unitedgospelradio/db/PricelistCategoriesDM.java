/*
 * Manages price-list categories in the PricelistCategories table of the shared "appdb" SQLite
 * database, and reads the Pricelist item table to decide which categories to show. A caller
 * constructs it with a Context and calls open() first. Writes follow a clear-and-refill pattern,
 * deleteFrom then createEntry for each row, since there is no update path. getParentCategory lists
 * child categories by parent, and getInfo lists the same children but keeps only those that at
 * least one price-list item refers to.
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

public class PricelistCategoriesDM {

	public static final String DATABASE_TABLE = "PricelistCategories";
	/**
	 * Read only by the count query in getInfo; it must match the item table name used by
	 * PricelistDM.
	 */
	public static final String DATABASE_TABLE_ITEMS = "Pricelist";
	
	public static final String ONLINEID = "onlineid";
	public static final String NAME = "name";
	public static final String PARENT = "parent";
	public static final String ORDERING = "ordering";
	public static final String LANGUAGECODE = "language_code";
	public static final String IMAGE = "image";


	private Context mCtx = null;
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	
	public PricelistCategoriesDM(Context ctx){
		this.mCtx = ctx;
	}
	
	public PricelistCategoriesDM open() throws SQLException{
	    mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
	    return this;
	}

	public void close() {
	    mDbHelper.close();
	}
	
	/**
	 * Removes every row from the categories table; the Pricelist item table is not touched.
	 */
	public void deleteFrom() {
		mDb.execSQL("DELETE FROM " + PricelistCategoriesDM.DATABASE_TABLE);
	}
	
	/**
	 * Returns the new rowid, or -1 when SQLiteDatabase.insert fails, so callers can detect a
	 * rejected row.
	 */
	public long createEntry(String onlineid, String name, String parent, String ordering, String language_code,String image) {
		
		ContentValues values = new ContentValues();
		values.put(PricelistCategoriesDM.ONLINEID, onlineid);
		values.put(PricelistCategoriesDM.NAME, name);
		values.put(PricelistCategoriesDM.PARENT, parent);
		values.put(PricelistCategoriesDM.ORDERING, ordering);
		values.put(PricelistCategoriesDM.LANGUAGECODE, language_code);
		values.put(PricelistCategoriesDM.IMAGE, image);
		
		return mDb.insert(DATABASE_TABLE, null, values);
	}
	
	/**
	 * Returns the id and name of each category with the given language and parent, sorted by
	 * ordering ascending; an empty result gives an empty list.
	 */
	public ArrayList<HashMap<String,String>> getParentCategory(String parent,String language_code) {
		
		ArrayList<HashMap<String,String>> array = new ArrayList<HashMap<String,String>>();
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {PricelistCategoriesDM.ONLINEID,PricelistCategoriesDM.NAME},
				PricelistCategoriesDM.LANGUAGECODE + "= ? AND " +  PricelistCategoriesDM.PARENT + "= ?",
				new String[] {String.valueOf(language_code), String.valueOf(parent)}, null, null, PricelistCategoriesDM.ORDERING + " ASC", null);
		
		if (mCursor.moveToFirst()) 
			do 
			{ 
		   	   HashMap<String,String> array_data = new HashMap<String,String>();
		   	   array_data.put("id", mCursor.getString(0));
		       array_data.put("name", mCursor.getString(1));
		       array.add(array_data);
		       
			} while (mCursor.moveToNext());
		
		mCursor.close();
		
		return array;
	}
	
	public ArrayList<HashMap<String,String>> getInfo(String language_code,String parent_id) {
		
		ArrayList<HashMap<String,String>> array = new ArrayList<HashMap<String,String>>();
		Cursor mCursor =
				mDb.query(DATABASE_TABLE, 
						new String[] {PricelistCategoriesDM.ONLINEID, 
									  PricelistCategoriesDM.PARENT, 
									  PricelistCategoriesDM.NAME, 
									  PricelistCategoriesDM.IMAGE}, 
					  	PricelistCategoriesDM.LANGUAGECODE + "= ? AND " +
					  	PricelistCategoriesDM.PARENT + "= ?", 
						new String[] {String.valueOf(language_code), String.valueOf(parent_id)}, null, null, PricelistCategoriesDM.ORDERING + " ASC");
	
		if (mCursor.moveToFirst()) { 
			do {
				// only categories that have at least one pricelist item are listed
				String query2 = "SELECT COUNT(*) FROM " + PricelistCategoriesDM.DATABASE_TABLE + " a INNER JOIN " + 
						PricelistCategoriesDM.DATABASE_TABLE_ITEMS + " b ON (',' || b.categoryid || ',') LIKE ?";
				
				int count2 = 0;
				
				// The pattern is built from the current category id and bound as a parameter, so
				// the id text becomes part of the LIKE pattern, not the SQL. Items of every
				// language are counted, not only those of language_code.
				Cursor c2 = mDb.rawQuery(query2, new String[] {"%," + mCursor.getString(0) + ",%"});
				
				if (c2.moveToFirst())
					count2 = c2.getInt(0);
				
				c2.close();
				
				if (count2 > 0)
				{
					HashMap<String,String> array_data = new HashMap<String,String>();
					array_data.put("catid", mCursor.getString(0));
					array_data.put("parent", mCursor.getString(1));
					array_data.put("name", mCursor.getString(2));
					// The stored image value is appended to the domain string, so it is expected
					// to be a path relative to that domain.
					array_data.put("image", AppService.getAppDomain() + mCursor.getString(3));
					
					array.add(array_data);
				}
			}
			while(mCursor.moveToNext());
		}
		
		mCursor.close();
		
		return array;
	}
	
	/**
	 * Opens the same "appdb" file and version as the other data managers; its callbacks do
	 * nothing, so both tables must already exist there.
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
