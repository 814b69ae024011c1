/*
 * Maps this module's data-binding layouts to their binding classes for the androidx data binding
 * library, in both directions. getDataBinder turns a layout resource id into a dense internal id
 * through INTERNAL_LAYOUT_ID_LOOKUP. It then sends that id, by (id - 1) / 50, to one of two switch
 * methods, where the root view's tag string picks the binding class for the folder variant that
 * was inflated. getLayoutId maps a tag string back to the layout resource id, and
 * convertBrIdToString names binding variable ids. All tables are static and filled once by static
 * initializers, and collectDependencies hands out three further mappers for layouts and variables
 * kept outside this package.
 */
package com.zenlano.android.pc2_ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenlano.android.pc2_ui.databinding.ActivitySmartPlottingAddFreqBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivitySmartPlottingMainBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivitySupplyFilterBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignParametersBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsEditScreenBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsEditScreenBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsEditScreenBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsHistoryBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsHistoryBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsHistoryBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.ActivityVitalSignsHistoryBindingSw600dpLandImpl;
import com.zenlano.android.pc2_ui.databinding.FpbEditorBottomBindingImpl;
import com.zenlano.android.pc2_ui.databinding.FpbEditorTopBindingImpl;
import com.zenlano.android.pc2_ui.databinding.FragmentVitalSignListBindingImpl;
import com.zenlano.android.pc2_ui.databinding.FragmentVitalSignListListBindingImpl;
import com.zenlano.android.pc2_ui.databinding.FragmentVitalSignListListBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.FragmentVitalSignListListBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.HistoryItemLayoutBindingImpl;
import com.zenlano.android.pc2_ui.databinding.HistoryItemLayoutBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.HistoryItemLayoutBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.ItemSupplyReqBindingImpl;
import com.zenlano.android.pc2_ui.databinding.ItemSupplyVendorChipBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SmartPlottingAddFreqItemBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SmartPlottingAddFreqItemBindingW600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SmartPlottingFrequencyListItemBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SuppliesNoitemsRowBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SuppliesPackageDetailsSectionBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SuppliesTypeListHeaderBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyMainFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyMainFragmentBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeFragmentBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemAddedBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemAddedBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemAddedBindingSw840dpImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemBindingImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.SupplyTypeListItemBindingSw840dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignBloodPressureEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignBloodPressureEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignBloodPressureEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignFastEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignGirthEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignGirthEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignGirthEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignHeightCardBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignHeightEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignHeightEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignHeightEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignInrEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignKarnofskyEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignNyhaEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignOxygenSatEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignOxygenSatEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignOxygenSatEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPainEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPulseDashboardCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPulseEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPulseEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignPulseEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsDashboardCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignRespirationsEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignWeightEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignWeightEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignWeightEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseCardBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseCardBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseCardBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseCardBindingSw600dpLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBaseEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodPressureFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodSugarEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodSugarEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodSugarEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsBloodSugarFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsCircumferenceEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsCircumferenceEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsCircumferenceEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsDetailBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsDetailCircumferenceBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsDetailCircumferenceBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsEditBaseCardBindingSw600dpLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsGirthFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsGirthFragmentBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsHeightFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsHeightFragmentBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsKarnofskyFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsOxygenSatFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsOxygenSatFragmentBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsPpsFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsProthrombinTimeEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsSelectionsScreenBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsSelectionsScreenBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingLandImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureEditCardDetailsBindingSw600dpImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsTemperatureFragmentBindingLargeImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsWeightFragmentBindingImpl;
import com.zenlano.android.pc2_ui.databinding.VitalSignsWeightFragmentBindingLargeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every layout is handled in four places that must agree: a LAYOUT_ constant, its
 * INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the switch method chosen by (constant - 1) / 50, and
 * one InnerLayoutIdLookup entry per tag variant. A layout missing from the lookup gives null from
 * getDataBinder, a missing case gives null as well, a case without the right tag branch throws
 * IllegalArgumentException, and a missing tag entry makes getLayoutId return 0. The class holds no
 * instance state, so every instance behaves the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 58 with no gaps and none at 0. SparseIntArray.get returns 0 for a
   * key it does not hold, so getDataBinder reads 0 as an unknown layout, and a constant of 0 would
   * make its layout unreachable. The constants follow the layouts' names in character order, which
   * is also the order of the cases below.
   */
  private static final int LAYOUT_ACTIVITYSMARTPLOTTINGADDFREQ = 1;

  private static final int LAYOUT_ACTIVITYSMARTPLOTTINGMAIN = 2;

  private static final int LAYOUT_ACTIVITYSUPPLYFILTER = 3;

  private static final int LAYOUT_ACTIVITYVITALSIGNPARAMETERS = 4;

  private static final int LAYOUT_ACTIVITYVITALSIGNSEDITSCREEN = 5;

  private static final int LAYOUT_ACTIVITYVITALSIGNSHISTORY = 6;

  private static final int LAYOUT_FPBEDITORBOTTOM = 7;

  private static final int LAYOUT_FPBEDITORTOP = 8;

  private static final int LAYOUT_FRAGMENTVITALSIGNLIST = 9;

  private static final int LAYOUT_FRAGMENTVITALSIGNLISTLIST = 10;

  private static final int LAYOUT_HISTORYITEMLAYOUT = 11;

  private static final int LAYOUT_ITEMSUPPLYREQ = 12;

  private static final int LAYOUT_ITEMSUPPLYVENDORCHIP = 13;

  private static final int LAYOUT_SMARTPLOTTINGADDFREQITEM = 14;

  private static final int LAYOUT_SMARTPLOTTINGFREQUENCYLISTITEM = 15;

  private static final int LAYOUT_SUPPLIESNOITEMSROW = 16;

  private static final int LAYOUT_SUPPLIESPACKAGEDETAILS = 17;

  private static final int LAYOUT_SUPPLIESPACKAGEDETAILSSECTION = 18;

  private static final int LAYOUT_SUPPLIESTYPELISTHEADER = 19;

  private static final int LAYOUT_SUPPLYMAINFRAGMENT = 20;

  private static final int LAYOUT_SUPPLYTYPEFRAGMENT = 21;

  private static final int LAYOUT_SUPPLYTYPELISTITEM = 22;

  private static final int LAYOUT_SUPPLYTYPELISTITEMADDED = 23;

  private static final int LAYOUT_VITALSIGNBLOODPRESSUREEDITCARDDETAILS = 24;

  private static final int LAYOUT_VITALSIGNFASTEDITCARDDETAILS = 25;

  private static final int LAYOUT_VITALSIGNGIRTHEDITCARDDETAILS = 26;

  private static final int LAYOUT_VITALSIGNHEIGHTCARD = 27;

  private static final int LAYOUT_VITALSIGNHEIGHTEDITCARDDETAILS = 28;

  private static final int LAYOUT_VITALSIGNINREDITCARDDETAILS = 29;

  private static final int LAYOUT_VITALSIGNKARNOFSKYEDITCARDDETAILS = 30;

  private static final int LAYOUT_VITALSIGNNYHAEDITCARDDETAILS = 31;

  private static final int LAYOUT_VITALSIGNOXYGENSATEDITCARDDETAILS = 32;

  private static final int LAYOUT_VITALSIGNPAINEDITCARDDETAILS = 33;

  private static final int LAYOUT_VITALSIGNPULSEDASHBOARDCARDDETAILS = 34;

  private static final int LAYOUT_VITALSIGNPULSEEDITCARDDETAILS = 35;

  private static final int LAYOUT_VITALSIGNRESPIRATIONSDASHBOARDCARDDETAILS = 36;

  private static final int LAYOUT_VITALSIGNRESPIRATIONSEDITCARDDETAILS = 37;

  private static final int LAYOUT_VITALSIGNWEIGHTEDITCARDDETAILS = 38;

  /**
   * Id 39 is one of three layouts that accept four tag variants; activity_vital_signs_history (6)
   * and vital_signs_edit_base_card (47) are the other two. Every other layout accepts at most
   * three.
   */
  private static final int LAYOUT_VITALSIGNSBASECARD = 39;

  private static final int LAYOUT_VITALSIGNSBASEEDITCARDDETAILS = 40;

  private static final int LAYOUT_VITALSIGNSBLOODPRESSUREFRAGMENT = 41;

  private static final int LAYOUT_VITALSIGNSBLOODSUGAREDITCARDDETAILS = 42;

  private static final int LAYOUT_VITALSIGNSBLOODSUGARFRAGMENT = 43;

  private static final int LAYOUT_VITALSIGNSCIRCUMFERENCEEDITCARDDETAILS = 44;

  private static final int LAYOUT_VITALSIGNSDETAIL = 45;

  private static final int LAYOUT_VITALSIGNSDETAILCIRCUMFERENCE = 46;

  private static final int LAYOUT_VITALSIGNSEDITBASECARD = 47;

  private static final int LAYOUT_VITALSIGNSGIRTHFRAGMENT = 48;

  private static final int LAYOUT_VITALSIGNSHEIGHTFRAGMENT = 49;

  /**
   * 50 is the highest id handled by internalGetViewDataBinding0, because (50 - 1) / 50 = 0 in
   * integer division.
   */
  private static final int LAYOUT_VITALSIGNSKARNOFSKYFRAGMENT = 50;

  /**
   * 51 is the lowest id of the second group, because (51 - 1) / 50 = 1. Its case therefore has to
   * live in internalGetViewDataBinding1; placed in the first method, it would never be reached and
   * getDataBinder would return null for this layout.
   */
  private static final int LAYOUT_VITALSIGNSOXYGENSATFRAGMENT = 51;

  private static final int LAYOUT_VITALSIGNSPPSEDITCARDDETAILS = 52;

  private static final int LAYOUT_VITALSIGNSPPSFRAGMENT = 53;

  private static final int LAYOUT_VITALSIGNSPROTHROMBINTIMEEDITCARDDETAILS = 54;

  private static final int LAYOUT_VITALSIGNSSELECTIONSSCREEN = 55;

  private static final int LAYOUT_VITALSIGNSTEMPERATUREEDITCARDDETAILS = 56;

  private static final int LAYOUT_VITALSIGNSTEMPERATUREFRAGMENT = 57;

  /**
   * 58 is the highest id. It matches the capacity given to INTERNAL_LAYOUT_ID_LOOKUP and still
   * falls in group 1, since (58 - 1) / 50 = 1. An id of 101 or more would need a third switch
   * method and a case 2 in getDataBinder.
   */
  private static final int LAYOUT_VITALSIGNSWEIGHTFRAGMENT = 58;

  /**
   * Keys are R.layout resource ids and values are the internal ids above. SparseIntArray stores
   * its int keys unboxed in a sorted array and finds them by binary search. The capacity of 58
   * equals the number of entries put in the static block, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(58);

  static {
    // The static block runs once, when the class initializes, before any method can read the
    // table. Each layout name is put once, even when it has several folder variants, because all
    // of a layout's variants share one R.layout id; only the tag tells those variants apart.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_smart_plotting_add_freq, LAYOUT_ACTIVITYSMARTPLOTTINGADDFREQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_smart_plotting_main, LAYOUT_ACTIVITYSMARTPLOTTINGMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_supply_filter, LAYOUT_ACTIVITYSUPPLYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_vital_sign_parameters, LAYOUT_ACTIVITYVITALSIGNPARAMETERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_edit_screen, LAYOUT_ACTIVITYVITALSIGNSEDITSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_history, LAYOUT_ACTIVITYVITALSIGNSHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.fpb_editor_bottom, LAYOUT_FPBEDITORBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.fpb_editor_top, LAYOUT_FPBEDITORTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list, LAYOUT_FRAGMENTVITALSIGNLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list_list, LAYOUT_FRAGMENTVITALSIGNLISTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.history_item_layout, LAYOUT_HISTORYITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.item_supply_req, LAYOUT_ITEMSUPPLYREQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.item_supply_vendor_chip, LAYOUT_ITEMSUPPLYVENDORCHIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.smart_plotting_add_freq_item, LAYOUT_SMARTPLOTTINGADDFREQITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.smart_plotting_frequency_list_item, LAYOUT_SMARTPLOTTINGFREQUENCYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supplies_noitems_row, LAYOUT_SUPPLIESNOITEMSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supplies_package_details, LAYOUT_SUPPLIESPACKAGEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supplies_package_details_section, LAYOUT_SUPPLIESPACKAGEDETAILSSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supplies_type_list_header, LAYOUT_SUPPLIESTYPELISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supply_main_fragment, LAYOUT_SUPPLYMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supply_type_fragment, LAYOUT_SUPPLYTYPEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supply_type_list_item, LAYOUT_SUPPLYTYPELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.supply_type_list_item_added, LAYOUT_SUPPLYTYPELISTITEMADDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_blood_pressure_edit_card_details, LAYOUT_VITALSIGNBLOODPRESSUREEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_fast_edit_card_details, LAYOUT_VITALSIGNFASTEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_girth_edit_card_details, LAYOUT_VITALSIGNGIRTHEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_height_card, LAYOUT_VITALSIGNHEIGHTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_height_edit_card_details, LAYOUT_VITALSIGNHEIGHTEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_inr_edit_card_details, LAYOUT_VITALSIGNINREDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_karnofsky_edit_card_details, LAYOUT_VITALSIGNKARNOFSKYEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_nyha_edit_card_details, LAYOUT_VITALSIGNNYHAEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_oxygen_sat_edit_card_details, LAYOUT_VITALSIGNOXYGENSATEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_pain_edit_card_details, LAYOUT_VITALSIGNPAINEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_dashboard_card_details, LAYOUT_VITALSIGNPULSEDASHBOARDCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_edit_card_details, LAYOUT_VITALSIGNPULSEEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_dashboard_card_details, LAYOUT_VITALSIGNRESPIRATIONSDASHBOARDCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_edit_card_details, LAYOUT_VITALSIGNRESPIRATIONSEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_sign_weight_edit_card_details, LAYOUT_VITALSIGNWEIGHTEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_base_card, LAYOUT_VITALSIGNSBASECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_base_edit_card_details, LAYOUT_VITALSIGNSBASEEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_pressure_fragment, LAYOUT_VITALSIGNSBLOODPRESSUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_edit_card_details, LAYOUT_VITALSIGNSBLOODSUGAREDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_fragment, LAYOUT_VITALSIGNSBLOODSUGARFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_circumference_edit_card_details, LAYOUT_VITALSIGNSCIRCUMFERENCEEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_detail, LAYOUT_VITALSIGNSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_detail_circumference, LAYOUT_VITALSIGNSDETAILCIRCUMFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_edit_base_card, LAYOUT_VITALSIGNSEDITBASECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_girth_fragment, LAYOUT_VITALSIGNSGIRTHFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_height_fragment, LAYOUT_VITALSIGNSHEIGHTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_karnofsky_fragment, LAYOUT_VITALSIGNSKARNOFSKYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_oxygen_sat_fragment, LAYOUT_VITALSIGNSOXYGENSATFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_edit_card_details, LAYOUT_VITALSIGNSPPSEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_fragment, LAYOUT_VITALSIGNSPPSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_prothrombin_time_edit_card_details, LAYOUT_VITALSIGNSPROTHROMBINTIMEEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_selections_screen, LAYOUT_VITALSIGNSSELECTIONSSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_edit_card_details, LAYOUT_VITALSIGNSTEMPERATUREEDITCARDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_fragment, LAYOUT_VITALSIGNSTEMPERATUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.zenlano.android.pc2_ui.R.layout.vital_signs_weight_fragment, LAYOUT_VITALSIGNSWEIGHTFRAGMENT);
  }

  /**
   * Builds the binding for internal ids 1 through 50. The caller has already made sure the tag is
   * not null. Each case compares the tag with the exact strings listed for that layout and
   * constructs the binding class of the one that matches. The comparison is whole-string
   * String.equals, so a tag that differs only in its folder part, such as layout-sw600dp instead
   * of layout, does not match. The method returns null only when internalId is not one of its
   * cases.
   */
  private ViewDataBinding internalGetViewDataBinding0(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Each case label is a distinct compile-time constant, so at most one case matches. Every case
    // ends by returning or throwing, so no case falls through into the next.
    switch(internalId) {
      case  LAYOUT_ACTIVITYSMARTPLOTTINGADDFREQ: {
        // Calling equals on the literal instead of on tag works for a tag of any type: a tag that
        // is not a String is never equal, and it ends in the exception below.
        if ("layout/activity_smart_plotting_add_freq_0".equals(tag)) {
          // The binding is built around the view the caller passed, together with the caller's
          // bindingComponent, and a new object is created on every call; nothing is cached here.
          return new ActivitySmartPlottingAddFreqBindingImpl(bindingComponent, view);
        }
        // Reached when the layout id is known but the tag names another layout or an unlisted
        // variant. For example, a view tagged layout/fpb_editor_top_0 passed with
        // R.layout.activity_smart_plotting_add_freq reaches this case with internal id 1. It then
        // fails with a message ending in Received: layout/fpb_editor_top_0.
        throw new IllegalArgumentException("The tag for activity_smart_plotting_add_freq is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSMARTPLOTTINGMAIN: {
        if ("layout/activity_smart_plotting_main_0".equals(tag)) {
          return new ActivitySmartPlottingMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_smart_plotting_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUPPLYFILTER: {
        if ("layout/activity_supply_filter_0".equals(tag)) {
          return new ActivitySupplyFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_supply_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVITALSIGNPARAMETERS: {
        if ("layout/activity_vital_sign_parameters_0".equals(tag)) {
          return new ActivityVitalSignParametersBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_vital_sign_parameters is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVITALSIGNSEDITSCREEN: {
        // A layout with folder variants accepts one tag per folder, and each folder gets its own
        // binding class. The three tags here are distinct strings, so the order of the checks
        // never changes which class is built.
        if ("layout-sw600dp/activity_vital_signs_edit_screen_0".equals(tag)) {
          return new ActivityVitalSignsEditScreenBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/activity_vital_signs_edit_screen_0".equals(tag)) {
          return new ActivityVitalSignsEditScreenBindingImpl(bindingComponent, view);
        }
        if ("layout-land/activity_vital_signs_edit_screen_0".equals(tag)) {
          return new ActivityVitalSignsEditScreenBindingLandImpl(bindingComponent, view);
        }
        // Any other folder's tag for this layout is rejected, even though the layout name matches.
        // For example, layout-large/activity_vital_signs_edit_screen_0 throws because only the
        // three listed variants have binding classes in this mapper.
        throw new IllegalArgumentException("The tag for activity_vital_signs_edit_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVITALSIGNSHISTORY: {
        // This layout's four variants include the combined layout-sw600dp-land folder. That tag is
        // a separate string with its own binding class; it does not fall back to the sw600dp class
        // or the land class.
        if ("layout-land/activity_vital_signs_history_0".equals(tag)) {
          return new ActivityVitalSignsHistoryBindingLandImpl(bindingComponent, view);
        }
        if ("layout/activity_vital_signs_history_0".equals(tag)) {
          return new ActivityVitalSignsHistoryBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/activity_vital_signs_history_0".equals(tag)) {
          return new ActivityVitalSignsHistoryBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout-sw600dp-land/activity_vital_signs_history_0".equals(tag)) {
          return new ActivityVitalSignsHistoryBindingSw600dpLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_vital_signs_history is invalid. Received: " + tag);
      }
      case  LAYOUT_FPBEDITORBOTTOM: {
        if ("layout/fpb_editor_bottom_0".equals(tag)) {
          return new FpbEditorBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fpb_editor_bottom is invalid. Received: " + tag);
      }
      case  LAYOUT_FPBEDITORTOP: {
        if ("layout/fpb_editor_top_0".equals(tag)) {
          return new FpbEditorTopBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fpb_editor_top is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVITALSIGNLIST: {
        if ("layout/fragment_vital_sign_list_0".equals(tag)) {
          return new FragmentVitalSignListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vital_sign_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTVITALSIGNLISTLIST: {
        // This layout uses a layout-large folder rather than a smallest-width one. The tag string
        // carries the folder name exactly as written, so the check must spell layout-large to
        // match.
        if ("layout-large/fragment_vital_sign_list_list_0".equals(tag)) {
          return new FragmentVitalSignListListBindingLargeImpl(bindingComponent, view);
        }
        if ("layout-land/fragment_vital_sign_list_list_0".equals(tag)) {
          return new FragmentVitalSignListListBindingLandImpl(bindingComponent, view);
        }
        if ("layout/fragment_vital_sign_list_list_0".equals(tag)) {
          return new FragmentVitalSignListListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vital_sign_list_list is invalid. Received: " + tag);
      }
      case  LAYOUT_HISTORYITEMLAYOUT: {
        if ("layout-sw600dp/history_item_layout_0".equals(tag)) {
          return new HistoryItemLayoutBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/history_item_layout_0".equals(tag)) {
          return new HistoryItemLayoutBindingImpl(bindingComponent, view);
        }
        if ("layout-land/history_item_layout_0".equals(tag)) {
          return new HistoryItemLayoutBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for history_item_layout is invalid. Received: " + tag);
      }
      // A layout with a single variant accepts exactly one tag, the plain layout/ one. Any other
      // string for the same name, including a sw600dp tag, ends in the exception.
      case  LAYOUT_ITEMSUPPLYREQ: {
        if ("layout/item_supply_req_0".equals(tag)) {
          return new ItemSupplyReqBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_supply_req is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUPPLYVENDORCHIP: {
        if ("layout/item_supply_vendor_chip_0".equals(tag)) {
          return new ItemSupplyVendorChipBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_supply_vendor_chip is invalid. Received: " + tag);
      }
      case  LAYOUT_SMARTPLOTTINGADDFREQITEM: {
        if ("layout/smart_plotting_add_freq_item_0".equals(tag)) {
          return new SmartPlottingAddFreqItemBindingImpl(bindingComponent, view);
        }
        // This variant is keyed on a w600dp folder. A view tagged
        // layout-sw600dp/smart_plotting_add_freq_item_0 matches neither branch of this case and
        // throws, because only the plain and w600dp tags are listed.
        if ("layout-w600dp/smart_plotting_add_freq_item_0".equals(tag)) {
          return new SmartPlottingAddFreqItemBindingW600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for smart_plotting_add_freq_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SMARTPLOTTINGFREQUENCYLISTITEM: {
        if ("layout/smart_plotting_frequency_list_item_0".equals(tag)) {
          return new SmartPlottingFrequencyListItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for smart_plotting_frequency_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLIESNOITEMSROW: {
        if ("layout/supplies_noitems_row_0".equals(tag)) {
          return new SuppliesNoitemsRowBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supplies_noitems_row is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLIESPACKAGEDETAILS: {
        // supplies_package_details has only a plain and a sw600dp variant, so a landscape-tagged
        // view of it is rejected here.
        if ("layout-sw600dp/supplies_package_details_0".equals(tag)) {
          return new SuppliesPackageDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/supplies_package_details_0".equals(tag)) {
          return new SuppliesPackageDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supplies_package_details is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLIESPACKAGEDETAILSSECTION: {
        if ("layout/supplies_package_details_section_0".equals(tag)) {
          return new SuppliesPackageDetailsSectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supplies_package_details_section is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLIESTYPELISTHEADER: {
        if ("layout/supplies_type_list_header_0".equals(tag)) {
          return new SuppliesTypeListHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supplies_type_list_header is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLYMAINFRAGMENT: {
        if ("layout/supply_main_fragment_0".equals(tag)) {
          return new SupplyMainFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/supply_main_fragment_0".equals(tag)) {
          return new SupplyMainFragmentBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supply_main_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLYTYPEFRAGMENT: {
        if ("layout/supply_type_fragment_0".equals(tag)) {
          return new SupplyTypeFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/supply_type_fragment_0".equals(tag)) {
          return new SupplyTypeFragmentBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supply_type_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLYTYPELISTITEM: {
        if ("layout-sw600dp/supply_type_list_item_0".equals(tag)) {
          return new SupplyTypeListItemBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/supply_type_list_item_0".equals(tag)) {
          return new SupplyTypeListItemBindingImpl(bindingComponent, view);
        }
        // supply_type_list_item has variants for two smallest widths, sw600dp and sw840dp, and no
        // landscape variant. supply_type_list_item_added in the next case accepts the same three
        // folders.
        if ("layout-sw840dp/supply_type_list_item_0".equals(tag)) {
          return new SupplyTypeListItemBindingSw840dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supply_type_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUPPLYTYPELISTITEMADDED: {
        if ("layout-sw600dp/supply_type_list_item_added_0".equals(tag)) {
          return new SupplyTypeListItemAddedBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/supply_type_list_item_added_0".equals(tag)) {
          return new SupplyTypeListItemAddedBindingImpl(bindingComponent, view);
        }
        if ("layout-sw840dp/supply_type_list_item_added_0".equals(tag)) {
          return new SupplyTypeListItemAddedBindingSw840dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for supply_type_list_item_added is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNBLOODPRESSUREEDITCARDDETAILS: {
        if ("layout/vital_sign_blood_pressure_edit_card_details_0".equals(tag)) {
          return new VitalSignBloodPressureEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-land/vital_sign_blood_pressure_edit_card_details_0".equals(tag)) {
          return new VitalSignBloodPressureEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_blood_pressure_edit_card_details_0".equals(tag)) {
          return new VitalSignBloodPressureEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_blood_pressure_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNFASTEDITCARDDETAILS: {
        // This layout mixes a layout-sw600dp variant and a layout-large variant. They are separate
        // tags with separate binding classes, and the folder chosen at inflation reaches this
        // method only through the tag.
        if ("layout-sw600dp/vital_sign_fast_edit_card_details_0".equals(tag)) {
          return new VitalSignFastEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_fast_edit_card_details_0".equals(tag)) {
          return new VitalSignFastEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-large/vital_sign_fast_edit_card_details_0".equals(tag)) {
          return new VitalSignFastEditCardDetailsBindingLargeImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_fast_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNGIRTHEDITCARDDETAILS: {
        if ("layout/vital_sign_girth_edit_card_details_0".equals(tag)) {
          return new VitalSignGirthEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_girth_edit_card_details_0".equals(tag)) {
          return new VitalSignGirthEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout-land/vital_sign_girth_edit_card_details_0".equals(tag)) {
          return new VitalSignGirthEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_girth_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNHEIGHTCARD: {
        // vital_sign_height_card has only the plain variant, unlike
        // vital_sign_height_edit_card_details below, which accepts land and sw600dp tags too.
        if ("layout/vital_sign_height_card_0".equals(tag)) {
          return new VitalSignHeightCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_height_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNHEIGHTEDITCARDDETAILS: {
        if ("layout-land/vital_sign_height_edit_card_details_0".equals(tag)) {
          return new VitalSignHeightEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_height_edit_card_details_0".equals(tag)) {
          return new VitalSignHeightEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_height_edit_card_details_0".equals(tag)) {
          return new VitalSignHeightEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_height_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNINREDITCARDDETAILS: {
        if ("layout/vital_sign_inr_edit_card_details_0".equals(tag)) {
          return new VitalSignInrEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_inr_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNKARNOFSKYEDITCARDDETAILS: {
        if ("layout-land/vital_sign_karnofsky_edit_card_details_0".equals(tag)) {
          return new VitalSignKarnofskyEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_karnofsky_edit_card_details_0".equals(tag)) {
          return new VitalSignKarnofskyEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_karnofsky_edit_card_details_0".equals(tag)) {
          return new VitalSignKarnofskyEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_karnofsky_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNNYHAEDITCARDDETAILS: {
        if ("layout/vital_sign_nyha_edit_card_details_0".equals(tag)) {
          return new VitalSignNyhaEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_nyha_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNOXYGENSATEDITCARDDETAILS: {
        if ("layout/vital_sign_oxygen_sat_edit_card_details_0".equals(tag)) {
          return new VitalSignOxygenSatEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-land/vital_sign_oxygen_sat_edit_card_details_0".equals(tag)) {
          return new VitalSignOxygenSatEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_oxygen_sat_edit_card_details_0".equals(tag)) {
          return new VitalSignOxygenSatEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_oxygen_sat_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNPAINEDITCARDDETAILS: {
        if ("layout-land/vital_sign_pain_edit_card_details_0".equals(tag)) {
          return new VitalSignPainEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_pain_edit_card_details_0".equals(tag)) {
          return new VitalSignPainEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_pain_edit_card_details_0".equals(tag)) {
          return new VitalSignPainEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_pain_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNPULSEDASHBOARDCARDDETAILS: {
        // The two dashboard card layouts, pulse here and respirations further down, each accept
        // only the plain tag, while their edit card counterparts accept land and sw600dp as well.
        if ("layout/vital_sign_pulse_dashboard_card_details_0".equals(tag)) {
          return new VitalSignPulseDashboardCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_pulse_dashboard_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNPULSEEDITCARDDETAILS: {
        if ("layout-land/vital_sign_pulse_edit_card_details_0".equals(tag)) {
          return new VitalSignPulseEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_pulse_edit_card_details_0".equals(tag)) {
          return new VitalSignPulseEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_pulse_edit_card_details_0".equals(tag)) {
          return new VitalSignPulseEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_pulse_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNRESPIRATIONSDASHBOARDCARDDETAILS: {
        if ("layout/vital_sign_respirations_dashboard_card_details_0".equals(tag)) {
          return new VitalSignRespirationsDashboardCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_respirations_dashboard_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNRESPIRATIONSEDITCARDDETAILS: {
        if ("layout-sw600dp/vital_sign_respirations_edit_card_details_0".equals(tag)) {
          return new VitalSignRespirationsEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout-land/vital_sign_respirations_edit_card_details_0".equals(tag)) {
          return new VitalSignRespirationsEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_respirations_edit_card_details_0".equals(tag)) {
          return new VitalSignRespirationsEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_respirations_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNWEIGHTEDITCARDDETAILS: {
        if ("layout-land/vital_sign_weight_edit_card_details_0".equals(tag)) {
          return new VitalSignWeightEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_sign_weight_edit_card_details_0".equals(tag)) {
          return new VitalSignWeightEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_sign_weight_edit_card_details_0".equals(tag)) {
          return new VitalSignWeightEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_sign_weight_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSBASECARD: {
        if ("layout-sw600dp/vital_signs_base_card_0".equals(tag)) {
          return new VitalSignsBaseCardBindingSw600dpImpl(bindingComponent, view);
        }
        // vital_signs_base_card accepts plain, land, sw600dp and sw600dp-land tags. A view
        // inflated from any other folder for this name throws below.
        if ("layout-sw600dp-land/vital_signs_base_card_0".equals(tag)) {
          return new VitalSignsBaseCardBindingSw600dpLandImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_base_card_0".equals(tag)) {
          return new VitalSignsBaseCardBindingImpl(bindingComponent, view);
        }
        if ("layout-land/vital_signs_base_card_0".equals(tag)) {
          return new VitalSignsBaseCardBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_base_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSBASEEDITCARDDETAILS: {
        if ("layout/vital_signs_base_edit_card_details_0".equals(tag)) {
          return new VitalSignsBaseEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_base_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSBLOODPRESSUREFRAGMENT: {
        if ("layout/vital_signs_blood_pressure_fragment_0".equals(tag)) {
          return new VitalSignsBloodPressureFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_blood_pressure_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSBLOODSUGAREDITCARDDETAILS: {
        if ("layout-sw600dp/vital_signs_blood_sugar_edit_card_details_0".equals(tag)) {
          return new VitalSignsBloodSugarEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_blood_sugar_edit_card_details_0".equals(tag)) {
          return new VitalSignsBloodSugarEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-land/vital_signs_blood_sugar_edit_card_details_0".equals(tag)) {
          return new VitalSignsBloodSugarEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_blood_sugar_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSBLOODSUGARFRAGMENT: {
        if ("layout/vital_signs_blood_sugar_fragment_0".equals(tag)) {
          return new VitalSignsBloodSugarFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_blood_sugar_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSCIRCUMFERENCEEDITCARDDETAILS: {
        if ("layout-sw600dp/vital_signs_circumference_edit_card_details_0".equals(tag)) {
          return new VitalSignsCircumferenceEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout-land/vital_signs_circumference_edit_card_details_0".equals(tag)) {
          return new VitalSignsCircumferenceEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_circumference_edit_card_details_0".equals(tag)) {
          return new VitalSignsCircumferenceEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_circumference_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSDETAIL: {
        if ("layout/vital_signs_detail_0".equals(tag)) {
          return new VitalSignsDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSDETAILCIRCUMFERENCE: {
        // The large variant of vital_signs_detail_circumference is checked after the plain one.
        // Since the strings differ, the order does not affect which class is returned.
        if ("layout/vital_signs_detail_circumference_0".equals(tag)) {
          return new VitalSignsDetailCircumferenceBindingImpl(bindingComponent, view);
        }
        if ("layout-large/vital_signs_detail_circumference_0".equals(tag)) {
          return new VitalSignsDetailCircumferenceBindingLargeImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_detail_circumference is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSEDITBASECARD: {
        if ("layout/vital_signs_edit_base_card_0".equals(tag)) {
          return new VitalSignsEditBaseCardBindingImpl(bindingComponent, view);
        }
        if ("layout-land/vital_signs_edit_base_card_0".equals(tag)) {
          return new VitalSignsEditBaseCardBindingLandImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_signs_edit_base_card_0".equals(tag)) {
          return new VitalSignsEditBaseCardBindingSw600dpImpl(bindingComponent, view);
        }
        // vital_signs_edit_base_card is the third of the three four-variant layouts, with the same
        // folder set as vital_signs_base_card.
        if ("layout-sw600dp-land/vital_signs_edit_base_card_0".equals(tag)) {
          return new VitalSignsEditBaseCardBindingSw600dpLandImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_edit_base_card is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSGIRTHFRAGMENT: {
        if ("layout-large/vital_signs_girth_fragment_0".equals(tag)) {
          return new VitalSignsGirthFragmentBindingLargeImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_girth_fragment_0".equals(tag)) {
          return new VitalSignsGirthFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_girth_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSHEIGHTFRAGMENT: {
        if ("layout/vital_signs_height_fragment_0".equals(tag)) {
          return new VitalSignsHeightFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-large/vital_signs_height_fragment_0".equals(tag)) {
          return new VitalSignsHeightFragmentBindingLargeImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_height_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSKARNOFSKYFRAGMENT: {
        // Internal id 50 is the last case of the first group.
        if ("layout/vital_signs_karnofsky_fragment_0".equals(tag)) {
          return new VitalSignsKarnofskyFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_karnofsky_fragment is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches no case above. Every case that does match has already
    // returned a binding or thrown.
    return null;
  }

  /**
   * Second group of the same dispatch, for internal ids 51 through 58, chosen by getDataBinder
   * when (id - 1) / 50 is 1. It follows the rules of internalGetViewDataBinding0: the tag must
   * equal one listed string exactly, or IllegalArgumentException is thrown.
   */
  private ViewDataBinding internalGetViewDataBinding1(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_VITALSIGNSOXYGENSATFRAGMENT: {
        // Internal id 51, the lowest in this group.
        if ("layout/vital_signs_oxygen_sat_fragment_0".equals(tag)) {
          return new VitalSignsOxygenSatFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-large/vital_signs_oxygen_sat_fragment_0".equals(tag)) {
          return new VitalSignsOxygenSatFragmentBindingLargeImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_oxygen_sat_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSPPSEDITCARDDETAILS: {
        if ("layout-sw600dp/vital_signs_pps_edit_card_details_0".equals(tag)) {
          return new VitalSignsPpsEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout-land/vital_signs_pps_edit_card_details_0".equals(tag)) {
          return new VitalSignsPpsEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_pps_edit_card_details_0".equals(tag)) {
          return new VitalSignsPpsEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_pps_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSPPSFRAGMENT: {
        // vital_signs_pps_fragment has only the plain variant, although
        // vital_signs_pps_edit_card_details just above accepts three.
        if ("layout/vital_signs_pps_fragment_0".equals(tag)) {
          return new VitalSignsPpsFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_pps_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSPROTHROMBINTIMEEDITCARDDETAILS: {
        if ("layout/vital_signs_prothrombin_time_edit_card_details_0".equals(tag)) {
          return new VitalSignsProthrombinTimeEditCardDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_prothrombin_time_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSSELECTIONSSCREEN: {
        // vital_signs_selections_screen has a plain and a sw600dp variant and no landscape one.
        if ("layout-sw600dp/vital_signs_selections_screen_0".equals(tag)) {
          return new VitalSignsSelectionsScreenBindingSw600dpImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_selections_screen_0".equals(tag)) {
          return new VitalSignsSelectionsScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_selections_screen is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSTEMPERATUREEDITCARDDETAILS: {
        if ("layout-land/vital_signs_temperature_edit_card_details_0".equals(tag)) {
          return new VitalSignsTemperatureEditCardDetailsBindingLandImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_temperature_edit_card_details_0".equals(tag)) {
          return new VitalSignsTemperatureEditCardDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/vital_signs_temperature_edit_card_details_0".equals(tag)) {
          return new VitalSignsTemperatureEditCardDetailsBindingSw600dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_temperature_edit_card_details is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSTEMPERATUREFRAGMENT: {
        // The temperature and weight fragments each accept a plain tag and a layout-large tag, the
        // same pair used by the girth, height and oxygen_sat fragments.
        if ("layout-large/vital_signs_temperature_fragment_0".equals(tag)) {
          return new VitalSignsTemperatureFragmentBindingLargeImpl(bindingComponent, view);
        }
        if ("layout/vital_signs_temperature_fragment_0".equals(tag)) {
          return new VitalSignsTemperatureFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_temperature_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_VITALSIGNSWEIGHTFRAGMENT: {
        if ("layout/vital_signs_weight_fragment_0".equals(tag)) {
          return new VitalSignsWeightFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-large/vital_signs_weight_fragment_0".equals(tag)) {
          return new VitalSignsWeightFragmentBindingLargeImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for vital_signs_weight_fragment is invalid. Received: " + tag);
      }
    }
    // Null when internalId is outside 51 to 58.
    return null;
  }

  /**
   * Takes an inflated root view and the layout resource id it came from. For a resource id absent
   * from INTERNAL_LAYOUT_ID_LOOKUP it returns null without touching the view, so a caller holding
   * several mappers can try another. For a known id it needs a non-null tag on the view, and it
   * either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // 0 here means the id was not put in the static block. That covers 0 itself and any other
    // resource id.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Internal ids start at 1, so > 0 is exactly the test for a known layout.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so an unknown layout id returns null even when the
      // view has no tag.
      final Object tag = view.getTag();
      // A missing tag is reported apart from a wrong one. Without this check every string
      // comparison would fail, and the message would read Received: null, naming the layout but
      // hiding that no tag was set.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // internal ids are handled in groups of 50 per lookup method
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          // The full internal id is passed on, not the group number, because the cases switch on
          // the original constants.
          return internalGetViewDataBinding0(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          // Group 1 spans ids 51 to 100, of which only 51 to 58 are in use.
          return internalGetViewDataBinding1(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached if the group number were 2 or more, which none of the current ids produces.
    return null;
  }

  /**
   * Overload that takes an array of root views instead of one. It returns null for a null or empty
   * array. For a known layout it only checks that the first view has a tag, and it builds no
   * binding on any path.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked before views[0] is read, so an empty array cannot cause an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same id lookup as the single-view method, so an unknown id skips the tag check entirely.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are never inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null to every caller that
    // gets past the tag check.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id, and several tags map to one id.
   * For example, layout/activity_vital_signs_history_0 and
   * layout-sw600dp-land/activity_vital_signs_history_0 both give
   * R.layout.activity_vital_signs_history. Passing that id to getDataBinder maps it to internal id
   * 6, and the tag then picks the variant class.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early keeps a null tag from reaching InnerLayoutIdLookup. The result is the same
    // 0, and that class's table is not built just to answer a null.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys triggers that nested class's static initializer.
    // The 116-entry map is therefore built on the first non-null call, not when this mapper is
    // loaded.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // 0 signals an unknown tag. Android never assigns 0 as a resource id, so a caller can test for
    // it without ambiguity.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names the binding variable with the given id, using the table in InnerBrLookup. Ids 0 through
   * 29 have names. For any other id, negatives included, SparseArray.get returns null, and that
   * null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As in getLayoutId, this first read initializes InnerBrLookup on demand.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists further mappers whose layouts and binding variables this module may rely on, so a caller
   * can consult them as well. Each call builds a fresh list with new mapper instances, and the
   * capacity of 3 matches the three entries added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The core and ui.controls mappers share this class's simple name, so they are written with
    // their full package names; Java cannot import a class whose simple name matches the class
    // being declared.
    result.add(new com.zenlano.android.core.DataBinderMapperImpl());
    result.add(new com.zenlano.android.ui.controls.DataBinderMapperImpl());
    return result;
  }

  /**
   * Table behind convertBrIdToString. As a nested static class, its static block runs on first use
   * instead of when DataBinderMapperImpl initializes. Keys are the contiguous ints 0 to 29, and
   * the capacity of 30 equals the number of entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // Names are case-sensitive, so viewModel at 27 and viewmodel at 28 are two distinct
      // variables with two distinct ids.
      sKeys.put(0, "_all");
      // Ids follow the names in character-code order, with _all first and uppercase letters before
      // lowercase ones. That is why supplyTypeWithSupply (24) comes before supplyfilterviewmodel
      // (25).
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
      sKeys.put(27, "viewModel");
      sKeys.put(28, "viewmodel");
      sKeys.put(29, "vitalsignsviewmodel");
    }
  }

  /**
   * Table behind getLayoutId, with one entry per tag variant rather than per layout: 116 tags for
   * 58 layouts. Like InnerBrLookup, it is built on first use. Its keys are the same strings the
   * switch methods compare against, so a tag added in one place but not the other makes
   * getLayoutId and getDataBinder disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(116);

    static {
      // Each key is a folder name, a slash, the layout name and the suffix _0. Each value is that
      // layout's R.layout id, which all of its folder variants share.
      sKeys.put("layout/activity_smart_plotting_add_freq_0", com.zenlano.android.pc2_ui.R.layout.activity_smart_plotting_add_freq);
      sKeys.put("layout/activity_smart_plotting_main_0", com.zenlano.android.pc2_ui.R.layout.activity_smart_plotting_main);
      sKeys.put("layout/activity_supply_filter_0", com.zenlano.android.pc2_ui.R.layout.activity_supply_filter);
      sKeys.put("layout/activity_vital_sign_parameters_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_sign_parameters);
      // These three keys map to one id, so the id returned by getLayoutId cannot show which
      // variant a tag came from; only the tag itself, given to getDataBinder, selects the class.
      sKeys.put("layout-sw600dp/activity_vital_signs_edit_screen_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_edit_screen);
      sKeys.put("layout/activity_vital_signs_edit_screen_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_edit_screen);
      sKeys.put("layout-land/activity_vital_signs_edit_screen_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_edit_screen);
      sKeys.put("layout-land/activity_vital_signs_history_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_history);
      sKeys.put("layout/activity_vital_signs_history_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_history);
      sKeys.put("layout-sw600dp/activity_vital_signs_history_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_history);
      // The sw600dp-land key is the fourth for this layout, matching the fourth branch in its
      // switch case.
      sKeys.put("layout-sw600dp-land/activity_vital_signs_history_0", com.zenlano.android.pc2_ui.R.layout.activity_vital_signs_history);
      sKeys.put("layout/fpb_editor_bottom_0", com.zenlano.android.pc2_ui.R.layout.fpb_editor_bottom);
      sKeys.put("layout/fpb_editor_top_0", com.zenlano.android.pc2_ui.R.layout.fpb_editor_top);
      sKeys.put("layout/fragment_vital_sign_list_0", com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list);
      sKeys.put("layout-large/fragment_vital_sign_list_list_0", com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list_list);
      sKeys.put("layout-land/fragment_vital_sign_list_list_0", com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list_list);
      sKeys.put("layout/fragment_vital_sign_list_list_0", com.zenlano.android.pc2_ui.R.layout.fragment_vital_sign_list_list);
      sKeys.put("layout-sw600dp/history_item_layout_0", com.zenlano.android.pc2_ui.R.layout.history_item_layout);
      sKeys.put("layout/history_item_layout_0", com.zenlano.android.pc2_ui.R.layout.history_item_layout);
      sKeys.put("layout-land/history_item_layout_0", com.zenlano.android.pc2_ui.R.layout.history_item_layout);
      sKeys.put("layout/item_supply_req_0", com.zenlano.android.pc2_ui.R.layout.item_supply_req);
      sKeys.put("layout/item_supply_vendor_chip_0", com.zenlano.android.pc2_ui.R.layout.item_supply_vendor_chip);
      sKeys.put("layout/smart_plotting_add_freq_item_0", com.zenlano.android.pc2_ui.R.layout.smart_plotting_add_freq_item);
      // The w600dp key maps to the same id as the plain key on the line before it.
      sKeys.put("layout-w600dp/smart_plotting_add_freq_item_0", com.zenlano.android.pc2_ui.R.layout.smart_plotting_add_freq_item);
      sKeys.put("layout/smart_plotting_frequency_list_item_0", com.zenlano.android.pc2_ui.R.layout.smart_plotting_frequency_list_item);
      sKeys.put("layout/supplies_noitems_row_0", com.zenlano.android.pc2_ui.R.layout.supplies_noitems_row);
      sKeys.put("layout-sw600dp/supplies_package_details_0", com.zenlano.android.pc2_ui.R.layout.supplies_package_details);
      sKeys.put("layout/supplies_package_details_0", com.zenlano.android.pc2_ui.R.layout.supplies_package_details);
      sKeys.put("layout/supplies_package_details_section_0", com.zenlano.android.pc2_ui.R.layout.supplies_package_details_section);
      sKeys.put("layout/supplies_type_list_header_0", com.zenlano.android.pc2_ui.R.layout.supplies_type_list_header);
      sKeys.put("layout/supply_main_fragment_0", com.zenlano.android.pc2_ui.R.layout.supply_main_fragment);
      sKeys.put("layout-sw600dp/supply_main_fragment_0", com.zenlano.android.pc2_ui.R.layout.supply_main_fragment);
      sKeys.put("layout/supply_type_fragment_0", com.zenlano.android.pc2_ui.R.layout.supply_type_fragment);
      sKeys.put("layout-sw600dp/supply_type_fragment_0", com.zenlano.android.pc2_ui.R.layout.supply_type_fragment);
      sKeys.put("layout-sw600dp/supply_type_list_item_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item);
      sKeys.put("layout/supply_type_list_item_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item);
      sKeys.put("layout-sw840dp/supply_type_list_item_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item);
      sKeys.put("layout-sw600dp/supply_type_list_item_added_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item_added);
      sKeys.put("layout/supply_type_list_item_added_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item_added);
      sKeys.put("layout-sw840dp/supply_type_list_item_added_0", com.zenlano.android.pc2_ui.R.layout.supply_type_list_item_added);
      sKeys.put("layout/vital_sign_blood_pressure_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_blood_pressure_edit_card_details);
      sKeys.put("layout-land/vital_sign_blood_pressure_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_blood_pressure_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_blood_pressure_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_blood_pressure_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_fast_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_fast_edit_card_details);
      sKeys.put("layout/vital_sign_fast_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_fast_edit_card_details);
      sKeys.put("layout-large/vital_sign_fast_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_fast_edit_card_details);
      sKeys.put("layout/vital_sign_girth_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_girth_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_girth_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_girth_edit_card_details);
      sKeys.put("layout-land/vital_sign_girth_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_girth_edit_card_details);
      sKeys.put("layout/vital_sign_height_card_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_height_card);
      sKeys.put("layout-land/vital_sign_height_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_height_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_height_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_height_edit_card_details);
      sKeys.put("layout/vital_sign_height_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_height_edit_card_details);
      sKeys.put("layout/vital_sign_inr_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_inr_edit_card_details);
      sKeys.put("layout-land/vital_sign_karnofsky_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_karnofsky_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_karnofsky_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_karnofsky_edit_card_details);
      sKeys.put("layout/vital_sign_karnofsky_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_karnofsky_edit_card_details);
      sKeys.put("layout/vital_sign_nyha_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_nyha_edit_card_details);
      sKeys.put("layout/vital_sign_oxygen_sat_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_oxygen_sat_edit_card_details);
      sKeys.put("layout-land/vital_sign_oxygen_sat_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_oxygen_sat_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_oxygen_sat_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_oxygen_sat_edit_card_details);
      sKeys.put("layout-land/vital_sign_pain_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pain_edit_card_details);
      sKeys.put("layout/vital_sign_pain_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pain_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_pain_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pain_edit_card_details);
      sKeys.put("layout/vital_sign_pulse_dashboard_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_dashboard_card_details);
      sKeys.put("layout-land/vital_sign_pulse_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_edit_card_details);
      sKeys.put("layout/vital_sign_pulse_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_pulse_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_pulse_edit_card_details);
      sKeys.put("layout/vital_sign_respirations_dashboard_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_dashboard_card_details);
      sKeys.put("layout-sw600dp/vital_sign_respirations_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_edit_card_details);
      sKeys.put("layout-land/vital_sign_respirations_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_edit_card_details);
      sKeys.put("layout/vital_sign_respirations_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_respirations_edit_card_details);
      sKeys.put("layout-land/vital_sign_weight_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_weight_edit_card_details);
      sKeys.put("layout-sw600dp/vital_sign_weight_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_weight_edit_card_details);
      sKeys.put("layout/vital_sign_weight_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_sign_weight_edit_card_details);
      sKeys.put("layout-sw600dp/vital_signs_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_base_card);
      sKeys.put("layout-sw600dp-land/vital_signs_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_base_card);
      sKeys.put("layout/vital_signs_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_base_card);
      sKeys.put("layout-land/vital_signs_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_base_card);
      sKeys.put("layout/vital_signs_base_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_base_edit_card_details);
      sKeys.put("layout/vital_signs_blood_pressure_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_pressure_fragment);
      sKeys.put("layout-sw600dp/vital_signs_blood_sugar_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_edit_card_details);
      sKeys.put("layout/vital_signs_blood_sugar_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_edit_card_details);
      sKeys.put("layout-land/vital_signs_blood_sugar_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_edit_card_details);
      sKeys.put("layout/vital_signs_blood_sugar_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_blood_sugar_fragment);
      sKeys.put("layout-sw600dp/vital_signs_circumference_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_circumference_edit_card_details);
      sKeys.put("layout-land/vital_signs_circumference_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_circumference_edit_card_details);
      sKeys.put("layout/vital_signs_circumference_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_circumference_edit_card_details);
      sKeys.put("layout/vital_signs_detail_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_detail);
      sKeys.put("layout/vital_signs_detail_circumference_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_detail_circumference);
      sKeys.put("layout-large/vital_signs_detail_circumference_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_detail_circumference);
      sKeys.put("layout/vital_signs_edit_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_edit_base_card);
      sKeys.put("layout-land/vital_signs_edit_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_edit_base_card);
      sKeys.put("layout-sw600dp/vital_signs_edit_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_edit_base_card);
      sKeys.put("layout-sw600dp-land/vital_signs_edit_base_card_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_edit_base_card);
      sKeys.put("layout-large/vital_signs_girth_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_girth_fragment);
      sKeys.put("layout/vital_signs_girth_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_girth_fragment);
      sKeys.put("layout/vital_signs_height_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_height_fragment);
      sKeys.put("layout-large/vital_signs_height_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_height_fragment);
      sKeys.put("layout/vital_signs_karnofsky_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_karnofsky_fragment);
      sKeys.put("layout/vital_signs_oxygen_sat_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_oxygen_sat_fragment);
      sKeys.put("layout-large/vital_signs_oxygen_sat_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_oxygen_sat_fragment);
      sKeys.put("layout-sw600dp/vital_signs_pps_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_edit_card_details);
      sKeys.put("layout-land/vital_signs_pps_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_edit_card_details);
      sKeys.put("layout/vital_signs_pps_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_edit_card_details);
      sKeys.put("layout/vital_signs_pps_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_pps_fragment);
      sKeys.put("layout/vital_signs_prothrombin_time_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_prothrombin_time_edit_card_details);
      sKeys.put("layout-sw600dp/vital_signs_selections_screen_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_selections_screen);
      sKeys.put("layout/vital_signs_selections_screen_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_selections_screen);
      sKeys.put("layout-land/vital_signs_temperature_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_edit_card_details);
      sKeys.put("layout/vital_signs_temperature_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_edit_card_details);
      sKeys.put("layout-sw600dp/vital_signs_temperature_edit_card_details_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_edit_card_details);
      sKeys.put("layout-large/vital_signs_temperature_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_fragment);
      sKeys.put("layout/vital_signs_temperature_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_temperature_fragment);
      sKeys.put("layout/vital_signs_weight_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_weight_fragment);
      // Keys are distinct strings, so the order of the puts does not matter. A repeated key would
      // replace the earlier value in the HashMap without any error.
      sKeys.put("layout-large/vital_signs_weight_fragment_0", com.zenlano.android.pc2_ui.R.layout.vital_signs_weight_fragment);
    }
  }
}
