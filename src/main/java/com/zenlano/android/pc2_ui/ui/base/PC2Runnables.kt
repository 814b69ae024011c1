/*
 * Runnables that show a message box, an edit dialog or a long toast on a PCBaseActivity. The two
 * dialog runnables extend HSynchronousDialogRunnable and use the activity's threadLock payload to
 * record the dialog being shown, replacing a progress dialog held there.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.widget.Toast
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.android.ui.controls.HEditAlertDialog
import com.zenlano.android.ui.controls.HProgressDialog
import com.zenlano.core.HSynchronousDialogRunnable
import com.zenlano.core.Logger

/**
 * Collection of runnables that show dialogs and notifications on a PCBaseActivity.
 */
class PC2Runnables
{

	internal class SetCurrentTabRunnable

	internal class ShowMessageBoxRunnable(
        private val baseActivity: PCBaseActivity,
        private val _msgBox: HCHBMsgBox) : HSynchronousDialogRunnable() {

		/**
		 * A progress dialog still held as payload is taken out and dismissed first, so it does not
		 * stay under the message box; the box then becomes the payload before it is shown.
		 */
		override fun runThis() {
			if(baseActivity.threadLock.payload is HProgressDialog) {
				val progress = (baseActivity.threadLock.andRemovePayload as HProgressDialog)
				progress.dismiss()
			}
			baseActivity.threadLock.payload = _msgBox
			_msgBox.show(baseActivity)
		}
	}

    internal class ShowEditAlertDialogRunnable(
        private val baseActivity: PCBaseActivity,
        private val editAlertDialog: HEditAlertDialog) : HSynchronousDialogRunnable() {

        /**
         * Same handover as the message box: any progress dialog payload is removed and dismissed,
         * then the edit dialog is stored and shown.
         */
        override fun runThis() {
            if(baseActivity.threadLock.payload is HProgressDialog) {
                val progress = (baseActivity.threadLock.andRemovePayload as HProgressDialog)
                progress.dismiss()
            }
            baseActivity.threadLock.payload = editAlertDialog
            editAlertDialog.show(baseActivity)
        }
    }

	internal class ShowNotificationRunnable(
        private val baseActivity: PCBaseActivity,
        message: CharSequence?) : Runnable {

			private val message: CharSequence

			init {
				// A null message becomes an empty string, so the toast and log calls never receive
				// null.
				this.message = message ?: ""
			}

            override fun run() {
                val toast = Toast.makeText(baseActivity, message, Toast.LENGTH_LONG)
                // If makeText yields null, the message is only logged as a warning; otherwise it
                // is shown and logged.
                if (toast == null)
                    Logger.warning(
                            "ShowNotificationRunnable",
                            "Toast cannot be shown: $message")
                else {
                    toast.show()
                    Logger.info("Popup", message.toString())
                }
            }
	}
}
