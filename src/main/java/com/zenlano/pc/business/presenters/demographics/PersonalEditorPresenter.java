package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.DemographicsQuery;
import com.zenlano.android.pc.db.query.LanguagesQuery;
import com.zenlano.android.pc.db.query.ReligionsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.interfaces.lw.Languages;
import com.zenlano.pc.interfaces.lw.Religions;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenting an editor to allow users to modify the Personal details of the patient being viewed in
 * the current visit.
 */
public class PersonalEditorPresenter extends PCBasePresenter
{
    /**
     * Languages title.
     */
    public static final int LANGAUGE_TITLE = 10;
    /**
     * Religions title.
     */
    public static final int RELIGION_TITLE = 11;
    /**
     * Languages.
     */
    public static final int LANGUAGE_SPINNER = 12;
    /**
     * Religions.
     */
    public static final int RELIGION_SPINNER = 13;
    /**
     * Save.
     */
    public static final int SAVE_BUTTON = 14;
    /**
     * Cancel.
     */
    public static final int CANCEL_BUTTON = 15;
    /**
     * Spinner positions match the order of these lists; saving turns the selected text back into
     * an ID by matching the description.
     */
    private List<Languages> _activeLanguages = null;
    private List<Religions> _activeReligions = null;
    /**
     * The values at startup are the baseline for deciding whether anything changed. A value that
     * has no active entry in its spinner starts as null, matching the empty selection shown.
     */
    private Integer _initialLanguageID = null;
    private Integer _initialReligionID = null;

    /**
     * Construct a PersonalEditorPresenter with PCState.
     *
     * @param state Patient state.
     */
    public PersonalEditorPresenter(PCState state)
    {
        super(state);
        loadActiveLanguagesAndReligions();

        _initialLanguageID = getLanguageIndexForSpinner(state.Patient.getLanguageID()) == -1
                ? null : state.Patient.getLanguageID();
        _initialReligionID = getReligionIndexForSpinner(state.Patient.getReligionID()) == -1
                ? null : state.Patient.getReligionID();
    }

    /**
     * Load active languages and religions.
     */
    private void loadActiveLanguagesAndReligions()
    {
        loadAllActiveLanguages();
        loadAllActiveReligions();
    }

    /**
     * Load all active languages
     */
    private void loadAllActiveLanguages()
    {
        // The query object made here is never kept, and only the static loader gives the list.
        new LanguagesQuery(_db);
        _activeLanguages = LanguagesQuery.loadAllActive(_db);
    }

    /**
     * Load all active religions.
     */
    private void loadAllActiveReligions()
    {
        new ReligionsQuery(_db);
        _activeReligions = ReligionsQuery.loadAllActive(_db);
    }

    /**
     * Populate ui controls.
     */
    private void populateSpinners()
    {
        populateActiveLanguages();
        populateActiveReligions();
    }

    /**
     * Populate active languages.
     */
    private void populateActiveLanguages()
    {
        List<String> couriers = new ArrayList<String>();
        for (Languages languages : _activeLanguages)
        {
            couriers.add(languages.getDescription());
        }

        // An ID that is null, -1 or not active gives index -1, which the view gets as no
        // selection.
        int index = getLanguageIndexForSpinner(_pcstate.Patient.getLanguageID());
        _view.setDropDownListItems(LANGUAGE_SPINNER, couriers, index, true);
    }

    /**
     * Populate active religions.
     */
    private void populateActiveReligions()
    {
        List<String> couriers = new ArrayList<String>();
        for (Religions religions : _activeReligions)
        {
            couriers.add(religions.getDescription());
        }

        int index = getReligionIndexForSpinner(_pcstate.Patient.getReligionID());
        _view.setDropDownListItems(RELIGION_SPINNER, couriers, index, true);
    }

    /**
     * Get the spinner index for a given languageTypeID.
     *
     * @param provider language ID.
     * @return Spinner index.
     */
    private int getLanguageIndexForSpinner(Integer provider)
    {
        int result = -1;

        if (provider == null || provider == -1)
        {
            return result;
        }

        int idx = 0;
        for (Languages languages : _activeLanguages)
        {
            if (provider.equals(languages.getLanguageID()))
            {
                result = idx;
                break;
            }
            idx++;
        }
        return result;
    }

    /**
     * Get the spinner index for a given religionTypeID.
     *
     * @param provider Religion ID.
     * @return Spinner index.
     */
    private int getReligionIndexForSpinner(Integer provider)
    {
        int result = -1;

        if (provider == null || provider == -1)
        {
            return result;
        }

        int idx = 0;
        for (Religions religions : _activeReligions)
        {
            if (provider.equals(religions.getReligionID()))
            {
                result = idx;
                break;
            }
            idx++;
        }
        return result;
    }

    /**
     * On created
     *
     * @param view
     */
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        populateSpinners();
    }

    /**
     * Do the values need to be saved
     *
     * @param original
     * @param current
     * @return true if the value changed
     */
    private boolean doesValueRequireSaving(Integer original, Integer current)
    {
        boolean requires = true;

        // Null to null needs no save and null to a value does. A value to null counts as a change,
        // so a choice the text lookup cannot find also sets off a save.
        if (original == null)
        {
            // if we're changing from 'blank' to 'blank' there's no need to save. If we are changing
            // from blank to a choice, we must save
            requires = current == null ? false : true;
        }
        else if (original.equals(current))
        {
            requires = false;
        }

        return requires;
    }

    /**
     * Find the language type ID for a given language text.
     *
     * @param language Languages.
     * @return Languages type ID.
     */
    private Integer getLanguageTypeID(String language)
    {
        Integer result = null;
        for (Languages languages : _activeLanguages)
        {
            // The first description that matches wins, so two active entries with the same
            // description always resolve to the earlier ID.
            if (languages.getDescription().equals(language))
            {
                result = languages.getLanguageID();
                break;
            }
        }
        return result;
    }

    /**
     * Find the religion TypeID for a given religion text.
     *
     * @param religion Religion.
     * @return Religion type ID.
     */
    private Integer getReligionTypeID(String religion)
    {
        Integer result = null;
        for (Religions religions : _activeReligions)
        {
            if (religions.getDescription().equals(religion))
            {
                result = religions.getReligionID();
                break;
            }
        }
        return result;
    }

    /**
     * Save and close.
     */
    private void saveAndClose()
    {
        if (saveRecord())
        {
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

    /**
     * Save the new language and religion values if they changed.
     *
     * @return True when nothing changed or the changes were saved successfully.
     * False otherwise when saving fails.
     */
    private boolean saveRecord()
    {
        // only go through the process of saving the record if something actually
        // changed - use the current spinner selected value and compare it to the
        // value we initially started with
        boolean saveLanguage = doesValueRequireSaving(_initialLanguageID,
                                                      getLanguageTypeID(_view.getDropDownListSelectedText(
                                                              LANGUAGE_SPINNER)));
        // Each field is checked on its own, so only the fields that changed get written.
        boolean saveReligion = doesValueRequireSaving(_initialReligionID,
                                                      getReligionTypeID(_view.getDropDownListSelectedText(
                                                              RELIGION_SPINNER)));

        if (saveLanguage || saveReligion)
        {
            // something has changed so continue on with saving
            try
            {
                _db.beginTransaction();
                DemographicsQuery demoQuery = new DemographicsQuery(_db);
                if (saveLanguage)
                {
                    // Stores both the selected description and the ID found for it.
                    demoQuery.updatePrimarySpokenLanguage(_pcstate.Episode.getEpiID(),
                                                          _pcstate.Visit.getCsvID(),
                                                          _view.getDropDownListSelectedText(
                                                                  LANGUAGE_SPINNER),
                                                          getLanguageTypeID(_view.getDropDownListSelectedText(
                                                                  LANGUAGE_SPINNER)));
                }
                if (saveReligion)
                {
                    demoQuery.updateReligion(_pcstate.Episode.getEpiID(),
                                             _pcstate.Visit.getCsvID(),
                                             _view.getDropDownListSelectedText(RELIGION_SPINNER),
                                             getReligionTypeID(_view.getDropDownListSelectedText(
                                                     RELIGION_SPINNER)));
                }
                _db.commitTransaction();
                // Runs only after a commit that worked, so the patient, episode and visit state
                // reloads the new values.
                _pcstate.refreshPatientEpisodeAndVisit(_pcstate.Visit.getCsvID());
            }
            catch (Exception e)
            {
                // Returns false so saveAndClose keeps the editor open after an error.
                _db.rollbackTransaction();
                Logger.error(logTag(), e);
                _view.showMessageBox("Error updating language and religion", IBaseView.IconType.ERROR);

                return false;
            }
        }

        return true;
    }

    /**
     * On button pressed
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
                // The save prompt shows only when a field really differs; if nothing changed,
                // cancel closes right away.
                if (doesValueRequireSaving(_initialLanguageID, getLanguageTypeID(_view.getDropDownListSelectedText(
                        LANGUAGE_SPINNER))) || doesValueRequireSaving(_initialReligionID, getReligionTypeID(_view.getDropDownListSelectedText(
                        RELIGION_SPINNER))))
                {
                    ResourceString[] buttons = {ResourceString.ACTION_SAVE,
                            ResourceString.ACTION_DISCARD, ResourceString.ACTION_CANCEL};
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
                }
                else
                {
                    _view.close();
                }
                result = true;
                break;

            default:
                result = super.onButtonPressed(id);
                break;
        }

        return result;
    }
}
