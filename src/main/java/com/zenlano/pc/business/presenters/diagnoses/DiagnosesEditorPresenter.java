/*
 * Presenter for a diagnosis add/edit screen. It copies the view model's editor values into
 * controls addressed by the integer IDs below, and routes button, drop-down, radio and date events
 * back into that model. It closes the view with a result code once a save succeeds or a cancel is
 * confirmed. The view model is the only state the handlers share. populateControls first runs from
 * onCreated after the base class receives the view, and runs again when a child select screen
 * finishes with a Save result.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICDCodeAddEditViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICDCodeSelectViewModel;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.constants.icdcodes.DiagnosisSymptomSeverityLevels;
import com.zenlano.pc.constants.icdcodes.OnsetExacerbation;

import java.util.List;

public class DiagnosesEditorPresenter extends PCBasePresenter {

	public static final int TRANSACTION_TYPE_ADD = 1;
	public static final int TRANSACTiON_TYPE_EDIT = 2;
	
	// Control IDs
	public static final int DIAG_CODE = 1;
	public static final int DIAG_DESCRIPTION = 2;
	public static final int DIAG_SELECT_BUTTON = 3;
	public static final int DIAG_RATING_SPINNER_ = 4;
	public static final int DIAG_RATING_DESCRIPTION = 5;
	public static final int DIAG_OE_RADIO_GROUP = 6;
	public static final int DIAG_OE_RADIO_ONSET = 7;
	public static final int DIAG_OE_RADIO_EXAC = 8;
	public static final int DIAG_OE_DATE_BUTTON = 10;
	public static final int DIAG_RATING_AREA = 11;
	public static final int DIAG_SAVE = 12;
	public static final int DIAG_CANCEL = 13;
	public static final int DIAG_TITLE = 14;
	
	/**
	 * Holds every edited value. The constructor rejects null and nothing else assigns it, so the
	 * handlers use it without null checks.
	 */
	private ClientICDCodeAddEditViewModel _model=null;
	
	/**
	 * Throws before any state is kept if viewModel is null, so a presenter never exists without a
	 * model.
	 */
	public DiagnosesEditorPresenter(final ClientICDCodeAddEditViewModel viewModel, final PCState pcState) {
		super(pcState);
		if (viewModel == null) {
			throw new RuntimeException("viewModel cannot be null");
		}
		_model = viewModel;
	}
	
	/*
	 * Initializes the controls from the view model's diagnosis editor values.
	 */
	private void populateControls() {
		_view.setText(DIAG_TITLE, _model.getClientDiagnosisEditorTitle());
		
		// A null ICD code hides the code control entirely instead of showing an empty one.
		String editorICDCode = _model.getClientDiagnosisEditorICDCode();
		if (editorICDCode == null) {
			_view.setVisible(DIAG_CODE, IBaseView.VisibilityType.GONE);
		} else {
			_view.setVisible(DIAG_CODE, IBaseView.VisibilityType.VISIBLE);
			_view.setText(DIAG_CODE, editorICDCode);
		}
		
		String editorICDCodeDesc = _model.getClientDiagnosisEditorICDCodeDescription();
		_view.setText(DIAG_DESCRIPTION, editorICDCodeDesc==null?"":editorICDCodeDesc);
		
		OnsetExacerbation editorOnsetExacerbation =_model.getClientDiagnosisEditorOnsetExacerbation(); 
		// With no onset/exacerbation value, neither radio button is checked here and the group
		// keeps whatever state the view already has.
		if (editorOnsetExacerbation != null) {
			_view.checkGroupRadioButton(DIAG_OE_RADIO_GROUP, editorOnsetExacerbation == OnsetExacerbation.EXACERBATION ? DIAG_OE_RADIO_EXAC : DIAG_OE_RADIO_ONSET);
		}
		
		// A null date leaves the button labelled with the select-date prompt; otherwise it shows
		// the date in month/day/year form.
		_view.setText(DIAG_OE_DATE_BUTTON, _model.getClientDiagnosisEditorOnsetExacerbationDate() == null ? ResourceString.ACTION_SELECTDATE.toString() : HDateTime.DateFormat_MDY.format(_model.getClientDiagnosisEditorOnsetExacerbationDate()));
		
		if (_model.getClientDiagnosisEditorSeverityVisible()){
			_view.setVisible(DIAG_RATING_AREA, IBaseView.VisibilityType.VISIBLE);

			// populate the spinner with all of the severity level descriptions, and select the severity level of
            // the diagnosis we're editing, if there is one
            List<String> severityLevels = _model.getDiagnosticsSeverityLevelsDescriptions();
            DiagnosisSymptomSeverityLevels diagnosisSymptomSeverityLevel = (_model.getClientDiagnosisEditorSeverityLevel());
            // Stays -1 when the diagnosis has no severity level or its description matches no list
            // entry; if the third entry matches ignoring case, it becomes 2.
            int selectedIndex=-1;
            if (diagnosisSymptomSeverityLevel != null) {
                // find it in the list
                for (int i =0; i< severityLevels.size(); i++) {
                    if (diagnosisSymptomSeverityLevel.Description.equalsIgnoreCase(severityLevels.get(i))) {
                        selectedIndex = i;
                        break;
                    }
                }
            }

            // The same index and description drive both the spinner selection and the description
            // text, so the two stay in step on every repopulate.
            _view.setDropDownListItems(DIAG_RATING_SPINNER_, severityLevels, selectedIndex, true);
            _view.setText(DIAG_RATING_DESCRIPTION,diagnosisSymptomSeverityLevel != null ?diagnosisSymptomSeverityLevel.Description : "");
		} else {
			_view.setVisible(DIAG_RATING_AREA, IBaseView.VisibilityType.GONE);
		}

	}

	private void selectICDCode() {
		// The select screen opens only when the model allows a code change. Its outcome comes back
		// through childFinished.
		if (_model.canChangeICDCode(_view)) {
			final ClientICDCodeSelectViewModel viewModel = new ClientICDCodeSelectViewModel(_model);
			_view.startView(ViewTypes.DiagnosesSelect,
					new DiagnosesSelectPresenter(viewModel));
		}
	}
	
	private void saveAndClose() {
		// When Save returns false the screen stays open with its edits intact.
		if (_model.Save(_view)) {
            this.close(ResultCodes.Save);
		}
	}
	
	/**
	 * The result code is stored before the view closes so the parent can read it when this
	 * presenter finishes.
	 */
	private void close(ResultCodes result) {
		_resultCode = result.Code;
		_view.close();
	}
	
	@Override
	public void onCreated(IBaseView view) {
		super.onCreated(view);
		
		populateControls();
	}
	
	@Override
	public void onMenuSetup() {
		_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU,
							1200,
						    ResourceString.MED_RECORDS_COMMAND.toString(),
							Icons.MenuIcons.CLIENTMENU);
	}
	
	@Override
	public boolean onButtonPressed(int ID) {
		// Handled IDs return true; any other ID falls through to the base presenter.
		switch (ID) {
		case DIAG_SELECT_BUTTON:
			selectICDCode();
			return true;
		case DIAG_SAVE:
			saveAndClose();
			return true;
		case DIAG_CANCEL:
			// Answering No leaves the screen open, but the press still counts as handled.
			if (ResourceString.ACTION_YES == _view.showMessageBox("Are you sure you want to cancel?", 
					      new ResourceString[] { ResourceString.ACTION_YES, ResourceString.ACTION_NO },
					      IBaseView.IconType.QUESTION)) {
				close(BasePresenter.ResultCodes.Cancel);
			}
			return true;
        }

        return super.onButtonPressed(ID);
	}

    @Override
    public void onDropDownItemSelected(int index, int id, String value, long itemDataId) {
        switch (id) {
            case DIAG_RATING_SPINNER_:
                // The model is given the selected display text and is then read back, so the
                // description shows whatever level the model resolved, or blank if it resolved
                // none.
                _model.setClientDiagnosisEditorSeverityLevel(value);
                DiagnosisSymptomSeverityLevels diagnosisSymptomSeverityLevels = _model.getClientDiagnosisEditorSeverityLevel();
                _view.setText(DIAG_RATING_DESCRIPTION, diagnosisSymptomSeverityLevels != null ? diagnosisSymptomSeverityLevels.Description : "");
                break;
            default:
                super.onDropDownItemSelected(index, id, value, itemDataId);
                break;
        }
    }

    @Override
	public boolean onCheckedChanged(int groupID, boolean isChecked) {
        // Only the newly checked button updates the model; uncheck events and other groups go to
        // the base class.
        if (isChecked) {
            if (groupID == DIAG_OE_RADIO_ONSET) {
                _model.setClientDiagnosisEditorOnsetExacerbation(OnsetExacerbation.ONSET);
                return true;
            } else if (groupID == DIAG_OE_RADIO_EXAC) {
                _model.setClientDiagnosisEditorOnsetExacerbation(OnsetExacerbation.EXACERBATION);
                return true;
            }
        }

        return super.onCheckedChanged(groupID, isChecked);
	}

    // True when the date is unset (null or 1/1/1900)
    private static boolean isYear1900(final HDateTime dateTime) {
        if (dateTime == null) {
            return true;
        }
        // The sentinel is built on each call and compared by equals.
        final HDateTime YEAR_1900 = HDateTime.valueOf("1/1/1900");
        return dateTime.equals(YEAR_1900);
    }

    @Override
    public boolean onDateTimePressed(int id, boolean isTimePicked) {
        if (id == DIAG_OE_DATE_BUTTON) {
            // The current moment serves as both the picker's upper limit and its default when no
            // date is set.
            final HDateTime MAX_ONSET_DATE = new HDateTime();

            // Get the date of Onset/Exacerbation, defaulting to today's date if date is not set
            HDateTime dateToSelect = isYear1900(_model.getClientDiagnosisEditorOnsetExacerbationDate())
                                        ? MAX_ONSET_DATE
                                        : new HDateTime(_model.getClientDiagnosisEditorOnsetExacerbationDate().getTime());
            // A null result means the picker was dismissed, so the model is left unchanged.
            final HDateTime selectedDate = _view.pickDate(dateToSelect, null, MAX_ONSET_DATE);
            if (selectedDate != null) {

                // Only allow date parts without the time parts to be used in comparisons
                final HDateTime maxOnsetDateWithoutTimePart = new HDateTime().setTimePartZero();
                final HDateTime selectedDateWithoutTimePart = selectedDate.setTimePartZero();

                if (selectedDateWithoutTimePart.getTime() > maxOnsetDateWithoutTimePart.getTime()) {
                    _view.showMessageBox("Onset/Exacerbation Date does not allow future dates.");
                } else {
                    // The stored date has no time part, keeping later comparisons on whole days.
                    _model.setClientDiagnosisEditorOnsetExacerbationDate(selectedDateWithoutTimePart);
                    _view.setText(DIAG_OE_DATE_BUTTON, HDateTime.DateFormat_MDY.format(selectedDateWithoutTimePart));
                }
            }
            return true;
        }

        return super.onDateTimePressed(id, isTimePicked);
    }

    @Override
	public void childFinished(IBasePresenter child) {
		// Only a Save result from the select screen triggers a refresh. Invalid severity is
		// cleared first so the spinner never reselects a level the new code does not allow.
		if (child.getResultCode() == ResultCodes.Save.Code) {
			if (child instanceof DiagnosesSelectPresenter) {
				// make sure existing severity level is valid, or null
				_model.clearSeverityIfInvalid();

				// instead of refetching, repopulate the controls with the selected ICD code info
				populateControls();
			}
		}
		
		// The base class is told about every child, whatever its result.
		super.childFinished(child);
	}
	
	@Override
	public com.zenlano.interfaces.IBasePresenter.CancelQueryBehavior getCancelBehavior() {
		// Pending changes make leaving the screen offer to save or stay; otherwise it leaves at
		// once.
		if (_model.hasChanges()) {
			return CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
		} else {
			return CancelQueryBehavior.LEAVE;
		}
	}
	
	@Override
	public void onIMEAction(int id, String text) {
		// An IME action from any field saves through the same path as the Save button; id and text
		// are ignored.
		saveAndClose();
	}
	
	@Override
	public void onSave() {
		// The menu or system save command also goes through saveAndClose, so it closes only on a
		// successful save.
		saveAndClose();
	}
}
