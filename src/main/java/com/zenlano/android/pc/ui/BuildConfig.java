package com.zenlano.android.pc.ui;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zenlano.pc.ui.training";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "trainingPlayStore";
  public static final int VERSION_CODE = 22030160;
  public static final String VERSION_NAME = "22.3.1";
  public static final String FLAVOR_environment = "training";
  public static final String FLAVOR_channel = "playStore";
  public static final boolean VALET = false;
}
