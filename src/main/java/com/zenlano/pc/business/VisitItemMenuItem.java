/*
 * Pairs a fixed visit layout component with a completion flag that starts false and changes only
 * through setCompleted.
 */
package com.zenlano.pc.business;

public class VisitItemMenuItem
{
	public final VisitLayout.VisitComponent VisitComponent;
	private boolean _isCompleted;

    {
        _isCompleted = false;
    }

    public VisitItemMenuItem(final VisitLayout.VisitComponent visitComponent)
    {
        VisitComponent = visitComponent;
    }

    public void setCompleted(final boolean completed)
    {
        _isCompleted = completed;
    }

    public boolean isCompleted()
    {
        return _isCompleted;
    }
}
