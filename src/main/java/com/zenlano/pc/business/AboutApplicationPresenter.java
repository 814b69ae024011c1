/*
 * Fills the about screen with the device model and brand, the program and schema versions, and the
 * server code with the worker's id and name. Pressing the license button opens the license screen.
 * The schema is read from BusinessApplication in the constructor, so an application must be set
 * there before this presenter is built.
 */
package com.zenlano.pc.business;

import com.zenlano.business.presenters.LicenseInformationPresenter;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.ISchema;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ViewTypes;

public class AboutApplicationPresenter extends PCBasePresenter
{
    /**
     * Ids shared with the view: setText targets fields by them, and onButtonPressed matches
     * LICENSE_BUTTON.
     */
    public final static int DEVICE_MODEL            = 1;
    public final static int DEVICE_SERIAL_NUMBER    = 2;
    public final static int POINTCARE_VERSION       = 3;
    public final static int POINTCARE_SCHEMA_VERSION= 4;
    public final static int POINTCARE_AGENTINFO     = 5;
    public final static int LICENSE_BUTTON          = 6;    
	private final ISchema _schema;


    public AboutApplicationPresenter(PCState pcstate)
    {
       super(pcstate);
       _schema = BusinessApplication.getApplication().getSchema();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
    	super.onCreated(view);
        String serverCode = Settings.SERVER_CODE.getValue(); 
        _view.setText(DEVICE_MODEL, _system.Device().getModel() +
        		" (" + _system.Device().getBrand() + ")");
        // For program version 5.2 and schema 40 the text reads "5.2  (schema 40)", with two spaces
        // before the parenthesis.
        _view.setText(POINTCARE_VERSION, _system.Application().getProgramVersion() + "  (schema " + Integer.toString(_schema.getSchemaVersion()) +")");

        String agentName = _pcstate.Agent.getFullName();
        // A null or empty name drops the clause, giving "ABC (worker 17)" for server code ABC and
        // agent 17. Otherwise " - " and the name follow the id.
        String agentNameClause = Utilities.isNullOrEmpty(agentName) ? "" : " - " + agentName;

        _view.setText(POINTCARE_AGENTINFO, serverCode + " (worker " + _pcstate.Agent.getAgentID() + agentNameClause + ")");
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
        // Only LICENSE_BUTTON is handled; every other id returns false.
        boolean handled = true;
        
        switch(id)
        {
            case LICENSE_BUTTON:
                _view.startView(ViewTypes.LicenseInformation, new LicenseInformationPresenter());
                break;
            default:
                handled = false;
                break;
        }
        
        return handled; 
    }
}
