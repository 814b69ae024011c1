/*
 * Drives the sign-out confirm/deny screen: it pushes the model's service and visit-time text and
 * button states to the view, records each confirm or deny press in the model, and keeps Continue
 * disabled until both questions are answered. Continue saves the EvvOutcomes built by the model
 * and closes with the Save result code. Go Back and the back request close with Cancel and save
 * nothing. View elements are addressed by the integer IDs declared below.
 */
package com.zenlano.pc.business.signout.signout_confirm_deny;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.SignoutPresenterBase;

public class SignoutConfirmDenyPresenter extends PCBasePresenter {

	// View element IDs
	public static final int SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DESCRIPTION = 1;
	public static final int SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY = 2;
	public static final int SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM = 3;
	public static final int SIGNOUT_CONFIRM_DENY_VISIT_TIME = 4;
	public static final int SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY = 5;
	public static final int SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM = 6;
	public static final int SIGNOUT_CONFIRM_DENY_GO_BACK = 7;
	public static final int SIGNOUT_CONFIRM_DENY_CONTINUE = 8;
	
	private SignoutConfirmDenyModel mModel;
	
	/**
	 * The selection and signature client are only stored here and handed back through the getters.
	 */
	private final ResourceString mSelection;
	private final SignoutPresenterBase.SignatureClient mSignatureClient;
	
	public SignoutConfirmDenyPresenter(PCState pcstate, SignoutConfirmDenyModel model, ResourceString selection,
			SignoutPresenterBase.SignatureClient signatureClient) {
		super(pcstate);
		
		mModel = model;
		mSelection = selection;
		mSignatureClient = signatureClient;
	}
	
	public ResourceString getSelection() {
		return mSelection;
	}
	
	public SignoutPresenterBase.SignatureClient getSignatureClient() {
		return mSignatureClient;
	}
	
	/**
	 * setupView runs on both creation and resume, so the screen is rebuilt from the model each
	 * time and answers given before a pause reappear.
	 */
	@Override
	public void onCreated(IBaseView view) {
		super.onCreated(view);
		
		setupView();
	}
	
	@Override
	public void onResumed() {
		super.onResumed();
		
		setupView();
	}
	
	@Override
    public void onBackRequested() {
		onCancel();
	}
	
	/**
	 * Writes the outcomes first, then sets the result code before closing, so the caller receives
	 * Save.
	 */
	@Override
	public void onSave() {
		mModel.saveEvvOutcomes(mModel.getmEvvOutcomes());
		
		_resultCode = BasePresenter.ResultCodes.Save.Code;
		_view.close();
	}
	
	private void onCancel() {
		_resultCode = BasePresenter.ResultCodes.Cancel.Code;
		_view.close();
	}
	
	private void setupView() {
		setupButtons();
		
		setupTextViews();
	}
	
	private void setupButtons() {
		setupServiceInfoButtons();
		
		setupVisitTimeButtons();
		
		setupContinueButton();
	}
	
	/**
	 * When no decision has been made yet, both buttons are cleared, so a fresh screen shows
	 * neither Confirm nor Deny checked.
	 */
	private void setupServiceInfoButtons() {
		if (mModel.getServiceInfoDecisionMade()) {
			final boolean confirmed = mModel.getServiceInfoConfirmed();
			
			_view.setCheckButton(SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY, !confirmed);
			_view.setCheckButton(SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM, confirmed);
		} else {
			defaultButtons(SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY, SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM);
		}
	}
	
	private void setupVisitTimeButtons() {
		if (mModel.getVisitTimeDecisionMade()) {
			final boolean confirmed = mModel.getVisitTimeConfirmed();
			
			_view.setCheckButton(SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY, !confirmed);
			_view.setCheckButton(SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM, confirmed);
		} else {
			defaultButtons(SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY, SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM);
		}
	}

	private void defaultButtons(final int... buttons) {
		for (int button : buttons) {			
			_view.setCheckButton(button, false);
		}
	}

	/**
	 * Continue is enabled only after both decision flags are set, whether the answers are confirm
	 * or deny.
	 */
	private void setupContinueButton() {
		_view.setEnabled(SIGNOUT_CONFIRM_DENY_CONTINUE, mModel.getServiceInfoDecisionMade() && mModel.getVisitTimeDecisionMade());
	}
	
	private void setupTextViews() {
		_view.setText(SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DESCRIPTION, mModel.getServiceInfo());
		
		_view.setText(SIGNOUT_CONFIRM_DENY_VISIT_TIME, mModel.getVisitTime());
	}
	
	@Override
	public boolean onButtonPressed(int id) {
		// Handled IDs return true; the two text IDs and any unknown ID fall through to the base
		// presenter.
		switch (id) {
		case SIGNOUT_CONFIRM_DENY_GO_BACK:
			onCancel();
			return true;
		case SIGNOUT_CONFIRM_DENY_CONTINUE:
			onSave();
			return true;
		case SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY:
			setServiceInfoConfirmed(false);
			return true;
		case SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM:
			setServiceInfoConfirmed(true);
			return true;
		case SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY:
			setVisitTimeConfirmed(false);
			return true;
		case SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM:
			setVisitTimeConfirmed(true);
			return true;
		}
		
		return super.onButtonPressed(id);
	}
	
	/**
	 * Updates the buttons, then the model, then Continue, so Continue reads the decision flag that
	 * was just set.
	 */
	private void setServiceInfoConfirmed(final boolean confirmed) {
		setButtonInverseSelected(SIGNOUT_CONFIRM_DENY_SERVICE_INFO_DENY, SIGNOUT_CONFIRM_DENY_SERVICE_INFO_CONFIRM, confirmed);
		
		mModel.setServiceInfoConfirmed(confirmed);
		setupContinueButton();
	}
	
	private void setVisitTimeConfirmed(final boolean confirmed) {
		setButtonInverseSelected(SIGNOUT_CONFIRM_DENY_VISIT_TIME_DENY, SIGNOUT_CONFIRM_DENY_VISIT_TIME_CONFIRM, confirmed);
		
		mModel.setVisitTimeConfirmed(confirmed);
		setupContinueButton();
	}

	// Deselects the other button before selecting the chosen one
	private void setButtonInverseSelected(final int button1, final int button2, final boolean confirm) {
		if (confirm) {
			setButtonSelected(button1, false);
			setButtonSelected(button2, true);
		} else {
			setButtonSelected(button2, false);
			setButtonSelected(button1, true);
		}
	}

	private void setButtonSelected(final int button, final boolean selected) {
		_view.setCheckButton(button, selected);
	}
	
}
