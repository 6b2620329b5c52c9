/*
 * Reads and writes the Universal table of the shared "appdb" database, one row per online id and
 * language code. open() must run before any other call, since it creates mDb, and close() releases
 * the helper and its connection. manageEntry inserts or updates a row, getEntryDate and
 * getUniversalIds report the highest modification value and the stored ids, and getInfo maps one
 * language's row onto a fixed set of keys with defaults.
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

/**
 * Simple Universal database access helper class. Keeps the universal home screen
 * details (link, contacts, related items and urls) per language
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class UniversalDM {

	public static final String DATABASE_TABLE = "Universal";

	public static final String MODIFIEDAT = "modifiedat";
	public static final String ONLINEID = "onlineid";
	public static final String URLOPENINAPP = "urlopeninapp";
	public static final String LOCATION = "location";
	public static final String PHONE = "phone";
	public static final String EMAIL = "email";
	public static final String URLICON = "urlicon";
	public static final String URLTITLE = "urltitle";
	public static final String URLLINK = "urllink";
	public static final String ENABLEURLS = "enableurls";
	public static final String ENABLEIMAGETITLES = "enableimagetitles";
	public static final String RELATED = "related";
	public static final String HORIZONTALURLS = "horizontal_urls";
	public static final String VERTICALURLS = "vertical_urls";
	public static final String LANGUAGECODE = "language_code";

	// Null until open(); every query and write goes through it.
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final Context mCtx;

	public UniversalDM(Context ctx) {
		mCtx = ctx;
	}

	// The writable connection also serves the read methods.
	public UniversalDM open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	// Opens "appdb" at DBAdapter.DATABASE_VERSION; with empty onCreate and onUpgrade it never
	// creates or alters the table, so the Universal table has to exist in the file before any
	// query.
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
     * Create a new entry or update the specified current one of the given language
     *
     * @param scenario 0:new, 1:update
     */
    public void manageEntry(int scenario, String onlineId, String modifiedAt, String languageCode,
            String title, String link, String openInApp, String location, String enableUrls,
            String enableImageTitles, String urlIcon, String phone, String email, String related,
            String horizontalUrls, String verticalUrls) {

        ContentValues entry = new ContentValues();
        entry.put(ONLINEID, onlineId);
        entry.put(MODIFIEDAT, modifiedAt);
        entry.put(LANGUAGECODE, languageCode);
        entry.put(URLTITLE, title);
        entry.put(URLLINK, link);
        entry.put(URLOPENINAPP, openInApp);
        entry.put(LOCATION, location);
        entry.put(ENABLEURLS, enableUrls);
        entry.put(ENABLEIMAGETITLES, enableImageTitles);
        entry.put(URLICON, urlIcon);
        entry.put(PHONE, phone);
        entry.put(EMAIL, email);
        entry.put(RELATED, related);
        entry.put(HORIZONTALURLS, horizontalUrls);
        entry.put(VERTICALURLS, verticalUrls);

        // Any scenario other than 0 or 1 writes nothing, and an update whose id and language match
        // no row changes nothing and adds nothing.
        if (scenario == 0) {

            // New Entry
            mDb.insert(DATABASE_TABLE, null, entry);
        } else if (scenario == 1) {

            // Update Entry
            mDb.update(DATABASE_TABLE, entry, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[] {onlineId, languageCode});
        }
    }

    public String getEntryDate() throws SQLException {

        String[] columns = new String[]{MODIFIEDAT};
        String date = "0";

        // Sorted on the modifiedat column, highest first, limited to one row; an empty table
        // returns "0".
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, null,
                null, null, null, MODIFIEDAT + " DESC", "1");

        if (cursor != null && cursor.moveToFirst()) {
            date = cursor.getString(cursor.getColumnIndex(MODIFIEDAT));
        }
        if (cursor != null)
            cursor.close();

        return date;
    }

    public ArrayList<String> getUniversalIds() {

        ArrayList<String> ids = new ArrayList<>();
        // Distinct ids in no set order; an empty table gives an empty list.
        Cursor cursor = mDb.query(true, DATABASE_TABLE, new String[] {ONLINEID}, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                ids.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ids;
    }

    /**
     * @return the universal details of the given language, with empty values when there are none
     */
    public HashMap<String, String> getInfo(String languageCode) {

        // keys[i] is filled from the i-th column below, so the two arrays must keep the same
        // order: "enablesocial" takes the enableurls column and "image" takes urlicon.
        String[] keys = {"link", "title", "openinapp", "location", "enablesocial", "enableimagetitles",
                "image", "phone", "email", "related", "horizontal_urls", "vertical_urls"};
        HashMap<String, String> map = new HashMap<>();
        for (String key : keys) {
            map.put(key, "");
        }
        // Defaults when no row matches: all empty except "enablesocial", which is "no".
        map.put("enablesocial", "no");

        Cursor cursor = mDb.query(DATABASE_TABLE,
                new String[] {URLLINK, URLTITLE, URLOPENINAPP, LOCATION, ENABLEURLS, ENABLEIMAGETITLES,
                        URLICON, PHONE, EMAIL, RELATED, HORIZONTALURLS, VERTICALURLS},
                LANGUAGECODE + "= ?", new String[] {String.valueOf(languageCode)}, null, null, null, "1");

        // Only the first matching row is read; a NULL column replaces its default with null.
        if (cursor.moveToFirst()) {
            for (int i = 0; i < keys.length; i++) {
                map.put(keys[i], cursor.getString(i));
            }
        }
        cursor.close();

        return map;
    }
}
