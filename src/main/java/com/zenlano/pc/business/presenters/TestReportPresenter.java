/*
 * A presenter that only passes PCState to PCBasePresenter and adds nothing.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.pc.business.PCState;

public class TestReportPresenter extends PCBasePresenter {

    public TestReportPresenter(PCState pcstate) {
        super(pcstate);
    }
}
