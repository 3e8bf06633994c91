package com.drademex.lib_drademex_event;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.drademex.lib_drademex_event";
  public static final String BUILD_TYPE = "hiobot";
}
