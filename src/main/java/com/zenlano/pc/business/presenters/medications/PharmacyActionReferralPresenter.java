/*
 * Shows a pharmacy referral screen and turns the user's consent, Refer, Decline or Not Now choice
 * into a recorded pharmacy status. The constructor builds a contacts model and an answer model for
 * the current patient and episode. onCreated fills the view from the answer model. Refer and
 * Decline hand the typed comments to a PharmacyActionAnswerPresenter child. Not Now saves a new
 * answer model right away and closes the screen. The consent check box is what unlocks the Refer
 * button, and a finished child closes this screen only when it reports Save.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.datasource.ContactsDataSource;
import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.demographics.ContactsModel;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.PharmacyStatus;
import com.zenlano.pc.constants.ViewTypes;

public class PharmacyActionReferralPresenter extends PCBasePresenter
{
	//View IDs
	public static final int PHARMACY_ACTION_REFERRAL_CONSENT = 5;
	public static final int PHARMACY_ACTION_REFERRAL_STATUS = 7;
	public static final int PHARMACY_ACTION_REFERRAL_COMMENTS = 2;
	
	public static final int PHARMACY_ACTION_TALKINGPOINTSTEXT_TEXTVIEW = 6;
	
	//Button IDs
	public static final int PHARMACY_ACTION_REFERRAL_BTN = 1;
	public static final int PHARMACY_ACTION_DECLINE_BTN = 3;
	public static final int PHARMACY_ACTION_NOTNOW_BTN = 4;
	public static final int PHARMACY_ACTION_PLAY_VIDEO_BTN = 8;
	
	private ContactsModel _contactsModel;
	private PharmacyActionAnswerModel _pharmacyActionAnswerModel;
	private String _videoUrl;
	
	public PharmacyActionReferralPresenter(PCState pcstate)
	{
		super(pcstate);
		_contactsModel = new ContactsModel(new ContactsDataSource(getDataSource()), pcstate.Episode.getEpiID());
		// This model is built without a status argument, so it only reads the current status and
		// comments for display; processNotNowDateTime replaces it with a model that carries a
		// status.
		_pharmacyActionAnswerModel =  new PharmacyActionAnswerModel(new PatientPharmacyActionDataSource(getDataSource()),
				new PharmacyAnswersDataSource(getDataSource()), pcstate.Patient.getPatientID(), pcstate.Episode.getEpiID(), 
				Pharmacy.Exactcare, _pcstate.isInVisit(), 
				_pcstate.Visit,"", new HDateTime());
	}

	@Override
	public void onCreated(IBaseView newView)
	{
		_view.setMaxLength(PHARMACY_ACTION_REFERRAL_COMMENTS, 2000);
		String PharmStatusText = _pharmacyActionAnswerModel.getPharmacyStatusDescription();
		_view.setText(PHARMACY_ACTION_REFERRAL_STATUS, PharmStatusText);
		_view.setText(PHARMACY_ACTION_REFERRAL_COMMENTS, _pharmacyActionAnswerModel.getComments());
		
		// The status is read from the same model and passed back into it to decide whether a new
		// referral is allowed.
		if(!(_pharmacyActionAnswerModel.canReferPatientToPharmacy(_pharmacyActionAnswerModel.getPharmacyStatus())))
		{
			//patient can't be referred: lock the consent check box in the checked state
			_view.setEnabled(PHARMACY_ACTION_REFERRAL_CONSENT, false);
			_view.setCheckButton(PHARMACY_ACTION_REFERRAL_CONSENT, true);
			
			_view.setEnabled(PHARMACY_ACTION_DECLINE_BTN, false);
			_view.setEnabled(PHARMACY_ACTION_NOTNOW_BTN, false);
			// Decline, Not Now and comments are disabled only in the locked case; otherwise they
			// stay enabled until consent is checked.
			_view.setEnabled(PHARMACY_ACTION_REFERRAL_COMMENTS, false);
		}
		
		// Refer always starts disabled, and only onCheckedChanged enables it once consent is
		// ticked.
		_view.setEnabled(PHARMACY_ACTION_REFERRAL_BTN, false);
		
		_view.setText(PHARMACY_ACTION_TALKINGPOINTSTEXT_TEXTVIEW, Settings.ECP_REFERRAL_INSTRUCTONS.getValue());
		
		//hide video button if url is empty or null
		_videoUrl = Settings.ECP_VIDEO_URL.getValue();
		if(Utilities.isNullOrEmpty(_videoUrl))
		{
			_view.setVisible(PHARMACY_ACTION_PLAY_VIDEO_BTN, IBaseView.VisibilityType.GONE);
		}
	}
	
	@Override
	public boolean onButtonPressed(int resourceID)
	{
		// The comments are read before the switch, so Refer and Decline both pass the text as it
		// stands at the moment of the press.
		String comments = _view.getEditText(PHARMACY_ACTION_REFERRAL_COMMENTS);
		
		switch (resourceID)
		{
			case PHARMACY_ACTION_REFERRAL_BTN:
			{
				_view.startView(ViewTypes.PharmacyActionAnswers, new PharmacyActionAnswerPresenter(_pcstate, 
						Pharmacy.Exactcare, PharmacyStatus.Refer, comments));
				return true;
			}
			
			case PHARMACY_ACTION_DECLINE_BTN:
			{
				_view.startView(ViewTypes.PharmacyActionAnswers, new PharmacyActionAnswerPresenter(_pcstate, 
						Pharmacy.Exactcare, PharmacyStatus.Decline, comments));
				return true;
			}
			
			case PHARMACY_ACTION_NOTNOW_BTN:
			{
				// The status is saved before the view closes, so Not Now takes effect without the
				// answers screen being shown.
				processNotNowDateTime();
				closeView();
				return true;
			}
			
			//play video button
			case PHARMACY_ACTION_PLAY_VIDEO_BTN:
			{
				if(!Utilities.isNullOrEmpty(_videoUrl))
				{
					_view.openUrlInBrowser(_videoUrl);
				}
				return true;
			}
		}
		return false;
	}
	
	private void processNotNowDateTime()
	{
		int epi = _pcstate.Episode.getEpiID();
		int pid = _pcstate.Patient.getPatientID();
		// This replaces the display model with a new one whose status is NotNow, with a fresh
		// HDateTime and an empty string argument, and save() then writes it through the two data
		// sources.
		_pharmacyActionAnswerModel = new PharmacyActionAnswerModel(new PatientPharmacyActionDataSource(getDataSource()),
				new PharmacyAnswersDataSource(getDataSource()), 
				pid, epi, Pharmacy.Exactcare, _pcstate.isInVisit(), 
				_pcstate.Visit,"", new HDateTime(), PharmacyStatus.NotNow);
		
		_pharmacyActionAnswerModel.save();
	}

	@Override
	public void childFinished(IBasePresenter finishedChild)
	{
		if(finishedChild instanceof PharmacyActionAnswerPresenter)
		{
			// Any other result code leaves this screen open, so the user can pick again after
			// backing out of the answers screen.
			if (finishedChild.getResultCode() == BasePresenter.ResultCodes.Save.Code)
			{
				closeView();
			}
		}
	}
	
	@Override
	public boolean onCheckedChanged(int resourceID, boolean checked)
	{
		switch(resourceID)
		{
			case PharmacyActionReferralPresenter.PHARMACY_ACTION_REFERRAL_CONSENT:
			{
				// Checking consent enables only Refer and disables Decline and Not Now; unchecking
				// does the reverse, so the two paths are never active at the same time.
				_view.setEnabled(PharmacyActionReferralPresenter.PHARMACY_ACTION_REFERRAL_BTN, checked);
				_view.setEnabled(PharmacyActionReferralPresenter.PHARMACY_ACTION_DECLINE_BTN, !checked);
				_view.setEnabled(PharmacyActionReferralPresenter.PHARMACY_ACTION_NOTNOW_BTN, !checked);
				return true;
			}
		}	
		return false;
		
	}
}
