/*
 * Reads and writes rows of the GalleriesCategories table in the shared appdb SQLite file, one row
 * per category onlineid and language_code. A caller constructs it with a Context and calls open(),
 * which sets mDb for every other method, and finally calls close(). The getEntryDate and
 * getGalleryCategoriesIds methods report the newest modifiedat stamp and the stored ids. The
 * getInfo and getGalleriesCategories methods turn matching rows into lists of string maps keyed
 * catid, parent, name and icon, sorted by the ordering column.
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

public class GalleriesCategoriesDM {

    public static final String DATABASE_TABLE = "GalleriesCategories";
    public static final String ONLINEID      = "onlineid";
    public static final String MODIFIEDAT      = "modifiedat";
    public static final String LANGUAGECODE    = "language_code";
    public static final String PARENT    = "parent";
    public static final String ORDERING    = "ordering";
    public static final String NAME      = "name";
    public static final String IMAGE   = "image";

    /**
     * Gallery items table; getInfo looks for this table's onlineid inside the items'
     * comma-separated categoryid.
     */
    public static final String DATABASE_TABLE_ITEMS     = "Galleries";


    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    public GalleriesCategoriesDM(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Must run before any other method, since every query goes through mDb, which stays null until
     * here; returning this lets construction and opening be chained.
     */
    public GalleriesCategoriesDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes mDb; calling this before open() throws because mDbHelper is
     * still null.
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * opt 0 inserts a new row; any other value updates the row whose onlineid and language_code
     * both match, so one onlineid can have one row per language. An update that matches nothing
     * changes no row and adds none.
     */
    public void manageEntry(int opt, String onlineid, String modifiedat,
                            String parent, String ordering,
                            String language_code, String name, String image) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ONLINEID, onlineid);
        initialValues.put(MODIFIEDAT, modifiedat);
        initialValues.put(PARENT, parent);
        initialValues.put(ORDERING, ordering);
        initialValues.put(LANGUAGECODE, language_code);
        initialValues.put(NAME, name);
        initialValues.put(IMAGE, image);


        if (opt == 0) {
            mDb.insert(DATABASE_TABLE, null, initialValues);
        } else {
            mDb.update(
                    DATABASE_TABLE,
                    initialValues,
                    ONLINEID + "= ? AND " + LANGUAGECODE + "= ?",
                    new String[] { onlineid, language_code });
        }
    }


    /**
     * Matches onlineid only, so the category goes in every language; returns true when at least
     * one row was removed.
     */
    public boolean deleteEntry(String onlineid) {
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] { String.valueOf(onlineid) }) > 0;
    }


    public ArrayList<String> getGalleryCategoriesIds() {

        ArrayList<String> dev_ids = new ArrayList<>();
        // Distinct query, so an id stored for three languages appears once in the list.
        Cursor cursor = mDb.query(true, DATABASE_TABLE, new String[] { ONLINEID }, null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String id = cursor.getString(0);
                dev_ids.add(id);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return dev_ids;
    }



    /**
     * Lists the categories of one language whose parent column equals the given value, in
     * ascending ordering.
     */
    public ArrayList<HashMap<String, String>> getInfo(String languagecode, String parent) {

        Cursor cursor;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


        cursor = mDb.query(DATABASE_TABLE,
                new String[] { ONLINEID, PARENT, NAME, IMAGE },
                LANGUAGECODE + "= ? AND " + PARENT + "= ?",
                new String[] { String.valueOf(languagecode), String.valueOf(parent) }, null, null, ORDERING + " ASC");



        if (cursor.moveToFirst()) {
            do {

                // Wrapping categoryid in commas lets the pattern %,7,% find id 7 in 3,7,9 or in a
                // lone 7, but not in 17 or 70.
                String query    = "SELECT COUNT(*) FROM " + DATABASE_TABLE + " a INNER JOIN " + DATABASE_TABLE_ITEMS + " b ON (',' || b.categoryid || ',') LIKE ?";
                Cursor cur    = mDb.rawQuery(query, new String[] { "%," + cursor.getString(0) + ",%" });

                int counts=0;
                if (cur.moveToFirst())
                    counts=cur.getInt(0);
                cur.close();
                // The image column is exposed under the key icon, the same as in
                // getGalleriesCategories.
                HashMap<String, String> map = new HashMap<>();
                map.put("catid", cursor.getString(0));
                map.put("parent", cursor.getString(1));
                map.put("name", cursor.getString(2));
                map.put("icon", cursor.getString(3));

                mylist.add(map);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return mylist;
    }



    /**
     * Unlike getInfo, ignores parent and returns every category of the language, top-level and
     * nested, in ascending ordering.
     */
    public ArrayList<HashMap<String, String>> getGalleriesCategories(String languagecode) {

        Cursor cursor;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


        cursor = mDb.query(DATABASE_TABLE,
                new String[] { ONLINEID, PARENT, NAME, IMAGE },
                LANGUAGECODE + "= ?", new String[] { String.valueOf(languagecode) }, null, null, ORDERING + " ASC");



        if (cursor.moveToFirst()) {
            do {

                HashMap<String, String> map = new HashMap<>();
                map.put("catid", cursor.getString(0));
                map.put("parent", cursor.getString(1));
                map.put("name", cursor.getString(2));
                map.put("icon", cursor.getString(3));

                mylist.add(map);
            } while (cursor.moveToNext());
        }



        cursor.close();

        return mylist;
    }


    /**
     * Returns the largest modifiedat value in the table, or "0" when the table has no rows.
     */
    public String getEntryDate() throws SQLException {
        Cursor mCursor =
                mDb.query(true, DATABASE_TABLE, new String[] { MODIFIEDAT }, null, null, null, null, MODIFIEDAT + " DESC", "1");

        String _result = "0";
        if (mCursor != null && mCursor.moveToFirst())
        {
            _result = mCursor.getString( mCursor.getColumnIndex(MODIFIEDAT));
        }
        if (mCursor != null)
            mCursor.close();
        return _result;
    }


    /**
     * Opens the appdb file at DBAdapter.DATABASE_VERSION; onCreate and onUpgrade are empty, so
     * this helper creates and alters no tables and the queries need GalleriesCategories and
     * Galleries to exist already.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "appdb", null,
                    DBAdapter.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
