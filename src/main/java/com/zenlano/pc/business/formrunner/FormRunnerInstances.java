package com.zenlano.pc.business.formrunner;

import com.zenlano.pc.interfaces.lw.FormRunnerStartedForms;

/**
 * Used to associate a FormRunnerPresenter with the StartedForms object.
 */
public class FormRunnerInstances {

    /**
     * The presenter is reused for any request whose started-forms row equals Info.
     */
    FormRunnerPresenter Presenter;
    FormRunnerStartedForms Info;

    protected FormRunnerInstances(final FormRunnerPresenter presenter, final FormRunnerStartedForms info){
        Presenter = presenter;
        Info = info;
    }

}
