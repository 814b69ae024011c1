/*
 * Root of a template care plan tree (problems, then goals, then interventions with their
 * disciplines); contents may be null.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated care plan template: its problems, each with goals and interventions.
 */
public class GCarePlan
{
    private List<GCarePlanProblem> contents;

    public List<GCarePlanProblem> getContents()
    {
        return contents;
    }
}
