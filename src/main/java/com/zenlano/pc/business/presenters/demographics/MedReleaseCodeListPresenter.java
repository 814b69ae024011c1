/*
 * Lets the user pick one medical release code from the active codes in the database and writes it
 * to the current visit. The constructor takes the episode's stored code and loads the list.
 * onCreated turns that code into a highlighted row index, and row clicks move the highlight and
 * the code together. Save validates, updates the visit inside a transaction and closes with the
 * Save result code. Cancel always asks whether to save, discard or stay, whether or not anything
 * changed.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.MedicalReleaseCodesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.MedicalReleaseCodes;

import java.util.List;

public class MedReleaseCodeListPresenter extends PCBasePresenter
{

    /**
     * List view id
     */
    public static final int MEDREL_LIST = 12;

    /**
     * View item id
     */
    public static final int MEDREL_ITEM = 13;

    /**
     * View code id
     */
    public static final int MEDREL_CODE = 14;

    /**
     * View description id
     */
    public static final int MEDREL_DESC = 15;

    /**
     * Save Menu Item / Button
     */
    public static final int MENU_SAVE = 10;

    /**
     * Do Not Save Menu Item / Button
     */
    public static final int MENU_DO_NOT_SAVE = 11;

    /**
     * Save Button
     */
    public static final int SAVE_BUTTON = 16;

    public static final int CANCEL_BUTTON = 17;

    /**
     * Empty message view
     */
    public static final int MEDREL_LIST_EMPTY = 18;

    /**
     * MedRel List Layout
     */
    public static final int MEDREL_LAYOUT = 19;

    /**
     * Selected List Item
     */
    public static final int MEDREL_SELECTED_ITEM = 20;

    /**
     * Row positions index straight into this list.
     */
    private List<MedicalReleaseCodes> _medRelCodes = null;
    /**
     * The code that will be saved; it starts as the episode's value and follows row clicks.
     */
    private Character _medReleaseCode = null;
    /**
     * Row drawn with the selected layout; -1 highlights none.
     */
    private int _selectedItem = -1;

    /**
     * Construct with PCState
     *
     * @param state
     */
    public MedReleaseCodeListPresenter(PCState state)
    {
        super(state);

        // Read from the episode's demographics, but saveRecord writes to the visit.
        _medReleaseCode = _pcstate.Episode.getDemographics().getMedReleaseCode();

        loadMedicalReleaseCodes();
    }

    /**
     * Load the active medical release codes from the DB
     */
    private void loadMedicalReleaseCodes()
    {
        _medRelCodes = MedicalReleaseCodesQuery.loadAllActive(_db);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // The adapter is paused while the selection is computed, so rows are drawn with the final
        // highlight.
        _view.stopAdapter(MEDREL_LIST);

        selectReleaseCode();

        _view.startAdapter(MEDREL_LIST);
    }

    private void selectReleaseCode()
    {
        // getRelCodeIndex may also replace _medReleaseCode with the first code, so the shown row
        // and the saved code stay in step.
        _selectedItem = getRelCodeIndex();
    }

    /**
     * If the stored code is null or not in the active list, this falls back to index 0 and
     * switches _medReleaseCode to the first code. An empty list gives -1.
     */
    private int getRelCodeIndex()
    {
        int index = 0;

        if (_medReleaseCode == null)
        {
            _selectedItem = -1;
        }
        else
        {
            // With codes A, B, C and stored B the loop returns 1; with stored Z it finishes, the
            // fallback sets A and returns 0.
            for (MedicalReleaseCodes code : _medRelCodes)
            {
                if (code.getCode().equals(_medReleaseCode))
                {
                    return index;
                }

                index++;
            }
        }

        // An empty list leaves _medReleaseCode as it was.
        if (_medRelCodes.isEmpty())
        {
            return -1;
        }

        // The code should always be valid but if it isn't(this should never happen)
        _medReleaseCode = getMedRelCode(0);
        return 0;
    }

    /**
     * Check that the required fields are populated.
     *
     * @return True if validation metrics are met.
     */
    private boolean validateFields()
    {
        boolean validated = true;
        // Only reachable as null when the list is empty and the episode had no code, since
        // otherwise the fallback assigns the first code.
        if (_medReleaseCode == null)
        {
            _view.showMessageBox("You must select a release type");
            return false;
        }
        return validated;
    }

    @Override
    public void onListItemClick(int listViewId, int position, Object tag)
    {
        // Clicking the row that is already highlighted changes nothing.
        if (position != _selectedItem)
        {
            _view.stopAdapter(MEDREL_LIST);
            _selectedItem = position;
            _medReleaseCode = getMedRelCode(position);
            _view.startAdapter(MEDREL_LIST);
        }
    }

    /**
     * OnButtonPressed ...
     *
     * @return true if handled
     */
    @Override
    public boolean onButtonPressed(int id)
    {
        boolean result = false;

        switch (id)
        {
            case SAVE_BUTTON:
                saveAndClose();
                result = true;
                break;

            case CANCEL_BUTTON:
                ResourceString[] buttons = {ResourceString.ACTION_SAVE,
                        ResourceString.ACTION_DISCARD, ResourceString.ACTION_CANCEL};
                // Any answer other than Save or Discard keeps the view open; the press is still
                // reported handled.
                ResourceString chosen = _view.showMessageBox("Do you want to save your changes?",
                                                             buttons,
                                                             IBaseView.IconType.QUESTION);
                if (chosen == ResourceString.ACTION_SAVE)
                {
                    saveAndClose();
                }
                else if (chosen == ResourceString.ACTION_DISCARD)
                {
                    _view.close();
                }
                result = true;
                break;

            default:
                // Other ids go to the base presenter.
                result = super.onButtonPressed(id);
                break;
        }

        return result;
    }

    private Character getMedRelCode(int position)
    {
        MedicalReleaseCodes code = _medRelCodes.get(position);
        // A null entry at that position yields the fixed 'N'.
        if (code != null)
        {
            return code.getCode();
        }

        // This should never be reached
        return 'N';
    }

    private void saveAndClose()
    {
        if (!validateFields())
        {
            return;
        }

        // The view closes only on a successful save; on failure saveRecord has already shown an
        // error and the editor stays open.
        if (saveRecord())
        {
            // Tells the caller a save happened.
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            _view.close();
        }
    }

    /**
     * We want to save or prompt the user if they have changed something
     */
    @Override
    public IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
    }

    private boolean saveRecord()
    {
        boolean result = true;
        try
        {
            // The update runs in a transaction; any exception rolls it back, logs it, shows an
            // error and makes the method return false.
            _db.beginTransaction();
            _pcstate.Visit.updateMedicalReleaseCode(_medReleaseCode);
            _db.commitTransaction();
        }
        catch (Exception e)
        {
            _db.rollbackTransaction();
            Logger.error(logTag(), e);
            _view.showMessageBox("Error updating Medical Release Code", IBaseView.IconType.ERROR);
            result = false;
        }
        return result;
    }

    @Override
    public Object getListItemData(int listView, int position)
    {
        // The highlighted row uses its own layout id instead of the normal item layout.
        int listItem = (position == _selectedItem) ? MEDREL_SELECTED_ITEM : MEDREL_ITEM;

        ListHolder ret = new ListHolder(listItem);

        MedicalReleaseCodes code = _medRelCodes.get(position);

        ret.setText(MEDREL_CODE, String.valueOf(code.getCode()));
        ret.setText(MEDREL_DESC, code.getDescription());

        // Rows are chosen one at a time through clicks, not multi-select.
        ret.setSelectableInMultiSelectMode(false);

        return ret;
    }

    @Override
    public int getListItemCount(int listView)
    {
        return _medRelCodes.size();
    }

}
