/*
 * Middle level of the template tree, between GCarePlanProblem and GCarePlanIntervention. Only
 * getters exist, so the object is read-only once filled, and every getter may return null,
 * including the interventions list.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated goal of a care plan template problem; every field is a nullable wrapper.
 */
public class GCarePlanGoal
{
    private Integer id;
    private Integer setId;
    private String text;
    private List<GCarePlanIntervention> interventions;

    public Integer getId()
    {
        return id;
    }

    public Integer getSetId()
    {
        return setId;
    }

    public String getText()
    {
        return text;
    }

    public List<GCarePlanIntervention> getInterventions()
    {
        return interventions;
    }
}
