/*
 * Keeps the app's settings in the Settings table of the SQLite file "appdb": enable switches, icon
 * names, an application name, an RSS link and a few other text values. A caller opens it, writes
 * rows with manageEntry keyed only by online id, can list the stored ids, and reads the settings
 * through the Cursor returned by getInfo. Every value, the enable flags included, is stored as the
 * string passed in.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SettingsDM {

    /** Table Keys and Fields */

    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String RECORDEMAIL = "recordemail";
    public static final String DISQUSSHORTNAME = "disqusshortname";
    public static final String APPLICATIONNAME = "applicationname";
    public static final String MAINRSSLINK = "mainrsslink";
    public static final String HOMEICON = "homeicon";
    public static final String LANGUAGESICON = "languagesicon";
    public static final String BROWSEICON = "browseicon";
    public static final String ENABLECOMMENTS = "enablecomments";
    public static final String ENABLEDATETIME = "enabledatetime";
    public static final String ENABLEVIDEOSEARCH = "enablevideosearch";
    public static final String ENABLERADIO = "enableradio";
    public static final String ENABLEMETADATA = "enablemetadata";
    public static final String ENABLECOVERART = "enablecoverart";
    public static final String ENABLESHARE = "enableshare";
    public static final String ENABLECHARTS = "enablecharts";
    public static final String ENABLEPROGRAM = "enableprogram";
    public static final String ENABLERSS = "enablerss";




    /** Table name */

    public static final String DATABASE_TABLE = "Settings";

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs, so open() must come before any read or write.
     */
    private SQLiteDatabase mDb;

    public SettingsDM(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the mDatabase. If it cannot be opened, try to create a new
     * instance of the mDatabase. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the mDatabase could be neither opened or created
     */
    public SettingsDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // The helper creates no tables, so the Settings table must already exist in "appdb".
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // mDbHelper is only set by open(), so close() must follow it.
        mDbHelper.close();
    }


    /** Inserts (action == 0) or updates (action == 1) the settings entry */
    public void manageEntry(int action, String onlineID, String modifiedAt, String recordEmail, String disqusShortName, String applicationName, String mainRssLink, String homeIcon, String languagesIcon, String browseIcon, String enableComments, String enableDateTime, String enableVideoSearch, String enableRadio, String enableMetadata, String enableCoverArt, String enableShare, String enableCharts, String enableProgram, String enableRss) {

        ContentValues values = new ContentValues();
        values.put(SettingsDM.ONLINEID, onlineID);
        values.put(SettingsDM.MODIFIEDAT, modifiedAt);
        values.put(SettingsDM.RECORDEMAIL, recordEmail);
        values.put(SettingsDM.DISQUSSHORTNAME, disqusShortName);
        values.put(SettingsDM.APPLICATIONNAME, applicationName);
        values.put(SettingsDM.MAINRSSLINK, mainRssLink);
        values.put(SettingsDM.HOMEICON, homeIcon);
        values.put(SettingsDM.LANGUAGESICON, languagesIcon);
        values.put(SettingsDM.BROWSEICON, browseIcon);
        values.put(SettingsDM.ENABLECOMMENTS, enableComments);
        values.put(SettingsDM.ENABLEDATETIME, enableDateTime);
        values.put(SettingsDM.ENABLEVIDEOSEARCH, enableVideoSearch);
        values.put(SettingsDM.ENABLERADIO, enableRadio);
        values.put(SettingsDM.ENABLEMETADATA, enableMetadata);
        values.put(SettingsDM.ENABLECOVERART, enableCoverArt);
        values.put(SettingsDM.ENABLESHARE, enableShare);
        values.put(SettingsDM.ENABLECHARTS, enableCharts);
        values.put(SettingsDM.ENABLEPROGRAM, enableProgram);
        values.put(SettingsDM.ENABLERSS, enableRss);

        // Any action other than 0 or 1 builds the values and writes nothing.
        if (action == 0){
            mDb.insert(DATABASE_TABLE, null, values);
        }else if (action == 1){
            // Settings rows are matched on online id alone; there is no language code here, unlike
            // the program tables.
            mDb.update(DATABASE_TABLE, values, ONLINEID + "= ?", new String[]{String.valueOf(onlineID)});
        }
    }

    /** Returns all ids */
    public ArrayList<String> getSettingsIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Distinct and unordered, so each stored id appears once.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE,new String[]{ONLINEID}, null,null, null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                ids.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return ids;
    }

    /**
     * Hands back an open Cursor that the caller must close; with limit "1" it holds at most one
     * row, and on an empty table moveToFirst finds nothing, leaving no current row to read.
     */
    public Cursor getInfo() throws SQLException {
        // Columns come back in this listed order, not in the order of the field constants, so any
        // reader by index must follow this list.
        Cursor mCursor =mDb.query(true, DATABASE_TABLE,new String[]{HOMEICON,LANGUAGESICON,BROWSEICON,RECORDEMAIL,ENABLECHARTS,ENABLEPROGRAM,ENABLESHARE,ENABLERSS,ENABLERADIO,ENABLECOMMENTS,ENABLEMETADATA,ENABLECOVERART,ENABLEVIDEOSEARCH,DISQUSSHORTNAME,APPLICATIONNAME,MAINRSSLINK,ENABLEDATETIME}, null, null, null, null,null,"1");
        if (mCursor != null) {
            // Positioned on the first row so a caller can read it straight away.
            mCursor.moveToFirst();
        }
        return mCursor;
    }



    /** Database Connection / Management Class*/
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context){
            super(context, "appdb", null, DBAdapter.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {}

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
    }

}
