package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import usa.app.unitedgospelradio.RecentlyPlayed.RecentlyPlayedItem;

public class RecentlyPlayedDM {

    /**
     * Table Keys and Fields
     */

    public static final String ONLINEID = "id";
    public static final String ARTIST = "artist";
    public static final String SONG = "song";
    public static final String DATEMODIFIED = "datemodified";
    public static final String TIME = "time";
    public static final String STATION = "station";

    /**
     * Table name
     */

    public static final String DATABASE_TABLE = "RecentlyPlayed";

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public RecentlyPlayedDM(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Open the mDatabase. If it cannot be opened, try to create a new
     * instance of the mDatabase. If it cannot be created, throw an exception to
     * signal the failure
     *
     * @return this (self reference, allowing this to be chained in an
     * initialisation call)
     * @throws SQLException if the mDatabase could be neither opened or created
     */
    public RecentlyPlayedDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * Adds a played song, dropping the oldest entry once there are more than 99
     */
    public void addTransaction(String artist, String song, String station, String modifiedAt, String timeOfPlay) {

        /*Delete entries if more than 99 */
        long entries = DatabaseUtils.queryNumEntries(mDb, RecentlyPlayedDM.DATABASE_TABLE);
        // The count is taken before inserting: at 100 rows one is deleted and the insert brings it
        // back to 100. Only one row is removed per call, so a table above 100 keeps its size.
        if (entries > 99) {
            // The smallest id is taken as the oldest; getRecentlyPlayedList relies on the same id
            // order for newest first.
            mDb.delete(RecentlyPlayedDM.DATABASE_TABLE, ONLINEID + "= (SELECT MIN(" + ONLINEID + ") FROM " + DATABASE_TABLE + ")", null);
        }

        ContentValues initialValues = new ContentValues();
        initialValues.put(RecentlyPlayedDM.ARTIST, artist);
        initialValues.put(RecentlyPlayedDM.SONG, song);
        initialValues.put(RecentlyPlayedDM.STATION, station);
        initialValues.put(RecentlyPlayedDM.DATEMODIFIED, modifiedAt);
        initialValues.put(RecentlyPlayedDM.TIME, timeOfPlay);
        mDb.insert(RecentlyPlayedDM.DATABASE_TABLE, null, initialValues);
    }

    /**
     * Returns all recently played songs, newest first
     */
    public ArrayList<RecentlyPlayedItem> getRecentlyPlayedList() {
        ArrayList<RecentlyPlayedItem> recentlyPlayedList = new ArrayList<>();

        Cursor mCursor = mDb.query(DATABASE_TABLE, new String[]{ARTIST, SONG, STATION, DATEMODIFIED, TIME}, null, null, null, null, ONLINEID + " DESC");
        if (mCursor.moveToFirst()) {
            do {
                // Columns are selected as artist, song, station, date, time but passed as artist,
                // song, date, time, station, so index 2 goes last.
                recentlyPlayedList.add(new RecentlyPlayedItem(mCursor.getString(0), mCursor.getString(1), mCursor.getString(3), mCursor.getString(4), mCursor.getString(2)));
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        return recentlyPlayedList;
    }

    /**
     * Database Connection / Management Class
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // Opens the shared "appdb" file. This helper creates no tables, so RecentlyPlayed must
            // already exist.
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
