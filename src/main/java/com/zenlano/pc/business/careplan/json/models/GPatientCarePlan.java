/*
 * Root of a patient care plan tree: problems, then goals, then interventions. The plan is
 * identified by id together with patientId and admissionId, all wrapper types that may be null, as
 * may the problems list.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

/**
 * Gson-populated care plan of one patient admission: its problems, goals and interventions.
 */
public class GPatientCarePlan
{
    private Integer id;
    private Integer patientId;
    private Integer admissionId;
    private List<GPatientProblems> problems;

    public Integer getId()
    {
        return id;
    }

    public Integer getPatientId()
    {
        return patientId;
    }

    public Integer getAdmissionId()
    {
        return admissionId;
    }

    public List<GPatientProblems> getProblems()
    {
        return problems;
    }
}
