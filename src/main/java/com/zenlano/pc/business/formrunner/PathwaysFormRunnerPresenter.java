/*
 * Adds nothing to NDPFormRunnerPresenter but a constructor with the four-argument signature
 * PathwaysHelper calls; state, name and forms pass to the superclass unchanged.
 */
package com.zenlano.pc.business.formrunner;

import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.SwiftIntegrationModel;

import java.util.List;

/**
 * Form runner for the Pathways visit item: runs the active NDP forms of the chosen pathway and,
 * when finished, saves the pathway for the current visit (see NDPFormRunnerPresenter).
 */
public class PathwaysFormRunnerPresenter extends NDPFormRunnerPresenter
{
    /**
     * The Swift integration model of the visit is accepted as PathwaysHelper hands it on; the
     * pathway forms themselves start no Swift screen.
     */
    public PathwaysFormRunnerPresenter(PCState state, String name, List<Integer> forms, SwiftIntegrationModel swiftIntegrationModel)
    {
        super(state, name, forms);
    }
}
