package com.brinotia.data;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brinotia.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 84;
  public static final String VERSION_NAME = "v1.0.2";
  public static final String BASE_URL = "https://api.readerapp.example/";
  public static final String BASE_H5_URL = "https://h5.readerapp.example/";
  public static final String DB_NAME = "inextricable.db";
}
