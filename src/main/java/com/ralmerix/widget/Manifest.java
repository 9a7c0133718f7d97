package com.ralmerix.widget;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {

  /**
   * Custom permission name scoped to the application id, so no other package can declare the same
   * string.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.ralmerix.russianpremierwidget.permission.C2D_MESSAGE";
  }
}
