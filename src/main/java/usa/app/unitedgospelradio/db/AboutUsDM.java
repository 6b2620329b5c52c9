/*
 * Reads and writes rows of the AboutUs table in the shared appdb SQLite file; updates are keyed by
 * online id together with language code. open must run before any other method, because it sets
 * the database handle they all use, and close releases it. manageEntry writes a whole row, and
 * deleteEntry and getAboutUsId work by online id alone. getEntryDate reports the greatest
 * modification stamp, and getInfo returns the display columns of one row, optionally for one
 * language.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AboutUsDM {

    /**
     * Column names used both to build rows in manageEntry and as query projections, so each must
     * match the table's actual column.
     */
    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String LANGUAGECODE = "languagecode";
    public static final String PHONE = "phone";
    public static final String EMAIL = "email";
    public static final String URLS = "urls";
    public static final String LOCATION = "location";
    public static final String LOCATIONRAW = "locationraw";
    public static final String IMAGE = "image";
    public static final String PHOTOGALLERY = "photogallery";
    public static final String VIDEOGALLERY = "videogallery";
    public static final String TITLE = "title";
    public static final String SHORTDESCRIPTION = "shortdescription";
    public static final String DESCRIPTION = "description";
    public static final String LOCATIONNAME = "location_name";

    private String TAG="App";

    public static final String DATABASE_TABLE = "AboutUs";

    private final Context mCtx;

    //BD
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public AboutUsDM(Context ctx)
    {
        this.mCtx = ctx;
    }

    /**
     * Opens the shared appdb file at DBAdapter.DATABASE_VERSION. Its onCreate and onUpgrade do
     * nothing, so the AboutUs table must already exist in that file for the queries here to work.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context)
        {
            super(context, "appdb", null, DBAdapter.DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {

        }
    }

    //Open data base
    public AboutUsDM open() throws SQLException
    {
        // Each call builds a new helper and writable handle. Every other method reads mDb, so open
        // must come first; it returns this so calls can be chained.
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    //Close data base
    public void close()
    {
        // Closes the helper and the database it opened; mDb must not be used afterwards until open
        // is called again.
        mDbHelper.close();
    }

    //Insert (action 0) or update (action 1) an aboutus entry
    public void manageEntry(int action, String onlineid, String modifiedat, String languagecode, String phone, String email, String urls, String location, String locationname,
                             String image, String photogallery, String videogallery, String locationraw, String title,
                             String shortdescription, String description)
    {

        // All fifteen columns are written on every call, so an update overwrites the whole row,
        // and null arguments are stored as NULL.
        ContentValues valores = new ContentValues();
        valores.put(ONLINEID, onlineid);
        valores.put(MODIFIEDAT, modifiedat);
        valores.put(LANGUAGECODE, languagecode);
        valores.put(PHONE, phone);
        valores.put(EMAIL, email);
        valores.put(URLS, urls);
        valores.put(LOCATION, location);
        valores.put(IMAGE, image);
        valores.put(PHOTOGALLERY, photogallery);
        valores.put(VIDEOGALLERY, videogallery);
        valores.put(LOCATIONRAW, locationraw);
        valores.put(TITLE, title);
        valores.put(SHORTDESCRIPTION, shortdescription);
        valores.put(DESCRIPTION, description);
        valores.put(LOCATIONNAME, locationname);

        // Action 0 inserts and action 1 updates; any other value does nothing. The update matches
        // both online id and language code, so one id can hold a row per language and only the
        // matching language changes.
        switch(action) {
            case 0:
                mDb.insert(DATABASE_TABLE, null, valores);
                break;
            case 1:
                mDb.update(DATABASE_TABLE, valores, ONLINEID + "= ? AND " + LANGUAGECODE + "= ?", new String[] { onlineid, languagecode });
                break;
        }

    }

    //Delete aboutus by ID
    public boolean deleteEntry(String id)
    {
        // Matches on online id alone, so every language row with that id is removed. Returns true
        // when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] { id }) > 0;
    }

    //Return latest modification date
    public String getEntryDate() throws SQLException
    {

        // A distinct query over modifiedat, sorted descending with limit 1, yields the greatest
        // stored value. With an empty table the cursor has no row and "0" is returned.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {MODIFIEDAT
                        }, null,
                        null, null, null, MODIFIEDAT+" DESC", "1");

        String result = "0";

        if(mCursor != null && mCursor.moveToFirst())
        {
            result = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
        }
        if(mCursor != null)
            mCursor.close();



        return result ;

    }

    //Get all IDs
    public ArrayList<String> getAboutUsId()
    {
        ArrayList<String> result=new ArrayList<String>();


        // Distinct online ids, so an id stored in several languages appears once; an empty table
        // gives an empty list.
        Cursor myCursor=mDb.query(true, DATABASE_TABLE, new String[] {
                ONLINEID
                }, null,
                null, null, null, null, null);

        if (myCursor.moveToFirst())
        {
            do {
                result.add(myCursor.getString(0));
            } while (myCursor.moveToNext());
        }

        myCursor.close();

        return result;
    }

    //Get first record, filtered by language code when one is given
    public Cursor getInfo(String languagecode) throws SQLException
    {

        Cursor mCursor;
        // With a language code, the first row in that language is returned; with null or "", the
        // first row of any language. Neither query is ordered, so SQLite decides which row comes
        // first.
        if (languagecode!=null && languagecode.length()>0) {

            mCursor =

                    mDb.query(true, DATABASE_TABLE, new String[]{PHONE, EMAIL,
                                    URLS, LOCATION, IMAGE, PHOTOGALLERY, VIDEOGALLERY, LOCATIONRAW,
                                    TITLE, SHORTDESCRIPTION, DESCRIPTION, LOCATIONNAME}, LANGUAGECODE+
                                    "= ?", new String[] { languagecode },
                            null, null, null, "1");
        }
        else {
            mCursor =

                    mDb.query(true, DATABASE_TABLE, new String[] {PHONE, EMAIL,
                                    URLS, LOCATION, IMAGE, PHOTOGALLERY, VIDEOGALLERY, LOCATIONRAW,
                                    TITLE, SHORTDESCRIPTION, DESCRIPTION, LOCATIONNAME
                            }, null,
                            null, null, null, null, "1");
        }





        // The cursor is moved to its first row before returning. If nothing matched, it has no
        // current row, so callers should check getCount before reading. The caller owns the cursor
        // and must close it.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;

    }

}
