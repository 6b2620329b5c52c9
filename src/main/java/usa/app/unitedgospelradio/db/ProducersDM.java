/*
 * Reads and writes rows of the Producers table in the SQLite file "appdb" through a private
 * SQLiteOpenHelper. A caller builds it with a Context and calls open() to get the writable handle
 * that every other method uses, then close() when done. Sync code can read the newest modified-at
 * value and the stored ids, and can insert, update or delete rows keyed by online id and language
 * code. getProducersInfo turns the rows for a language, and for "Network" stations a station code,
 * into ProgramItem objects sorted by priority and then title.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import usa.app.unitedgospelradio.Stations.Program.ProgramItem;

@SuppressWarnings("ALL")
public class ProducersDM {
    /* Table Keys and Fields*/
    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String TITLE = "title";
    public static final String SHORTDESCRIPTION = "shortdescription";
    public static final String DESCRIPTION = "description";
    public static final String IMAGE = "image";
    public static final String STATION = "station";
    public static final String PRIORITY = "priority";
    public static final String LANGUAGECODE = "language_code";
    public static final String URLS = "urls";
    /**
     * Table name
     */
    public static final String DATABASE_TABLE = "Producers";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs, so each query or write needs open() to have been called first.
     */
    private SQLiteDatabase mDb;

    public ProducersDM(Context ctx) {
        this.mCtx = ctx;
    }

    public ProducersDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // The helper creates no tables, so the Producers table must already exist in "appdb" when
        // this connection is used.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        // Closes the connection from open(); mDbHelper is only set by open(), so close() must come
        // after it.
        mDbHelper.close();
    }

    public void manageEntry(int action, String onlineID, String modifiedAt, String title, String shortDescription, String description, String image, String station, String priority, String languageCode, String urls) {
        ContentValues values = new ContentValues();
        values.put(ProducersDM.ONLINEID, onlineID);
        values.put(ProducersDM.MODIFIEDAT, modifiedAt);
        values.put(ProducersDM.TITLE, title);
        values.put(ProducersDM.SHORTDESCRIPTION, shortDescription);
        values.put(ProducersDM.DESCRIPTION, description);
        values.put(ProducersDM.IMAGE, image);
        values.put(ProducersDM.STATION, station);
        values.put(ProducersDM.PRIORITY, priority);
        values.put(ProducersDM.LANGUAGECODE, languageCode);
        values.put(ProducersDM.URLS, urls);

        // Action 0 inserts and 1 updates; any other value builds the values and writes nothing.
        if (action == 0) {
            mDb.insert(DATABASE_TABLE, null, values);
        } else if (action == 1) {
            // A row is matched by online id and language code together, so each language's copy of
            // a producer is updated on its own.
            mDb.update(DATABASE_TABLE, values, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[]{onlineID, languageCode});
        }
    }

    public boolean deleteEntry(String onlineID) {
        // Removes the id in every language at once; true when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[]{String.valueOf(onlineID)}) > 0;
    }

    public boolean updateEntry(String onlineID, String modifiedAt, String title, String shortDescription, String description, String image, String station, String priority, String languageCode, String urls) {
        ContentValues values = new ContentValues();
        values.put(ProducersDM.ONLINEID, onlineID);
        values.put(ProducersDM.MODIFIEDAT, modifiedAt);
        values.put(ProducersDM.TITLE, title);
        values.put(ProducersDM.SHORTDESCRIPTION, shortDescription);
        values.put(ProducersDM.DESCRIPTION, description);
        values.put(ProducersDM.IMAGE, image);
        values.put(ProducersDM.STATION, station);
        values.put(ProducersDM.PRIORITY, priority);
        values.put(ProducersDM.LANGUAGECODE, languageCode);
        values.put(ProducersDM.URLS, urls);

        // Same match as manageEntry's update, but reports whether any row changed.
        return mDb.update(DATABASE_TABLE, values, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[]{onlineID, languageCode}) > 0;
    }

    /**
     * Returns the latest saved modified at date, or "0" if there is none
     */
    public String getEntryDate() throws SQLException {

        // Distinct, descending and limited to one row, so this is the top MODIFIEDAT value in
        // SQLite's ordering of the stored values.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{MODIFIEDAT}, null, null, null, null, MODIFIEDAT + " DESC", "1");
        // Kept when the table is empty.
        String modifiedAt = "0";
        if (mCursor != null && mCursor.moveToFirst()) {
            modifiedAt = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
            mCursor.close();
        }
        return modifiedAt;

    }

    /**
     * Returns all ids
     */
    public ArrayList<String> getProducerIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Distinct collapses the per-language copies of an id into one entry; no order is
        // requested.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{ONLINEID}, null, null, null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                ids.add(mCursor.getString(0));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return ids;
    }


    public ArrayList<ProgramItem> getProducersInfo(String StationShortCode, String StationType, String language_code) {
        ArrayList<ProgramItem> ProgramInfo = new ArrayList<>();

        Cursor mCursor;

        // Only the "Network" type filters by station; any other type, or null, returns every
        // producer in the language.
        if (StationType != null && StationType.equals("Network")) {
            // STATION holds comma-separated codes; wrapping it in commas makes a code match only
            // as a whole item, e.g. "ab,cd" becomes ",ab,cd," which matches "%,cd,%" but not
            // "%,c,%".
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, IMAGE, URLS}, LANGUAGECODE + "= ?" + " AND (',' || " + STATION + " || ',') LIKE ?", new String[]{String.valueOf(language_code), "%," + StationShortCode + ",%"}, null, null, PRIORITY + " DESC, " + TITLE + " ASC", null);
        } else {
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, IMAGE, URLS}, LANGUAGECODE + "= ?", new String[]{String.valueOf(language_code)}, null, null, PRIORITY + " DESC, " + TITLE + " ASC", null);
        }

        if (mCursor.moveToFirst()) {
            do {
                // Producer rows have no times or day, so the slots that ProgramDM fills from
                // TIMESTART, TIMEEND and DAY get 0, 0 and "".
                ProgramInfo.add(new ProgramItem(mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), 0, 0, "", mCursor.getString(3), mCursor.getString(4)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return ProgramInfo;
    }


    /**
     * Uses the same file name and DBAdapter version as the other DM classes; both callbacks are
     * empty, so it never creates or migrates a schema.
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
