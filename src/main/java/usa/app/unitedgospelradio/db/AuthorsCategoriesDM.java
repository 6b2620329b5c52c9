/*
 * Reads and writes author categories in the AuthorsCategories table of the shared SQLite database
 * "appdb". It also checks them against the Authors table so that categories with no authors can be
 * hidden. A caller builds the object, calls open() to set the writable handle that every method
 * uses, and calls close() when done. Categories form a tree through the parent column.
 * getParentCategory and getInfo each list one level of that tree for a language, in ascending
 * ordering.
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

public class AuthorsCategoriesDM {

    public static final String ONLINEID = "onlineid";
    public static final String NAME = "name";
    public static final String PARENT = "parent";
    public static final String ORDERING = "ordering";
    public static final String LANGUAGECODE = "language_code";
    public static final String IMAGE = "image";
    // Name of this db table
    public static final String DATABASE_TABLE = "AuthorsCategories";
    public static final String DATABASE_TABLE_ITEMS = "Authors";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Stays null until open() runs, so any other method called before it throws a
     * NullPointerException.
     */
    private SQLiteDatabase mDb;

    public AuthorsCategoriesDM(Context ctx) {
        this.mCtx = ctx;
    }

    public AuthorsCategoriesDM open() throws SQLException {
        // A new helper is made on each open(). It creates no tables, so AuthorsCategories and
        // Authors must already exist in appdb.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    public void deleteFrom() {
        // Removes every category row, whatever its language or parent.
        this.mDb.execSQL("DELETE FROM " + DATABASE_TABLE);
    }

    // Insert a category entry to the database
    public long createEntry(String onlineid, String name,
                            String parent, String ordering,
                            String language_code, String image) {
        ContentValues newEntry = new ContentValues();
        newEntry.put(ONLINEID, onlineid);
        newEntry.put(NAME, name);
        newEntry.put(PARENT, parent);
        newEntry.put(ORDERING, ordering);
        newEntry.put(LANGUAGECODE, language_code);
        newEntry.put(IMAGE, image);
        // Returns the row id from SQLiteDatabase.insert, or -1 if the insert fails.
        return mDb.insert(DATABASE_TABLE, null, newEntry);
    }

    // Get parent info
    public HashMap<String, String> getParentInfo(String category_id) {

        HashMap<String, String> categoryInfo = new HashMap<String, String>();
        String whereClause = ONLINEID + "=?";
        String[] columns = new String[]{
                ONLINEID,
                NAME,
                PARENT

        };
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(category_id)}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            // parent_id comes from this row's parent column, while parent_name comes from this
            // row's own name column. If no row matches, the map is returned empty.
            categoryInfo.put("parent_id", cursor.getString(cursor.getColumnIndex(PARENT)));
            categoryInfo.put("parent_name", cursor.getString(cursor.getColumnIndex(NAME)));
            cursor.close();
        }

        return categoryInfo;
    }

    // Get parent category
    public ArrayList<HashMap<String, String>> getParentCategory(String parent, String languageCode) {

        ArrayList<HashMap<String, String>> Genres = new ArrayList<HashMap<String, String>>();

        String whereClause = LANGUAGECODE + "=? AND " + PARENT + "=?";
        String[] columns = new String[]{
                ONLINEID,
                NAME,
                PARENT
        };

        String sortOrder = ORDERING + " ASC";

        // Both the language and the parent must match. Because distinct is true, repeated
        // (onlineid, name, parent) rows collapse into one.
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(languageCode), String.valueOf(parent)}, null, null, sortOrder, null);

        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> parentCategoryInfo = new HashMap<String, String>();

                // Values are read by position, so these indexes must follow the columns array: 0
                // onlineid, 1 name, 2 parent.
                parentCategoryInfo.put("id", cursor.getString(0));
                parentCategoryInfo.put("name", cursor.getString(1));
                parentCategoryInfo.put("parent_id", cursor.getString(2));

                Genres.add(parentCategoryInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return Genres;
    }

    public ArrayList<HashMap<String, String>> getInfo(String language,
                                                      String parent) {

        ArrayList<HashMap<String, String>> parentCategories = new ArrayList<HashMap<String, String>>();

        String whereClause = LANGUAGECODE + "=? AND " + PARENT + "=?";
        String[] columns = new String[]{
                ONLINEID,
                PARENT,
                NAME,
                IMAGE

        };
        String sortOrder = ORDERING + " ASC";
        Cursor cursor = mDb.query(DATABASE_TABLE, columns, whereClause,
                new String[]{String.valueOf(language), String.valueOf(parent)},
                null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                // check if the category has items
                Cursor nextCursor = null;
                int noOfItems = 0;
                // Each author's comma-separated categoryid is wrapped in commas and matched
                // against ",id,", so only a whole id matches. For example, ",3,12," matches
                // category 12 but not category 1. The join sets no condition on the category
                // table, so the count is multiplied by that table's row count. Only whether the
                // count is above zero matters.
                String query = "SELECT COUNT(*) FROM " + DATABASE_TABLE
                        + " a INNER JOIN " + DATABASE_TABLE_ITEMS + " b ON"
                        + " (',' || b.categoryid || ',') LIKE ?";
                nextCursor = mDb.rawQuery(query, new String[]{"%," + cursor.getString(0) + ",%"});
                if (nextCursor.moveToFirst()) {
                    noOfItems = nextCursor.getInt(0);
                }
                nextCursor.close();
                // Categories that no author lists are left out.
                if (noOfItems > 0) {
                    HashMap<String, String> parentCategoryInfo = new HashMap<String, String>();

                    parentCategoryInfo.put("catid", cursor.getString(0));
                    parentCategoryInfo.put("parent", cursor.getString(1));
                    parentCategoryInfo.put("name", cursor.getString(2));
                    // The stored image path is prefixed with the app domain. A null path becomes
                    // the text "null" after the domain.
                    parentCategoryInfo.put("image", AppService.getAppDomain() + cursor.getString(3));

                    parentCategories.add(parentCategoryInfo);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parentCategories;
    }

    /**
     * Opens the shared appdb file at DBAdapter's version. onCreate and onUpgrade do nothing, so
     * this class never creates or changes the schema.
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
