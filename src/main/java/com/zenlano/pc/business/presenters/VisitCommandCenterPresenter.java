/*
 * Runs the hub screen for one patient visit. The constructor marks the shared PCState as in a
 * visit and writes the episode's ICD version and the configured schema version against the visit's
 * csv id. Inside one transaction it then builds the visit, PRN and history action lists, loads the
 * patient card cache and checks for unsynced data. After that, onCreated fills the card from that
 * cache. Buttons and menu items each build a child presenter and start its view, and childFinished
 * closes the visit only when a signout or client-signature child returns Save.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.Patients1Query;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.VisitTools;
import com.zenlano.pc.business.formrunner.FormRunnerSingleton;
import com.zenlano.pc.business.formrunner.FormRunnerTestScreenPresenter;
import com.zenlano.pc.business.presenters.demographics.FacilitiesSearchPresenter;
import com.zenlano.pc.business.presenters.login.AccountManagement;
import com.zenlano.pc.business.presenters.notes.NotesListPresenter;
import com.zenlano.pc.constants.ViewTypes;

import java.util.ArrayList;

@SuppressWarnings("nls")
public class VisitCommandCenterPresenter extends PCBasePresenter
{
	// Const Strings
    private static final String VISIT_LOGTAG = "Visit_";
    
    //Menu id's
    public static final int 
        OPT_MENU_ITEM_REFERENCE = 800,
        OPT_MENU_ITEM_PHYSICIANS = 801,
        OPT_MENU_ITEM_FACILITIES = 802,
        OPT_MENU_FORM_RUNNER = 998,
        OPT_MENU_SQL_RUNNER = 999,
        OPT_MENU_RESTART_VISIT = 902,
        OPT_MENU_ITEM_UPLOADLOGFILE = 901;

    // Controls
    public static final int PATIENTDATA_EXPAND_IMAGE = 1;
    /**
     * Button ids handled by onButtonPressed; DONE_IMAGE is consumed there without starting any
     * view.
     */
    public static final int DONE_IMAGE = 2;
    public static final int VISIT_ITEMS = 3;
    public static final int NOTES = 4;
    public static final int FORMS = 5;
    public static final int CLIENT_MENU = 6;
    public static final int REFERENCE = 7;
    public static final int SIGNOUT = 8;

    // Local data
    private final ArrayList<VisitLayout.VisitComponent> _visitItems;
    /**
     * The three action lists are built once in the constructor and handed to every
     * VisitActionsPresenter opened later, so they are not rebuilt when a button is tapped.
     */
    private final ArrayList<VisitLayout.VisitComponent> _prnItems;
    private final ArrayList<VisitLayout.VisitComponent> _historyItems;

    // Construction
    public VisitCommandCenterPresenter(PCState contextPCState)
    {
        super(contextPCState);

        // The tag carries the csv id, so this "Beg_Visit_" entry pairs with the "End_Visit_" entry
        // written in childFinished when signout succeeds.
        Logger.info("Beg_" + VISIT_LOGTAG + _pcstate.Visit.getCsvID(), "Entering visit csvid=" + _pcstate.Visit.getCsvID());
        
        // Nothing in this class sets the flag back to false.
        _pcstate.setInVisitFlag(true);
        
        // These two writes are keyed by the visit's csv id and run before the transaction opened
        // below.
        Patients1Query query = new Patients1Query(_db);
        query.setICDVersionID(_pcstate.Visit.getCsvID(), _pcstate.Episode.getICDVersion());
        query.updateSchemaVersion(_pcstate.Visit.getCsvID(), Settings.DB_SCHEMA_VERSION.getValueAsInt());
        
        // The three group reads, the cache load and the unsynced-data check run between this begin
        // and the commit, and commitTransaction is reached only after all of them return.
        _db.beginTransaction();
        _visitItems = VisitLayout.getVisitActions(_pcstate, VisitLayout.VisitGroup.VISIT);
        _prnItems = VisitLayout.getVisitActions(_pcstate, VisitLayout.VisitGroup.PRN);
        _historyItems = VisitLayout.getVisitActions(_pcstate, VisitLayout.VisitGroup.HISTORY);

        loadPatientInformationCardCache();
        AccountManagement.calculateIfThereIsUnsyncedData(_db);
        _db.commitTransaction();
    }

    /* (non-Javadoc)
     * @see com.zenlano.pc.business.presenters.PCBasePresenter#onCreated(com.zenlano.interfaces.IBaseView)
     */
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Runs after super.onCreated so the view exists, and relies on the cache already loaded by
        // the constructor.
        populatePatientInformationCard();
    }

    @Override
    public void onMenuSetup()
    {
        setUpOptionsMenu();
    }
    
    private void setUpOptionsMenu()
    {
        // Reference is a parent menu with Physicians always added beneath it; Facilities is added
        // only when FORCE_DB_SELECTIVE_REFRESH is true. The form runner and SQL runner ids are not
        // set up here, though onOptionsItemSelected still handles them.
        _view.setupMenuItem(0, OPT_MENU_ITEM_REFERENCE, 0, ResourceString.REFERENCE_MENUITEM.toString(), Icons.MenuIcons.REFERENCE);
        _view.setupSubMenuItem(OPT_MENU_ITEM_REFERENCE, 0, OPT_MENU_ITEM_PHYSICIANS, 0, ResourceString.PHYSICIANS_REFERENCE_BUTTON.toString());
        if(Settings.FORCE_DB_SELECTIVE_REFRESH.getValueAsBoolean())
        	_view.setupSubMenuItem(OPT_MENU_ITEM_REFERENCE, 0, OPT_MENU_ITEM_FACILITIES, 0, "Facilities");
        _view.setupMenuItem(0, OPT_MENU_RESTART_VISIT, 1, ResourceString.ACTION_RESRARTVISIT.toString(), 0);
        _view.setupMenuItem(0, OPT_MENU_ITEM_UPLOADLOGFILE, 2, "Upload Log File", 0);
    }

    @Override
    public boolean onOptionsItemSelected(int menuID)
    {
        // Each handled id starts its screen and returns true; any other id falls through to the
        // base presenter.
        switch(menuID)
        {
            case OPT_MENU_ITEM_PHYSICIANS:
                PhysicianSearchPresenter physiciansSearchList = new PhysicianSearchPresenter(_pcstate);
                // Opens the physician search in browse mode.
                physiciansSearchList.setBrowseMode(true);
                _view.startView(ViewTypes.PhysicianSearch, physiciansSearchList);
                return true;
            case OPT_MENU_ITEM_FACILITIES:
            	FacilitiesSearchPresenter facilitiesSearchList = new FacilitiesSearchPresenter(_pcstate, true);
            	_view.startView(ViewTypes.FacilitiesList, facilitiesSearchList);
            	return true;    
            case OPT_MENU_FORM_RUNNER:
                FormRunnerTestScreenPresenter frr = new FormRunnerTestScreenPresenter(_pcstate);
                _view.startView(ViewTypes.FormRunnerTestScreen, frr);
                return true;
            case OPT_MENU_SQL_RUNNER:
                PCSQLRunnerPresenter sqlRunnerPresenter = new PCSQLRunnerPresenter(_db);
                _view.startView(ViewTypes.SQLRunner, sqlRunnerPresenter);
                return true;
            case OPT_MENU_ITEM_UPLOADLOGFILE:
                LogFileUploadPresenter logFileUploadPresenter = new LogFileUploadPresenter(_pcstate, "Upload Log File");
                _view.startView(ViewTypes.PCTextEntry, logFileUploadPresenter);
                return true;
            case OPT_MENU_RESTART_VISIT:
                restartVisit();
                return true;
        }
        
        return super.onOptionsItemSelected(menuID);
    }

    /**
     * When the 'Restart Visit' menu item is selected.
     */
    private void restartVisit()
    {
        // The result code is set to Save and the screen closed only when VisitTools.restartVisit
        // returns true; on false the visit stays open unchanged.
        if (VisitTools.restartVisit(_db, _pcstate, _view))
        {
            _resultCode = ResultCodes.Save.Code;
            _view.close();
        }
    }
    
    /* (non-Javadoc)
     * @see com.zenlano.pc.business.presenters.PCBasePresenter#onButtonPressed(int)
     */
    @Override
    public boolean onButtonPressed(int buttonID)
    {
        // VISIT_ITEMS, FORMS and REFERENCE all open the same VisitActions view type, differing
        // only in title and in which prebuilt list is passed.
        switch (buttonID)
        {
            case DONE_IMAGE:
                return true;

            case VISIT_ITEMS: // Visit Actions
                _view.startView(ViewTypes.VisitActions, 
                				new VisitActionsPresenter(_pcstate,
                                   					  "Visit Actions",
                                   					  _visitItems));
                return true;
                
            case NOTES:// Notes List
                _view.startView(ViewTypes.NotesList, 
                				new NotesListPresenter(_pcstate));
                return true;
                
            case FORMS: // PRN
                _view.startView(ViewTypes.VisitActions, 
                				new VisitActionsPresenter(_pcstate, 
                                                          "PRN", 
                                                          _prnItems));
                return true;
                
            case CLIENT_MENU: // Client Measures
                try
                {
                    _view.startView(ViewTypes.ClientMenu, 
                    				new ClientMenuPresenter(_pcstate));
                }
                catch(HRecertDataException e)
                {
                    // The checked HRecertDataException from the ClientMenuPresenter constructor is
                    // rethrown unchecked, so it propagates out of onButtonPressed instead of
                    // returning a value.
                    throw new RuntimeException(e);
                }
                return true;
                
            case REFERENCE: // Patient history
                _view.startView(ViewTypes.VisitActions, 
                				new VisitActionsPresenter(_pcstate,
                                                          "Reference", 
                                                          _historyItems));
                return true;
                
            case SIGNOUT:
                onSignout();
                return true;
        }

        return super.onButtonPressed(buttonID);
    }

    private void onSignout()
    {
        _view.startView(ViewTypes.Signout, new SignoutPresenter(_pcstate));
    }

    public void childFinished(IBasePresenter child)
    {
        // Cleared after every child returns, whatever its type.
        FormRunnerSingleton.clear();
        
        // Example: a SignoutPresenter finishing with Save sets this presenter's result to Save,
        // closes the view and logs the end of the visit; with any other result code the visit
        // stays open.
        if (child instanceof SignoutPresenter)
        {
            if (child.getResultCode() == ResultCodes.Save.Code)
            {
                _resultCode = ResultCodes.Save.Code;
                _view.close();
                Logger.info("End_" + VISIT_LOGTAG + _pcstate.Visit.getCsvID(),"Leaving visit, csvid=" + _pcstate.Visit.getCsvID());
            }
        }
        else if(child instanceof ClientSignaturePresenter)
            if (child.getResultCode() == ResultCodes.Save.Code)
            {
                _resultCode = ResultCodes.Save.Code;
                _view.close();
            }

        // Runs after every child returns, so the icon reflects the patient's current
        // hazardous-drug state; when there are none, the literal 1 is passed.
        _view.setActionBarIcon(_pcstate.Patient.hasHazardousDrugs() ? Icons.ListIcons.ITEM_HAZARDOUS_DRUGS : 1);
    }
    
    public void onBackRequested()
    {
        // Back does not close the visit directly; it opens the signout screen, and the visit
        // closes only if that child returns Save in childFinished.
        onSignout();
    }
}
