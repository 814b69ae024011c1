/*
 * Maps layout resource ids to binding classes for this module. getDataBinder turns a resource id
 * into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then reads the root view's tag to
 * choose the large-screen or default binding. getLayoutId goes from a tag string back to the
 * resource id. collectDependencies returns the mappers of the libraries this module builds on, so
 * a lookup that misses here can be tried there.
 */
package com.zenlano.android.ui.controls;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.ui.controls.databinding.BereavementConfirmationDialogBindingImpl;
import com.zenlano.android.ui.controls.databinding.BereavementConfirmationDialogBindingLargeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means a
   * layout not handled here.
   */
  private static final int LAYOUT_BEREAVEMENTCONFIRMATIONDIALOG = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bereavement_confirmation_dialog, LAYOUT_BEREAVEMENTCONFIRMATIONDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BEREAVEMENTCONFIRMATIONDIALOG: {
          // The root's tag names the resource folder it was inflated from, so a view from
          // layout-large gets the Large binding; any other non-null tag throws.
          if("layout-large/bereavement_confirmation_dialog_0".equals(tag)) {
            return new BereavementConfirmationDialogBindingLargeImpl(component, view);
          }
          if("layout/bereavement_confirmation_dialog_0".equals(tag)) {
            return new BereavementConfirmationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bereavement_confirmation_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root form: with no cases in the switch, a registered layout still reaches null after
    // its tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Both folder tags map to the same resource id; an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is listed, so any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenlano.android.core.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout-large/bereavement_confirmation_dialog_0", com.zenlano.android.ui.controls.R.layout.bereavement_confirmation_dialog);
      sKeys.put("layout/bereavement_confirmation_dialog_0", com.zenlano.android.ui.controls.R.layout.bereavement_confirmation_dialog);
    }
  }
}
