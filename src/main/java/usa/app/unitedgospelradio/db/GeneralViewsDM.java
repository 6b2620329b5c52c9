/*
 * Persists and reads general view entries in the GeneralViews table of the shared appdb file: rows
 * carrying text, image, form, event dates, contact data, location and related media. open() sets
 * mDb, which every other method needs. manageEntry writes one row per onlineid and language, and
 * deleteEntry removes an id in every language. The getEntryDate and getGeneralViewsIds methods
 * give the newest stamp and the stored ids. The getGvInfo, getInfo and getItemInfo methods select
 * the same 24 columns in the same order and hand each row positionally to the GeneralViewsItem
 * constructor, skipping rows whose title is null or empty.
 */
package usa.app.unitedgospelradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import usa.app.unitedgospelradio.GeneralViews.GeneralViewsItem;

public class GeneralViewsDM {

    public static final String DATABASE_TABLE = "GeneralViews";
    public static final String ONLINEID      = "onlineid";
    public static final String MODIFIEDAT      = "modifiedat";
    public static final String TITLE      = "title";
    public static final String SHORTDESCRIPTION      = "shortdescription";
    public static final String DESCRIPTION      = "description";
    public static final String IMAGE      = "image";
    public static final String FORM      = "form";
    public static final String EVENTS      = "events";
    public static final String EVENTSTART      = "eventstart";
    public static final String EVENTEND      = "eventend";
    public static final String PHONE      = "phone";
    public static final String EMAIL     = "email";
    public static final String LOCATION      = "location";
    public static final String RAWLOCATION     = "rawlocation";
    public static final String PHOTOGALLERY     = "photogallery";
    public static final String VIDEOGALLERY     = "videogallery";
    public static final String PRIORITY      = "priority";
    public static final String LANGUAGECODE    = "language_code";
    /**
     * This column is named category_id, unlike categoryid in the galleries table; it holds
     * comma-separated category ids matched by getGvInfo.
     */
    public static final String CATEGORYID    = "category_id";
    public static final String FORMTITLE     = "formtitle";
    public static final String PATH     = "path";
    public static final String RELATED     = "related";
    public static final String SLIDERURL     = "sliderurl";
    public static final String URLS     = "urls";
    public static final String AUTHORS     = "authors";
    public static final String LOCATIONNAME     = "location_name";

    private DatabaseHelper mDbHelper;
    private SQLiteDatabase mDb;

    private final Context mCtx;
    private String TAG = "App";

    public GeneralViewsDM(Context ctx) {
        this.mCtx = ctx;
    }

    /**
     * Call before anything else; mDb stays null until here and every method uses it.
     */
    public GeneralViewsDM open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closing the helper also closes mDb; later calls need a fresh open().
     */
    public void close() {
        mDbHelper.close();
    }

    /**
     * Parameter order differs from column order. location_name follows location here but is put
     * last, and URLs comes before sliderurl, so callers must pass values by this signature, not by
     * the table layout.
     */
    public void manageEntry(int opt, String onlineid, String modifiedat,
                            String title, String shortdescription, String description,
                            String image, String form, String events,
                            String eventstart, String eventend, String phone,
                            String email, String location, String location_name, String rawlocation, String photogallery,
                            String videogallery, String priority, String language_code, String category_id, String form_title, String path, String related, String URLs, String sliderurl, String authors) {
        // Every column is written, so an update replaces all fields, and a null argument stores
        // NULL.
        ContentValues initialValues = new ContentValues();
        initialValues.put(ONLINEID, onlineid);
        initialValues.put(MODIFIEDAT, modifiedat);
        initialValues.put(TITLE, title);
        initialValues.put(SHORTDESCRIPTION, shortdescription);
        initialValues.put(DESCRIPTION, description);
        initialValues.put(IMAGE, image);
        initialValues.put(FORM, form);
        initialValues.put(EVENTS, events);
        initialValues.put(EVENTSTART, eventstart);
        initialValues.put(EVENTEND, eventend);
        initialValues.put(PHONE, phone);
        initialValues.put(EMAIL, email);
        initialValues.put(LOCATION, location);
        initialValues.put(RAWLOCATION, rawlocation);
        initialValues.put(PHOTOGALLERY, photogallery);
        initialValues.put(VIDEOGALLERY, videogallery);
        initialValues.put(PRIORITY, priority);
        initialValues.put(LANGUAGECODE, language_code);
        initialValues.put(CATEGORYID, category_id);
        initialValues.put(FORMTITLE, form_title);
        initialValues.put(PATH, path);
        initialValues.put(RELATED, related);
        initialValues.put(SLIDERURL, sliderurl);
        initialValues.put(URLS, URLs);
        initialValues.put(AUTHORS, authors);
        initialValues.put(LOCATIONNAME, location_name);


        // opt 0 inserts; opt 1 updates the row where onlineid and language_code both match; other
        // values change nothing.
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
     * Matches onlineid only, so the entry goes in every language; returns true when any row was
     * deleted.
     */
    public boolean deleteEntry(String onlineid) {
        return mDb.delete(DATABASE_TABLE, ONLINEID + "= ?", new String[] { String.valueOf(onlineid) }) > 0;
    }


    /**
     * Returns the highest modifiedat, or "0" when the table is empty.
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

    public ArrayList<String> getGeneralViewsIds() {

        ArrayList<String> dev_ids = new ArrayList<>();
        // DISTINCT, so an onlineid stored in several languages is listed once.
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
     * Lists entries of one language tagged with category catid. A non-empty type also requires the
     * events column to contain it, and results then sort by priority alone; without a type they
     * sort by priority and then newest modifiedat.
     */
    public ArrayList<GeneralViewsItem> getGvInfo(String languagecode, String catid, String type) {

        Cursor cursor;
        ArrayList<GeneralViewsItem> mylist = new ArrayList<>();
        // Padding category_id with commas lets %,5,% find 5 in 2,5,9 or in a lone 5, but not in 15
        // or 52. The type pattern %type% has no such padding, so type ab also matches events abc.
        if(type != null && type.length()>0) {
            // The 24 columns must stay in this order in all three queries, since the loops read
            // them by index into the constructor; CATEGORYID sits at index 19 and LOCATIONNAME at
            // 23.
            cursor = mDb.query(DATABASE_TABLE, new String[]{ONLINEID, MODIFIEDAT, TITLE, SHORTDESCRIPTION, DESCRIPTION,
                            IMAGE, FORM, EVENTS, EVENTSTART, EVENTEND, PHONE, EMAIL, LOCATION, RAWLOCATION, PHOTOGALLERY,
                            VIDEOGALLERY, FORMTITLE, PATH, RELATED, CATEGORYID, SLIDERURL, URLS, AUTHORS, LOCATIONNAME},

                    LANGUAGECODE + "= ? AND (',' || " + CATEGORYID + " || ',') LIKE ? AND " + EVENTS + " LIKE ?",
                    new String[]{String.valueOf(languagecode), "%," + catid + ",%", "%" + type + "%"}, null, null, PRIORITY + " DESC");
        }
        else{
            cursor = mDb.query(DATABASE_TABLE, new String[]{ONLINEID, MODIFIEDAT, TITLE, SHORTDESCRIPTION, DESCRIPTION,
                            IMAGE, FORM, EVENTS, EVENTSTART, EVENTEND, PHONE, EMAIL, LOCATION, RAWLOCATION, PHOTOGALLERY,
                            VIDEOGALLERY, FORMTITLE, PATH, RELATED, CATEGORYID, SLIDERURL, URLS, AUTHORS, LOCATIONNAME},
                    LANGUAGECODE + "= ? AND (',' || " + CATEGORYID + " || ',') LIKE ?",
                    new String[]{String.valueOf(languagecode), "%," + catid + ",%"}, null, null, PRIORITY + " DESC, " + MODIFIEDAT + " DESC");
        }

        if (cursor.moveToFirst()) {
            do {
                // Rows with a null or empty title are dropped, so the list can be shorter than the
                // cursor.
                String title  = cursor.getString(2);
                if(title!=null && title.length()>0) {
                    // Columns are passed in projection order, index 0 onlineid through index 23
                    // location_name, so the constructor must take them in that sequence.
                    mylist.add(new GeneralViewsItem(cursor.getString(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12),
                            cursor.getString(13), cursor.getString(14),
                            cursor.getString(15), cursor.getString(16),
                            cursor.getString(17), cursor.getString(18),
                            cursor.getString(19), cursor.getString(20),
                            cursor.getString(21), cursor.getString(22),
                            cursor.getString(23)
                    ));
                }
            } while (cursor.moveToNext());
        }

        cursor.close();

        return mylist;
    }

    /**
     * All entries of one language regardless of category, highest priority first and newest
     * modifiedat next, with the same title filter as getGvInfo.
     */
    public ArrayList<GeneralViewsItem> getInfo(String languagecode) {

        Cursor cursor;
        ArrayList<GeneralViewsItem> mylist = new ArrayList<>();
        cursor = mDb.query(DATABASE_TABLE, new String[]{ONLINEID, MODIFIEDAT, TITLE, SHORTDESCRIPTION, DESCRIPTION,
                        IMAGE, FORM, EVENTS, EVENTSTART, EVENTEND, PHONE, EMAIL, LOCATION, RAWLOCATION, PHOTOGALLERY,
                        VIDEOGALLERY, FORMTITLE, PATH, RELATED, CATEGORYID, SLIDERURL, URLS, AUTHORS, LOCATIONNAME},
                LANGUAGECODE + "= ?", new String[]{String.valueOf(languagecode)}, null, null, PRIORITY + " DESC, " + MODIFIEDAT + " DESC");



        if (cursor.moveToFirst()) {
            do {
                String title  = cursor.getString(2);
                if(title!=null && title.length()>0) {
                    mylist.add(new GeneralViewsItem(cursor.getString(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12),
                            cursor.getString(13), cursor.getString(14),
                            cursor.getString(15), cursor.getString(16),
                            cursor.getString(17), cursor.getString(18),
                            cursor.getString(19), cursor.getString(20),
                            cursor.getString(21), cursor.getString(22),
                            cursor.getString(23)
                    ));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return mylist;
    }


    /**
     * Looks up one entry by language and onlineid and never returns null. When no row matches, or
     * the matching row's title is null or empty, it returns an item built from 24 empty strings.
     * If several rows match, the last one with a title wins.
     */
    public GeneralViewsItem getItemInfo(String languagecode, String onlineid){
        Cursor cursor;
        // Placeholder returned when nothing usable is found; every field, title included, is the
        // empty string.
        GeneralViewsItem myitem = new GeneralViewsItem("","", "",
                "","","", "",
                "","","", "",
                "","","", "",
                "","","", "",
                "","","", "",
                "");


        // No sort order is given, so when several rows match, SQLite decides which one comes last
        // and is returned.
        cursor = mDb.query(DATABASE_TABLE, new String[]{
                        ONLINEID, MODIFIEDAT, TITLE, SHORTDESCRIPTION, DESCRIPTION,
                        IMAGE, FORM, EVENTS, EVENTSTART, EVENTEND,
                        PHONE, EMAIL, LOCATION, RAWLOCATION, PHOTOGALLERY,
                        VIDEOGALLERY, FORMTITLE, PATH, RELATED, CATEGORYID,
                        SLIDERURL, URLS, AUTHORS, LOCATIONNAME},
                LANGUAGECODE + "= ? AND " + ONLINEID + " = ?",
                new String[]{String.valueOf(languagecode), String.valueOf(onlineid)}, null, null, null);


        if (cursor.moveToFirst()) {
            do {
                String title  = cursor.getString(2);
                if(title!=null && title.length()>0) {
                    myitem = new GeneralViewsItem(cursor.getString(0),
                            cursor.getString(1), cursor.getString(2),
                            cursor.getString(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6),
                            cursor.getString(7), cursor.getString(8),
                            cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12),
                            cursor.getString(13), cursor.getString(14),
                            cursor.getString(15), cursor.getString(16),
                            cursor.getString(17), cursor.getString(18),
                            cursor.getString(19), cursor.getString(20),
                            cursor.getString(21), cursor.getString(22),
                            cursor.getString(23)
                    );
                }
            } while (cursor.moveToNext());
        }
        cursor.close();


        return myitem;
    }

    /**
     * Shares the appdb file and DBAdapter.DATABASE_VERSION with the other data managers; its empty
     * onCreate and onUpgrade create and change no tables, so GeneralViews must already exist.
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
