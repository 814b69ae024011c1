package com.zenlano.pc.interfaces;

/**
 * An interface for a dialog that will lets us set the VisitItem
 * notice this is done here because we don't always create the
 * dialog we will be display with the constructor we use. Hence we initialize it in a variety of ways
 */
public interface ISettableVisitItem
{
    /**
     * The visit item is set through this method because the dialog may be built with a constructor
     * that does not take one.
     */
    void setVisitItem(VisitItem vi);
}
