/*
 * Holds only a discipline id; getId returns null when the id is absent.
 */
package com.zenlano.pc.business.careplan.json.models;

/**
 * Gson-populated discipline reference of an intervention.
 */
public class GDiscipline
{
    private Integer id;

    public Integer getId()
    {
        return id;
    }
}
