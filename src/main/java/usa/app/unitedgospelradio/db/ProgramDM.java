/*
 * Stores and queries the Program schedule table in the SQLite file "appdb", with the same
 * open()/close() lifecycle and sync helpers as the other DM classes: newest modified-at, distinct
 * ids, insert or update keyed by online id and language, and delete by id. The read side answers
 * three questions: every program for a language, the single program whose day list and minute
 * range cover a given moment, and how many distinct titles air on a day. Each read picks its
 * filter from the station type, and "Network" stations are also matched against the
 * comma-separated STATION column.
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
public class ProgramDM {
    /**
     * Table Keys and Fields
     */
    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String TITLE = "title";
    public static final String SHORTDESCRIPTION = "shortdescription";
    public static final String DESCRIPTION = "description";
    public static final String TIMESTART = "timestart";
    public static final String TIMEEND = "timeend";
    public static final String DAY = "day";
    public static final String IMAGE = "image";
    public static final String STATION = "station";
    public static final String LANGUAGECODE = "language_code";
    public static final String PRIORITY = "priority";
    public static final String URLS = "urls";
    /**
     * Table name
     */
    public static final String DATABASE_TABLE = "Program";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() runs, so open() must precede every other call.
     */
    private SQLiteDatabase mDb;
    private String TAG = "App";

    public ProgramDM(Context ctx) {
        this.mCtx = ctx;
    }

    public ProgramDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * Action 0 inserts, 1 updates the row with this online id and language code, and anything else
     * writes nothing.
     */
    public void manageEntry(int action, String onlineID, String modifiedAt, String title, String shortDescription, String description, String timeStart, String timeEnd, String day, String image, String station, String languageCode, String priority, String urls) {
        ContentValues values = new ContentValues();
        values.put(ProgramDM.ONLINEID, onlineID);
        values.put(ProgramDM.MODIFIEDAT, modifiedAt);
        values.put(ProgramDM.TITLE, title);
        values.put(ProgramDM.DESCRIPTION, description);
        values.put(ProgramDM.SHORTDESCRIPTION, shortDescription);
        values.put(ProgramDM.TIMESTART, timeStart);
        values.put(ProgramDM.TIMEEND, timeEnd);
        values.put(ProgramDM.DAY, day);
        values.put(ProgramDM.IMAGE, image);
        values.put(ProgramDM.STATION, station);
        values.put(ProgramDM.LANGUAGECODE, languageCode);
        values.put(ProgramDM.PRIORITY, priority);
        values.put(ProgramDM.URLS, urls);

        if (action == 0) {
            mDb.insert(DATABASE_TABLE, null, values);
        } else if (action == 1) {
            mDb.update(DATABASE_TABLE, values, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[]{onlineID, languageCode});
        }
    }


    public boolean deleteEntry(String onlineID) {
        // Deletes the id in every language; true when at least one row went.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[]{String.valueOf(onlineID)}) > 0;
    }

    /**
     * Returns the latest saved modified at date, or "0" if there is none
     */
    public String getEntryDate() throws SQLException {
        // Top MODIFIEDAT value in SQLite's descending order, or "0" when the table is empty.
        Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[]{MODIFIEDAT}, null, null, null, null, MODIFIEDAT + " DESC", "1");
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
    public ArrayList<String> getProgramIds() {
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

    public ArrayList<ProgramItem> getProgramInfo(String StationShortCode, String StationType, String language_code) {

        ArrayList<ProgramItem> ProgramInfo = new ArrayList<>();

        Cursor mCursor;

        if (StationType != null && StationType.equals("Network")) {
            // Wrapping STATION in commas makes the code match only as a whole list item, e.g.
            // ",ab,cd," matches "%,cd,%" but not "%,c,%".
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, TIMESTART, TIMEEND, DAY, IMAGE, URLS}, LANGUAGECODE + "= ?" + " AND (',' || " + STATION + " || ',') LIKE ?", new String[]{String.valueOf(language_code), "%," + StationShortCode + ",%"}, null, null, PRIORITY + " DESC, " + TITLE + " ASC", null);
        } else {
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, TIMESTART, TIMEEND, DAY, IMAGE, URLS}, LANGUAGECODE + "= ?", new String[]{String.valueOf(language_code)}, null, null, PRIORITY + " DESC, " + TITLE + " ASC", null);
        }

        if (mCursor.moveToFirst()) {
            do {
                // Columns are read by position, so the projection order TITLE, SHORTDESCRIPTION,
                // DESCRIPTION, TIMESTART, TIMEEND, DAY, IMAGE, URLS must line up with the
                // constructor's arguments; start and end are read as ints.
                ProgramInfo.add(new ProgramItem(mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getInt(3), mCursor.getInt(4), mCursor.getString(5), mCursor.getString(6), mCursor.getString(7)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return ProgramInfo;
    }

    public ProgramItem getByLocalTimeZone(int currentDay, int currentTimeInMinutes, String StationShortCode, String StationType, String language_code) {

        ProgramItem ProgramInfo;

        Cursor mCursor;

        // Returned when nothing matches: empty strings and zero times, never null.
        ProgramInfo = new ProgramItem("", "", "", 0, 0, "", "", "");

        if (StationType != null && StationType.equals("Network")) {
            // Day and minutes are spliced into the SQL as numbers; DAY LIKE '%3%' matches when
            // those digits appear anywhere in the stored day text, and BETWEEN includes both ends,
            // so a row with start 540 and end 600 matches every minute from 540 to 600.
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, TIMESTART, TIMEEND, DAY, IMAGE, URLS}, LANGUAGECODE + "= ?" + " AND (',' || " + STATION + " || ',') LIKE ?" + " AND " + DAY + " LIKE '%" + currentDay + "%'" + " AND ( " + currentTimeInMinutes + " BETWEEN " + TIMESTART + " AND " + TIMEEND + ")", new String[]{String.valueOf(language_code), "%," + StationShortCode + ",%"}, null, null, null, null);
        } else {
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE, SHORTDESCRIPTION, DESCRIPTION, TIMESTART, TIMEEND, DAY, IMAGE, URLS}, LANGUAGECODE + "= ?" + " AND " + DAY + " LIKE '%" + currentDay + "%'" + " AND ( " + currentTimeInMinutes + " BETWEEN " + TIMESTART + " AND " + TIMEEND + ")", new String[]{String.valueOf(language_code)}, null, null, null, null);
        }

        if (mCursor != null && mCursor.moveToFirst()) {

            // No ORDER BY is given, so when several rows cover the moment the first one SQLite
            // returns wins.
            ProgramInfo = new ProgramItem(mCursor.getString(0), mCursor.getString(1), mCursor.getString(2), mCursor.getInt(3), mCursor.getInt(4), mCursor.getString(5), mCursor.getString(6), mCursor.getString(7));
        }
        if (mCursor != null)
            mCursor.close();
        return ProgramInfo;
    }

    /**
     * Counts distinct titles whose DAY text contains Day, so two rows sharing a title count once;
     * only the Network branch filters by station, and neither branch filters by language.
     */
    public int totalProgramsByDay(String Station, String Day, String StationType) {
        int total = 0;

        Cursor mCursor;

        if (StationType != null && StationType.equals("Network")) {
            // The ordering has no effect on the count.
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE}, "(',' || " + STATION + " || ',') LIKE ?" + " AND " + DAY + " LIKE ?", new String[]{"%," + Station + ",%", "%" + Day + "%"}, null, null, PRIORITY + " DESC, " + TITLE + " ASC", null);
        } else {
            mCursor = mDb.query(true, DATABASE_TABLE, new String[]{TITLE}, DAY + " LIKE ?", new String[]{"%" + Day + "%"}, null, null, null, null);
        }

        // moveToNext from the starting position lands on the first row, so an empty result keeps
        // total at 0; otherwise getCount gives every row.
        if (mCursor != null && mCursor.moveToNext()) {
            total = mCursor.getCount();
        }
        if (mCursor != null)
            mCursor.close();
        return total;
    }


    /**
     * Same shared "appdb" helper as the other DM classes; the empty callbacks leave schema
     * creation and upgrades to other code.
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
