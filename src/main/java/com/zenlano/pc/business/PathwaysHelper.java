/*
 * Resolves the pathway and form for the current visit, builds the form-runner presenter for them,
 * and clears the orders a previous Pathways run produced when it is run again. Every lookup reads
 * the visit, episode, agent and patient held in the shared PCState. The expected order is
 * getPathway, then getFormID with that pathway's ID, then getPresenter. Before a rerun,
 * warnOnPathwaysEdit asks the user to confirm and, if they do, calls deleteNewOrderItems inside
 * one database transaction.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.CompletedItemsQuery;
import com.zenlano.android.pc.db.query.FormQuestionsJoinQuestionsQuery;
import com.zenlano.android.pc.db.query.NDPFormPickerQuery;
import com.zenlano.android.pc.db.query.NewOrdersQuery;
import com.zenlano.android.pc.db.query.PathwaysQuery;
import com.zenlano.android.pc.db.query.PatientCalendarQuery;
import com.zenlano.android.pc.db.query.PatientLevelOfCareQuery;
import com.zenlano.android.pc.db.query.PatientMedsJoinPatientMedUnderstandingQuery;
import com.zenlano.android.pc.db.query.PatientPRNAllotmentQuery;
import com.zenlano.android.pc.db.query.PatientSuppliesJoinedQuery;
import com.zenlano.android.pc.db.query.PatientVisitScheduleQuery;
import com.zenlano.android.pc.db.query.VitalSignParametersQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.BusinessRuleException;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.formrunner.PathwaysFormRunnerPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.NewOrders;
import com.zenlano.pc.interfaces.lw.Pathways;

import java.util.ArrayList;
import java.util.List;

public class PathwaysHelper
{
    private final BasePresenter _parentPresenter;

    private final IDatabase _db;

    private final PCState _pcstate;

    private final CompletedItemsQuery _completedItemsQuery;

    /**
     * deleteNewOrderItems looks through these checklist components for an Order or RocOrder item,
     * so the list must hold at least one of them.
     */
    private final List<VisitLayout.VisitComponent> _checklistItems;

    /**
     * Passed unchanged to each PathwaysFormRunnerPresenter built by getPresenter.
     */
    private SwiftIntegrationModel mSwiftIntegrationModel;

    public static final String PATHWAYS_LOGTAG = "Pathways";

    /**
     * Task description that is marked not completed whenever a visit's new orders are deleted.
     */
    public static final String BLOCK21_ORDERS = "Locator 21 Orders";

    public PathwaysHelper(final BasePresenter parentPresenter,
            final IDatabase db,
            final PCState pcstate,
            final List<VisitLayout.VisitComponent> visititems,
            SwiftIntegrationModel swiftIntegrationModel)
    {
        _parentPresenter = parentPresenter;
        _db = db;
        _pcstate = pcstate;
        _completedItemsQuery = new CompletedItemsQuery(db);
        _checklistItems = visititems;
        mSwiftIntegrationModel = swiftIntegrationModel;
    }

    public Pathways getPathway() throws BusinessRuleException {
        PathwaysQuery query = new PathwaysQuery(_db);
        // The pathway is chosen by the visit's service code together with the episode's service
        // line.
        Integer id = query.getPathwayID(_pcstate.Visit.getServiceCodeID(), _pcstate.Episode.getServiceLineID());
      
        Pathways pathway = query.getPathway(id);
        
        // A null result and a pathway without an ID are both treated as not found. The keys used
        // are logged before the exception is thrown.
        if (pathway == null || pathway.getPathwayID() == null )
        {
            Logger.warning(PATHWAYS_LOGTAG, 
                            "No pathway found"
                            + " for service code=" + _pcstate.Visit.getServiceCodeID()
                            + ", service line=" + _pcstate.Episode.getServiceLineID());
            throw new BusinessRuleException("Error finding pathway");
        }
        
        return pathway;
    }
    
    public Integer getFormID(int pathwayID) throws BusinessRuleException {
        // The form is picked by the visit's service code and the given pathway; a null result
        // means no form is configured.
        Integer formID = (new NDPFormPickerQuery(_db)).getFormID(_pcstate.Visit.getServiceCodeID(), pathwayID);
        
        if (formID == null)
        {
            Logger.warning(PATHWAYS_LOGTAG, "No forms found for pathway " + pathwayID);
            throw new BusinessRuleException("No forms found for pathway");
        }
        
        return formID;
    }

    /**
     * Deletes all NewOrder and NewOrderDetail records with the selected CSVID and reverts
     * the changes recorded as reasons for that order.
     * 
     * @param csvid the visit whose new orders are deleted
     */
    public void deleteNewOrderItems(final int csvid) {
        NewOrdersQuery query = new NewOrdersQuery(_db);

        NewOrders myNewOrder = query.loadByCsvid(csvid);

        // A visit with no new order is left as it is, and no task flags change.
        if (myNewOrder == null) {
            return;
        }

        // The flags and order ID are read from the NewOrders record loaded above. That record was
        // fetched before any delete ran, so it still holds them.
        deleteNewOrderReasons(myNewOrder);
        
        query.deleteNewOrderByCsvid(csvid);
        Logger.info(PATHWAYS_LOGTAG, "Deleted NewOrders");
        
        query.deleteNewOrderDetail(csvid);
        Logger.info(PATHWAYS_LOGTAG, "Deleted NewOrderDetails");

        // Removes the visit schedule entries that came from this order ID, passing along whether a
        // visit is currently open.
        new PatientVisitScheduleQuery(_db).deleteVisitSchedule(_pcstate.isInVisit(), csvid, myNewOrder.getorderid() );

        _completedItemsQuery.markTaskCompleted(csvid, BLOCK21_ORDERS, false);

        VisitItem ordersor = null;
        // The first Order or RocOrder component found decides which task description is cleared.
        for (VisitLayout.VisitComponent comp : _checklistItems)
        {
            if (comp.VisitItem == VisitItem.Order || comp.VisitItem == VisitItem.RocOrder)
            {
                ordersor = comp.VisitItem;
                break;
            }
        }

        // By this point the order rows have already been deleted. Only a surrounding transaction,
        // such as the one in warnOnPathwaysEdit, can roll those deletes back when this exception
        // is thrown.
        if (ordersor == null)
        {
            throw new RuntimeException(
                    String.format(
                            "%s or %s visit item must exist when calling this method.",
                            VisitItem.Order.Description,
                            VisitItem.RocOrder.Description));
        }

        _completedItemsQuery.markTaskCompleted(csvid, ordersor.Description, false);
    }
    
    private void deleteNewOrderReasons(final NewOrders newOrder)
    {
        if (newOrder == null)
            return;

        // Each flag equal to 1 selects one kind of record to revert. The flags are unboxed with
        // intValue, so they must not be null.
        if (newOrder.getMeds().intValue() == 1)
        {
            new PatientMedsJoinPatientMedUnderstandingQuery(_db).revertRecords(
                    _pcstate.Episode.getEpiID(), 
                    _pcstate.Agent.getAgentID(), 
                    _pcstate.Patient.getPatientID());
        }
        
        if (newOrder.getCalendar().intValue() == 1)
        {
            new PatientCalendarQuery(_db).revertRecords(newOrder.getorderid());
        }
        
        if (newOrder.getSupplies().intValue() == 1)
        {
            // Supplies are reverted by episode and, during a visit, by the visit date; outside a
            // visit, null is passed instead of a date.
            new PatientSuppliesJoinedQuery(_db).revertRecords(_pcstate.Episode.getEpiID(), 
                (_pcstate.isInVisit()) ?    _pcstate.Visit.getVisitDate() : null);
        }
        
        if (newOrder.getVSParms().intValue() == 1)
        {
            VitalSignParametersQuery query = new VitalSignParametersQuery(_db);
            query.revertRecords(_pcstate.Episode.getEpiID());
        }
        
        // Level-of-care rows are deleted by order ID rather than reverted.
        if (newOrder.getLevelOfCare().intValue() == 1)
        {
            PatientLevelOfCareQuery query = new PatientLevelOfCareQuery(_db);
            query.deleteByOrderId(newOrder.getorderid());
        }

        if (newOrder.getPRNAllotment().intValue() == 1)
        {
            PatientPRNAllotmentQuery query = new PatientPRNAllotmentQuery(_db);
            query.revertPatientPRNAllotment(_pcstate.Episode.getEpiID());
        }
        
    }
    
    /**
     * Returns true only when the visit format clears Locator 21 orders and the Pathways task is
     * already completed for this visit.
     */
    public boolean warnOnBlock21()
    {
        boolean warnOnBlock21 = false;

        if (_pcstate.Visit.getVisitFormat().isInClearLocator21OrdersSet())
        {
            warnOnBlock21 = _completedItemsQuery.isTaskCompleted(
                          _pcstate.Visit.getCsvID(), 
                          VisitItem.Pathways.Description);
        }

        return warnOnBlock21;
    }
    
    /**
     * Tells whether running Pathways again would clear the orders associated with it,
     * i.e. the visit format clears new orders and Pathways was already completed.
     * @return true if should warn user
     */
    public boolean warnOnNewOrders()
    {
        boolean warnOnNewOrders = false;

        if (_pcstate.Visit.getVisitFormat().isInClearNewOrdersSet())
        {
            warnOnNewOrders = _completedItemsQuery.isTaskCompleted(
                        _pcstate.Visit.getCsvID(),
                        VisitItem.Pathways.Description);
        }
        return warnOnNewOrders;
    }

    public boolean warnOnPathwaysEdit()
    {
        // When there is nothing to warn about, the method returns true at once, with no prompt and
        // nothing deleted.
        boolean warnOnNewOrders = warnOnNewOrders();

        if (!warnOnNewOrders)
            return true;
        
        final ResourceString[] buttons = new ResourceString[]{ResourceString.ACTION_ERASE, ResourceString.ACTION_CANCEL};
        
        boolean okToProceed = true;
            
        if (warnOnNewOrders) {
            final ResourceString message = 
              _parentPresenter.getView().showMessageBox("Running this pathway again will " +
                       "erase all associated Order items.  Are you sure you want to continue?", 
                       buttons, 
                       IBaseView.IconType.WARNING);
                       
            // Only the Erase button lets the rerun go ahead. Cancel, or any other result, returns
            // false and deletes nothing.
            okToProceed = (message == ResourceString.ACTION_ERASE);
        }

        if (okToProceed)
        {
            try
            {
                // The deletes run in one transaction. Any exception rolls them back and is
                // rethrown as a RuntimeException, so the caller gets an exception rather than
                // false.
                _db.beginTransaction();

                if (warnOnNewOrders)
                {
                    deleteNewOrderItems(_pcstate.Visit.getCsvID());
                }
                
                _db.commitTransaction();
            }
            catch (Exception ex){
                _db.rollbackTransaction();
                throw new RuntimeException(ex);
            }
        }
        
        return okToProceed;
    }

    public PathwaysFormRunnerPresenter getPresenter(final Pathways selectedPathway, final Integer selectedForm) throws Exception
    {
        Logger.info(PATHWAYS_LOGTAG, "Pathway " + selectedPathway.getPathwayID() + " -> form "
                + selectedForm);

        // The selected form is wrapped in a one-element list because the active-form filter and
        // the presenter both take a list of form IDs.
        List<Integer> forms = new ArrayList<Integer>(1);
        forms.add(selectedForm);

        // Filter down to the active forms
        List<Integer> activeForms = FormQuestionsJoinQuestionsQuery.getActiveForms(_db, forms);
        
        // When the form is not active, the user sees a message and the Pathways task is marked
        // complete. The method then returns null, so callers must check for null before using the
        // presenter.
        if (activeForms.isEmpty())
        {
            _parentPresenter.getView().showMessageBox("Pathways is not available");
            VisitTools.markTaskComplete(_db, _pcstate, VisitItem.Pathways.Description, true);
            return null;
        }

        // The presenter is given the Pathways log tag and the filtered forms, then has the
        // selected pathway attached before it is returned.
        PathwaysFormRunnerPresenter presenter = new PathwaysFormRunnerPresenter(_pcstate, PATHWAYS_LOGTAG,
                activeForms, mSwiftIntegrationModel);
        presenter.setPathway(selectedPathway);
        
        return presenter;
    }

}
