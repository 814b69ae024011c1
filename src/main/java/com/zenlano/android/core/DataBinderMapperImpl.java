/*
 * Answers the data binding framework's lookups for a module that has no binding layouts of its
 * own. Both layout tables are empty. Every layout id or tag therefore resolves to 0, and both
 * getDataBinder overloads end with null. Only the BR table holds entries: it maps 30 ids to
 * property names. collectDependencies adds the base adapters mapper, so a merged mapper consults
 * that module as well.
 */
package com.zenlano.android.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This module has no binding layouts, so both getDataBinder methods return null; it only names the
 * BR ids that it shares with the other modules.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Nothing is ever put here, so get returns 0 for every layout id and neither getDataBinder
   * overload reaches its tag check.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, so the tag check only runs for layouts that are registered.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every call ends here, because no layout id of this module is registered; null tells the
    // caller that this mapper has no binding for the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // An unknown tag maps to 0, the same as a null tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id with no entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added next.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listed so that a merged mapper also consults the base adapters module's mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keys are BR ids and values are property names; convertBrIdToString gives "busy" for 4 and null
   * for 30 or any negative id.
   */
  private static class InnerBrLookup {
    /**
     * Indexes 0 to 29 mirror the BR constants one-to-one.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // "_all" is the data binding id that stands for every property at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "actions");
      sKeys.put(2, "activity");
      sKeys.put(3, "addFrequencyEnabled");
      sKeys.put(4, "busy");
      sKeys.put(5, "dateFormat");
      sKeys.put(6, "empty");
      sKeys.put(7, "episodeEndDate");
      sKeys.put(8, "episodeStartDate");
      sKeys.put(9, "formattedCost");
      sKeys.put(10, "inlineErrorMessageId");
      sKeys.put(11, "isChecked");
      sKeys.put(12, "isExpanded");
      sKeys.put(13, "maxExceeded");
      sKeys.put(14, "model");
      sKeys.put(15, "noSupplies");
      sKeys.put(16, "onCollectPeds");
      sKeys.put(17, "packageModel");
      sKeys.put(18, "parText");
      sKeys.put(19, "position");
      sKeys.put(20, "selection");
      sKeys.put(21, "serviceCodeFrequency");
      sKeys.put(22, "supplyReq");
      sKeys.put(23, "supplyType");
      sKeys.put(24, "supplyTypeWithSupply");
      sKeys.put(25, "supplyfilterviewmodel");
      sKeys.put(26, "uom");
      // viewModel (27) and viewmodel (28) differ only in case and keep separate ids.
      sKeys.put(27, "viewModel");
      sKeys.put(28, "viewmodel");
      sKeys.put(29, "vitalsignsviewmodel");
    }
  }

  /**
   * Stays empty, so getLayoutId returns 0 for every non-null tag as well as for null.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
