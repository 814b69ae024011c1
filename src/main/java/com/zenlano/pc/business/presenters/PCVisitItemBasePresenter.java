package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;

/**
 * The base-class helps implement the base funtionality required by the VisitItemHost
 * to orchestrate the sequence of items that need to be processed.  This
 * ensures the methods are implemented properly.
 *
 * You need to override this class to define specific functionality for
 * a VisitItem.
 */
public class PCVisitItemBasePresenter extends PCBasePresenter implements IVisitItemPresenter
{
    /**
     * Set by setVisitItem; null until the host calls it.
     */
    protected VisitItem        _visitItem;
    protected boolean          _visitItemComplete = false;
    
    public PCVisitItemBasePresenter(PCState pcstate)
    {
        super(pcstate);
    }

    /**
     * Subclasses call this as their state changes; the host reads it through isVisitItemComplete.
     */
    protected void setVisitItemComplete(final boolean complete)
    {
        _visitItemComplete = complete;
    }

    /** Warning: Overriding classes must call setVisitItemComplete(false) if the design of their
     * process becomes more than a simple sequential test. 
     * In other words if the visit item can transition between two states
     */
    @Override
    public void setVisitItem(final VisitItem visitItem, final boolean visitItemComplete)
    {
        _visitItem = visitItem;
        _visitItemComplete = visitItemComplete;
    }

    @Override
    public boolean isVisitItemComplete()
    {
        return _visitItemComplete;
    }
    
    /**
     * Default is false, so no item answers randomly unless a subclass opts in.
     */
    protected boolean canRandomlyAnswer()
    {
        // subclasses should override for this to have any effect
        return false;
    }
    
}
