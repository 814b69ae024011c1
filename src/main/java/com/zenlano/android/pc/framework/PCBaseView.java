/*
 * Supplies the app-specific parts of the shared BaseView activity: control maps from
 * ControlFactory, image and animation IDs from PCUtilities, and the screens it launches. Picker
 * dialogs are posted to the UI thread through ThreadLock, and their result is read back from
 * ThreadLock's payload and returned to the caller. MVVM screens resolve through MVVMViewRegistry
 * and external apps through ExternalViewRegistry. Each kind of launch uses its own request code:
 * 1001 plain picker, 1002 multi-select, 1003 exclusive picker, 1009 external, and 100 as the MVVM
 * default.
 */
package com.zenlano.android.pc.framework;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenlano.android.core.android.ExternalCertificateValidationService;
import com.zenlano.android.core.android.ExternalIntentBuilder;
import com.zenlano.android.core.android.ExternalPackageHelper;
import com.zenlano.android.core.android.Intents;
import com.zenlano.android.pc.ui.MultiSelect;
import com.zenlano.android.pc.ui.MutuallyExclusivePickerActivity;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.android.view.PickerActivity;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.core.HSynchronousDialogRunnable;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.ExternalViewType;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IExternalActivityConfiguration;
import com.zenlano.interfaces.IMultiSelectTypes;
import com.zenlano.interfaces.IViewType;
import com.zenlano.interfaces.MVVMViewType;
import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.JsonWrapperFactory;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.login.LoginPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PCBaseView extends BaseView
{
	/**
	 * Request code for activities started by startExternalView.
	 */
	private static final int EXTERNAL_ACTIVITY_REQUEST = 1009;

	@Override
	public ControlMap createControlMapping(final IViewType vType, final IBasePresenter presenter)
	{		
		// The cast means any IViewType that is not a ViewTypes value throws ClassCastException
		// here.
		return ControlFactory.getControlMapping((ViewTypes)vType, presenter);		
	}

	@Override
	public void startViewWithAnimationDerived(final IViewType vType, 
	                        final IBasePresenter presenter, final int enterAnim, final int exitAnim)
	{				
		// Starting the view and overriding the transition run together in one posted runnable, so
		// the animation override follows the start on the UI thread.
		ThreadLock.postToUI(new Runnable()
		{			
			@Override
			public void run()
			{				
				ViewFactory.startView(vType, presenter, PCBaseView.this);
				PCBaseView.this.overrideAnimation(enterAnim, exitAnim);		
			}
		});		
	}

	@Override
	public int getImageResourceID(final int id)
	{
		return PCUtilities.getImageResourceID(id);
	}

    @Override
    public int getAnimationResourceID(final int id)
    {
        return PCUtilities.getAnimationResourceID(id);
    }

	@Override
	public List<MutuallyExclusivePickerItem> selectFromMutuallyExclusiveMultipleList(final String fTitle, final String fDescription,
				final List<MutuallyExclusivePickerItem> fItems)
	{
		// The picker is started from the UI thread; the list returned below must already be stored
		// in ThreadLock's payload when the wait returns, and it is taken from there.
		ThreadLock.postToUIAndWait(new HSynchronousDialogRunnable()
		{			
			@Override
			public void runThis()
			{			
				selectFromMutuallyExclusiveMultipleListActual(fTitle, fDescription, fItems);
			}
		});
		
		return (List<MutuallyExclusivePickerItem>) ThreadLock.getAndRemovePayload();	
	}

	private void selectFromMutuallyExclusiveMultipleListActual(final String title, final String description, 
			final List<MutuallyExclusivePickerItem> items)
	{
		Intent intent = new Intent(this, MutuallyExclusivePickerActivity.class);
		// Each item is sent as its toString text, in list order, so the picker works on strings
		// rather than the item objects.
		String[] listArray = new String[items.size()];
		
		int idx = 0;
		for (MutuallyExclusivePickerItem item : items)
			listArray[idx++] = item.toString();
		
		intent.putExtra("items", listArray);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
	
	    // Request code 1003 keeps this picker's result apart from the plain picker's 1001.
	    startActivityForResult(intent, 1003);	
	}
	
	@Override
	public List<PickerItem> selectFromMultipleList(final String fTitle, final String fDescription,
                                                   final List<PickerItem> fItems, final boolean includeSelectAll)
	{
		ThreadLock.postToUIAndWait(new HSynchronousDialogRunnable()
		{			
			@Override
			public void runThis()
			{			
				selectFromMultipleListActual(fTitle, fDescription, fItems, includeSelectAll);
			}
		});
		
		return (List<PickerItem>) ThreadLock.getAndRemovePayload();
	}
	
	private void selectFromMultipleListActual(final String title, final String description, final List<PickerItem> items, boolean includeSelectAll)
	{
		Intent intent = new Intent(this, PickerActivity.class);
		String[] listArray = new String[items.size()];

		int idx = 0;
		for (PickerItem item : items)
			listArray[idx++] = item.toString();
			
		intent.putExtra("items", listArray);
		intent.putExtra("title", title);
		intent.putExtra("description", description);
		intent.putExtra("include_select_all", includeSelectAll);
		
	    startActivityForResult(intent, 1001);			
	}
	
	@Override
	public void startMultiSelect(final int listViewPresenterID, final IMultiSelectTypes data) 
	{
		// An entry for listViewPresenterID must exist in _adapterMap: a String entry is sent as
		// the adapter name itself, any other object as its class name, and a missing entry throws
		// NullPointerException at getClass.
		Object adapterType = _adapterMap.get(listViewPresenterID);
		String adapterName = (adapterType instanceof String) ? (String) adapterType : adapterType.getClass().getName();
		
		Intent intent = new Intent(this, MultiSelect.class);
		intent.putExtra("LISTVIEWPRESENTERID", listViewPresenterID); 
		intent.putExtra("ADAPTER", adapterName);
		intent.putExtra("PRESENTER", _presenterID);
		intent.putExtra("TITLE", this.getTitle());
		// The data must be Serializable at runtime to go in the intent; otherwise the cast throws
		// ClassCastException.
		intent.putExtra("MULTISELECTTYPES", (Serializable)data);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		this.startActivityForResult(intent, 1002);
	}
	
	protected boolean getAssistDisabled() {
		// Assist is disabled on the login screen whatever the setting, and on any other screen
		// only when DISABLE_GOOGLE_NOW is on.
		return (_presenter instanceof LoginPresenter || Settings.DISABLE_GOOGLE_NOW.getValueAsBoolean());
	}

	@Override
	public void startMVVMView(MVVMViewType mvvmViewType, int requestCode, Map<String, Object> intentParams) {
		// An unmapped type throws Resources.NotFoundException before the intent exists, so nothing
		// is logged or started.
		final Intent intent = new Intent(this, MVVMViewRegistry.getMVVMActivity(mvvmViewType));
        Logger.info("MVVM Activity", "Start " + intent.getComponent().getClassName());

		// Extras are copied in both cases. Without a positive request code the fixed code 100 is
		// used.
		if (requestCode > 0) {
			Intents.putExtras(intent, intentParams, null);
			this.startActivityForResult(intent, requestCode);
		} else {
			Intents.putExtras(intent, intentParams, null);
            this.startActivityForResult(intent, 100);
        }

    }

	@Override
	public void launchActivity(MVVMViewType mvvmViewType, Map<String, Object> intentParams, IBaseView.IActivityCallback callback) {

		// Launching and the callback are both left to the Kotlin launcher; nothing is started here
		// directly.
		MVVMViewLauncherKt.launchMVVMActivity(this, mvvmViewType, intentParams, callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, goes to runMVVMCallback after the base class
		// has handled it.
		MVVMViewLauncherKt.runMVVMCallback(resultCode, data);
	}

	@Override
	public void startMVVMView(MVVMViewType mvvmViewType) {
		// Starts without extras or a request code, so no result comes back to this activity.
		final Intent intent = new Intent(this, MVVMViewRegistry.getMVVMActivity(mvvmViewType));

		this.startActivity(intent);
	}

	@Override
	public void startExternalView(ExternalViewType externalViewType, Map<String, Object> intentParams) {
		IExternalActivityConfiguration externalActivityConfiguration = ExternalViewRegistry.getExternalActivityConfiguration(externalViewType);
		Intent intent = ExternalIntentBuilder.buildFromConfiguration(externalActivityConfiguration, intentParams,
				new JsonWrapperFactory());

		// The target must resolve to an installed activity before anything else is checked;
		// otherwise ActivityNotFoundException is thrown.
		PackageManager packageManager = this.getContext().getPackageManager();
		if (!ExternalPackageHelper.isPackageActivityValid(BusinessApplication.getApplication(), packageManager, intent)) {
			throw new ActivityNotFoundException(ResourceString.EXTERNAL_PACKAGE_NOT_FOUND.toString());
		}

		// The installed package's signatures, read with GET_SIGNATURES, must pass the
		// configuration's certificate validator, or UnsupportedValueException is thrown and
		// nothing starts.
		if (!new ExternalCertificateValidationService()
				.hasValidCertificate(ExternalPackageHelper.tryGetInstalledPackage(packageManager, intent.getPackage(), PackageManager.GET_SIGNATURES).signatures,
						externalActivityConfiguration.getCertificateValidator())) {
			throw new UnsupportedValueException(ResourceString.EXTERNAL_CERTIFICATE_INVALID.toString());
		}

		Logger.info("External Activity", "Start " + intent.getComponent().getClassName());

		this.startActivityForResult(intent, EXTERNAL_ACTIVITY_REQUEST);
	}

	protected int getSpinnerRowResource() {
		// Layout used for spinner rows; subclasses can override it.
		return R.layout.spinner_item_wrap_text;
	}
}
