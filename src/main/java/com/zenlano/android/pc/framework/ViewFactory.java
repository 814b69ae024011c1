package com.zenlano.android.pc.framework;

import android.app.Activity;
import android.content.Intent;

import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.BVAdapterHandler;
import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ViewHashMap;
import com.zenlano.core.Logger;
import com.zenlano.core.presenter.PresenterEngine;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IMVPViewFactory;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.presenters.login.AddAccountPresenter;
import com.zenlano.pc.business.presenters.login.LoginPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the view of a presenter: registers the presenter with the PresenterEngine and starts the
 * view type's activity with the extras BaseView.onSetup reads (presenter id, layout, control maps,
 * list adapters, toolbar, title bar), all taken from this class's table of view types.
 * Row and sub-layout maps stay in ControlFactory.
 */
public class ViewFactory implements IMVPViewFactory
{
	private static final String LOG_TAG = "ViewFactory";

	private static final Map<IViewType, ViewEntry> VIEWS = new HashMap<IViewType, ViewEntry>();

	static
	{
		VIEWS.put(ViewTypes.Login, new ViewEntry(PCBaseView.class, R.layout.login)
				.control(LoginPresenter.LOGIN_PASSWORD, R.id.login_password)
				.control(LoginPresenter.LOGIN_BUTTON, R.id.login_button)
				.control(LoginPresenter.LOGIN_ACCOUNT_ID_DROPDOWN, R.id.login_account_dropdown)
				.control(LoginPresenter.LOGIN_ACCOUNT_ID_SINGLE, R.id.login_account_single)
				.control(LoginPresenter.LOGIN_ACCOUNT_ID_TEXT, R.id.login_account_text)
				.control(LoginPresenter.LOGIN_OTHER_USER, R.id.login_other_user)
				.control(LoginPresenter.LOGIN_VERSION, R.id.login_version)
				.control(LoginPresenter.LOGIN_SERVER, R.id.login_server)
				.control(LoginPresenter.LOGIN_SERVER_TEXTBOX, R.id.login_server_textbox)
				.control(LoginPresenter.ADD_NEW_ACCOUNT, R.id.login_add_account));
		VIEWS.put(ViewTypes.LoginAddAccount, new ViewEntry(PCBaseView.class, R.layout.login_add_account)
				.control(AddAccountPresenter.SERVER_EDITTEXT, R.id.addaccount_server)
				.control(AddAccountPresenter.USERNAME_EDITTEXT, R.id.addaccount_username)
				.control(AddAccountPresenter.SETUP_CODE_EDITTEXT, R.id.addaccount_setup_code)
				.control(AddAccountPresenter.PASSWORD1_EDITTEXT, R.id.addaccount_password1)
				.control(AddAccountPresenter.PASSWORD2_EDITTEXT, R.id.addaccount_password2)
				.control(AddAccountPresenter.APP_VERSION, R.id.addaccount_version)
				.control(AddAccountPresenter.CANCEL_BUTTON, R.id.addaccount_cancel)
				.control(AddAccountPresenter.VALIDATE_BUTTON, R.id.addaccount_validate)
				.control(AddAccountPresenter.SERVER_TEXT, R.id.addaccount_server_text)
				.control(AddAccountPresenter.SETUP_CODE_LABEL, R.id.addaccount_setup_code_label)
				.control(AddAccountPresenter.PASSWORD_LABEL, R.id.addaccount_password_label));
	}

	/**
	 * Must be called on the UI thread. A view type missing from the table still opens, as an
	 * empty PCBaseView, so its presenter runs; the gap is logged.
	 */
	public static void startView(final IViewType vType, final IBasePresenter presenter, final Activity context)
	{
		ViewEntry entry = VIEWS.get(vType);
		if (entry == null)
		{
			Logger.error(LOG_TAG, "No layout or control map for view type " + vType.name());
			entry = new ViewEntry(PCBaseView.class, 0);
		}

		PresenterEngine.addPresenter(presenter);
		// cleared by BaseView once the new view hands itself to the presenter
		BaseView.ThreadLock.setViewIsInitializing(true);

		context.startActivityForResult(entry.createIntent(context, presenter), BaseView.DEFAULT_INTENT_REQUEST_CODE);
	}

	@Override
	public void startMVPView(final IViewType viewType, final IBasePresenter presenter, final Activity context)
	{
		startView(viewType, presenter, context);
	}

	/**
	 * One row of the table: the activity, its layout and the presenter control key -> resource ID
	 * maps, with the optional list adapters, toolbar and title bar setting.
	 */
	private static final class ViewEntry
	{
		private final Class<? extends Activity> _activity;
		private final int _layout;
		private final ViewHashMap _controls = new ViewHashMap();
		private final ViewHashMap _controlsLand = new ViewHashMap();
		private final List<String> _listAdapters = new ArrayList<String>();
		private int[] _toolbar;
		private boolean _titleBar = true;

		ViewEntry(Class<? extends Activity> activity, int layout)
		{
			_activity = activity;
			_layout = layout;
		}

		ViewEntry control(int presenterID, int resourceID)
		{
			_controls.put(presenterID, resourceID);
			return this;
		}

		ViewEntry controlLand(int presenterID, int resourceID)
		{
			_controlsLand.put(presenterID, resourceID);
			return this;
		}

		ViewEntry listAdapter(int presenterID, Class<?> adapter)
		{
			_listAdapters.add(Integer.toString(presenterID));
			_listAdapters.add(adapter.getName());
			return this;
		}

		ViewEntry toolbar(int toolbarID, int navigationIconID)
		{
			_toolbar = new int[] { toolbarID, navigationIconID };
			return this;
		}

		ViewEntry noTitleBar()
		{
			_titleBar = false;
			return this;
		}

		Intent createIntent(Activity context, IBasePresenter presenter)
		{
			final Intent intent = new Intent(context, _activity);
			intent.putExtra(BaseView.BASE_VIEW_PRESENTER_TAG, presenter.hashCode());
			if (_layout != 0)
				intent.putExtra(BaseView.BASE_VIEW_LAYOUT_TAG, _layout);
			intent.putExtra(BaseView.BASE_VIEW_TITLEBAR_TAG, _titleBar);
			intent.putExtra(BaseView.BASE_VIEW_CONTROL_TAG, _controls.getBundle());
			if (!_controlsLand.getMap().isEmpty())
				intent.putExtra(BaseView.BASE_VIEW_CONTROL_LAND_TAG, _controlsLand.getBundle());
			if (!_listAdapters.isEmpty())
				intent.putExtra(BVAdapterHandler.BASE_VIEW_LISTADAPTER_TAG, _listAdapters.toArray(new String[0]));
			if (_toolbar != null)
				intent.putExtra(BaseView.BASE_VIEW_TOOLBAR_TAG, _toolbar);
			return intent;
		}
	}
}
