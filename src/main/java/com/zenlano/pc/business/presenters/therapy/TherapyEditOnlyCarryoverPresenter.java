/*
 * Lets the user pick one of two carryover statuses for a therapy item from a spinner, and keeps
 * the chosen status only once a save succeeds. The constructor fixes the list of status names and
 * seeds the result from the item. onCreated shows the spinner and hides the numeric entry. Each
 * spinner selection writes a boolean into _tempItem, and onSave copies _tempItem's status into the
 * result and closes, or shows a message when the status is neither of the two.
 */
package com.zenlano.pc.business.presenters.therapy;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.therapy.TherapyItemInfo;

import java.util.ArrayList;

/**
 * The component used to edit a carryover status.
 */
public class TherapyEditOnlyCarryoverPresenter extends TherapyEditItemComponentBasePresenter
{


    /**
     * Index order matters because onDropDownItemSelected looks a spinner position up here:
     * position 0 means CARRYOVER, 1 means NOCARRYOVER, and any other position throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> _carryoverStatuses = new ArrayList<String>(2);

    /**
     * Changes only in onSave, so after a cancel getCarryoverStatus still returns the item's
     * original status.
     */
    private TherapyItemInfo.CarryoverStatus _carryoverStatusResult;

    /**
     * Create the edit carryover component presenter
     * @param pcstate
     */
    public TherapyEditOnlyCarryoverPresenter(final PCState pcstate, TherapyItemInfo item, String instructions)
    {
        super(pcstate, item, instructions);
        _carryoverStatuses.add(TherapyItemInfo.CarryoverStatus.CARRYOVER.name());
        _carryoverStatuses.add(TherapyItemInfo.CarryoverStatus.NOCARRYOVER.name());

        _carryoverStatusResult = item.getCarryoverStatus();
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);

        // 2 = spinner, 3 = numeric entry
        _view.setVisible(2, IBaseView.VisibilityType.VISIBLE);
        _view.setVisible(3, IBaseView.VisibilityType.GONE);

        // 100 = save button
        _view.setText(100, ResourceString.Th_SetCO_Button.toString());

        _tempItem.populateCarryoverSpinner(_view, 2, _carryoverStatusResult);
    }

    @Override
    public void onDropDownItemSelected(int position, int dropdownID, String text, long dbID)
    {
        if (dropdownID == 2) {
            _tempItem.setCarryoverStatus(_carryoverStatuses.get(position).equals(TherapyItemInfo.CarryoverStatus.CARRYOVER.name()));
        }
    }

    @Override
    public void onSave()
    {
        switch (_tempItem.getCarryoverStatus()) {
            case CARRYOVER:
            case NOCARRYOVER:
                _carryoverStatusResult = _tempItem.getCarryoverStatus();
                _resultCode = BasePresenter.ResultCodes.Save.Code;
                _view.close();
                break;
            default:
                _view.showMessageBox(ResourceString.Th_SetCO_MustSelect.toString(), IBaseView.IconType.INFO);
        }
    }

    public TherapyItemInfo.CarryoverStatus getCarryoverStatus()
    {
        return _carryoverStatusResult;
    }
}
