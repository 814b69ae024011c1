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
import com.zenlano.android.pc.ui.ScreenDensityView;
import com.zenlano.android.pc.ui.adapters.MenuExpandableListAdapter;
import com.zenlano.android.pc.ui.adapters.PatientExpandableListAdapter;
import com.zenlano.android.pc.ui.adapters.ViewlessExpandableListAdapter;
import com.zenlano.android.pc.ui.adapters.ViewlessHeaderListAdapter;
import com.zenlano.android.pc.ui.adapters.ViewlessListAdapter;
import com.zenlano.android.pc.ui.adapters.VisitClockListAdapter;
import com.zenlano.android.pc.ui.adapters.WorkerDashboardKeyMetricListAdapter;
import com.zenlano.android.pc.ui.adapters.WorkerDashboardVisitListAdapter;
import com.zenlano.android.pc.ui.views.CalendarDayView;
import com.zenlano.android.pc.ui.views.CalendarMonthView;
import com.zenlano.android.pc.ui.views.CameraView;
import com.zenlano.android.pc.ui.views.PhysicianSearchView;
import com.zenlano.android.pc.ui.views.SignatureView;
import com.zenlano.business.WebBasePresenter;
import com.zenlano.business.presenters.LicenseInformationPresenter;
import com.zenlano.business.presenters.MemTestPresenter;
import com.zenlano.business.presenters.PingPresenter;
import com.zenlano.business.presenters.RegistrationBasePresenter;
import com.zenlano.business.presenters.SQLRunnerPresenter;
import com.zenlano.business.presenters.TraceRoutePresenter;
import com.zenlano.interfaces.LibViewTypes;
import com.zenlano.pc.business.AboutApplicationPresenter;
import com.zenlano.pc.business.PCFalconSessionBasePresenter;
import com.zenlano.pc.business.formrunner.FormRunnerTestScreenPresenter;
import com.zenlano.pc.business.presenters.AgentSignaturePresenter;
import com.zenlano.pc.business.presenters.CameraPresenter;
import com.zenlano.pc.business.presenters.ClearSingleVisitPresenter;
import com.zenlano.pc.business.presenters.ClientMenuClientsPresenter;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.ClientSnapshotPresenter;
import com.zenlano.pc.business.presenters.CopyPresenter;
import com.zenlano.pc.business.presenters.EditVisitTimePresenter;
import com.zenlano.pc.business.presenters.FormRunnerScriptTesterPresenter;
import com.zenlano.pc.business.presenters.MaintenanceMenuPresenter;
import com.zenlano.pc.business.presenters.MileageTrackerPresenter;
import com.zenlano.pc.business.presenters.OnlineRestorePresenter;
import com.zenlano.pc.business.presenters.PCTextEntryPresenter;
import com.zenlano.pc.business.presenters.PCValetPresenter;
import com.zenlano.pc.business.presenters.PatientListActionPresenter;
import com.zenlano.pc.business.presenters.PatientListPresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.business.presenters.RenewPresenter;
import com.zenlano.pc.business.presenters.ResetPasswordPresenter;
import com.zenlano.pc.business.presenters.ScreenDensityPresenter;
import com.zenlano.pc.business.presenters.SelectiveRefreshPresenter;
import com.zenlano.pc.business.presenters.ServiceTestHarnessPresenter;
import com.zenlano.pc.business.presenters.SignatureBasePresenter;
import com.zenlano.pc.business.presenters.SignoutCheckListPresenter;
import com.zenlano.pc.business.presenters.SignoutPresenter;
import com.zenlano.pc.business.presenters.SyncPresenter;
import com.zenlano.pc.business.presenters.TotalPatientCareTimePresenter;
import com.zenlano.pc.business.presenters.UnExpectedEventPresenter;
import com.zenlano.pc.business.presenters.VisitActionsPresenter;
import com.zenlano.pc.business.presenters.VisitClockEditorLateVisitPresenter;
import com.zenlano.pc.business.presenters.VisitClockEditorPresenter;
import com.zenlano.pc.business.presenters.VisitClockListPresenter;
import com.zenlano.pc.business.presenters.VisitCommandCenterPresenter;
import com.zenlano.pc.business.presenters.VisitReschedulePresenter;
import com.zenlano.pc.business.presenters.WorkerDashboardPresenter;
import com.zenlano.pc.business.presenters.calendar.BaseCalendarPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarDayPresenter;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarMultiEditor;
import com.zenlano.pc.business.presenters.calendar.ClientCalendarPresenter;
import com.zenlano.pc.business.presenters.demographics.FacilitiesSearchPresenter;
import com.zenlano.pc.business.presenters.idg.IDGDetailsPresenter;
import com.zenlano.pc.business.presenters.idg.IDGListPresenter;
import com.zenlano.pc.business.presenters.login.ChangePasswordPresenter;
import com.zenlano.pc.business.presenters.login.ManageAccountsPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitFacilitySearch;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitMileageFacilityPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitMileageInfoPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitTimeEditPresenter;
import com.zenlano.pc.business.presenters.nonvisit.NonVisitTimePresenter;
import com.zenlano.pc.business.services.attachments.AttachmentDownloadDialogPresenter;
import com.zenlano.pc.business.services.attachments.AttachmentsPresenter;
import com.zenlano.pc.business.signout.patient_caregiver_voice_signature.PatientCaregiverVoiceSignaturePresenter;
import com.zenlano.pc.business.signout.signout_confirm_deny.SignoutConfirmDenyPresenter;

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
		// Screens of job groups A-C (account/device, sync/maintenance, schedule/patients/visits):
		// ViewFactory table entries, for the static block of com.zenlano.android.pc.framework.ViewFactory.
		VIEWS.put(ViewTypes.Registration, new ViewEntry(PCBaseView.class, R.layout.registration)
		        .control(RegistrationBasePresenter.SERVER_CODE_EDIT, R.id.registration_server_code_edit)
		        .control(RegistrationBasePresenter.USERNAME_EDIT, R.id.registration_username_edit)
		        .control(RegistrationBasePresenter.REGISTRATION_CODE_EDIT, R.id.registration_registration_code_edit)
		        .control(RegistrationBasePresenter.PASSWORD1_EDIT, R.id.registration_password1_edit)
		        .control(RegistrationBasePresenter.PASSWORD2_EDIT, R.id.registration_password2_edit)
		        .control(RegistrationBasePresenter.REGISTER_BUTTON, R.id.registration_register_button)
		        .control(RegistrationBasePresenter.CANCEL_BUTTON, R.id.registration_cancel_button));
		VIEWS.put(ViewTypes.LoginSwitchAccount, new ViewEntry(PCBaseView.class, R.layout.login_switch_account)
		        .control(ManageAccountsPresenter.LIST, R.id.login_switch_account_list)
		        .control(ManageAccountsPresenter.LIST_LAYOUT, R.layout.login_switch_account_row)
		        .control(ManageAccountsPresenter.LIST_SERVERCODE, R.id.login_switch_account_list_servercode)
		        .control(ManageAccountsPresenter.LIST_USERNAME, R.id.login_switch_account_list_username)
		        .listAdapter(ManageAccountsPresenter.LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.LoginChangePassword, new ViewEntry(PCBaseView.class, R.layout.login_change_password)
		        .control(ChangePasswordPresenter.OLD_PASSWORD_EDITTEXT, R.id.login_change_password_old_password_edittext)
		        .control(ChangePasswordPresenter.NEW_PASSWORD1_EDITTEXT, R.id.login_change_password_new_password1_edittext)
		        .control(ChangePasswordPresenter.NEW_PASSWORD2_EDITTEXT, R.id.login_change_password_new_password2_edittext)
		        .control(ChangePasswordPresenter.SAVE_BUTTON, R.id.login_change_password_save_button)
		        .control(ChangePasswordPresenter.CANCEL_BUTTON, R.id.login_change_password_cancel_button));
		VIEWS.put(ViewTypes.ResetPassword, new ViewEntry(PCBaseView.class, R.layout.reset_password)
		        .control(ResetPasswordPresenter.SERVER_CODE_EDIT, R.id.reset_password_server_code_edit)
		        .control(ResetPasswordPresenter.REGISTRATION_CODE_EDIT, R.id.reset_password_registration_code_edit)
		        .control(ResetPasswordPresenter.NEW_PASSWORD1_EDIT, R.id.reset_password_new_password1_edit)
		        .control(ResetPasswordPresenter.NEW_PASSWORD2_EDIT, R.id.reset_password_new_password2_edit)
		        .control(ResetPasswordPresenter.USERNAME_EDIT, R.id.reset_password_username_edit)
		        .control(ResetPasswordPresenter.CHANGEPW_BUTTON, R.id.reset_password_changepw_button)
		        .control(ResetPasswordPresenter.CANCEL_BUTTON, R.id.reset_password_cancel_button)
		        .control(ResetPasswordPresenter.SERVER_CODE_LABEL, R.id.reset_password_server_code_label)
		        .control(ResetPasswordPresenter.SETUP_CODE_LABEL, R.id.reset_password_setup_code_label)
		        .control(ResetPasswordPresenter.LOGIN_PASSWORD_LABEL, R.id.reset_password_login_password_label)
		        .control(ResetPasswordPresenter.SERVER_CODE_TEXT, R.id.reset_password_server_code_text));
		VIEWS.put(ViewTypes.Valet, new ViewEntry(PCBaseView.class, R.layout.valet)
		        .control(PCValetPresenter.VALET_SERVERCODE, R.id.valet_valet_servercode)
		        .control(PCValetPresenter.VALET_UPDATEBUTTON, R.id.valet_valet_updatebutton)
		        .control(PCValetPresenter.VALET_PROGRESS, R.id.valet_valet_progress)
		        .control(PCValetPresenter.VALET_TEXT, R.id.valet_valet_text)
		        .control(PCValetPresenter.VALET_FDB_INCLUDED_CHECK, R.id.valet_valet_fdb_included_check));
		VIEWS.put(ViewTypes.SyncView, new ViewEntry(PCBaseView.class, R.layout.sync_view)
		        .control(SyncPresenter.CHECK_CONNECTING, R.id.sync_view_check_connecting)
		        .control(SyncPresenter.CHECK_UPLOADING, R.id.sync_view_check_uploading)
		        .control(SyncPresenter.CHECK_DOWNLOADING, R.id.sync_view_check_downloading)
		        .control(SyncPresenter.CHECK_CLEAN_UP, R.id.sync_view_check_clean_up)
		        .control(PCFalconSessionBasePresenter.PROGRESS, R.id.sync_view_progress)
		        .control(PCFalconSessionBasePresenter.ACTION_BUTTON, R.id.sync_view_action_button)
		        .control(PCFalconSessionBasePresenter.STATUS_BOX, R.id.sync_view_status_box)
		        .control(PCFalconSessionBasePresenter.STATUS_TEXT, R.id.sync_view_status_text));
		VIEWS.put(ViewTypes.RenewView, new ViewEntry(PCBaseView.class, R.layout.renew_view)
		        .control(RenewPresenter.CHECK_CONNECTING, R.id.renew_view_check_connecting)
		        .control(RenewPresenter.CHECK_DOWNLOADING, R.id.renew_view_check_downloading)
		        .control(RenewPresenter.CHECK_INDEXING, R.id.renew_view_check_indexing)
		        .control(RenewPresenter.CHECK_CLEAN_UP, R.id.renew_view_check_clean_up)
		        .control(PCFalconSessionBasePresenter.PROGRESS, R.id.renew_view_progress)
		        .control(PCFalconSessionBasePresenter.ACTION_BUTTON, R.id.renew_view_action_button)
		        .control(PCFalconSessionBasePresenter.STATUS_BOX, R.id.renew_view_status_box)
		        .control(PCFalconSessionBasePresenter.STATUS_TEXT, R.id.renew_view_status_text));
		VIEWS.put(ViewTypes.SelectiveRefresh, new ViewEntry(PCBaseView.class, R.layout.selective_refresh)
		        .control(SelectiveRefreshPresenter.CHECK_CONNECTING, R.id.selective_refresh_check_connecting)
		        .control(SelectiveRefreshPresenter.CHECK_DOWNLOADING, R.id.selective_refresh_check_downloading)
		        .control(SelectiveRefreshPresenter.CHECK_INDEXING, R.id.selective_refresh_check_indexing)
		        .control(SelectiveRefreshPresenter.CHECK_CLEAN_UP, R.id.selective_refresh_check_clean_up)
		        .control(PCFalconSessionBasePresenter.PROGRESS, R.id.selective_refresh_progress)
		        .control(PCFalconSessionBasePresenter.ACTION_BUTTON, R.id.selective_refresh_action_button)
		        .control(PCFalconSessionBasePresenter.STATUS_BOX, R.id.selective_refresh_status_box)
		        .control(PCFalconSessionBasePresenter.STATUS_TEXT, R.id.selective_refresh_status_text));
		VIEWS.put(ViewTypes.OnlineRestore, new ViewEntry(PCBaseView.class, R.layout.online_restore)
		        .control(OnlineRestorePresenter.CHECK_CONNECTING, R.id.online_restore_check_connecting)
		        .control(OnlineRestorePresenter.CHECK_DOWNLOADING, R.id.online_restore_check_downloading)
		        .control(PCFalconSessionBasePresenter.PROGRESS, R.id.online_restore_progress)
		        .control(PCFalconSessionBasePresenter.ACTION_BUTTON, R.id.online_restore_action_button)
		        .control(PCFalconSessionBasePresenter.STATUS_BOX, R.id.online_restore_status_box)
		        .control(PCFalconSessionBasePresenter.STATUS_TEXT, R.id.online_restore_status_text));
		VIEWS.put(ViewTypes.MaintenanceDatabase, new ViewEntry(PCBaseView.class, R.layout.maintenance_database)
		        .control(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, R.id.maintenance_database_maintenance_listview)
		        .listAdapter(MaintenanceMenuPresenter.MAINTENANCE_LISTVIEW, MenuExpandableListAdapter.class));
		VIEWS.put(ViewTypes.SQLRunner, new ViewEntry(PCBaseView.class, R.layout.sql_runner)
		        .control(SQLRunnerPresenter.RUN_BUTTON, R.id.sql_runner_run_button)
		        .control(SQLRunnerPresenter.DB_SPINNER, R.id.sql_runner_db_spinner)
		        .control(SQLRunnerPresenter.SCRIPT, R.id.sql_runner_script)
		        .control(SQLRunnerPresenter.PREV_SCRIPT_BUTTON, R.id.sql_runner_prev_script_button)
		        .control(SQLRunnerPresenter.NEXT_SCRIPT_BUTTON, R.id.sql_runner_next_script_button));
		VIEWS.put(LibViewTypes.SQLQueryResults, new ViewEntry(PCWebBaseView.class, R.layout.sql_query_results)
		        .control(WebBasePresenter.SEARCHBOX_ID, R.id.sql_query_results_searchbox_id)
		        .control(WebBasePresenter.SEARCHBOXCANCEL_ID, R.id.sql_query_results_searchboxcancel_id)
		        .control(WebBasePresenter.SEARCHBOXPREV_ID, R.id.sql_query_results_searchboxprev_id)
		        .control(WebBasePresenter.SEARCHBOXNEXT_ID, R.id.sql_query_results_searchboxnext_id));
		VIEWS.put(ViewTypes.CopyDatabase, new ViewEntry(PCBaseView.class, R.layout.copy_database)
		        .control(CopyPresenter.COPY_PROGRESS, R.id.copy_database_copy_progress)
		        .control(CopyPresenter.COPY_BUTTON, R.id.copy_database_copy_button)
		        .control(CopyPresenter.COPY_SCRIPTS, R.id.copy_database_copy_scripts)
		        .control(CopyPresenter.COPY_TEXT, R.id.copy_database_copy_text));
		VIEWS.put(ViewTypes.ClearSingleVisit, new ViewEntry(PCBaseView.class, R.layout.clear_single_visit)
		        .control(ClearSingleVisitPresenter.LISTVIEW_ID, R.id.clear_single_visit_listview_id)
		        .control(ClearSingleVisitPresenter.RESTART_BUTTON, R.id.clear_single_visit_restart_button)
		        .control(ClearSingleVisitPresenter.DELETE_BUTTON, R.id.clear_single_visit_delete_button)
		        .control(ClearSingleVisitPresenter.FILTER_SECTIONBAR, R.id.clear_single_visit_filter_sectionbar)
		        .control(ClearSingleVisitPresenter.FILTER_SECTIONBAR_TEXT, R.id.clear_single_visit_filter_sectionbar_text)
		        .control(ClearSingleVisitPresenter.FILTER_SECTIONBAR_ICON, R.id.clear_single_visit_filter_sectionbar_icon)
		        .control(ClearSingleVisitPresenter.FILTER_SECTION, R.id.clear_single_visit_filter_section)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCHBY_SPINNER, R.id.clear_single_visit_filter_searchby_spinner)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCH_EDITTEXT, R.id.clear_single_visit_filter_search_edittext)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCH_VISITSTATUS_SPINNER, R.id.clear_single_visit_filter_search_visitstatus_spinner)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCH_VISITDATE_BUTTON, R.id.clear_single_visit_filter_search_visitdate_button)
		        .control(ClearSingleVisitPresenter.FILTER_SORTBY_SPINNER, R.id.clear_single_visit_filter_sortby_spinner)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCH_BUTTON, R.id.clear_single_visit_filter_search_button)
		        .control(ClearSingleVisitPresenter.FILTER_CLEARSEARCH_BUTTON, R.id.clear_single_visit_filter_clearsearch_button)
		        .control(ClearSingleVisitPresenter.FILTER_SEARCH_CONTROL_GROUP, R.id.clear_single_visit_filter_search_control_group)
		        .control(ClearSingleVisitPresenter.LIST_ROW_LAYOUT, R.layout.clear_single_visit_row)
		        .control(ClearSingleVisitPresenter.LIST_ROW_ICON, R.id.clear_single_visit_list_row_icon)
		        .control(ClearSingleVisitPresenter.LIST_ROW_NAME, R.id.clear_single_visit_list_row_name)
		        .control(ClearSingleVisitPresenter.LIST_ROW_DATE, R.id.clear_single_visit_list_row_date)
		        .control(ClearSingleVisitPresenter.LIST_ROW_SVC, R.id.clear_single_visit_list_row_svc)
		        .control(ClearSingleVisitPresenter.LIST_ROW_REASON_TEXTVIEW, R.id.clear_single_visit_list_row_reason_textview)
		        .listAdapter(ClearSingleVisitPresenter.LISTVIEW_ID, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.Ping, new ViewEntry(PCBaseView.class, R.layout.ping)
		        .control(PingPresenter.PING_URL, R.id.ping_ping_url)
		        .control(PingPresenter.PING_BUTTON, R.id.ping_ping_button)
		        .control(PingPresenter.PING_OUTPUT, R.id.ping_ping_output));
		VIEWS.put(ViewTypes.TraceRoute, new ViewEntry(PCBaseView.class, R.layout.trace_route)
		        .control(TraceRoutePresenter.TRACE_URL, R.id.trace_route_trace_url)
		        .control(TraceRoutePresenter.TRACE_BUTTON, R.id.trace_route_trace_button)
		        .control(TraceRoutePresenter.TRACE_OUTPUT, R.id.trace_route_trace_output)
		        .control(TraceRoutePresenter.TRACE_CANCEL, R.id.trace_route_trace_cancel));
		VIEWS.put(ViewTypes.SyncTestView, new ViewEntry(PCBaseView.class, R.layout.sync_test_view)
		        .control(PCFalconSessionBasePresenter.PROGRESS, R.id.sync_test_view_progress)
		        .control(PCFalconSessionBasePresenter.ACTION_BUTTON, R.id.sync_test_view_action_button)
		        .control(PCFalconSessionBasePresenter.STATUS_BOX, R.id.sync_test_view_status_box)
		        .control(PCFalconSessionBasePresenter.STATUS_TEXT, R.id.sync_test_view_status_text));
		VIEWS.put(ViewTypes.ServiceTestHarness, new ViewEntry(PCBaseView.class, R.layout.service_test_harness)
		        .control(ServiceTestHarnessPresenter.URL, R.id.service_test_harness_url)
		        .control(ServiceTestHarnessPresenter.REQUEST_DATA, R.id.service_test_harness_request_data)
		        .control(ServiceTestHarnessPresenter.RESPONSE_TIMING, R.id.service_test_harness_response_timing)
		        .control(ServiceTestHarnessPresenter.RESPONSE_DATA, R.id.service_test_harness_response_data)
		        .control(ServiceTestHarnessPresenter.SEND_BUTTON, R.id.service_test_harness_send_button));
		VIEWS.put(ViewTypes.PCTextEntry, new ViewEntry(PCBaseView.class, R.layout.pc_text_entry)
		        .control(PCTextEntryPresenter.TITLE, R.id.pc_text_entry_title)
		        .control(PCTextEntryPresenter.EDITTEXT, R.id.pc_text_entry_edittext)
		        .control(PCTextEntryPresenter.SAVEBUTTON, R.id.pc_text_entry_savebutton)
		        .control(PCTextEntryPresenter.CANCELBUTTON, R.id.pc_text_entry_cancelbutton)
		        .control(PCTextEntryPresenter.INSTRUCTIONTEXT, R.id.pc_text_entry_instructiontext));
		VIEWS.put(LibViewTypes.MemTest, new ViewEntry(PCBaseView.class, R.layout.mem_test)
		        .control(MemTestPresenter.MEMORY_SIZE_EDIT, R.id.mem_test_memory_size_edit)
		        .control(MemTestPresenter.MEMORY_SIZE_MAX_CHECKBOX, R.id.mem_test_memory_size_max_checkbox)
		        .control(MemTestPresenter.NUM_PASSES_EDIT, R.id.mem_test_num_passes_edit)
		        .control(MemTestPresenter.TASK_NAME, R.id.mem_test_task_name)
		        .control(MemTestPresenter.PROGRESS_BAR, R.id.mem_test_progress_bar)
		        .control(MemTestPresenter.START_BUTTON, R.id.mem_test_start_button));
		VIEWS.put(ViewTypes.FormRunnerScriptTester, new ViewEntry(PCBaseView.class, R.layout.form_runner_script_tester)
		        .control(FormRunnerScriptTesterPresenter.QUESTION_ANSWER, R.id.form_runner_script_tester_question_answer)
		        .control(FormRunnerScriptTesterPresenter.FORM_SCORE, R.id.form_runner_script_tester_form_score)
		        .control(FormRunnerScriptTesterPresenter.QUESTION_SCORE, R.id.form_runner_script_tester_question_score)
		        .control(FormRunnerScriptTesterPresenter.SCRIPT, R.id.form_runner_script_tester_script)
		        .control(FormRunnerScriptTesterPresenter.OUTPUT, R.id.form_runner_script_tester_output)
		        .control(FormRunnerScriptTesterPresenter.PREV_SCRIPT_BUTTON, R.id.form_runner_script_tester_prev_script_button)
		        .control(FormRunnerScriptTesterPresenter.NEXT_SCRIPT_BUTTON, R.id.form_runner_script_tester_next_script_button));
		VIEWS.put(ViewTypes.FormRunnerTestScreen, new ViewEntry(PCBaseView.class, R.layout.form_runner_test_screen)
		        .control(FormRunnerTestScreenPresenter.FORM_TYPE_SPINNER, R.id.form_runner_test_screen_form_type_spinner)
		        .control(FormRunnerTestScreenPresenter.FORMS_TO_LOAD_LIST, R.id.form_runner_test_screen_forms_to_load_list)
		        .control(FormRunnerTestScreenPresenter.START_BUTTON, R.id.form_runner_test_screen_start_button));
		VIEWS.put(ViewTypes.Attachments, new ViewEntry(PCBaseView.class, R.layout.attachments)
		        .control(AttachmentsPresenter.ATTCHMENTS_TYPE_SPINNER, R.id.attachments_attchments_type_spinner)
		        .control(AttachmentsPresenter.BODY_PARTS_SPINNER, R.id.attachments_body_parts_spinner)
		        .control(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, R.id.attachments_attachments_list_view)
		        .control(AttachmentsPresenter.ATTACHMENTS_LIST_EMPTY, R.id.attachments_attachments_list_empty)
		        .control(AttachmentsPresenter.BODY_PARTS_LABEL, R.id.attachments_body_parts_label)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_VIEW, R.layout.attachments_row_attachment)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_TYPE, R.id.attachments_attachment_item_type)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_DATE_LABEL, R.id.attachments_attachment_item_date_label)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_DATE, R.id.attachments_attachment_item_date)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_BODY_PART_LABEL, R.id.attachments_attachment_item_body_part_label)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_BODY_PART, R.id.attachments_attachment_item_body_part)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_COMMENTS, R.id.attachments_attachment_item_comments)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_WOUND_LOCATION_TYPE_LABEL, R.id.attachments_attachment_item_wound_location_type_label)
		        .control(AttachmentsPresenter.ATTACHMENT_ITEM_WOUND_LOCATION_TYPE, R.id.attachments_attachment_item_wound_location_type)
		        .listAdapter(AttachmentsPresenter.ATTACHMENTS_LIST_VIEW, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.AttachmentDownloadDialog, new ViewEntry(PCBaseViewDialog.class, R.layout.attachment_download_dialog)
		        .control(AttachmentDownloadDialogPresenter.BTN_CANCEL, R.id.attachment_download_dialog_btn_cancel));
		VIEWS.put(ViewTypes.HtmlImageView, new ViewEntry(PCWebBaseView.class, R.layout.html_image_view)
		        .control(WebBasePresenter.SEARCHBOX_ID, R.id.html_image_view_searchbox_id)
		        .control(WebBasePresenter.SEARCHBOXCANCEL_ID, R.id.html_image_view_searchboxcancel_id)
		        .control(WebBasePresenter.SEARCHBOXPREV_ID, R.id.html_image_view_searchboxprev_id)
		        .control(WebBasePresenter.SEARCHBOXNEXT_ID, R.id.html_image_view_searchboxnext_id));
		VIEWS.put(ViewTypes.PatientList, new ViewEntry(PCBaseView.class, R.layout.patient_list)
		        .control(PatientListPresenter.LISTVIEW_ID, R.id.patient_list_listview_id)
		        .listAdapter(PatientListPresenter.LISTVIEW_ID, PatientExpandableListAdapter.class));
		VIEWS.put(ViewTypes.Dashboard, new ViewEntry(PCBaseView.class, R.layout.dashboard)
		        .control(WorkerDashboardPresenter.TAB_HOST_ID, R.id.dashboard_tab_host_id)
		        .control(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW, R.id.dashboard_keymetric_listview)
		        .control(WorkerDashboardPresenter.VISITS_LISTVIEW, R.id.dashboard_visits_listview)
		        .control(WorkerDashboardPresenter.COLUMN1_HEADER_TEXTVIEW, R.id.dashboard_column1_header_textview)
		        .control(WorkerDashboardPresenter.COLUMN2_HEADER_TEXTVIEW, R.id.dashboard_column2_header_textview)
		        .control(WorkerDashboardPresenter.COLUMN3_HEADER_TEXTVIEW, R.id.dashboard_column3_header_textview)
		        .control(WorkerDashboardPresenter.METRICNAME_HEADER_TEXTVIEW, R.id.dashboard_metricname_header_textview)
		        .control(WorkerDashboardPresenter.VISITSTATUS_SECTION, R.id.dashboard_visitstatus_section)
		        .control(WorkerDashboardPresenter.STATUS1_SECTION, R.id.dashboard_status1_section)
		        .control(WorkerDashboardPresenter.STATUS2_SECTION, R.id.dashboard_status2_section)
		        .control(WorkerDashboardPresenter.STATUS3_SECTION, R.id.dashboard_status3_section)
		        .control(WorkerDashboardPresenter.STATUS4_SECTION, R.id.dashboard_status4_section)
		        .control(WorkerDashboardPresenter.STATUS5_SECTION, R.id.dashboard_status5_section)
		        .control(WorkerDashboardPresenter.STATUS6_SECTION, R.id.dashboard_status6_section)
		        .control(WorkerDashboardPresenter.STATUS7_SECTION, R.id.dashboard_status7_section)
		        .control(WorkerDashboardPresenter.STATUS8_SECTION, R.id.dashboard_status8_section)
		        .control(WorkerDashboardPresenter.STATUS9_SECTION, R.id.dashboard_status9_section)
		        .control(WorkerDashboardPresenter.STATUS10_SECTION, R.id.dashboard_status10_section)
		        .control(WorkerDashboardPresenter.STATUS11_SECTION, R.id.dashboard_status11_section)
		        .control(WorkerDashboardPresenter.SEPARATOR_VIEW, R.id.dashboard_separator_view)
		        .control(WorkerDashboardPresenter.GPSREADING_TEXTVIEW, R.id.dashboard_gpsreading_textview)
		        .control(WorkerDashboardPresenter.GPSREADING_BUTTON, R.id.dashboard_gpsreading_button)
		        .control(WorkerDashboardPresenter.GPSREADING_SECTION, R.id.dashboard_gpsreading_section)
		        .listAdapter(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW, WorkerDashboardKeyMetricListAdapter.class)
		        .listAdapter(WorkerDashboardPresenter.VISITS_LISTVIEW, WorkerDashboardVisitListAdapter.class));
		VIEWS.put(ViewTypes.Dashboard, new ViewEntry(PCBaseView.class, R.layout.dashboard)
		        .control(WorkerDashboardPresenter.TAB_HOST_ID, R.id.dashboard_tab_host_id)
		        .control(WorkerDashboardPresenter.PROD_VISITDETAILS_SECTION, R.id.dashboard_prod_visitdetails_section)
		        .control(WorkerDashboardPresenter.PROD_VISITDETAILS_HEADERS, R.id.dashboard_prod_visitdetails_headers)
		        .control(WorkerDashboardPresenter.METRICNAME_HEADER_TEXTVIEW, R.id.dashboard_metricname_header_textview)
		        .control(WorkerDashboardPresenter.COLUMN1_HEADER_TEXTVIEW, R.id.dashboard_column1_header_textview)
		        .control(WorkerDashboardPresenter.COLUMN2_HEADER_TEXTVIEW, R.id.dashboard_column2_header_textview)
		        .control(WorkerDashboardPresenter.COLUMN3_HEADER_TEXTVIEW, R.id.dashboard_column3_header_textview)
		        .control(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW, R.id.dashboard_keymetric_listview)
		        .control(WorkerDashboardPresenter.VISITS_LISTVIEW, R.id.dashboard_visits_listview)
		        .control(WorkerDashboardPresenter.VISITSTATUS_SECTION, R.id.dashboard_visitstatus_section)
		        .control(WorkerDashboardPresenter.STATUS1_SECTION, R.id.dashboard_status1_section)
		        .control(WorkerDashboardPresenter.STATUS1_IMAGEVIEW, R.id.dashboard_status1_imageview)
		        .control(WorkerDashboardPresenter.STATUS1_TEXTVIEW, R.id.dashboard_status1_textview)
		        .control(WorkerDashboardPresenter.STATUS2_SECTION, R.id.dashboard_status2_section)
		        .control(WorkerDashboardPresenter.STATUS2_IMAGEVIEW, R.id.dashboard_status2_imageview)
		        .control(WorkerDashboardPresenter.STATUS2_TEXTVIEW, R.id.dashboard_status2_textview)
		        .control(WorkerDashboardPresenter.STATUS3_SECTION, R.id.dashboard_status3_section)
		        .control(WorkerDashboardPresenter.STATUS3_IMAGEVIEW, R.id.dashboard_status3_imageview)
		        .control(WorkerDashboardPresenter.STATUS3_TEXTVIEW, R.id.dashboard_status3_textview)
		        .control(WorkerDashboardPresenter.STATUS4_SECTION, R.id.dashboard_status4_section)
		        .control(WorkerDashboardPresenter.STATUS4_IMAGEVIEW, R.id.dashboard_status4_imageview)
		        .control(WorkerDashboardPresenter.STATUS4_TEXTVIEW, R.id.dashboard_status4_textview)
		        .control(WorkerDashboardPresenter.STATUS5_SECTION, R.id.dashboard_status5_section)
		        .control(WorkerDashboardPresenter.STATUS5_IMAGEVIEW, R.id.dashboard_status5_imageview)
		        .control(WorkerDashboardPresenter.STATUS5_TEXTVIEW, R.id.dashboard_status5_textview)
		        .control(WorkerDashboardPresenter.STATUS6_SECTION, R.id.dashboard_status6_section)
		        .control(WorkerDashboardPresenter.STATUS6_IMAGEVIEW, R.id.dashboard_status6_imageview)
		        .control(WorkerDashboardPresenter.STATUS6_TEXTVIEW, R.id.dashboard_status6_textview)
		        .control(WorkerDashboardPresenter.STATUS7_SECTION, R.id.dashboard_status7_section)
		        .control(WorkerDashboardPresenter.STATUS7_IMAGEVIEW, R.id.dashboard_status7_imageview)
		        .control(WorkerDashboardPresenter.STATUS7_TEXTVIEW, R.id.dashboard_status7_textview)
		        .control(WorkerDashboardPresenter.STATUS8_SECTION, R.id.dashboard_status8_section)
		        .control(WorkerDashboardPresenter.STATUS8_IMAGEVIEW, R.id.dashboard_status8_imageview)
		        .control(WorkerDashboardPresenter.STATUS8_TEXTVIEW, R.id.dashboard_status8_textview)
		        .control(WorkerDashboardPresenter.STATUS9_SECTION, R.id.dashboard_status9_section)
		        .control(WorkerDashboardPresenter.STATUS9_IMAGEVIEW, R.id.dashboard_status9_imageview)
		        .control(WorkerDashboardPresenter.STATUS9_TEXTVIEW, R.id.dashboard_status9_textview)
		        .control(WorkerDashboardPresenter.STATUS10_SECTION, R.id.dashboard_status10_section)
		        .control(WorkerDashboardPresenter.STATUS10_IMAGEVIEW, R.id.dashboard_status10_imageview)
		        .control(WorkerDashboardPresenter.STATUS10_TEXTVIEW, R.id.dashboard_status10_textview)
		        .control(WorkerDashboardPresenter.STATUS11_SECTION, R.id.dashboard_status11_section)
		        .control(WorkerDashboardPresenter.STATUS11_IMAGEVIEW, R.id.dashboard_status11_imageview)
		        .control(WorkerDashboardPresenter.STATUS11_TEXTVIEW, R.id.dashboard_status11_textview)
		        .control(WorkerDashboardPresenter.SEPARATOR_VIEW, R.id.dashboard_separator_view)
		        .control(WorkerDashboardPresenter.GPSREADING_TEXTVIEW, R.id.dashboard_gpsreading_textview)
		        .control(WorkerDashboardPresenter.GPSREADING_BUTTON, R.id.dashboard_gpsreading_button)
		        .control(WorkerDashboardPresenter.GPSREADING_SECTION, R.id.dashboard_gpsreading_section)
		        .listAdapter(WorkerDashboardPresenter.KEYMETRIC_LISTVIEW, WorkerDashboardKeyMetricListAdapter.class)
		        .listAdapter(WorkerDashboardPresenter.VISITS_LISTVIEW, WorkerDashboardVisitListAdapter.class));
		final ViewEntry patientListAction = new ViewEntry(PCBaseView.class, R.layout.patient_list_action_visit)
		        .control(PatientListActionPresenter.BUTTON_DOCUMENT, R.id.patient_list_action_visit_button_document)
		        .control(PatientListActionPresenter.BUTTON_MISS, R.id.patient_list_action_visit_button_miss)
		        .control(PatientListActionPresenter.BUTTON_SET_PLANNED_VISIT_TIMES, R.id.patient_list_action_visit_button_set_planned_visit_times)
		        .control(PatientListActionPresenter.BUTTON_RESUME, R.id.patient_list_action_visit_button_resume)
		        .control(PatientListActionPresenter.BUTTON_START, R.id.patient_list_action_visit_button_start)
		        .control(PatientListActionPresenter.BUTTON_RESCHEDULE, R.id.patient_list_action_visit_button_reschedule)
		        .control(PatientListActionPresenter.BUTTON_RESCHEDULE_ACCEPTED_VISIT, R.id.patient_list_action_visit_button_reschedule_accepted_visit)
		        .control(PatientListActionPresenter.BUTTON_REASSIGN, R.id.patient_list_action_visit_button_reassign)
		        .control(PatientListActionPresenter.BUTTON_ACCEPT, R.id.patient_list_action_visit_button_accept)
		        .control(PatientListActionPresenter.BUTTON_DECLINE, R.id.patient_list_action_visit_button_decline)
		        .control(PatientListActionPresenter.BUTTON_RESUMECOMPLETED, R.id.patient_list_action_visit_button_resumecompleted)
		        .control(PatientListActionPresenter.LABEL_SVC, R.id.patient_list_action_visit_label_svc)
		        .control(PatientListActionPresenter.LABEL_VISITDATE, R.id.patient_list_action_visit_label_visitdate)
		        .control(PatientListActionPresenter.LABEL_VISITNUMBER, R.id.patient_list_action_visit_label_visitnumber)
		        .control(PatientListActionPresenter.ICON_VISITSTATUS, R.id.patient_list_action_visit_icon_visitstatus)
		        .control(PatientListActionPresenter.LABEL_PATIENTNAME, R.id.patient_list_action_visit_label_patientname)
		        .control(PatientListActionPresenter.LABEL_PHONE, R.id.patient_list_action_visit_label_phone)
		        .control(PatientListActionPresenter.LABEL_STARTTIME, R.id.patient_list_action_visit_label_starttime)
		        .control(PatientListActionPresenter.VISITALERTS_CONTAINER, R.id.patient_list_action_visit_visitalerts_container)
		        .control(PatientListActionPresenter.VISITALERTS_SECTIONBAR, R.id.patient_list_action_visit_visitalerts_sectionbar)
		        .control(PatientListActionPresenter.VISITALERTS_SECTIONBAR_TEXT, R.id.patient_list_action_visit_visitalerts_sectionbar_text)
		        .control(PatientListActionPresenter.VISITALERTS_SECTIONBAR_ICON, R.id.patient_list_action_visit_visitalerts_sectionbar_icon)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTONS_CONTAINER, R.id.patient_list_action_visit_visitalerts_buttons_container)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_PCVISITALERTS, R.id.patient_list_action_visit_visitalerts_button_pcvisitalerts)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_PHYSICIANPROTOCOLS, R.id.patient_list_action_visit_visitalerts_button_physicianprotocols)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_FACILITYPROTOCOLS, R.id.patient_list_action_visit_visitalerts_button_facilityprotocols)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_LOCATIONREADING, R.id.patient_list_action_visit_visitalerts_button_locationreading)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_CLIENTSNAPSHOT, R.id.patient_list_action_visit_visitalerts_button_clientsnapshot)
		        .control(PatientListActionPresenter.LABEL_THERAPY_VISITNUMBER, R.id.patient_list_action_visit_label_therapy_visitnumber)
		        .control(PatientListActionPresenter.LABEL_BRANCH, R.id.patient_list_action_visit_label_branch)
		        .control(PatientListActionPresenter.VISITALERTS_BUTTON_PATIENTPROGRAM, R.id.patient_list_action_visit_visitalerts_button_patientprogram)
		        .control(PatientListActionPresenter.ICON_HAZARDOUS_DRUGS, R.id.patient_list_action_visit_icon_hazardous_drugs);
		VIEWS.put(ViewTypes.PatientListActionVisitPending, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitPendingFuture, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitAccepted, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitAcceptedFuture, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitInProgress, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitLate, patientListAction);
		VIEWS.put(ViewTypes.PatientListActionVisitCompleted, patientListAction);
		VIEWS.put(ViewTypes.VisitReschedule, new ViewEntry(PCBaseView.class, R.layout.visit_reschedule)
		        .control(VisitReschedulePresenter.LABEL_SVC, R.id.visit_reschedule_label_svc)
		        .control(VisitReschedulePresenter.LABEL_VISITDATE, R.id.visit_reschedule_label_visitdate)
		        .control(VisitReschedulePresenter.LABEL_VISITNUMBER, R.id.visit_reschedule_label_visitnumber)
		        .control(VisitReschedulePresenter.ICON_VISITSTATUS, R.id.visit_reschedule_icon_visitstatus)
		        .control(VisitReschedulePresenter.LABEL_PATIENTNAME, R.id.visit_reschedule_label_patientname)
		        .control(VisitReschedulePresenter.LABEL_PHONE, R.id.visit_reschedule_label_phone)
		        .control(VisitReschedulePresenter.LABEL_STARTTIME, R.id.visit_reschedule_label_starttime)
		        .control(VisitReschedulePresenter.SPINNER_DATES, R.id.visit_reschedule_spinner_dates)
		        .control(VisitReschedulePresenter.SPINNER_REASONS, R.id.visit_reschedule_spinner_reasons)
		        .control(VisitReschedulePresenter.BUTTON_VIEWCALENDAR, R.id.visit_reschedule_button_viewcalendar)
		        .control(VisitReschedulePresenter.BUTTON_SAVE, R.id.visit_reschedule_button_save)
		        .control(VisitReschedulePresenter.BUTTON_DISCARD, R.id.visit_reschedule_button_discard)
		        .control(VisitReschedulePresenter.BUTTON_DATE, R.id.visit_reschedule_button_date)
		        .control(VisitReschedulePresenter.ICON_HAZARDOUS_DRUGS, R.id.visit_reschedule_icon_hazardous_drugs));
		VIEWS.put(ViewTypes.EditVisitTime, new ViewEntry(PCBaseView.class, R.layout.edit_visit_time)
		        .control(EditVisitTimePresenter.BUTTON_SELECT_STARTDATETIME, R.id.edit_visit_time_button_select_startdatetime)
		        .control(EditVisitTimePresenter.BUTTON_SELECT_ENDDATETIME, R.id.edit_visit_time_button_select_enddatetime)
		        .control(EditVisitTimePresenter.BUTTON_SAVE, R.id.edit_visit_time_button_save)
		        .control(EditVisitTimePresenter.BUTTON_DISCARD, R.id.edit_visit_time_button_discard)
		        .control(EditVisitTimePresenter.LABEL_SVC, R.id.edit_visit_time_label_svc)
		        .control(EditVisitTimePresenter.LABEL_VISITDATE, R.id.edit_visit_time_label_visitdate)
		        .control(EditVisitTimePresenter.LABEL_VISITNUMBER, R.id.edit_visit_time_label_visitnumber)
		        .control(EditVisitTimePresenter.ICON_VISITSTATUS, R.id.edit_visit_time_icon_visitstatus)
		        .control(EditVisitTimePresenter.LABEL_PATIENTNAME, R.id.edit_visit_time_label_patientname)
		        .control(EditVisitTimePresenter.LABEL_PHONE, R.id.edit_visit_time_label_phone)
		        .control(EditVisitTimePresenter.LABEL_STARTTIME, R.id.edit_visit_time_label_starttime)
		        .control(EditVisitTimePresenter.LABEL_BRANCH, R.id.edit_visit_time_label_branch)
		        .control(EditVisitTimePresenter.ICON_HAZARDOUS_DRUGS, R.id.edit_visit_time_icon_hazardous_drugs));
		VIEWS.put(ViewTypes.UnExpectedEvent, new ViewEntry(PCBaseView.class, R.layout.un_expected_event)
		        .control(UnExpectedEventPresenter.UE_EVENT, R.id.un_expected_event_ue_event)
		        .control(UnExpectedEventPresenter.UE_ALLERGIES_INFO, R.id.un_expected_event_ue_allergies_info)
		        .control(UnExpectedEventPresenter.UE_ADVDIRECTIVE_INFO, R.id.un_expected_event_ue_advdirective_info)
		        .control(UnExpectedEventPresenter.UE_OCS_ACH_INFO, R.id.un_expected_event_ue_ocs_ach_info)
		        .control(UnExpectedEventPresenter.UE_OCS_EC_INFO, R.id.un_expected_event_ue_ocs_ec_info)
		        .control(UnExpectedEventPresenter.UE_OCS_LAYOUT, R.id.un_expected_event_ue_ocs_layout)
		        .control(UnExpectedEventPresenter.UE_EVENT_LAYOUT, R.id.un_expected_event_ue_event_layout)
		        .control(UnExpectedEventPresenter.UE_CONTINUE, R.id.un_expected_event_ue_continue)
		        .control(UnExpectedEventPresenter.UE_CANCEL, R.id.un_expected_event_ue_cancel));
		VIEWS.put(ViewTypes.VisitCommandCenter, new ViewEntry(PCBaseView.class, R.layout.visit_command_center)
		        .control(VisitCommandCenterPresenter.DONE_IMAGE, R.id.visit_command_center_done_image)
		        .control(VisitCommandCenterPresenter.VISIT_ITEMS, R.id.visit_command_center_visit_items)
		        .control(VisitCommandCenterPresenter.NOTES, R.id.visit_command_center_notes)
		        .control(VisitCommandCenterPresenter.FORMS, R.id.visit_command_center_forms)
		        .control(VisitCommandCenterPresenter.CLIENT_MENU, R.id.visit_command_center_client_menu)
		        .control(VisitCommandCenterPresenter.REFERENCE, R.id.visit_command_center_reference)
		        .control(VisitCommandCenterPresenter.SIGNOUT, R.id.visit_command_center_signout));
		VIEWS.put(ViewTypes.VisitActions, new ViewEntry(PCBaseView.class, R.layout.visit_actions)
		        .control(VisitActionsPresenter.HEADING, R.id.visit_actions_heading)
		        .control(VisitActionsPresenter.LIST, R.id.visit_actions_list)
		        .control(VisitActionsPresenter.EMPTY_LIST_MSG, R.id.visit_actions_empty_list_msg)
		        .control(VisitActionsPresenter.PHARMACY_BANNER, R.id.visit_actions_pharmacy_banner)
		        .control(VisitActionsPresenter.LIST_ROW, R.layout.visit_actions_row)
		        .control(VisitActionsPresenter.LIST_ROW_ICON, R.id.visit_actions_list_row_icon)
		        .control(VisitActionsPresenter.LIST_ROW_TEXT, R.id.visit_actions_list_row_text)
		        .listAdapter(VisitActionsPresenter.LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.Signout, new ViewEntry(PCBaseView.class, R.layout.signout)
		        .control(SignoutPresenter.TOTALTIME_TEXTVIEW, R.id.signout_totaltime_textview)
		        .control(SignoutPresenter.VISITDISPOSITION_SPINNER, R.id.signout_visitdisposition_spinner)
		        .control(SignoutPresenter.SETSOCDATE_RADIOGROUP, R.id.signout_setsocdate_radiogroup)
		        .control(SignoutPresenter.SETSOCDATE_RADIO_YES, R.id.signout_setsocdate_radio_yes)
		        .control(SignoutPresenter.SETSOCDATE_RADIO_NO, R.id.signout_setsocdate_radio_no)
		        .control(SignoutPresenter.REASONS_SPINNER, R.id.signout_reasons_spinner)
		        .control(SignoutPresenter.CONTAINER_SETSOCDATE, R.id.signout_container_setsocdate)
		        .control(SignoutPresenter.BUTTON_SAVE, R.id.signout_button_save)
		        .control(SignoutPresenter.BUTTON_DISCARD, R.id.signout_button_discard));
		VIEWS.put(ViewTypes.SignoutCheckList, new ViewEntry(PCBaseView.class, R.layout.signout_check_list)
		        .control(SignoutCheckListPresenter.LIST, R.id.signout_check_list_list)
		        .control(SignoutCheckListPresenter.LIST_ROW, R.layout.signout_check_list_row)
		        .control(SignoutCheckListPresenter.LIST_ROW_ICON, R.id.signout_check_list_list_row_icon)
		        .control(SignoutCheckListPresenter.LIST_ROW_TEXT, R.id.signout_check_list_list_row_text)
		        .listAdapter(SignoutCheckListPresenter.LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.SIGNOUT_CONFIRM_DENY, new ViewEntry(PCBaseView.class, R.layout.signout_confirm_deny)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DESCRIPTION, R.id.signout_confirm_deny_signout_confirm_deny_service_info_description)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY, R.id.signout_confirm_deny_signout_confirm_deny_service_info_deny)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM, R.id.signout_confirm_deny_signout_confirm_deny_service_info_confirm)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_VISIT_TIME, R.id.signout_confirm_deny_signout_confirm_deny_visit_time)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY, R.id.signout_confirm_deny_signout_confirm_deny_visit_time_deny)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM, R.id.signout_confirm_deny_signout_confirm_deny_visit_time_confirm)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_GO_BACK, R.id.signout_confirm_deny_signout_confirm_deny_go_back)
		        .control(SignoutConfirmDenyPresenter.SIGNOUT_CONFIRM_DENY_CONTINUE, R.id.signout_confirm_deny_signout_confirm_deny_continue));
		VIEWS.put(ViewTypes.SignatureClient, new ViewEntry(SignatureView.class, R.layout.signature_client)
		        .control(SignatureBasePresenter.BUTTON_CLEAR, R.id.signature_client_button_clear)
		        .control(SignatureBasePresenter.BUTTON_SAVE, R.id.signature_client_button_save)
		        .control(SignatureBasePresenter.SIGNATURE_ATTESTATION, R.id.signature_client_signature_attestation));
		VIEWS.put(ViewTypes.SignatureAgent, new ViewEntry(SignatureView.class, R.layout.signature_agent)
		        .control(SignatureBasePresenter.BUTTON_CLEAR, R.id.signature_agent_button_clear)
		        .control(SignatureBasePresenter.BUTTON_SAVE, R.id.signature_agent_button_save)
		        .control(SignatureBasePresenter.SIGNATURE_ATTESTATION, R.id.signature_agent_signature_attestation)
		        .control(AgentSignaturePresenter.BILLABLENOTBILLABLE_RADIOGROUP, R.id.signature_agent_billablenotbillable_radiogroup)
		        .control(AgentSignaturePresenter.BILLABLE_RADIO_BUTTON, R.id.signature_agent_billable_radio_button)
		        .control(AgentSignaturePresenter.NOTBILLABLE_RADIO_BUTTON, R.id.signature_agent_notbillable_radio_button));
		VIEWS.put(ViewTypes.PATIENT_CAREGIVER_VOICE_SIGNATURE, new ViewEntry(PCBaseView.class, R.layout.patient_caregiver_voice_signature)
		        .control(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_PLAY, R.id.patient_caregiver_voice_signature_patient_caregiver_voice_signature_play)
		        .control(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_RECORD, R.id.patient_caregiver_voice_signature_patient_caregiver_voice_signature_record)
		        .control(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_CANCEL, R.id.patient_caregiver_voice_signature_patient_caregiver_voice_signature_cancel)
		        .control(PatientCaregiverVoiceSignaturePresenter.PATIENT_CAREGIVER_VOICE_SIGNATURE_SAVE, R.id.patient_caregiver_voice_signature_patient_caregiver_voice_signature_save));
		VIEWS.put(ViewTypes.VisitClockList, new ViewEntry(PCBaseView.class, R.layout.visit_clock_list)
		        .control(VisitClockListPresenter.LISTVIEW, R.id.visit_clock_list_listview)
		        .control(VisitClockListPresenter.VISITINFO_TEXTVIEW, R.id.visit_clock_list_visitinfo_textview)
		        .control(VisitClockListPresenter.BUTTON_SAVE, R.id.visit_clock_list_button_save)
		        .control(VisitClockListPresenter.BUTTON_DISCARD, R.id.visit_clock_list_button_discard)
		        .control(VisitClockListPresenter.LISTVIEW_ROW_LAYOUT_NORMAL, R.layout.visit_clock_list_row_normal)
		        .control(VisitClockListPresenter.IMAGEVIEW, R.id.visit_clock_list_imageview)
		        .control(VisitClockListPresenter.EVENT_TEXTVIEW, R.id.visit_clock_list_event_textview)
		        .control(VisitClockListPresenter.DATE_TEXTVIEW, R.id.visit_clock_list_date_textview)
		        .control(VisitClockListPresenter.TIME_TEXTVIEW, R.id.visit_clock_list_time_textview)
		        .control(VisitClockListPresenter.LISTVIEW_ROW_LAYOUT_DELETED, R.layout.visit_clock_list_row_deleted)
		        .listAdapter(VisitClockListPresenter.LISTVIEW, VisitClockListAdapter.class));
		VIEWS.put(ViewTypes.VisitClockEditor, new ViewEntry(PCBaseView.class, R.layout.visit_clock_editor)
		        .control(VisitClockEditorPresenter.EVENT_SPINNER, R.id.visit_clock_editor_event_spinner)
		        .control(VisitClockEditorPresenter.DATETIME_LABEL, R.id.visit_clock_editor_datetime_label)
		        .control(VisitClockEditorPresenter.TIME_BUTTON, R.id.visit_clock_editor_time_button)
		        .control(VisitClockEditorPresenter.DATETIME_BUTTON, R.id.visit_clock_editor_datetime_button)
		        .control(VisitClockEditorPresenter.SAVE_BUTTON, R.id.visit_clock_editor_save_button)
		        .control(VisitClockEditorPresenter.DISCARD_BUTTON, R.id.visit_clock_editor_discard_button));
		VIEWS.put(ViewTypes.VisitClockEditorLateVisit, new ViewEntry(PCBaseView.class, R.layout.visit_clock_editor_late_visit)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_SAVE, R.id.visit_clock_editor_late_visit_button_save)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_CANCEL, R.id.visit_clock_editor_late_visit_button_cancel)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_BEGIN_DRIVE, R.id.visit_clock_editor_late_visit_button_begin_drive)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_END_DRIVE, R.id.visit_clock_editor_late_visit_button_end_drive)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_BEGIN_INHOME, R.id.visit_clock_editor_late_visit_button_begin_inhome)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_END_INHOME, R.id.visit_clock_editor_late_visit_button_end_inhome)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_BEGIN_DOCUMENTATION, R.id.visit_clock_editor_late_visit_button_begin_documentation)
		        .control(VisitClockEditorLateVisitPresenter.BUTTON_END_DOCUMENTATION, R.id.visit_clock_editor_late_visit_button_end_documentation)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_BEGIN_DRIVE, R.id.visit_clock_editor_late_visit_textview_begin_drive)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_END_DRIVE, R.id.visit_clock_editor_late_visit_textview_end_drive)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_BEGIN_INHOME, R.id.visit_clock_editor_late_visit_textview_begin_inhome)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_END_INHOME, R.id.visit_clock_editor_late_visit_textview_end_inhome)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_BEGIN_DOCUMENTATION, R.id.visit_clock_editor_late_visit_textview_begin_documentation)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_END_DOCUMENTATION, R.id.visit_clock_editor_late_visit_textview_end_documentation)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_DRIVETIME, R.id.visit_clock_editor_late_visit_textview_drivetime)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_INHOMETIME, R.id.visit_clock_editor_late_visit_textview_inhometime)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_DOCUMENTATIONTIME, R.id.visit_clock_editor_late_visit_textview_documentationtime)
		        .control(VisitClockEditorLateVisitPresenter.TEXTVIEW_TOTALTIME, R.id.visit_clock_editor_late_visit_textview_totaltime)
		        .control(VisitClockEditorLateVisitPresenter.INHOME_TIME_CONTAINER, R.id.visit_clock_editor_late_visit_inhome_time_container)
		        .control(VisitClockEditorLateVisitPresenter.DRIVE_TIME_CONTAINER, R.id.visit_clock_editor_late_visit_drive_time_container));
		VIEWS.put(ViewTypes.TotalPatientCareTime, new ViewEntry(PCBaseView.class, R.layout.total_patient_care_time)
		        .control(TotalPatientCareTimePresenter.CALCULATED_TIME_TEXTVIEW, R.id.total_patient_care_time_calculated_time_textview)
		        .control(TotalPatientCareTimePresenter.VISIT_BEGINTIME_TEXTVIEW, R.id.total_patient_care_time_visit_begintime_textview)
		        .control(TotalPatientCareTimePresenter.INPUT_TIME_EDITTEXT, R.id.total_patient_care_time_input_time_edittext)
		        .control(TotalPatientCareTimePresenter.SAVE_BUTTON, R.id.total_patient_care_time_save_button)
		        .control(TotalPatientCareTimePresenter.DISCARD_BUTTON, R.id.total_patient_care_time_discard_button));
		VIEWS.put(ViewTypes.NonVisitTime, new ViewEntry(PCBaseView.class, R.layout.non_visit_time)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_ADD, R.id.non_visit_time_nonvisit_time_add)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_DELETE, R.id.non_visit_time_nonvisit_time_delete)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_OK, R.id.non_visit_time_nonvisit_time_ok)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_CANCEL, R.id.non_visit_time_nonvisit_time_cancel)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST, R.id.non_visit_time_nonvisit_time_list)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST_ROW, R.layout.non_visit_time_row_nonvisit_time)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST_END, R.id.non_visit_time_nonvisit_time_list_end)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST_START, R.id.non_visit_time_nonvisit_time_list_start)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST_SRVCLINE, R.id.non_visit_time_nonvisit_time_list_srvcline)
		        .control(NonVisitTimePresenter.NONVISIT_TIME_LIST_TYPE, R.id.non_visit_time_nonvisit_time_list_type)
		        .listAdapter(NonVisitTimePresenter.NONVISIT_TIME_LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.NonVisitTimeEdit, new ViewEntry(PCBaseView.class, R.layout.non_visit_time_edit)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SERVICELINE, R.id.non_visit_time_edit_nonvisit_time_item_serviceline)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_BRANCH, R.id.non_visit_time_edit_nonvisit_time_item_branch)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TRAVELINFO_BUTTON, R.id.non_visit_time_edit_nonvisit_time_item_travelinfo_button)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TRAVELINFO_START, R.id.non_visit_time_edit_nonvisit_time_item_travelinfo_start)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TRAVELINFO_END, R.id.non_visit_time_edit_nonvisit_time_item_travelinfo_end)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TRAVELINFO_TEXT, R.id.non_visit_time_edit_nonvisit_time_item_travelinfo_text)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_DETAILS_BUTTON, R.id.non_visit_time_edit_nonvisit_time_item_details_button)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_DETAILS_TEXT, R.id.non_visit_time_edit_nonvisit_time_item_details_text)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_QUANTITY, R.id.non_visit_time_edit_nonvisit_time_item_quantity)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TRAVELINFO_DATE, R.id.non_visit_time_edit_nonvisit_time_item_travelinfo_date)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_TYPES, R.id.non_visit_time_edit_nonvisit_time_item_types)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_DATE_EDIT, R.id.non_visit_time_edit_nonvisit_time_item_date_edit)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_START_EDIT, R.id.non_visit_time_edit_nonvisit_time_item_start_edit)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_END_EDIT, R.id.non_visit_time_edit_nonvisit_time_item_end_edit)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_MAP, R.id.non_visit_time_edit_nonvisit_time_item_map)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_SAVE, R.id.non_visit_time_edit_nonvisit_time_item_save)
		        .control(NonVisitTimeEditPresenter.NONVISIT_TIME_ITEM_CANCEL, R.id.non_visit_time_edit_nonvisit_time_item_cancel));
		VIEWS.put(ViewTypes.NonVisitMileageInfo, new ViewEntry(PCBaseView.class, R.layout.non_visit_mileage_info)
		        .control(NonVisitMileageInfoPresenter.METHOD_SPINNER, R.id.non_visit_mileage_info_method_spinner)
		        .control(NonVisitMileageInfoPresenter.FEES_LAYOUT, R.id.non_visit_mileage_info_fees_layout)
		        .control(NonVisitMileageInfoPresenter.FEES_SPINNER, R.id.non_visit_mileage_info_fees_spinner)
		        .control(NonVisitMileageInfoPresenter.ODO_LAYOUT, R.id.non_visit_mileage_info_odo_layout)
		        .control(NonVisitMileageInfoPresenter.ODO_STARTING, R.id.non_visit_mileage_info_odo_starting)
		        .control(NonVisitMileageInfoPresenter.ODO_ENDING, R.id.non_visit_mileage_info_odo_ending)
		        .control(NonVisitMileageInfoPresenter.ODO_TOTAL, R.id.non_visit_mileage_info_odo_total)
		        .control(NonVisitMileageInfoPresenter.BUTTON_SAVE, R.id.non_visit_mileage_info_button_save)
		        .control(NonVisitMileageInfoPresenter.BUTTON_CANCEL, R.id.non_visit_mileage_info_button_cancel)
		        .control(NonVisitMileageInfoPresenter.DESTINATION_LAYOUT, R.id.non_visit_mileage_info_destination_layout)
		        .control(NonVisitMileageInfoPresenter.DESTINATION_TYPE_SPINNER, R.id.non_visit_mileage_info_destination_type_spinner)
		        .control(NonVisitMileageInfoPresenter.DESTINATION_DESCRIPTION, R.id.non_visit_mileage_info_destination_description)
		        .control(NonVisitMileageInfoPresenter.DESTINATION_SET_BUTTON, R.id.non_visit_mileage_info_destination_set_button)
		        .control(NonVisitMileageInfoPresenter.DESTINATION_BRANCH_SPINNER, R.id.non_visit_mileage_info_destination_branch_spinner));
		VIEWS.put(ViewTypes.NonVisitMileageFacility, new ViewEntry(PCBaseView.class, R.layout.non_visit_mileage_facility)
		        .control(NonVisitMileageFacilityPresenter.OTHER_NAME_TEXT, R.id.non_visit_mileage_facility_other_name_text)
		        .control(NonVisitMileageFacilityPresenter.STREET_TEXT, R.id.non_visit_mileage_facility_street_text)
		        .control(NonVisitMileageFacilityPresenter.CITY_TEXT, R.id.non_visit_mileage_facility_city_text)
		        .control(NonVisitMileageFacilityPresenter.STATE_SPINNER, R.id.non_visit_mileage_facility_state_spinner)
		        .control(NonVisitMileageFacilityPresenter.ZIP_TEXT, R.id.non_visit_mileage_facility_zip_text)
		        .control(NonVisitMileageFacilityPresenter.SAVE_BUTTON, R.id.non_visit_mileage_facility_save_button)
		        .control(NonVisitMileageFacilityPresenter.CANCEL_BUTTON, R.id.non_visit_mileage_facility_cancel_button));
		VIEWS.put(ViewTypes.NonVisitFacilitySearch, new ViewEntry(PCBaseView.class, R.layout.non_visit_facility_search)
		        .control(NonVisitFacilitySearch.LIST, R.id.non_visit_facility_search_list)
		        .control(NonVisitFacilitySearch.SEARCH_BUTTON, R.id.non_visit_facility_search_search_button)
		        .control(NonVisitFacilitySearch.SEARCH_TEXT, R.id.non_visit_facility_search_search_text)
		        .control(NonVisitFacilitySearch.CANCEL_BUTTON, R.id.non_visit_facility_search_cancel_button)
		        .control(NonVisitFacilitySearch.SPIN_FACILITY_TYPE, R.id.non_visit_facility_search_spin_facility_type)
		        .control(NonVisitFacilitySearch.RAD_CLIENT_HEURISTICS, R.id.non_visit_facility_search_rad_client_heuristics)
		        .control(NonVisitFacilitySearch.RAD_CLIENTS_WITH_VISITS, R.id.non_visit_facility_search_rad_clients_with_visits)
		        .control(NonVisitFacilitySearch.RAD_ALL_CLIENTS, R.id.non_visit_facility_search_rad_all_clients)
		        .control(NonVisitFacilitySearch.RAD_PHYSICIAN_HEURISTICS, R.id.non_visit_facility_search_rad_physician_heuristics)
		        .control(NonVisitFacilitySearch.RAD_ALL_PHYSICIANS, R.id.non_visit_facility_search_rad_all_physicians)
		        .control(NonVisitFacilitySearch.RAD_PHYSICIANS_WITH_CLIENTS, R.id.non_visit_facility_search_rad_physicians_with_clients)
		        .control(NonVisitFacilitySearch.LIST_ROW, R.layout.non_visit_facility_search_row)
		        .control(NonVisitFacilitySearch.LIST_ROW_NAME, R.id.non_visit_facility_search_list_row_name)
		        .control(NonVisitFacilitySearch.LIST_ROW_ADDRESS, R.id.non_visit_facility_search_list_row_address)
		        .listAdapter(NonVisitFacilitySearch.LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.MileageTracker, new ViewEntry(PCBaseView.class, R.layout.mileage_tracker)
		        .control(MileageTrackerPresenter.METHOD_SPINNER, R.id.mileage_tracker_method_spinner)
		        .control(MileageTrackerPresenter.FEES_LAYOUT, R.id.mileage_tracker_fees_layout)
		        .control(MileageTrackerPresenter.FEES_SPINNER, R.id.mileage_tracker_fees_spinner)
		        .control(MileageTrackerPresenter.ODO_LAYOUT, R.id.mileage_tracker_odo_layout)
		        .control(MileageTrackerPresenter.ODO_STARTING, R.id.mileage_tracker_odo_starting)
		        .control(MileageTrackerPresenter.ODO_ENDING, R.id.mileage_tracker_odo_ending)
		        .control(MileageTrackerPresenter.ODO_TOTAL, R.id.mileage_tracker_odo_total)
		        .control(MileageTrackerPresenter.TIME_LAYOUT, R.id.mileage_tracker_time_layout)
		        .control(MileageTrackerPresenter.TIME_BUTTON_START, R.id.mileage_tracker_time_button_start)
		        .control(MileageTrackerPresenter.TIME_BUTTON_END, R.id.mileage_tracker_time_button_end)
		        .control(MileageTrackerPresenter.TIME_TEXT_START, R.id.mileage_tracker_time_text_start)
		        .control(MileageTrackerPresenter.TIME_TEXT_END, R.id.mileage_tracker_time_text_end)
		        .control(MileageTrackerPresenter.TIME_TOTAL, R.id.mileage_tracker_time_total)
		        .control(MileageTrackerPresenter.BUTTON_SAVE, R.id.mileage_tracker_button_save)
		        .control(MileageTrackerPresenter.BUTTON_CANCEL, R.id.mileage_tracker_button_cancel));
		VIEWS.put(ViewTypes.ClientCalendar, new ViewEntry(CalendarMonthView.class, R.layout.client_calendar)
		        .control(ClientCalendarPresenter.EPISODE_DATES_TEXT, R.id.client_calendar_episode_dates_text)
		        .control(ClientCalendarPresenter.PERIOD_INFO, R.id.client_calendar_period_info));
		VIEWS.put(ViewTypes.ClientCalendarMultiEdit, new ViewEntry(PCBaseView.class, R.layout.client_calendar_multi_edit)
		        .control(ClientCalendarMultiEditor.LISTVIEW, R.id.client_calendar_multi_edit_listview)
		        .control(ClientCalendarMultiEditor.ADD_BUTTON, R.id.client_calendar_multi_edit_add_button)
		        .control(ClientCalendarMultiEditor.LIST_ROW_GROUP_LAYOUT, R.layout.client_calendar_multi_edit_row_group)
		        .control(ClientCalendarMultiEditor.LIST_ROW_GROUP_SVC, R.id.client_calendar_multi_edit_list_row_group_svc)
		        .control(ClientCalendarMultiEditor.LIST_ROW_CHILD_LAYOUT, R.layout.client_calendar_multi_edit_row_child)
		        .control(ClientCalendarMultiEditor.LIST_ROW_CHILD_DATE, R.id.client_calendar_multi_edit_list_row_child_date)
		        .listAdapter(ClientCalendarMultiEditor.LISTVIEW, ViewlessExpandableListAdapter.class));
		VIEWS.put(ViewTypes.BaseCalendar, new ViewEntry(CalendarMonthView.class, R.layout.base_calendar)
		        .control(10 /* BaseCalendarPresenter.EPISODE_DATES_TEXT, not public */, R.id.base_calendar_episode_dates_text));
		VIEWS.put(ViewTypes.ClientMenu, new ViewEntry(PCBaseView.class, R.layout.client_menu)
		        .control(ClientMenuPresenter.LIST_VIEW, R.id.client_menu_list_view)
		        .control(ClientMenuPresenter.GROUP_LAYOUT, R.layout.client_menu_row_group)
		        .control(ClientMenuPresenter.GROUP_NAME, R.id.client_menu_group_name)
		        .control(ClientMenuPresenter.CHILD_LAYOUT_HISTORY, R.layout.client_menu_row_child_history)
		        .control(ClientMenuPresenter.CHILD_ITEM_HISTORY, R.id.client_menu_child_item_history)
		        .control(ClientMenuPresenter.CHILD_LAYOUT_FEATURE, R.layout.client_menu_row_child_feature)
		        .control(ClientMenuPresenter.CHILD_ITEM_FEATURE, R.id.client_menu_child_item_feature)
		        .listAdapter(ClientMenuPresenter.LIST_VIEW, ViewlessExpandableListAdapter.class));
		VIEWS.put(ViewTypes.ClientMenuClients, new ViewEntry(PCBaseView.class, R.layout.client_menu_clients)
		        .control(ClientMenuClientsPresenter.LIST_VIEW, R.id.client_menu_clients_list_view)
		        .control(ClientMenuClientsPresenter.EMPTY_MESSAGE, R.id.client_menu_clients_empty_message)
		        .control(ClientMenuClientsPresenter.GROUP_LAYOUT, R.layout.client_menu_clients_row_group)
		        .control(ClientMenuClientsPresenter.GROUP_NAME, R.id.client_menu_clients_group_name)
		        .control(ClientMenuClientsPresenter.GROUP_CHIP, R.id.client_menu_clients_group_chip)
		        .control(ClientMenuClientsPresenter.CHILD_LAYOUT, R.layout.client_menu_clients_row_child)
		        .control(ClientMenuClientsPresenter.CHILD_DATE, R.id.client_menu_clients_child_date)
		        .control(ClientMenuClientsPresenter.CHILD_SVC, R.id.client_menu_clients_child_svc)
		        .control(ClientMenuClientsPresenter.CHILD_SVCLINE, R.id.client_menu_clients_child_svcline)
		        .control(ClientMenuClientsPresenter.CHILD_EPIDATE, R.id.client_menu_clients_child_epidate)
		        .control(ClientMenuClientsPresenter.GROUP_LAYOUT_2, R.layout.client_menu_clients_row_group_2)
		        .control(ClientMenuClientsPresenter.GROUP_NAME_NON_VISIT, R.id.client_menu_clients_group_name_non_visit)
		        .control(ClientMenuClientsPresenter.GROUP_SVCLINE_NON_VISIT, R.id.client_menu_clients_group_svcline_non_visit)
		        .control(ClientMenuClientsPresenter.GROUP_EPIDATE_NON_VISIT, R.id.client_menu_clients_group_epidate_non_visit)
		        .control(ClientMenuClientsPresenter.GROUP_PAYORSOURCE_NON_VISIT, R.id.client_menu_clients_group_payorsource_non_visit)
		        .listAdapter(ClientMenuClientsPresenter.LIST_VIEW, ViewlessExpandableListAdapter.class));
		VIEWS.put(ViewTypes.ClientSnapshot, new ViewEntry(PCWebBaseView.class, R.layout.client_snapshot)
		        .control(WebBasePresenter.SEARCHBOX_ID, R.id.client_snapshot_searchbox_id)
		        .control(WebBasePresenter.SEARCHBOXCANCEL_ID, R.id.client_snapshot_searchboxcancel_id)
		        .control(WebBasePresenter.SEARCHBOXPREV_ID, R.id.client_snapshot_searchboxprev_id)
		        .control(WebBasePresenter.SEARCHBOXNEXT_ID, R.id.client_snapshot_searchboxnext_id)
		        .control(ClientSnapshotPresenter.TAB_HOST_ID, R.id.client_snapshot_tab_host_id)
		        .control(ClientSnapshotPresenter.TAB_CONTENT_ID, R.id.client_snapshot_tab_content));
		VIEWS.put(ViewTypes.PhysicianSearch, new ViewEntry(PhysicianSearchView.class, R.layout.physician_search)
		        .control(PhysicianSearchPresenter.LISTVIEW_ID, R.id.ctlTestListView)
		        .control(PhysicianSearchPresenter.SEARCH_TEXT, R.id.physician_search_search_text)
		        .control(PhysicianSearchPresenter.SEARCH_ACTION, R.id.physician_search_search_action)
		        .control(PhysicianSearchPresenter.CLEAR_SEARCH, R.id.physician_search_clear_search)
		        .control(PhysicianSearchPresenter.LIST_GROUPROW_LAYOUT, R.layout.physician_search_row_grouprow)
		        .control(PhysicianSearchPresenter.LIST_GROUPROW_TEXT, R.id.physician_search_list_grouprow_text)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_LAYOUT, R.layout.physician_search_row_childrow)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_TEXT, R.id.physician_search_list_childrow_text)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_PHONE, R.id.physician_search_list_childrow_phone)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_ADDRESS1, R.id.physician_search_list_childrow_address1)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_FAX, R.id.physician_search_list_childrow_fax)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_ADDRESS2, R.id.physician_search_list_childrow_address2)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_NPI, R.id.physician_search_list_childrow_npi)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_UPIN, R.id.physician_search_list_childrow_upin)
		        .control(PhysicianSearchPresenter.LIST_CHILDROW_SPECIALTY, R.id.physician_search_list_childrow_specialty)
		        .listAdapter(PhysicianSearchPresenter.LISTVIEW_ID, ViewlessHeaderListAdapter.class));
		VIEWS.put(ViewTypes.ClientCalendarDay, new ViewEntry(CalendarDayView.class, R.layout.client_calendar_day)
		        .control(ClientCalendarDayPresenter.LISTVIEW1, R.id.list1)
		        .control(ClientCalendarDayPresenter.LISTVIEW2, R.id.list2)
		        .control(ClientCalendarDayPresenter.ADD_BUTTON, R.id.client_calendar_day_add_button)
		        .control(ClientCalendarDayPresenter.LIST_ROW, R.layout.client_calendar_day_row)
		        .control(ClientCalendarDayPresenter.LIST_ROW_SVC_CODE, R.id.client_calendar_day_list_row_svc_code)
		        .control(ClientCalendarDayPresenter.LIST_ROW_SVC_CODE_DESC, R.id.client_calendar_day_list_row_svc_code_desc)
		        .listAdapter(ClientCalendarDayPresenter.LISTVIEW1, ViewlessListAdapter.class)
		        .listAdapter(ClientCalendarDayPresenter.LISTVIEW2, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.FacilitiesList, new ViewEntry(PCBaseView.class, R.layout.facilities_list)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, R.id.facilities_list_facility_search_list)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_BUTTON, R.id.facilities_list_facility_search_button)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_NAME, R.id.facilities_list_facility_search_name)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_CLEAR_BUTTON, R.id.facilities_list_facility_search_clear_button)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_VIEW, R.layout.facilities_list_row_facility_search)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_NAME, R.id.facilities_list_facility_search_item_name)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_ADDRESS, R.id.facilities_list_facility_search_item_address)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_PHONE, R.id.facilities_list_facility_search_item_phone)
		        .control(FacilitiesSearchPresenter.FACILITY_SEARCH_ITEM_FAX, R.id.facilities_list_facility_search_item_fax)
		        .listAdapter(FacilitiesSearchPresenter.FACILITY_SEARCH_LIST, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.TeachingGuides, new ViewEntry(PCWebBaseView.class, R.layout.teaching_guides)
		        .control(WebBasePresenter.SEARCHBOX_ID, R.id.teaching_guides_searchbox_id)
		        .control(WebBasePresenter.SEARCHBOXCANCEL_ID, R.id.teaching_guides_searchboxcancel_id)
		        .control(WebBasePresenter.SEARCHBOXPREV_ID, R.id.teaching_guides_searchboxprev_id)
		        .control(WebBasePresenter.SEARCHBOXNEXT_ID, R.id.teaching_guides_searchboxnext_id));
		VIEWS.put(ViewTypes.IDGMeetingList, new ViewEntry(PCBaseView.class, R.layout.idg_meeting_list)
		        .control(IDGListPresenter.IDGMEETING_LIST_VIEW, R.id.idg_meeting_list_idgmeeting_list_view)
		        .control(IDGListPresenter.IDG_CLIENT_SPINNER, R.id.idg_meeting_list_idg_client_spinner)
		        .control(IDGListPresenter.IDGMEETING_LIST_EMPTY, R.id.idg_meeting_list_idgmeeting_list_empty)
		        .control(IDGListPresenter.IDGMEETING_LIST_NOSELECTION, R.id.idg_meeting_list_idgmeeting_list_noselection)
		        .control(IDGListPresenter.IDGMEETING_ITEM_VIEW, R.layout.idg_meeting_list_row_idgmeeting)
		        .control(IDGListPresenter.IDGMEETING_ITEM_DATE, R.id.idg_meeting_list_idgmeeting_item_date)
		        .control(IDGListPresenter.IDGMEETING_ITEM_STATUS, R.id.idg_meeting_list_idgmeeting_item_status)
		        .control(IDGListPresenter.IDGMEETING_ITEM_REASON, R.id.idg_meeting_list_idgmeeting_item_reason)
		        .control(IDGListPresenter.IDGMEETING_ITEM_DETAILS, R.id.idg_meeting_list_idgmeeting_item_details)
		        .control(IDGListPresenter.IDGMEETING_ITEM_STARTDATE, R.id.idg_meeting_list_idgmeeting_item_startdate)
		        .listAdapter(IDGListPresenter.IDGMEETING_LIST_VIEW, ViewlessListAdapter.class));
		VIEWS.put(ViewTypes.IDGMeetingDetails, new ViewEntry(PCBaseView.class, R.layout.idg_meeting_details)
		        .control(IDGDetailsPresenter.IDGMEETING_EDIT_TEXT, R.id.idg_meeting_details_idgmeeting_edit_text)
		        .control(IDGDetailsPresenter.IDGMEETING_DATE, R.id.idg_meeting_details_idgmeeting_date)
		        .control(IDGDetailsPresenter.IDGMEETING_ROLE, R.id.idg_meeting_details_idgmeeting_role)
		        .control(IDGDetailsPresenter.IDGMEETING_SIGNED_DATE, R.id.idg_meeting_details_idgmeeting_signed_date)
		        .control(IDGDetailsPresenter.IDGMEETING_BUTTON_SAVE, R.id.idg_meeting_details_idgmeeting_button_save)
		        .control(IDGDetailsPresenter.IDGMEETING_BUTTON_CANCEL, R.id.idg_meeting_details_idgmeeting_button_cancel)
		        .control(IDGDetailsPresenter.IDGMEETING_FREQUENCY_LABEL, R.id.idg_meeting_details_idgmeeting_frequency_label)
		        .control(IDGDetailsPresenter.IDGMEETING_BUTTON_ADD_CALENDAR, R.id.idg_meeting_details_idgmeeting_button_add_calendar)
		        .control(IDGDetailsPresenter.IDGMEETING_CONVERT_MEDICATIONS_ALERT, R.id.idg_meeting_details_idgmeeting_convert_medications_alert)
		        .control(IDGDetailsPresenter.IDGMEETING_CONVERT_MEDICATIONS_LABEL, R.id.idg_meeting_details_idgmeeting_convert_medications_label)
		        .control(IDGDetailsPresenter.IDGMEETING_BUTTON_CONVERT_MEDICATIONS, R.id.idg_meeting_details_idgmeeting_button_convert_medications)
		        .control(IDGDetailsPresenter.IDGMEETING_CAREPLAN_TRANSITION_LABEL, R.id.idg_meeting_details_idgmeeting_careplan_transition_label)
		        .control(IDGDetailsPresenter.IDGMEETING_CAREPLAN_TRANSITION_TEXT, R.id.idg_meeting_details_idgmeeting_careplan_transition_text)
		        .control(IDGDetailsPresenter.IDGMEETING_CAREPLAN_TRANSITION_EDIT_PROBLEM_SETS_BUTTON, R.id.idg_meeting_details_idgmeeting_careplan_transition_edit_problem_sets_button));
		VIEWS.put(ViewTypes.AboutApplication, new ViewEntry(PCBaseView.class, R.layout.about_application)
		        .control(AboutApplicationPresenter.DEVICE_MODEL, R.id.about_application_device_model)
		        .control(AboutApplicationPresenter.POINTCARE_VERSION, R.id.about_application_pointcare_version)
		        .control(AboutApplicationPresenter.POINTCARE_AGENTINFO, R.id.about_application_pointcare_agentinfo)
		        .control(AboutApplicationPresenter.LICENSE_BUTTON, R.id.about_application_license_button));
		VIEWS.put(ViewTypes.LicenseInformation, new ViewEntry(PCBaseView.class, R.layout.license_information)
		        .control(LicenseInformationPresenter.LIST, R.id.license_information_list)
		        .control(LicenseInformationPresenter.LIST_GROUPROW_LAYOUT, R.layout.license_information_row_grouprow)
		        .control(LicenseInformationPresenter.LIST_GROUPROW_TEXT, R.id.license_information_list_grouprow_text)
		        .control(LicenseInformationPresenter.LIST_CHILDROW_LAYOUT, R.layout.license_information_row_childrow)
		        .control(LicenseInformationPresenter.LIST_CHILDROW_TEXT, R.id.license_information_list_childrow_text)
		        .listAdapter(LicenseInformationPresenter.LIST, ViewlessExpandableListAdapter.class));
		VIEWS.put(ViewTypes.ScreenDensity, new ViewEntry(ScreenDensityView.class, R.layout.screen_density)
		        .control(ScreenDensityPresenter.SEEK_SCREEN_DENSITY, R.id.screenDensity)
		        .control(ScreenDensityPresenter.LABEL_SEEK_POSITION, R.id.screen_density_label_seek_position));
		VIEWS.put(ViewTypes.Camera, new ViewEntry(CameraView.class, R.layout.camera)
		        .control(CameraPresenter.TAKE_PHOTO_BUTTON, R.id.camera_take_photo_button)
		        .control(CameraPresenter.GO_BACK_BUTTON, R.id.camera_go_back_button)
		        .control(CameraPresenter.HINT_TEXT_VIEW, R.id.camera_hint_text_view)
		        .control(CameraPresenter.DISCARD_PHOTO_BUTTON, R.id.camera_discard_photo_button)
		        .control(CameraPresenter.SAVE_PHOTO_BUTTON, R.id.camera_save_photo_button));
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
