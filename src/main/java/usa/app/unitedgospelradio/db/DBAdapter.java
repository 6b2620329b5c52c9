/*
 * Defines the app's local SQLite schema and the helper that opens, creates and rebuilds it.
 * Constructing a DBAdapter builds a DatabaseHelper, which opens a writable database at once and
 * runs every CREATE TABLE IF NOT EXISTS statement. open() then stores that handle in a static
 * field shared by all adapters, and the static dropTables() works through that field. Upgrades are
 * destructive: any rise in DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which drops
 * every listed table and recreates the schema empty. Each table name is written twice, once in the
 * name constants used for dropping and once inside its CREATE string, so the two must agree.
 */
package usa.app.unitedgospelradio.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;


/**
 * The shown methods only manage the connection and the schema. The expected order is: construct,
 * call open() before any use of the static db, and call close() when finished.
 */
public class DBAdapter
{
	// Tables in SQLite prepared for use
	// Every table name must also be listed in DatabaseHelper -> dropCreateTables()
	static String TAG = "App";
	/**
	 * These names feed only the DROP loop in dropCreateTables. Each CREATE string spells its own
	 * table name, so renaming a value here alone would leave the old table untouched on upgrade:
	 * DROP TABLE IF EXISTS skips the new, missing name, and CREATE TABLE IF NOT EXISTS keeps the
	 * old table.
	 */
	static final String TABLE_NAME_ADMINISTRATORAREA = "AdministratorArea";
	static final String TABLE_NAME_ABOUTUS = "AboutUs";
	static final String TABLE_NAME_AUTHORS = "Authors";
	static final String TABLE_NAME_AUTHORS_CATEGORIES = "AuthorsCategories";
	static final String TABLE_NAME_BANNERS = "Banners";
	static final String TABLE_NAME_CHARTS = "Charts";
	static final String TABLE_NAME_GALLERIES = "Galleries";
	static final String TABLE_NAME_GALLERIES_CATEGORIES = "GalleriesCategories";
	static final String TABLE_NAME_GENERALVIEWS = "GeneralViews";
	/**
	 * No CREATE string exists for GlobalLingual, so dropCreateTables removes this table if it is
	 * present and never recreates it.
	 */
	static final String TABLE_NAME_GLOBALLINGUAL = "GlobalLingual";
	static final String TABLE_NAME_GVCATEGORIES = "GVCategories";
	static final String TABLE_NAME_LANGUAGES = "Languages";
	static final String TABLE_NAME_MENU = "Menu";
	static final String TABLE_NAME_PRICELIST = "Pricelist";
	static final String TABLE_NAME_PRICELIST_CATEGORIES = "PricelistCategories";
	static final String TABLE_NAME_PRODUCERS = "Producers";
	static final String TABLE_NAME_PROGRAM = "Program";
	static final String TABLE_NAME_RECENTLYPLAYED = "RecentlyPlayed";
	static final String TABLE_NAME_SETTINGS = "Settings";
	static final String TABLE_NAME_STATIONS = "Stations";
	static final String TABLE_NAME_STATIONSCATEGORIES = "StationsCategories";
	static final String TABLE_NAME_THEMESTYLE = "ThemeStyle";
	static final String TABLE_NAME_UNIVERSAL = "Universal";
	/**
	 * The stored table name is "UpdateTable", matching the table in CREATE_TABLE_UPDATE, not the
	 * constant's own name.
	 */
	static final String TABLE_NAME_UPDATE = "UpdateTable";
	static final String TABLE_NAME_URLS = "Urls";


	/**
	 * SQLiteOpenHelper receives this as the database file name, so every adapter and helper in the
	 * app opens the same file.
	 */
	public static final String DATABASE_NAME = "appdb";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the database file when it opens
	 * it. A higher value here, for example 71 against a stored 70, triggers onUpgrade, which wipes
	 * and recreates every table, RecentlyPlayed included. A lower value goes to onDowngrade, which
	 * this class does not override. The value is read when each DatabaseHelper is constructed, so
	 * changing it at runtime affects only helpers built afterwards.
	 */
	public static int DATABASE_VERSION = 71;						// Version Code

	/**
	 * Each adapter has its own helper. The helper's constructor already opens the database, so the
	 * file and tables exist before open() is called.
	 */
	private DatabaseHelper DBHelper;
	/**
	 * Because this field is static, dropTables() uses the handle from the most recent open() on
	 * any adapter. It stays null until some adapter calls open(), and close() does not reset it.
	 */
	private static SQLiteDatabase db;								// SQLiteDatabase OBJ to be used without instantiation
	/**
	 * Used only to build the helper.
	 */
	private final Context context;
	

	/**
	 * Database Constructor
	 * @param ctx is the Context within which to work
	 */
	public DBAdapter(Context ctx)
	{
		this.context = ctx;
		// Building the helper has side effects: it opens a writable database and may run onCreate
		// or onUpgrade. This constructor therefore does disk I/O and can throw SQLite exceptions.
		DBHelper = new DatabaseHelper(context);
	}

	/**
	 * Opens a new connection to the SQLite database
	 * @return this adapter
	 * @throws SQLException
	 */
	public DBAdapter open() throws SQLException
	{
		// getWritableDatabase returns the helper's already-open database when there is one, so
		// repeated open() calls reuse the same connection rather than opening another. The result
		// overwrites the static db shared by every adapter.
		db = DBHelper.getWritableDatabase();
		// Returning this allows new DBAdapter(ctx).open() in a single expression.
		return this;
	}

	/**
	 * Drops and recreates all tables on the opened database
	 * @throws SQLException
	 */
	public static void dropTables() throws SQLException
	{
		// This method uses the static db, so open() must already have run on some adapter; before
		// that, db is null. It runs the same drop-then-create sequence as an upgrade, leaving
		// every table empty, but it does not change the version number stored in the file.
		DatabaseHelper.dropCreateTables(db);
	}

	/**
	 * Closes a database connection
	 */
	public void close()
	{
		// open() hands out the helper's own connection, so closing the helper also closes the
		// database that the static db field refers to.
		DBHelper.close();
	}

	// Tables in SQLite prepared for creating as soon as an app is ran
	// Every created table must also be listed in DatabaseHelper -> onCreate() and dropCreateTables()
	private static final String CREATE_TABLE_UPDATE =
            "CREATE TABLE IF NOT EXISTS UpdateTable ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "updateid TEXT, " +
                    "applicationtype TEXT, " +
                    "applicationplan TEXT, " +
                    "languages TEXT);";
	
	/**
	 * The language column here is spelled languagecode, without the underscore most tables use in
	 * language_code, so queries on this table must use that spelling. As in every table, id is
	 * INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns ids itself and never reuses the id of a
	 * deleted row.
	 */
	private static final String CREATE_TABLE_ABOUTUS =
            "CREATE TABLE IF NOT EXISTS AboutUs ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "languagecode TEXT, " +
                    "phone TEXT, " +
                    "email TEXT, " +
                    "urls TEXT, " +
                    "location TEXT, " +
                    "location_name TEXT, " +
                    "locationraw TEXT, " +
                    "image TEXT, " +
                    "photogallery TEXT, " +
                    "videogallery TEXT, " +
                    "title TEXT, " +
                    "description TEXT, " +
                    "shortdescription TEXT)";
	
	/**
	 * Every column besides id is TEXT. SQLite's TEXT affinity stores any number bound here as a
	 * string, so readers get strings back and must convert them themselves. This table has no
	 * language column, unlike most content tables.
	 */
	private static final String CREATE_TABLE_THEMESTYLE =
            "CREATE TABLE IF NOT EXISTS ThemeStyle ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "menutitle TEXT, " +
                    "menubackground TEXT, " +
                    "headertitle TEXT, " +
                    "headerbackground TEXT, " +
                    "listtitle TEXT, " +
                    "listbackground TEXT, " +
                    "interstitialbackground TEXT, " +
                    "bannerbackground TEXT, " +
                    "mainbackground TEXT, " +
                    "maintitle TEXT, " +
                    "maintheme TEXT, " +
                    "menubackgroundimage TEXT, " +
                    "logobackground TEXT, " +
                    "backgroundimage TEXT, " +
                    "blurredbackground TEXT, " +
                    "logo TEXT, " +
                    "mobileplayertheme TEXT, " +
                    "itemtitle TEXT, " +
                    "mobileplayerbackground TEXT, " +
                    "itembackground TEXT, " +
                    "menutheme TEXT, " +
                    "mobileheadertheme TEXT, " +
                    "mobileitemtheme TEXT, " +
                    "mobilelisttheme TEXT, " +
                    "itembackgroundstrict TEXT)";
	
	/**
	 * The enable and active columns are TEXT, so flag values are stored as strings; for example, a
	 * bound integer 1 is stored and read back as the text '1'. This table has no language column.
	 */
	private static final String CREATE_TABLE_ADMINISTRATORAREA =
            "CREATE TABLE IF NOT EXISTS AdministratorArea ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "programtimezone TEXT, " +
                    "pushapplicationid TEXT, " +
                    "pushrestapikey TEXT, " +
                    "metaalbumlink TEXT, " +
                    "apikeylastfm TEXT, " +
                    "developedbylink TEXT, " +
                    "developedbyimage TEXT, " +
                    "developedbytext TEXT, " +
                    "weatherapikey TEXT, " +
                    "privacypolicytext TEXT, " +
                    "privacypolicylink TEXT, " +
                    "privacypolicyicon TEXT, " +
                    "banner TEXT, " +
                    "interstitial TEXT, " +
                    "rssdescription TEXT, " +
                    "enablebanner TEXT, " +
                    "enableinterstitial TEXT, " +
                    "activeapp TEXT, " +
                    "enablepushplatform TEXT, " +
                    "activeappdescription TEXT, " +
                    "activeappadmob TEXT, " +
					"enablerecentlyplayed TEXT)";

	/**
	 * priority is TEXT, so ORDER BY priority compares strings: '10' sorts before '9' unless the
	 * query casts the column to an integer.
	 */
	private static final String CREATE_TABLE_URLS =
            "CREATE TABLE IF NOT EXISTS Urls ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "link TEXT, " +
                    "priority TEXT, " +
                    "title TEXT, " +
                    "openinapp TEXT, " +
                    "icon TEXT, " +
                    "language_code TEXT)";
	
	/**
	 * publishup and publishdown are TEXT, so comparing them in SQL is a string comparison. That
	 * orders dates correctly only when they use a fixed-width format such as yyyy-MM-dd HH:mm:ss.
	 */
	private static final String CREATE_TABLE_BANNERS =
            "CREATE TABLE IF NOT EXISTS Banners ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "catid TEXT, " +
                    "clickurl TEXT, " +
                    "imagelink TEXT, " +
                    "publishup TEXT, " +
                    "publishdown TEXT)";
	
	/**
	 * Holds two stream slots side by side: the base streamingtitle, streaminglink and codec
	 * columns, and their 2nd-suffixed counterparts. Each slot has its own title, link and codec.
	 */
	private static final String CREATE_TABLE_STATIONS =
            "CREATE TABLE IF NOT EXISTS Stations ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "name TEXT, " +
                    "moto TEXT, " +
                    "streamingtitle TEXT, " +
                    "streaminglink TEXT, " +
                    "codec TEXT, " +
					"streamingtitle2nd TEXT, " +
					"streaminglink2nd TEXT, " +
					"codec2nd TEXT, " +
                    "logo TEXT, " +
                    "priority TEXT, " +
                    "mainrsslink TEXT, " +
					"photogallery TEXT, " +
					"categoryfiltering TEXT, " +
					"socialnetworks TEXT, " +
					"enablerating TEXT, " +
                    "enablerss TEXT, " +
                    "language_code TEXT)";
	
	/**
	 * timestart and timeend are the only INTEGER columns in the whole schema, so numeric
	 * comparisons and ordering on them work without casts. day, priority and the other columns are
	 * TEXT.
	 */
	private static final String CREATE_TABLE_PROGRAM =
            "CREATE TABLE IF NOT EXISTS Program ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "title TEXT, " +
                    "shortdescription TEXT, " +
                    "description TEXT, " +
                    "timestart INTEGER, " +
                    "timeend INTEGER, " +
                    "day TEXT, " +
                    "image TEXT, " +
                    "station TEXT, " +
                    "language_code TEXT, " +
                    "priority TEXT, " +
                    "urls TEXT)";
	
	/**
	 * Shares Program's descriptive columns but has no time or day columns. station is plain TEXT
	 * with no foreign key, so any link to Stations holds only by matching values.
	 */
	private static final String CREATE_TABLE_PRODUCERS =
            "CREATE TABLE IF NOT EXISTS Producers ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "title TEXT, " +
                    "shortdescription TEXT, " +
                    "description TEXT, " +
                    "image TEXT, " +
                    "station TEXT, " +
                    "priority TEXT, " +
                    "language_code TEXT, " +
                    "urls TEXT)";

	/**
	 * category_id is plain TEXT with no foreign key. Nothing in the schema stops it from naming a
	 * GVCategories row that does not exist, or stops that row from being deleted.
	 */
	private static final String CREATE_TABLE_GENERALVIEWS =
            "CREATE TABLE IF NOT EXISTS GeneralViews ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "title TEXT, " +
                    "shortdescription TEXT, " +
                    "description TEXT, " +
                    "image TEXT, " +
                    "form TEXT, " +
                    "events TEXT, " +
                    "eventstart TEXT, " +
                    "eventend TEXT, " +
                    "phone TEXT, " +
                    "email TEXT, " +
                    "location TEXT, " +
                    "rawlocation TEXT, " +
                    "photogallery TEXT, " +
                    "videogallery TEXT, " +
                    "priority TEXT, " +
                    "language_code TEXT, " +
                    "category_id TEXT, " +
                    "formtitle TEXT, " +
                    "path TEXT, " +
                    "related TEXT, " +
                    "icon TEXT, " +
                    "sliderurl TEXT, " +
                    "urls TEXT, " +
                    "authors TEXT, " +
                    "location_name TEXT)";
	
	/**
	 * parent points to another row only by its stored value. The schema does not enforce it, so a
	 * dangling or self-referencing parent is accepted.
	 */
	private static final String CREATE_TABLE_GVCATEGORIES =
            "CREATE TABLE IF NOT EXISTS GVCategories ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "parent TEXT, " +
                    "ordering TEXT, " +
                    "language_code TEXT, " +
                    "name TEXT, " +
                    "image TEXT)";

	/**
	 * Lacks the onlineid and modifiedat pair that most other tables carry, and uses datemodified
	 * instead. Even so, any version increase drops this table along with every other one, so its
	 * rows do not survive an upgrade.
	 */
	private static final String CREATE_TABLE_RECENTLYPLAYED =
            "CREATE TABLE IF NOT EXISTS RecentlyPlayed ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "artist TEXT, " +
                    "song TEXT, " +
                    "station TEXT, " +
                    "datemodified TEXT, " +
                    "time TEXT)";

	/**
	 * Has no language column, so its rows are not divided by language the way most content tables
	 * are.
	 */
	private static final String CREATE_TABLE_CHARTS =
            "CREATE TABLE IF NOT EXISTS Charts ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "priority TEXT, " +
                    "artist TEXT, " +
                    "song TEXT, " +
                    "videolink TEXT, " +
                    "stations TEXT)";
	
	/**
	 * Has the same parent, ordering and language_code shape as GVCategories and
	 * GalleriesCategories but no image column. ordering is TEXT and therefore sorts as a string.
	 */
	private static final String CREATE_TABLE_STATIONSCATEGORIES =
            "CREATE TABLE IF NOT EXISTS StationsCategories ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "name TEXT, " +
                    "parent TEXT, " +
                    "ordering TEXT, " +
                    "language_code TEXT)";
	
	/**
	 * Adding a column to any CREATE string reaches existing installs only after DATABASE_VERSION
	 * is raised. CREATE TABLE IF NOT EXISTS leaves an existing table's columns as they are, and
	 * only onUpgrade or dropTables rebuilds the table with the new column list.
	 */
	private static final String CREATE_TABLE_LANGUAGES =
            "CREATE TABLE IF NOT EXISTS Languages ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "language_code TEXT, " +
                    "languagetitle TEXT, " +
                    "home TEXT, " +
                    "browse TEXT, " +
                    "news TEXT, " +
                    "messages TEXT, " +
                    "player TEXT, " +
                    "charts TEXT, " +
                    "toprated TEXT, " +
                    "program TEXT, " +
                    "producers TEXT, " +
                    "photogallery TEXT, " +
                    "nowonair TEXT, " +
                    "updating TEXT, " +
                    "nointernet TEXT, " +
                    "noitems TEXT, " +
                    "gpsdisabled TEXT, " +
                    "nogps TEXT, " +
                    "novote TEXT, " +
                    "byrate TEXT, " +
                    "byvotes TEXT, " +
                    "sharinginfo TEXT, " +
                    "setbtn TEXT, " +
                    "futuredate TEXT, " +
                    "wakeupnotification TEXT, " +
                    "sleeptimer TEXT, " +
                    "reply TEXT, " +
                    "leaveacomment TEXT, " +
                    "commentsinfo TEXT, " +
                    "name TEXT, " +
                    "email TEXT, " +
                    "submit TEXT, " +
                    "recordinfo TEXT, " +
                    "rec TEXT, " +
                    "play TEXT, " +
                    "maxtemp TEXT, " +
                    "mintemp TEXT, " +
                    "humidity TEXT, " +
                    "windspeed TEXT, " +
                    "languages TEXT, " +
                    "authors TEXT, " +
                    "related TEXT)";
	
	/**
	 * Column names mix underscore style, as in language_code and horizontal_urls, with
	 * run-together style, as in urlopeninapp. Queries must copy each name exactly, because SQLite
	 * reports an unknown column as an error.
	 */
	private static final String CREATE_TABLE_UNIVERSAL =
            "CREATE TABLE IF NOT EXISTS Universal("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "urlopeninapp TEXT, " +
                    "location TEXT, " +
                    "phone TEXT, " +
                    "email TEXT, " +
                    "urlicon TEXT, " +
                    "urltitle TEXT, " +
                    "urllink TEXT, " +
                    "enableurls TEXT, " +
                    "enableimagetitles TEXT, " +
                    "related TEXT, " +
                    "horizontal_urls TEXT, " +
                    "vertical_urls TEXT, " +
                    "language_code TEXT)";

	/**
	 * Refers to its category through categoryid, spelled without the underscore that GeneralViews
	 * uses in category_id. The language column here is the underscore form.
	 */
	private static final String CREATE_TABLE_GALLERIES =
            "CREATE TABLE IF NOT EXISTS Galleries ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "language_code TEXT, " +
                    "title TEXT, " +
                    "type TEXT, " +
                    "content TEXT, " +
                    "categoryid TEXT, " +
                    "priority TEXT, " +
                    "image TEXT, " +
                    "shortdescription TEXT)";

	/**
	 * Its column list is identical to GVCategories', including the image column.
	 */
	private static final String CREATE_TABLE_GALLERIES_CATEGORIES =
            "CREATE TABLE IF NOT EXISTS GalleriesCategories ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "parent TEXT, " +
                    "ordering TEXT, " +
                    "language_code TEXT, " +
                    "name TEXT, " +
                    "image TEXT)";

	/**
	 * Uses languagecode and categoryid, both without underscores, like AboutUs and Pricelist. It
	 * has no foreign key to AuthorsCategories.
	 */
	private static final String CREATE_TABLE_AUTHORS =
            "CREATE TABLE IF NOT EXISTS Authors ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "languagecode TEXT, " +
                    "title TEXT, " +
                    "shortdescription TEXT, " +
                    "image TEXT, " +
                    "urls TEXT, " +
                    "categoryid TEXT, " +
                    "priority TEXT)";

	/**
	 * Unlike most tables it has no modifiedat column. A query that selects modifiedat from every
	 * table would fail here with a no-such-column error.
	 */
	private static final String CREATE_TABLE_AUTHORS_CATEGORIES =
            "CREATE TABLE IF NOT EXISTS AuthorsCategories ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "image TEXT, " +
                    "name TEXT, " +
                    "parent TEXT, " +
                    "ordering TEXT, " +
                    "language_code TEXT)";

	/**
	 * price is TEXT, so ORDER BY or SUM on it does not behave numerically without a CAST. Values
	 * keep whatever formatting was written.
	 */
	private static final String CREATE_TABLE_PRICELIST =
            "CREATE TABLE IF NOT EXISTS Pricelist ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "languagecode TEXT, " +
                    "title TEXT, " +
                    "subtitle TEXT, " +
                    "image TEXT, " +
                    "price TEXT, " +
                    "categoryid TEXT, " +
                    "priority TEXT)";

	/**
	 * Has the same column list as AuthorsCategories, and likewise no modifiedat column.
	 */
	private static final String CREATE_TABLE_PRICELIST_CATEGORIES =
            "CREATE TABLE IF NOT EXISTS PricelistCategories ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "image TEXT, " +
                    "name TEXT, " +
                    "parent TEXT, " +
                    "ordering TEXT, " +
                    "language_code TEXT)";

	/**
	 * Shares the column names mainrsslink and enablerss with Stations. They are separate columns
	 * in separate tables, so a value written in one is not reflected in the other.
	 */
	private static final String CREATE_TABLE_SETTINGS =
            "CREATE TABLE IF NOT EXISTS Settings ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "recordemail TEXT, " +
                    "disqusshortname TEXT, " +
                    "applicationname TEXT, " +
                    "mainrsslink TEXT, " +
                    "homeicon TEXT, " +
                    "languagesicon TEXT, " +
                    "browseicon TEXT, " +
                    "enablecomments TEXT, " +
                    "enabledatetime TEXT, " +
                    "enablevideosearch TEXT, " +
                    "enableradio TEXT, " +
                    "enablemetadata TEXT, " +
                    "enablecoverart TEXT, " +
                    "enableshare TEXT, " +
                    "enablecharts TEXT, " +
                    "enableprogram TEXT, " +
                    "enablerss TEXT)";

	/**
	 * parent_id and level are both TEXT. Any tree walk or depth comparison over menu rows needs
	 * casts for numeric ordering, and the same applies to ordering.
	 */
	private static final String CREATE_TABLE_MENU =
            "CREATE TABLE IF NOT EXISTS Menu ("
                    + "id INTEGER PRIMARY KEY autoincrement, " +
                    "onlineid TEXT, " +
                    "modifiedat TEXT, " +
                    "language_code TEXT, " +
                    "item_id TEXT, " +
                    "title TEXT, " +
                    "parent_id TEXT, " +
                    "level TEXT, " +
                    "icon TEXT, " +
                    "zoo_application_id TEXT, " +
                    "zoo_category_id TEXT, " +
                    "zoo_item_id TEXT, " +
                    "layoutview TEXT, " +
                    "enabledatetime TEXT, " +
                    "ordering TEXT, " +
                    "link TEXT, " +
                    "rsslink TEXT)";
	

	////////////////////////////////////////////////////////////////////////////////////////////////
	// DataBase Handler Class
	////////////////////////////////////////////////////////////////////////////////////////////////
	public static class DatabaseHelper extends SQLiteOpenHelper
	{
		
		/**
		 * Reachable only from this package, as DBAdapter's constructor does.
		 */
		DatabaseHelper(Context context)
		{
			// Passing null as the cursor factory gives the default cursor type. The super call
			// only records the name and version; it does not open the file yet.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// getWritableDatabase opens or creates the file. SQLiteOpenHelper itself calls
			// onCreate for a new file or onUpgrade when the stored version is lower. The explicit
			// onCreate then runs every CREATE statement again, which is harmless because each uses
			// IF NOT EXISTS. On a fresh install onCreate therefore runs twice, and the second run
			// creates nothing.
			onCreate(getWritableDatabase());
		}

		/**
		 * Creates all database tables in the SQLite
		 * Every created table must also be added to dropCreateTables()
		 */
		@Override
		public void onCreate(SQLiteDatabase database)
		{
			// No CREATE statement refers to another table, so the order of this array does not
			// matter. If a statement fails, execSQL throws SQLException and the tables after it
			// are not created in that pass.
			String[] tables_creation_string =
                    {
                            CREATE_TABLE_UPDATE,                    //Update Table
                            CREATE_TABLE_ABOUTUS,                   // AboutUs
                            CREATE_TABLE_THEMESTYLE,                   // ThemeStyle
                            CREATE_TABLE_ADMINISTRATORAREA,            //Administrator Area
                            CREATE_TABLE_URLS,                      // Urls
                            CREATE_TABLE_BANNERS,                   // Banners
                            CREATE_TABLE_STATIONS,                  // Stations
                            CREATE_TABLE_PROGRAM,                   // Program
                            CREATE_TABLE_PRODUCERS,                 // Producers
                            CREATE_TABLE_GENERALVIEWS,              // GeneralViews
                            CREATE_TABLE_GVCATEGORIES,              // GV Categories
                            CREATE_TABLE_RECENTLYPLAYED,            // Recently Played
							CREATE_TABLE_CHARTS,					// Charts
							CREATE_TABLE_STATIONSCATEGORIES,		// Stations Categories
							CREATE_TABLE_LANGUAGES,					// Languages
							CREATE_TABLE_UNIVERSAL,					// Universal
							CREATE_TABLE_GALLERIES,					// Galleries
							CREATE_TABLE_GALLERIES_CATEGORIES,		// Galleries Categories
							CREATE_TABLE_AUTHORS,					// Authors
							CREATE_TABLE_AUTHORS_CATEGORIES,		// Authors Categories
							CREATE_TABLE_PRICELIST,					// Pricelist
							CREATE_TABLE_PRICELIST_CATEGORIES,		// Pricelist Categories
							CREATE_TABLE_SETTINGS,					// Settings
							CREATE_TABLE_MENU						// Menu
                    };

			// Arrays.asList gives a fixed-size view of the array. The loop sends one statement per
			// execSQL call, which is the form execSQL expects.
			List<String> list = Arrays.asList(tables_creation_string);
			for(int i = 0; i < list.size(); i++)
			{
				database.execSQL(list.get(i));
			}
		}

		/**
		 * Drops and recreates every database table in the SQLite when the database version increases
		 * @param db the database being upgraded
		 * @param oldVersion the current version of the database
		 * @param newVersion the new version of the database
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
			// requested one, so this condition holds on every such call.
			if (newVersion > oldVersion)
			{
				// Local data is discarded rather than migrated. For a 70 to 71 upgrade this runs
				// 25 DROP statements and then 24 CREATE statements, and every table starts empty.
				dropCreateTables(db);
			}
		}
		
		/**
		 * Being static, this can run on DBAdapter's shared handle without a helper instance. It
		 * repeats the creation list from onCreate, so a table added there must also be added to
		 * both arrays here.
		 */
		public static void dropCreateTables(SQLiteDatabase database)
		{
			// Drop each table if it exists
			String[] table_names =
                    {
                            TABLE_NAME_UPDATE,                    //Update Table
                            TABLE_NAME_ABOUTUS,                   // AboutUs
                            TABLE_NAME_THEMESTYLE,                   // ThemeStyle
                            TABLE_NAME_GLOBALLINGUAL,                // Translations
                            TABLE_NAME_ADMINISTRATORAREA,                //Admin Area
                            TABLE_NAME_URLS,                      // Urls
                            TABLE_NAME_BANNERS,                   // Banners
                            TABLE_NAME_STATIONS,                  // Stations
                            TABLE_NAME_PROGRAM,                   // Program
                            TABLE_NAME_PRODUCERS,                 // Producers
                            TABLE_NAME_GENERALVIEWS,              // GeneralViews
                            TABLE_NAME_GVCATEGORIES,              // GV Categories
                            TABLE_NAME_RECENTLYPLAYED,            // Recently Played
                            TABLE_NAME_CHARTS,					// Charts
                            TABLE_NAME_STATIONSCATEGORIES,		// Stations Categories
                            TABLE_NAME_LANGUAGES,					// Languages
							TABLE_NAME_UNIVERSAL,					// Universal
							TABLE_NAME_GALLERIES,					// Galleries
                            TABLE_NAME_GALLERIES_CATEGORIES,		// Galleries Categories
							TABLE_NAME_AUTHORS,					// Authors
                            TABLE_NAME_AUTHORS_CATEGORIES,		// Authors Categories
                            TABLE_NAME_PRICELIST,					// Pricelist
                            TABLE_NAME_PRICELIST_CATEGORIES,		// Pricelist Categories
							TABLE_NAME_SETTINGS,					// Settings
							TABLE_NAME_MENU							// Menu
                    };
			// The loop drops tables in array order. No table references another, so the order of
			// the drops does not matter.
			List<String> tables_names_list = Arrays.asList(table_names);
			String query;
			for(int i = 0; i < tables_names_list.size(); i++)
			{
				// IF EXISTS turns the drop of a table that was never created into a no-op instead
				// of an error that would stop the remaining drops.
				query = "DROP TABLE IF EXISTS " + tables_names_list.get(i);
				database.execSQL(query);
			}
			
			// Create fresh SQLITE tables
			// Each line here represents a table which will be created again after the drop.
			String[] tables_creation_string =
                    {
                            CREATE_TABLE_UPDATE,                    //Update Table
                            CREATE_TABLE_ABOUTUS,                   // AboutUs
                            CREATE_TABLE_THEMESTYLE,                   // ThemeStyle
                            CREATE_TABLE_ADMINISTRATORAREA,                //AdministratorArea
                            CREATE_TABLE_URLS,                      // Urls
                            CREATE_TABLE_BANNERS,                   // Banners
                            CREATE_TABLE_STATIONS,                  // Stations
                            CREATE_TABLE_PROGRAM,                   // Program
                            CREATE_TABLE_PRODUCERS,                 // Producers
                            CREATE_TABLE_GENERALVIEWS,              // GeneralViews
                            CREATE_TABLE_GVCATEGORIES,              // GV Categories
                            CREATE_TABLE_RECENTLYPLAYED,            // Recently Played
                            CREATE_TABLE_CHARTS,					// Charts
                            CREATE_TABLE_STATIONSCATEGORIES,		// Stations Categories
                            CREATE_TABLE_LANGUAGES,					// Languages
                            CREATE_TABLE_UNIVERSAL,					// Universal
                            CREATE_TABLE_GALLERIES,					// Galleries
                            CREATE_TABLE_GALLERIES_CATEGORIES,		// Galleries Categories
                            CREATE_TABLE_AUTHORS,					// Authors
                            CREATE_TABLE_AUTHORS_CATEGORIES,		// Authors Categories
                            CREATE_TABLE_PRICELIST,					// Pricelist
                            CREATE_TABLE_PRICELIST_CATEGORIES,		// Pricelist Categories
                            CREATE_TABLE_SETTINGS,					// Settings
                            CREATE_TABLE_MENU						// Menu
                    };
			
			// Every drop finishes before any create runs, so each CREATE TABLE IF NOT EXISTS
			// builds a new table with the current column list instead of keeping an old one.
			List<String> list = Arrays.asList(tables_creation_string);
			for(int i = 0; i < list.size(); i++)
			{
				// If a statement fails here, the tables dropped above may stay missing. The next
				// helper construction runs onCreate again and recreates them, because every
				// statement uses IF NOT EXISTS.
				database.execSQL(list.get(i));
			}
		}
	}
}
