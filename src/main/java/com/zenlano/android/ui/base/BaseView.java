/*
 * Base Android activity for the view half of a presenter pattern. onCreate reads the launching
 * Intent for a presenter id, an optional layout and maps from presenter control IDs to Android
 * resource IDs, wires a listener onto each control it finds, optionally asks for runtime
 * permissions, and then binds the presenter and posts its start-up work to the business side.
 * Presenter-facing calls such as setText or setVisible are wrapped in runnables and sent through
 * the shared static ThreadLock; getters and modal dialogs post and wait, then read a runnable
 * result or the ThreadLock payload. Lifecycle hooks save and restore control values, list
 * positions and RecyclerView layout state across recreation, and pause or resume whatever dialog
 * is held as the payload. Subclasses supply child-view launching, animation and image resource
 * lookups and control mapping.
 */
package com.zenlano.android.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlano.android.core.android.BaseApplication;
import com.zenlano.android.core.android.SpinnerHolder;
import com.zenlano.android.ui.controls.AutoCompleteSearchFilter;
import com.zenlano.android.ui.controls.HAlertDialog;
import com.zenlano.android.ui.controls.HBaseAdapter;
import com.zenlano.android.ui.controls.HBaseExpandableListAdapter;
import com.zenlano.android.ui.controls.HButton;
import com.zenlano.android.ui.controls.HButtonClearable;
import com.zenlano.android.ui.controls.HButtonDate;
import com.zenlano.android.ui.controls.HButtonDateClearable;
import com.zenlano.android.ui.controls.HButtonDateTime;
import com.zenlano.android.ui.controls.HButtonTime;
import com.zenlano.android.ui.controls.HButtonTimeClearable;
import com.zenlano.android.ui.controls.HCHBBereavementDialog;
import com.zenlano.android.ui.controls.HCHBMsgBox;
import com.zenlano.android.ui.controls.HComboBox;
import com.zenlano.android.ui.controls.HDateTimePicker;
import com.zenlano.android.ui.controls.HEditAlertDialog;
import com.zenlano.android.ui.controls.HEditText;
import com.zenlano.android.ui.controls.HLabel;
import com.zenlano.android.ui.controls.HProgressDialog;
import com.zenlano.android.ui.controls.HRadioButton;
import com.zenlano.android.ui.controls.HSeekBar;
import com.zenlano.android.ui.controls.HSpinner;
import com.zenlano.android.ui.controls.IEditTextInput;
import com.zenlano.android.ui.controls.IHTextInput;
import com.zenlano.android.ui.controls.R;
import com.zenlano.android.ui.controls.TouchCanvas;
import com.zenlano.android.ui.controls.ZoneRect;
import com.zenlano.android.ui.controls.adapters.ViewlessRecyclerViewAdapter;
import com.zenlano.android.ui.utilities.UIUtilities;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.resources.LibraryResourceString;
import com.zenlano.core.Client;
import com.zenlano.core.DBG;
import com.zenlano.core.HSynchronousUIRunnable;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.BereavementDialogSelection;
import com.zenlano.interfaces.ExternalViewType;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.HEditAlertDialogResult;
import com.zenlano.interfaces.IAddress;
import com.zenlano.interfaces.IAppPermissionsResultCallback;
import com.zenlano.interfaces.IBaseAdapter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IMapAPI;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.interfaces.IResourceLookup;
import com.zenlano.interfaces.ISettings;
import com.zenlano.interfaces.ITextInputValidator;
import com.zenlano.interfaces.IViewType;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.interfaces.OrientationType;
import com.zenlano.interfaces.ViewState;
import com.zenlano.interfaces.constants.AppPermission;
import com.zenlano.interfaces.constants.HCHBApplications;
import com.zenlano.interfaces.events.ITouchView;
import com.zenlano.interfaces.events.IWoundMapTouchEvent;
import com.zenlano.interfaces.exceptions.HControlCastException;
import com.zenlano.interfaces.structs.HPolygon;
import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.interfaces.structs.PickerItem;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is the base class for all view classes.
 *
 * This class does not cache the ID of controls found.
 */
public abstract class BaseView extends AppCompatActivity implements
        IBaseView,
        IResourceLookup,
        IWoundMapTouchEvent,
        ITouchView, IAppPermissionsResultCallback {

    /**
     * Keys shared by the launching Intent extras read in onSetup and by the instance-state Bundle
     * written in onSaveInstanceState; the control, spinner, group, child and expanded-group keys
     * are reused when saving so a restore reads the same names back.
     */
    public static final String BASE_VIEW_ADAPTER_TAG          = "BaseView_AdapterTag";
    public static final String BASE_VIEW_CONTROL_TAG          = "BaseView_ControlTag";
    public static final String BASE_VIEW_CONTROL_LAND_TAG     = "BaseView_ControlLandTag";
    public static final String BASE_VIEW_TITLEBAR_TAG         = "BaseView_TitleBarTag";
    public static final String BASE_VIEW_PRESENTER_TAG        = "BaseView_PresenterTag";
    public static final String BASE_VIEW_LAYOUT_TAG           = "BaseView_LayoutTag";
    /**
     * The Intent extra under this key is an int array; any non-empty array switches the activity
     * to a Toolbar, but setupToolbar then needs at least two elements, the toolbar view id and the
     * navigation icon resource.
     */
    public static final String BASE_VIEW_TOOLBAR_TAG          = "Toolbar_Tag";
    public static final String BASE_VIEW_SPINNER_TAG          = "Spinners_tag";
    public static final String BASE_VIEW_GROUP_POSITION_TAG   = "Group_Position_Tag";
    public static final String BASE_VIEW_CHILD_POSITION_TAG   = "Child_Position_Tag";
    public static final String BASE_VIEW_EXPANDED_GROUPS_TAG  = "Expanded_Groups_Tag";

    /**
     * Label of the single button used by the showMessageBox overloads that take no button list.
     */
    private static final String DISMISS_BUTTON_TEXT = "Dismiss";
    /**
     * Request code passed to AppPermissionsUtilities.requestPermission; onRequestPermissionsResult
     * handles every result the same way and does not compare it.
     */
    private static final int APP_PERMISSION_REQUEST = 1;

    /**
     * Public request code for callers that start an activity for a result; onActivityResult has no
     * branch for it, so a result with this code goes through the child-finished path.
     */
    public static final int DEFAULT_INTENT_REQUEST_CODE = 100;
    /**
     * Returned by getResourceID when a presenter id has no mapping; getControl turns it into null.
     * It is -2 so it cannot clash with the -1 that getIdFromResourceID uses for "no resource".
     */
    public static final int NO_RESOURCE_FOUND = -2;

    /**
     * Codes produced by getControlType; saveObject and restoreObject switch on them to pick which
     * value to store and which setter to call.
     */
    public static final int ControlType_Unknown          = 0;
    public static final int ControlType_TextView         = 1;
    public static final int ControlType_EditText         = 2;
    public static final int ControlType_Button           = 3;
    public static final int ControlType_ImageButton      = 4;
    public static final int ControlType_RadioGroup       = 5;
    public static final int ControlType_RadioButton      = 6;
    public static final int ControlType_CheckBox         = 7;
    public static final int ControlType_PullDown         = 8;
    public static final int ControlType_SeekBar          = 9;
    public static final int ControlType_HComboBox        = 10;
    public static final int ControlType_Label            = 11;
    public static final int ControlType_TimeButton       = 12;

    /**
     * Becomes true the first time startAdapter starts a RecyclerView; only then does onPause
     * capture RecyclerView layout manager state.
     */
    private boolean _saveRecyclerViewState;
    /**
     * Layout manager state keyed by RecyclerView view id; filled in onPause, written in
     * onSaveInstanceState, read back in restoreControlBundle and handed out by
     * getLayoutManagerState.
     */
    private SparseArray<Parcelable> _layoutManagerState;
    /**
     * Filled from the presenter at the end of onSetup; null or empty makes onCreate start the view
     * at once instead of asking for permissions.
     */
    private List<AppPermission> _appPermissions;

    /**
     * Class simple name of the concrete subclass, so log lines name the actual screen rather than
     * this base class.
     */
    private final String LOG_TAG = this.getClass().getSimpleName();

    /**
     * Created on the first landscape mapping; while it is null or empty, the portrait map serves
     * both orientations and portrait controls get their listeners regardless of orientation.
     */
    protected HashMap<Integer,Integer> _controlMapLand;

    /**
     * Presenter control ID to Android resource ID for the portrait layout; always filled, and also
     * the fallback for getResourceID when the landscape map lacks an id.
     */
    protected final HashMap<Integer, Integer> _controlMap = new HashMap<>();
    protected final HashMap<Integer, Object> _adapterMap = new HashMap<>();
    protected final HashMap<Integer, Integer> _lengthMap = new HashMap<>();
    /**
     * Static, so one ThreadLock is shared by every BaseView in the process: its processing flag,
     * initializing flag and payload are global, and a dialog started by one view is what the next
     * view's onPause and onResume see.
     */
    public static final SyncObject ThreadLock = new SyncObject();

    /**
     * Static and volatile, and every write below is made inside synchronized(BaseView.class); the
     * first call to updateScreenDensity captures the device density here and later calls may
     * replace it with the user setting.
     */
    private volatile static Float _screenDensity = null;

    /**
     * Three states: null until any start or stop adapter call, then true or false;
     * shouldAutomaticallyStartListAdapters reports true only while it is still null.
     */
    private volatile Boolean _isListAdapterStopped = null;
    /**
     * Active, WithChild or Closed; setMode never leaves Closed once it is set, and isViewBusy
     * treats both non-active states as busy.
     */
    protected ViewState _viewState = ViewState.Active;

    /**
     * Built in onSetup before any other setup step; menu items registered by the presenter are
     * held here until onCreateOptionsMenu builds the real Menu.
     */
    protected BVMenuHandler _menuHandler;
    protected BVAdapterHandler _adapterHandler;
    protected HFTSCursorAdapterHandler _ftsCursorAdapterHandler;
    protected int _presenterID;
    protected IBasePresenter _presenter;

    /**
     * Applied to the window in preOnCreateSetUp before super.onCreate, and passed to
     * ShowKeyboardOnStartupRunnable; a subclass that assigns a different value during construction
     * has it used for its window.
     */
    protected int  _softInputMode = LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    /**
     * Starts at construction time, so the first timeout reset happens only after at least one
     * second has passed.
     */
    private long _lastUserInteractionInMillis = System.currentTimeMillis();
    private boolean _useToolbar = false;

    /**
     * Holds spinner items, selections and required flags across recreation; it is replaced from
     * the saved Bundle in restoreControlBundle.
     */
    protected SpinnerHolder _spinnerHolder = new SpinnerHolder();

    /**
     * Kept so onRestoreInstanceState can reapply a selection and dismissBereavementDialog can
     * close it after showBereavementAlertDialog returns.
     */
    private HCHBBereavementDialog bereavementDialog = null;

    /**
     * -1 means nothing saved. These hold the first visible row of the last list saved;
     * restoreListState applies them once and resets them to -1.
     */
    protected int _savedGroupPosition = -1;
    protected int _savedChildPosition = -1;
    protected boolean[] _expandedGroups = null;

    /**
     * Request codes that onActivityResult handles by value; PICKER and MUTUALLY_EXCLUSIVE results
     * are handed to the business side through the ThreadLock payload.
     */
    public static final int PICKER_REQUEST   = 1001;
    public static final int MULTISELECT_REQUEST   = 1002;
    public static final int MUTUALLY_EXCLUSIVE_PICKER_REQUEST   = 1003;
    public static final int MAPS_REQUEST   = 1004;
    public static final int SETTINGS_REQUEST   = 1005;

    /**
     * onActivityResult has no branch for these codes, so their results take the child-finished
     * path that releases the returned presenter.
     */
    public static final int NEW_ORDER_WORKFLOW_REQUEST   = 20010;
    public static final int OUT_OF_VISIT_WORKFLOW_REQUEST   = 20011;
    public static final int SMART_PLOTTING_WORKFLOW_REQUEST   = 20012;
    public static final int SMART_PLOTTING_ADD_FREQUENCY   = 20013;

    public static final int NON_SOC_VISIT = 20006;
    public static final int SOCROC_WORKFLOW_REQUEST = 20007;

    /**
     * Bundle key for _layoutManagerState; the entry is only written when at least one RecyclerView
     * state was captured.
     */
    private static final String LAYOUT_MANAGER_STATE = "Layout_Manager_State"; // for saving RecyclerView layout manager state

    /**
     * Set by setMapListener; only used for MAPS_REQUEST results, and nothing is delivered while it
     * is null.
     */
    protected IMapAPI _mapListener = null;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Soft input mode and window features must be requested before super.onCreate and before
        // any content view is added, which is why this step comes first.
        preOnCreateSetUp();

        super.onCreate(savedInstanceState);

        // If no presenter is found, onSetup calls finish and returns early; _appPermissions stays
        // null, so startView below still runs but, with _presenter null, only clears the
        // initializing flag.
        onSetup(savedInstanceState);

        // With no permissions needed the view starts now; otherwise startView waits until
        // onPermissionResult gets a grant, and a denial closes the view instead.
        if (Utilities.isNullOrEmpty(_appPermissions)) {
            startView();
        } else {
            AppPermissionsUtilities.requestPermission(this,
                    APP_PERMISSION_REQUEST,
                    _appPermissions,
                    this);
        }
    }

    private void preOnCreateSetUp() {
        // The density override is applied only when the running client matches this one
        // application constant; other clients keep the device density.
        if (Client.Client == HCHBApplications.Pointcare) {
            updateScreenDensity();
        }

        getWindow().setSoftInputMode(_softInputMode);
        hideLegacyActionBarIfNeeded();
    }

    private void hideLegacyActionBarIfNeeded() {
        int[] toolbarInfo = getToolbarInfo(getIntent());
        // Toolbar mode is decided from the same Intent extra that setupToolbar reads later, so
        // both must agree on the array layout.
        _useToolbar = toolbarInfo != null && toolbarInfo.length > 0;
        if(_useToolbar) {
            // Use Toolbar instead of legacy ActionBar
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    // First element is toolbar resource id, second is the icon resource id
    private int[] getToolbarInfo(Intent intent) {
        return intent.getIntArrayExtra(BASE_VIEW_TOOLBAR_TAG);
    }

    private void startView() {
        // Cleared before the presenter is bound, so the flag is off even when the presenter is
        // missing.
        ThreadLock.setViewIsInitializing(false);

        if (_presenter != null) {
            // The view is attached here on the UI thread before OnCreateRunnable is posted, so the
            // presenter's creation work on the business side can already call back into this view.
            _presenter.setView(this);
            ThreadLock.postToBusiness(new BVRunnables.OnCreateRunnable(this));
        }
    }

    /**
     * Lets list setup start adapters on its own only until the presenter has made an explicit
     * startAdapter or stopAdapter call.
     */
    final boolean shouldAutomaticallyStartListAdapters()
    {
        return _isListAdapterStopped == null;
    }

    /**
     * Reads the launching Intent in a fixed order: presenter first, finishing the activity if it
     * is absent, then the title feature, the layout, the action bar, landscape then portrait
     * control maps, the adapter handlers, and finally the presenter's required permissions. Each
     * later step depends on an earlier one, since control wiring and toolbar lookup need the
     * layout and listeners need the presenter.
     */
    protected void onSetup(Bundle savedInstanceState) {
        // Set on every view creation, so ThreadLock always refers to the current application
        // object.
        ThreadLock.setApplication((BaseApplication) getApplication());

        //
        // Create menu handler
        //
        _menuHandler = new BVMenuHandler(this);

        //
        // Get the intent for the activity, it contains the
        // layout ID and the ID to find the presenter in the
        // PresenterEngine
        //
        ViewHashMap map;
        Intent intent = getIntent();
        // Defaults to true: the title bar is removed only when the extra is present and false.
        boolean titlebar_tag = intent.getBooleanExtra(BASE_VIEW_TITLEBAR_TAG, true);

        //
        // Get presenter
        //
        _presenterID = intent.getIntExtra(BASE_VIEW_PRESENTER_TAG, 0);
        // A missing extra gives id 0, which is still looked up; a null presenter ends setup below.
        _presenter = PresenterEngine.getPresenter(_presenterID);
        if (_presenter == null) {
            finish();
            return;
        }

        if (!titlebar_tag) {
            // Must happen before setContentView, which follows.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // Runs before the layout is set and uses the window's content root, where
        // findViewById(android.R.id.content) resolves.
        setAssistDisabled();

        //
        // Setup layout if needed
        //
        if (intent.hasExtra(BASE_VIEW_LAYOUT_TAG)) {
            // The layout has to exist before the control maps below, because setupResource_aux
            // resolves each control with findViewById.
            setContentView(intent.getIntExtra(BASE_VIEW_LAYOUT_TAG, 0));
        }

        // Apply any toolbar object here
        if (titlebar_tag) {
            // Toolbar lookup happens after the layout is set, since the toolbar view lives in that
            // layout.
            setupSupportActionBar(intent);
        }

        //
        // Set up all controls for landscape and portrait orientation
        if (intent.hasExtra(BASE_VIEW_CONTROL_LAND_TAG)) {
            // Landscape entries are loaded first so _controlMapLand is filled before
            // setUpResourcePortrait checks it; in landscape this keeps portrait-only controls from
            // being wired, and in portrait the landscape ones are recorded but not wired.
            map = new ViewHashMap();
            map.parseBundle(intent.getBundleExtra(BASE_VIEW_CONTROL_LAND_TAG));
            for (Map.Entry<Integer, Integer> ent : map.getMap().entrySet()) {
                setUpResourceLandscape(ent.getKey(), ent.getValue());
            }
        }

        if (intent.hasExtra(BASE_VIEW_CONTROL_TAG)) {
            map = new ViewHashMap();
            map.parseBundle(intent.getBundleExtra(BASE_VIEW_CONTROL_TAG));
            for (Map.Entry<Integer, Integer> ent : map.getMap().entrySet()) {
                setUpResourcePortrait(ent.getKey(), ent.getValue());
            }
        }

        // Adapter handlers are created only when their Intent keys are present; otherwise the
        // fields stay null.
        if (intent.hasExtra("BaseView_ListAdapterTag")) {
            _adapterHandler = new BVAdapterHandler(intent,this);
        }

        if (intent.hasExtra("BaseView_FTSCursorAdapterTag")) {
            _ftsCursorAdapterHandler = new HFTSCursorAdapterHandler(intent,this);
        }

        if (intent.hasExtra(BASE_VIEW_ADAPTER_TAG)) {
            // ignored
        }

        // Read last because onCreate checks this list right after onSetup returns.
        _appPermissions = _presenter.getRequiredAppPermissions();
    }

    /**
     * Called only when the title bar is kept; chooses between a Toolbar from the layout and the
     * window's own ActionBar, as decided in hideLegacyActionBarIfNeeded.
     */
    private void setupSupportActionBar(Intent intent) {
        if (_useToolbar) {
            setupToolbar(intent);
        } else {
            setupActionBar();
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            // The presenter supplies its own image id, which getImageResourceID maps to an Android
            // drawable; null falls back to the application icon.
            final Integer icon = _presenter.getToolbarIcon();
            actionBar.setIcon(icon == null
                    ? ((BaseApplication) getApplication()).getAppIconResourceID()
                    : getImageResourceID(_presenter.getToolbarIcon()));
        }
    }

    private void setupToolbar(Intent intent) {
        int[] toolbarResourceIDAndNavigationIconId = getToolbarInfo(intent);
        // Both the toolbar view id and the navigation icon are required; if either is missing the
        // problem is reported through Logger.errorThrowInDebug and no Toolbar is installed.
        if (toolbarResourceIDAndNavigationIconId == null || toolbarResourceIDAndNavigationIconId.length < 2) {
            Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("toolbar resource id and toolbar navigation icon not specified"));
            return;
        }

        final int toolbarResourceID = toolbarResourceIDAndNavigationIconId[0];
        final int navIconResourceID = toolbarResourceIDAndNavigationIconId[1];
        Toolbar toolbar = (Toolbar) findViewById(toolbarResourceID);

        if (toolbar == null) {
            Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("toolbar cannot be null if using Toolbar instead of ActionBar"));
            return;
        }

        // The navigation icon is already an Android resource id, while the logo comes from the
        // presenter and must go through getImageResourceID.
        toolbar.setNavigationIcon(navIconResourceID);
        final Integer toolbarIconID = _presenter.getToolbarIcon();
        if (toolbarIconID != null) {
            toolbar.setLogo(getImageResourceID(toolbarIconID));
        }

        // After this call getSupportActionBar returns a wrapper around the toolbar, which the
        // check below relies on.
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("getSupportActionBar() should not return null if using Toolbar instead of ActionBar"));
            return;
        }

        // The up arrow shows as android.R.id.home, which onOptionsItemSelected turns into
        // onBackPressed.
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private final boolean isMode(ViewState state)
    {
        return (_viewState == state);
    }

    /**
     * Closed is terminal. Turning a state on sets it; turning any state off returns to Active, so
     * setMode(WithChild, false) after a child view returns gives Active.
     */
    private final void setMode(ViewState state, boolean on)
    {
        if (isMode(ViewState.Closed)) return;

        if (on) {
            _viewState = state;
        }
        else {
            _viewState = ViewState.Active;
        }
    }

    /**
     * When a view is closing or a modal view
     * is up we want to disable the view. This
     * also protects against reuse of finished
     * views.
     *
     * @return true if view should not receive messages
     */
    @Override
    public final boolean isProcessing() {
        // The shared ThreadLock flag is checked before this view's own state, so one busy view
        // blocks input on every view.
        if (ThreadLock.isProcessing()) {
            return true;
        }

        if (isViewBusy()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isViewBusy() {
        // WithChild lasts from startViewWithAnimation until onActivityResult, so input reaching
        // this view while a child screen is open is dropped.
        if (_viewState == ViewState.Closed) {
            Logger.warning("BaseView", "isProcessing() - ViewState"); // this may spam the log when the view is closed.
            return true;
        }
        else if (_viewState == ViewState.WithChild) {
            Logger.warning("BaseView", "isProcessing() - ViewState");
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped while the view is busy so a closing view or one with a child
        // open does not send a second back event.
        if (isProcessing()) {
            // ignore input
            return;
        }
        if (_presenter != null) {
            // The presenter handles back on the business side; the click sound is played on the UI
            // side without waiting, and any exception from it is ignored.
            ThreadLock.postToBusiness(new BVRunnables.OnBackRunnable(this));
            try {
                // Simulate the button click
                View view = getWindow().peekDecorView();
                if (view != null) {
                    view.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                }
            } catch (Exception e) {
                // Ignore
            }
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Throttles timeout resets to at most one per second; for example, touches at 0 ms and
        // 1000 ms each reset the timeout while one at 400 ms does not.
        if(System.currentTimeMillis() >= (_lastUserInteractionInMillis + 1000)) {
            _lastUserInteractionInMillis = System.currentTimeMillis();
            ((BaseApplication)getApplication()).getSystem().resetTimeoutService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /*
     * MENU SYSTEM INTERFACES FOR BASE VIEW
     * Create Options Menu
     * Options
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu from BVMenuHandler is only built when the base class reports that the menu
        // should be shown.
        boolean result = super.onCreateOptionsMenu(menu);

        if (result) {
            createOptionsMenu(menu);
        }

        return result;
    }

    private final void createOptionsMenu(Menu menu) {
        _menuHandler.setupMenu(menu);
    }

    @Override
    public void startView(IViewType vType, IBasePresenter presenter) {
        // -1 for both animations means overrideAnimation skips the transition.
        startViewWithAnimation(vType, presenter, -1, -1); // -1 means no animation
    }

    @Override
    public final void startViewWithAnimation(IViewType vType, IBasePresenter presenter,
                                              int enterAnim,
                                              int exitAnim) {

        // Marked WithChild before the subclass launches anything, so input is ignored until
        // onActivityResult clears it.
        setMode(ViewState.WithChild, true);

        startViewWithAnimationDerived(vType, presenter, enterAnim, exitAnim);
    }

    protected abstract void startViewWithAnimationDerived(IViewType vType, IBasePresenter presenter,
                                                          int enterAnim,
                                                          int exitAnim);

    @Override
    public void close() {
        closeWithAnimation(-1, -1);
    }

    @Override
    public final void closeWithAnimation(int enterAnim,
            int exitAnim) {
        // A second close, or a close after onDestroy marked the view Closed, only logs.
        if (isMode(ViewState.Closed)) {
            Logger.info("BaseView", "Close ignored for already closed view");
            return;
        }

        // The state is set and the presenter told before the UI work is posted, so isViewBusy
        // already returns true for any input that arrives meanwhile.
        setMode(ViewState.Closed, true);
        if (_presenter != null) {
            _presenter.viewHasBeenClosed(true);
        }

        // Closing the view should not wait for the business to finish
        ThreadLock.postToUI(new BVRunnables.OnCloseWithAnimationRunnable(this, enterAnim, exitAnim));
    }

    protected final void overrideAnimation(final int enterAnim, final int exitAnim) {
        // Both ids must be set; if only one is -1 neither is applied and the default transition is
        // used.
        if(enterAnim != -1 && exitAnim != -1) {
            overridePendingTransition(getAnimationResourceID(enterAnim), getAnimationResourceID(exitAnim));
        }
    }
    protected abstract int getAnimationResourceID(final int animationId);

    @Override
    public final void setupMenuItem(
            final int groupID,
            final int itemID,
            final int order,
            final CharSequence title,
            final int iconResourceID,
            final boolean enabled,
            final boolean visible) {
         // Items are only registered with BVMenuHandler here; they appear when onCreateOptionsMenu
         // calls setupMenu on the real Menu.
         _menuHandler.addMenuItem(
                groupID,
                itemID,
                order,
                title,
                iconResourceID,
                enabled,
                visible);
    }

    @Override
    public final void setupMenuItem(
            final int groupID,
            final int itemID,
            final int order,
            final CharSequence title,
            final int iconResourceID,
            final boolean enabled) {
        // Same registration as above with the visible flag left to BVMenuHandler's own default.
        _menuHandler.addMenuItem(
                groupID,
                itemID,
                order,
                title,
                iconResourceID,
                enabled);
    }

    @Override
    public final void setupMenuItem(
            final int groupID,
            final int itemID,
            final int order,
            final CharSequence title,
            final int iconResourceID) {
        // Registered as enabled.
        _menuHandler.addMenuItem(
                groupID,
                itemID,
                order,
                title,
                iconResourceID,
                true);
    }

    @Override
    public final void setMenuItemVisible(final int itemId,  final boolean isVisible)
    {
        // This menu setter hops to the UI thread itself with runOnUiThread; the other menu calls
        // here call BVMenuHandler directly on the caller's thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                _menuHandler.setVisible(itemId, isVisible);
            }
        });
    }

    @Override
    public final void changeMenuItemText(final int fItemID, final CharSequence fTitle) {
        _menuHandler.changeMenuItem(fItemID, fTitle);
    }

    @Override
    public final void setupSubMenuItem(
            final int parentItemID,
            final int groupID,
            final int itemID,
            final int order,
            final CharSequence title,
            final boolean enabled) {
        _menuHandler.setupSubMenuItem(
                parentItemID,
                groupID,
                itemID,
                order,
                title,
                enabled);
    }

    @Override
    public final void setupSubMenuItem(
            final int parentItemID,
            final int groupID,
            final int itemID,
            final int order,
            final CharSequence title)
    {
        // Submenu items default to enabled.
        setupSubMenuItem(parentItemID, groupID, itemID, order, title, true);
    }

    /**
     * The checks run subclass before superclass, such as HButtonTime before Button and HLabel or
     * EditText before TextView, because the first match wins. The HComboBox result comes from a
     * separate if statement, so it remains only when none of the chained checks below also match
     * the object.
     */
    protected static int getControlType(Object obj) {
        int retVal = ControlType_Unknown;

        if (obj != null) {
            if (obj instanceof HComboBox)
                retVal = ControlType_HComboBox;

            if (obj instanceof HButtonTime)
                retVal = ControlType_TimeButton;
            else if (obj instanceof HLabel)
                retVal = ControlType_Label;
            else if (obj instanceof EditText)
                retVal = ControlType_EditText;
            else if (obj instanceof ImageButton)
                retVal = ControlType_ImageButton;
            else if (obj instanceof RadioButton)
                retVal = ControlType_RadioButton;
            else if (obj instanceof RadioGroup)
                retVal = ControlType_RadioGroup;
            else if (obj instanceof CheckBox)
                retVal = ControlType_CheckBox;
            else if (obj instanceof Button)
                retVal = ControlType_Button;
            else if (obj instanceof Spinner)
                retVal = ControlType_PullDown;
            else if (obj instanceof SeekBar)
                retVal = ControlType_SeekBar;
            else if (obj instanceof TextView)
                retVal = ControlType_TextView;
        }

        return retVal;
    }

    protected void setUpResourcePortrait(int pID, int idResource) {
        // The portrait mapping is always recorded; listeners are wired only when there is no
        // landscape map yet or the device is in portrait, so each control is wired once per
        // orientation.
        _controlMap.put(pID, idResource);

        if(_controlMapLand == null ||
                _controlMapLand.size() == 0 ||
                UIUtilities.isPortraitOrientation(this) ) {
            setupResource_aux(this, _presenter, null, pID, idResource);
        }
    }

    protected void setUpResourceLandscape(int pID, int idResouce) {
        if (_controlMapLand == null) {
            _controlMapLand = new HashMap<>();
        }

        _controlMapLand.put(pID, idResouce);

        // Landscape controls are wired only in landscape; in portrait they are recorded for
        // getResourceID and the saved state only.
        if (! UIUtilities.isPortraitOrientation(this)) {
            setupResource_aux(this, _presenter, null, pID, idResouce);
        }
    }

    /*
     * Either layout is supported there is an entry regardless of the current
     * orientation.
     */

    protected void setupResource_aux(IResourceLookup lookup, IBasePresenter presenter, ViewGroup group, int pID, int idResource) {
        Object obj;
        if (!(group == null)) {
            obj = (Object) group.findViewById(idResource);
        } else {
            obj = (Object) findViewById(idResource);
        }

        if (obj != null) {

            if (obj instanceof IHTextInput) {
                IHTextInput hTextInput = (IHTextInput)obj;
                hTextInput.addTextChangedListener(new BVListeners.EditTextWatcher(this, presenter, pID));
                hTextInput.setOnEditorActionListener(new BVListeners.EditorActionListener(this, presenter, pID));
            }
            else if (obj instanceof EditText) {
                EditText editText = (EditText) obj;
                //MultiLine is forced off for everyone and then we re-enable it if necessary to enter multiple lines of text
                UIUtilities.addSingleLineInputFilterIfNeeded(editText);
                // A plain EditText gets its presenter id back from its own Android id through the
                // current orientation map, and getIdFromResourceID throws if that id is not in the
                // map.
                editText.setOnEditorActionListener(new BVListeners.EditorActionListener(this, presenter, getIdFromResourceID(editText.getId())));
            }
            else if (obj instanceof ImageButton) {
                ((ImageButton) obj).setOnClickListener(new BVListeners.ImageClickListener(this, lookup, presenter));
            }
            else if (obj instanceof HRadioButton) {
                ((HRadioButton) obj).setOnCheckedChangeListener(new BVListeners.CheckClickListener(this, lookup, presenter));
                ((RadioButton) obj).setOnClickListener(new BVListeners.RadioClickListener(this, lookup, presenter));
            }
            else if (obj instanceof RadioButton) {
                ((RadioButton) obj).setOnClickListener(new BVListeners.RadioClickListener(this, lookup, presenter));
            }
            else if (obj instanceof CheckBox) {
                ((CheckBox) obj).setOnCheckedChangeListener(new BVListeners.CheckClickListener(this, lookup, presenter));
            }
            else if (obj instanceof HButtonDateTime
                    || obj instanceof HButtonDate
                    || obj instanceof HButtonTime) {
                ((View) obj).setOnClickListener(new BVListeners.DateTimeClickListener(this, lookup, presenter));
            }
            else if(obj instanceof HButtonClearable) {
                // Clearable buttons wrap an inner date or time button plus a clear button; each
                // gets its own listener, and an unknown wrapper type is reported and left unwired.
                HButton reference;

                if(obj instanceof HButtonDateClearable) {
                    reference = ((HButtonDateClearable)obj).getDateButton();
                }
                else if(obj instanceof HButtonTimeClearable) {
                    reference = ((HButtonTimeClearable)obj).getTimeButton();
                }
                else {
                    Logger.errorThrowInDebug(LOG_TAG, new InvalidObjectException("Unknown instance of HButtonClearable"));
                    return;
                }

                reference.setOnClickListener(new BVListeners.DateTimeClickListener(this, lookup, presenter));
                ((HButtonClearable)obj).getClearButton().setOnClickListener(new BVListeners.DateTimeClearClickListener(this, lookup, presenter));
            }
            else if (obj instanceof SeekBar) {
                ((SeekBar) obj).setOnSeekBarChangeListener(new BVListeners.SeekBarListener(this, lookup, presenter));
            }
            else if (obj instanceof TabHost) {
                TabHost th = (TabHost) obj;
                // A TabHost is set up only once, when it has no tab widget yet, so running this
                // again for the same view does not reset its tabs.
                if (th.getTabWidget() == null) {
                    th.setup();
                    th.setOnTabChangedListener(new BVListeners.TabChangedListener(this, lookup, presenter, pID));
                }
            }
            else if (obj instanceof AutoCompleteSearchFilter) {
                 assignAutoCompleteTextViewListeners((AutoCompleteSearchFilter) obj, pID);
            }
            else if (obj instanceof View && !(obj instanceof AdapterView)) {
                // For any other view a click listener is only assigned when
                // the view actually responds to a click event.
                View v = (View) obj;
                // Views that are not clickable get no listener; AdapterView subclasses are
                // excluded from this branch so the list branches below still see them.
                if(v.isClickable()) {
                    v.setOnClickListener(new BVListeners.ButtonClickListener(this, lookup, presenter));
                }
            }
            else if (obj instanceof ExpandableListView) {
                final ExpandableListView expandListViewObject = (ExpandableListView)obj;
                final BVListeners.ExpandableListener expandListViewListener = new BVListeners.ExpandableListener(this);

                expandListViewObject.setOnChildClickListener(expandListViewListener);
                expandListViewObject.setOnGroupClickListener(expandListViewListener);
                expandListViewObject.setOnGroupExpandListener(expandListViewListener);
                expandListViewObject.setOnGroupCollapseListener(expandListViewListener);
                expandListViewObject.setOnItemLongClickListener(expandListViewListener);

                // The listener keeps the list so it can resolve group and child positions in its
                // callbacks.
                expandListViewListener.setListView(expandListViewObject);
            }
            else if (obj instanceof ListView) {
                final ListView listViewObject = (ListView)obj;
                final BVListeners.ListItemListener listViewListener = new BVListeners.ListItemListener(this);

                listViewObject.setOnItemClickListener(listViewListener);
                listViewObject.setOnItemLongClickListener(listViewListener);
            }
        }
    }

    /**
     * Wires the four parts of an AutoCompleteSearchFilter separately; all of them report under the
     * same presenter id given as pID.
     */
    private void assignAutoCompleteTextViewListeners(AutoCompleteSearchFilter sf, int pID) {
        sf.getAutoCompleteTextView().setOnItemClickListener(new BVListeners.HAutoCompleteTextViewItemListener(this, _presenter, pID, sf));
        sf.getAutoCompleteTextView().setOnEditorActionListener(new BVListeners.EditorActionListener(this, _presenter, pID));
        sf.getSearchButton().setOnClickListener(new BVListeners.HAutoCompleteTextViewSearchListener(this, _presenter, pID, sf));
        sf.getClearButton().setOnClickListener(new BVListeners.HAutoCompleteTextViewClearListener(this, _presenter, pID));
    }

    /**
     * Wires the controls of an inflated subtree, such as a table row, using the map both as the id
     * lookup and as the source of the presenter.
     */
    protected void setupResourceControlMap(ViewGroup grp, ControlMap map) {
        for (Map.Entry<Integer, Integer> ent : map.getMap().entrySet()) {
            int pID = ent.getKey();
            int idResource = ent.getValue();
            setupResource_aux(map, map.getPresenter(), grp, pID, idResource);
        }
    }

    /**
     * Looks in the control map of the current orientation for the given resource ID
     */
    @Override
    public final int getIdFromResourceID(int idResource) {
        // A linear scan of the current orientation map by value; -1 passes through, and an id not
        // in the map throws. For example, with 7 mapped to resource 42, looking up 42 returns 7.
        int result = -1;

        if(idResource != -1) {
            HashMap<Integer, Integer> map = getControlMap();

            for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
                if(entry.getValue() == idResource) {
                    return entry.getKey();
                }
            }

            throw new IllegalArgumentException("Invalid resource ID="+idResource);
        }

        return result;
    }

    @Override
    public int getResourceID(int controlID) {
        // Portrait is checked first regardless of orientation, so an id mapped in both maps
        // resolves to its portrait resource.
        Integer id = _controlMap.get(controlID);

        if (id == null && _controlMapLand != null) {
            id = _controlMapLand.get(controlID);
        }

        if (id == null) {
            Logger.error("BaseView", "Presenter ID " + controlID + " is not mapped to an Android resouce ID.");
            return NO_RESOURCE_FOUND;
        }

        return id;
    }

    protected Object getControl(int controlID) {
        int resourceID;
        Object result;

        // Returns null both for an unmapped id, already logged by getResourceID, and for a mapped
        // view missing from the current layout, which logs a warning.
        resourceID = getResourceID(controlID);
        if (resourceID == NO_RESOURCE_FOUND)
            return null;

        result = (Object) findViewById(resourceID);

        if (result == null) {
            Logger.warning("BaseView.getControl", "View ID " + resourceID + " (presenter ID " + controlID + ") not found.");
        }

        return result;
    }

    @Override
    public <T> T getControl(int controlID, Class<T> cls) {
        Object obj;

        obj = getControl(controlID);
        if (obj == null)
            return null;

        try {
            // A wrong type is logged and reported as null, so callers cannot tell a missing
            // control from a mismatched one.
            return cls.cast(obj);
        } catch (ClassCastException e) {
            String msg = HControlCastException.buildMsg(controlID, obj, cls);
            Logger.error("BaseView", msg);
            return null;
        }
    }

    /**
     * Returns the presenter for the
     * view.
     */
    @Override
    public IBasePresenter getPresenter() {
        return _presenter;
    }

    @Override
    public void setCheckButton(final int id, final boolean isChecked) {
        ThreadLock.postToUI(new BVRunnables.SetCheckButtonRunnable(this, id, isChecked));
    }

    @Override
    public boolean isChecked(int id) {
        // Reads are done on the UI side: the runnable is posted and waited on, and its stored
        // result is read afterwards, so this call blocks the caller until the UI work has run.
        final BVRunnables.GetCheckedRunnable runnable = new BVRunnables.GetCheckedRunnable(this, id);
        ThreadLock.postToUIAndWait(runnable);
        return runnable.getResult();
    }

    Boolean getCheckedActual(int id) {

        boolean isChecked = false;

        // A missing or non-Checkable control reads as unchecked.
        Checkable obj = getControl(id, Checkable.class);

        if(obj != null) {
            isChecked = obj.isChecked();
        }

        return isChecked;
    }

    @Override
    public String getEditText(final int id) {
        final BVRunnables.GetEditTextRunnable runnable = new BVRunnables.GetEditTextRunnable(this, id);
        ThreadLock.postToUIAndWait(runnable);
        return runnable.getResult();
    }

    @Override
    public int getCurrentCursorPosition(final int id) {
        // Unlike the other getters, this one reads the control on the caller's thread; it returns
        // 0 for a missing control or one that is not an EditText.
        int position = 0;
        View view = this.getControl(id,View.class);
        if(view instanceof EditText)
            position = ((EditText)view).getSelectionStart();
        return position;
    }

    /**
     * Single-line inputs have each run of CR and LF characters replaced by one space before
     * trimming, so "a\r\n\nb " becomes "a b"; multi-line inputs are only trimmed.
     */
    String getEditTextActual(int id) {

        Object obj;
        String text;
        boolean singleLine;

        obj = (Object)getControl(id, View.class);

        if(obj instanceof EditText) {
            EditText editText = (EditText)obj;
            Editable editable = editText.getText();
            int inputType = editText.getInputType();
            // A field counts as single-line when neither multi-line input flag is set.
            singleLine = (inputType & (InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE)) == 0;
            text = (editable != null) ? editable.toString() : "" ;
        } else if(obj instanceof HComboBox) { //HComboBox
            CharSequence charSequence = ((HComboBox)obj).getText();
            text = charSequence!=null?charSequence.toString():"";
            singleLine = true;
        } else {
            // Any other control type, or a missing control, throws rather than returning an empty
            // string.
            throw new ClassCastException(
                    HControlCastException
                            .buildMsg(id, obj, EditText.class, HComboBox.class));
        }

        if (text != null) {
            if (singleLine) {
                return text.replaceAll("[\r\n]+"," ").trim();
            }
            else {
                return text.trim();
            }
        } else {
            return "";
        }
    }

    @Override
    public void goToListPosition(int listviewid, int position)
    {
        // List selection calls are posted and do not wait; the expandable variant below carries
        // both group and child positions.
        ThreadLock.postToUI(new BVRunnables.SetListSelection(this, listviewid, position));
    }

    @Override
    public void goToListPosition(int expandableListViewId, int groupPosition, int childPosition)
    {
        ThreadLock.postToUI(new BVRunnables.SetListSelection(this, expandableListViewId, groupPosition, childPosition));
    }

    @Override
    public void setText(final int id, final String text)
    {
        // Null text is sent as an empty string; the styled overload and the list-item setters
        // below do the same.
        ThreadLock.postToUI(new BVRunnables.SetTextRunnable(this, text == null ? "" : text, id));
    }

    @Override
    public void setText(int id, String text, int textStyle){
        ThreadLock.postToUI(new BVRunnables.SetTextRunnable(this, text == null ? "" : text, id, textStyle));
    }

    @Override
    public void setAutoCompleteSearchFilterText(int id, String string)
    {
        ThreadLock.postToUI(new BVRunnables.SetAutoCompleteSearchFilterText(this, string, id));
    }

    @Override
    public void clearAutoCompleteSearchFilter(final int presenterId) {
        ThreadLock.postToUI(new BVRunnables.ClearAutoCompleteSearchFilterRunnable(this, presenterId));
    }

    @Override
    public void setListItemText(int recyclerViewPresenterId, int position, int presenterControlId, String text) {
        ThreadLock.postToUI(new BVRunnables.SetListItemTextRunnable(this, recyclerViewPresenterId, position, presenterControlId, text == null ? "" : text));
    }

    @Override
    public void setListItemText(int recyclerViewPresenterId, int position, int childPosition, int presenterControlId, String text) {
        ThreadLock.postToUI(new BVRunnables.SetListItemTextRunnable(this, recyclerViewPresenterId, position, childPosition, presenterControlId, text == null ? "" : text));
    }

    @Override
    public void setListItemVisiblity(final int recyclerViewPresenterId, final int position, final int presenterControlId, final VisibilityType visibilityType){
        ThreadLock.postToUI(new BVRunnables.SetListItemVisibilityRunnable(this, recyclerViewPresenterId, position, presenterControlId, visibilityType));
    }

    @Override
    public void setListItemVisiblity(final int recyclerViewPresenterId, final int position, final int childPosition, final int presenterControlId, final VisibilityType visibilityType){
        ThreadLock.postToUI(new BVRunnables.SetListItemVisibilityRunnable(this, recyclerViewPresenterId, position, childPosition, presenterControlId, visibilityType));
    }

    @Override
    public void setListItemChipGroup(final int recyclerViewPresenterId, final int position, final int presenterControlId, final int chipId) {
        ThreadLock.postToUI(new BVRunnables.SetListItemChipGroupRunnable(this, recyclerViewPresenterId, position, presenterControlId, chipId));
    }

    @Override
    public void setListItemChipGroup(final int recyclerViewPresenterId, final int position, final int childPosition, final int presenterControlId, final int chipId) {
        ThreadLock.postToUI(new BVRunnables.SetListItemChipGroupRunnable(this, recyclerViewPresenterId, position, childPosition, presenterControlId, chipId));
    }

    @Override
    public void setListItemInputValidator(final int recyclerViewPresenterId, final int position, final int presenterControlId, final ITextInputValidator textInputValidator) {
        ThreadLock.postToUI(new BVRunnables.SetListItemInputValidatorRunnable(this, recyclerViewPresenterId, position, presenterControlId, textInputValidator));
    }

    @Override
    public void setListItemInputValidator(final int recyclerViewPresenterId, final int position, final int childPosition, final int presenterControlId, final ITextInputValidator textInputValidator) {
        ThreadLock.postToUI(new BVRunnables.SetListItemInputValidatorRunnable(this, recyclerViewPresenterId, position, childPosition, presenterControlId, textInputValidator));
    }

    @Override
    public void clearListItemChipGroup(final int recyclerViewPresenterId, final int position, final int presenterControlId) {
        ThreadLock.postToUI(new BVRunnables.ClearListItemChipGroupRunnable(this, recyclerViewPresenterId, position, presenterControlId));
    }

    @Override
    public void clearListItemChipGroup(final int recyclerViewPresenterId, final int position, final int childPosition, final int presenterControlId) {
        ThreadLock.postToUI(new BVRunnables.ClearListItemChipGroupRunnable(this, recyclerViewPresenterId, position, childPosition, presenterControlId));
    }

    @Override
    public void setListItemViewEnable(final int recyclerViewPresenterId, final int position, final int itemViewPresenterId, boolean enable) {
        ThreadLock.postToUI(new BVRunnables.SetListItemViewEnableRunnable(this, recyclerViewPresenterId, position, itemViewPresenterId, enable));
    }

    @Override
    public void setListItemViewEnable(final int recyclerViewPresenterId, final int position, final int childPosition, final int itemViewPresenterId, boolean enable) {
        ThreadLock.postToUI(new BVRunnables.SetListItemViewEnableRunnable(this, recyclerViewPresenterId, position, childPosition, itemViewPresenterId, enable));
    }

    @Override
    public void setListItemViewFocus(final int recyclerViewPresenterId, final int position, final int itemViewPresenterId, boolean focus) {
        ThreadLock.postToUI(new BVRunnables.SetListItemViewFocusRunnable(this, recyclerViewPresenterId, position, itemViewPresenterId, focus));
    }

    @Override
    public void setListItemViewFocus(final int recyclerViewPresenterId, final int position, final int childPosition, final int itemViewPresenterId, final boolean focus, final boolean showKeyboard) {
        ThreadLock.postToUI(new BVRunnables.SetListItemViewFocusRunnable(this, recyclerViewPresenterId, position, childPosition, itemViewPresenterId, focus, showKeyboard));
    }

    @Override
    public void setFocus(final int id, final boolean focus) {
        // Focus, tag, HTML text, colour and input filter setters below all post their change to
        // the UI side without waiting for it.
        ThreadLock.postToUI(new BVRunnables.SetFocusRunnable(id, this, focus));
    }

    @Override
    public void setTag(int id, Object value) {
        ThreadLock.postToUI(new BVRunnables.SetTagRunnable(this, value, id));
    }

    @Override
    public void setTextHtml(final int id, final String text) {
        ThreadLock.postToUI(new BVRunnables.SetTextHtmlRunnable(this, text, id));
    }

    @Override
    public void setTextColor(int id, int textColorHexValue) {
        ThreadLock.postToUI(new BVRunnables.SetTextColorRunnable(this, id, textColorHexValue));
    }

    @Override
    public void setTextInputValidator(int editTextPresenterId, ITextInputValidator textInputValidator) {
        ThreadLock.postToUI(new BVRunnables.SetTextInputValidatorRunnable(this, editTextPresenterId, textInputValidator));
    }

    @Override
    public void setMaxLength(int editTextPresenterId, int maxLength) {
        ThreadLock.postToUI(new BVRunnables.SetMaxLengthRunnable(this, editTextPresenterId, maxLength));
    }

    @Override
    public void setTextInputCharactersFilter(int editTextPresenterId, String characterRegex){
        ThreadLock.postToUI(new BVRunnables.setTextInputCharactersFilterRunnable(this, editTextPresenterId, characterRegex));
    }

	@Override
    public void setTextInputCharactersFilter(int editTextPresenterId, String characterRegex, String carriageReturnReplaceString){
        ThreadLock.postToUI(new BVRunnables.setTextInputCharactersFilterRunnable(this, editTextPresenterId, characterRegex, carriageReturnReplaceString));
    }

    @Override
    public void setMaxDecimalPlaces(int editTextPresenterId, int maxDecimalPlaces) {
        ThreadLock.postToUI(new BVRunnables.SetMaxDecimalPlacesRunnable(this, maxDecimalPlaces, editTextPresenterId));
    }

    @Override
    public void addTab(int tabHostPresenterId, int tabPresenterId, int tabContentId, String tabName) {
        ThreadLock.postToUI(new BVRunnables.AddTabRunnable(this,tabName,tabHostPresenterId,tabPresenterId,tabContentId));
    }

    @Override
    public void hideTab(int tabHostPresenterId, int tabPresenterId, int tabContentId, String tabName) {
        ThreadLock.postToUI(new BVRunnables.HideTabRunnable(this,tabName,tabHostPresenterId,tabPresenterId,tabContentId));
    }

    @Override
    public void showTab(int tabHostPresenterId, int tabPresenterId, int tabContentId, String tabName) {
        ThreadLock.postToUI(new BVRunnables.ShowTabRunnable(this,tabName,tabHostPresenterId, tabPresenterId,tabContentId));
    }

    @Override
    public void addTableRow(int tablePresenterId, int idResource, boolean clickable, Object tag, IViewType vType, IBasePresenter presenter) {
        // A null index is passed on to AddTableRow; the overload below passes a caller-chosen
        // index.
        ThreadLock.postToUI(new BVRunnables.AddTableRow(this, tablePresenterId, idResource, clickable, tag, vType, presenter, null));
    }

    @Override
    public void addTableRow(int tablePresenterId, int idResource, boolean clickable, Object tag, IViewType vType, IBasePresenter presenter, Integer index) {
        ThreadLock.postToUI(new BVRunnables.AddTableRow(this, tablePresenterId, idResource, clickable, tag, vType, presenter, index));
    }

    @Override
    public void addRadioButtons(int presenterId, IBasePresenter presenter, Map<Object, String> choices, Object defaultChoice) {
        ThreadLock.postToUI(new BVRunnables.AddRadioButtons(this, presenterId, presenter, choices, defaultChoice));
    }

    @Override
    public void removeTableRows(int tablePresenterId) {
        ThreadLock.postToUI(new BVRunnables.RemoveTableRows(this, tablePresenterId));
    }

    @Override
    public void removeTableRows(int tablePresenterId, IBaseView view)
    {
        ThreadLock.postToUI(new BVRunnables.RemoveTableRow(this, tablePresenterId, view));
    }

    @Override
    public void collapseTableRowColumn(final int tablePresenterId,final int column,final boolean bool) {
        // Builds the runnable inline; a missing or non-TableLayout control is skipped.
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                TableLayout myTableLayout = getControl(tablePresenterId,TableLayout.class);
                if(myTableLayout!=null)
                    myTableLayout.setColumnCollapsed(column,bool);
            }
        });
    }



    @Override
    public void stretchTableRowColumns(final int tablePresenterId,final boolean bool) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                TableLayout myTableLayout = getControl(tablePresenterId,TableLayout.class);
                if(myTableLayout!=null)
                    myTableLayout.setStretchAllColumns(bool);
            }
        });

    }

    @Override
    public void setTableRowText(int tablePresenterId,int nRow,int textViewResourceId, String text) {
        ThreadLock.postToUI(new BVRunnables.SetTableRowText(this, tablePresenterId, nRow, textViewResourceId, text));
    }

    @Override
    public void setTableRowImage(int tablePresenterId,int nRow,int imageViewResourceId, int presenterImageResourceId) {
        ThreadLock.postToUI(new BVRunnables.SetTableRowImage(this, tablePresenterId, nRow, imageViewResourceId, presenterImageResourceId));
    }

    @Override
    public void setCurrentTab(int tabHostId, int nTab) {
        ThreadLock.postToUI(new BVRunnables.SetCurrentTabRunnable(this,tabHostId, nTab));
    }

    @Override
    public void setDateTime(final int id, HDateTime datetime) {
        ThreadLock.postToUI(new BVRunnables.SetDateTimeRunnable(this, datetime, id, false));
    }

    @Override
    public void setDateTime(final int id, HDateTime datetime, boolean military) {
        ThreadLock.postToUI(new BVRunnables.SetDateTimeRunnable(this, datetime, id, military));
    }

    @Override
    public void setHintOnEmptyText(final int id, final String hintText) {
        ThreadLock.postToUI(new BVRunnables.SetHintOnEmptyRunnable(this, hintText, id));
    }

    @Override
    public void setImage(final int id, final int imageID)
    {
        ThreadLock.postToUI(new BVRunnables.SetImageRunnable(this,imageID,id));
    }

    @Override
    public void setImage(final int id, final byte[] imageData)
    {
        ThreadLock.postToUI(new BVRunnables.SetImageDataRunnable(this,imageData,id));
    }

    @Override
    public void setVisible(final int id, final VisibilityType vType) {
        int var;
        // Anything other than VISIBLE or INVISIBLE, null included, becomes View.GONE.
        if(vType == VisibilityType.VISIBLE) var = View.VISIBLE;
        else if(vType == VisibilityType.INVISIBLE) var = View.INVISIBLE;
        else var = View.GONE;   //GONE

        ThreadLock.postToUI(new BVRunnables.SetVisibleRunnable(this, var, id));
    }

    @Override
    public void setEnabled(final int id, final boolean enabled) {
        ThreadLock.postToUI(new BVRunnables.SetEnabledRunnable(this, id, enabled));
    }

    @Override
    public void setComboBoxTextInputAllowed(final int id, final boolean textInputAllowed) {
        ThreadLock.postToUI(new BVRunnables.SetComboTextEnabledRunnable(this, id, textInputAllowed));
    }

    @Override
    public void setError(final int id, final String errorText) {
        ThreadLock.postToUI(new BVRunnables.SetErrorRunnable(this, id, errorText));
    }

    @Override
    public boolean getEnabled(final int id) {
        final BVRunnables.GetEnabledRunnable runnable = new BVRunnables.GetEnabledRunnable(this, id);
        ThreadLock.postToUIAndWait(runnable);
        return runnable.getResult();
    }

    Boolean getEnabledActual(int id) {
        boolean retVal = false;

        View view = getControl(id, View.class);

        if(view != null) {
            retVal = view.isEnabled();
        }

        return retVal;
    }

    @Override
    public void setProgressPercent(final int id, final int percent) {
        ThreadLock.postToUI(new BVRunnables.SetProgressRunnable(this, id, percent));
    }

    @Override
    public void setSeekBarPosition(int id, int position) {
        ThreadLock.postToUI(new BVRunnables.SetSeekPositionRunnable(this, id, position));
    }

    @Override
    public void setSeekBarMax(int id, int max) {
        ThreadLock.postToUI(new BVRunnables.SetSeekMaxRunnable(this, id, max));
    }

    @Override
    public void setDropDownListSetSelection(final int id, final int position) {
        // Selection is required by default.
        setDropDownListSetSelection(id, position, true);
    }

    @Override
    public void setDropDownListSetSelection(final int id, final int position, boolean required) {
        // The posted runnable receives only the id and position.
        ThreadLock.postToUI(new BVRunnables.SetDropDownListSelectionRunnable(this, id, position));
    }

    @Override
    public String getDropDownListSelectedText(final int id) {
        BVRunnables.GetDropDownSelection runnable = new BVRunnables.GetDropDownSelection(this, id);
        ThreadLock.postToUIAndWait(runnable);
        return runnable.getResult();
    }

    String getDropDownListSelectedTextActual(final int id){

        String dropdownChoice = null;

        Spinner spinner = getControl(id, Spinner.class);

        if (spinner != null && spinner.getSelectedItem() != null) {
            dropdownChoice = spinner.getSelectedItem().toString();
        }

        return dropdownChoice;
    }

    @Override
    public void setDropDownListItems(int id, String[] choice) {
        // A null or empty array becomes an empty list, shown with position 0 and selection
        // required.
        List<String> strings = new ArrayList<>();

        if(choice != null && choice.length > 0) {
            for(String temp : choice) {
                strings.add(temp);
            }
        }

        setDropDownListItems(id, strings, 0, true);
    }

    @Override
    public void setDropDownListItems(final int id, final List<String> choice, final int pos, final boolean requireSelection) {
        setDropDownListItems(id, choice, pos, requireSelection, null);
    }

    @Override
    public void setDropDownListItems(final int id, final List<String> choice, final int pos, final boolean requireSelection, final String firstListItem ) {
        ThreadLock.postToUI(new BVRunnables.DropDownListItemsRunnable(this, id, choice, pos, requireSelection, firstListItem));
    }

    @Override
    public <T> void setDropDownListItems(final int controlPresenterID, final List<T> items){
        ThreadLock.postToUI(new BVRunnables.SetDropDownListItemsRunnable<T>(controlPresenterID, this, items));
    }


    @Override
    public int showContextMenu(final String title, final String[] items) {

        // An empty item list returns -1 without showing a menu.
        if(items.length == 0) {
            return -1;
        }

        ThreadLock.postToUIAndWait(new BVRunnables.ContextMenuRunnable(this, title, items));

        // The chosen index comes back in the shared payload; a null payload means the menu closed
        // without a choice.
        if(ThreadLock.getPayload() == null) {
            return -1; // no selection !!
        }

        // getAndRemovePayload clears the payload so a later dialog does not see this result.
        return (Integer)ThreadLock.getAndRemovePayload(); // cast to integer
    }
    @Override
    public <U, V> U showContextMenu(final String title, final List<V> items, final List<U> returnValues){
        // Maps the chosen item to the value at the same position in a parallel list; null lists,
        // lists of different sizes and an empty or cancelled choice all return null.
        if ( items == null || returnValues == null)
            return null;
        if ( items.size() != returnValues.size()){
            Logger.warning("BaseView", "showContextMenu: Two list sizes did not match: " + items.size() + " to " + returnValues.size());
            return null;
        }

        // The single-list overload returns the chosen element itself rather than its index.
        Object obj = showContextMenu(title, items);
        if ( obj == null)
            return null;


        int index;
        //If it's an integer then it IS the wanted index
        if(obj instanceof Integer) {
            // When the chosen element is an Integer it is used as the index directly rather than
            // searched for.
            index = (Integer) obj;
        } else {
            //Find the index of the selected obj in the original list.
            index = items.lastIndexOf(obj);
        }

        if ( index < 0 || index >= returnValues.size()){
            Logger.error("BaseView", "Invalid index: " + index);
            return null;
        }
        return returnValues.get(index);
    }

    @Override
    public <U> U showContextMenu(final String title, final List<U> items){
        if ( items == null || items.isEmpty())
            return null;
        // The list is copied to an array and the array overload returns the chosen element.
        return showContextMenu(title, (U[]) items.toArray());
    }

    @Override
    public final <U> U showContextMenu(final String title, final U[] items) {

        if(items.length == 0) {
            return null;
        }

        // The array overload puts the chosen element itself in the payload, so the caller gets an
        // item back rather than an index.
        ThreadLock.postToUIAndWait(new BVRunnables.ContextMenuRunnable(this, title, items));

        return (U)ThreadLock.getAndRemovePayload(); // cast to object
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Presenter menu items are handled first; the home or up button falls back to
        // onBackPressed, so it follows the same busy check.
        if (_menuHandler.onOptionSelect(item)) {
            return true;
        }

        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the control maps, spinner state and saved list positions into the Bundle; nothing is
     * written once the view is Closed.
     */
    private void saveControlBundle(Bundle b) {
        if (isMode(ViewState.Closed)) return;

        final Set<Map.Entry<Integer, Integer>> entrySet;

        // orientation
        ViewHashMap dMap = new ViewHashMap();
        entrySet = _controlMap.entrySet();
        for (Map.Entry<Integer, Integer> ent : entrySet) {
            dMap.put(ent.getKey(), ent.getValue());
        }
        // The portrait map is written under the control key, and the landscape key below is also
        // filled from _controlMap.
        b.putBundle(BASE_VIEW_CONTROL_TAG, dMap.getBundle());

        // orientation - landscape
        dMap = new ViewHashMap();
        for (Map.Entry<Integer, Integer> ent : _controlMap.entrySet()) {
            dMap.put(ent.getKey(), ent.getValue());
        }
        b.putBundle(BASE_VIEW_CONTROL_LAND_TAG, dMap.getBundle());

        if (_spinnerHolder != null) {
            b.putBundle(BASE_VIEW_SPINNER_TAG, _spinnerHolder.getBundle());
        }

        b.putInt(BASE_VIEW_GROUP_POSITION_TAG, _savedGroupPosition);
        b.putInt(BASE_VIEW_CHILD_POSITION_TAG, _savedChildPosition);
        b.putBooleanArray(BASE_VIEW_EXPANDED_GROUPS_TAG, _expandedGroups);
    }

    private void restoreControlBundle(Bundle b) {
        // For each HSpinner in the current orientation with a saved entry, the saved items,
        // selection and required flag are posted back through setDropDownListItems.
        if (b.containsKey(BASE_VIEW_SPINNER_TAG)) {
            final Bundle spinnerBundle = b.getBundle(BASE_VIEW_SPINNER_TAG);
            _spinnerHolder = new SpinnerHolder(spinnerBundle);

            for (Map.Entry<Integer, Integer> ent : getControlMap().entrySet()) {
                if (findViewById(ent.getValue()) instanceof HSpinner) {
                    if (_spinnerHolder.getMapping().containsKey(ent.getKey())) {
                        final List spinnerList = Arrays.asList((Object[]) _spinnerHolder.getMapping().get(ent.getKey()));
                        final int selection = _spinnerHolder.getSelection(ent.getKey());
                        final boolean required = _spinnerHolder.getRequired(ent.getKey());
                        setDropDownListItems(ent.getKey(), spinnerList, selection, required);
                    }
                }
            }
        }
        // Missing keys give -1, meaning no saved position, and a null expanded-group array or null
        // layout manager state.
        _savedGroupPosition = b.getInt(BASE_VIEW_GROUP_POSITION_TAG, -1);
        _savedChildPosition = b.getInt(BASE_VIEW_CHILD_POSITION_TAG, -1);
        _expandedGroups = b.getBooleanArray(BASE_VIEW_EXPANDED_GROUPS_TAG);
        _layoutManagerState = b.getSparseParcelableArray(LAYOUT_MANAGER_STATE);
    }

    /**
     * Values are keyed by the resource id as a decimal string; for resource 42, text goes under
     * "42", visibility under "42_VISIBLE" and enabled under "42_ENABLED". Spinners store their
     * position, text controls their text, and radio buttons and checkboxes their checked state.
     */
    private static void saveObject(Bundle b, Object obj, int rid) {
        final int controlType;

        controlType = getControlType(obj);

        switch (controlType) {
            case ControlType_PullDown: {
                int id = ((Spinner) obj).getSelectedItemPosition();
                b.putInt(Integer.toString(rid), id);
            }
            break;
            case ControlType_TextView: {
                String text = ((TextView) obj).getText().toString();
                b.putString(Integer.toString(rid), text);
            }
            break;
            case ControlType_EditText: {
                String text = ((EditText) obj).getText().toString();
                b.putString(Integer.toString(rid), text);
            }
            break;
            case ControlType_Label: {
                String text = ((HLabel) obj).getText().toString();
                b.putString(Integer.toString(rid), text);
            }
            break;
            case ControlType_RadioButton: {
                boolean selected = ((RadioButton) obj).isChecked();
                b.putBoolean(Integer.toString(rid), selected);
            }
            break;
            case ControlType_CheckBox: {
                boolean selected = ((CheckBox) obj).isChecked();
                b.putBoolean(Integer.toString(rid), selected);
            }
            break;
            case ControlType_TimeButton: {
                String text = ((HButtonTime) obj).getText().toString();
                b.putString(Integer.toString(rid), text);
            }
            break;
        }

        // check if there is default viewable, enabled rules
        if (controlType != ControlType_Unknown) {
            if (obj instanceof View) {
                int visInt = ((View) obj).getVisibility();
                b.putInt(Integer.toString(rid) + "_VISIBLE", visInt);

                boolean enabled = ((View) obj).isEnabled();
                b.putBoolean(Integer.toString(rid) + "_ENABLED", enabled);
            }
        }
    }

    /**
     * Only text controls and the time button get their value back here. Visibility and enabled are
     * restored for every recognised type, and a missing key reads as 0, which is View.VISIBLE, and
     * as false, which disables the control.
     */
    private void restoreObject(Bundle b, int rid) {
        Object obj = findViewById(rid);

        if (obj != null) {
            int controlType = getControlType(obj);

            switch (controlType) {
                case ControlType_EditText:
                case ControlType_TextView:
                case ControlType_Label:

                    if (controlType == ControlType_TextView) {
                        String text = b.getString(Integer.toString(rid));
                        ((TextView) obj).setText(text);
                    } else if (controlType == ControlType_EditText) {
                        String text = b.getString(Integer.toString(rid));
                        ((EditText) obj).setText(text);
                    } else if (controlType == ControlType_Label) {
                        String text = b.getString(Integer.toString(rid));
                        ((HLabel) obj).setText(text);
                    }

                    break;
                case ControlType_TimeButton:
                    String text = b.getString(Integer.toString(rid));
                    ((HButtonTime) obj).setText(text);
                    break;
            }

            if (controlType != ControlType_Unknown) {
                int vis = b.getInt(Integer.toString(rid) + "_VISIBLE");
                ((View) obj).setVisibility(vis);

                boolean enabled = b.getBoolean(Integer.toString(rid) + "_ENABLED");
                ((View) obj).setEnabled(enabled);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);

        // List positions are captured first because saveListState fills the fields that
        // saveControlBundle writes; with several lists, the last one visited wins.
        for (Map.Entry<Integer, Integer> ent : getControlMap().entrySet()) {
            Object v = findViewById(ent.getValue());
            if (v instanceof ListView) {
                saveListState((ListView) v);
            }
        }

        saveControlBundle(b);
        // Each control found in the current layout is saved; entries whose view is absent are
        // skipped.
        for (Map.Entry<Integer, Integer> ent : getControlMap().entrySet()) {
            int rid = ent.getValue();
            Object obj = findViewById(rid);
            if (obj != null) {
                saveObject(b, obj, rid);
            }
        }

        // Includes any RecyclerView state captured in onPause, which runs before this.
        if(_layoutManagerState != null) {
            b.putSparseParcelableArray(LAYOUT_MANAGER_STATE, _layoutManagerState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle b) {
        super.onRestoreInstanceState(b);

        // Spinner data and list positions are restored before the per-control values.
        restoreControlBundle(b);

        for (Map.Entry<Integer, Integer> ent : getControlMap().entrySet()) {
            int rid = ent.getValue();
            Object obj = findViewById(rid);
            if (obj != null) {
                restoreObject(b, rid);
            }
        }

        // Bereavement dialog selection restore
        if(bereavementDialog != null) {
            // A missing selection key reads as 0.
            bereavementDialog.updateSelection(b.getInt("BEREAVEMENT_SELECTION_INDEX"));
        }
    }

    @Override
    public void showNotification(final CharSequence msg) {
        ThreadLock.postToUI(new BVRunnables.ShowNotificationRunnable(this, msg));
    }

    @Override
    public void showNotification(final Object msg) {
        ThreadLock.postToUI(new BVRunnables.ShowNotificationRunnable(this, msg.toString()));
    }

    @Override
    public void showMessageBox(String message) {
        // Default message boxes show a single dismiss button and no icon.
        showMessageBox(message, new String[] { DISMISS_BUTTON_TEXT }, IconType.NONE);
    }

    @Override
    public void showMessageBox(String message, IconType iconType) {
        showMessageBox(message, new String[] { DISMISS_BUTTON_TEXT }, iconType);
    }

    @Override
    public void showMessageBox(String title, String message, IconType iconType) {
        showMessageBox(title, message, new String[] { DISMISS_BUTTON_TEXT }, iconType);
    }

    @Override
    public <U> U showMessageBox(final String message, final U[] buttons, final IconType icon) {
        return showMessageBox(null, message, buttons, icon);
    }

    @Override
    public <U> U showMessageBox(String title, final String message,
            final U[] buttons,
            final IconType icon) {

        // Button objects are turned into labels with toString; a null button shows as an empty
        // label.
        final String[] strings = new String[buttons.length];
        for(int i = 0; i < strings.length; i++) {
            U temp = buttons[i];
            strings[i] = (temp != null)
                    ? buttons[i].toString()
                    : "";
        }

        // The index of the pressed button is mapped back to the caller's object, and -1 returns
        // null.
        int pos = showMessageBox(title, message, strings, icon);
        if ( pos == -1){
            return null;
        } if ( pos > strings.length){
            return null;
        }
        return buttons[pos];
    }

    /**
     * The icon type picks an image through getImageResourceID and a default title when none was
     * given; NONE leaves the image at 0 and the title as passed. The message is logged, the box is
     * shown on the UI side while the caller waits, and the result index comes back from the box
     * taken out of the payload.
     */
    protected int showMessageBox(String title, final String message, final String[] buttons, final IconType iconType)
    {
        int retVal = 0;
        int image = 0;

        switch (iconType) {
        case ERROR:
            image = getImageResourceID(304);
            title = (title == null) ? "Error!" : title;
            break;
        case WARNING:
            image = getImageResourceID(303);
            title = (title == null) ? "Warning!" : title;
            break;
        case QUESTION:
            image = getImageResourceID(301);
            title = (title == null) ? "Confirmation" : title;
            break;
        case INFORMATION:
            image = getImageResourceID(302);
            title = (title == null) ? " " : title;
            break;
        }

        // Log the message
        Logger.info("Msg", ((iconType == IconType.NONE) ? "" : iconType.name() + ": ") + message);

        HCHBMsgBox msgbox = new HCHBMsgBox(this, title, message, buttons, image);

        // The payload is the same message box object, which carries the chosen index after it
        // closes.
        ThreadLock.postToUIAndWait(new BVRunnables.ShowMessageBoxRunnable(this, msgbox));
        HCHBMsgBox data = (HCHBMsgBox)ThreadLock.getAndRemovePayload();
        retVal = data.getResult();

        // The button label is logged when the result is a valid index; any other value is logged
        // as the raw number.
        if(retVal >= 0 && retVal < buttons.length) {
            Logger.info("Msg", "Result=" + buttons[retVal]);
        }
        else {
            Logger.info("Msg", "Result=" + retVal);
        }

        // return notification
        return retVal;
    }

    @Override
    public HEditAlertDialogResult showEditAlertDialog(String dialogTitle, final String editTextTitle, final String actionButtonText, final String characterRegex, final int maxLngth, final String defaultText, final ITextInputValidator textInputValidator) {
        // Same post, wait and payload pattern as the message box; the dialog object itself carries
        // the result.
        HEditAlertDialog editAlertDialog = new HEditAlertDialog(this, dialogTitle, editTextTitle, actionButtonText, characterRegex, maxLngth, defaultText, textInputValidator);

        ThreadLock.postToUIAndWait(new BVRunnables.ShowEditAlertDialogRunnable(this, editAlertDialog));
        HEditAlertDialog mResult = (HEditAlertDialog) ThreadLock.getAndRemovePayload();
        return mResult.getResult();
    }

    @Override
    public BereavementDialogSelection showBereavementAlertDialog(String episodeSOCDate, int selectedIndex) {
        // Kept in a field before showing so a restore or dismissBereavementDialog can reach it; it
        // cannot be cancelled by tapping outside.
        bereavementDialog = new HCHBBereavementDialog(this, episodeSOCDate, selectedIndex);
        bereavementDialog.cancelable(false);

        ThreadLock.postToUIAndWait(new BVRunnables.ShowBereavementAlertDialogRunnable(bereavementDialog));
        HCHBBereavementDialog mResult = (HCHBBereavementDialog) ThreadLock.getAndRemovePayload();
        return mResult.getResult();
    }

    @Override
    public void dismissBereavementDialog() {
        if(bereavementDialog != null) {
            bereavementDialog.dismiss();
        }
    }

    @Override
    public HEditAlertDialogResult showEditAlertDialog(String dialogTitle, final String editTextTitle, final String actionButtonText, final String characterRegex, final int maxLngth, final String defaultText) {
       // This overload shows the dialog without a text validator.
       HEditAlertDialog editAlertDialog = new HEditAlertDialog(this, dialogTitle, editTextTitle, actionButtonText, characterRegex, maxLngth, defaultText, (ITextInputValidator) null);

        ThreadLock.postToUIAndWait(new BVRunnables.ShowEditAlertDialogRunnable(this, editAlertDialog));
        HEditAlertDialog mResult = (HEditAlertDialog) ThreadLock.getAndRemovePayload();
        return mResult.getResult();
    }

    @Override
    public int selectFromSingleChoiceList(String title, CharSequence[] string, int selectedIndex) {
        // -1 as the image id is still passed through getImageResourceID.
        return selectFromSingleChoiceList(title, string, selectedIndex, -1);
    }

    @Override
    public int selectFromSingleChoiceList(String title, CharSequence[] string, int selectedIndex, int imageID) {
        // Shows a single-choice list preselected at selectedIndex, and returns the index the box
        // reports when it closes.
        HCHBMsgBox msgbox = new HCHBMsgBox(this, title, string, selectedIndex, getImageResourceID(imageID));

        ThreadLock.postToUIAndWait(new BVRunnables.ShowMessageBoxRunnable(this, msgbox));

        HCHBMsgBox data = (HCHBMsgBox)ThreadLock.getAndRemovePayload();
        return data.getResult();
    }

    @Override
    public void setTitle(final String string) {
        ThreadLock.postToUI(new BVRunnables.SetTitleRunnable(this, string));
    }

    @Override
    public void setActionBarIcon(final int imageId) {
        // The presenter image id is converted on the caller's thread before posting.
        ThreadLock.postToUI(new BVRunnables.SetActionBarIconRunnable(this, getImageResourceID(imageId)));
    }

    @Override
    public void refreshList(final int listID, final int groupPosition) {
        ThreadLock.postToUI(new BVRunnables.RefreshListRunnable(this, listID, groupPosition));
    }

    @Override
    public void refreshList(final int listID, final int groupPosition, final int childPosition){
        ThreadLock.postToUI(new BVRunnables.RefreshListRunnable(this, listID, groupPosition, childPosition));
    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        // Any activity result clears WithChild, so the view accepts input again; a Closed view
        // stays Closed.
        setMode(ViewState.WithChild, false);

        if (requestCode == PICKER_REQUEST) {
            // Each returned string becomes a PickerItem; a cancel result stores a null payload,
            // and in both cases the waiting business side is notified.
            if (resultCode != BasePresenter.ResultCodes.Cancel.Code) {
                String[] result = data.getStringArrayExtra("items");
                List<PickerItem> pickerItems = new ArrayList<>();
                for (String item : result) {
                    pickerItems.add(new PickerItem(item));
                }
                ThreadLock.setPayload(pickerItems);
            }
            else {
                ThreadLock.setPayload(null);
            }

            ThreadLock.notifyBusiness();
        }
        else if (requestCode == MULTISELECT_REQUEST || requestCode == SETTINGS_REQUEST) {

            //Do Nothing

        }
        else if (requestCode == MUTUALLY_EXCLUSIVE_PICKER_REQUEST) {
            if (resultCode != BasePresenter.ResultCodes.Cancel.Code) {
                String[] result = data.getStringArrayExtra("items");
                List<MutuallyExclusivePickerItem> pickerItems = new ArrayList<>();
                for (String item : result) {
                    pickerItems.add(new MutuallyExclusivePickerItem(item));
                }
                ThreadLock.setPayload(pickerItems);
            }
            else {
                ThreadLock.setPayload(null);
            }

            ThreadLock.notifyBusiness();
        }
        else if(requestCode == MAPS_REQUEST) {
            // The listener is called only with a serializable ArrayList
            // result, and only IAddress entries are passed on.
            if(resultCode == RESULT_OK && _mapListener != null) {
                ArrayList<IAddress> addresses = new ArrayList<>();
                Serializable temp = data.getSerializableExtra("returned_addresses");
                if(temp != null && temp instanceof ArrayList) {
                    for(Object o : (ArrayList)temp) {
                        if(o instanceof IAddress) {
                            addresses.add((IAddress)o);
                        }
                    }

                    _mapListener.onMapActivityResult(addresses);
                }
            }
        }
        else {
            //
            // A child view finished, release its presenter
            //
            if(data == null) {
                // A missing Intent is only logged, and the child-finished runnable is not posted.
                Logger.error(getClass().getSimpleName(), "Null intent.  requestCode=" + requestCode+", resultCode="+resultCode);
            }
            else {
                // The returned Intent names the child's presenter; it is removed from
                // PresenterEngine by its hash code, and ChildFinishedRunnable is posted even when
                // no presenter was found.
                IBasePresenter presenter = PresenterEngine.getPresenter(data.getIntExtra(BASE_VIEW_PRESENTER_TAG, 0));

                if(presenter != null) {
                    PresenterEngine.removePresenter(presenter.hashCode());

                    Logger.verbose(this.getClass().getSimpleName(),
                        "Close " + presenter.getClass().getSimpleName());
                }

                ThreadLock.postToBusiness(new BVRunnables.ChildFinishedRunnable(this, presenter));
            }
        }
    }

    /**
     * Default row layout resource of 0; subclasses override it to supply a real one.
     */
    protected int getSpinnerRowResource() {
        return 0;
    }

    /**
     * Expands an Expandable List View Group
     *
     * @param listViewPresenterID The presenter ID of the list view
     */
    @Override
    public void expandListViewGroup(final int listViewPresenterID, final int groupPosition) {
        // Expand and collapse requests are posted to the UI side and do not wait.
        ThreadLock.postToUI(new BVRunnables.ExpandListViewRunnable(this, listViewPresenterID, groupPosition));
    }

    @Override
    public void collapseListViewGroup(final int listViewPresenterID, final int groupPosition) {
        ThreadLock.postToUI(new BVRunnables.CollapseListViewRunnable(this, listViewPresenterID, groupPosition));
    }

    @Override
    public void collapseListViewAllGroups(final int listViewPresenterID) {
        ThreadLock.postToUI(new BVRunnables.CollapseAllListViewRunnable(this, listViewPresenterID));
    }

    /**
     * The last progress value sent; starting at -1 means the first update is always posted.
     */
    int _lastProgress = -1;

    @Override
    public void startWorkInProgress(final String title, final String msg,
            DialogInterface.OnCancelListener cancelListener) {

        ThreadLock.postToUI(new BVRunnables.StartWorkInProgressRunnable(this, title, msg, cancelListener));
    }

    @Override
    public void startWorkInProgress(final String title, final String msg) {
        ThreadLock.postToUI(new BVRunnables.StartWorkInProgressRunnable(this, title, msg));
    }

    @Override
    public void startWorkInProgress(final String msg) {
        // Without a title, "Please Wait" is used.
        startWorkInProgress("Please Wait", msg);
    }

    @Override
    public void finishWorkInProgress() {
        ThreadLock.postToUI(new BVRunnables.FinishWorkInProgressRunnable());
    }

    @Override
    public void startProgressDialog(final String title, final String message) {
        ThreadLock.postToUI(new BVRunnables.StartProgressDialogRunnable(this, title, message));
    }

    @Override
    public void updateProgressDialog(int progress) {
        // Repeated values are skipped; updates of 10, 10 and 20 post only 10 and 20.
        if (progress != _lastProgress) { // avoid asking for the same value twice
            _lastProgress = progress;
            ThreadLock.postToUI(new BVRunnables.UpdateProgressDialogRunnable(progress));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Whatever modal is held in the shared payload is dismissed, or paused for the date-time
        // picker, because its window belongs to this activity; onResume shows the same object
        // again.
        if (ThreadLock.getPayload() instanceof HCHBMsgBox) {
            // no opportunity to retrieve a return value here
            ((HCHBMsgBox) ThreadLock.getPayload()).dismiss();
        }
        else if (ThreadLock.getPayload() instanceof HAlertDialog) {
            // no opportunity to retrieve a return value here
            ((HAlertDialog) ThreadLock.getPayload()).dismiss();
        }
        else if (ThreadLock.getPayload() instanceof HProgressDialog) {
            ((HProgressDialog) ThreadLock.getPayload()).dismiss();
        }
        else if (ThreadLock.getPayload() instanceof HDateTimePicker) {
            ((HDateTimePicker) ThreadLock.getPayload()).pause();
        }
        else if (ThreadLock.getPayload() instanceof HEditAlertDialog) {
            ((HEditAlertDialog) ThreadLock.getPayload()).dismiss();
        }
        else if(ThreadLock.getPayload() instanceof  HCHBBereavementDialog) {
            ((HCHBBereavementDialog) ThreadLock.getPayload()).dismiss();
        }

        // Only set once a RecyclerView adapter has been started.
        if(_saveRecyclerViewState) {
            this.saveRecyclerViewState();
        }

        ((BaseApplication) getApplication()).canLock(false);
    }

    private void saveRecyclerViewState() {
        final Set<Map.Entry<Integer, Integer>> entrySet;

        // Saves state for each RecyclerView in the current orientation's control map.
        entrySet = getControlMap().entrySet();
        for (Map.Entry<Integer, Integer> ent : entrySet) {
            final View v = findViewById(ent.getValue());
            if (v instanceof RecyclerView) {
                this.saveRecyclerViewState((RecyclerView)v);
            }
        }
    }

    private void saveRecyclerViewState(RecyclerView recyclerView) {
        // Only RecyclerViews backed by ViewlessRecyclerViewAdapter are saved, keyed by view id,
        // and their layout manager must be set.
        if(recyclerView.getAdapter() instanceof ViewlessRecyclerViewAdapter) {

            if(_layoutManagerState == null) {
                _layoutManagerState = new SparseArray<>();
            }

            _layoutManagerState.put(recyclerView.getId(), recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same payload object is resumed or shown again against this activity, which may be a
        // new instance after recreation.
        if (ThreadLock.getPayload() instanceof HCHBMsgBox) {
            // no opportunity to retrieve a return value here
            ((HCHBMsgBox) ThreadLock.getPayload()).resume(this);
        }
        else if (ThreadLock.getPayload() instanceof HAlertDialog) {
            // no opportunity to retrieve a return value here
            HAlertDialog dialog = (HAlertDialog) ThreadLock.getPayload();
            // The owner is reset to this activity before showing, since the dialog may have been
            // created by an earlier instance.
            dialog.getDialog().setOwnerActivity(this);
            dialog.show();
        }
        else if (ThreadLock.getPayload() instanceof HProgressDialog) {
            ((HProgressDialog) ThreadLock.getPayload()).show(this);
        }
        else if (ThreadLock.getPayload() instanceof HDateTimePicker) {
            ((HDateTimePicker) ThreadLock.getPayload()).resume(this);
        }
        else if (ThreadLock.getPayload() instanceof HEditAlertDialog) {
            ((HEditAlertDialog) ThreadLock.getPayload()).resume(this);
        }
        else if (ThreadLock.getPayload() instanceof HCHBBereavementDialog) {
            ((HCHBBereavementDialog) ThreadLock.getPayload()).resume(this);
        }

        BaseApplication application = (BaseApplication) getApplication();
        // Locking is allowed again and the timeout service restarts; an already locked application
        // shows its lock screen straight away.
        application.canLock(true);
        application.getSystem().startTimeoutService();

        if(application.isLocked()) {
            application.getSystem().showLockScreen();
        }

        // The presenter is notified only once it is bound to a view; the same check runs again on
        // the business side because that can change before the runnable runs.
        if(_presenter != null && _presenter.getView() != null) {
            notifyPresenterOnResume();
        }
    }

    private void notifyPresenterOnResume() {
        ThreadLock.postToBusiness(new Runnable() {
            @Override
            public void run() {
                if(_presenter != null && _presenter.getView() != null) {
                    _presenter.onResumed();
                }
            }
        });
    }

    @Override
    public void startMultiSelect(final int listViewPresenterID,
            final IMultiSelectTypes data) {
        // No multi-select handling is done here.
        DBG.Assert(true);
    }

    @Override
    public final void setEnableMenuItem(final int fItemID, final boolean fValue) {
        _menuHandler.setEnableMenuItem(fItemID, fValue);
    }

    @Override
    protected void onStop() {
        // Media resources are released every time the activity stops, not only when it finishes.
        super.onStop();
        ((BaseApplication) getApplication()).getSystem().mediaAPI()
        .freeMediaResources();

    }

    @Override
    protected void onDestroy() {
        // Only a real finish marks the view Closed; destruction for recreation leaves the state
        // unchanged.
        if (isFinishing()) {
            setMode(ViewState.Closed, true);
        }
        super.onDestroy();
    }

    /**
     * Each private variant builds an HDateTimePicker with its own constructor arguments, shows it
     * while the caller waits, and reads the chosen value from the picker taken out of the payload.
     */
    private HDateTime pickDateTime(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue, IBaseView.DateTimePickerMode pickerMode, boolean showDatePickerFirst) {

        HDateTimePicker picker = new HDateTimePicker(this, pickerMode,
                defaultValue, minValue, maxValue, showDatePickerFirst);

        ThreadLock.postToUIAndWait(new BVRunnables.DateTimePickerRunnable(picker));

        picker = (HDateTimePicker) ThreadLock.getAndRemovePayload();
        return (HDateTime) picker.Result.value;
    }

    private HDateTime pickDateTime(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue, Map<HDateTime,String> notValidDateRangesAndMessages, IBaseView.DateTimePickerMode pickerMode, boolean showDatePickerFirst) {

        HDateTimePicker picker = new HDateTimePicker(this, pickerMode,
                defaultValue, minValue, maxValue, notValidDateRangesAndMessages, showDatePickerFirst);

        ThreadLock.postToUIAndWait(new BVRunnables.DateTimePickerRunnable(picker));

        picker = (HDateTimePicker) ThreadLock.getAndRemovePayload();
        return (HDateTime) picker.Result.value;
    }

    private HDateTime pickDateTime(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue, IBaseView.DateTimePickerMode pickerMode, boolean showDatePickerFirst, boolean selectDefaultValue) {

        // This variant selects a default value as asked and shows 12-hour time.
        HDateTimePicker picker = new HDateTimePicker(this, pickerMode,
                defaultValue, minValue, maxValue, showDatePickerFirst, selectDefaultValue , false);

        ThreadLock.postToUIAndWait(new BVRunnables.DateTimePickerRunnable(picker));

        picker = (HDateTimePicker) ThreadLock.getAndRemovePayload();
        return (HDateTime) picker.Result.value;
    }

    private HDateTime pickDateTime(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue, IBaseView.DateTimePickerMode pickerMode, boolean showDatePickerFirst, boolean selectDefaultValue, boolean showMilitaryTime) {

        HDateTimePicker picker = new HDateTimePicker(this, pickerMode,
                defaultValue, minValue, maxValue, showDatePickerFirst, selectDefaultValue , showMilitaryTime);

        ThreadLock.postToUIAndWait(new BVRunnables.DateTimePickerRunnable(picker));

        picker = (HDateTimePicker) ThreadLock.getAndRemovePayload();
        return (HDateTime) picker.Result.value;
    }

    @Override
    public final HDateTime pickDate(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue) {
        // Date pickers always open on the date page.
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.DATE,
                true);
    }

    @Override
    public final HDateTime pickDate(HDateTime defaultValue, HDateTime minValue, HDateTime maxValue, Map<HDateTime, String> notValidDateRangesAndMessages) {
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                notValidDateRangesAndMessages,
                IBaseView.DateTimePickerMode.DATE,
                true);
    }

    @Override
    public final HDateTime pickDate(HDateTime defaultValue,
            HDateTime minValue,
            HDateTime maxValue,
            boolean selectDefaultValue) {
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.DATE,
                true,
                selectDefaultValue);
    }

    @Override
    public final HDateTime pickDateTime(HDateTime defaultValue,
                                        HDateTime minValue,
                                        HDateTime maxValue,
                                        boolean showDatePickerFirst) {

        // This overload leaves the default-value selection to the picker constructor.
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.DATETIME,
                showDatePickerFirst);
    }

    @Override
    public final HDateTime pickDateTime(HDateTime defaultValue,
                                        HDateTime minValue,
                                        HDateTime maxValue,
                                        boolean showDatePickerFirst,
                                        boolean showMilitaryTime) {

        // The default value is selected and the caller picks 12- or 24-hour display.
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.DATETIME,
                showDatePickerFirst,
                true,
                showMilitaryTime);
    }


    @Override
    public final HDateTime pickTime(HDateTime defaultValue,
            HDateTime minValue,
            HDateTime maxValue) {

        // Time pickers never open on the date page, always select the default value, and use
        // 12-hour display in this overload.
        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.TIME,
                false,
                true,
                false
        );
    }

    @Override
    public final HDateTime pickTime(HDateTime defaultValue,
                                    HDateTime minValue,
                                    HDateTime maxValue,
                                    boolean showMilitaryTime) {

        return pickDateTime(defaultValue,
                minValue,
                maxValue,
                IBaseView.DateTimePickerMode.TIME,
                false,
                true,
                showMilitaryTime
        );
    }

    @Override
    public final void checkGroupRadioButton(final int groupId, final int index) {
        ThreadLock.postToUI(new BVRunnables.SetGroupRadioButtonRunnable(this, groupId, index));
    }

    @Override
    public final void clearGroupRadioButton(final int groupId) {
        // Without an index the runnable clears the group's selection.
        ThreadLock.postToUI(new BVRunnables.SetGroupRadioButtonRunnable(this, groupId));
    }

    @Override
    public final void showKeyboardOnStartup(int presenterID) {
        // The current soft input mode is passed along with the presenter id.
        ThreadLock.postToUI(new BVRunnables.ShowKeyboardOnStartupRunnable(this,
                presenterID, _softInputMode));
    }

    @Override
    public final void hideSIP() {
        ThreadLock.postToUI(new BVRunnables.HideSIPRunnable(this));
    }

    OrientationType getOrientationType() {
        if (UIUtilities.isPortraitOrientation(this)) {
            return OrientationType.Portrait;
        }
        else {
            return OrientationType.Landscape;
        }
    }

    /**
     * The landscape map is used only in landscape and only when it exists; save, restore, reverse
     * lookup and list refresh all go through this choice.
     */
    private final HashMap<Integer, Integer> getControlMap() {
        if(!UIUtilities.isPortraitOrientation(this) && _controlMapLand != null) {
            return  _controlMapLand;
        }
        else {
            return _controlMap;
        }
    }

    protected void refreshLists() {
        /*
         * For each known control (Landscape/Portrait) determine if it is a list
         * adapter
         */

        final Set<Map.Entry<Integer, Integer>> entrySet = getControlMap().entrySet();

        // Each ListView or RecyclerView in the current orientation's map is restarted; each one is
        // posted separately.
        for (Map.Entry<Integer, Integer> ent : entrySet) {
            Object obj = findViewById(ent.getValue());
            //Start any list that is an Abstract List or a Recycler View reference
            if ( obj instanceof ListView || obj instanceof RecyclerView)
            {
                startAdapter( ent.getKey());
            }
        }
    }

    @Override
    public void startAdapter(final int id) {

        // The flag changes on the caller's thread before the UI work runs, so
        // shouldAutomaticallyStartListAdapters reports false at once.
        _isListAdapterStopped = false;

        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                View v = (View)getControl(id);

                if(v != null) {
                    startAdapter(v);
                }
                else {
                    Logger.warning(getClass().getSimpleName(), "startAdapter is called on Null view for control ID "+String.valueOf(id));
                }
            }
        });
    }

    /**
     * Unloads data for an adapter
     *
     * @param id presenter ID of the list control
     */
    @Override
    public void stopAdapter(final int id) {

        // The caller waits so the adapter has saved its position and unloaded its data before this
        // returns.
        _isListAdapterStopped = true;

        ThreadLock.postToUIAndWait(new HSynchronousUIRunnable() {
            @Override
            public void runThis() {
                stopAdapter((View)getControl(id));
            }
        });
    }

    /**
     * Stops the adapter of a list control
     *
     * @param v the control to stop
     */
    private void stopAdapter(final View v) {

        // ExpandableListView extends ListView, so it has to be checked first.
        if ( v instanceof ExpandableListView) {
            stopAdapter_ExpandableListView((ExpandableListView)v);
        }
        else if ( v instanceof ListView) {
            stopAdapter_ListView((ListView)v);
        }
        else if ( v instanceof RecyclerView) {
            stopAdapter_RecyclerView((RecyclerView)v);
        }
    }

    /**
     * Stops scrolling, saves the list state and unloads the adapter data.
     * @param expandListView
     */
    private void stopAdapter_ExpandableListView(ExpandableListView expandListView)
    {
        final ExpandableListAdapter expandableListAdapter = expandListView.getExpandableListAdapter();
        // Force any scroll to stop
        expandListView.smoothScrollBy(0, 0);

        if(expandableListAdapter instanceof HBaseExpandableListAdapter) {
            HBaseExpandableListAdapter hAdapter = (HBaseExpandableListAdapter)expandableListAdapter;
            // The position is saved before unloading, so restoreListState can return to it when
            // the adapter starts again.
            saveListState(expandListView);
            // Unload any data for the adapter
            hAdapter.stopAdapter();
        }
    }

    private void stopAdapter_ListView(ListView lv)
    {
        final ListAdapter listAdapter= lv.getAdapter();

        // Force any scroll to stop
        lv.smoothScrollBy(0, 0);

        if(listAdapter instanceof HBaseAdapter) {
            HBaseAdapter hAdapter = (HBaseAdapter)listAdapter;
            saveListState(lv);
            // Unload any data for the adapter
            hAdapter.stopAdapter();
        }
    }

    private void stopAdapter_RecyclerView(RecyclerView lv) {
        final RecyclerView.Adapter adapter = lv.getAdapter();

        // Force any scroll to stop
        lv.smoothScrollBy(0, 0);

        // Only adapters implementing IBaseAdapter are stopped; no position is saved for a
        // RecyclerView here.
        if(adapter instanceof IBaseAdapter) {
            ((IBaseAdapter)adapter).stopAdapter();
        }

    }

    /**
     * Stops an child abstract list adapter.  Looks up root adapter
     * @param parentPresenterId - Presenter ID of the top level adapter
     * @param parentPosition - The parents position for the child
     */
    @Override
    public void stopChildAdapter(final int parentPresenterId, final int parentPosition) {
        _isListAdapterStopped = true;

        ThreadLock.postToUIAndWait(new HSynchronousUIRunnable() {
            @Override
            public void runThis() {
                // Finds the child list inside the parent's row at parentPosition and stops only
                // that child adapter.
                stopChildAdapter((View) getControl(parentPresenterId), parentPosition);
            }
        });
    }

    private void stopChildAdapter(final View parentView, final int parentPosition) {

        // Only RecyclerView parents have child lists; any other view type is ignored.
        if(!(parentView instanceof RecyclerView)) {
            return;
        }

        RecyclerView childRv = getChildRecyclerView((RecyclerView) parentView, parentPosition);
        if(childRv != null) {
            stopAdapter_RecyclerView(childRv);
        }
    }

    /**
     * Starts a child abstract list adapter.  Looks up root adapter
     * @param parentPresenterId - Presenter ID of the top level adapter
     * @param parentPosition - The parents position for the child
     */
    @Override
    public void startChildAdapter(final int parentPresenterId, final int parentPosition) {
        _isListAdapterStopped = false;

        ThreadLock.postToUIAndWait(new HSynchronousUIRunnable() {
            @Override
            public void runThis() {
                startChildAdapter((View) getControl(parentPresenterId), parentPosition);
            }
        });
    }

    private void startChildAdapter(final View parentView, final int parentPosition) {
        if(!(parentView instanceof RecyclerView)) {
            return;
        }

        RecyclerView childRv = getChildRecyclerView((RecyclerView) parentView, parentPosition);
        if(childRv != null) {
            startAdapter_RecyclerView(childRv);
        }
    }

    /**
     * The parent must use a LinearLayoutManager and a ViewlessRecyclerViewAdapter, since both are
     * cast. Only the first child RecyclerView of the row is returned, and null comes back when the
     * row has no laid-out view.
     */
    public RecyclerView getChildRecyclerView(RecyclerView parentRecyclerView, int parentPosition) {
        RecyclerView childRecyclerView = null;
        LinearLayoutManager rvLayoutManager = (LinearLayoutManager) parentRecyclerView.getLayoutManager();
        View view = rvLayoutManager.findViewByPosition(parentPosition);
        if(view != null) {
            ViewlessRecyclerViewAdapter parentAdapter = (ViewlessRecyclerViewAdapter) parentRecyclerView.getAdapter();
            List<?> childRvList = parentAdapter.getChildRecyclerViews(view);
            childRecyclerView = (RecyclerView) childRvList.get(0);
        }
        return childRecyclerView;
    }

    private void startAdapter(final View v) {

        if ( v instanceof ExpandableListView) {
            startAdapter_ExpandableListView((ExpandableListView)v);
        }
        else if ( v instanceof ListView) {
            startAdapter_ListView((ListView)v);
        }
        else if ( v instanceof RecyclerView) {
            // From now on onPause saves RecyclerView layout state.
            _saveRecyclerViewState = true;
            startAdapter_RecyclerView((RecyclerView) v);
        }
    }

    private void startAdapter_RecyclerView(RecyclerView lv) {
        final RecyclerView.Adapter adapter = lv.getAdapter();

        if (adapter instanceof IBaseAdapter) {
            ((IBaseAdapter) adapter).startAdapter();
        }
    }

    private void startAdapter_ListView(ListView lv)
    {
        final ListAdapter listAdapter = lv.getAdapter();
        if(listAdapter instanceof HBaseAdapter) {
            HBaseAdapter hAdapter = (HBaseAdapter)listAdapter;
            hAdapter.startAdapter();
            // Restoring after the adapter starts lets the group and child counts reflect the
            // reloaded data.
            restoreListState(lv);
        }
    }

    private void startAdapter_ExpandableListView(ExpandableListView expandListView)
    {
        final ExpandableListAdapter expandableListAdapter = expandListView.getExpandableListAdapter();
        if(expandableListAdapter instanceof HBaseExpandableListAdapter) {
            HBaseExpandableListAdapter hAdapter = (HBaseExpandableListAdapter)expandableListAdapter;
            hAdapter.startAdapter();
            restoreListState(expandListView);

        }
    }

    // Restore positions
    // Restore expanded groups
    protected void restoreListState(ListView lv) {
        if(lv instanceof ExpandableListView) {
            final ExpandableListView expandListView = (ExpandableListView)lv;
            ExpandableListAdapter expandableListAdapter = expandListView.getExpandableListAdapter();

            if(!(expandableListAdapter instanceof HBaseExpandableListAdapter)) {
                return;
            }

            // Expanded groups are reapplied only when the adapter now has at least as many groups
            // as were saved. With group 3 and child 2 saved, and group 3 now having 4 children,
            // group 3 is expanded and child 2 selected; the saved positions are then reset so they
            // apply once.
            if (_savedGroupPosition >= 0) {

                if(_expandedGroups != null && expandableListAdapter.getGroupCount() >= _expandedGroups.length) {
                    int length = _expandedGroups.length;

                    for(int i = 0; i < length; i++) {
                        Boolean expanded = Boolean.valueOf(_expandedGroups[i]);
                        if(expanded) {
                            expandListView.expandGroup(i);
                        }
                    }
                }

                if(_savedChildPosition >= 0) {
                    if(expandableListAdapter.getGroupCount() > _savedGroupPosition && expandableListAdapter.getChildrenCount(_savedGroupPosition) > _savedChildPosition) {
                        expandListView.expandGroup(_savedGroupPosition);
                        expandListView.setSelectedChild(_savedGroupPosition, _savedChildPosition, true);
                    }
                }
                else {
                    if(expandableListAdapter.getGroupCount() > _savedGroupPosition) {
                        expandListView.setSelectedGroup(_savedGroupPosition);
                    }
                }

                _savedGroupPosition = -1;
                _savedChildPosition = -1;
            }
        }
        else {

            if(_savedGroupPosition >= 0) {

                if(!(lv.getAdapter() instanceof HBaseAdapter)) {
                    return;
                }
                // A plain list jumps to the saved row only if it still exists; the position is
                // cleared either way.
                if(((HBaseAdapter)lv.getAdapter()).getCount() > _savedGroupPosition) {
                    lv.setSelection(_savedGroupPosition);
                }

                _savedGroupPosition = -1;
            }
        }
    }

    /**
     * Returns the layout manager state saved for this RecyclerView id, or null when none was
     * saved.
     */
    public Parcelable getLayoutManagerState(int recyclerViewID) {

        if(_layoutManagerState != null) {
            return _layoutManagerState.get(recyclerViewID);
        }
        else {
            return null;
        }
    }

    // Save positions and position of groups
    protected void saveListState(ListView lv) {

        if(lv instanceof ExpandableListView) {
            final ExpandableListView expandListView = (ExpandableListView)lv;
            ExpandableListAdapter expandableListAdapter = expandListView.getExpandableListAdapter();
            if(!(expandableListAdapter instanceof HBaseExpandableListAdapter)) {
                return;
            }

            // The first visible flat row is turned into a packed group and child position; the
            // child is -1 when a group header is first.
            final long position = expandListView.getExpandableListPosition(expandListView.getFirstVisiblePosition());
            final int group = ExpandableListView.getPackedPositionGroup(position);
            final int child = ExpandableListView.getPackedPositionChild(position);

            // A negative group, as for an empty list, leaves the previous saved values as they
            // were.
            if(group >= 0) {
                _savedGroupPosition = group;
                _savedChildPosition = child;

                final int count = expandableListAdapter.getGroupCount();
                _expandedGroups = new boolean[count];
                Boolean expanded;

                for(int i = 0; i < count; i++) {
                    expanded = expandListView.isGroupExpanded(i);
                    _expandedGroups[i] = expanded;
                }
            }
        }
        else {
            // For a plain list only the first visible row is kept, in the same field the
            // expandable list uses for its group.
            int position = lv.getFirstVisiblePosition();
            if(position >= 0) {
                _savedGroupPosition = position;
            }
        }
    }

    @Override
    public void setComboBoxSuggestions(final int comboBoxPresenterId, final List<String> suggestions, final int selectionIndex, final String selectedValue)
    {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                HComboBox b = (HComboBox)getControl(comboBoxPresenterId);
                // Suggestions are handed to the combo box along with this activity and its
                // presenter id.
                b.setSuggestionSource(BaseView.this,comboBoxPresenterId, suggestions, selectionIndex, selectedValue);
            }
        });
    }

    @Override
    public void setCursorAtEnd(final int edittextPresenterId) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                Object control = getControl(edittextPresenterId);

                // Only IEditTextInput controls move their cursor; other controls are ignored.
                if(control instanceof IEditTextInput)
                    ((IEditTextInput)control).setCursorAtEnd();
            }
        });
    }

    @Override
    public void setSelection(final int edittextPresenterId, final int start, final int end) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                // Only HEditText controls accept a selection range here.
                getControl(edittextPresenterId, HEditText.class).setSelection(start, end);
            }
        });
    }

    @Override
    public void setCursorAtPosition(final int edittextPresenterId, final int position) {

        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                Object control = getControl(edittextPresenterId);

                if(control instanceof IEditTextInput) {
                    ((IEditTextInput)control).setCursorToPosition(position);
                }
            }
        });
    }

    @Override
    public void setOrientation(final OrientationType orientationType) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
            	// A null orientation is ignored; otherwise its code is used as the requested
            	// activity orientation.
            	if(orientationType != null)
            		setRequestedOrientation(orientationType.getCode());
            }
        });
    }

    @Override
    public int getSeekBarPosition(final int id) {
        // Blocks the caller until the UI side has read the HSeekBar; a missing control gives a
        // null result.
        BVRunnables.GetSeekBarPosition runnable = new BVRunnables.GetSeekBarPosition(this, id);
        ThreadLock.postToUIAndWait(runnable);
        return runnable.getResult();
    }

    Integer getSeekBarPositionActual(final int id){
        Integer result = null;

        HSeekBar seekBar = getControl(id, HSeekBar.class);

        if(seekBar != null) {
            result = seekBar.getProgress();
        }

        return result;
    }

    // BEGIN WOUND MAP ============================

    @Override
    public void notifyTouchedZones(final List<Integer> zones) {
        // Zone touches are reported to the business side, not handled on the UI thread.
        ThreadLock.postToBusiness(new BVRunnables.NotifyTouchedZones(this, zones));
    }

    @Override
    public void setZones(final int presenterID, final List<HPolygon> zones) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                setZonesUI(presenterID, zones);
            }
        });
    }

    private void setZonesUI(final int presenterID, List<HPolygon> rectList) {
        List<ZoneRect> rects = new ArrayList<>();
        for(HPolygon polygon : rectList) {
            // Each polygon becomes a ZoneRect with its label, id and centre-marker flags; the
            // canvas is then given this view as its touch listener before the zones are loaded.
            rects.add(new ZoneRect(polygon, polygon.label, polygon.id, polygon.showCenterX, polygon.showCenterDot));
        }

        TouchCanvas canvas = getControl(presenterID, TouchCanvas.class);
        canvas.setTouchListener(this);
        canvas.loadZones(rects);
    }

    @Override
    public void loadImage(final int presenterID, final String bodyPartName) {
        // -1 as alpha is passed straight to the canvas.
        loadImage(presenterID, bodyPartName, -1);
    }

    @Override
    public void loadImage(final int presenterID, final String bodyPartName, final int alpha) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                loadImageUI(presenterID, bodyPartName, alpha);
            }
        });
    }

    /**
     * Loads "woundguy/<name>.png" from the assets. A missing file falls back to the blank image
     * and turns on the bounding box; if that is missing too, nothing is loaded. The bitmap is
     * decoded and written out again as PNG bytes for the canvas.
     */
    private void loadImageUI(final int presenterID, String bodyPartName, int alpha) {
        InputStream inputStream = null;

        TouchCanvas canvas = getControl(presenterID, TouchCanvas.class);
        canvas.setAlpha(alpha);

        try {
            inputStream = getResources().getAssets().open("woundguy/" + bodyPartName + ".png");
        }
        catch (IOException e) {
            // Fall back to the blank image
            Logger.warning(getClass().getSimpleName(), e);

            try {
                inputStream = getResources().getAssets().open("woundguy/" + "blank.png");
                // Posted as a separate runnable, so the bounding box turns on after this image
                // load finishes.
                setBoundingBoxVisible(presenterID,true);
            }
            catch (IOException e1) {
                Logger.warning(getClass().getSimpleName(), e1);
                return;
            }
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        canvas.loadImage(stream.toByteArray(),"png");
    }

    @Override
    public void setTouchable(final int presenterID, final boolean val) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                TouchCanvas imView = getControl(presenterID, TouchCanvas.class);
                imView.setTouchable(val);
            }
        });
    }

    @Override
    public void setBoundingBoxVisible(final int presenterID, final boolean val) {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                TouchCanvas canvas = getControl(presenterID, TouchCanvas.class);
                canvas.showZonesRect(val);
            }
        });
    }

    // END WOUND MAP ==============================

    @Override
    public void updateScreenDensity() {
        // The first call records the device density and stores it as the default setting if none
        // exists. A per-account user setting then overrides it, with values below 1.0 raised to
        // 1.0 and written back, so "0.75" becomes 1.0. The result is written into the display
        // metrics and pushed into the base context resources.
        DisplayMetrics displayMetrics;

        displayMetrics = getResources().getDisplayMetrics();
        BaseApplication application = (BaseApplication)getApplication();

        synchronized (BaseView.class) {
            if (_screenDensity == null) {
                _screenDensity = displayMetrics.density;
                String defaultDensity = application.getSettings().getValue("ScreenDensityDefault", ISettings.SettingType.CONFIGPERACCOUNT);

                if (application.getSettings() != null && defaultDensity == null) {
                    application.getSettings().setValue("ScreenDensityDefault", String.valueOf(_screenDensity), ISettings.SettingType.CONFIG);
                }
            }
        }

        if (application.getSettings() != null) {
            String userScreenDensity = application.getSettings().getValue("ScreenDensity", ISettings.SettingType.CONFIGPERACCOUNT);

            Float temp = Utilities.parseFloat(userScreenDensity);

            if (temp != null) {
            	if(temp<1.0f)
            	{
            		temp = 1.0f;
            		application.getSettings().setValue("ScreenDensity", "1.0", ISettings.SettingType.CONFIGPERACCOUNT);
            	}

                synchronized (BaseView.class) {
                    _screenDensity = temp;
                }
            }
        }

        synchronized (BaseView.class) {
            // The density is copied inside the lock so a concurrent update cannot change it
            // mid-read.
            displayMetrics.density = _screenDensity;
        }

        Configuration configuration = getResources().getConfiguration();
        getBaseContext().getResources().updateConfiguration(configuration, displayMetrics);
    }

    @Override
    public void onAudioPlaybackCompleted() {
        ThreadLock.postToBusiness(new Runnable() {
            @Override
            public void run() {
                // Audio callbacks are passed to the presenter on the business side.
                _presenter.onAudioPlaybackCompleted();
            }
        });
    }

    @Override
    public void onAudioRecordingStopped() {
        ThreadLock.postToBusiness(new Runnable() {
            @Override
            public void run() {
                _presenter.onAudioRecordingStopped();
            }
        });

    }

    @Override
    public void launchAndroidDisplaySettingsMenu() {
        ThreadLock.postToUI(new Runnable() {
            @Override public void run() {
                // Any failure to open display settings is logged and shown to the user as a
                // notification.
                try {
                    Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivityForResult(intent, BaseView.SETTINGS_REQUEST);
                } catch(Exception ex){
                    Logger.warning(getClass().getSimpleName(), ex);
                    showNotification("Sorry, unable to perform font size change.");
                }
            }
        });
    }

    @Override
    public void setMapListener(IMapAPI listener) {
        _mapListener = listener;
    }

    @Override
    public void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK is needed because the home screen runs outside this app's task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public Context getContext() {
        return this;
    }

    @Override
    public FileOutputStream createReadableOutputStream(String name) throws
            FileNotFoundException  {
        // Opens the named file in the app's private files directory; MODE_PRIVATE replaces any
        // existing content.
        return openFileOutput(name, MODE_PRIVATE);
    }

    @Override
    public void startAnimation(int presenterID, int animationID) {
        ThreadLock.postToUI(new BVRunnables.startAnimation(this, presenterID, animationID));
    }

    @Override
    public void setBackgroundColor(final int id, final int color) {
        ThreadLock.postToUI(new BVRunnables.setBackgroundColor(this, id, color));
    }

    @Override
    public void setBackgroundImage(final int id, final int imagePresenterID) {
        ThreadLock.postToUI(new BVRunnables.setBackgroundImage(this, id, imagePresenterID));
    }

    @Override
    public void forceUIUpdate() {
        // An empty runnable used as a barrier: the caller blocks until the UI side has run it.
        ThreadLock.postToUIAndWait(new HSynchronousUIRunnable() {
            @Override
            public void runThis() {
            }
        });
    }

    @Override
    public void onPermissionResult(boolean isPermissionGranted) {

        // The view is started only on a grant; a denial shows a dialog that closes the view.
        if(isPermissionGranted) {
            onPermissionGranted();
            startView();
        }
        else {
            onPermissionDenied();
        }
    }

    /**
     * A hook to fire that allows the view the ability to
     * do work when the permissions are granted
     */
    public void onPermissionGranted() {

    }

    /**
     * If the user fails to grant permissions a dialog will be presented to the client
     * giving them the option to try to grant permission to the app
     * permission so that the operation can continue.
     */
    private void onPermissionDenied() {

        // Both buttons clear the initializing flag and close the view, since startView will not
        // run; the second button first opens the app's permission settings.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.HCHBBaseAlertDialogTheme);
        builder.setTitle(LibraryResourceString.AppPermissionsNeeded.toString())
                .setMessage(LibraryResourceString.AppPermissions_OnPermissionDenied.toString())
                .setPositiveButton(LibraryResourceString.ACTION_DISMISS.toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        ThreadLock.setViewIsInitializing(false);
                        close();
                    }
                })
                .setNegativeButton(LibraryResourceString.AppPermissions.toString(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AppPermissionsUtilities.openAppPermissions(BaseView.this);
                        ThreadLock.setViewIsInitializing(false);
                        close();
                    }
                }).setIcon(getImageResourceID(303)).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]grantResults) {

        boolean isPermissionGranted = false;
        // An empty result, as when the request is interrupted, counts as denied, and one refused
        // permission denies them all; [GRANTED, DENIED] gives false.
        if(grantResults.length > 0) {
            isPermissionGranted = true;
            for(int result : grantResults) {
                if(result != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = false;
                    break;
                }
            }
        }

        onPermissionResult(isPermissionGranted);
    }



    @Override
    public ViewState getViewState() {
        return _viewState;
    }

    protected abstract boolean getAssistDisabled();

    protected void setAssistDisabled() {
        // Applies the subclass's choice to the content root.
        View content = findViewById(android.R.id.content);
        setAssistDisabled(content, getAssistDisabled());
    }

    private static void setAssistDisabled(View rootView, boolean isAssistDisabled) {
        // Nothing is done when assist stays enabled; otherwise the view method is looked up by
        // reflection, and any failure is ignored so the call does nothing on platforms that lack
        // it.
        if(isAssistDisabled == false) { return; }

        try {
            Method forceSetAssistBlocked = View.class.getMethod("setAssistBlocked", boolean.class);
            forceSetAssistBlocked.invoke(rootView, isAssistDisabled);
        } catch (Throwable t) {
            // setAssistBlocked is not available on this platform
        }
    }

    @Override
    public void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The browser is started only if some activity can handle the URL; otherwise a message box
        // reports the failure.
        if(intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showMessageBox(getString(R.string.Prompt_Browser_Launch_Failed));
        }
    }

    /**
     * Subclasses build the presenter-to-resource map for a dynamically created view type.
     */
    public abstract ControlMap createControlMapping(IViewType vType, IBasePresenter presenter);
    
    /**
     * The MVVM, external view and activity launch hooks are empty here; subclasses override them
     * to act.
     */
    @Override
    public void startMVVMView(MVVMViewType rxView) {
    }
    @Override
    public void startMVVMView(MVVMViewType rxView, int requestCode, Map<String, Object> data) {
    }
    @Override
    public void startExternalView(ExternalViewType externalViewType, Map<String, Object> intentParams) {
    }
    @Override
    public void launchActivity(MVVMViewType activityId, Map<String, Object> data, IActivityCallback callback) {
    }
    /**
     * Subclasses need to override to return a non-null image resource id based on
     * the application-specific R constants
     *
     * @param presenterResID reference id used for R constant lookup
     * @return corresponding R constant reference id for the specified presenterResID
     */
    public abstract int getImageResourceID(int presenterResID);

	/**
	 * Returns null without showing a list; subclasses override this to present a choice.
	 */
	@Override
	public List<PickerItem> selectFromMultipleList(String title,
			String subTitle, List<PickerItem> items, boolean selectAllEnabled) {
		return null;
	}
	
	/**
	 * Likewise returns null without showing anything unless a subclass overrides it.
	 */
	@Override
	public List<MutuallyExclusivePickerItem> selectFromMutuallyExclusiveMultipleList(
			String title, String subTitle, List<MutuallyExclusivePickerItem> options) {
		return null;
	}

}
