/*
 * Patient-plan counterpart of GCarePlanIntervention, the leaf below GPatientGoals. Next to its own
 * id it carries a templateId, a setId, a string pointCareInterventionId and the GDiscipline ids
 * that perform it.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated intervention of a patient care plan goal; a null status means in progress.
 */
public class GPatientInterventions
{
    private Integer id;
    private String pointCareInterventionId;
    private Integer setId;
    private String text;
    private Integer templateId;
    /**
     * Unboxing a null status throws, so callers compare it as an Integer rather than an int.
     */
    private Integer status;
    private List<GDiscipline> disciplines;

    public Integer getId()
    {
        return id;
    }

    public String getPointCareInterventionId()
    {
        return pointCareInterventionId;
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

    public List<GDiscipline> getDisciplines()
    {
        return disciplines;
    }
}
