/*
 * Gives typed access to the parameter entry screen, whose root ConstraintLayout holds a
 * NestedScrollView, a LinearLayout and 25 parameter editors. Each editor is exposed as the binding
 * of its component type rather than as a view: eleven use ComponentVitalParamEditDecimalBinding,
 * one uses ComponentVitalParamEditBloodPressureBinding and thirteen use
 * ComponentVitalParamEditBinding. Both inflate methods end in bind, which checks the 27 ids one
 * after another in a fixed order and builds the nested bindings as it goes. The first id it cannot
 * find stops the whole bind with a NullPointerException naming that id, so a returned instance
 * means all 27 views were found.
 */
package com.zenlano.android.ui.controls.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.zenlano.android.ui.controls.R;

public final class ViewParameterInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Decimal-edit binding, like paramCalf, paramInr, paramTemp and seven others; the type of a
   * field decides which bind method wraps its view below.
   */
  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramAnkle;

  /**
   * The only field that uses the blood-pressure component binding.
   */
  @NonNull
  public final ComponentVitalParamEditBloodPressureBinding paramBlood;

  /**
   * Plain edit binding, the type shared by thirteen of the parameter fields.
   */
  @NonNull
  public final ComponentVitalParamEditBinding paramBmi;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramCalf;

  @NonNull
  public final ComponentVitalParamEditBinding paramFast;

  @NonNull
  public final ComponentVitalParamEditBinding paramFbs;

  @NonNull
  public final ComponentVitalParamEditBinding paramGirth;

  /**
   * Has its own id, param_girth_cms, distinct from paramGirth's param_girth, though both use the
   * plain edit binding.
   */
  @NonNull
  public final ComponentVitalParamEditBinding paramGirthCms;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramHeadCircumference;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramInr;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramInstep;

  @NonNull
  public final ComponentVitalParamEditBinding paramKarnofsky;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramMuac;

  @NonNull
  public final ComponentVitalParamEditBinding paramNyha;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramO2Sat;

  @NonNull
  public final ComponentVitalParamEditBinding paramPain;

  @NonNull
  public final ComponentVitalParamEditBinding paramPps;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramPt;

  @NonNull
  public final ComponentVitalParamEditBinding paramPulse;

  @NonNull
  public final ComponentVitalParamEditBinding paramRbs;

  @NonNull
  public final ComponentVitalParamEditBinding paramResp;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramTemp;

  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramThigh;

  @NonNull
  public final ComponentVitalParamEditBinding paramWeight;

  /**
   * Decimal binding, whereas paramWeight above uses the plain edit binding; the two are looked up
   * by separate ids.
   */
  @NonNull
  public final ComponentVitalParamEditDecimalBinding paramWeightKg;

  /**
   * Kept as the view itself with no nested binding; found by the id parametersLayout, the only
   * camel-case id this binding looks up.
   */
  @NonNull
  public final NestedScrollView parametersLayout;

  /**
   * Also kept as a plain view, looked up by view_scroll_pane.
   */
  @NonNull
  public final LinearLayout viewScrollPane;

  /**
   * Private, so only bind builds instances. Many parameters share a type, so swapping two of the
   * same type would still compile yet store a binding in the wrong field.
   */
  private ViewParameterInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComponentVitalParamEditDecimalBinding paramAnkle,
      @NonNull ComponentVitalParamEditBloodPressureBinding paramBlood,
      @NonNull ComponentVitalParamEditBinding paramBmi,
      @NonNull ComponentVitalParamEditDecimalBinding paramCalf,
      @NonNull ComponentVitalParamEditBinding paramFast,
      @NonNull ComponentVitalParamEditBinding paramFbs,
      @NonNull ComponentVitalParamEditBinding paramGirth,
      @NonNull ComponentVitalParamEditBinding paramGirthCms,
      @NonNull ComponentVitalParamEditDecimalBinding paramHeadCircumference,
      @NonNull ComponentVitalParamEditDecimalBinding paramInr,
      @NonNull ComponentVitalParamEditDecimalBinding paramInstep,
      @NonNull ComponentVitalParamEditBinding paramKarnofsky,
      @NonNull ComponentVitalParamEditDecimalBinding paramMuac,
      @NonNull ComponentVitalParamEditBinding paramNyha,
      @NonNull ComponentVitalParamEditDecimalBinding paramO2Sat,
      @NonNull ComponentVitalParamEditBinding paramPain,
      @NonNull ComponentVitalParamEditBinding paramPps,
      @NonNull ComponentVitalParamEditDecimalBinding paramPt,
      @NonNull ComponentVitalParamEditBinding paramPulse,
      @NonNull ComponentVitalParamEditBinding paramRbs,
      @NonNull ComponentVitalParamEditBinding paramResp,
      @NonNull ComponentVitalParamEditDecimalBinding paramTemp,
      @NonNull ComponentVitalParamEditDecimalBinding paramThigh,
      @NonNull ComponentVitalParamEditBinding paramWeight,
      @NonNull ComponentVitalParamEditDecimalBinding paramWeightKg,
      @NonNull NestedScrollView parametersLayout, @NonNull LinearLayout viewScrollPane) {
    this.rootView = rootView;
    this.paramAnkle = paramAnkle;
    this.paramBlood = paramBlood;
    this.paramBmi = paramBmi;
    this.paramCalf = paramCalf;
    this.paramFast = paramFast;
    this.paramFbs = paramFbs;
    this.paramGirth = paramGirth;
    this.paramGirthCms = paramGirthCms;
    this.paramHeadCircumference = paramHeadCircumference;
    this.paramInr = paramInr;
    this.paramInstep = paramInstep;
    this.paramKarnofsky = paramKarnofsky;
    this.paramMuac = paramMuac;
    this.paramNyha = paramNyha;
    this.paramO2Sat = paramO2Sat;
    this.paramPain = paramPain;
    this.paramPps = paramPps;
    this.paramPt = paramPt;
    this.paramPulse = paramPulse;
    this.paramRbs = paramRbs;
    this.paramResp = paramResp;
    this.paramTemp = paramTemp;
    this.paramThigh = paramThigh;
    this.paramWeight = paramWeight;
    this.paramWeightKg = paramWeightKg;
    this.parametersLayout = parametersLayout;
    this.viewScrollPane = viewScrollPane;
  }

  /**
   * Returns the ConstraintLayout that bind cast the root view to.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so the root's own layout params from the layout file are not
   * applied and it is left detached.
   */
  @NonNull
  public static ViewParameterInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewParameterInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; false keeps the inflater from adding the root, so
    // it is not attached twice.
    View root = inflater.inflate(R.layout.view_parameter_input, parent, false);
    // Attaching is a separate step; parent must be non-null when this is true or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Callers may also pass an already inflated view, as long as its root is a ConstraintLayout with
   * all 27 ids somewhere in its tree.
   */
  @NonNull
  public static ViewParameterInputBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when the labeled block is left by break it names the view
    // that failed.
    int id;
    // Each failed lookup breaks out of this block to the throw after it; reaching the return means
    // every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order; if param_ankle and param_bmi were both absent, only
      // param_ankle would be reported and nothing after it checked.
      id = R.id.param_ankle;
      View paramAnkle = rootView.findViewById(id);
      if (paramAnkle == null) {
        break missingId;
      }
      // The view is found as a plain View; its concrete type is left to the nested binding class.
      ComponentVitalParamEditDecimalBinding binding_paramAnkle = ComponentVitalParamEditDecimalBinding.bind(paramAnkle);

      id = R.id.param_blood;
      View paramBlood = rootView.findViewById(id);
      if (paramBlood == null) {
        break missingId;
      }
      ComponentVitalParamEditBloodPressureBinding binding_paramBlood = ComponentVitalParamEditBloodPressureBinding.bind(paramBlood);

      id = R.id.param_bmi;
      View paramBmi = rootView.findViewById(id);
      if (paramBmi == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramBmi = ComponentVitalParamEditBinding.bind(paramBmi);

      id = R.id.param_calf;
      View paramCalf = rootView.findViewById(id);
      if (paramCalf == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramCalf = ComponentVitalParamEditDecimalBinding.bind(paramCalf);

      id = R.id.param_fast;
      View paramFast = rootView.findViewById(id);
      if (paramFast == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramFast = ComponentVitalParamEditBinding.bind(paramFast);

      id = R.id.param_fbs;
      View paramFbs = rootView.findViewById(id);
      if (paramFbs == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramFbs = ComponentVitalParamEditBinding.bind(paramFbs);

      id = R.id.param_girth;
      View paramGirth = rootView.findViewById(id);
      if (paramGirth == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramGirth = ComponentVitalParamEditBinding.bind(paramGirth);

      // Looked up separately from param_girth just above; both views must be present even though
      // they share a binding type.
      id = R.id.param_girth_cms;
      View paramGirthCms = rootView.findViewById(id);
      if (paramGirthCms == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramGirthCms = ComponentVitalParamEditBinding.bind(paramGirthCms);

      // From here through param_instep the views go to the decimal binding, and param_karnofsky
      // after them goes back to the plain one.
      id = R.id.param_head_circumference;
      View paramHeadCircumference = rootView.findViewById(id);
      if (paramHeadCircumference == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramHeadCircumference = ComponentVitalParamEditDecimalBinding.bind(paramHeadCircumference);

      id = R.id.param_inr;
      View paramInr = rootView.findViewById(id);
      if (paramInr == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramInr = ComponentVitalParamEditDecimalBinding.bind(paramInr);

      id = R.id.param_instep;
      View paramInstep = rootView.findViewById(id);
      if (paramInstep == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramInstep = ComponentVitalParamEditDecimalBinding.bind(paramInstep);

      id = R.id.param_karnofsky;
      View paramKarnofsky = rootView.findViewById(id);
      if (paramKarnofsky == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramKarnofsky = ComponentVitalParamEditBinding.bind(paramKarnofsky);

      id = R.id.param_muac;
      View paramMuac = rootView.findViewById(id);
      if (paramMuac == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramMuac = ComponentVitalParamEditDecimalBinding.bind(paramMuac);

      id = R.id.param_nyha;
      View paramNyha = rootView.findViewById(id);
      if (paramNyha == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramNyha = ComponentVitalParamEditBinding.bind(paramNyha);

      // Decimal binding, as for param_muac two lookups earlier.
      id = R.id.param_o2_sat;
      View paramO2Sat = rootView.findViewById(id);
      if (paramO2Sat == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramO2Sat = ComponentVitalParamEditDecimalBinding.bind(paramO2Sat);

      id = R.id.param_pain;
      View paramPain = rootView.findViewById(id);
      if (paramPain == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramPain = ComponentVitalParamEditBinding.bind(paramPain);

      id = R.id.param_pps;
      View paramPps = rootView.findViewById(id);
      if (paramPps == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramPps = ComponentVitalParamEditBinding.bind(paramPps);

      // param_pt uses the decimal binding, while param_pps just before and param_pulse after use
      // the plain one.
      id = R.id.param_pt;
      View paramPt = rootView.findViewById(id);
      if (paramPt == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramPt = ComponentVitalParamEditDecimalBinding.bind(paramPt);

      id = R.id.param_pulse;
      View paramPulse = rootView.findViewById(id);
      if (paramPulse == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramPulse = ComponentVitalParamEditBinding.bind(paramPulse);

      id = R.id.param_rbs;
      View paramRbs = rootView.findViewById(id);
      if (paramRbs == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramRbs = ComponentVitalParamEditBinding.bind(paramRbs);

      id = R.id.param_resp;
      View paramResp = rootView.findViewById(id);
      if (paramResp == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramResp = ComponentVitalParamEditBinding.bind(paramResp);

      id = R.id.param_temp;
      View paramTemp = rootView.findViewById(id);
      if (paramTemp == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramTemp = ComponentVitalParamEditDecimalBinding.bind(paramTemp);

      id = R.id.param_thigh;
      View paramThigh = rootView.findViewById(id);
      if (paramThigh == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramThigh = ComponentVitalParamEditDecimalBinding.bind(paramThigh);

      // param_weight and param_weight_kg are two separate required views checked in that order; a
      // layout with only one of them fails at the other.
      id = R.id.param_weight;
      View paramWeight = rootView.findViewById(id);
      if (paramWeight == null) {
        break missingId;
      }
      ComponentVitalParamEditBinding binding_paramWeight = ComponentVitalParamEditBinding.bind(paramWeight);

      id = R.id.param_weight_kg;
      View paramWeightKg = rootView.findViewById(id);
      if (paramWeightKg == null) {
        break missingId;
      }
      ComponentVitalParamEditDecimalBinding binding_paramWeightKg = ComponentVitalParamEditDecimalBinding.bind(paramWeightKg);

      // The last two lookups assign typed variables directly and build no nested binding; the
      // inferred cast throws ClassCastException if the view with this id is not a
      // NestedScrollView.
      id = R.id.parametersLayout;
      NestedScrollView parametersLayout = rootView.findViewById(id);
      if (parametersLayout == null) {
        break missingId;
      }

      // Same pattern for the LinearLayout; it is the last required id, so reaching the return
      // below needs all 27 present.
      id = R.id.view_scroll_pane;
      LinearLayout viewScrollPane = rootView.findViewById(id);
      if (viewScrollPane == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout; arguments follow the
      // constructor's order exactly.
      return new ViewParameterInputBinding((ConstraintLayout) rootView, binding_paramAnkle,
          binding_paramBlood, binding_paramBmi, binding_paramCalf, binding_paramFast,
          binding_paramFbs, binding_paramGirth, binding_paramGirthCms,
          binding_paramHeadCircumference, binding_paramInr, binding_paramInstep,
          binding_paramKarnofsky, binding_paramMuac, binding_paramNyha, binding_paramO2Sat,
          binding_paramPain, binding_paramPps, binding_paramPt, binding_paramPulse, binding_paramRbs,
          binding_paramResp, binding_paramTemp, binding_paramThigh, binding_paramWeight,
          binding_paramWeightKg, parametersLayout, viewScrollPane);
    }
    // getResourceName turns the stored id into the resource's full name, such as one ending in
    // id/param_fast, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported by throwing rather than by returning null, so bind never yields a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
