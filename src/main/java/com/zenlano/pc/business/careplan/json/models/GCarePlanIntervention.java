/*
 * Leaf level of the template tree, below GCarePlanGoal. Its disciplines list holds GDiscipline
 * objects that carry only an id, and getters return fields as read, so absent keys come back as
 * null.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated intervention of a care plan template goal, with the disciplines that perform it.
 */
public class GCarePlanIntervention
{
    private Integer id;
    private Integer setId;
    private String text;
    private List<GDiscipline> disciplines;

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

    public List<GDiscipline> getDisciplines()
    {
        return disciplines;
    }
}
