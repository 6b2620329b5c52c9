/*
 * Manages the StationsCategories table in "appdb", which holds a tree of named categories per
 * language, each linked to a parent id and sorted by an ordering value. Sync code uses
 * getEntryDate, getStationsCategoriesIds, manageEntry and deleteEntry to bring the rows up to
 * date. Readers list the children of one category with getParentCategory and fetch a category's
 * name and parent id with getParentInfo. open() must run first, since every method uses the
 * connection it sets.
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

public class StationsCategoriesDM {
    /**
     * Table Keys and Fields
     */
    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String PARENT = "parent";
    public static final String ORDERING = "ordering";
    public static final String LANGUAGECODE = "language_code";
    public static final String NAME = "name";
    /**
     * Table name
     */
    public static final String DATABASE_TABLE = "StationsCategories";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs.
     */
    private SQLiteDatabase mDb;

    public StationsCategoriesDM(Context ctx) {
        this.mCtx = ctx;
    }

    public StationsCategoriesDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Inserts (action == 0) or otherwise updates a category entry
     */
    public void manageEntry(int action, String onlineID, String modifiedAt, String parent, String ordering, String languageCode, String name) {
        ContentValues values = new ContentValues();
        values.put(StationsCategoriesDM.ONLINEID, onlineID);
        values.put(StationsCategoriesDM.MODIFIEDAT, modifiedAt);
        values.put(StationsCategoriesDM.PARENT, parent);
        values.put(StationsCategoriesDM.ORDERING, ordering);
        values.put(StationsCategoriesDM.LANGUAGECODE, languageCode);
        values.put(StationsCategoriesDM.NAME, name);

        if (action == 0) {
            mDb.insert(DATABASE_TABLE, null, values);
        } else {
            // Any non-zero action lands here; the row is matched by online id and language code,
            // so each language's copy of a category is updated on its own.
            mDb.update(DATABASE_TABLE, values, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[]{onlineID, languageCode});
        }
    }

    public boolean deleteEntry(String onlineID) {
        // Deletes the id in every language; true when at least one row went.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[]{String.valueOf(onlineID)}) > 0;
    }

    /**
     * Returns Station's Categories
     */
    public ArrayList<HashMap<String, String>> getParentCategory(String parentID, String current_language) {
        /* Array List */
        ArrayList<HashMap<String, String>> ParentCategoriesList = new ArrayList<>();

        /* Cursor */
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{ONLINEID, NAME, PARENT}, LANGUAGECODE + "= ?" + " AND " + PARENT + "= ?", new String[]{String.valueOf(current_language), String.valueOf(parentID)}, null, null, ORDERING + " ASC", null);
        // Children are the rows whose PARENT equals parentID in the given language, sorted by
        // ORDERING ascending; each becomes a map with keys "id", "name" and "parent_id", and no
        // match gives an empty list.
        if (mCursor.moveToFirst()) {
            do {
                /* Hash Map */
                HashMap<String, String> Map = new HashMap<>();

                /* Add Values */
                Map.put("id", mCursor.getString(0));
                Map.put("name", mCursor.getString(1));
                Map.put("parent_id", mCursor.getString(2));

                /* Add To List */
                ParentCategoriesList.add(Map);

            } while (mCursor.moveToNext());
        }

        mCursor.close();

        /* Return Values */
        return ParentCategoriesList;
    }

    /**
     * Returns Station's Categories Information
     */
    public HashMap<String, String> getParentInfo(String categoryID) {

        /* Hash Map */
        HashMap<String, String> Map = new HashMap<>();

        /* Cursor */
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{ONLINEID, NAME, PARENT}, ONLINEID + "= ?", new String[]{String.valueOf(categoryID)}, null, null, null, null);

        // Looked up by id alone with no language filter, so when the id is stored in several
        // languages the first row returned supplies the values; an unknown id leaves the map
        // empty.
        if (mCursor != null && mCursor.moveToFirst()) {

            /* Add Values */
            Map.put("parent_id", mCursor.getString(mCursor.getColumnIndex(PARENT)));
            // "parent_name" receives this category's own NAME, while "parent_id" is the id of its
            // parent.
            Map.put("parent_name", mCursor.getString(mCursor.getColumnIndex(NAME)));
        }

        /* Close */
        if (mCursor != null)
            mCursor.close();

        /* Return Values */
        return Map;
    }

    /**
     * Returns all ids
     */
    public ArrayList<String> getStationsCategoriesIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Distinct, so an id stored in several languages appears once.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{ONLINEID}, null, null, null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                ids.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return ids;
    }

    /**
     * Returns the latest saved modified at date, or "0" if there is none
     */
    public String getEntryDate() throws SQLException {
        // Top MODIFIEDAT value in SQLite's descending order; "0" stays when the table is empty.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{MODIFIEDAT}, null, null, null, null, MODIFIEDAT + " DESC", "1");
        String modifiedAt = "0";
        if (mCursor != null && mCursor.moveToFirst()) {
            modifiedAt = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
        }
        if (mCursor != null)
            mCursor.close();
        return modifiedAt;
    }

    /**
     * Same shared "appdb" helper as the other DM classes; both callbacks are empty.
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
