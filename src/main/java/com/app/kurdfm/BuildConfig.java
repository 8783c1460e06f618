package com.app.kurdfm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.app.kurdfm";
  public static final String BUILD_TYPE = "release";
  public static final String NEMOSOFTS = "http://verify.example/envato-purchase/";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0.0";
  public static final String API_KEY = "YOUR_API_KEY";
}
