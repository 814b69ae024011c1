/*
 * Holds one care-plan problem as bound from JSON by Gson: its ids, text, a has-children flag and
 * its goals. CarePlanJSONParser gets a list of these from GCarePlan.getContents and passes it to
 * the CarePlanObjectMappings methods.
 */
package com.zenlano.pc.business.careplan.json.models;

import java.util.List;

public class GCarePlanProblem
{

    private Integer problemId;
    private Integer setId;
    private String text;
    /**
     * Stays null when the JSON has no goals, so callers must handle a null list.
     */
    private List<GCarePlanGoal> goals = null;
    private Boolean hasChildren;

    public Boolean getHasChildren() {
        return hasChildren;
    }

    public void setHasChildren(Boolean hasChildren) {
        this.hasChildren = hasChildren;
    }

    public Integer getProblemId() {
        return problemId;
    }

    public void setProblemId(Integer problemId) {
        this.problemId = problemId;
    }

    public Integer getSetId() {
        return setId;
    }

    public void setSetId(Integer setId) {
        this.setId = setId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<GCarePlanGoal> getGoals() {
        return goals;
    }

    public void setGoals(List<GCarePlanGoal> goals) {
        this.goals = goals;
    }

}
