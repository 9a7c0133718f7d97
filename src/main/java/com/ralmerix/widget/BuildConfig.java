package com.ralmerix.widget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralmerix.russianpremierwidget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ligaRusia";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "7.1.1";
}
