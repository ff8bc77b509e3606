package com.midenix.theme.wood;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.midenix.theme.hipster.hologram.bz";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String ADJUST_TOKEN = "YOUR_ADJUST_TOKEN";
  public static final String ADJUST_URL = "https://app.adjust.com/YOUR_ADJUST_TRACKER";
  public static final String FACEBOOK_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";
  public static final String FACEBOOK_BANNER_ID = "YOUR_FACEBOOK_BANNER_ID";
  public static final String FACEBOOK_RESULT_PAGE_ID = "YOUR_FACEBOOK_RESULT_PAGE_ID";
  public static final String FACEBOOK_SHUFFLE_ID = "YOUR_FACEBOOK_SHUFFLE_ID";
  public static final String PINGSTART_APPWALL_APP_ID = "YOUR_PINGSTART_APPWALL_APP_ID";
  public static final String PINGSTART_APPWALL_SLOT_ID = "YOUR_PINGSTART_APPWALL_SLOT_ID";
  public static final String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
  public static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";
  public static final String GOOGLE_REFERRER_ID = "DEFAULT_PACKAGE_NAME";
}
