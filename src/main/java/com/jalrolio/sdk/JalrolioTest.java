/*
 * Holds package-level test settings as static fields with neutral defaults, plus public static
 * test hooks for session parameters, database inspection, connection, gateway and emulation. In
 * this build every hook throws an Exception with the same message, so a caller must catch it and
 * cannot use these hooks to read or change state.
 */
package com.jalrolio.sdk;

import android.database.Cursor;

class JalrolioTest {
	
		/**
		 * Fixed at false for this build, matching the hooks below that throw.
		 */
		protected static final boolean TEST_BUILD = false;
		
		//Auto Test
		protected static boolean testAutoTest   								= false;
		/**
		 * Defaults are off, zero or null, so none of these fields carries a test value unless
		 * other code sets it.
		 */
		protected static boolean testOnline   									= false;
		protected static int 	 testGameDataset									= 0;
		protected static String  testGameUnifier								= null;
		protected static String  testVisitorId									= null;
		protected static String  testIpAddress									= null;
		/**
		 * Both coordinates start as LOCATION_UNAVAILABLE rather than 0.0, because 0.0 is a real
		 * latitude and longitude.
		 */
		protected static double  testLatitude									= JalrolioConstants.LOCATION_UNAVAILABLE;
		protected static double  testLongitude									= JalrolioConstants.LOCATION_UNAVAILABLE;
		protected static long    testInitialSessionTimestamp					= 0;
		protected static long 	 testLastSessionLastTimestamp					= 0;
		protected static String  testGateway									= "http://gw.metrics.example/gw?";
		protected static long    testLastRequestTimestamp						= 0;
		
		/**
		 * Counters and descriptors of the local event database, starting at zero or null.
		 */
		protected static int	 testDBSessions									= 0;
		protected static int 	 testDBPackets									= 0;
		protected static String  testDBFilename									= null;
		protected static long    testDBFilesize									= 0;
		protected static String  testMachineState								= null;
		
		protected static  boolean testOnVirtualDevice							= false;
		
		/**
		 * Throws whatever arguments are passed, so none of the eight values is stored.
		 */
		public static void setAutoTestParameters(int gameDataset, String gameUnifier, String visitorId, String ipAddress, double latitude, double longitude, long initialSessionTS, long lastSessionLastTS) throws Exception { 
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static void resetAutoTestParameters() throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static long getLastRequestTimestamp()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static Cursor getUrlsTableCursor()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static String getDBFilename()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static String getDBPackets()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static String getDBSessions()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		
		public static String getMachineState()  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
		public static void setEmulationMode(boolean virtualDevice) throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}

		public static void setConnection(boolean online)  throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}		

		public static void setGateway(boolean devServer) throws Exception{
			throw new Exception("Method unavailable for this build configuration");
		}
	}
