/*
 * Keeps the Authors table of the shared "appdb" database matched to incoming data and serves it
 * per language. open() must run first, since it sets the handle every method uses, and close()
 * releases it. getAuthorsIds and getEntryDate report what is already stored. manageEntry inserts
 * or updates one row, deleteEntry removes rows, and getInfo builds display maps for one language,
 * with the image prefixed by the app domain.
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

public class AuthorsDM {

    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String LANGUAGECODE = "languagecode";
    public static final String TITLE = "title";
    public static final String SHORTDESCRIPTION = "shortdescription";
    public static final String IMAGE = "image";
    public static final String URLS = "urls";
    public static final String CATEGORYID = "categoryid";
    public static final String PRIORITY = "priority";
    public static final String DATABASE_TABLE = "Authors";
    private final Context mCtx;
    /**
     * Null until open() is called.
     */
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public AuthorsDM(Context ctx) {
        this.mCtx = ctx;
    }

    public AuthorsDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * entry selects the action: 0 inserts, 1 updates the row matching both onlineid and
     * languagecode, and any other value writes nothing. An update that matches no row creates
     * nothing, so new rows come only from entry 0.
     */
    public void manageEntry(int entry, String onlineid, String modifiedat,
                            String languagecode, String title, String shortdescription,
                            String image, String urls, String categoryid, String priority) {

        ContentValues update_values = new ContentValues();
        update_values.put(ONLINEID, onlineid);
        update_values.put(MODIFIEDAT, modifiedat);
        update_values.put(LANGUAGECODE, languagecode);
        update_values.put(TITLE, title);
        update_values.put(SHORTDESCRIPTION, shortdescription);
        update_values.put(IMAGE, image);
        update_values.put(URLS, urls);
        update_values.put(CATEGORYID, categoryid);
        update_values.put(PRIORITY, priority);

        if (entry == 0) {
            mDb.insert(DATABASE_TABLE, null, update_values);
        } else if (entry == 1) {
            mDb.update(DATABASE_TABLE, update_values, ONLINEID + "=? AND " + LANGUAGECODE + "=?", new String[]{onlineid, languagecode});
        }
    }

    // Delete an entry by its online id
    public boolean deleteEntry(String id) {
        String where = ONLINEID + "=?";
        // Matches on the online id alone, so the author is removed in every language. Returns true
        // when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(id)}) > 0;
    }

    // get all db authors ids
    public ArrayList<String> getAuthorsIds() {
        ArrayList<String> idsArrayList = new ArrayList<String>();
        String[] projection = new String[]{ONLINEID};

        // Because distinct is true, an author stored under several languages appears once.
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

        // Sorting descending with a limit of one reads only the top row. On an empty table the "0"
        // default stays.
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, null,
                null, null, null, MODIFIEDAT + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex(MODIFIEDAT));
        }
        if (cursor != null)
            cursor.close();

        return date;
    }

    public ArrayList<HashMap<String, String>> getInfo(String languagecode) {

        ArrayList<HashMap<String, String>> parentCategories = new ArrayList<HashMap<String, String>>();

        String whereClause = LANGUAGECODE + "=?";

        String[] columns = new String[]{
                IMAGE,
                TITLE,
                SHORTDESCRIPTION,
                URLS,
                CATEGORYID,
                ONLINEID,

        };

        // Higher priority comes first, and ties are ordered by title, ascending.
        String sortOrder = PRIORITY + " DESC, " + TITLE + " ASC";

        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(languagecode)},
                null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> Categories = new HashMap<String, String>();

                // Indexes follow the columns array: 0 image, 1 title, 2 shortdescription, 3 urls,
                // 4 categoryid, 5 onlineid. The image gets the app domain prefix, and the id goes
                // out under the key online_id.
                Categories.put("image", AppService.getAppDomain() + cursor.getString(0));
                Categories.put("title", cursor.getString(1));
                Categories.put("shortdescription", cursor.getString(2));
                Categories.put("urls", cursor.getString(3));
                Categories.put("categoryid", cursor.getString(4));
                Categories.put("online_id", cursor.getString(5));

                parentCategories.add(Categories);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return parentCategories;
    }

    /**
     * Opens the shared appdb file and never creates or alters tables.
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
