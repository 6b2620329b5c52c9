/*
 * Stores banner rows in the Banners table of the shared "appdb" database and selects those whose
 * publishing window covers the current day. open() must be called first to set the writable handle
 * all methods share, and close() releases it. manageEntry, deleteEntry, getBannersIds and
 * getEntryDate keep the table matched to incoming data by id. getInfo returns every live banner of
 * a category, and getStartUp returns one random live banner of category 17.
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

public class BannersDM {

    /**
     * The online id is kept in a column named "id", not "onlineid" as in the other tables here.
     */
    public static final String ONLINEID = "id";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String CATID = "catid";
    public static final String CLICKURL = "clickurl";
    public static final String IMAGELINK = "imagelink";
    public static final String PUBLISHUP = "publishup";
    public static final String PUBLISHDOWN = "publishdown";
    public static final String DATABASE_TABLE = "Banners";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() is called.
     */
    private SQLiteDatabase mDb;

    public BannersDM(Context ctx) {
        this.mCtx = ctx;
    }

    public BannersDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * entry 0 inserts, 1 updates the row whose id equals onlineid, and any other value does
     * nothing.
     */
    public void manageEntry(int entry, String onlineid, String modifiedat,
                            String catid, String clickurl, String imagelink,
                            String publishup, String publishdown) {

        ContentValues update_values = new ContentValues();
        update_values.put(ONLINEID, onlineid);
        update_values.put(MODIFIEDAT, modifiedat);
        update_values.put(CATID, catid);
        update_values.put(CLICKURL, clickurl);
        update_values.put(IMAGELINK, imagelink);
        update_values.put(PUBLISHUP, publishup);
        update_values.put(PUBLISHDOWN, publishdown);

        if (entry == 0) {
            mDb.insert(DATABASE_TABLE, null, update_values);
        } else if (entry == 1) {
            mDb.update(DATABASE_TABLE, update_values, ONLINEID + "=?", new String[]{onlineid});
        }
    }

    // Delete an entry by its id
    public boolean deleteEntry(String id) {
        String where = ONLINEID + "=?";
        // Returns true when at least one banner with that id was deleted.
        return mDb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(id)}) > 0;
    }

    // get all banner ids
    public ArrayList<String> getBannersIds() {
        ArrayList<String> idsArrayList = new ArrayList<String>();
        String[] projection = new String[]{ONLINEID};

        Cursor cursor = mDb.query(true, DATABASE_TABLE, projection, null,
                null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                idsArrayList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return idsArrayList;
    }

    // latest modification date, or "0" if there is none
    public String getEntryDate() throws SQLException {

        String[] columns = new String[]{MODIFIEDAT};
        String date = "0";

        // Sorting descending with a limit of one reads only the greatest modifiedat. With no rows
        // the method returns "0".
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, null,
                null, null, null, MODIFIEDAT + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex(MODIFIEDAT));
        }
        if (cursor != null)
            cursor.close();

        return date;
    }

    // Get the currently published banners of a category
    public ArrayList<HashMap<String, String>> getInfo(int category_id) {
        ArrayList<HashMap<String, String>> parentCategories = new ArrayList<HashMap<String, String>>();
        // category_id is an int, so putting it straight into the SQL text cannot change the
        // query's shape. A banner qualifies when publishdown holds the all-zero timestamp, which
        // is treated as having no end. It also qualifies when date('now'), today's UTC date as
        // YYYY-MM-DD text, falls between publishup and publishdown inclusive.
        String whereClause = CATID + "=" + category_id + " AND (" + PUBLISHDOWN
                + "='0000-00-00 00:00:00'" + " OR (date('now') >= "
                + PUBLISHUP + " AND date('now') <= " + PUBLISHDOWN + "))";
        String[] columns = new String[]{IMAGELINK, CLICKURL, ONLINEID};

        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            do {
                // Rows without an image link are skipped.
                if (cursor.getString(0) != null) {
                    HashMap<String, String> bannersInfo = new HashMap<String, String>();

                    // Keys are the column constants, so callers read entries with IMAGELINK,
                    // CLICKURL and ONLINEID, the last being "id". The image gets the app domain
                    // prefix.
                    bannersInfo.put(IMAGELINK,
                            AppService.getAppDomain()
                                    + cursor.getString(0));
                    bannersInfo.put(CLICKURL, cursor.getString(1));
                    bannersInfo.put(ONLINEID, cursor.getString(2));

                    parentCategories.add(bannersInfo);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parentCategories;
    }

    // Get a random published startup banner
    public HashMap<String, String> getStartUp() {

        HashMap<String, String> startUpInfo = new HashMap<String, String>();
        // Uses the same live-window test as getInfo, fixed to category 17.
        String whereClause = CATID + "=" + 17 + " AND (" + PUBLISHDOWN
                + "='0000-00-00 00:00:00'" + " OR (date('now') >= "
                + PUBLISHUP + " AND date('now') <= " + PUBLISHDOWN + "))";
        String[] columns = new String[]{IMAGELINK, CLICKURL, ONLINEID};
        // The LIMIT travels inside the orderBy argument, so SQLite returns one live banner picked
        // at random, or none.
        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause, null,
                null, null, "RANDOM() LIMIT 1");

        if (cursor.moveToFirst()) {
            do {
                String imageLink = cursor.getString(0);
                // If the picked row's image link is null or empty, the map stays empty and no
                // other banner is tried. Callers must therefore handle an empty result.
                if (imageLink != null && imageLink.length() > 0) {
                    startUpInfo = new HashMap<String, String>();
                    startUpInfo.put(IMAGELINK,
                            AppService.getAppDomain()
                                    + cursor.getString(0));
                    startUpInfo.put(CLICKURL, cursor.getString(1));
                    startUpInfo.put(ONLINEID, cursor.getString(2));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return startUpInfo;
    }

    /**
     * Opens the shared appdb file without creating or changing tables.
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
