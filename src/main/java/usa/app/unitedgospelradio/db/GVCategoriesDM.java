/*
 * Manages categories in the GVCategories table of the shared "appdb" database and reads them per
 * language for display. getInfo checks each category against the GeneralViews table so that only
 * categories holding items are listed. open() must come before any other call to set the writable
 * handle, and close() releases it. getGVCategoriesIds and getEntryDate report what is stored, and
 * manageEntry and deleteEntry change one category at a time. Reads come from three methods:
 * getCategories returns a whole language, getInfo returns one parent level that has items, and
 * getCategory returns a single category.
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

public class GVCategoriesDM {

    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String PARENT = "parent";
    public static final String ORDERING = "ordering";
    public static final String LANGUAGECODE = "language_code";
    public static final String NAME = "name";
    public static final String IMAGE = "image";
    public static final String DATABASE_TABLE = "GVCategories";
    public static final String DATABASE_TABLE_ITEMS = "GeneralViews";
    private final Context mCtx;
    private final String TAG = "App";
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() is called.
     */
    private SQLiteDatabase mDb;

    public GVCategoriesDM(Context ctx) {
        this.mCtx = ctx;
    }

    public GVCategoriesDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * entry 0 inserts, 1 updates the row matching both onlineid and languagecode, and other values
     * do nothing. Each language version of a category is therefore its own row.
     */
    public void manageEntry(int entry, String onlineid, String modifiedat,
                            String parent, String ordering, String languagecode,
                            String name, String image) {

        ContentValues update_values = new ContentValues();
        update_values.put(ONLINEID, onlineid);
        update_values.put(PARENT, parent);
        update_values.put(ORDERING, ordering);
        update_values.put(LANGUAGECODE, languagecode);
        update_values.put(NAME, name);
        update_values.put(MODIFIEDAT, modifiedat);
        update_values.put(IMAGE, image);

        if (entry == 0) {
            mDb.insert(DATABASE_TABLE, null, update_values);
        } else if (entry == 1) {
            mDb.update(DATABASE_TABLE, update_values, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[]{onlineid, languagecode});
        }
    }

    // Delete an entry by its online id
    public boolean deleteEntry(String id) {
        String where = ONLINEID + "=?";
        // Only the online id is matched, so the category goes in every language. Returns true if
        // any row was deleted.
        return mDb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(id)}) > 0;
    }

    // latest modification date, or "0" if there is none
    public String getEntryDate() throws SQLException {

        String[] columns = new String[]{MODIFIEDAT};
        String date = "0";

        // Sorting descending with a limit of one reads only the greatest modifiedat. An empty
        // table leaves "0".
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, null,
                null, null, null, MODIFIEDAT + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex(MODIFIEDAT));
        }
        if (cursor != null)
            cursor.close();

        return date;
    }

    // get General views categories ids
    public ArrayList<String> getGVCategoriesIds() {
        ArrayList<String> idsArrayList = new ArrayList<String>();
        String[] projection = new String[]{ONLINEID};

        // Because distinct is true, an id stored under several languages appears once.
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

    // get categories list
    public ArrayList<HashMap<String, String>> getCategories(String languageCode) {

        ArrayList<HashMap<String, String>> parentCategories = new ArrayList<HashMap<String, String>>();

        String whereClause = LANGUAGECODE + "=?";
        String[] columns = new String[]{
                ONLINEID,
                PARENT,
                NAME,
                IMAGE

        };
        String sortOrder = ORDERING + " ASC";
        // Returns every category of the language at every level, in ascending ordering. Unlike
        // getInfo, there is no item check.
        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(languageCode)},
                null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> parentCategoriesInfo = new HashMap<String, String>();
                // Indexes follow the columns array: 0 onlineid, 1 parent, 2 name, 3 image. Unlike
                // the authors tables, the image path is returned as stored, without the app
                // domain.
                parentCategoriesInfo.put("catid", cursor.getString(0));
                parentCategoriesInfo.put("parent", cursor.getString(1));
                parentCategoriesInfo.put("name", cursor.getString(2));
                parentCategoriesInfo.put("image", cursor.getString(3));
                parentCategories.add(parentCategoriesInfo);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return parentCategories;
    }

    public ArrayList<HashMap<String, String>> getInfo(String language, String parent) {

        ArrayList<HashMap<String, String>> parentCategories = new ArrayList<HashMap<String, String>>();

        String whereClause = LANGUAGECODE + "=? AND " + PARENT + "=?";
        String[] columns = new String[]{
                ONLINEID,
                PARENT,
                NAME,
                IMAGE

        };
        String sortOrder = ORDERING + " ASC";
        // Returns only the direct children of parent in this language.
        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(language), String.valueOf(parent)},
                null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                // check if the category has items
                Cursor nextCursor = null;
                int noOfItems = 0;
                // GeneralViews.category_id is a comma-separated list wrapped in commas, so only a
                // whole id matches. For example, "%,7,%" finds 7 in "4,7" but not in "17". The
                // join puts no condition on GVCategories, so the count is multiplied by that
                // table's row count. Only count above zero is tested.
                String query = "SELECT COUNT(*) FROM " + DATABASE_TABLE
                        + " a INNER JOIN " + DATABASE_TABLE_ITEMS + " b ON"
                        + " (',' || b.category_id || ',') LIKE ?";
                nextCursor = mDb.rawQuery(query, new String[]{"%," + cursor.getString(0) + ",%"});
                if (nextCursor.moveToFirst()) {
                    noOfItems = nextCursor.getInt(0);
                }
                nextCursor.close();
                // Categories with no matching GeneralViews item are dropped.
                if (noOfItems > 0) {
                    HashMap<String, String> parentCategoryInfo = new HashMap<String, String>();

                    parentCategoryInfo.put("catid", cursor.getString(0));
                    parentCategoryInfo.put("parent", cursor.getString(1));
                    parentCategoryInfo.put("name", cursor.getString(2));
                    parentCategoryInfo.put("image", cursor.getString(3));
                    parentCategories.add(parentCategoryInfo);
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        return parentCategories;
    }

    public HashMap<String, String> getCategory(String language, String category) {

        HashMap<String, String> parentCategoryInfo = new HashMap<String, String>();

        String whereClause = ONLINEID + "=? AND " + LANGUAGECODE + "=?";
        String[] columns = new String[]{
                ONLINEID,
                NAME,
                IMAGE
        };
        String sortOrder = null;
        // Matches one category id in one language. With no match, the empty map created above is
        // returned.
        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(category), String.valueOf(language)},
                null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {

                // Each row replaces the map, so if several rows matched, only the last one is
                // returned.
                parentCategoryInfo = new HashMap<String, String>();

                parentCategoryInfo.put("catid", cursor.getString(0));
                parentCategoryInfo.put("name", cursor.getString(1));
                parentCategoryInfo.put("image", cursor.getString(2));

            } while (cursor.moveToNext());
        }
        cursor.close();

        return parentCategoryInfo;
    }

    /**
     * Opens the shared appdb file at DBAdapter's version. onCreate and onUpgrade leave the schema
     * untouched.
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
