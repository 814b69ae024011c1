/*
 * Base activity that handles dependency injection, window title setup and application lifecycle
 * hooks for the screens built on it. onCreate injects pcState and viewFactory, checks the
 * application database and runs onSetup. onSetup chooses between the legacy action bar and a
 * material toolbar, and titles it from pcState. Message boxes and edit dialogs are posted to the
 * UI through threadLock, and their result is then read back from its payload. onPause and onResume
 * dismiss, pause or re-attach whatever dialog that payload holds, and keep the application's lock
 * and timeout service in step with the activity.
 */
package com.zenlano.android.pc2_ui.ui.base

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.zenlano.android.core.android.BaseApplication
import com.zenlano.android.ui.base.AppPermissionsUtilities
import com.zenlano.android.ui.base.SyncObject
import com.zenlano.android.ui.controls.HAlertDialog
import com.zenlano.android.ui.controls.HCHBMsgBox
import com.zenlano.android.ui.controls.HDateTimePicker
import com.zenlano.android.ui.controls.HEditAlertDialog
import com.zenlano.android.ui.controls.HProgressDialog
import com.zenlano.android.ui.controls.R
import com.zenlano.android.ui.controls.adapters.ViewlessRecyclerViewAdapter
import com.zenlano.android.ui.utilities.UIUtilities
import com.zenlano.business.resources.LibraryResourceString
import com.zenlano.core.Logger
import com.zenlano.core.dagger.HasSupportFragmentInjector
import com.zenlano.interfaces.HEditAlertDialogResult
import com.zenlano.interfaces.IAppPermissionsResultCallback
import com.zenlano.interfaces.IBasePresenter
import com.zenlano.interfaces.IBaseView
import com.zenlano.interfaces.IMVPViewFactory
import com.zenlano.interfaces.ITextInputValidator
import com.zenlano.interfaces.constants.AppPermission
import com.zenlano.pc.business.BusinessApplication
import com.zenlano.pc.business.PCState
import com.zenlano.pc.business.ResourceString
import com.zenlano.pc.constants.ViewTypes
import com.zenlano.pc.interfaces.IPCApplication

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector

import java.io.InvalidObjectException

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Also acts as a Thread.UncaughtExceptionHandler; uncaughtException forwards to
 * sendUnhandledException, which logs the error and asks the application to show its error message.
 */
abstract class PCBaseActivity : AppCompatActivity(), IAppPermissionsResultCallback, HasSupportFragmentInjector,
    Thread.UncaughtExceptionHandler {
    /**
     * Shared by the dialog methods and by onPause/onResume, which act on the dialog found in its
     * payload; onSetup gives it the application before any of that happens.
     */
    val threadLock = SyncObject()
    /**
     * When true, hideLegacyActionBarIfNeeded requests no title and setupSupportActionBar skips the
     * legacy action bar, so it must be set before onSetup runs inside onCreate.
     */
    var useMaterialToolBar = false
    var toolBar: Toolbar? = null
    protected var menuHandler: PCBVMenuHandler? = null

    /**
     * Values are view ids that saveRecyclerViewState looks up; controlMapLand replaces this map
     * only in landscape and only when it is non-null.
     */
    protected val _controlMap = HashMap<Int, Int>()
    protected var controlMapLand: HashMap<Int, Int>? = null
    private var useToolbar = false

    @Inject lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>
    private val LOG_TAG = javaClass.simpleName

    @Inject
    lateinit var pcState: PCState

    @Inject
    lateinit var viewFactory: IMVPViewFactory

    /**
     * super.onCreate runs first and injection second, so pcState and viewFactory are set before
     * onSetup reads pcState to build the title.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            AndroidInjection.inject(this)
            val pcApplication: IPCApplication = BusinessApplication.getApplication()
            // A null database only requests a restart; onSetup still runs afterwards.
            if (pcApplication.getDatabase() == null) {
                BusinessApplication.getApplication().restartApplication(500, null)
            }
            onSetup(savedInstanceState)
        } catch (exception: Exception) {
            // An NPE while pcState is still uninitialized means injection did not complete, so the
            // activity finishes and a restart is requested instead of showing an error.
            if (exception is NullPointerException && !this::pcState.isInitialized) {
                Logger.error("PCBaseActivity", "PCState is not initialized")
                this.finish()
                BusinessApplication.getApplication().restartApplication(500, null)
            } else if (exception is RuntimeException && exception.message != null
                && exception.message.toString().contains("Unmarshalling unknown type code")
            ) {
                // A RuntimeException whose message contains the unmarshalling text gets the same
                // finish-and-restart handling.
                Logger.error("PCBaseActivity", "PCBaseActivity In Invalid State, Possibly From Relaunch: ${exception.message}")
                this.finish()
                BusinessApplication.getApplication().restartApplication(500, null)
            } else {
                // Any other failure is logged and shown through the application's
                // uncaught-exception message, and the activity is not finished.
                Logger.wtf("Uncaught PC2_UI Exception", exception)
                BusinessApplication.getApplication().showUnCaughtExceptionErrorMessage(exception)
            }
        }
    }

    /**
     * Hide the legacy action bar when the material toolbar is used
     */
    private fun hideLegacyActionBarIfNeeded() {
        // Window features must be requested before content is set, which is why onSetup calls this
        // during onCreate.
        if (useMaterialToolBar)
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun close() {}

    /**
     * Logs the target class name; a null intent or component logs "null".
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        Logger.info("MVVM Activity", "Start ${intent?.component?.className}")
        super.startActivityForResult(intent, requestCode)
    }

    override fun startActivity(intent: Intent?) {
        Logger.info("MVVM Activity", "Start ${intent?.component?.className}")
        super.startActivity(intent)
    }

    /**
     * Delegates to the injected viewFactory with this activity as host; being suspend, it can only
     * be called from a coroutine.
     */
    internal suspend fun startMVPView(viewTypes: ViewTypes, presenter: IBasePresenter) {
        viewFactory.startMVPView(viewTypes, presenter, this)
    }

    override fun onPause() {
        super.onPause()

        // Dismiss or pause any dialog currently held by the thread lock
        val dialog = threadLock.getPayload()
        // Only these five dialog types are handled, and any other payload or none is left alone;
        // HDateTimePicker is paused rather than dismissed so onResume can resume it.
        when (dialog) {
            is HCHBMsgBox -> {
                dialog.dismiss()
            }
            is HAlertDialog -> {
                dialog.dismiss()
            }
            is HProgressDialog -> {
                dialog.dismiss()
            }
            is HDateTimePicker -> {
                dialog.pause()
            }
            is HEditAlertDialog -> {
                dialog.dismiss()
            }
        }
        // RecyclerView layout states are saved only while this flag is true.
        if (saveRecyclerViewState) saveRecyclerViewState()
        val app = this.application as BaseApplication
        // Paired with canLock(true) in onResume, so the application may lock only while an
        // activity is in the foreground.
        app.canLock(false)
    }

    override fun onResume() {
        super.onResume()
        val dialog = threadLock.getPayload()
        // Re-attaches the dialog held by threadLock to this activity instance; for HAlertDialog
        // the owner activity is set before show.
        when (dialog) {
            is HCHBMsgBox -> {
                val box = dialog
                box.resume(this)
            }
            is HAlertDialog -> {
                val dialog2 = dialog
                dialog2.dialog.setOwnerActivity(this)
                dialog.show()
            }
            is HProgressDialog -> {
                val progressDialog: HProgressDialog = dialog
                progressDialog.show(this)
            }
            is HDateTimePicker -> {
                val dialog3 = dialog
                dialog3.resume(this)
            }
            is HEditAlertDialog -> {
                val dialog4 = dialog
                dialog4.resume(this)
            }
        }
        val app = this.application as BaseApplication
        app.canLock(true)
        // The timeout service restarts on every resume, and if the application locked while in the
        // background, the lock screen is shown.
        app.system.startTimeoutService();
        // If application was locked while in background
        if (app.isLocked) {
            app.system.showLockScreen()
        }
        hideKeyboard()
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        sendUnhandledException(e)
    }

    /**
     * Shared by uncaughtException and coroutineExceptionHandler so thread and coroutine failures
     * are reported the same way.
     */
    internal fun sendUnhandledException(exception: Throwable) {
        Logger.wtf("Uncaught PC2_UI Exception", exception)
        BusinessApplication.getApplication().showUnCaughtExceptionErrorMessage(exception)
    }

    override fun onUserInteraction() {
        super.onUserInteraction()

        // Resets the timeout at most once per second; for example, with last=10000, a touch at
        // 10500 is ignored, while one at 11000 resets the service and sets last to 11000.
        if (System.currentTimeMillis() >= lastUserInteractionInMillis + 1000) {
            lastUserInteractionInMillis = System.currentTimeMillis()

            val app = this.application as BaseApplication
            app.system.resetTimeoutService()
        }
    }

    protected fun onSetup(savedInstanceState: Bundle?) {
        // Handle intent
        val intent = intent
        // A missing BaseView_TitleBarTag extra counts as true; false requests a window without a
        // title and skips action bar setup.
        val showTitleBar = intent.getBooleanExtra("BaseView_TitleBarTag", true)
        // The application is given to threadLock before any dialog can be posted through it.
        threadLock.setApplication(this.application as BaseApplication)
        hideLegacyActionBarIfNeeded()
        if (!showTitleBar)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        else
            setupSupportActionBar()
    }

    //region Toolbar Changes

    /**
     * Support the transitory state of either [Toolbar] or [ActionBar] aware activity
     */
    protected fun setupSupportActionBar() {
        // With the material toolbar nothing happens here; setupToolbar is a separate open step
        // that needs topMaterialAppBar in the layout.
        if (!useMaterialToolBar)
            setupActionBar()
    }

    /**
     * When not using a [Toolbar], first thing the [PCBaseActivity] needs to do is
     * setup the [ActionBar] in order to properly show the custom title bar.
     */
    private fun setupActionBar() {
        val supportActionBar = supportActionBar

        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true)
            supportActionBar.setIcon((application as BaseApplication).appIconResourceID)
            setDefaultTitle(supportActionBar)
        }
    }

    /**
     * When using a [Toolbar], first thing the [PCBaseActivity] needs to do is
     * setup the [Toolbar] in order to properly show the custom title bar.
     */
    protected open fun setupToolbar() {
        // Must run after the content view is set, or the lookup returns null; each failure is
        // logged through errorThrowInDebug and setup stops early.
        toolBar = findViewById(R.id.topMaterialAppBar)
        if (toolBar == null) {
            Logger.errorThrowInDebug(LOG_TAG, InvalidObjectException("toolbar cannot be null if using Toolbar instead of ActionBar"))
            return
        }
        toolBar?.setNavigationIcon(R.drawable.ic_navigate_before_white)
        // setSupportActionBar comes first so that supportActionBar wraps the toolbar and can take
        // the up arrow and title.
        setSupportActionBar(toolBar)
        val supportActionBar = supportActionBar
        if (supportActionBar == null) {
            Logger.errorThrowInDebug(LOG_TAG, InvalidObjectException("getSupportActionBar() should not return null if using Toolbar instead of ActionBar"))
            return
        }
        supportActionBar.setDisplayHomeAsUpEnabled(true)
        setDefaultTitle(supportActionBar)
    }

    /**
     * Sets the title from the current visit or patient, falling back to the long app name.
     * @param actionBar
     */
    private fun setDefaultTitle(actionBar: ActionBar) {
        // A valid visit wins over the patient; for example, service code "SN" and patient "Ann
        // Lee" give "SN - Ann Lee", and with neither valid the long app name is used.
        if (pcState.Visit.isValid)
            actionBar?.title = "${pcState.Visit.serviceCode} - ${pcState.Patient.patientName}"
        else if (pcState.Patient.isValid)
            actionBar?.title = pcState.Patient.patientName
        else
            actionBar?.title = ResourceString.APP_NAME_LONG.toString()
    }

    /**
     * Returns null when the intent has no Toolbar_Tag extra.
     */
    private fun getToolbarInfo(intent: Intent): IntArray? {
        return intent.getIntArrayExtra("Toolbar_Tag")
    }

    private var saveRecyclerViewState = false
    /**
     * Saved layout manager states keyed by RecyclerView id; created lazily on the first save.
     */
    private var layoutManagerState: SparseArray<Parcelable>? = null

    private fun getControlMap(): HashMap<Int, Int>? {
        var map: HashMap<Int, Int> = _controlMap
        // Portrait always uses _controlMap; landscape uses controlMapLand when set, otherwise it
        // falls back to _controlMap.
        if (!UIUtilities.isPortraitOrientation(this)) {
            val landMap = controlMapLand
            if (landMap != null)
                map = landMap
        }
        return map
    }

    private fun saveRecyclerViewState() {
        // Ids with no view, or whose view is not a RecyclerView, are skipped because the is check
        // fails.
        for (controls in getControlMap()!!) {
            val view = findViewById<View>(controls.value)
            if (view is RecyclerView)
                saveRecyclerViewState(view)
        }
    }

    private fun saveRecyclerViewState(recyclerview: RecyclerView) {
        // Only ViewlessRecyclerViewAdapter lists are saved; a later save for the same id replaces
        // the earlier entry, since SparseArray.put overwrites.
        if (recyclerview.adapter is ViewlessRecyclerViewAdapter) {
            if (layoutManagerState == null)
                layoutManagerState = SparseArray()
            layoutManagerState?.put(recyclerview.id, recyclerview.layoutManager?.onSaveInstanceState())
        }
    }
    //endregion

    /**
     * These methods are used to notify the user in a variety of means to pop up
     * a message.  If you are aware of an async/sync notification then this will control
     * how the message is displayed for certain
     *
     * @param msg
     */
    fun showNotification(msg: CharSequence) {
        // Posts the notification through threadLock and returns without waiting for a result.
        threadLock.postToUI(PC2Runnables.ShowNotificationRunnable(this, msg))
    }

    open fun showMessageBox(message: String?) {
        // All three shortcuts offer a single "Dismiss" button.
        showMessageBox(message, arrayOf("Dismiss"), IBaseView.IconType.NONE)
    }

    open fun showMessageBox(message: String?, iconType: IBaseView.IconType?) {
        showMessageBox(message, arrayOf("Dismiss"), iconType)
    }

    open fun showMessageBox(title: String?, message: String?, iconType: IBaseView.IconType?) {
        showMessageBox(title, message, arrayOf("Dismiss"), iconType)
    }

    fun <U> showMessageBox(
        message: String?,
        buttonText: Array<U>,
        iconType: IBaseView.IconType?
    ): U? {
        // Same as the titled overload with a null title.
        return showMessageBox(null, message, buttonText, iconType)
    }

    /**
     * Will return the u object that is the index on buttonText.  The
     * presumption is that the position and display value are related.
     *
     * @param title
     * @param message
     * @param buttonText
     * @param iconType
     * @return
     */
    fun <U> showMessageBox(
        title: String?,
        message: String?,
        buttonText: Array<U>,
        iconType: IBaseView.IconType?
    ): U? {
        // A null iconType returns null without showing anything.
        if (iconType == null) return null
        val buttons = arrayOfNulls<String>(
            buttonText.size
        )
        var i = 0
        val count = buttons.size
        // Each button value becomes its toString, and null entries become empty labels.
        while (i < count) {
            buttons[i] =
                if (buttonText[i] != null) buttonText[i].toString() else ""
            i++
        }
        // For example, buttonText [YES, NO] is joined to "YES,NO" and a result of 1 returns NO.
        val result = showMessageBox(title, message?:"", buttons.joinToString(","), iconType)
        // A result of -1, or an index past the array, returns null.
        return if (result == -1 || result >= buttonText.size) null else buttonText[result]
    }

    protected fun showMessageBox(
        title: String?,
        message: String,
        buttonText: String,
        iconType: IBaseView.IconType
    ): Int {
        // Labels are split on commas and trimmed, so "Yes, No" gives ["Yes", "No"].
        val buttons: List<String> = buttonText.split(",").map { it.trim() }
        Logger.info(
            "Msg",
            (if (iconType == IBaseView.IconType.NONE) "" else "${iconType.name}: ") + message
        )
        val instance = HCHBMsgBox(this, title, message, buttons.toTypedArray(), 0)
        // After the post, the dialog is taken from threadLock's payload and cast to HCHBMsgBox to
        // read the chosen index.
        threadLock.postToUIAndWait(PC2Runnables.ShowMessageBoxRunnable(this, instance))
        val dialog = threadLock.andRemovePayload
        val result = (dialog as HCHBMsgBox).getResult()
        // In-range results are logged by label, others by raw number.
        if (result >= 0 && result < buttons.size)
            Logger.info("Msg","Result=" + buttons[result])
        else
            Logger.info("Msg","Result=$result")
        return result
    }

    open fun showEditAlertDialog(
        title: String?,
        editTextTitle: String?,
        actionButtonText: String?,
        inputFilterRegex: String?,
        editTextMaxLength: Int,
        defaultText: String?,
        textInputValidator: ITextInputValidator?
    ): HEditAlertDialogResult? {
        // Follows the same post, wait and read-back pattern as the message box, returning the
        // HEditAlertDialog result.
        val dialog = HEditAlertDialog(this, title, editTextTitle, actionButtonText, inputFilterRegex, editTextMaxLength, defaultText, textInputValidator)
        threadLock.postToUIAndWait(PC2Runnables.ShowEditAlertDialogRunnable(this, dialog))
        val payload = threadLock.andRemovePayload
        return (payload as HEditAlertDialog).getResult()
    }

    /**
     * Lets the menu handler set up the options menu once the base menu is created.
     *
     * @param menu
     *
     * @return
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        // The menu handler runs only when the menu is non-null and the base class agreed to show a
        // menu.
        if (menu != null && result) createOptionsMenu(menu)
        return result
    }

    fun createSearchView(menu: Menu?): SearchView? {
        val searchMenuItem = menu?.findItem(com.zenlano.android.pc2_ui.R.id.action_search)
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchView = searchMenuItem?.actionView as SearchView
        // The search field starts expanded, and collapsing it calls onBackPressed, so closing the
        // search leaves the screen.
        searchMenuItem?.expandActionView()
        searchMenuItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                onBackPressed()
                return true
            }

            override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                return true
            }
        })
        searchView?.run {
            // Int.MAX_VALUE stops the SearchView from capping its width, so it can fill the bar.
            maxWidth = Int.MAX_VALUE
            queryHint = "Search"
            // Search configuration comes from this activity's component.
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            val search_src_text =
                findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            search_src_text.setBackgroundColor(resources.getColor(com.zenlano.android.pc2_ui.R.color.deviceScreenBlack))
            // These flags together keep the keyboard from offering suggestions for search text.
            search_src_text.inputType =
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            search_src_text.setTextColor(resources.getColorStateList(com.zenlano.android.pc2_ui.R.color.search_view_text_color))
            setBackgroundColor(resources.getColor(com.zenlano.android.pc2_ui.R.color.deviceScreenBlack))
            val close_button = findViewById<View>(com.zenlano.android.pc2_ui.R.id.search_close_btn)
            val img_close_btn = close_button as ImageView
            // Clearing both the field and the query with submit false empties the search without
            // submitting it.
            img_close_btn.setOnClickListener {
                search_src_text.setText("")
                setQuery("", false)
            }
            return this
        }
        return null
    }

    /**
     * Sets up the options menu through the menu handler
     *
     * @param menu
     */
    private fun createOptionsMenu(menu: Menu) {
        // Does nothing while menuHandler is null.
        menuHandler?.setupMenu(menu)
    }

    override fun onPermissionResult(permissionGranted: Boolean) {
        if (permissionGranted)
            onPermissionGranted()
        else
            onPermissionDenied()
    }

    /**
     * Called when Application Permissions are granted.
     */
    fun onPermissionGranted() { }

    /**
     * Called when Application Permissions are denied
     */
    private fun onPermissionDenied() {
        // Both buttons clear the view-initializing flag on threadLock and call close; the negative
        // button first opens the app's permission settings.
        AlertDialog.Builder(this, R.style.HCHBBaseAlertDialogTheme)
            .setTitle(LibraryResourceString.AppPermissionsNeeded.toString())
            .setMessage(LibraryResourceString.AppPermissions_OnPermissionDenied.toString())
            .setPositiveButton(LibraryResourceString.ACTION_DISMISS.toString()) { _, _ ->
                threadLock.setViewIsInitializing(false)
                close()
            }
            .setNegativeButton(LibraryResourceString.AppPermissions.toString()) { _, _ ->
                AppPermissionsUtilities.openAppPermissions(this)
                threadLock.setViewIsInitializing(false)
                close()
            }
            .show()
    }

    /**
     * handler rethrows whatever it catches, while coroutineExceptionHandler reports through
     * sendUnhandledException.
     */
    val handler = CoroutineExceptionHandler {_, t -> throw t }
    val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        sendUnhandledException(exception)
    }

    /**
     * Fragments of this activity are injected through childFragmentInjector.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment>? {
        return childFragmentInjector
    }

    //region Internal support functions

    private var lastUserInteractionInMillis = System.currentTimeMillis()
    private lateinit var appPermissions: List<AppPermission>

    /**
     * The view argument only supplies the window token, while the focus check uses currentFocus;
     * only exact EditText or TextInputEditText classes match, so subclasses keep the keyboard
     * open.
     */
    fun hideKeyboard(view: View? = currentFocus) {
        val currentFocus = currentFocus

        if (currentFocus != null) {
            val clz = currentFocus.javaClass
            if (clz == TextInputEditText::class.java || clz == EditText::class.java) {
                currentFocus.clearFocus()
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    view?.windowToken,
                    0
                )
            }
        }
    }
}
