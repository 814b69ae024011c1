/*
 * Lists five payer or program workflows, each pairing a fixed numeric ID from 1 to 5 with an
 * upper-case description.
 */
package com.zenlano.pc.constants;

public enum WorkflowType {
    MEDICARE(1, "MEDICARE"),
    PRIVATE_INSURANCE(2, "PRIVATE INSURANCE"),
    SELF_PAY(3, "SELF PAY"),
    MEDICAID(4, "MEDICAID"),
    BEREAVEMENT(5, "BEREAVEMENT");


    public final int ID;
    public final String Description;

    private WorkflowType(int id, String description) {
        this.ID = id;
        this.Description = description;
    }
}
