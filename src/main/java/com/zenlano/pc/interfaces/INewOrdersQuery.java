/*
 * Declares the data access contract for new orders. It reads an episode's calendar and template
 * settings, order types, visit formats, NDP lists and reason flags. It then saves, updates and
 * deletes orders, their details and their NDPs, and cleans up after errors. Two nested classes
 * carry results: a set of reason flags, and an NDP row that implements the plan of care order and
 * goal text interface.
 */
package com.zenlano.pc.interfaces;

import com.zenlano.core.Address;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.NewOrderDetailLW;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.OrderTypes;
import com.zenlano.pc.interfaces.lw.PatientPathways;

import java.util.List;

public interface INewOrdersQuery
{
    /**
     * Plain flag holder returned by the three reason queries; every flag starts false, so a new
     * instance reports no reasons until its fields are set.
     */
    public static class OrderReasonFlags
    {
        public boolean Meds = false;
        public boolean Supplies = false;
        public boolean Calendar = false;
        public boolean LevelOfCare = false;
        public boolean VSParms = false;
        public boolean PRNAllotment = false;
    }


    /**
     * Mutable row holding order and goal text, a goal id, a code and a treatment flag; Treat
     * starts false and the int fields start at zero.
     */
    public static class NDP implements IPatientPOCOrdersGoals
    {
        public boolean Treat = false;
        public int Qid;
        private String GoalText;
        private String OrderText;
        private int Tcid;
        public String TcCode;

        public String getOrderText()
        {
            return OrderText;
        }
        public void setOrderText(String newvalue)
        {
            OrderText = newvalue;
        }
        public String getGoalText()
        {
            return GoalText;
        }
        public void setGoalText(String newvalue)
        {
            GoalText = newvalue;
        }

        /**
         * Boxes the int field, so this getter never returns null; an id that was never set comes
         * back as zero.
         */
        public Integer getTcid()
        {
            return Tcid;
        }

        /**
         * The cast unboxes the argument, so passing null throws a NullPointerException.
         */
        public void setTcid(Integer newvalue)
        {
            Tcid = (int) newvalue;
        }
    }


    boolean getOrderCalendarInsideVisit(int episodeID);
    boolean getOrderCalendarOutsideVisit(int episodeID);
    boolean getOrderCalendarInsideVisitNewEpisode(int episodeID);
    boolean useTemplate(boolean isWaiver);

    boolean isReadOnly();

    HDateTime getVisitBeginTime();
    Address getPhysicianAddress(int physicianID);

    PatientPathways getCurrentNDPFormIDForClient(int patientID, String clientReference);

    List<NDP> getNDPList(boolean wound);
    List<NDP> getNDPList(int pathwayID, List<Integer> tcids);
    List<OrderTypes> getOrderTypes(final int episodeID, final boolean isXMLForm, final boolean includeInactive);
    List<OrderTypes> getOrderTypeForWaiverRocVisitReadOnly(boolean includeInactive);
    List<OrderTypes> getOrderTypeForOtherReadOnlyVisit(final int episdeID, final boolean includeReocListInFind, final boolean includeInactive);
    List<NewOrderDetailLW> getOrderDetails(String OrderID);
    List<IFormAnswers> getOrderNDPs(int pathwayID, String OrderID);

    List<VisitFormat> getVisitFormatsForEpisode(final int episodeID);

    OrderReasonFlags getOrderReasonsForOrderID(String orderID);
    OrderReasonFlags getNonOrderReasons(int episiodeID);
    OrderReasonFlags getOtherOrderReasonFlags(int episiodeID);

    void saveOrderNDPs(int pathwayID, String OrderID, List<IFormAnswers> ndps);
    boolean saveOrderDetails(NewOrderDetailLW[] tciArray);
    boolean saveOrder(NewOrders order);
    void updateOrderOutsideVisit(String orderid);
    /**
     * Takes the order ID as an int, while most other methods here take it as a string.
     */
    void cleanupFromErrors(int orderID, int episodeID);
    void cleanupFromErrorsOutsideVisit(NewOrders order, int episodeID, int visitID, int OrderNumberOutsideVisitOffset);
    void deleteNDPsOrder(int pathwayID, String OrderID);
    void deleteOrderDetails(String OrderID);
    IDatabase getDatabase();
}
