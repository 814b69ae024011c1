/*
 * Drives the EOB addendum copy request screen: it maps the numeric view ids below to controls,
 * pushes state from an EOBAddendumModel into the view, and writes user edits back into that model.
 * onCreated runs init, which limits field lengths, hides the recipient section, fills drop-downs
 * and contact fields, then checks the requested or declined radio button from the model's status
 * dates and shows or hides recipient details to match. Radio, text-edit and drop-down callbacks
 * update the model's request and contact. Save validates through the model and closes with a Save
 * result code, while back asks before discarding unsaved changes.
 */
package com.zenlano.pc.business.eobaddendum;

import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestedStatus;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequests;

import java.util.List;

/**
 * Presenter for the EOB addendum copy request screen.
 */
public class EOBAddendumCopyRequestPresenter extends PCBasePresenter {


	
	/**
	 * View ids passed to every _view call and matched in the callbacks, so each value must stay
	 * unique; RECIPIENT_INFO_LAYOUT uses 12 out of sequence without clashing.
	 */
	public static final int REQUESTED_RADIOBUTTON = 1;
	public static final int NOT_REQUESTED_RADIOBUTTON = 2;
	public static final int REQUESTED_BY_SPINNER = 3;
	public static final int RECIPIENT_INFO_LAYOUT = 12;
	public static final int PHONE_NUMBER = 4;
	public static final int EMAIL = 5;
	public static final int ADDRESS_STREET = 6;
	public static final int ADDRESS_CITY = 7;
	public static final int ADDRESS_STATE = 8;
	public static final int ADDRESS_ZIP = 9;
	public static final int BACK_BUTTON = 10;
	public static final int SAVE_BUTTON = 11;
	public static final int RECIPIENT_INFORMATION_TEXTVIEW = 13;
	public static final int INPERSON_DELIVERY_RADIOBUTTON = 14;
	public static final int EMAIL_DELIVERY_RADIOBUTTON = 15;
	public static final int DELIVERY_METHODS_LABEL = 16;

	/**
	 * The status, request and contact-name list are taken from the model once in the constructor
	 * and are not re-read afterwards.
	 */
	private ElectionAddendumRequestedStatus mElectionAddendumRequestedStatus;
	private ElectionAddendumRequests mElectionAddendumRequests;
	private List<String> mRequestedBys;
	private EOBAddendumModel mEobAddendumModel;
	private IResourcesAPI mResources;
	/**
	 * Schema table whose column lengths setMaxLength uses as input limits.
	 */
	private static final String TABLE_NAME = "Contacts";
	
	public EOBAddendumCopyRequestPresenter(PCState pcstate, EOBAddendumModel eobAddendumModel) {
		super(pcstate);
		mEobAddendumModel = eobAddendumModel;
		mElectionAddendumRequestedStatus = eobAddendumModel.getElectionAddendumRequestedStatus();
		mElectionAddendumRequests = mEobAddendumModel.getElectionAddendumRequests();
		mRequestedBys = mEobAddendumModel.getContactNames();
	}

	@Override
	protected void onCreated(final IBaseView view)
	{
		super.onCreated(view);
		init();
	}

	private void init() {
		// mResources must be set before populateElectionAddendumRequestedStatus, which reads
		// colors from it at the end of init.
		mResources = BusinessApplication.getApplication().getSystem().Resources();
		_view.setTitle(_pcstate.Visit.getServiceCode() + " - " + _pcstate.Patient.getPatientName());
		setMaxLength();
		setInitialVisibility();
		populateViews();
		// Declined wins over requested: if both dates are set, only Not Requested is checked; with
		// neither set, both radios stay unchecked.
		if (mElectionAddendumRequestedStatus.getDateDeclined()!=null) {
			_view.setCheckButton(NOT_REQUESTED_RADIOBUTTON, true);
			_view.setCheckButton(REQUESTED_RADIOBUTTON, false);
		}else if (mElectionAddendumRequestedStatus.getDateRequested()!=null) {
			_view.setCheckButton(NOT_REQUESTED_RADIOBUTTON, false);
			_view.setCheckButton(REQUESTED_RADIOBUTTON, true);
		}else {
			_view.setCheckButton(NOT_REQUESTED_RADIOBUTTON, false);
			_view.setCheckButton(REQUESTED_RADIOBUTTON, false);
		}
		// Runs last so recipient visibility follows the loaded status, overriding the GONE set by
		// setInitialVisibility unless the request was declined.
		populateElectionAddendumRequestedStatus();
	}
	
	private void populateDeliverMethods() {
		_view.setText(INPERSON_DELIVERY_RADIOBUTTON, "In Person");
		_view.setText(EMAIL_DELIVERY_RADIOBUTTON, "Email");
		// Both radios are cleared first, so at most one ends up checked; a null or unrecognised
		// method name leaves both unchecked.
		_view.setCheckButton(INPERSON_DELIVERY_RADIOBUTTON, false);
		_view.setCheckButton(EMAIL_DELIVERY_RADIOBUTTON, false);
		if(mElectionAddendumRequests != null) {
			if(mElectionAddendumRequests.getDeliveryMethodName()!= null && mElectionAddendumRequests.getDeliveryMethodName().equalsIgnoreCase("In Person")) {
				_view.setCheckButton(INPERSON_DELIVERY_RADIOBUTTON, true);
			} else if(mElectionAddendumRequests.getDeliveryMethodName()!= null && mElectionAddendumRequests.getDeliveryMethodName().equalsIgnoreCase("Email")) {
				_view.setCheckButton(EMAIL_DELIVERY_RADIOBUTTON, true);
			}
		}
	}

	private void setMaxLength() {
		_view.setMaxLength(ADDRESS_STREET, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Address").getLength());
		_view.setMaxLength(ADDRESS_CITY, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "City").getLength());
		// Zip has a fixed limit of 10 characters, which fits a form such as 12345-6789; the other
		// limits come from Contacts columns.
		_view.setMaxLength(ADDRESS_ZIP, 10);
		_view.setMaxLength(PHONE_NUMBER, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "HomePhone").getLength());
		_view.setMaxLength(EMAIL, BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Email").getLength());
	}

	private void setInitialVisibility(){
		_view.setVisible(RECIPIENT_INFO_LAYOUT, IBaseView.VisibilityType.GONE);
	}

	private void populateElectionAddendumRequestedStatus() {
		// Reads the status from the model at call time rather than from the field captured in the
		// constructor, so changes from setDateRequested or setDateDeclined are seen.
		if (mEobAddendumModel.getElectionAddendumRequestedStatus().getDateDeclined() != null ) {
			_view.setVisible(RECIPIENT_INFO_LAYOUT, IBaseView.VisibilityType.GONE);
			_view.setTextColor(RECIPIENT_INFORMATION_TEXTVIEW, mResources.getResourceColor("materialDesignDisabledTextColor"));
		}else{
			_view.setVisible(RECIPIENT_INFO_LAYOUT, IBaseView.VisibilityType.VISIBLE);
			_view.setTextColor(RECIPIENT_INFORMATION_TEXTVIEW, mResources.getResourceColor("materialDesignWhiteText"));
		}

	}

	@Override
	public boolean onCheckedChanged(int viewId, boolean isPressed) {
		// Only presses are handled here, and every pressed id, known or not, returns true;
		// releases fall through to the base presenter.
		if (isPressed) {
			switch (viewId) {
			case REQUESTED_RADIOBUTTON:
				// The request and contact are created if needed before the requested date is set,
				// and the recipient section is then re-shown.
				createNewEobRequestAndContactIfRequired();
				mEobAddendumModel.setDateRequested();
				populateElectionAddendumRequestedStatus();
				return true;
			case NOT_REQUESTED_RADIOBUTTON:
				mEobAddendumModel.setDateDeclined();		
				populateElectionAddendumRequestedStatus();
				return true;
			case INPERSON_DELIVERY_RADIOBUTTON:
				// The flag passed to setDeliveryMethod is false for in person and true for email.
				mEobAddendumModel.setDeliveryMethod(false);
				addAsteriskBasedOnDeliveryMethods();
				return true;
			case EMAIL_DELIVERY_RADIOBUTTON:
				mEobAddendumModel.setDeliveryMethod(true);
				addAsteriskBasedOnDeliveryMethods();
				return true;
			default:
				return true;
			}
		}
		return super.onCheckedChanged(viewId, isPressed);
	}
	
	public void createNewEobRequestAndContactIfRequired() {
	  // Views are rebuilt only when the model reports it created a new request or contact.
	  if(mEobAddendumModel.createNewEobRequestAndContactIfRequired()){
		  populateViews();
	  }
	}
	
	private void populateViews() {
		populateStates();
		populateDeliverMethods();
		// The contact-name list is shown with the model's current position selected and a resource
		// string as the first item.
		_view.setDropDownListItems(REQUESTED_BY_SPINNER, mRequestedBys, mEobAddendumModel.getContactNamesPosition(), true, ResourceString.EOB_REQUESTED_BY_SPINNER_FIRST_ITEM.toString());
		populatePatientContact();
		setEditabilityOfContactDetails();
	}

	@Override
	public boolean onButtonPressed(int viewId) {
		switch (viewId) {
		case SAVE_BUTTON:
			onSave();
			break;
		case BACK_BUTTON:
			onBackRequested();
			break;
		}
		return true;
	}

	@Override
	public boolean onTextEditChanged(int viewId, String newText) {
		// Each handled edit is written straight into the model's request contact; unhandled ids go
		// to the base presenter.
		switch (viewId) {
		case PHONE_NUMBER:
			mEobAddendumModel.getElectionAddendumRequestContact().setPhone(newText);
			return true;
		case EMAIL:
			mEobAddendumModel.getElectionAddendumRequestContact().setEmail(newText);
			return true;
		case ADDRESS_STREET:
			mEobAddendumModel.getElectionAddendumRequestContact().setStreet(newText);
			return true;
		case ADDRESS_CITY:
			mEobAddendumModel.getElectionAddendumRequestContact().setCity(newText);
			return true;
		case ADDRESS_ZIP:
			mEobAddendumModel.getElectionAddendumRequestContact().setZip(newText);
			return true;	
		}
		return super.onTextEditChanged(viewId, newText);
	}

	@Override
	public void onDropDownItemSelected(int position, int viewId, String value, long id) {
		switch (viewId) {
		case REQUESTED_BY_SPINNER:
			onRequestBySpinnerValueSelected(position);
			return;
		case ADDRESS_STATE:
			// The state name is read back from the view's selected text rather than from the value
			// argument.
			mEobAddendumModel.getElectionAddendumRequestContact().setState(_view.getDropDownListSelectedText(ADDRESS_STATE));
			return;
		}
		super.onDropDownItemSelected(position, viewId, value, id);
	}

	private void onRequestBySpinnerValueSelected(int position){
		// Position 0 selects the patient's own details; any other position picks the contact name
		// at that index in the model's list.
		if(position == 0){
			mEobAddendumModel.setElectionAddendumRequestContactName();
			mEobAddendumModel.loadContactDetailsForPatient();
		}else {
			mEobAddendumModel.setElectionAddendumRequestContactName(position);
			mEobAddendumModel.loadContactDetailsForContact(mEobAddendumModel.getContactNames().get(position));
		}
		populatePatientContact();
	}
		
	private void populatePatientContact(){
		if(mEobAddendumModel.getElectionAddendumRequestContact() != null){
			_view.setText(PHONE_NUMBER, mEobAddendumModel.getElectionAddendumRequestContact().getPhone());
			_view.setText(EMAIL, mEobAddendumModel.getElectionAddendumRequestContact().getEmail());
			_view.setText(ADDRESS_STREET, mEobAddendumModel.getElectionAddendumRequestContact().getStreet());
			_view.setText(ADDRESS_CITY, mEobAddendumModel.getElectionAddendumRequestContact().getCity());
			_view.setText(ADDRESS_ZIP, mEobAddendumModel.getElectionAddendumRequestContact().getZip());
			// The selected index comes from indexOf, so a state missing from the list, or null,
			// gives -1, the same as populateStates passes.
			_view.setDropDownListItems(ADDRESS_STATE, mEobAddendumModel.getStateNames(), mEobAddendumModel.getStateNames().indexOf(mEobAddendumModel.getElectionAddendumRequestContact().getState()), true, ResourceString.EOB_STATE_SPINNER_FIRST_ITEM.toString());
		}
	}
	
	private void populateStates(){
		_view.setDropDownListItems(ADDRESS_STATE, mEobAddendumModel.getStateNames(), -1, true, ResourceString.EOB_STATE_SPINNER_FIRST_ITEM.toString());
	}

	private void addAsteriskBasedOnDeliveryMethods() {
		// The email hint switches to the required wording only when the model's delivery method is
		// Email, compared case-insensitively.
		if (mEobAddendumModel.getElectionAddendumRequests().getDeliveryMethodName().equalsIgnoreCase("Email")) {
			_view.setHintOnEmptyText(EMAIL, ResourceString.EOB_EMAIL_HINT_REQUIRED.toString());
		 
		}else {
			_view.setHintOnEmptyText(EMAIL, ResourceString.EOB_EMAIL_HINT.toString());		 
		}
	}

	/*
	 * Enables or disables the contact detail and delivery method controls
	 * depending on whether the contact is editable.
	 */
	private void setEditabilityOfContactDetails() {
		// One model flag enables or disables all contact, requester and delivery controls
		// together.
		final boolean isEditable = mEobAddendumModel.isContactEditable();
		_view.setEnabled(PHONE_NUMBER, isEditable);
		_view.setEnabled(EMAIL, isEditable);
		_view.setEnabled(ADDRESS_STREET, isEditable);
		_view.setEnabled(ADDRESS_CITY, isEditable);
		_view.setEnabled(ADDRESS_ZIP, isEditable);
		_view.setEnabled(ADDRESS_STATE, isEditable);
		_view.setEnabled(REQUESTED_BY_SPINNER, isEditable);
		_view.setEnabled(INPERSON_DELIVERY_RADIOBUTTON, isEditable);
		_view.setEnabled(EMAIL_DELIVERY_RADIOBUTTON, isEditable);	
		_view.setEnabled(DELIVERY_METHODS_LABEL, isEditable);
		_view.setEnabled(RECIPIENT_INFORMATION_TEXTVIEW, isEditable);
	}

	protected void cancel() {
		// The result code is set before closing so the caller receives Cancel.
		_resultCode = BasePresenter.ResultCodes.Cancel.Code;
		_view.close();
	}

	@Override
	public void onBackRequested() {
		// Unsaved changes trigger a confirmation; only Discard clears the model cache and closes,
		// and any other choice keeps the screen open.
		if (mEobAddendumModel.isSaveRequired()) {			
			ResourceString selected = 
					_view.showMessageBox(ResourceString.EOB_COPY_REQUESTED_EXIT_TITLE.toString(), 
							ResourceString.EOB_COPY_REQUESTED_EXIT_CONFIRMATION_MSG.toString(), 
							new ResourceString[] {ResourceString.ACTION_DISCARD, ResourceString.ACTION_CANCEL},
							IBaseView.IconType.WARNING);
			if (selected == ResourceString.ACTION_DISCARD) {
				mEobAddendumModel.clearCache();
				cancel();
			}
		}else {
			cancel();
		}
	}
	
	@Override
	public void onSave() {
		// The trimmed validation text being empty means the request is valid; otherwise the whole
		// text is shown and the screen stays open.
		final String validate = mEobAddendumModel.getValidationMessages().trim();
		if(Utilities.isNullOrEmpty(validate)){
			mEobAddendumModel.saveElectionAddendumRequest();
			_resultCode = BasePresenter.ResultCodes.Save.Code;
			_view.close();
		} else {
			_view.showMessageBox(validate, IBaseView.IconType.NONE);
		}	
	}

}
