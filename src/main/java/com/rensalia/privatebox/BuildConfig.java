package com.rensalia.privatebox;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.rensalia.privatebox";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String FLAVOR = "HW";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "V1.0.1";
}
