/*
 * Shows a read-only detail screen for one care plan task. The title names the task; the frequency,
 * date and details sections appear only when their values are non-null, and the
 * additional-instructions section always appears, with "None" standing in for empty instructions
 * or note. Done closes the screen, and any other button is passed to the base presenter.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.CarePlanTasksInfo;

public class CarePlanTasksDetailsPresenter extends PCBasePresenter
{
    //AIDE VIEW CONTROL IDs
    public static final int ACP_TITLE = 1;
    public static final int ACP_DONE = 4;
    public static final int ACP_FREQ_LAYOUT = 10;
    public static final int ACP_DETAILS_LAYOUT = 11;
    public static final int ACP_ADDL_LAYOUT = 12;
    public static final int ACP_DATE_LAYOUT = 13;
    public static final int ACP_FREQ_TEXT = 20;
    public static final int ACP_INSTRUCT_TEXT = 21;
    public static final int ACP_DETAILS_TEXT = 22;
    public static final int ACP_NOTE_TEXT = 23;
    public static final int ACP_DATE_TEXT = 24;


    private CarePlanTasksInfo _carePlanTasksInfo;

    /**
     * Only the task info is kept; it may be null.
     */
    public CarePlanTasksDetailsPresenter(final PCState state, CarePlanTasksInfo carePlanTasksInfo)
    {
        _carePlanTasksInfo = carePlanTasksInfo;
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);

        _view.setText(ACP_TITLE, "Aide Care Plan Tasks Details - " + ((_carePlanTasksInfo == null)? "none" :_carePlanTasksInfo.getDescription()));

        // With no info, only the title is set and each section keeps the visibility its layout
        // defines.
        if (_carePlanTasksInfo == null)
            return;

        String freq = _carePlanTasksInfo.getFrequency();
        // An empty frequency string still counts as present and shows an empty section, unlike
        // instructions and note below, which treat an empty string as missing.
        if (freq != null)
        {
            _view.setVisible(ACP_FREQ_LAYOUT, IBaseView.VisibilityType.VISIBLE);
            _view.setText(ACP_FREQ_TEXT, _carePlanTasksInfo.getFrequency());
        }
        else
        {
            _view.setVisible(ACP_FREQ_LAYOUT, IBaseView.VisibilityType.GONE);
        }

        if (_carePlanTasksInfo.getDate() != null)
        {
            _view.setVisible(ACP_DATE_LAYOUT, IBaseView.VisibilityType.VISIBLE);
            // The date is shown in the month-day-year format that HDateTime defines.
            _view.setText(ACP_DATE_TEXT, HDateTime.DateFormat_MMDDYY.format(_carePlanTasksInfo.getDate()));
        }
        else
        {
            _view.setVisible(ACP_DATE_LAYOUT, IBaseView.VisibilityType.GONE);
        }

        String details = _carePlanTasksInfo.getDetails();
        if (details != null)
        {
            _view.setVisible(ACP_DETAILS_LAYOUT, IBaseView.VisibilityType.VISIBLE);
            _view.setText(ACP_DETAILS_TEXT, _carePlanTasksInfo.getDetails());
        }
        else
        {
            _view.setVisible(ACP_DETAILS_LAYOUT, IBaseView.VisibilityType.GONE);
        }

        String additionalInfoInstructions = _carePlanTasksInfo.getAddlInstructions();
        if (additionalInfoInstructions == null || additionalInfoInstructions.length() == 0)
        {
            additionalInfoInstructions = "None";
        }

        String note = _carePlanTasksInfo.getNote();
        if (note == null || note.length() == 0)
        {
            note = "None";
        }

        // This section is always shown, since after the substitutions above both of its fields
        // have text.
        _view.setVisible(ACP_ADDL_LAYOUT,IBaseView.VisibilityType.VISIBLE);
        _view.setText(ACP_INSTRUCT_TEXT, additionalInfoInstructions);
        _view.setText(ACP_NOTE_TEXT, note);


    }

    @Override
    public boolean onButtonPressed(int buttonID)
    {
        switch(buttonID)
        {

            case ACP_DONE:
                _view.close();
                return true;

            default:
                return super.onButtonPressed(buttonID);
        }
    }
}
