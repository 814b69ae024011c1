/*
 * Top level under GPatientCarePlan, holding the goals of one problem. Like goals and
 * interventions, it carries a templateId, a setId and a string pointCareProblemId next to its own
 * id, and any of these may be null.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated problem of a patient care plan.
 */
public class GPatientProblems
{
    private Integer id;
    private String pointCareProblemId;
    private Integer setId;
    private String text;
    private Integer templateId;
    private List<GPatientGoals> goals;

    public Integer getId()
    {
        return id;
    }

    public String getPointCareProblemId()
    {
        return pointCareProblemId;
    }

    public Integer getSetId()
    {
        return setId;
    }

    public String getText()
    {
        return text;
    }

    public Integer getTemplateId()
    {
        return templateId;
    }

    public List<GPatientGoals> getGoals()
    {
        return goals;
    }
}
