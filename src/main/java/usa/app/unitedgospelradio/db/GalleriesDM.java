/*
 * Stores and reads gallery items in the Galleries table of the shared appdb file, keyed by
 * onlineid plus language_code. After open() sets mDb, manageEntry inserts or updates a row and
 * deleteEntry drops an id in every language. The getEntryDate and getGalleriesIds methods give the
 * newest modifiedat and the distinct ids. The getGalleriesInfo method lists one language's items
 * as string maps, with the image value prefixed by the app domain.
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

public class GalleriesDM {

    public static final String DATABASE_TABLE = "Galleries";
    public static final String ONLINEID      = "onlineid";
    public static final String MODIFIEDAT      = "modifiedat";
    public static final String TITLE      = "title";
    public static final String SHORTDESCRIPTION      = "shortdescription";
    public static final String CONTENT      = "content";
    public static final String IMAGE      = "image";
    public static final String TYPE      = "type";
    public static final String LANGUAGECODE    = "language_code";
    public static final String PRIORITY    = "priority";
    /**
     * Holds a comma-separated list of category onlineids; GalleriesCategoriesDM.getInfo matches
     * single ids inside it.
     */
    public static final String CATEGORYID    = "categoryid";


    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;

    public GalleriesDM(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Must be called before any query or write, because mDb is null until then.
     */
    public GalleriesDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }


    /**
     * opt 0 inserts, opt 1 updates the row matching both onlineid and language_code, and any other
     * value writes nothing.
     */
    public void manageEntry(int opt, String onlineid, String modifiedat,
                            String title, String content, String type,
                            String language_code, String categoryid, String priority,
                            String image, String shortdescription) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(ONLINEID, onlineid);
        initialValues.put(MODIFIEDAT, modifiedat);
        initialValues.put(TITLE, title);
        initialValues.put(CONTENT, content);
        initialValues.put(TYPE, type);
        initialValues.put(LANGUAGECODE, language_code);
        initialValues.put(CATEGORYID, categoryid);
        initialValues.put(PRIORITY, priority);
        initialValues.put(IMAGE, image);
        initialValues.put(SHORTDESCRIPTION, shortdescription);

        if (opt == 0) {
            mDb.insert(DATABASE_TABLE, null, initialValues);
        } else if (opt==1) {
            mDb.update(
                    DATABASE_TABLE,
                    initialValues,
                    ONLINEID + "= ? AND " + LANGUAGECODE + "= ?",
                    new String[] { onlineid, language_code });
        }
    }

    /**
     * Deletes the id in all languages at once; returns true when any row was removed.
     */
    public boolean deleteEntry(String onlineid) {
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] { String.valueOf(onlineid) }) > 0;
    }


    /**
     * Newest modifiedat in the table, or "0" when it has no rows.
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

    public ArrayList<String> getGalleriesIds() {

        ArrayList<String> dev_ids = new ArrayList<>();
        // DISTINCT collapses an id repeated across languages into one entry.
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
     * Items of one language ordered by priority, highest first, with ties broken by newest
     * modifiedat. Map keys differ from column names: categoryid becomes catid and onlineid becomes
     * online_id.
     */
    public ArrayList<HashMap<String, String>> getGalleriesInfo(String languagecode) {

        Cursor cursor;
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();


        cursor = mDb.query(DATABASE_TABLE, new String[] { TITLE, CONTENT, TYPE, CATEGORYID, ONLINEID,IMAGE,SHORTDESCRIPTION}, LANGUAGECODE + "= ?", new String[] { String.valueOf(languagecode) }, null, null, PRIORITY+" DESC, " + MODIFIEDAT + " DESC");



        if (cursor.moveToFirst()) {
            do {
                HashMap<String, String> map = new HashMap<>();
                map.put("title", cursor.getString(0));
                map.put("content", cursor.getString(1));
                map.put("type", cursor.getString(2));
                map.put("catid", cursor.getString(3));
                map.put("online_id", cursor.getString(4));
                // The stored image is joined to AppService.getAppDomain() by plain string
                // concatenation, so any separator between them must already be in one of the two
                // strings.
                map.put("image", AppService.getAppDomain()+cursor.getString(5));
                map.put("shortdescription", cursor.getString(6));

                mylist.add(map);
            } while (cursor.moveToNext());
        }



        cursor.close();

        return mylist;
    }


    /**
     * Opens the same appdb file as the other helpers at DBAdapter.DATABASE_VERSION; its empty
     * onCreate and onUpgrade create no tables.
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
