/*
 * Holds chart entries in the Charts table of the shared "appdb" database and turns them into
 * ChartsItem objects. Each entry carries an artist, a song, a video link, a priority and a
 * comma-separated station list. Call open() before anything else and close() afterwards, since all
 * methods share the handle it opens. Rows are written one at a time through manageEntry and
 * removed with deleteEntry. getChartsInfo reads them back by descending priority, either for one
 * station or for all.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import usa.app.unitedgospelradio.Stations.Charts.ChartsItem;

public class ChartsDM {

    public static final String ONLINEID = "onlineid";
    public static final String ARTIST = "artist";
    public static final String SONG = "song";
    public static final String VIDEOLINK = "videolink";
    public static final String STATIONS = "stations";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String PRIORITY = "priority";
    public static final String DATABASE_TABLE = "Charts";
    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Null until open() is called.
     */
    private SQLiteDatabase mDb;

    public ChartsDM(Context ctx) {
        this.mCtx = ctx;
    }

    public ChartsDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    /**
     * entry 0 inserts a row, 1 updates the row with this onlineid, and other values write nothing.
     */
    public void manageEntry(int entry, String onlineid, String modifiedat,
                            String priority, String artist, String song,
                            String videolink, String stations) {

        ContentValues update_values = new ContentValues();
        update_values.put(ONLINEID, onlineid);
        update_values.put(MODIFIEDAT, modifiedat);
        update_values.put(ARTIST, artist);
        update_values.put(SONG, song);
        update_values.put(PRIORITY, priority);
        update_values.put(VIDEOLINK, videolink);
        update_values.put(STATIONS, stations);

        if (entry == 0) {
            mDb.insert(DATABASE_TABLE, null, update_values);
        } else if (entry == 1) {
            mDb.update(DATABASE_TABLE, update_values, ONLINEID + "= ? ", new String[]{onlineid});
        }
    }

    // Delete entry
    public boolean deleteEntry(String id) {
        String where = ONLINEID + "=?";
        // Returns true when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, where, new String[]{String.valueOf(id)}) > 0;
    }

    // Latest modification date, or "0" if there is none
    public String getEntryDate() throws SQLException {

        String[] columns = new String[]{MODIFIEDAT};
        String date = "0";

        // Reads only the top modifiedat in descending order. "0" stays when the table is empty.
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, null,
                null, null, null, MODIFIEDAT + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex(MODIFIEDAT));
            cursor.close();
        }

        return date;
    }

    // Get charts ids
    public ArrayList<String> getChartsIds() {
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

    // get charts info
    public ArrayList<ChartsItem> getChartsInfo(String stationId, String type) {

        ArrayList<ChartsItem> chArrayList = new ArrayList<ChartsItem>();
        Cursor cursor = null;

        // Only the type "Network" filters by station. A null or any other type returns every
        // chart.
        if (type != null && type.equals("Network")) {
            // Wrapping the station list in commas requires a whole id. For example, ",5," finds
            // station 5 in "2,5,9" but not in "15".
            String whereClause = "(',' || stations || ',') LIKE ?";
            String[] columns = new String[]{SONG, ARTIST, VIDEOLINK};
            String sortOrder = PRIORITY + " DESC";
            // Because distinct is true, rows repeating the same song, artist and video link
            // collapse into one.
            cursor = mDb.query(true, DATABASE_TABLE, columns, whereClause,
                    new String[]{"%," + stationId + ",%"}, null, null, sortOrder, null);
        } else {
            String[] columns = new String[]{SONG, ARTIST, VIDEOLINK};
            String sortOrder = PRIORITY + " DESC";
            cursor = mDb.query(true, DATABASE_TABLE, columns, null, null,
                    null, null, sortOrder, null);
        }

        if (cursor.moveToFirst()) {
            do {
                // ChartsItem receives the artist (index 1) first, then the song (index 0), then
                // the video link (index 2).
                chArrayList.add(new ChartsItem(cursor.getString(1), cursor
                        .getString(0), cursor.getString(2)));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return chArrayList;
    }

    /**
     * Opens the shared appdb file at DBAdapter's version. It never creates or alters tables.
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
