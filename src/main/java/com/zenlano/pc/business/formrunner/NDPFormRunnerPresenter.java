/*
 * Runs an NDP form and, once the form is finished, stores the chosen pathway for the current visit
 * before the base finish runs. setPathway must be called before a finished form reaches finish,
 * because finish reads the pathway's ID.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.android.pc.db.query.PatientPathwaysQuery;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.Pathways;

import java.util.List;

public class NDPFormRunnerPresenter extends FormRunnerPresenter
{
    private Pathways _pathway = null;
    
    NDPFormRunnerPresenter(PCState state, String filename, List<Integer> pages)
    {
        super(state, filename, pages, FormType.NDP, 0);
        setup();
    }
    
    @Override
    protected void finish()
    {
        // An unfinished form writes no pathway and only runs the base finish.
        if (isCurrentFormFinished())
            new PatientPathwaysQuery(_db).setPathway(this._pcstate.Visit.getCsvID(), this._pathway.getPathwayID());
        
        super.finish();
    }
    
    public void setPathway(final Pathways pathway)
    {
        this._pathway = pathway;
    }
}
