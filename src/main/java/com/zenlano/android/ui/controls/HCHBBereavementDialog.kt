/*
 * Shows a bereavement follow-up choice with three radio options, a confirm button, a cancel button
 * and an optional due-date line, and records the outcome in editAlertResult. The constructor
 * builds the view and the builder through configureDialog. show() then creates the AlertDialog,
 * checks the stored option and displays it. Each checked change rewrites the button and due-date
 * text and refreshes the result, until the cancel button or a cancel overrides it with CANCEL.
 * Button clicks, and closes not started by dismiss(), signal BaseView.ThreadLock; resume() reshows
 * or rebuilds the dialog for an activity unless a close was already final.
 */
package com.zenlano.android.ui.controls

import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.zenlano.android.ui.base.BaseView
import com.zenlano.core.Logger
import com.zenlano.interfaces.BereavementDialogSelection

class HCHBBereavementDialog(activity: AppCompatActivity, var episodeSOCDate: String?, selectedIndex: Int = 0) :
    DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    /**
     * Set only when a close not started through dismiss() reaches onDismiss, such as a cancel;
     * resume then leaves the dialog closed.
     */
    private var alreadyDismissed = false

    private lateinit var radioGroup: RadioGroup

    /**
     * Child indices in the radio group, in layout order: YES is option 0, no-needs is 1 and
     * complete-later is 2. updateAlertResult depends on this order.
     */
    var YES = 0
        private set
    val NO_BEREAVEMENT_NEEDS = 1
    val COMPLETE_LATER = 2

    /**
     * Radio child index checked by show(); a negative value passed to the constructor leaves it at
     * 0.
     */
    private var selectedIndex = 0
    private var activity: AppCompatActivity? = null
    /**
     * True between dismiss() and the onDismiss it causes, so that programmatic close is not
     * treated as final.
     */
    private var tempDismissed = false
    /**
     * Kept so resume can apply it again, because a rebuilt builder always starts cancelable.
     */
    private var canCancel = true

    private var alertDialog: AlertDialog? = null

    private lateinit var builder: AlertDialog.Builder

    private lateinit var dialogResponseButton: TextView
    private lateinit var dialogCancelButton: TextView
    private lateinit var dialogDueDate: TextView

    var editAlertResult: BereavementDialogSelection = BereavementDialogSelection.UNKNOWN

    init {
        this.selectedIndex = if (selectedIndex >= 0) selectedIndex else this.selectedIndex
        this.activity = activity
        configureDialog(activity, episodeSOCDate, selectedIndex)
    }

    fun configureDialog(activity: AppCompatActivity, episodeSOCDate: String?, selectedIndex: Int = 0) {
        builder = AlertDialog.Builder(activity)
        builder.setOnCancelListener(this)
        builder.setOnDismissListener(this)
        builder.setCancelable(true)

        /* Get the bereavement alert dialog view */
        val dialogView = activity.layoutInflater.inflate(R.layout.bereavement_confirmation_dialog, null, false)

        /* Set listener on features with on-click behavior */
        builder.setView(dialogView)
        // The listener passes the checked button's view id, which updateButtonText matches against
        // the radio ids.
        dialogView.findViewById<RadioGroup>(R.id.radioGroup)
            .setOnCheckedChangeListener { radioGroup, i -> updateButtonText(i) }

        radioGroup = dialogView.findViewById(R.id.radioGroup)

        dialogResponseButton = dialogView.findViewById(R.id.bereavement_dialog_response_button)
        dialogResponseButton.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {
                // The result is set before ThreadLock is notified. The onDismiss caused by
                // dismiss() skips its own notify because tempDismissed is set.
                processesResponse()
                BaseView.ThreadLock.notifyBusiness()
            }

        })

        dialogCancelButton = dialogView.findViewById(R.id.bereavement_dialog_cancel_button)

        dialogCancelButton.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View) {
                cancelCompleteVisit()
                BaseView.ThreadLock.notifyBusiness()
            }

        })

        dialogDueDate = dialogView.findViewById(R.id.bereavement_due_date);

        // With no date the line is hidden; otherwise it starts visible with the date filled in.
        if(episodeSOCDate.isNullOrEmpty()){
            dialogDueDate.visibility = View.GONE;
        }
        else{
            dialogDueDate.text = activity.resources.getString(R.string.bereavement_risk_assessment_is_due_by, episodeSOCDate)
        }

    }

    private fun cancelCompleteVisit(){
        editAlertResult = BereavementDialogSelection.CANCEL
        dismiss()
    }

    private fun processesResponse(){
        updateAlertResult()
        dismiss()
    }

    private fun updateAlertResult(){
        val selectedId = radioGroup.checkedRadioButtonId

        // Compares the checked id with the first three children; with nothing checked (id -1) no
        // branch runs and the previous result stays.
        if(selectedId == radioGroup.getChildAt(YES).id){
            editAlertResult = BereavementDialogSelection.ADD_RISK_ASSESSMENT
        }
        else if(selectedId == radioGroup.getChildAt(NO_BEREAVEMENT_NEEDS).id){
            editAlertResult = BereavementDialogSelection.NO_BEREAVEMENT_NEEDS
        }
        else if(selectedId == radioGroup.getChildAt(COMPLETE_LATER).id){
            editAlertResult = BereavementDialogSelection.COMPLETE_LATER
        }
    }


    private fun updateButtonText(checkedId: Int) {
        activity?.let {
            if(checkedId == R.id.radio_yes) {
                dialogResponseButton.text = it.resources.getString(R.string.bereavement_add_risk_assessment)
                // Yes and complete-later restore the due-date text and show it only when a date
                // exists, undoing the hide from the no-needs option.
                dialogDueDate.text = activity!!.resources.getString(R.string.bereavement_risk_assessment_is_due_by, episodeSOCDate)
                updateVisitDateVisibility()
            }
            else if(checkedId == R.id.radio_no_bereavement_needs) {
                dialogResponseButton.text = it.resources.getString(R.string.bereavement_add_coordination_note)
                //not relevant in this case so remove this message
                dialogDueDate.visibility = View.GONE
            }
            else if(checkedId == R.id.radio_complete_later) {
                dialogResponseButton.text = it.resources.getString(R.string.bereavement_save)
                dialogDueDate.text = activity!!.resources.getString(R.string.bereavement_risk_assessment_is_due_by, episodeSOCDate)
                updateVisitDateVisibility()
            }
        }
        // Runs on every change so editAlertResult follows the checked option; for example,
        // checking complete-later sets COMPLETE_LATER.
        updateAlertResult()
    }

    private fun updateVisitDateVisibility(){
        if(episodeSOCDate.isNullOrEmpty()){
            dialogDueDate.visibility = View.GONE
        }
        else{
            dialogDueDate.visibility = View.VISIBLE
        }
    }
    fun updateSelection(selectedIndex: Int){
        this.selectedIndex = selectedIndex
        // check fires the checked-change listener, which updates the texts and the result from the
        // checked view id.
        radioGroup.check(radioGroup.getChildAt(selectedIndex).id)
        updateButtonText(selectedIndex)
    }

    fun getSelectedIndex():Int{
        // Returns the enum's ordinal, which follows the declaration order of
        // BereavementDialogSelection, not the radio child index.
        return editAlertResult.ordinal
    }

    fun getResult():BereavementDialogSelection {
        return editAlertResult
    }

    fun show() {
        alertDialog = builder.create()

        // Needs activity to be non-null, which init and resume set.
        alertDialog?.setOwnerActivity(this.activity!!)

        try {
            // For example, index 2 with three children checks complete-later and, through the
            // listener, sets COMPLETE_LATER before display. An index of 3 or more leaves the
            // current check.
            if(selectedIndex < radioGroup.childCount) {
                radioGroup.check(radioGroup.getChildAt(selectedIndex).id)
            }
            alertDialog?.show()
        } catch (e: Exception) {
            Logger.warning("HCHBBereavementDialog", e.message)
        }
    }

    /**
     * Canceling, for example with back or a tap outside, closes the dialog with CANCEL in
     * editAlertResult, as the cancel button does, instead of the choice checked so far.
     */
    override fun onCancel(dialog: DialogInterface?) {
        editAlertResult = BereavementDialogSelection.CANCEL
        dialog?.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Closes started by dismiss() only clear the flag. Any other close, such as the dismiss
        // inside onCancel, is final and signals ThreadLock.
        if (!tempDismissed) {
            alreadyDismissed = true;
            BaseView.ThreadLock.notifyBusiness()
        }
        tempDismissed = false
    }

    fun dismiss() {
        // Marks the close as programmatic before dismissing, so onDismiss does not set
        // alreadyDismissed.
        tempDismissed = true
        if (alertDialog != null) {
            try {
                alertDialog?.dismiss()
            } catch (e: Exception) {
                Logger.warning("HCHBBereavementDialog", e.message)
            }
        }
    }

    fun resume(activity: AppCompatActivity) {
        // After a final dismissal the dialog stays closed; otherwise it is shown again and the new
        // activity is stored for looking up resources. A new activity instance gets the dialog
        // rebuilt on it with the current choice, as the old one is bound to the destroyed window.
        if (alreadyDismissed) {
            return
        }

        if (activity !== this.activity && alertDialog != null) {
            // If nothing is checked, findViewById(-1) gives null, indexOfChild gives -1 and the
            // stored index stays.
            val checked = radioGroup.indexOfChild(radioGroup.findViewById<View>(radioGroup.checkedRadioButtonId))
            if (checked >= 0) selectedIndex = checked
            this.activity = activity
            configureDialog(activity, episodeSOCDate, selectedIndex)
            show()
            // show() builds from a fresh builder that is always cancelable, so the stored flag is
            // applied again.
            cancelable(canCancel)
            return
        }

        // With the same activity, or with no dialog created yet, this only stores the activity and
        // reshows any existing dialog.
        this.activity = activity
        alertDialog?.show()
    }

    fun cancelable(canCancel: Boolean) {
        // Stored so that a dialog rebuilt in resume gets the same setting. Before show() there is
        // no dialog to apply it to.
        this.canCancel = canCancel
        alertDialog?.setCancelable(canCancel)
    }
}
