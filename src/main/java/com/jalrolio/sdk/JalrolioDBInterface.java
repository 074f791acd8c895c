package com.jalrolio.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

/**
 * Class for interfacing with the SQLite database. Object maintains a SQLite database connection and provides methods to perform queries on it.
 */
class JalrolioDBInterface
{
	/**
	 * tag to distinguish message  when loging
	 */
	private static final String TAG = "Jalrolio SDK / DBInterface";
	
	/**
	 * SQLite database
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * object that performs the creation, update, and deletion of tables in the open database connection
	 */
	private DatabaseOpenHelper dbOpenHelper = null;
	
	/**
	 * name of the database
	 */
	private String dbName = null;
	
	/**
	 * value for when timers are running
	 */
	private static final int TIMER_RUNNING = 1;
	
	/**
	 * value for when timers are paused
	 */
	private static final int TIMER_PAUSED = 0;
	
	/**
	 * value for the primary key of a URL 
	 */
	private int id;
	
	/**
	 * value for the URL
	 */
	private String url;
	
	/**
	 * value for the session the URL was created on
	 */
	private int session;
	
	/**
	 * value for the highest session ID
	 */
	private int highestSession;
	
	/**
	 * value for the lowest session ID
	 */
	private int lowestSession;
	
	/**
	 * cusros positioned over URLs
	 */
	private Cursor urlsCursor = null;
	
	/**
	 * value for the duration of an event
	 */
	private long eventDuration;
	
	/**
	 * value for the last session ID
	 */
	private int lastSessionID;
	
	/**
	 * value for the end time of the last session
	 */
	private long lastSessionLastTS;
	
	/**
	 * value for the start time of a user's first session
	 */
	private long initialSessionTS;
	
	/**
	 * value for the number of sessions
	 */
	private int sessionCount;
	
	/**
	 * value for the number of event data packets
	 */
	private int packetCount;
	
	/**
	 * constructs an JalrolioDBInterface with the specified context and database name
	 * @param context context
	 * @param dbName name of the database
	 */
	public JalrolioDBInterface(Context context, String dbName)
	{
		// instantiate database open helper
		dbOpenHelper = new DatabaseOpenHelper(context, dbName, 1);
		
		// The helper already holds the name and opens the file only when open() calls
		// getWritableDatabase.
		this.dbName = dbName;
	}
	
	/**
	 * opens the SQL database for reading and writing
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int open()
	{
		// Every other method uses db directly, so open() must have succeeded before any of them is
		// called. A previous connection is closed first, so repeated calls leave only one
		// connection.
		int status = JalrolioConstants.SQLITE_OK;
		
		try
		{
			// close database
			if(db != null)
			{
				db.close();
				db = null;
			}
			
			// open database
			db = dbOpenHelper.getWritableDatabase();
		}
		catch(SQLException e)
		{
			if(JalrolioConstants.LOG_ERROR)
				Log.e(TAG, "Opening SQL database...error "+e.getMessage());
			// getWritableDatabase reports failure with SQLiteException, a subclass of the
			// SQLException caught here. After a failure db is null.
			status = JalrolioConstants.SQLITE_ERROR;
		}
		
		return status;
	}
	
	/**
	 * closes the SQL database
	 */
	public void close()
	{
		// db is set to null after closing, so a second close() does nothing.
		if(db != null)
		{
			db.close();
			db = null;
		}
	}
	
	/**
	 * deletes the URL of the specified ID
	 * @param id ID of the URL to delete
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int deleteFromUrls(int id)
	{
		// Zero deleted rows counts as failure, so an id that is not present returns 1.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//delete row containing specified URL
		if(db.delete("urls", "_id=?", new String[] { String.valueOf(id) }) != 0)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
			Log.e(TAG, "Deleting "+id+" from urls...error");
		
		return status;
	}
	
	/**
	 * deletes the session with the specified ID
	 * @param lastSessionId ID of the session to delete
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int deleteLastSessionIdFromSessions(int lastSessionId)
	{
		// Zero deleted rows counts as failure, so a session ID that is not present returns 1.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//delte row containing specified session ID
		if(db.delete("sessions", "lastSessionID=?", new String[] { String.valueOf(lastSessionId) }) != 0)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
			Log.e(TAG, "Deleting "+lastSessionId+" from sessions...error");
		
		return status;
	}
	
	/**
	 * inserts the specified session variables into the SQL database if they are unique, or updates them if they already exist
	 * @param lastSessionId value for the last session ID
	 * @param lastSessionLastTimestamp value for the end time of the last session
	 * @param initialSessionTimestamp value for the start time of a user's first session
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int insertOrReplaceSessions(int lastSessionId, long lastSessionLastTimestamp, long initialSessionTimestamp)
	{
		// replace() inserts or replaces on the lastSessionID primary key. A replaced row is
		// rewritten whole, and its time column is reset to the current timestamp.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//create column names and values to save
		ContentValues initialValues = new ContentValues();
		initialValues.put("lastSessionID", lastSessionId);
		initialValues.put("lastSessionLastTS", lastSessionLastTimestamp);
		initialValues.put("initialSessionTS", initialSessionTimestamp);
		
		//save contentValues
		long affectedRows = db.replace("sessions", null, initialValues);
		if(affectedRows != -1)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
		{
			Log.e(TAG, String.format("INSERT or REPLACE INTO sessions (lastSessionID, lastSessionLastTS, " +
									 "initialSessionTS) VALUES (%d, %d, %d)", lastSessionId, 
									 lastSessionLastTimestamp, initialSessionTimestamp) + "...error");
		}
		
		return status;
	}
	
	/**
	 * inserts the specified URL and session ID into the SQL database
	 * @param url URL to insert
	 * @param session session the URL is associated with
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int insertUrls(String url, int session)
	{
		// insert returns the new row ID or -1. The url column is NOT NULL, so a null url makes the
		// insert fail and the method return 1.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//create column names and values to save
		ContentValues initialValues = new ContentValues();
		initialValues.put("url", url);
		initialValues.put("session", session);
		
		//save contentValues
		long affectedRows = db.insert("urls", null, initialValues);
		if(affectedRows != -1)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
		{
			Log.e(TAG, String.format("INSERT INTO urls (url, session) VALUES ('%s', %d)", 
					url, session) + "...error");
		}
		
		return status;
	}
	
	/**
	 * updates the specified end session time of the specified session ID
	 * @param lastSessionLastTimestamp session end time to insert
	 * @param lastSessionId session ID to update
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int updateSessions(long lastSessionLastTimestamp, int lastSessionId)
	{
		// Only lastSessionLastTS is changed. No matching row counts as failure.
		int status = JalrolioConstants.SQLITE_ERROR;

		ContentValues values = new ContentValues();
		values.put("lastSessionLastTS", lastSessionLastTimestamp);
		
		//update row with value of parameter and where session ID equals parameter
		int affectedRows = db.update("sessions", values, "lastSessionID = ?", new String[] {String.valueOf(lastSessionId)});
		
		if(affectedRows != 0)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
		{
			Log.e(TAG, String.format("UPDATE sessions SET lastSessionLastTS = %d WHERE " +
					"lastSessionID = %d", lastSessionLastTimestamp, lastSessionId) + "...error");
		}
		
		return status;
	}
	
	/**
	 * selects the last session id, last session last timestamp, and initial session timestamp from the session with the highest session ID
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectNextSessionData()
	{
		// Loads the row with the highest lastSessionID into the fields behind getLastSessionID,
		// getLastSessionLastTS and getInitialSessionTS. On an empty table it returns 1 and those
		// fields keep their earlier values.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		Cursor getSessions = db.query("sessions", new String[] {"lastSessionID", "lastSessionLastTS", "initialSessionTS"}, null, null, null, null, "lastSessionID DESC", "1");
		if(getSessions != null)
		{
			if(getSessions.moveToFirst())
			{
				lastSessionID = Integer.valueOf(getSessions.getInt(getSessions.getColumnIndex("lastSessionID")));
				lastSessionLastTS = Long.valueOf(getSessions.getLong(getSessions.getColumnIndex("lastSessionLastTS")));
				initialSessionTS = Long.valueOf(getSessions.getLong(getSessions.getColumnIndex("initialSessionTS")));
				
				status = JalrolioConstants.SQLITE_OK;
			}
			else
				status = JalrolioConstants.SQLITE_ERROR;
			
			getSessions.close();
		}
		
		return status;
	}
	
	/**
	 * selects the lowest session ID from the session table
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectLastSessionIdFromSessions()
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		// Ascending order with a limit of 1 yields the smallest lastSessionID, which is read
		// through getLowestSession.
		Cursor getLastSessionID = db.query("sessions", new String[] {"lastSessionID"}, null, null, null, null, "lastSessionID", "1");
		if(getLastSessionID != null)
		{
			if(getLastSessionID.moveToFirst())
			{
				lowestSession = getLastSessionID.getInt(getLastSessionID.getColumnIndex("lastSessionID"));
				status = JalrolioConstants.SQLITE_OK;
			}
			else
				status = JalrolioConstants.SQLITE_ERROR;
			
			getLastSessionID.close();
		}
		
		return status;
	}
	
	/**
	 * selects the count of the session table
	 * @return count of the session table
	 */
	public int selectCountFromSessions()
	{
		// queryNumEntries returns a long, and the count is narrowed to int here.
		int sessionCount = (int) DatabaseUtils.queryNumEntries(db, "sessions");

		return sessionCount;
	}

	/**
	 * selects the count of the urls table
	 * @return count of the urls table
	 */
	public int selectCountFromUrls()
	{
		int urlsCount = (int) DatabaseUtils.queryNumEntries(db, "urls");

		return urlsCount;
	}
	
	/**
	 * selects the session and url count
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectCountFromSessionsAndUrls()
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		String queryOne = "SELECT count(lastSessionID) FROM sessions";
		String queryTwo = "SELECT count(_id) FROM urls";
		String query = new SQLiteQueryBuilder().buildUnionQuery(new String[] { queryOne, queryTwo }, null, null);
			
		// The first row is read as the session count and the second as the packet count. With
		// fewer than two rows the method returns 1.
		Cursor getCounts = db.rawQuery(query, null);
		if(getCounts != null)
		{
			if(getCounts.moveToFirst())
			{
				sessionCount =  Integer.valueOf(getCounts.getInt(0));
				if(getCounts.moveToNext())
				{
					packetCount = Integer.valueOf(getCounts.getInt(0));
					status = JalrolioConstants.SQLITE_OK;
				}
				else
					status = JalrolioConstants.SQLITE_ERROR;
			}
			else
				status = JalrolioConstants.SQLITE_ERROR;
			
			getCounts.close();
		}
		
		return status;
	}
	
	/**
	 * selects the id, url, and session of the url with the lowest id
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectUrl()
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		// Loads the queued url with the smallest _id into the fields behind getID, getUrl and
		// getSession. AUTOINCREMENT means ids only grow, so this is the oldest row.
		Cursor getUrls = db.query("urls", null, null, null, null, null, "_id", "1");
		if(getUrls != null)
		{
			if(getUrls.moveToFirst())
			{
				id = Integer.valueOf(getUrls.getInt(getUrls.getColumnIndex("_id")));
				url = getUrls.getString(getUrls.getColumnIndex("url"));
				session = Integer.valueOf(getUrls.getInt(getUrls.getColumnIndex("session")));
				status = JalrolioConstants.SQLITE_OK;
			}
			else
				status = JalrolioConstants.SQLITE_ERROR;
			
			getUrls.close();
		}
		
		return status;
	}	
	
	/**
	 * selects all rwos from the urls table
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectAllUrls()
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		// The cursor is left open in urlsCursor for getUrlsCursor and the Cursor overloads of
		// getID and getUrl. This method never closes it.
		urlsCursor = db.query("urls", null, null, null, null, null, "_id", null);
		if(urlsCursor != null)
		{
			status = JalrolioConstants.SQLITE_OK;

		}
		else
			status = JalrolioConstants.SQLITE_ERROR;
		
		
		return status;
	}
	

	/**
	 * selects the first session from a join between the session and url tables
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int selectHighestSessionFromJoin()
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//Query statement selects all session values from a join between two tables
		String query = "SELECT u.session FROM sessions AS s JOIN urls AS u ON s.lastSessionID=u.session GROUP BY session ORDER BY session";
		Cursor getJoin = db.rawQuery(query, null);
			
		if(getJoin != null)
		{
			if(getJoin.moveToFirst())
			{
				highestSession = getJoin.getInt(0);
				status = JalrolioConstants.SQLITE_OK;
			}
			else
			{
				// An empty join is not a failure: highestSession becomes 0 and 0 is returned.
				highestSession = 0;
				status = JalrolioConstants.SQLITE_OK;
			}
			
			getJoin.close();
		}
		
		return status;
	}
	
	/**
	 * inserts the specified timerName and timerStartTime into the SQL database if they are unique, or updates them if they already exist
	 * @param tag value for the name of the timer
	 * @param timerStartTime value for the start time of the timer
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int insertOrReplaceTimers(String tag, long timerStartTime)
	{
		// The tag column is UNIQUE, so starting a timer with an existing tag replaces that row,
		// resetting duration to 0 and marking it running.
		int status = JalrolioConstants.SQLITE_ERROR;
		
		//create column names and values to save
		ContentValues initialValues = new ContentValues();
		initialValues.put("tag", tag);
		initialValues.put("startTS", timerStartTime);
		initialValues.put("duration", 0L);
		initialValues.put("running", TIMER_RUNNING);
		
		long affectedRows = db.replace("timers", null, initialValues);
		if(affectedRows != -1)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
		{
			Log.e(TAG, String.format("INSERT or REPLACE INTO timers (tag, startTimestamp, duration," +
									" running) VALUES ('%s', %d, %d, %d)", tag, timerStartTime, 0L, 
									TIMER_RUNNING) + "...error");
		}
		
		return status;
	}
	
	/**
	 * pauses all running timers, adding the time they ran until the pause to their duration
	 * @param pauseTime value for the time the timer had paused
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int updateTimersForPause(long pauseTime)
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		int rowsAffected = 0;
		
		// select all the timers where running = 1
		Cursor selectRunningTimers = db.query("timers", new String[] {"tag", "startTs", "duration"}, "running = ?", 
									 new String[] {String.valueOf(TIMER_RUNNING)}, null, null, null);
		
		// create ContentValues for updating table
		ContentValues values = new ContentValues();
	
		// update all the timers
		while(selectRunningTimers.moveToNext())
		{
			String tag = selectRunningTimers.getString(selectRunningTimers.getColumnIndex("tag"));
			long startTime = selectRunningTimers.getLong(selectRunningTimers.getColumnIndex("startTS"));
			long duration = selectRunningTimers.getLong(selectRunningTimers.getColumnIndex("duration"));
			
			// duration = pause time - timer start time + duration
			duration = (pauseTime - startTime) + duration;
			
			values.clear();
			values.put("duration", duration);
			values.put("running", TIMER_PAUSED);
			
			// update that timer
			rowsAffected = rowsAffected + db.update("timers", values, "tag = ?", new String[] {tag});
		}
		
		// Success requires every selected timer to be updated. With no running timers both counts
		// are 0, and the method returns 0.
		if(rowsAffected == selectRunningTimers.getCount())
			status = JalrolioConstants.SQLITE_OK;
		
		selectRunningTimers.close();
		
		return status;
	}
	
	/**
	 * updates all timers that have been paused with the new startTime and update their running field
	 * @param resumeTime value for the time the timer was resumed
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int updateTimersForResume(long resumeTime)
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		// count of the timers that are paused
		Cursor selectCount = db.rawQuery("SELECT COUNT(*) FROM timers WHERE running='0'", null);
		selectCount.moveToFirst();
		int totalTimers = selectCount.getInt(0);
		selectCount.close();
			
		// create ContentValues and add values for when timers are resumed
		ContentValues values = new ContentValues();
		// startTS restarts at resumeTime. Time before the pause is already in duration, so the
		// paused span is never counted.
		values.put("startTS", resumeTime);
		values.put("running", TIMER_RUNNING);	
		
		// update timers where paused is equal to "0"
		int affectedRows = db.update("timers", values, "running = ?", new String[] {String.valueOf(TIMER_PAUSED)});
		
		if(affectedRows == totalTimers)
			status = JalrolioConstants.SQLITE_OK;
			
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
		{
			Log.e(TAG, String.format("UPDATE timers SET startTS = %d SET running = %d WHERE " +
									"running = %d", resumeTime, TIMER_RUNNING, TIMER_PAUSED) + "...error");
		}

		return status;
	}
	
	/**
	 * selects the timer duration from timers table where timer tag equals given parameter
	 * @param timerTag value for the name of the timer
	 * @param currentTime current time to calculate the duration of unpausedTimers
	 * @return 0 on succes
	 * <br>1 on failure
	 */
	public int selectDurationFromTimers(String timerTag, long currentTime)
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		int numberOfRowsReturned = 0;
		
		if(JalrolioConstants.LOG_DEBUG)
			Log.d(TAG, String.format("SELECT duration FROM timers WHERE tag = %s", timerTag));
		
		//select all timers with that tag to update the duration
		Cursor timerDuration = db.query("timers", new String[] {"startTs", "duration", "running"}, "tag = ?", 
								  new String[] {timerTag}, null, null, null);
		
		// duration is from when the timer is started to until the timer is PAUSED
		// or when the timer is stopped in which case we need to calculate the event duration
		while(timerDuration.moveToNext())
		{
			long startTime = timerDuration.getLong(timerDuration.getColumnIndex("startTS"));
			long duration = timerDuration.getLong(timerDuration.getColumnIndex("duration"));
			int running = timerDuration.getInt(timerDuration.getColumnIndex("running"));
			
			if(running == TIMER_RUNNING)	// timer is still running
				eventDuration = (currentTime - startTime) + duration;
			else
				eventDuration = duration;
			
			numberOfRowsReturned++;
		}
		
		if(numberOfRowsReturned == 1)
		{
			status = JalrolioConstants.SQLITE_OK;
			// Rounds to the nearest second: 1499 ms gives 1 and 1500 ms gives 2. When no row
			// matches, eventDuration keeps its earlier value.
			eventDuration = (eventDuration + 500) / 1000;	// milliseconds to rounded seconds
		}
		
		timerDuration.close();
		
		return status;
	}
	
	/**
	 * deletes the row specified timerTag = name of timer
	 * @param tag value for the name of the timer
	 * @return 0 on success
	 * <br>1 on failure
	 */
	public int deleteFromTimers(String tag)
	{
		int status = JalrolioConstants.SQLITE_ERROR;
		
		// String.valueOf turns a null tag into the text "null".
		if(db.delete("timers", "tag=?", new String[] { String.valueOf(tag) }) != 0)
			status = JalrolioConstants.SQLITE_OK;
		
		if(JalrolioConstants.LOG_ERROR && status != JalrolioConstants.SQLITE_OK)
			Log.e(TAG, "Deleting "+tag+" from timers...error");
		
		return status;
	}
	
	/**
	 * gets the value of lastSessionID
	 * @return value of lastSessionID
	 */
	public int getLastSessionID()
	{
		return lastSessionID;
	}

	/**
	 * gets the value of lastSessionLastTS
	 * @return value of lastSessionLastTS
	 */
	public long getLastSessionLastTS()
	{
		return lastSessionLastTS;
	}
	
	/**
	 * gets the value of initialSessionTS
	 * @return value of initialSessionTS
	 */
	public long getInitialSessionTS()
	{
		return initialSessionTS;
	}
	
	/**
	 * gets the value of id
	 * @return value of id
	 */
	public int getID()
	{
		return id;
	}
	
	/**
	 * gets the value of id relative to cursor
	 * @param c cursor
	 * @return value of id
	 */
	public int getID(Cursor c)
	{
		// The cursor must come from selectAllUrls and already be positioned on a row.
		return c.getInt(c.getColumnIndex("_id"));
	}
	
	/**
	 * gets the value of url
	 * @return value of url
	 */
	public String getUrl()
	{
		return url;
	}
	
	/**
	 * gets the value of url relative to cursor
	 * @param c cursor
	 * @return value of url
	 */
	public String getUrl(Cursor c)
	{
		return c.getString(c.getColumnIndex("url"));
	}
	
	/**
	 * gets the value of session
	 * @return value of session
	 */
	public int getSession()
	{
		return session;
	}
	
	/**
	 * gets the value of highest session
	 * @return value of highest session
	 */
	public int getHighestSession()
	{
		return highestSession;
	}
	
	/**
	 * gets the value of the lowest session
	 * @return value of lowest session
	 */
	public int getLowestSession()
	{
		return lowestSession;
	}
	
	/**
	 * gets the value of session count
	 * @return value of session count
	 */
	public int getSessionCount()
	{
		return sessionCount;
	}
	
	/**
	 * gets the value of packet count
	 * @return value of packet count
	 */
	public int getPacketCount()
	{
		return packetCount;
	}
	
	/**
	 * gets the cursor of the urls table
	 * @return cursor of the urls table
	 */
	public Cursor getUrlsCursor()
	{
		return urlsCursor;
	}
	
	/**
	 * gets the value of the event duration
	 * @return value of the event duration
	 */
	public long getEventDuration()
	{
		return eventDuration;
	}
	
	/**
	 * SQLiteOpenHelper calls onCreate once for a new file and onUpgrade when the stored version is
	 * lower than the one passed in.
	 */
	class DatabaseOpenHelper extends SQLiteOpenHelper
	{
		private static final String TAG = "Jalrolio SDK / DatabaseOpenHelper";
		
		private static final String CREATE_URLS_TABLE_SQL_STATEMENT =
			"CREATE TABLE IF NOT EXISTS urls (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"url TEXT NOT NULL, " +
			"time TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
			"session INTEGER" +
			")";
		
		private static final String DROP_URLS_TABLE_SQL_STATEMENT =
			"DROP TABLE IF EXISTS urls";
		
		private static final String CREATE_SESSIONS_TABLE_SQL_STATEMENT =
			"CREATE TABLE IF NOT EXISTS sessions (lastSessionID INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"lastSessionLastTS TIMESTAMP, " +
			"initialSessionTS TIMESTAMP, " +
			"time TIMESTAMP DEFAULT CURRENT_TIMESTAMP" +
			")";
		
		private static final String DROP_SESSIONS_TABLE_SQL_STATEMENT =
			"DROP TABLE IF EXISTS sessions";
		
		private static final String CREATE_TIMERS_TABLE_SQL_STATEMENT =
			"CREATE TABLE IF NOT EXISTS timers (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"tag TEXT NOT NULL, " +
			"startTS TIMESTAMP, " +
			"duration INTEGER, " +
			"running INTEGER, " +
			"UNIQUE(tag)" +
			")";
		
		private static final String DROP_TIMERS_TABLE_SQL_STATEMENT =
			"DROP TABLE IF EXISTS timers";
		
		private String name = null;
		
		private int version;
		
		private String tableName;
		
		public DatabaseOpenHelper(Context context, String name, int version)
		{
			super(context, name, null, version);
			
			this.name = name;
			this.version = version;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try
			{
				// tableName tracks the statement in progress so the log names the table that
				// failed. An exception skips the tables not yet created.
				tableName = "urls";
				db.execSQL(CREATE_URLS_TABLE_SQL_STATEMENT);
				tableName = "sessions";
				db.execSQL(CREATE_SESSIONS_TABLE_SQL_STATEMENT);
				tableName = "timers";
				db.execSQL(CREATE_TIMERS_TABLE_SQL_STATEMENT);
			}
			catch(SQLException e)
			{
				if(JalrolioConstants.LOG_ERROR)
					Log.e(TAG, "Creating "+tableName+" table...error "+e.getMessage());
			}
			
			
		}

		/**
		 * An upgrade discards all data: every table is dropped and recreated, losing queued urls,
		 * sessions and timers.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			try
			{
				tableName = "urls";
				db.execSQL(DROP_URLS_TABLE_SQL_STATEMENT);
				tableName = "sessions";
				db.execSQL(DROP_SESSIONS_TABLE_SQL_STATEMENT);
				tableName = "timers";
				db.execSQL(DROP_TIMERS_TABLE_SQL_STATEMENT);
			}
			catch(SQLException e)
			{
				if(JalrolioConstants.LOG_ERROR)
					Log.e(TAG, "Dropping the "+name+" database...error "+e.getMessage());
			}
			// This runs even if a drop failed. CREATE TABLE IF NOT EXISTS keeps any table that
			// survived.
			onCreate(db);
		}
		
		
	}
}
