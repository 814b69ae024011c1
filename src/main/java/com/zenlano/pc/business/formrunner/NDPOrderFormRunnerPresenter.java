/*
 * Runs an NDP form tied to a required order ID and keeps its answers in an in-memory
 * FormRunnerResult that callers read through getResult. Starting answers come from the previous
 * result when it is complete; otherwise they are historical NDP answers loaded for the episode,
 * visit, discipline and order. When no historical answers are found, an error message is recorded,
 * and callers are expected to check canStartNDPOrderFormRunner or getErrorMessage before running
 * the form. The static isFormCompleted checks the database directly without a presenter.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.FormAnswersQuery;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.delegates.ISaveFormRunnerAnswers;
import com.zenlano.pc.business.formrunner.delegates.LoadAnswersFormFromMemory;
import com.zenlano.pc.business.formrunner.delegates.SaveAnswersFormInMemory;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.formrunner.ILoadFormRunnerAnswers;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.List;

public class NDPOrderFormRunnerPresenter extends FormRunnerPresenter
{
    /**
     * Empty means no error; it is set only in createLoadFormRunnerAnswers when no historical NDPs
     * are found.
     */
    private String _errorMsg = "";
    private final FormRunnerResult _previousResult;
    private final PatientPathways _pathway;
    private final FormRunnerResult _resultToSaveTo;

    public NDPOrderFormRunnerPresenter(final PCState state,
                                       final String filename,
                                       final PatientPathways pathway,
                                       final List<Integer> pages,
                                       final String orderid,
                                       final FormRunnerResult result)
    {
        // The base constructor receives orderid before it is validated below; a null or empty
        // orderid throws only after super has run.
        super(state, filename, pages, FormType.NDP, 0, orderid);
        
        // An order id is required
        if (Utilities.isNullOrEmpty(orderid))
            throw new RuntimeException("Invalid orderid");
        
        _previousResult = result;
        _pathway = pathway;
        // A new result for each presenter; the save delegate writes into this same object, and
        // getResult returns it.
        _resultToSaveTo = new FormRunnerResult(_db);
        
        // setup is called only after _previousResult and _resultToSaveTo are assigned, because the
        // create...Answers overrides read them.
        setup();
    }

    @Override
    protected ISaveFormRunnerAnswers createSaveFormRunnerAnswers()
    {
        // Answers are kept in memory in _resultToSaveTo
        return new SaveAnswersFormInMemory(_db, _helper, _resultToSaveTo);
    }
    
    @Override
    protected ILoadFormRunnerAnswers createLoadFormRunnerAnswers()
    {
        // A completed previous result is reloaded from memory
        if (FormRunnerResult.isComplete(_previousResult))
            return new LoadAnswersFormFromMemory(_db, _helper.getCsvid(), _helper.getOrderID(), _previousResult, _helper.getPCState().Patient.getPatientID());
        else
        {
            // The query is keyed by episode, visit, discipline code, order ID and the helper's
            // original insert date.
            List<IFormAnswers> answers = ((new FormAnswersQuery(_db)).loadHistoricalNDPs(_pcstate.Episode.getEpiID(),
                                                                                         _pcstate.Visit.getCsvID(),
                                                                                         _pcstate.Visit.getDisciplineCode(),
                                                                                         _helper.getOrderID(), // Order ID
                                                                                         _helper.getOriginalinsertdate()));
            // No historical NDPs: record the error and log a warning
            if(answers.isEmpty())
            {
                // A loader is still returned below with the empty list, so this message is the
                // only sign of the failure; canStartNDPOrderFormRunner then returns false.
                _errorMsg = String.format("Existing problem statements for %s discipline are not found.", _pcstate.Visit.getDisciplineCode());
                Logger.warning("FormRunner", String.format("Attempting to write a Plan of Care Update order. " +
                                                           "Previously established NDPS for epiid = %d " +
                                                           "csvid = %d " +
                                                           "svccode = %s " +
                                                           "disciplinecode = %s " +
                                                           "were not found.",
                                                           _pcstate.Episode.getEpiID(),
                                                           _pcstate.Visit.getCsvID(),
                                                           _pcstate.Visit.getServiceCode(),
                                                           _pcstate.Visit.getDisciplineCode()));
            }
            // Built from the loaded list even when that list is empty.
            return new LoadAnswersFormFromMemory(_db, 
                                                 _helper.getCsvid(), 
                                                 _helper.getOrderID(), 
                                                 answers, 
                                                 _helper.getPCState().Patient.getPatientID());
        }
    }
    
    public PatientPathways getPathway()
    {
        return _pathway;
    }
    
    /*
     * Return true if a completed NDP form exists for this visit and order
     */
    public static boolean isFormCompleted(final IDatabase db, final int csvid, final String orderid)
    {
        // Static, so it can be called without creating a presenter.
        return new FormAnswersQuery(db).existCompletedOrderNDPForm(csvid, orderid);
    }
    
    /**
     * Returns true unless an error was recorded while loading answers.
     */
    public boolean canStartNDPOrderFormRunner()
    {
        // True when the message is null or empty.
        return Utilities.isNullOrEmpty(_errorMsg);
    }
    
    public boolean formLoadedIsIncomplete()
    {
        // Returns false only when a current question exists and isAnswered(true) holds. A null
        // current question counts as incomplete and is logged as "null".
        if (_helper.getCurrentQuestion() != null)
        {
            if (_helper.getCurrentQuestion().isAnswered(true))
                return false;
        }
        
        Logger.info("FormRunner", "Missing some or all of the questions associated with this child NDP form: " + _helper.getCurrentQuestion());
        return true;
    }
    
    public String getErrorMessage()
    {
        return _errorMsg;
    }
    
    /**
     * The in-memory result holding the answers of this form.
     */
    public FormRunnerResult getResult()
    {
        return _resultToSaveTo;
    }
}
