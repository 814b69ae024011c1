/*
 * Patient-plan counterpart of GCarePlanGoal, sitting between GPatientProblems and
 * GPatientInterventions. Besides its own id it carries a templateId, a setId and a string
 * pointCareGoalId, and only getters exist.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated goal of a patient care plan problem; a null status means in progress.
 */
public class GPatientGoals
{
    private Integer id;
    private String pointCareGoalId;
    private Integer setId;
    private String text;
    private Integer templateId;
    /**
     * Unboxing a null status throws, so callers compare it as an Integer rather than an int.
     */
    private Integer status;
    private List<GPatientInterventions> interventions;

    public Integer getId()
    {
        return id;
    }

    public String getPointCareGoalId()
    {
        return pointCareGoalId;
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

    public Integer getStatus()
    {
        return status;
    }

    public List<GPatientInterventions> getInterventions()
    {
        return interventions;
    }
}
