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
 * Simple stations database access helper class. Defines the basic CRUD operations
 * for the defined stations, and gives the ability to list all stations as well as
 * retrieve or modify a specific entry based on its parameters
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class StationsDM {

// VARIABLES DECLARATION
        /////////////////////////////////////////////////////////////

	public static final String DATABASE_TABLE = "Stations";
	public static final String MODIFIEDAT = "modifiedat";
	public static final String ONLINEID = "onlineid";
	public static final String LOGO = "logo";
	public static final String MOTO = "moto";
	public static final String NAME = "name";
	public static final String PRIORITY = "priority";
	public static final String STREAMINGLINK = "streaminglink";
	public static final String STREAMINGLINK2ND = "streaminglink2nd";
	public static final String STREAMINGTITLE = "streamingtitle";
        public static final String STREAMINGTITLE2ND = "streamingtitle2nd";
        public static final String RSSLINK = "mainrsslink";
        public static final String PHOTOGALLERY = "photogallery";
        public static final String CATEGORYFILTERING = "categoryfiltering";
        public static final String CODEC = "codec";
        public static final String CODEC2ND = "codec2nd";
        public static final String SOCIALNETWORKS = "socialnetworks";
        public static final String LANGUAGECODE = "language_code";
        public static final String ENABLERATING = "enablerating";
        public static final String ENABLERSS = "enablerss";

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
	public StationsDM(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Open the stations database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure.
	 * @return this (self reference, allowing this to be chained in an initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public StationsDM open() throws SQLException {
		// open must run before any other method, since mDb and mDbHelper stay null until then.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the stations database.
	 */
	public void close() {
		// Only valid after open, because mDbHelper is assigned there.
		mDbHelper.close();
	}
	
	// Shares the "appdb" file and DBAdapter.DATABASE_VERSION with the other DM classes. onCreate
	// and onUpgrade do nothing, so the Stations table must already exist in that file before any
	// query here runs.
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// Keep this version equal to DBAdapter.DATABASE_VERSION. A higher stored version makes
			// SQLiteOpenHelper call onDowngrade, which throws by default.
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
     * Create a new entry or update the specified current one using the stations information provided.
     *      
     * @param scenario 0:new, 1:update
     * @param modified Date the station has been modified on
     * @param onlineid Station id (available online on website)
     * @param moto Station moto
     * @param name Station name
     * @param priority Station priority
     * @param streamingTitle Station streaming title
     * @param streamingLink Station streaming link
     */
    public void manageEntry(int scenario, String onlineid, String modified, String name, String moto, 
            String streamingTitle, String streamingLink, String codec, String streamingTitle2nd, 
            String streamingLink2nd, String codec2nd, String logo, String priority, String RSSlink, 
            String photogallery, String categoryfiltering, String socialnetworks, String enablerating, 
            String enablerss, String language_code) {

        // Every column is written as a string, including priority and the enable flags. A null
        // argument is stored as SQL NULL.
        ContentValues entry = new ContentValues();
        entry.put(ONLINEID, onlineid);
        entry.put(MODIFIEDAT, modified);
        entry.put(NAME, name);
        entry.put(MOTO, moto);
        entry.put(STREAMINGTITLE, streamingTitle);
        entry.put(STREAMINGLINK, streamingLink);
        entry.put(CODEC, codec);
        entry.put(STREAMINGTITLE2ND, streamingTitle2nd);
        entry.put(STREAMINGLINK2ND, streamingLink2nd);
        entry.put(CODEC2ND, codec2nd);
        entry.put(LOGO, logo);
        entry.put(PRIORITY, priority);
        entry.put(RSSLINK, RSSlink);
        entry.put(PHOTOGALLERY, photogallery);
        entry.put(CATEGORYFILTERING, categoryfiltering);
        entry.put(SOCIALNETWORKS, socialnetworks);
        entry.put(ENABLERATING, enablerating);
        entry.put(ENABLERSS, enablerss);
        entry.put(LANGUAGECODE, language_code);
        
        // A scenario other than 0 or 1 writes nothing. Insert does not look for an existing row
        // with the same onlineid and language_code. Update matches both together, so the same
        // station in another language is left alone, and a row that is not there is not created.
        if (scenario == 0) {

            // New Entry
            mDb.insert(DATABASE_TABLE, null, entry);
        } else if (scenario == 1) {

            // Update Entry
            mDb.update(DATABASE_TABLE, entry, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[] {onlineid, language_code});
        }
        
    }

    /**
     * Delete the station with the given online id from the list
     * 
     * @param id id of station to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteEntry(String id) {

        // Matches onlineid only, so the station is removed in every language. String.valueOf turns
        // a null id into the text "null". Returns true when at least one row was removed.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] {String.valueOf(id)}) > 0;
    }
    
/////////////////////////////////////////////////////////////
// GETTER METHODS
/////////////////////////////////////////////////////////////
	
    /**
     * Get the last posting date of station entries (MODIFIEDAT field)
     */
    public String getEntryDate() throws SQLException {

        // Get the last modified date of stations
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {MODIFIEDAT}, 
                null, null, null, null, MODIFIEDAT+" DESC", "1");
        
        // Check the cursor is not null and not empty
        String date = "0";
        // SQLite sorts NULL last under DESC, so the first row is null only when every modifiedat
        // is null; null is then returned instead of "0". Ordering compares stored values, so text
        // dates come newest first only when their format sorts lexically.
        if (mCursor != null && mCursor.moveToFirst()) {
            date = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
        }
        if (mCursor != null)
            mCursor.close();

        // Date returned is either 0 if no station entry is there, or the latest posting date
        return date;
    }

    /**
     * Get ONLINEID of all stations
     * 
     * @return all stations online ids, empty if no station found
     */
    public ArrayList<String> getStationIds() {

        ArrayList<String> entries = new ArrayList<>();
    
        // DISTINCT collapses the per-language rows, so an id stored in several languages appears
        // once.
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
     * Get all stations info for the given language
     * 
     * @return all stations info including their ONLINEIDs
     */
    public ArrayList<HashMap<String, String>> getStationsInfo(String languageCode) {

        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    
        // DISTINCT applies to all sixteen columns together. Rows come highest priority first; if
        // priority holds text the order is lexical, so "9" ranks above "10". String.valueOf makes
        // a null language code match the text "null".
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, 
                new String[] {ONLINEID, NAME, MOTO, STREAMINGTITLE, STREAMINGLINK, CODEC, STREAMINGTITLE2ND, STREAMINGLINK2ND, CODEC2ND, LOGO, RSSLINK, PHOTOGALLERY, CATEGORYFILTERING, SOCIALNETWORKS, ENABLERATING, ENABLERSS}, 
                LANGUAGECODE + "= ?", new String[] {String.valueOf(languageCode)}, null, null, PRIORITY+" DESC", null);

        if (mCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                
                // Index i reads the i-th projected column, so reordering the projection means
                // changing these indices. The key "rsslink" is filled from the column named
                // "mainrsslink".
                map.put("onlineid", mCursor.getString(0));
                map.put("name", mCursor.getString(1));
                map.put("moto", mCursor.getString(2));
                map.put("streamingtitle", mCursor.getString(3));
                map.put("streaminglink", mCursor.getString(4));
                map.put("codec", mCursor.getString(5));
                map.put("streamingtitle2nd", mCursor.getString(6));
                map.put("streaminglink2nd", mCursor.getString(7));
                map.put("codec2nd", mCursor.getString(8));
                map.put("logo", mCursor.getString(9));
                map.put("rsslink", mCursor.getString(10));
                map.put("photogallery", mCursor.getString(11));
                map.put("categoryfiltering", mCursor.getString(12));
                map.put("socialnetworks", mCursor.getString(13));
                map.put("enablerating", mCursor.getString(14));
                map.put("enablerss", mCursor.getString(15));

                entries.add(map);
                
            } while (mCursor.moveToNext());
        }

        mCursor.close();
        
        return entries;

    }
    
    /**
     * Get the favorite stations info based on list received
     * 
     * @return given list of stations info below the input ONLINEIDs
     */
    public ArrayList<HashMap<String, String>> getFavoriteStationsInfo(ArrayList<String> list, String languageCode) {

        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, 
                new String[] {ONLINEID, NAME, MOTO, STREAMINGTITLE, STREAMINGLINK, CODEC, STREAMINGTITLE2ND, STREAMINGLINK2ND, CODEC2ND, LOGO, RSSLINK, PHOTOGALLERY, CATEGORYFILTERING, SOCIALNETWORKS, ENABLERATING, ENABLERSS}, 
                LANGUAGECODE + "= ?", new String[] {String.valueOf(languageCode)}, null, null, PRIORITY+" DESC", null);

        if (mCursor.moveToFirst()) {
            do {
                // Favourites are filtered in Java, so the output follows priority order, not list
                // order. Ids missing from the table are dropped, and repeats in list add nothing.
                // A null list throws only when the query returns rows.
                if (list.contains(mCursor.getString(0))) {
                    HashMap<String, String> map = new HashMap<>();
                    
                    map.put("onlineid", mCursor.getString(0));
                    map.put("name", mCursor.getString(1));
                    map.put("moto", mCursor.getString(2));
                    map.put("streamingtitle", mCursor.getString(3));
                    map.put("streaminglink", mCursor.getString(4));
                    map.put("codec", mCursor.getString(5));
                    map.put("streamingtitle2nd", mCursor.getString(6));
                    map.put("streaminglink2nd", mCursor.getString(7));
                    map.put("codec2nd", mCursor.getString(8));
                    map.put("logo", mCursor.getString(9));
                    map.put("rsslink", mCursor.getString(10));
                    map.put("photogallery", mCursor.getString(11));
                    map.put("categoryfiltering", mCursor.getString(12));
                    map.put("socialnetworks", mCursor.getString(13));
                    map.put("enablerating", mCursor.getString(14));
                    map.put("enablerss", mCursor.getString(15));

                    entries.add(map);
                } 
            } while (mCursor.moveToNext());
        }

        mCursor.close();

        return entries;
    }

    /**
     * Get the stations info whose category filtering contains the given filter
     * 
     * @return list of matching stations info
     */
    public ArrayList<HashMap<String, String>> getStationsByFilter(String filter, String languageCode) {

        ArrayList<HashMap<String, String>> entries = new ArrayList<>();
    
        // The column is wrapped in commas so the filter matches a whole list item: "3,12" becomes
        // ",3,12,", which matches "%,12,%" but not "%,2,%". Spaces around commas stop a match, %
        // and _ inside filter act as wildcards, and a NULL column never matches. SQLite LIKE
        // ignores ASCII case.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, 
                new String[] {ONLINEID, NAME, MOTO, STREAMINGTITLE, STREAMINGLINK, CODEC, STREAMINGTITLE2ND, STREAMINGLINK2ND, CODEC2ND, LOGO, RSSLINK, PHOTOGALLERY, CATEGORYFILTERING, SOCIALNETWORKS, ENABLERATING, ENABLERSS}, 
                LANGUAGECODE + "= ? AND (',' || " + CATEGORYFILTERING + " || ',') LIKE ?", new String[] {String.valueOf(languageCode), "%," + filter + ",%"}, null, null, PRIORITY+" DESC", null);

        if (mCursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                
                map.put("onlineid", mCursor.getString(0));
                map.put("name", mCursor.getString(1));
                map.put("moto", mCursor.getString(2));
                map.put("streamingtitle", mCursor.getString(3));
                map.put("streaminglink", mCursor.getString(4));
                map.put("codec", mCursor.getString(5));
                map.put("streamingtitle2nd", mCursor.getString(6));
                map.put("streaminglink2nd", mCursor.getString(7));
                map.put("codec2nd", mCursor.getString(8));
                map.put("logo", mCursor.getString(9));
                map.put("rsslink", mCursor.getString(10));
                map.put("photogallery", mCursor.getString(11));
                map.put("categoryfiltering", mCursor.getString(12));
                map.put("socialnetworks", mCursor.getString(13));
                map.put("enablerating", mCursor.getString(14));
                map.put("enablerss", mCursor.getString(15));

                entries.add(map);
            } while (mCursor.moveToNext());
        }

        mCursor.close();

        return entries;
    }

    /**
     * Get ONLINEID of all stations
     */
    public ArrayList<String> getAuthorsIds() {

        ArrayList<String> entries = new ArrayList<>();
    
        // Same query and result as getStationIds.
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
    
}
