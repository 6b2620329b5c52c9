package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Simple URLs database access helper class. Defines the basic CRUD operations
 * for the defined streaming URLs, and gives the ability to list all URLs as well as
 * retrieve or modify a specific entry based on its parameters
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class URLsDM {

// VARIABLES DECLARATION
        /////////////////////////////////////////////////////////////
	
	public static final String DATABASE_TABLE = "Urls";

	public static final String MODIFIEDAT = "modifiedat";
	public static final String ONLINEID = "onlineid";
	public static final String ICON = "icon";
	public static final String LINK = "link";
	public static final String OPENINAPP = "openinapp";
	public static final String PRIORITY = "priority";
        public static final String TITLE = "title";
        public static final String LANGUAGECODE = "language_code";
        
        private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	
/////////////////////////////////////////////////////////////
// DATABASE MANAGEMENT METHODS
/////////////////////////////////////////////////////////////
	
	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx the Context within which to work
	 */
	public URLsDM(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Open the URLs database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure.
	 * @return this (self reference, allowing this to be chained in an initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public URLsDM open() throws SQLException {
		// open must run before any other method, since mDb stays null until then.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the URLs database.
	 */
	public void close() {
		mDbHelper.close();
	}

	// Shares "appdb" and DBAdapter.DATABASE_VERSION with the other DM classes. The empty onCreate
	// and onUpgrade mean the Urls table must already exist in that file.
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "appdb", null, DBAdapter.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}
	}

/////////////////////////////////////////////////////////////
// SETTER METHODS
/////////////////////////////////////////////////////////////
	
    /**
     * Create a new entry or update the specified current one using the URL information provided.
     *      
     * @param scenario 0:new, 1:update
     * @param modifiedAt Date the URL has been modified on
     * @param onlineId URL id (available online on website)
     * @param link URL weblink
     * @param priority URL priority
     * @param title URL name
     * @param openInApp URL should be opened in App
     * @param icon URL icon
     * 
     */
    public void manageEntry(int scenario, String onlineId, String modifiedAt, String languageCode, 
            String title, String link, String openInApp, String icon, String priority) {

        // Every value, including priority and openinapp, is stored as a string. Null arguments
        // become SQL NULL.
        ContentValues entry = new ContentValues();
        entry.put(ONLINEID, onlineId);
        entry.put(MODIFIEDAT, modifiedAt);
        entry.put(LINK, link);
        entry.put(PRIORITY, priority);
        entry.put(TITLE, title);
        entry.put(OPENINAPP, openInApp);
        entry.put(ICON, icon);
        entry.put(LANGUAGECODE, languageCode);
        
        // A scenario other than 0 or 1 writes nothing. Update matches onlineid and language_code
        // together, so other languages keep their rows, and a row that is not there is not
        // created.
        if (scenario == 0) {

            // New Entry
            mDb.insert(DATABASE_TABLE, null, entry);
        } else if (scenario == 1) {

            // Update Entry
            mDb.update(DATABASE_TABLE, entry, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[] {onlineId, languageCode});
        }
        
    }

    /**
     * Delete the URL with the given online id
     * 
     * @param id id of URL to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteEntry(String id) {

        // Matches onlineid only, so the URL is removed in every language. String.valueOf turns a
        // null id into the text "null".
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] {String.valueOf(id)}) > 0;
    }
	
/////////////////////////////////////////////////////////////
// GETTER METHODS
/////////////////////////////////////////////////////////////
	
    /**
     * Get the last posting date of URL entries (MODIFIEDAT field)
     */
    public String getEntryDate() throws SQLException {

        // Get the last modified date of URLs
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {MODIFIEDAT}, 
                null, null, null, null, MODIFIEDAT+" DESC", "1");
        
        // Check the cursor is not null and not empty
        String date = "0";
        // Returns "0" for an empty table. NULL sorts last under DESC, so null comes back only when
        // every modifiedat is null.
        if (mCursor != null && mCursor.moveToFirst()) {
            date = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
        }
        if (mCursor != null)
            mCursor.close();

        // Date returned is either 0 if no URL entry is there, or the latest posting date
        return date;
    }

    /**
     * Get ONLINEID of all URLs
     * 
     * @return all URLs online ids, empty if no URL found
     */
    public ArrayList<String> getURLsIds() {

        ArrayList<String> entries = new ArrayList<>();
    
        // DISTINCT gives each id once across languages.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {ONLINEID}, 
                null, null, null, null, null, null);

        if (mCursor.moveToFirst()) {
            do {
                entries.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }

        mCursor.close();

        return entries;
    }
    
    /**
     * Get all Web URLs info
     * 
     * @return all web URLs info including their ONLINEIDs
     */
    public ArrayList<HashMap<String, String>> getUrlsInfo(String languageCode) {

        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    
        // Highest priority comes first; if priority is text the order is lexical, so "9" comes
        // before "10". Index i reads the i-th projected column. The map keys differ from the
        // column names: link is stored as "weblink", title as "name", icon as "image" and onlineid
        // as "online_id".
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, 
                new String[] {LINK, TITLE, OPENINAPP, ICON, ONLINEID}, 
                LANGUAGECODE + "= ?", new String[] {String.valueOf(languageCode)}, null, null, PRIORITY+" DESC", null);

        if (mCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                
                map.put("weblink", mCursor.getString(0));
                map.put("name", mCursor.getString(1));
                map.put("openinapp", mCursor.getString(2));
                map.put("image", mCursor.getString(3));
                map.put("online_id", mCursor.getString(4));

                entries.add(map);
                
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        
        return entries;

    }
    
    /**
     * Get info of specific Web URL based on its ID
     * 
     * @return info of given web URL
     */
    public HashMap<String, String> getWebUrlInfo(String languageCode, String onlineId) {

        HashMap<String, String> map = new HashMap<>();
    
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, 
                new String[] {LINK, TITLE, OPENINAPP, ICON}, 
                LANGUAGECODE + "= ? AND " + ONLINEID + "= ?", new String[] {String.valueOf(languageCode), String.valueOf(onlineId)}, null, null, PRIORITY+" DESC", null);

        // Each row replaces map, so when several rows match, the last one in priority order wins.
        // With no match an empty map is returned, never null. This map has no online_id key.
        if (mCursor.moveToFirst()) {
            do {
                map = new HashMap<>();
                
                map.put("weblink", mCursor.getString(0));
                map.put("name", mCursor.getString(1));
                map.put("openinapp", mCursor.getString(2));
                map.put("image", mCursor.getString(3));
                
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        
        return map;

    }
}
