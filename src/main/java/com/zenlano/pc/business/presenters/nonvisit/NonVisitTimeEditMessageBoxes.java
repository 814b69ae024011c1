/*
 * Queues validation messages for non-visit time editing and shows the yes/no question for work
 * that crosses midnight. The constructor clears the ValidationHelper, so a new instance drops any
 * messages queued before it. Each add method then queues one resource message with a severity and
 * a control index. Most messages are Errors; the over-maximum quantity and over-auto-accept-hours
 * messages are Warnings.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.business.ValidationHelper;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.ResourceString;

public class NonVisitTimeEditMessageBoxes {

    IBaseView       _view;
    ValidationHelper validationHelper;

    public NonVisitTimeEditMessageBoxes(final IBaseView _view, final ValidationHelper validationHelper) {
        this._view = _view;
        this.validationHelper = validationHelper;
        this.validationHelper.clear();
    }

    /**
     * Returns false only when the user picks No; Yes, or a null result from the box, returns true.
     */
    public boolean showMessageWorkCrossedDays() {
        final ResourceString dialogResult = _view.showMessageBox(ResourceString.nvt_workcrosseddays.toString(),
                new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                IBaseView.IconType.WARNING);

        if (dialogResult != null) {
            switch (dialogResult) {
                case ACTION_NO:
                    return false;
            }
        }
        return true;
    }

    /**
     * The last argument to addMessageForControl is a control index, and several methods share one:
     * 4 for the start-time, identical-time, hours and travel messages, 9 for quantity, and 11 for
     * type and details.
     */
    public void addNoServiceLine() {
        validationHelper.addMessageForControl(ResourceString.no_servicelinechosen.toString(), ValidationHelper.SeverityLevel.Error, 0);
    }

    public void addNoBranch() {
        validationHelper.addMessageForControl(ResourceString.no_branchchosen.toString(), ValidationHelper.SeverityLevel.Error, 1);
    }

    public void addNoType() {
        validationHelper.addMessageForControl(ResourceString.no_typechosen.toString(), ValidationHelper.SeverityLevel.Error, 11);
    }

    public void addNoDetails() {
        validationHelper.addMessageForControl(ResourceString.no_details.toString(), ValidationHelper.SeverityLevel.Error, 11);
    }

    public void addAboveMaxApprovalQty() {
        // A Warning, unlike most messages here; the model also leaves the record valid when it
        // queues this one.
        validationHelper.addMessageForControl(ResourceString.above_maxallowed.toString(), ValidationHelper.SeverityLevel.Warning, 9);
    }

    public void addNoQuantity() {
        validationHelper.addMessageForControl(ResourceString.no_quantity.toString(), ValidationHelper.SeverityLevel.Error, 9);
    }

    public void addInvalidStart() {
        validationHelper.addMessageForControl(ResourceString.invalid_start.toString(), ValidationHelper.SeverityLevel.Error, 4);
    }

    public void addInvalidEnd() {
        validationHelper.addMessageForControl(ResourceString.invalid_end.toString(), ValidationHelper.SeverityLevel.Error, 5);
    }

    public void addStartAndEndMustBeDifferent() {
        validationHelper.addMessageForControl(ResourceString.duplicate_time_value.toString(), ValidationHelper.SeverityLevel.Error, 4);
    }

    public void addExceededHours() {
        validationHelper.addMessageForControl(ResourceString.exceeded_hours.toString(), ValidationHelper.SeverityLevel.Error, 4);
    }

    public void addExceededAutoAcceptHours() {
        // The other Warning, queued only for pay-by-quantity types whose hours pass the
        // auto-accept limit.
        validationHelper.addMessageForControl(ResourceString.nvt_time_exceeds_max.toString(), ValidationHelper.SeverityLevel.Warning, 4);
    }

    public void addNoTravelInfo() {
        validationHelper.addMessageForControl(ResourceString.no_travel_info.toString(), ValidationHelper.SeverityLevel.Error, 4);
    }

    public void addNoTripFees() {
        validationHelper.addMessageForControl(ResourceString.no_trip_fees.toString(), ValidationHelper.SeverityLevel.Error, 12);
    }
}
