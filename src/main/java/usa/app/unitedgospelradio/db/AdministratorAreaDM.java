/*
 * Stores and reads rows of the AdministratorArea table in the shared appdb SQLite file. Its
 * columns hold ad identifiers and switches, push, weather and metadata keys, privacy policy text
 * and links, and developer credits. open must run before any other method, because it sets the
 * database handle they use, and close releases it. manageEntry writes a whole row keyed by online
 * id, and deleteEntry and getMobileExtraInfoId work by that id. getEntryDate reports the greatest
 * modification stamp. getInfo and getInterstitial each return a cursor over one row, with all
 * settings or only the ad-related ones.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class AdministratorAreaDM {

    /**
     * Column names used both to build rows in manageEntry and as query projections, so each must
     * match the table's actual column.
     */
    public static final String ONLINEID = "onlineid";
    public static final String MODIFIEDAT = "modifiedat";
    public static final String BANNER = "banner";
    public static final String INTERSTITIAL = "interstitial";
    public static final String PUSHAPPLICATIONID = "pushapplicationid";
    public static final String PUSHRESTAPIKEY = "pushrestapikey";
    public static final String METAALBUMLINK = "metaalbumlink";
    public static final String PROGRAMTIMEZONE = "programtimezone";
    public static final String DEVELOPEDBYLINK = "developedbylink";
    public static final String DEVELOPEDBYIMAGE = "developedbyimage";
    public static final String DEVELOPEDBYTEXT = "developedbytext";
    public static final String WEATHERAPIKEY = "weatherapikey";
    public static final String ENABLEBANNER = "enablebanner";
    public static final String ENABLEINTERSTITIAL = "enableinterstitial";
    public static final String ENABLEPUSHPLATFORM = "enablepushplatform";
    public static final String ACTIVEAPP = "activeapp";
    public static final String ACTIVEAPPDESCRIPTION = "activeappdescription";
    public static final String ACTIVEAPPADMOB = "activeappadmob";
    public static final String APIKEYLASTFM = "apikeylastfm";
    public static final String PRIVACYPOLICYTEXT = "privacypolicytext";
    public static final String PRIVACYPOLICYLINK = "privacypolicylink";
    public static final String PRIVACYPOLICYICON = "privacypolicyicon";
    public static final String RSSDESCRIPTION = "rssdescription";
    public static final String ENABLERECENTLYPLAYED = "enablerecentlyplayed";

    public static final String DATABASE_TABLE = "AdministratorArea";

    private final Context mCtx;

    //BD
    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    public AdministratorAreaDM(Context ctx)
    {
        this.mCtx = ctx;
    }

    /**
     * Opens the shared appdb file at DBAdapter.DATABASE_VERSION. Its onCreate and onUpgrade do
     * nothing, so the AdministratorArea table must already exist in that file for the queries here
     * to work.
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
    public AdministratorAreaDM open() throws SQLException
    {
        // Each call builds a new helper and writable handle. Every other method reads mDb, so open
        // must come first; it returns this for chaining.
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

    //Insert (action 0) or update (action 1) a mobileExtraInfo entry
    public void manageEntry(int action, String onlineid, String modifiedat, String banner, String interstitial, String pushapplicationid,
                             String pushrestapikey, String metaalbumlink, String programtimezone, String developedbylink, String developedbyimage,
                             String developedbytext, String weatherapikey, String enablebanner, String enableinterstitial, String enablepushplatform,
                            String activeapp, String activeappdescription, String activeappadmob, String apikeylastfm,
                            String privacypolicytext, String privacypolicylink, String privacypolicyicon,
                            String rssdescription, String enablerecentlyplayed)
    {

        // All 24 columns are written on every call, switches included, stored as the strings
        // passed in. An update therefore overwrites the whole row, and null arguments become NULL.
        ContentValues valores = new ContentValues();
        valores.put(ONLINEID, onlineid);
        valores.put(MODIFIEDAT, modifiedat);
        valores.put(BANNER, banner);
        valores.put(INTERSTITIAL, interstitial);
        valores.put(PUSHAPPLICATIONID, pushapplicationid);
        valores.put(PUSHRESTAPIKEY, pushrestapikey);
        valores.put(METAALBUMLINK, metaalbumlink);
        valores.put(PROGRAMTIMEZONE, programtimezone);
        valores.put(DEVELOPEDBYLINK, developedbylink);
        valores.put(DEVELOPEDBYIMAGE, developedbyimage);
        valores.put(DEVELOPEDBYTEXT, developedbytext);
        valores.put(WEATHERAPIKEY, weatherapikey);
        valores.put(ENABLEBANNER, enablebanner);
        valores.put(ENABLEINTERSTITIAL, enableinterstitial);
        valores.put(ENABLEPUSHPLATFORM, enablepushplatform);
        valores.put(ACTIVEAPP, activeapp);
        valores.put(ACTIVEAPPDESCRIPTION, activeappdescription);
        valores.put(ACTIVEAPPADMOB, activeappadmob);
        valores.put(APIKEYLASTFM, apikeylastfm);
        valores.put(PRIVACYPOLICYTEXT, privacypolicytext);
        valores.put(PRIVACYPOLICYLINK, privacypolicylink);
        valores.put(PRIVACYPOLICYICON, privacypolicyicon);
        valores.put(RSSDESCRIPTION, rssdescription);
        valores.put(ENABLERECENTLYPLAYED, enablerecentlyplayed);



        // Action 0 inserts and action 1 updates; any other value does nothing. Unlike AboutUs, the
        // update matches on online id alone.
        switch(action) {
            case 0:
                mDb.insert(DATABASE_TABLE, null, valores);
                break;
            case 1:
                mDb.update(DATABASE_TABLE, valores, ONLINEID + "= ?", new String[] { onlineid });
                break;
        }

    }

    //Delete mobileExtraInfo by ID
    public boolean deleteEntry(String id)
    {
        // Removes every row with that online id; returns true when at least one row was deleted.
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] { id }) > 0;
    }

    //Return last modification date
    public String getEntryDate() throws SQLException
    {

        // A distinct query over modifiedat, sorted descending with limit 1, gives the greatest
        // stored value. With an empty table no row is found and "0" is returned.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {MODIFIEDAT
                        }, null,
                        null, null, null, MODIFIEDAT+" DESC", "1");

        String result = "0";

        if(mCursor != null && mCursor.moveToFirst())
        {
            result = mCursor.getString(mCursor.getColumnIndex(MODIFIEDAT));
            mCursor.close();
        }



        return result ;

    }

    //Get all IDs
    public ArrayList<String> getMobileExtraInfoId()
    {
        ArrayList<String> result=new ArrayList<String>();


        // Distinct online ids in the table; an empty table gives an empty list.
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

    //Return first record
    public Cursor getInfo() throws SQLException
    {

        // Projects 22 setting columns in this order, so callers reading by index depend on it:
        // banner is index 0 and enablerecentlyplayed is index 21. No sort is given, so SQLite
        // decides which row is first.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {BANNER,
                        INTERSTITIAL, PUSHAPPLICATIONID, PUSHRESTAPIKEY, METAALBUMLINK, PROGRAMTIMEZONE, DEVELOPEDBYLINK,
                        DEVELOPEDBYIMAGE, DEVELOPEDBYTEXT, WEATHERAPIKEY, ENABLEBANNER, ENABLEINTERSTITIAL, ENABLEPUSHPLATFORM,
                        ACTIVEAPP, ACTIVEAPPDESCRIPTION, ACTIVEAPPADMOB, APIKEYLASTFM, PRIVACYPOLICYTEXT,
                        PRIVACYPOLICYLINK, PRIVACYPOLICYICON, RSSDESCRIPTION, ENABLERECENTLYPLAYED
                        }, null,
                        null, null, null, null, "1");


        // The cursor is moved to its first row before returning. If the table is empty, there is
        // no current row and callers should check getCount. The caller must close the cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }


        return mCursor;

    }


    //Return first record for banner and interstitial ads management
    public Cursor getInterstitial() throws SQLException
    {

        // Only the six ad-related columns, at indexes 0 to 5 from enableinterstitial to
        // enablebanner. The rows are sorted by modifiedat descending, so the row with the greatest
        // stamp is returned, not just any row.
        Cursor mCursor =

                mDb.query(true, DATABASE_TABLE, new String[] {ENABLEINTERSTITIAL, INTERSTITIAL, ACTIVEAPP, ACTIVEAPPDESCRIPTION, ACTIVEAPPADMOB, ENABLEBANNER
                        }, null,
                        null, null, null, MODIFIEDAT+" DESC", "1");


        // The cursor is positioned on its only row when one exists. The caller checks getCount for
        // an empty table and closes the cursor.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }

        return mCursor;

    }

}
