/*
 * A presenter that receives one visit item together with its selected flag and reports whether
 * that item is complete.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.IBasePresenter;

public interface IVisitItemPresenter extends IBasePresenter
{
    public void setVisitItem(VisitItem visitItem, boolean isSelected);
    public boolean isVisitItemComplete();
}
