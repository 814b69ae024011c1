/*
 * Chooses which vital signs screen to open from a legacy presenter. When the MVVM setting is on,
 * the choice among the main, parameters and selections screens depends on whether the base helper
 * returns a dashboard vital-sign code and on the visit format. The request code and a parameter
 * map then go to startMVVMView. Otherwise the older screen is started with a
 * VitalSignTypesPresenter, and any exception is logged rather than thrown.
 */
package com.zenlano.pc.business.vitalsigns.vitalsignsutilities;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.vitalsigns.VitalSignTypesPresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;

import java.util.HashMap;
import java.util.Map;

public class VitalSignsUtil {

    /**
     * Launch the appropriate Vital Signs module: New UI or Old UI, depending on the
     * ENABLE_MVVM_VITAL_SIGNS setting. Only for legacy code.
     *
     * @param db      Database instance
     * @param pcstate PC state
     * @param view    View instance
     */
    public void launchNewUIModuleFromVSLegacyPresenters(IDatabase db, PCState pcstate, IBaseView view) {
        Map<String, Object> presenterParams = new HashMap<>();

        MVVMViewType viewType = MVVMViewType.VITAL_SIGNS;

        // Built with an empty type code just to query getByVitalSignCodeDashboard.
        VitalSignsBaseHelper vsHelper = new VitalSignsBaseHelper(db, pcstate, "");
        if (Settings.ENABLE_MVVM_VITAL_SIGNS.getValueAsBoolean()) {

            // 20006: regular vital signs request, 20007: SOC/ROC or 485 request
            int resID = 20006;
            // A null or empty dashboard code routes by visit format: SOC/ROC gets the parameters
            // screen with 20007 put as requestCode; recert gets the parameters screen, keeps 20006
            // and puts no requestCode; any other format gets the selections screen.
            if (Utilities.isNullOrEmpty(vsHelper.getByVitalSignCodeDashboard())) {

                if (pcstate.Visit.getVisitFormat().isSocRocVisitFormat()) {
                    viewType = MVVMViewType.VITAL_SIGNS_PARAMETERS;
                    resID = 20007;
                    presenterParams.put("requestCode", resID);
                } else if (pcstate.Visit.getVisitFormat().isRecertVisitFormat()) {
                    viewType = MVVMViewType.VITAL_SIGNS_PARAMETERS;
                } else {
                    viewType = MVVMViewType.VITAL_SIGNS_SELECTIONS;
                }

            } else {
                viewType = MVVMViewType.VITAL_SIGNS;
                // StartVitalsFromVisitAction carries whether the vital signs item is already
                // marked complete for this visit.
                presenterParams.put(
                        "StartVitalsFromVisitAction",
                        (new CompletedItemsQuery(db))
                                .isTaskCompleted(
                                        pcstate.Visit.getCsvID(),
                                        VisitItem.VitalSigns.Description)
                );

                // Vitals SOC/ROC and 485 formats switch the code to 20007; on this branch
                // requestCode is always put in the map.
                if (pcstate.Visit.getVisitFormat().isVitalsSocRocVisitFormat() || pcstate.Visit.getVisitFormat().isVisitFormat485()) {
                    resID = 20007;
                }
                presenterParams.put("requestCode", resID);
            }

            // resID is always passed as an argument, and on some paths it is also in the map.
            view.startMVVMView(viewType, resID, presenterParams);

        } else {
            try {
                view.startView(ViewTypes.VitalSigns,
                        new VitalSignTypesPresenter(pcstate));
            } catch (Exception e) {
                Logger.error("launchNewUIModule", e);
            }
        }
    }
}
