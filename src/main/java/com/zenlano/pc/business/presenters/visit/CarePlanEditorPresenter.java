/*
 * Shows one care plan entry's frequency and details, plus the additional instructions of its
 * service, and opens child editors for frequency and details. The entry lives in the CarePlanInfo
 * passed in. When a child closes with a Save result, its text is written back into that object and
 * into the matching view field, so the caller sees edits through the same instance. Save and
 * cancel only set the result code and close, and verify always returns true, so this class itself
 * writes nothing to the database.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.android.pc.db.query.CarePlanServicesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.CarePlanServices;

import java.util.List;

public class CarePlanEditorPresenter extends PCBasePresenter {

    /**
     * View ids passed to setText and matched in onButtonPressed; the layout must use the same
     * values.
     */
    public final static int ACP_TITLE = 1;

    public final static int ACP_FREQ_LAYOUT = 3;

    public final static int ACP_FREQ_BUTTON = 4;

    public final static int ACP_FREQ_TEXT = 5;

    public final static int ACP_DETAILS_LAYOUT = 6;

    public final static int ACP_DETAILS_BUTTON = 7;

    public final static int ACP_DETAILS_TEXT = 8;

    public final static int ACP_ADDL_LAYOUT = 9;

    public final static int ACP_ADDL_TEXT = 10;

    public final static int ACP_SAVE = 11;

    public final static int ACP_CANCEL = 12;

    public final static int ACP_GROUP = 13;

    public final static int ACP_ITEM = 14;

    public final static int ACP_ITEM_CHECKBOX = 15;

    public final static int ACP_ITEM_TEXT = 16;

    public static final int FREQ_GROUP = 1000;

    public static final int FREQ_GROUP_ITEM = 1001;

    private final List<CarePlanServices> _carePlanServices;

    private final CarePlanPresenter.CarePlanInfo _carePlanInfo;

    private CarePlanModel mModel;

    public CarePlanEditorPresenter(PCState pcstate, final CarePlanPresenter.CarePlanInfo carePlanInfo,
                                   CarePlanModel model) {
        super(pcstate);

        // All active services are loaded once per presenter, only to look up the additional
        // instructions for this entry.
        _carePlanServices = CarePlanServicesQuery.loadAllActive(_db);

        _carePlanInfo = carePlanInfo;

        mModel = model;
    }

    @Override
    public void onCreated(IBaseView view) {
        super.onCreated(view);
        // With no CarePlanInfo, none of the text fields are filled in.
        if (_carePlanInfo != null) {
            if (_carePlanInfo.getFrequency() != null)
                _view.setText(ACP_FREQ_TEXT, _carePlanInfo.getFrequency());
            if (_carePlanInfo.getDetails() != null) {
                _view.setText(ACP_DETAILS_TEXT, _carePlanInfo.getDetails());
            }

            // When no service matches, an empty string comes back, so the field is set to empty
            // rather than skipped.
            String additionalInstructions = getAdditionalInstructions();
            if (additionalInstructions != null)
                _view.setText(ACP_ADDL_TEXT, additionalInstructions);
        }

    }

    @Override
    public void onMenuSetup() {
        // The menu item uses fixed ids; the command id has to match whatever handles this menu
        // selection.
        _view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(),
                Icons.MenuIcons.CLIENTMENU);
    }

    private String getAdditionalInstructions() {

        for (CarePlanServices carePlanItem : _carePlanServices) {
            // Services are matched on id equality, and the first match wins.
            if (_carePlanInfo.getServiceId() == carePlanItem.getid()) {
                return carePlanItem.getadditionalinstructions();
            }
        }
        return "";
    }

    @Override
    public boolean onButtonPressed(int id) {

        switch (id)
        {

            case ACP_CANCEL: {
                _resultCode = BasePresenter.ResultCodes.Cancel.Code;
                _view.close();
                return true;
            }
            case ACP_SAVE: {
                // Because verify always returns true, Save always closes with the Save result
                // code.
                if (verify()) {
                    _resultCode = BasePresenter.ResultCodes.Save.Code;
                    _view.close();
                }
                return true;
            }
            case ACP_FREQ_BUTTON: {

                // The frequency editor gets the same CarePlanInfo and model; its result is copied
                // back in childFinished.
                _view.startView(ViewTypes.AideCarePlanFrequency, new CarePlanFrequencyPresenter(
                        _pcstate, _carePlanInfo, mModel));

                return true;
            }
            case ACP_DETAILS_BUTTON:
                // The three-argument constructor is used, so the details editor has the CarePlan
                // details length limit and no reason list.
                _view.startView(ViewTypes.AideCarePlanDetails, new CarePlanDetailsPresenter(
                        _pcstate, _carePlanInfo.getDetails(), "Edit Care Plan Details"));
                return true;
            default:
                return super.onButtonPressed(id);
        }
    }

    @Override
    public void childFinished(IBasePresenter childPresenter) {
        // Only Save results are copied back; a cancelled child leaves CarePlanInfo and the view
        // unchanged.
        if (childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code) {
            if (childPresenter instanceof CarePlanDetailsPresenter) {
                String details = ((CarePlanDetailsPresenter) childPresenter).getBody();
                _carePlanInfo.setDetails(details);
                _view.setText(ACP_DETAILS_TEXT, details);
            }
            else if (childPresenter instanceof CarePlanFrequencyPresenter) {
                CarePlanFrequencyPresenter freq = (CarePlanFrequencyPresenter) childPresenter;
                String frequency = freq.getBody();
                _carePlanInfo.setFrequency(frequency);
                // Frequency results carry both the display text and the chosen days of week, so
                // both are stored.
                _carePlanInfo.setDaysOfWeek(freq.getDaysOfWeek());
                _view.setText(ACP_FREQ_TEXT, frequency);
            }
        }

        // The base class is notified after the values are copied back.
        super.childFinished(childPresenter);
    }

    public String getDetails() {
        return _carePlanInfo.getDetails();
    }

    public String getFrequency() {
        return _carePlanInfo.getFrequency();
    }

    boolean verify() {
        return true;

    }

}
