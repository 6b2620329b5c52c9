package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Simple theme style details database access helper class. Defines the basic CRUD operations
 * for the define details, and gives the ability to retrieve or modify it based
 * on its parameters
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ThemeStyleDM {

// VARIABLES DECLARATION
        /////////////////////////////////////////////////////////////
	
	public static final String DATABASE_TABLE = "ThemeStyle";
	public static final String MODIFIEDAT = "modifiedat";
	public static final String ONLINEID = "onlineid";
        public static final String MENUBACKGROUND = "menubackground";
        public static final String MENUTITLE = "menutitle";
        public static final String HEADERBACKGROUND = "headerbackground";
        public static final String HEADERTITLE = "headertitle";
        public static final String LISTBACKGROUND = "listbackground";
        public static final String LISTTITLE = "listtitle";
        public static final String INTERSTITIALBACKGROUND = "interstitialbackground";
        public static final String BANNERBACKGROUND = "bannerbackground";
        public static final String MAINBACKGROUND = "mainbackground";
        public static final String MAINTITLE = "maintitle";
        public static final String MAINTHEME = "maintheme";
        public static final String MENUBACKGROUNDIMAGE = "menubackgroundimage";
        public static final String LOGOBACKGROUND = "logobackground";
        public static final String BACKGROUNDIMAGE = "backgroundimage";
        public static final String BLURREDBACKGROUND = "blurredbackground";
        public static final String LOGO = "logo";
        public static final String MOBILEPLAYERTHEME = "mobileplayertheme";
        public static final String ITEMTITLE = "itemtitle";
        public static final String MOBILEPLAYERBACKGROUND = "mobileplayerbackground";
        public static final String ITEMBACKGROUND = "itembackground";
        public static final String MENUTHEME = "menutheme";
        public static final String MOBILEHEADERTHEME = "mobileheadertheme";
        public static final String MOBILEITEMTHEME = "mobileitemtheme";
        public static final String MOBILELISTTHEME = "mobilelisttheme";
        public static final String ITEMBACKGROUNDSTRICT = "itembackgroundstrict";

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
	public ThemeStyleDM(Context ctx) {
		mCtx = ctx;
	}

	/**
	 * Open the theme database. If it cannot be opened, try to create a new
	 * instance of the database. If it cannot be created, throw an exception to
	 * signal the failure.
	 * @return this (self reference, allowing this to be chained in an initialization call)
	 * @throws SQLException if the database could be neither opened or created
	 */
	public ThemeStyleDM open() throws SQLException {
		// open must run before any other method, since mDb stays null until then.
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Close the theme database.
	 */
	public void close() {
		mDbHelper.close();
	}

        // Shares "appdb" and DBAdapter.DATABASE_VERSION with the other DM classes. The empty
        // onCreate and onUpgrade mean the ThemeStyle table must already exist in that file.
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
     * Create a new entry or update the specified current one using the theme information provided.
     *      
     * @param scenario 0:new, 1:update
     * @param modifiedAt Date the theme has been modified on
     * @param onlineId Theme id (available online on website)
     * 
     */
    public void manageEntry(int scenario, String onlineId, String modifiedAt, String menuTitle,
            String menuBackground, String headerTitle, String headerBackground, String listTitle, 
            String listBackground, String interstitialBackground, String bannerBackground, 
            String mainBackground, String mainTitle, String mainTheme, String menuBackgroundImage, 
            String logoBackground, String backgroundImage, 
            String blurredBackground, String logo, String mobilePlayerTheme, String itemTitle, 
            String mobilePlayerBackground, String itemBackground, String menuTheme, 
            String mobileHeaderTheme, String mobileItemTheme, String mobileListTheme, String itemBackgroundStrict) {

        // All values go in as strings. A null argument is stored as SQL NULL.
        ContentValues entry = new ContentValues();
        entry.put(ONLINEID, onlineId);
        entry.put(MODIFIEDAT, modifiedAt);
        entry.put(MENUTITLE, menuTitle);
        entry.put(MENUBACKGROUND, menuBackground);
        entry.put(HEADERTITLE, headerTitle);
        entry.put(HEADERBACKGROUND, headerBackground);
        entry.put(LISTTITLE, listTitle);
        entry.put(LISTBACKGROUND, listBackground);
        entry.put(INTERSTITIALBACKGROUND, interstitialBackground);
        entry.put(BANNERBACKGROUND, bannerBackground);
        entry.put(MAINBACKGROUND, mainBackground);
        entry.put(MAINTITLE, mainTitle);
        entry.put(MAINTHEME, mainTheme);
        entry.put(MENUBACKGROUNDIMAGE, menuBackgroundImage);
        entry.put(LOGOBACKGROUND, logoBackground);
        entry.put(BACKGROUNDIMAGE, backgroundImage);
        entry.put(BLURREDBACKGROUND, blurredBackground);
        entry.put(LOGO, logo);
        entry.put(MOBILEPLAYERTHEME, mobilePlayerTheme);
        entry.put(ITEMTITLE, itemTitle);
        entry.put(MOBILEPLAYERBACKGROUND, mobilePlayerBackground);
        entry.put(ITEMBACKGROUND, itemBackground);
        entry.put(MENUTHEME, menuTheme);
        entry.put(MOBILEHEADERTHEME, mobileHeaderTheme);
        entry.put(MOBILEITEMTHEME, mobileItemTheme);
        entry.put(MOBILELISTTHEME, mobileListTheme);
        entry.put(ITEMBACKGROUNDSTRICT, itemBackgroundStrict);
        
        // A scenario other than 0 or 1 writes nothing. Update matches onlineid alone, with no
        // language column, so every row with that id gets the same values. Insert does not check
        // for an existing id.
        if (scenario == 0) {

            // New Entry
            mDb.insert(DATABASE_TABLE, null, entry);
        } else if (scenario == 1) {

            // Update Entry
            mDb.update(DATABASE_TABLE, entry, ONLINEID + "= ?", new String[] {onlineId});
        }
        
    }

    /**
     * Delete the theme with the given online id
     * 
     * @param id id of theme to delete
     * @return true if deleted, false otherwise
     */
    public boolean deleteEntry(String id) {

        // Removes every row with this id. String.valueOf turns a null id into the text "null".
        // Returns true when at least one row was removed.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] {String.valueOf(id)}) > 0;
    }
	
/////////////////////////////////////////////////////////////
// GETTER METHODS
/////////////////////////////////////////////////////////////
	
    /**
     * Get the last posting date of theme entries (MODIFIEDAT field)
     */
    public String getEntryDate() throws SQLException {

        // Get the last modified date of theme
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {MODIFIEDAT}, 
                null, null, null, null, MODIFIEDAT+" DESC", "1");
        
        // Check the cursor is not null and not empty
        String date = "0";
        // Returns "0" when the table is empty. NULL sorts last under DESC, so null comes back only
        // when every modifiedat is null.
        if (mCursor != null && mCursor.moveToFirst()) {
            date = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
            mCursor.close();
        }

        // Date returned is either 0 if no theme entry is there, or the latest posting date
        return date;
    }

    /**
     * Get ONLINEID of all theme colors
     * 
     * @return all theme online ids, empty if no theme found
     */
    public ArrayList<String> getGlobalColorsId() {

        ArrayList<String> entries = new ArrayList<>();
    
        // DISTINCT lists each id once, even if it is stored more than once.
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
     * Get all global colors info (hex colors)
     * 
     * @return all global colors info
     */
    public Cursor getInfo() throws SQLException {

        // With no ORDER BY, LIMIT 1 takes whichever row SQLite yields first when several exist.
        // Callers read by position, so this projection order is the contract: index 0 is
        // menutitle, through index 24, itembackgroundstrict.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {MENUTITLE, MENUBACKGROUND, HEADERTITLE, HEADERBACKGROUND, LISTTITLE, LISTBACKGROUND, INTERSTITIALBACKGROUND, BANNERBACKGROUND, MAINBACKGROUND, MAINTITLE, MAINTHEME, MENUBACKGROUNDIMAGE, LOGOBACKGROUND, 
                BACKGROUNDIMAGE, BLURREDBACKGROUND, LOGO, MOBILEPLAYERTHEME, ITEMTITLE, MOBILEPLAYERBACKGROUND, ITEMBACKGROUND, MENUTHEME, MOBILEHEADERTHEME, MOBILEITEMTHEME, MOBILELISTTHEME, ITEMBACKGROUNDSTRICT}, 
                null, null, null, null, null, "1");
        // moveToFirst returns false on an empty table and leaves no readable row. The caller owns
        // the returned cursor and must close it.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;
    }
    
    public String getInterstitialColor() throws SQLException {

        // Get the interstitial background color of theme
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {INTERSTITIALBACKGROUND}, 
                null, null, null, null, null, null);
        
        // Check the cursor is not null and not empty
        String hexColor = "#000000";
        // With no LIMIT or ORDER BY, only the first row SQLite returns is read. "#000000" is
        // returned when there are no rows, and a stored NULL comes back as null.
        if (mCursor != null && mCursor.moveToFirst()) {
            hexColor = mCursor.getString(mCursor.getColumnIndex(INTERSTITIALBACKGROUND));
            mCursor.close();
        }

        // Color returned is either black if no theme entry is there, or the stored interstitial color
        return hexColor;
    }

}
