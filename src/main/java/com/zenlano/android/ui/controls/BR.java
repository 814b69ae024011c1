/*
 * Integer ids for bindable properties, used in data binding to name which property of a bound
 * object changed. _all, 0, means every property at once. The other ids run from 1 to 29 in
 * alphabetical order of name.
 */
package com.zenlano.android.ui.controls;

public class BR {
  public static final int _all = 0;

  public static final int actions = 1;

  public static final int activity = 2;

  public static final int addFrequencyEnabled = 3;

  public static final int busy = 4;

  public static final int dateFormat = 5;

  public static final int empty = 6;

  public static final int episodeEndDate = 7;

  public static final int episodeStartDate = 8;

  public static final int formattedCost = 9;

  public static final int inlineErrorMessageId = 10;

  public static final int isChecked = 11;

  public static final int isExpanded = 12;

  public static final int maxExceeded = 13;

  public static final int model = 14;

  public static final int noSupplies = 15;

  public static final int onCollectPeds = 16;

  public static final int packageModel = 17;

  public static final int parText = 18;

  public static final int position = 19;

  public static final int selection = 20;

  public static final int serviceCodeFrequency = 21;

  public static final int supplyReq = 22;

  public static final int supplyType = 23;

  public static final int supplyTypeWithSupply = 24;

  public static final int supplyfilterviewmodel = 25;

  public static final int uom = 26;

  /**
   * viewModel and viewmodel differ only in case yet get separate ids, 27 and 28, so a change
   * raised for one is not matched by the other.
   */
  public static final int viewModel = 27;

  public static final int viewmodel = 28;

  public static final int vitalsignsviewmodel = 29;
}
