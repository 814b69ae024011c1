/*
 * Presenter for a visit's procedure list screen, backed by an ICD-9 or ICD-10 procedures view
 * model chosen from the episode's ICD version. List count and rows come straight from the model.
 * Add and edit hand the model to a DiagnosesEditorPresenter, and the list is restarted when that
 * child finishes. A long press builds a context menu holding only the actions that apply to the
 * pressed row. _menuLookup maps each menu position back to an action id. Model changes are wrapped
 * in stopAdapter/startAdapter on list 1. Saving validates through the model, marks the visit item
 * complete and closes.
 */
package com.zenlano.pc.business.presenters.diagnoses;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD10ProceduresViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientICD9ProceduresViewModel;
import com.zenlano.pc.business.diagnosesandprocedures.ClientProceduresViewModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.PatientDiagnosis;

import java.util.Map;

public final class ProceduresListPresenter extends PCVisitItemBasePresenter {
	private ClientProceduresViewModel _model = null;
	public static final int PROCEDURE_LIST_ITEM = 20;

	private static final int TOTAL_MENU_ITEMS = 6;
	private static final int MENU_ADD = 1; // Always added
	private static final int MENU_EDIT = 2; // Always added
	private static final int MENU_MOVE_UP = 3;
	private static final int MENU_MOVE_DOWN = 4;
	private static final int MENU_DELETE = 5;
	private static final int MENU_VALIDATE = 6;

	/**
	 * Sized for the largest possible menu, six entries. longClickMenu fills it and
	 * onListItemLongClick reads it to turn the chosen menu position into an action id.
	 */
	private int[] _menuLookup = new int[TOTAL_MENU_ITEMS];

	public ProceduresListPresenter(PCState pcstate) {
		super(pcstate);
		
		switch(_pcstate.Episode.getICDVersion()){
		case ICD_9:
			_model = new ClientICD9ProceduresViewModel(_pcstate, _db);
			break;
			
		case ICD_10:
			_model = new ClientICD10ProceduresViewModel(_pcstate, _db);
			break;
			
			default:
				// Any version other than ICD_9 or ICD_10, including null, makes construction fail.
				throw new RuntimeException("Unsupported ICDVersions ID: "+
						(_pcstate.Episode.getICDVersion()==null ? "null":_pcstate.Episode.getICDVersion().ID));
		}
		
	}
	
	/**
	 * Toggles view 14 and list 1 opposite each other: view 14 is visible only when the model has
	 * no procedures.
	 */
	private void checkListEmpty() {
		IBaseView.VisibilityType showEmpty = IBaseView.VisibilityType.GONE;
		IBaseView.VisibilityType showList = IBaseView.VisibilityType.VISIBLE;

		if (this.getListItemCount(1) == 0) {
			showEmpty = IBaseView.VisibilityType.VISIBLE;
			showList = IBaseView.VisibilityType.GONE;
		}

		_view.setVisible(14, showEmpty);
		_view.setVisible(1, showList);
	}

	// Determine whether we add a specific menu option
	private boolean addMenu(String[] menu, int existingItems, boolean addItem,
			ResourceString text, int id) {
		// Writes the entry at position existingItems only when addItem is true. Callers advance
		// their index by the returned flag, so skipped actions leave no gaps.
		if (addItem) {
			menu[existingItems] = text.toString();
			_menuLookup[existingItems] = id;
		}

		return addItem;
	}

	private int longClickMenu(int itemIndex) {
		// Anything in the actual list
		PatientDiagnosis clientICDCode = _model.getClientProcedures().getClientICDCode(itemIndex);
		// -1 signals that no menu was shown; onListItemLongClick ignores it.
		if (clientICDCode == null) {
			return -1;
		}

		// Add and Edit are always present, so the count starts at 2.
		int addCount = 2;
		// Validate the IndexPosition bounds for add Move Up
		boolean doMoveUp = (itemIndex > 0);
		if (doMoveUp) {
			addCount++;
		}
		// Validate the IndexPosition bounds for add Move Down
		boolean doMoveDown = (itemIndex >= 0 && itemIndex < (_model.getClientProcedures().Count() - 1));
		if (doMoveDown) {
			addCount++;
		}
		// Valid deletion criteria.
		boolean doDelete = _model.getClientProcedures().isDeletionAllowed(clientICDCode);
		if (doDelete) {
			addCount++;
		}
		// Conditions for an option to get Validate Option
		boolean doValidate = false;
		// Validate is only offered for a procedure not already validated from a referral.
		if (!_model.getClientProcedures().HasItBeenValidatedFromReferral(clientICDCode)) {
			++addCount;
			doValidate = true;
		}

		// Example: row 0 of three, deletable, already validated. addCount is 4 and the menu is
		// Add, Edit, Move Down, Delete with lookup 1, 2, 4, 5. Choosing position 2 runs
		// MENU_MOVE_DOWN.
		String[] menu = new String[addCount];
		int menuIndex = 0;
		menuIndex += (addMenu(menu, menuIndex, true, ResourceString.DIAG_MENU_ADD, MENU_ADD) ? 1 : 0);
		menuIndex += (addMenu(menu, menuIndex, true, ResourceString.DIAG_MENU_EDIT, MENU_EDIT) ? 1 : 0);
		menuIndex += (addMenu(menu, menuIndex, doMoveUp, ResourceString.DIAG_MENU_MOVE_UP, MENU_MOVE_UP) ? 1 : 0);
		menuIndex += (addMenu(menu, menuIndex, doMoveDown, ResourceString.DIAG_MENU_MOVE_DOWN, MENU_MOVE_DOWN) ? 1 : 0);
		menuIndex += (addMenu(menu, menuIndex, doDelete, ResourceString.DIAG_MENU_DELETE, MENU_DELETE) ? 1 : 0);
		// The last call's return value is not needed because no entry follows it.
		addMenu(menu, menuIndex, doValidate, ResourceString.DIAG_MENU_VALIDATE, MENU_VALIDATE);

		return _view.showContextMenu("Select a procedure action", menu);// the
																		// returned
																		// value
																		// refer
																		// to
																		// the
																		// 'menu'
																		// array
																		// index
	}

	private void onAdd() {
		// Stop the listview
		// Model(with a New ClientICDCode) will be passed to next screen
		_view.stopAdapter(1);
		// The adapter stopped here is restarted in childFinished when the editor returns.
		_view.startView(ViewTypes.DiagnosesEditor,
				new DiagnosesEditorPresenter(_model.onAdd(), _pcstate));
	}
	
	private void onEdit( int itemIndex) {
        // Stop the adapter and start the view.  
        // Model (with the selected ClientICDCode) will be passed to next screen
        _view.stopAdapter(1);
    	_view.startView(ViewTypes.DiagnosesEditor, 
    					new DiagnosesEditorPresenter(_model.onEdit(itemIndex), _pcstate));

	}
	
	private boolean onDelete(int itemIndex) {
		// Nothing changes unless the model's confirmation through the view returns true. The
		// result is returned so callers can tell whether a delete happened.
		boolean deleteConfirmed = _model.confirmDeletion(itemIndex, _view);
		if (deleteConfirmed) {
			_view.startWorkInProgress("Deleting", "Deleting the procedure...");
			_view.stopAdapter(1);
			_model.Delete(itemIndex);
			_view.startAdapter(1);
			_view.finishWorkInProgress();
		}
		return deleteConfirmed;
	}

	private void onMoveUp(int itemIndex) {
		// Stop the list view
		_view.stopAdapter(1);

		// Execute the Model Operation
		_model.MoveUp(itemIndex);

		// Start the list view
		_view.startAdapter(1);
	}

	private void onMoveDown(int itemIndex) {
		// Stop the list view
		_view.stopAdapter(1);

		// Execute the Model Operation
		_model.MoveDown(itemIndex);

		// Start the list view
		_view.startAdapter(1);
	}

	private void onValidate(int itemIndex) {
		_model.Validate(itemIndex, _view);

		// Only the validated row is refreshed instead of restarting the whole adapter.
		_view.refreshList(1, itemIndex);
	}

	private void SaveAndClose() {
		// When validation fails the screen stays open and the visit item is not marked complete.
		boolean isValid = _model.ValidateAndSaveClientProcedures(_view);
		if (isValid) {
			this.setVisitItemComplete(true);
			_resultCode = BasePresenter.ResultCodes.Save.Code;
			_view.close();
		}
	}
	
	// IBasePresenter implementation --------------------
    @Override
	public int getListItemCount(int listViewID) {
		// listViewID is ignored; the model's count serves every list.
		return _model.getClientICDCodesCount();
	}

	@Override
	public Object getListItemData(int listViewID, int index) {
		return _model.getClientProceduresViewItem(index);
	}

	@Override
	public void onCreated(IBaseView view) {
		super.onCreated(view);

		String headerText =	"Procedures";
		_view.setText(16, headerText);
		// Sets the empty/list visibility to match the model when the screen first appears.
		checkListEmpty();
	}

	@Override
	public void onMenuSetup() {
		// Add the delete menu option
		_view.setupMenuItem(0, MENU_DELETE, MENU_DELETE, ResourceString.ACTION_DELETE.toString(), -1);
		// The delete item is handled in onOptionsItemSelected. The client menu item falls through
		// to the base class there.
		_view.setupMenuItem(0, MenuCommands.MENU_CLIENTMENU, 1200, ResourceString.MED_RECORDS_COMMAND.toString(), Icons.MenuIcons.CLIENTMENU);
	}

	@Override
	public void childFinished(IBasePresenter child) {
		// Only editor children trigger a refresh. An add can turn an empty list non-empty, so
		// emptiness is rechecked before restarting the adapter stopped in onAdd/onEdit.
		if (child instanceof DiagnosesEditorPresenter) {
			// Will check if the list is empty and show the empty header
			checkListEmpty();
			_view.startAdapter(1);
		}
	}

	@Override
	public void onMultiSelectFinished(int listViewID, int button,
			Map<Integer, Object> selected) {
		// Multi-select deletion mode is ended for every outcome, including cancel or no selection.
		_model.endMultiSelectDeletion();

		// The confirmation only runs for this button id with at least one selection.
		if ((button == 777444122) && (selected.size() > 0))// It
																			// will
																			// only
																			// show
																			// up
																			// if
																			// at
																			// least
																			// a
																			// selected
																			// item
		{
			ResourceString[] messageBoxButtons = new ResourceString[] {
					ResourceString.ACTION_DELETE, ResourceString.ACTION_CANCEL };
			StringBuilder confirmMessage = new StringBuilder(
					ResourceString.ICD_MULTI_SELECT_DELETE.toString());
			// Keys are list positions, and each one's ICD code is listed on its own line in the
			// confirmation.
			for (Integer index : selected.keySet()) {
				confirmMessage.append("\n");
				confirmMessage.append(_model.getClientProcedures().getClientICDCode((index)).getICDCode());
			}
			ResourceString selectedOption = _view.showMessageBox(confirmMessage
					.toString(), messageBoxButtons, IBaseView.IconType.QUESTION);
			if (selectedOption == ResourceString.ACTION_DELETE) {
				_view.stopAdapter(1);
				_view.startWorkInProgress("Deleting",
						"Deleting the selected procedures");
				// All selected positions are collected and passed to the model in one Delete call,
				// in the map's iteration order.
				int[] indexes = new int[selected.keySet().size()];
				int counter = 0;
				for (Map.Entry<Integer, Object> item : selected.entrySet()) {
					indexes[counter++] = item.getKey();
				}
				_model.Delete(indexes);
				_view.finishWorkInProgress();
				_view.startAdapter(1);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(int itemID) {
		switch (itemID) {
		case MENU_DELETE:// MultiSelect
			// Multi-select only starts when the model reports it could begin deletion mode.
			// Otherwise the user is told there is nothing deletable.
			if (_model.beginMultiSelectDeletion()) {
				_view.startMultiSelect(1, MultiSelectTypes.createPreDefinedType(this, 0));
			} else {
				_view.showNotification("There are no deletable procedures");
			}
			break;

		default:
			return super.onOptionsItemSelected(itemID);
		}

		return true;
	}

	/*
	 * Long Press Context Menu
	 */
	@Override
	public void onListItemLongClick(int listViewID, int index, Object rowTag,
			long id) {
		// Show the context menu
		int option = longClickMenu(index);
		if (option != -1) {
			// Do our item
			switch (_menuLookup[option]) {
			case MENU_ADD:
				onAdd();
				break;

			case MENU_EDIT:
				onEdit(index);
				break;

			case MENU_MOVE_UP:
				onMoveUp(index);
				break;

			case MENU_MOVE_DOWN:
				onMoveDown(index);
				break;

			case MENU_DELETE:
				onDelete(index);
				break;

			case MENU_VALIDATE:
				onValidate(index);
				break;
			}
		}
	}

	@Override
	public IBasePresenter.CancelQueryBehavior getCancelBehavior() {
		// Unsaved model changes prompt to leave, save or stay. Otherwise the screen leaves
		// directly.
		return (_model.HasChanges() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY
				: IBasePresenter.CancelQueryBehavior.LEAVE);
	}

	@Override
	public boolean onButtonPressed(int buttonID) {
		// Buttons 11, 12 and 13 are add, save and back. Any other id does nothing but is still
		// reported as handled.
		switch (buttonID) {
		case 11:			//Add button
			onAdd();
			break;

		case 12:			//Save button
			onSave();
			break;

		case 13:					//Cancel button
			this.onBackRequested();
			break;
		}

		return true;
	}

	@Override
	public void onSave() {
		SaveAndClose();
	}

	@Override
	public void onListItemClick(int listViewID, int index, Object rowTag) {
		// A plain tap goes straight to edit, without the context menu.
		onEdit(index);
	}
}
