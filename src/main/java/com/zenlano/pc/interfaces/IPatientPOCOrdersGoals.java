package com.zenlano.pc.interfaces;

public interface IPatientPOCOrdersGoals
{
    /*
     * The Text of the Order that will print.
     */
    String getOrderText();
    /**
     * The setters let callers rewrite the printable text.
     */
    void setOrderText(String s);

    /**
     * The Text of Goal that will print.
     */
    String getGoalText();
    void setGoalText(String s);

    /**
     * The Goal id of the Order.
     * Can be null.
     */
    Integer getTcid();
}
