package com.r7.rederecord;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.r7.rederecord";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 57;
  public static final String VERSION_NAME = "4.0.26";
  public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
  public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
}
