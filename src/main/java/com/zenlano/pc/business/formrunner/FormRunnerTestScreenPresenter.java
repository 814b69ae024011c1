/*
 * Runs a test screen that starts the form runner on form ids typed by hand. The no-argument
 * constructor builds a fresh PCState and fills its visit and episode from a random visit loaded
 * from the database. onCreated fills the form-type dropdown and limits the id text field. Picking
 * a dropdown item stores the chosen FormType. A button press splits the typed text into integers
 * and, when a type is chosen and ids exist, builds a FormRunnerPresenter through the factory and
 * starts it. When that child finishes, the form runner singleton is cleared.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.PCStateCSVQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.PCStateCSV;

import java.util.List;

/**
 * Presents the FormRunner test screen
 */
public class FormRunnerTestScreenPresenter extends PCBasePresenter
{
    public FormRunnerTestScreenPresenter()
    {
        super(new PCState());
        PCStateCSV visit = PCStateCSVQuery.loadARandomVisitForTesting(super._db);
        // The one loaded visit fills both the Visit and the Episode slots of the new state.
        super._pcstate.Visit.set(visit);
        super._pcstate.Episode.set(visit);
    }

    public FormRunnerTestScreenPresenter(final PCState pcstate)
    {
        super(pcstate);
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        final List<String> ftypes = FormType.getList();
        // onDropDownItemSelected passes the chosen text to FormType.valueOf, which throws unless
        // the text is exactly a FormType constant name, so these items must be those names.
        _view.setDropDownListItems(FORM_TYPE_SPINNER, ftypes, -1, true);

        _view.setMaxLength(FORMS_TO_LOAD_LIST, 7900);
    }

    @Override
    public void onDropDownItemSelected(int position, int id,
                    String selecteditem, long rowId)
    {
      _typeSelected = FormType.valueOf(selecteditem);
    }
    
    @Override
    public boolean onButtonPressed(int buttonId)
    {
        // With no type chosen the press is consumed and nothing starts.
        if(_typeSelected == null)
        {
            return true;
        }
        
        // When the text yields no integers, nothing launches and the press still returns true.
        final List<Integer> formids = Utilities.splitToIntegers(
                        _view.getEditText(FORMS_TO_LOAD_LIST));
        
        if(formids.size() > 0)
        {
            FormRunnerPresenter formPresenter = null;
            try
            {
                // If the factory throws, the error is logged and the user is told; formPresenter
                // stays null, so the check below starts no view.
                formPresenter = FormRunnerFactory.getInstance(_pcstate, "Test Screen",
                                formids, _typeSelected, -1 );
            }
            catch(Exception ex)
            {
                if(ex != null)
                {
                    Logger.error(logTag(), ex );
                    _view.showNotification("Form Runner failed to start. Did you pass valid formids?");
                }
            }

            if(formPresenter != null)
            {
                _view.startView(ViewTypes.FormRunner, formPresenter);
            }
        }
        
        return true;
    }

    @Override
    public void childFinished(final IBasePresenter childPresenter)
    {
        super.childFinished(childPresenter);

        // Clearing here means the next launch from this screen starts without leftover form runner
        // state.
        FormRunnerSingleton.clear();
    }

    FormType _typeSelected = null;

    /**
     * View control ids that the view and this presenter share.
     */
    static public final int FORM_TYPE_SPINNER = 10;
    static public final int FORMS_TO_LOAD_LIST = 11;
    static public final int START_BUTTON = 12;

}
