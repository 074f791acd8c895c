/*
 * Runs one background daemon thread that turns queued analytics events into gateway URLs and
 * either sends them at once or stores them in a per-dataset SQLite file while offline. getInstance
 * prepares the database, or moves to the next session for the same dataset, and then creates and
 * starts the singleton. run loops through three states, and each state method returns the next
 * one: uploadBufferedEvents drains stored rows, uploadCurrentEvents sends live events, and
 * bufferEvents writes them to the database. The session id and timestamps are static and shared by
 * the URL builder and the sessions table. Timer events are resolved against a timers table before
 * any upload.
 */
package com.jalrolio.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class JalrolioThread extends Thread {

	//Statics
	private static final String TAG 			= "Jalrolio SDK / Thread";
	private static final String CONNECTION_TAG 	= "Thread / Connection";
	private static final String AUTOTEST_TAG 	= "Thread / AutoTest";
	private static final String SESSION_TAG 	= "Thread / Session";
	/**
	 * Capacity of the event queue, also used when uploadCurrentEvents rebuilds the queue to retry
	 * an event.
	 */
	private static final int QUEUE_SIZE         = 10000;

	/**
	 * An empty poll doubles the timeout: 15, 30, 60, 120 and 240 s, then 480 s is capped at 300 s.
	 */
	private static final int SHORT_POLL_TIMEOUT_MIN = 15*1000;		//  15 sec
	private static final int SHORT_POLL_TIMEOUT_MAX = 300*1000; 	//   5 min
	/**
	 * Long polling in uploadCurrentEvents backs off the same way from 300 s, doubling to 19200 s,
	 * after which 38400 s is capped at 21600 s.
	 */
	private static final int LONG_POLL_TIMEOUT_MIN  = 300*1000;	    //   5 min
	private static final int LONG_POLL_TIMEOUT_MAX  = 21600*1000;	//   6 hr
	private static final int POLL_TIMEOUT_BACKOFF	= 2;

	//State Machine
	private enum State {
		UPLOAD_BUFFERED_EVENTS, UPLOAD_CURRENT_EVENTS, BUFFER_EVENTS
	}

	// Server Connection Type
	private enum Connection {
		/**
		 * getConnectionStatus sets only OFFLINE or ONLINE, taken from the connection manager.
		 */
		OFFLINE, SERVER_DOWN, ONLINE
	}

	//Singleton design pattern
	private static JalrolioThread singleton 			= null;
	
	//Communication Interfaces
	protected ArrayBlockingQueue<JalrolioEvent> queue 	= null;
	/**
	 * Reassigned from dbInterface by writeURL2DB and uploadBufferedEvents after each
	 * selectAllUrls.
	 */
	protected Cursor urlsCursor               			= null;
		
	//Auxiliary classes
	private static JalrolioDBInterface dbInterface 		= null;
	/**
	 * Created in run; als exists only when geo tracking was allowed at start, which is why makeURL
	 * checks it for null.
	 */
	private static JalrolioLocationService als 			= null;
	private static JalrolioConnectionManager acm 		= null;

	//DB State
	private static boolean dbInitialized 				= false;
	/**
	 * Compared in getInstance to decide whether only the next session is loaded or the database
	 * file is set up again.
	 */
	private static int lastDatasetId 					= 0; 

	//Context
	private static Context context						= null;

	//This thread data 
	private String externalIPAddress 					= null;
	/**
	 * Static and shared by all states; each state resets it on entry, so backoff does not carry
	 * over between states.
	 */
	private static int pollTimeout 						= SHORT_POLL_TIMEOUT_MIN;

	//Configuration
	private static int permissions 						= 0;

	//Structure (Session Cycle) data
	private static int sessionId 						= 0;
	/**
	 * Incremented before use in makeURL, so the first URL from this thread reports s.sc=1.
	 */
	private int sessionRequestCount 					= 0;
	/**
	 * Loaded from or seeded into the sessions table by initDB and getNextSessionData, and sent in
	 * every URL.
	 */
	private static long initialSessionTimestamp 		= 0;
	private static long lastSessionLastTimestamp 		= 0;
	/**
	 * Holds the time of the most recently built URL; makeURL sends the previous value as v.cl
	 * before overwriting it.
	 */
	private static long lastRequestTimestamp			= 0; 

	//Declarations for testing
	protected static boolean invalidTimerTag 			= false;
	/**
	 * sendPacketToServer clears validGameDataset on a 400 response and validGameUnifier on a 418
	 * response.
	 */
	protected static boolean validGameDataset 			= true;
	protected static boolean validGameUnifier 			= true;
	protected static boolean validStartTimer 			= true;
	protected static boolean validStopTimer 			= true;
	protected static boolean validPauseTimers 			= true;
	protected static boolean validResumeTimers 			= true;

	/**
	 * When non-null, used by makeURL as the URL prefix in place of the built-in gateway.
	 */
	protected static String alternateGateway  			= null;
	private static String dbgMsg; 

	
	
	//Constructor
	private JalrolioThread(Context parent, int accountPermissions) {
		super("JalrolioThread");
		// A daemon thread does not keep the process alive, which matters because run never
		// returns.
		setDaemon(true);
		queue = new ArrayBlockingQueue<JalrolioEvent>(QUEUE_SIZE);
		context = parent;
		permissions = accountPermissions;
	}
	
	//Initialize and create singleton Thread
	public static JalrolioThread getInstance(Context parent, int gameDataset, int permissions) throws JalrolioException {
        // For the same dataset with a ready database, only a new session id is derived; otherwise
        // initDB builds a new dbInterface for that dataset's file.
        if(dbInitialized && (lastDatasetId == gameDataset)){
            getNextSessionData();
        }
        else{
            JalrolioThread.initDB(parent, gameDataset);
        }
		lastDatasetId = gameDataset;
		// The thread is created once, so permissions and context from later calls are ignored.
		if (singleton == null) {
			singleton = new JalrolioThread(parent, permissions);
		}
		if (!singleton.isAlive()) {
			singleton.start();
		}
		return singleton;
	}

	//Main Thread
	public void run() {
		externalIPAddress = null;
        acm = JalrolioConnectionManager.getInstance(context);
		// Location service is started only under geoTrackingAllowed, using the permissions fixed
		// at construction.
		if(geoTrackingAllowed()){
            als = JalrolioLocationService.getInstance(context);
        }
        if (JalrolioGCMUtilities.validGCMConfiguration){
            JalrolioGCMUtilities.registerGCM(context);
        }
		
		// Starting here means rows left in the database by earlier runs are sent first when the
		// device is online.
		State state = State.UPLOAD_BUFFERED_EVENTS;

		while (true) {
			switch (state) {

			case UPLOAD_CURRENT_EVENTS:
				state = uploadCurrentEvents();
				break;

			case UPLOAD_BUFFERED_EVENTS:
				state = uploadBufferedEvents();
				break;

			case BUFFER_EVENTS:
				state = bufferEvents();
				break;
			}
		}
	}

	//State 1: Continuously write events to database
	private JalrolioThread.State bufferEvents() {

		JalrolioEvent event = null;

		// Without a working database, events are sent directly instead.
		if (dbInterface.open() != JalrolioConstants.SQLITE_OK) {
			return State.UPLOAD_CURRENT_EVENTS;
		}
		else {
			pollTimeout = SHORT_POLL_TIMEOUT_MIN;
		}
		while (true) {
			try {
				event = queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Log.e(TAG, "interrupted exception polling queue");
			}
			// An empty poll backs off, and whenever the device is online the connection is closed
			// and the buffered rows are uploaded.
			if (event == null) {
				pollTimeout *= POLL_TIMEOUT_BACKOFF;
				if (pollTimeout >= SHORT_POLL_TIMEOUT_MAX) {
					pollTimeout = SHORT_POLL_TIMEOUT_MAX;
				}
				if (getConnectionStatus() == Connection.ONLINE) {
					dbInterface.close();
					return State.UPLOAD_BUFFERED_EVENTS;
				}
			} else {
				//Unbuffer Predefined timer events and discard from buffering stack
				if (intermediateTimerEvent(event)) {
					pollTimeout = SHORT_POLL_TIMEOUT_MIN;
					continue;
				}
				pollTimeout = SHORT_POLL_TIMEOUT_MIN;
				String url = makeURL(event);
				int sqlStatus = writeURL2DB(url);
				// A failed insert moves the thread to direct upload so that later events are not
				// lost in a broken database.
				if (sqlStatus != JalrolioConstants.SQLITE_OK) {
					dbInterface.close();
					return State.UPLOAD_CURRENT_EVENTS;
				}
				
				// Checked after each stored event, so buffering stops as soon as connectivity
				// returns.
				if (getConnectionStatus() == Connection.ONLINE) {
					dbInterface.close();
					return State.UPLOAD_BUFFERED_EVENTS;
				} 
			}
		}		
	}
	
	//State 2: Upload buffered events
	private JalrolioThread.State uploadBufferedEvents(){

        JalrolioThread.State nextState;

        // Offline, nothing can be sent, so the thread goes straight to buffering.
        if (getConnectionStatus() != Connection.ONLINE) {
			nextState = State.BUFFER_EVENTS;
		} 
		else {

			if(dbInterface.open() != JalrolioConstants.SQLITE_OK){
				nextState = State.UPLOAD_CURRENT_EVENTS;
			}
			else {

				if (dbInterface.selectAllUrls() == JalrolioConstants.SQLITE_OK) {
					urlsCursor = dbInterface.getUrlsCursor();

					// Each row is sent and then deleted in turn. sendPacketToServer throws only
					// when offline, so a row is deleted whatever response code the server returns.
					while (urlsCursor.moveToNext()) {
						try {
							int sqlId = dbInterface.getID(urlsCursor);
							String url = dbInterface.getUrl(urlsCursor);
							sendPacketToServer(url);
							deleteDBEntry(sqlId);
						} catch (JalrolioException e) {
							//Upload failed: keep the remaining events buffered
							urlsCursor.close();
							dbInterface.close();
							return State.BUFFER_EVENTS;
						}

					}
					dbInterface.close();
					nextState = State.UPLOAD_CURRENT_EVENTS;
				}
				else {
					dbInterface.close();
					nextState = State.UPLOAD_CURRENT_EVENTS;
				}
			}
		} 
		return nextState;			
	}
	
	//State 3: Upload current event
	private JalrolioThread.State uploadCurrentEvents(){

        JalrolioEvent event = null;
        JalrolioThread.State nextState;

		// While online with no events, the thread waits longer and longer, up to six hours, before
		// it checks again.
		pollTimeout = LONG_POLL_TIMEOUT_MIN;
		while (true) {

			try {
				event = queue.poll(pollTimeout, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				Log.e(TAG, "interrupted exception polling queue");
			}
			if (event == null) {
				pollTimeout *= POLL_TIMEOUT_BACKOFF;
				if (pollTimeout > LONG_POLL_TIMEOUT_MAX) {
					pollTimeout = LONG_POLL_TIMEOUT_MAX;
				}
				// With no event, an online device keeps waiting; going offline switches to
				// buffering.
				if (getConnectionStatus() == Connection.ONLINE) {
					continue;
				}
				else{
					nextState = State.BUFFER_EVENTS;
					break;
				}
			} else {
				//Unbuffer Predefined timer events and discard from buffering stack
				if (intermediateTimerEvent(event)) {
					pollTimeout = LONG_POLL_TIMEOUT_MIN;
					continue;
				}
				pollTimeout = LONG_POLL_TIMEOUT_MIN;
				String url = makeURL(event);
				try {
					sendPacketToServer(url);
					// Records this send's timestamp, set by makeURL, in the sessions row for the
					// current session.
					if(dbInterface.open() == JalrolioConstants.SQLITE_OK){
						dbInterface.updateSessions(lastRequestTimestamp, sessionId);
					}
					deleteOldSessionsEntry();
				}
				catch(JalrolioException e){
					// If the database is unusable, the failed event goes to the head of a new
					// queue followed by all pending events, and the loop retries it first.
					if(dbInterface.open() != JalrolioConstants.SQLITE_OK){
						//Retry buffering stack
						ArrayBlockingQueue<JalrolioEvent> q = new ArrayBlockingQueue<JalrolioEvent>(QUEUE_SIZE);
						q.offer(event);
						queue.drainTo(q);
						queue = q;
						continue;
					}
					else {
						// Stores the failed URL for a later upload; if that also fails, the event
						// is requeued at the head in the same way.
						if (writeURL2DB(url) != JalrolioConstants.SQLITE_OK) {
							dbInterface.close();
							ArrayBlockingQueue<JalrolioEvent> q = new ArrayBlockingQueue<JalrolioEvent>(QUEUE_SIZE);
							q.offer(event);
							queue.drainTo(q);
							queue = q;
							continue;
						}
						// Once the event is stored, later events are buffered until the device is
						// online again.
						dbInterface.close();
						nextState = State.BUFFER_EVENTS;
						break;
					}
				}
			}
		}
        return nextState;
    }
	
	//Supporting Methods
	private static void initDB(Context context, int port) {
		
		boolean errorEncountered = false;
		// One file per dataset. For example, dataset 42 uses "jalrolio_42.db".
		final String databaseName = "jalrolio_"  + port + ".db";

		// getDatabasePath resolves the name inside the app's private database directory.
		ContextWrapper cw = new ContextWrapper(context);
		File databasePath = cw.getDatabasePath(databaseName);

		// Create dbInterface here so that initial call
		// to getNextSessionData will call open() properly
		dbInterface = new JalrolioDBInterface(context, databaseName);

		// The `||` makes getNextSessionData run only when the file exists; a missing file or
		// unreadable session data leads to a rebuild.
		if (!databasePath.exists() || !getNextSessionData()) {

			// If database file does not exist, or if
			// getNextSessionData returned false,
			// check for and remove database file

			databasePath.delete();

			// Now recreate the database file and table(s)
            //Initialize session parameters only at first install. Otherwise, leave intact
			if (dbInterface.open() == JalrolioConstants.SQLITE_OK) {
				dbInterface.close();
			} else {
				errorEncountered = true;
			}
			// A fresh database starts session 1 at the current time with no earlier request or
			// session timestamps.
			if (!errorEncountered) {
                lastSessionLastTimestamp = 0;
                lastRequestTimestamp = 0;
                initialSessionTimestamp = (System.currentTimeMillis());
				sessionId = 1;
				saveSessionData();
				// Seeds the session timer that SINCE_GAME_STARTED_TIMER_EVENT events measure from, using
				// the same start timestamp.
				initTimersTableRecord();
				// Set only on this rebuild path; when the existing file loads, getNextSessionData
				// sets the flag itself.
				dbInitialized = true;
			}
		}
	}


	/**
	 * Reads the last stored session and advances the id, so a last session of 4 gives sessionId 5.
	 * It then saves that row, and the boolean result also becomes dbInitialized.
	 */
	private static boolean getNextSessionData() {
		
		boolean errorEncountered = false;

		if (dbInterface.open() == JalrolioConstants.SQLITE_OK) {
			int sqlStatus = dbInterface.selectNextSessionData();
			if (sqlStatus == JalrolioConstants.SQLITE_OK) {
				sessionId = dbInterface.getLastSessionID() + 1;
                initialSessionTimestamp = dbInterface.getInitialSessionTS();
                lastSessionLastTimestamp = dbInterface.getLastSessionLastTS();

            } else {
				errorEncountered = true;
			}
			dbInterface.close();
		} 
		else {
			errorEncountered = true;
		}

		// set return status
		dbInitialized = !errorEncountered;

		if (dbInitialized) {
			saveSessionData();
		}
		return dbInitialized;
	}


	/**
	 * Writes the current static session values as one sessions row; a failed write is not reported
	 * to callers.
	 */
	private static void saveSessionData(){
		
			//Method will open and close its own connection...
			int sqlStatus = dbInterface.open();

			if (sqlStatus == JalrolioConstants.SQLITE_OK) {
				sqlStatus = dbInterface.insertOrReplaceSessions(sessionId, lastSessionLastTimestamp, initialSessionTimestamp);
				if (sqlStatus != JalrolioConstants.SQLITE_OK){
					
				}
				dbInterface.close();
			} 
	}
	
	private static void initTimersTableRecord(){
		
		// Must equal the literal looked up by the SINCE_GAME_STARTED case in
		// intermediateTimerEvent.
		String tag = "Jalrolio_Predefined_Timer_Event: Initial Session Start Time";
		int sqlStatus = dbInterface.open();
		if(sqlStatus == JalrolioConstants.SQLITE_OK){
			sqlStatus = dbInterface.insertOrReplaceTimers(tag, initialSessionTimestamp);
			if(sqlStatus != JalrolioConstants.SQLITE_OK){
				
			}
			dbInterface.close();
		}
	}
	
	/**
	 * Each step runs only if the previous one returned SQLITE_OK, and the first other status is
	 * returned. The connection is left open for the caller to close.
	 */
	private int writeURL2DB(String url) {

		//insert event in urls table
		//of jalrolio_datasetId.db
		int sqlStatus = dbInterface.open();
		if (sqlStatus == JalrolioConstants.SQLITE_OK) {
			sqlStatus = dbInterface.insertUrls(url, sessionId);
		}

		if (sqlStatus == JalrolioConstants.SQLITE_OK) {
			// lastRequestTimestamp was just set by makeURL, so the sessions row gets the time of
			// the URL being stored.
			sqlStatus = dbInterface.updateSessions(lastRequestTimestamp, sessionId); 
		}

		if (sqlStatus == JalrolioConstants.SQLITE_OK) {
			sqlStatus = dbInterface.selectAllUrls();
		}

		if (sqlStatus == JalrolioConstants.SQLITE_OK) {
			urlsCursor = dbInterface.getUrlsCursor();
		}
		return sqlStatus;
	}

	
	/**
	 * Runs on the connection already opened by uploadBufferedEvents. After the sent row is
	 * removed, the lowest stored session is deleted if it is below the highest session found by
	 * the join; for example, highest 7 and lowest 5 removes 5. Only one session row is dropped per
	 * call.
	 */
	private void deleteDBEntry(int sqlId) {

        String errorMessage = null;
        // Delete SELECTED row from urls table
		if (dbInterface.deleteFromUrls(sqlId) == JalrolioConstants.SQLITE_OK) {
			//Now select the highest session in the sessions table
            if (dbInterface.selectHighestSessionFromJoin() == JalrolioConstants.SQLITE_OK) {
				///if there are records in this table
				int highestSession = dbInterface.getHighestSession();
				if(highestSession > 0){
					if (dbInterface.selectLastSessionIdFromSessions() == JalrolioConstants.SQLITE_OK){
						int sessionId = dbInterface.getLowestSession();
						if(sessionId < highestSession){
							if(dbInterface.deleteLastSessionIdFromSessions(sessionId) != JalrolioConstants.SQLITE_OK){
                                errorMessage = "Error deleting last sessionId from sessions table";
                            }
						}
					}
					else{
                        errorMessage = "Error selecting last sessionId from sessions table";
                    }
				}
			}
			else{
                errorMessage = "Error selecting highest session id";
            }
		}	
		else{
            errorMessage = "Error deleting row from urls table where 'id' = " + sqlId;
		}

        if(errorMessage != null){
            Log.e(TAG, errorMessage);
        }
	}

	/**
	 * Once no URLs remain and more than one session row exists, the lowest session row is deleted,
	 * one per sent event.
	 */
	private void deleteOldSessionsEntry() {
        String errorMessage = null;
		if (dbInterface.selectCountFromSessionsAndUrls() == JalrolioConstants.SQLITE_OK) {
				int sessionsCount = dbInterface.getSessionCount();
				if (dbInterface.getPacketCount() == 0 && sessionsCount > 1) {
					if (dbInterface.selectLastSessionIdFromSessions() == JalrolioConstants.SQLITE_OK) {
						int sessionID = dbInterface.getLowestSession();
						if(dbInterface.deleteLastSessionIdFromSessions(sessionID) != JalrolioConstants.SQLITE_OK){
                            errorMessage = "Error deleting last sessionId from sessions table";
						}
						else{
							sessionsCount -= 1;
						}
					}
					else {
                        errorMessage = "Error selecting last sessionId from sessions table";
					}
				}
		}
		else {
            errorMessage = "Error selecting count from sessions and urls tables";
		}

        if(errorMessage != null ){
            Log.e(TAG, errorMessage);
        }
	}

	/**
	 * Reflects only device network connectivity, not whether the gateway is reachable.
	 */
	private Connection getConnectionStatus() {
		Connection connectionStatus = Connection.OFFLINE;
		if (!acm.isNetworkConnected()) {
            connectionStatus = Connection.OFFLINE;
        }
		else {
			connectionStatus = Connection.ONLINE;
		}

		return connectionStatus;
	}


    /**
     * The only exception thrown here is for being offline. Other response codes do not fail the
     * send; 400 and 418 only clear validity flags.
     */
    private void sendPacketToServer(String url) throws JalrolioException {

        if (getConnectionStatus() != Connection.ONLINE) {
            throw new JalrolioException(TAG, 100, "off-line");
       }
        
        int responseCode = JalrolioServerUtilities.get(url);

        if(responseCode == 400){
            validGameDataset = false;
        }
        else if (responseCode == 418){
            validGameUnifier = false;
        }
    }


	/**
	 * Returns true when the event is consumed here and must not be uploaded, and false when it
	 * should be sent. Non-timer events return false. A timer event also returns true when the
	 * database cannot be opened or when its type matches no case.
	 */
	private boolean intermediateTimerEvent(JalrolioEvent event) {
		
		boolean intermediateTimerEvent = true;
		String logMessage = null;
		
		if (event instanceof JalrolioTimerEvent) {
			
			//Method will open and close own connection...
			int sqlStatus = dbInterface.open();
			
			if (sqlStatus == JalrolioConstants.SQLITE_OK) {
				
				JalrolioTimerEvent te = (JalrolioTimerEvent) event;
				long eventDuration = 0;

				//Unbuffer Predefined timer events and discard from buffering stack
				switch (event.eventType) {
				case JalrolioEvent.START_TIMER_EVENT: // start timer
					//If start timer, insert into timers table in DB
					sqlStatus = dbInterface.insertOrReplaceTimers(te.tag, te.time);
					if(sqlStatus != JalrolioConstants.SQLITE_OK) {
                        logMessage = "DB Error starting timer for " + te.tag;
                    }
					break;

				case JalrolioEvent.STOP_TIMER_EVENT: // stop timer
					//If stop timer, calculate actual event duration and
					//send wrapped and discard from buffering stack
					sqlStatus = dbInterface.selectDurationFromTimers(te.tag, te.time);
					if (sqlStatus == JalrolioConstants.SQLITE_OK) {
						eventDuration = dbInterface.getEventDuration();										
						te.setEventData(eventDuration);
						if(dbInterface.deleteFromTimers(te.tag) != JalrolioConstants.SQLITE_OK){
							logMessage = "DB Error deleting timer from table";
						}
					}
					else{
                        logMessage = "DB Error stopping timer";
					}

					if(logMessage == null){
						intermediateTimerEvent = false;
					}
					break;

				case JalrolioEvent.PAUSE_TIMER_EVENT: // pause all timers
					//If pausing from the user side, or from the session side					
					sqlStatus = dbInterface.updateTimersForPause(te.time);
					if(sqlStatus != JalrolioConstants.SQLITE_OK){
						
					}
					break;
					
				case JalrolioEvent.RESUME_TIMER_EVENT: // resume all timers
					//If resuming from the user side					
					sqlStatus = dbInterface.updateTimersForResume(te.time);
					if(sqlStatus != JalrolioConstants.SQLITE_OK){
						
					}
					
					break;						

				case JalrolioEvent.SINCE_GAME_STARTED_TIMER_EVENT: // stop session timer
					//If stop initial session timer, calculate actual session duration and
					//send wrapped and discard from buffering stack.
					sqlStatus = dbInterface.selectDurationFromTimers("Jalrolio_Predefined_Timer_Event: Initial Session Start Time", te.time);
					if (sqlStatus == JalrolioConstants.SQLITE_OK) {
						eventDuration = dbInterface.getEventDuration();										
						te.setEventData(eventDuration);
						intermediateTimerEvent = false;
					}
					else{
                        logMessage = "DB Error stopping timer";
					}

					if(logMessage == null){
						intermediateTimerEvent = false;
					}
					break;	
					
				default:
					// do nothing
				}

				//else discard from buffering stack and do nothing

				dbInterface.close();
			}
		}
		else{ //send to server
			intermediateTimerEvent = false;
		}
		return intermediateTimerEvent;
	}

    /**
     * Builds the query from location, permission, game, visitor and session values, then appends
     * the event's own data last. URLEncodedUtils joins the pairs with '&' and percent-encodes them
     * in UTF-8.
     */
    private String makeURL(JalrolioEvent event) {
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();

        if(geoTrackingAllowed() && als != null && als.locationAvailable()) {

            double latitude = als.getLatitude();
            double longitude = als.getLongitude();

            // Locale.US keeps '.' as the decimal separator, so 40.7128 becomes "40.712800" on any
            // device locale.
            qparams.add(new BasicNameValuePair("dv.la", String.format(Locale.US, "%.6f",latitude)));
            qparams.add(new BasicNameValuePair("dv.ln", String.format(Locale.US, "%.6f",longitude)));
        }

        if (!ipTrackingAllowed())  {
            qparams.add(new BasicNameValuePair("dv.child", "1"));
        }

        long currentTime = System.currentTimeMillis();
        qparams.add(new BasicNameValuePair("g.t", String.valueOf(currentTime)));
        qparams.add(new BasicNameValuePair("g.d", String.valueOf(event.getGamesetId())));
        qparams.add(new BasicNameValuePair("g.u", String.valueOf(event.getGameUnifier())));
        qparams.add(new BasicNameValuePair("g.r", "i")); // platform (iphone, droid,...)
        qparams.add(new BasicNameValuePair("g.i", "1.3.8-android")); // game interface version

        qparams.add(new BasicNameValuePair("v.i", event.getVisitorId()));
        qparams.add(new BasicNameValuePair("v.fs", String.valueOf(initialSessionTimestamp)));

        qparams.add(new BasicNameValuePair("s.sc", String.valueOf(++sessionRequestCount)));
        qparams.add(new BasicNameValuePair("s.s", String.valueOf(event.getStartSessionTime())));
        // Zero timestamps mean no earlier session or request exists, so those parameters are left
        // out.
        if (lastSessionLastTimestamp != 0){
            qparams.add(new BasicNameValuePair("v.ll", String.valueOf(lastSessionLastTimestamp)));
        }

        if (lastRequestTimestamp != 0){
            qparams.add(new BasicNameValuePair("v.cl", String.valueOf(lastRequestTimestamp)));
        }

        // Updated only after v.cl captures the previous value, so each URL reports the time of the
        // one before it.
        lastRequestTimestamp = currentTime;

        Map<String, String> dataMap = event.getEventData();
        Iterator<Map.Entry<String, String>> i = dataMap.entrySet().iterator();

        while(i.hasNext()) {
            Map.Entry<String, String> entry = i.next();
            qparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        String paramString = URLEncodedUtils.format(qparams, "utf-8");

        return (alternateGateway != null) ? alternateGateway + paramString : "http://gw.metrics.example/gw?" + paramString;
    }

	private String updateURL(String url) {
		
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();

		// Only for in-app purchase URLs: a converted cost from JalrolioCurrency is appended as
		// pv.cu.m_4, and the URL is unchanged when none is available.
		if (url.contains("pv.cu.t=" + Jalrolio.CustomEvent.IN_APP_PURCHASE_TABLE.valueOf()))  {
			//Get converted exchange rate and update url
			String localConvertedCurrency = JalrolioCurrency.getConvertedCost(context, url);
			if(localConvertedCurrency != null){
				qparams.add(new BasicNameValuePair("pv.cu.m_4", localConvertedCurrency));
			}
		}

		if(!qparams.isEmpty()){
			String paramString = URLEncodedUtils.format(qparams, "utf-8");
			url += "&" + paramString;
		}

		return url;
	}

	/**
	 * For example, 8 gives (8 & 7) = 0 with bit 8 set, so tracking is allowed; 15 gives (15 & 7) =
	 * 7, so it is refused, and 7 is refused because bit 8 is clear.
	 */
	private boolean geoTrackingAllowed() {
		// geo tracking needs the enabling flag (8) and must not have all opt-out flags (7) set
		return (((permissions & 7) != 7) &&
		        ((permissions & 8) == 8));
		
	}

	/**
	 * For example, permissions 10 has bit 2 set, so this returns false and makeURL adds
	 * dv.child=1.
	 */
	private boolean ipTrackingAllowed()  {
		return ((permissions & 2) != 2);
	}

}
