package com.minenia.android.assortcamera;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
