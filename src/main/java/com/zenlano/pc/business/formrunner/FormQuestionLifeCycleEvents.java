package com.zenlano.pc.business.formrunner;

public enum FormQuestionLifeCycleEvents
{
    // need to truly understand what events we want to be running at and also in what order they will execute
    // this enum might need to take in multiple values so we can eventually use if statements to execute validation events at early times within those hooks
    OnLoad,
    /**
     * The electronic signature validators run on OnNext.
     */
    OnNext,
    OnSave
}
