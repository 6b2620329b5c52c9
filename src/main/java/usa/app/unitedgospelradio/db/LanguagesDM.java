/*
 * Stores one row per language in the Languages table of the shared "appdb" SQLite database, each
 * holding a code, a title and a set of interface label strings, one per column named by the
 * constants below. Construct it with a Context and call open() before any other method, because
 * every query goes through the mDb handle that open() assigns, then call close() when finished.
 * manageEntry writes a row, either inserting or updating it. getEntryDate and getLanguagesIds
 * report the newest modification value and the stored online ids. getInfo, getUpdateTitle,
 * getLanguages and getLanguageCodes read the stored labels back out.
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

public class LanguagesDM {

	/**
	 * Each constant below is a column name used verbatim in the SQL of manageEntry and the read
	 * methods, so renaming one changes both the writes and the reads, and the column must already
	 * exist under the new name.
	 */
	public static final String DATABASE_TABLE = "Languages";
	public static final String LANGUAGECODE = "language_code";
	public static final String LANGUAGETITLE = "languagetitle";
	public static final String ONLINEID = "onlineid";
	public static final String MODIFIEDAT = "modifiedat";
	public static final String HOME = "home";
	public static final String BROWSE = "browse";
	public static final String NEWS = "news";
	public static final String MESSAGES = "messages";
	public static final String PLAYER = "player";
	public static final String CHARTS = "charts";
	public static final String TOPRATED = "toprated";
	public static final String PROGRAM = "program";
	public static final String PRODUCERS = "producers";
	public static final String PHOTOGALLERY = "photogallery";
	public static final String NOWONAIR = "nowonair";
	public static final String UPDATING = "updating";
	public static final String NOINTERNET = "nointernet";
	public static final String NOITEMS = "noitems";
	public static final String GPSDISABLED = "gpsdisabled";
	public static final String NOGPS = "nogps";
	public static final String NOVOTE = "novote";
	public static final String BYRATE = "byrate";
	public static final String BYVOTES = "byvotes";
	public static final String SHARINGINFO = "sharinginfo";
	public static final String SET = "setbtn";
	public static final String FUTUREDATE = "futuredate";
	public static final String WAKEUPNOTIFICATION = "wakeupnotification";
	public static final String SLEEPTIMER = "sleeptimer";
	public static final String REPLY = "reply";
	public static final String LEAVEACOMMENT= "leaveacomment";
	public static final String COMMENTSINFO = "commentsinfo";
	public static final String NAME = "name";
	public static final String EMAIL = "email";
	public static final String SUBMIT = "submit";
	public static final String RECORDINFO = "recordinfo";
	public static final String REC = "rec";
	public static final String PLAY = "play";
	public static final String MAXTEMP = "maxtemp";
	public static final String MINTEMP = "mintemp";
	public static final String HUMIDITY = "humidity";
	public static final String WINDSPEED = "windspeed";
	public static final String LANGUAGES = "languages";
	public static final String AUTHORS = "authors";
	public static final String RELATED = "related"; 
	
	private Context mCtx = null;
	/**
	 * Null until open() runs; each read or write method dereferences it, so calling any of them
	 * before open() fails with a NullPointerException.
	 */
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	
	public LanguagesDM(Context ctx){
		this.mCtx = ctx;
	}
	
	/**
	 * Creates a fresh helper and asks it for a writable database; SQLiteOpenHelper reports an open
	 * failure as an SQLiteException, which is a subclass of SQLException.
	 */
	public LanguagesDM open() throws SQLException{
	    mDbHelper = new DatabaseHelper(mCtx);
	    mDb = mDbHelper.getWritableDatabase();
	    return this;
	}

	/**
	 * Closing the helper also closes the database it handed out, so mDb must not be used
	 * afterwards until open() is called again.
	 */
	public void close() {
	    mDbHelper.close();
	}

	/**
	 * Status 0 inserts a new row and status 1 updates an existing one; any other status builds the
	 * values and writes nothing. The update also writes every column, so a null argument stores
	 * NULL in that column rather than leaving the old text in place.
	 */
	public void manageEntry(int status,String onlineid,String modifiedat,String code,String title,String home, String browsebtn, String news, 
			String messages,String player,String chartsbtn, String topratedbtn, String program, String producersbtn, String photogallerybtn, String nowonair, 
			String updating, String nointernet, String noitems, String gpsdisabled, String nogps, String novote, String byrate, String byvotes,
			String sharinginfo, String set, String futuredate, String wakeupnotification, String sleeptimer,
			String reply,String leaveacomment, String commentsinfo, String name, String email, String submit, 
			String recordinfo, String rec, String play, String maxtemp, String mintemp, String humidity, String windspeed, String languages, String authors, String related){
		
		ContentValues values = new ContentValues();
		  values.put(LanguagesDM.ONLINEID, onlineid);
		  values.put(LanguagesDM.MODIFIEDAT, modifiedat);
		  values.put(LanguagesDM.LANGUAGECODE, code);
		  values.put(LanguagesDM.LANGUAGETITLE, title);
		  values.put(LanguagesDM.HOME, home);
		  values.put(LanguagesDM.BROWSE, browsebtn);
		  values.put(LanguagesDM.NEWS, news);
		  values.put(LanguagesDM.MESSAGES, messages);
		  values.put(LanguagesDM.PLAYER, player);
		  values.put(LanguagesDM.CHARTS, chartsbtn);
		  values.put(LanguagesDM.TOPRATED, topratedbtn);
		  values.put(LanguagesDM.PROGRAM, program);
		  values.put(LanguagesDM.PRODUCERS, producersbtn);
		  values.put(LanguagesDM.PHOTOGALLERY, photogallerybtn);
		  values.put(LanguagesDM.NOWONAIR, nowonair);
		  values.put(LanguagesDM.UPDATING, updating);
		  values.put(LanguagesDM.NOINTERNET, nointernet);
		  values.put(LanguagesDM.NOITEMS, noitems);
		  values.put(LanguagesDM.GPSDISABLED, gpsdisabled);
		  values.put(LanguagesDM.NOGPS, nogps);
		  values.put(LanguagesDM.NOVOTE, novote);
		  values.put(LanguagesDM.BYRATE, byrate);
		  values.put(LanguagesDM.BYVOTES, byvotes);
		  values.put(LanguagesDM.SHARINGINFO, sharinginfo);
		  values.put(LanguagesDM.SET, set);
		  values.put(LanguagesDM.FUTUREDATE, futuredate);
		  values.put(LanguagesDM.WAKEUPNOTIFICATION, wakeupnotification);
		  values.put(LanguagesDM.REPLY, reply);
		  values.put(LanguagesDM.LEAVEACOMMENT, leaveacomment);
		  values.put(LanguagesDM.COMMENTSINFO, commentsinfo);
		  values.put(LanguagesDM.NAME, name);
		  values.put(LanguagesDM.EMAIL, email);
		  values.put(LanguagesDM.SUBMIT, submit);
		  values.put(LanguagesDM.RECORDINFO, recordinfo);
		  values.put(LanguagesDM.REC, rec);
		  values.put(LanguagesDM.PLAY, play);
		  values.put(LanguagesDM.MAXTEMP, maxtemp);
		  values.put(LanguagesDM.MINTEMP, mintemp);
		  values.put(LanguagesDM.HUMIDITY, humidity);
		  values.put(LanguagesDM.WINDSPEED, windspeed);
		  values.put(LanguagesDM.SLEEPTIMER, sleeptimer);
		  values.put(LanguagesDM.LANGUAGES, languages);
		  values.put(LanguagesDM.AUTHORS, authors);
		  values.put(LanguagesDM.RELATED, related);
		  
		  if(status == 0)
		  {
			  mDb.insert(DATABASE_TABLE, null, values);
		  }
		  else if(status == 1)
		  {
			  // The update matches on onlineid and language code together, so the same onlineid
			  // stored under two codes is changed only for the code passed in; if nothing matches,
			  // no row is written and no insert happens instead.
			  mDb.update(DATABASE_TABLE, values, LanguagesDM.ONLINEID + "= ? AND " + LanguagesDM.LANGUAGECODE + "= ?", new String[] {onlineid,code});
		  }
	}
	
	/**
	 * Returns one map per row with the keys "code" and "title". There is no ORDER BY, so list
	 * order is whatever SQLite returns, and an empty table yields an empty list.
	 */
	public ArrayList<HashMap<String,String>> getLanguages() {
		ArrayList<HashMap<String,String>> array = new ArrayList<HashMap<String,String>>();
		Cursor mCursor = mDb.query(LanguagesDM.DATABASE_TABLE,new String[] {LanguagesDM.LANGUAGECODE,LanguagesDM.LANGUAGETITLE},
				null, null, null, 
				null, null);
		
		// moveToFirst returns false on an empty result, which skips the do-while loop; without
		// this guard, getString would be called on a cursor with no current row.
		if (mCursor.moveToFirst()) {
			do{ 
				HashMap<String,String> array_data = new HashMap<String,String>();
				array_data.put("code", mCursor.getString(0));
				array_data.put("title", mCursor.getString(1));
				array.add(array_data);
			}while(mCursor.moveToNext());
		}
		
		mCursor.close();
		return array;
	}
	
	/**
	 * The query is not distinct, so two rows that share a code put that code in the list twice.
	 */
	public ArrayList<String> getLanguageCodes() {
		ArrayList<String> array = new ArrayList<String>();
		Cursor mCursor = mDb.query(LanguagesDM.DATABASE_TABLE,new String[] {LanguagesDM.LANGUAGECODE},
				null, null, null, 
				null, null);
		
		if (mCursor.moveToFirst()) 
			do 
			{ 
				array.add(mCursor.getString(0));
			} while (mCursor.moveToNext());
		
		mCursor.close();
		return array;
	}
	
	/**
	 * Uses DISTINCT, descending order on modifiedat and a limit of 1 to fetch only the largest
	 * stored value; for example, rows holding "120" and "450" return "450". An empty table leaves
	 * the default "0".
	 */
	public String getEntryDate() throws SQLException {
		Cursor mCursorBase = mDb.query(true, LanguagesDM.DATABASE_TABLE, new String[] {LanguagesDM.MODIFIEDAT},
				null, null,null, null, LanguagesDM.MODIFIEDAT + " DESC", "1");
		String modified = "0";
		if (mCursorBase != null && mCursorBase.moveToFirst()) {
			modified = mCursorBase.getString(mCursorBase.getColumnIndex(LanguagesDM.MODIFIEDAT));
		}
		if (mCursorBase != null)
			mCursorBase.close();
		
		// A stored empty string is also reported as "0", so callers see the same value for "no
		// rows" and "blank date".
		if (modified.length() > 0)
			return modified;
		else
			return "0";
	}
	
	/**
	 * DISTINCT means each onlineid appears once, even when it is stored under several language
	 * codes.
	 */
	public ArrayList<String> getLanguagesIds() {
		ArrayList<String> array = new ArrayList<String>();
		Cursor mCursor = mDb.query(true, LanguagesDM.DATABASE_TABLE, new String[] {LanguagesDM.ONLINEID},
				null, null,null, null, null, null);
		
		if (mCursor.moveToFirst()) { 
			do
			{ 
				array.add(mCursor.getString(0));
			} while (mCursor.moveToNext());
		}
		
		mCursor.close();
		return array;
	}
	
	/**
	 * The cursor's columns follow this projection order, not the table order: HOME is index 0,
	 * NEWS is 1, LANGUAGETITLE is 37, and RELATED is the last of 41. Any reader that uses indexes
	 * breaks if this list is reordered. The caller owns the returned cursor and must close it.
	 */
	public Cursor getInfo(String code) throws SQLException {
		
		Cursor mCursor =
				mDb.query(true, LanguagesDM.DATABASE_TABLE, 
						new String[] {LanguagesDM.HOME, 
									  LanguagesDM.NEWS,
									  LanguagesDM.NOINTERNET,
									  LanguagesDM.NOITEMS, 
									  LanguagesDM.MESSAGES, 
									  LanguagesDM.NOGPS, 
									  LanguagesDM.GPSDISABLED,
									  LanguagesDM.PLAYER, 
									  LanguagesDM.CHARTS,
									  LanguagesDM.TOPRATED,
									  LanguagesDM.PROGRAM,
									  LanguagesDM.PRODUCERS,
									  LanguagesDM.SET,
									  LanguagesDM.FUTUREDATE,
									  LanguagesDM.WAKEUPNOTIFICATION,
									  LanguagesDM.SLEEPTIMER,
									  LanguagesDM.BROWSE,
									  LanguagesDM.PHOTOGALLERY,
									  LanguagesDM.NOWONAIR,
									  LanguagesDM.REPLY,
									  LanguagesDM.LEAVEACOMMENT,
									  LanguagesDM.COMMENTSINFO,
									  LanguagesDM.NAME,
									  LanguagesDM.EMAIL,
									  LanguagesDM.SUBMIT,
									  LanguagesDM.UPDATING,
									  LanguagesDM.NOVOTE,
									  LanguagesDM.BYRATE,
									  LanguagesDM.BYVOTES,
									  LanguagesDM.REC,
									  LanguagesDM.PLAY,
									  LanguagesDM.SHARINGINFO,
									  LanguagesDM.MAXTEMP,
									  LanguagesDM.MINTEMP,
									  LanguagesDM.HUMIDITY,
									  LanguagesDM.WINDSPEED,
									  LanguagesDM.RECORDINFO,
									  LanguagesDM.LANGUAGETITLE,
									  LanguagesDM.LANGUAGES,
									  LanguagesDM.AUTHORS,
									  LanguagesDM.RELATED
						}, 
						LanguagesDM.LANGUAGECODE + "= ?",
						new String[] {String.valueOf(code)}, null, null, null, "1");
		// The cursor is moved to its first row before it is returned, so the caller can read
		// straight away; when no row has the code, moveToFirst returns false and the cursor stays
		// empty.
		if (mCursor != null) mCursor.moveToFirst();
		return mCursor;
	}
	
	/**
	 * Returns the UPDATING label for the given code. When no row has that code, it falls back to a
	 * fixed English text, and the cursor is closed on both paths.
	 */
	public String getUpdateTitle(String code) throws SQLException {
		Cursor mCursor = mDb.query(true, LanguagesDM.DATABASE_TABLE, new String[] {LanguagesDM.UPDATING}, 
				LanguagesDM.LANGUAGECODE + "= ?",
				new String[] {String.valueOf(code)}, null, null, null, "1");
		if (mCursor.moveToFirst()) {
			String title = mCursor.getString(0);
			mCursor.close();
			return title;
		}
		else {
			mCursor.close();
			return "Updating Application Data ...";
		}
	}
	
	/**
	 * Opens the same "appdb" file and version as the other data managers. Its onCreate and
	 * onUpgrade do nothing, so the Languages table must already exist in that file before any
	 * query runs.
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
