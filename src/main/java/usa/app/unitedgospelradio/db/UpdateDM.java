/*
 * Stores the details of the last update check as a single row of UpdateTable in the shared "appdb"
 * database. open() must run before the other calls; createEntry replaces the row, and getUpdateId
 * and getApplicationType read it back with fallbacks when the table is empty.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

/**
 * Simple Update database access helper class. Keeps the update id, the application
 * type, plan and languages of the last update check
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class UpdateDM {

	public static final String DATABASE_TABLE = "UpdateTable";

	public static final String UPDATEID = "updateid";
	public static final String APPLICATIONTYPE = "applicationtype";
	public static final String APPLICATIONPLAN = "applicationplan";
	public static final String LANGUAGES = "languages";

	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	public UpdateDM(Context ctx) {
		mCtx = ctx;
	}

	public UpdateDM open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	// Neither creates nor upgrades anything, so UpdateTable, with the id column the reads order
	// by, must already exist.
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "appdb", null, DBAdapter.DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
		}
	}

    /**
     * Replace the stored update details with the ones of the last update check
     */
    public long createEntry(String updateId, String applicationType, String applicationPlan, String languages) {

        ContentValues entry = new ContentValues();
        entry.put(UPDATEID, updateId);
        entry.put(APPLICATIONTYPE, applicationType);
        entry.put(APPLICATIONPLAN, applicationPlan);
        entry.put(LANGUAGES, languages);

        // Deleting first keeps at most one row; delete and insert are separate statements, so if
        // the insert fails the table is left empty and getUpdateId falls back to "0". Returns the
        // new row id, or -1 when the insert fails.
        mDb.delete(DATABASE_TABLE, null, null);
        return mDb.insert(DATABASE_TABLE, null, entry);
    }

    /**
     * @return the stored update id, "0" when nothing is stored
     */
    public String getUpdateId() throws SQLException {

        String updateId = "0";
        // Newest row by id; with the single row createEntry keeps, this is that row.
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {UPDATEID}, null, null, null, null, "id DESC", "1");

        if (cursor.moveToFirst()) {
            updateId = cursor.getString(0);
        }
        cursor.close();

        return updateId;
    }

    /**
     * @return the application "type" and "plan", empty when nothing is stored
     */
    public HashMap<String, String> getApplicationType() {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "");
        map.put("plan", "");
        Cursor cursor = mDb.query(DATABASE_TABLE, new String[] {APPLICATIONTYPE, APPLICATIONPLAN}, null, null, null, null, "id DESC", "1");

        if (cursor.moveToFirst()) {
            // Values are read by position, type then plan, matching the column array; a NULL
            // column yields null rather than the empty default.
            map.put("type", cursor.getString(0));
            map.put("plan", cursor.getString(1));
        }
        cursor.close();

        return map;
    }
}
