/*
 * Keeps an in-memory list of the current patient's order and goal text entries, loaded from the
 * data source and tagged with a type taken from each entry's transaction type and order ID.
 * Callers look up text, edit entries, create new ones and flag entries as deleted in that list.
 * Whether the model holds an order ID decides which of the two new-entry types lookups match and
 * creation assigns. Edits reach storage only when the whole list is saved; a save then reloads the
 * list. The constructor loads at once, so the data source and the state's Patient must be ready
 * before construction.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.datasource.PatientPOCOrdersGoalsDataSource;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.pc.constants.OrderType;
import com.zenlano.pc.constants.PatientPOCOrdersGoalsTypes;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.interfaces.IPatientPOCOrdersGoals;
import com.zenlano.pc.interfaces.lw.PatientPOCOrdersGoals;

import java.util.List;

public class PatientPOCOrdersGoalsModel {
  /**
   * Supplies the cached list and the treatment-code check, and receives every save of the list.
   */
  protected PatientPOCOrdersGoalsDataSource _data = null;
  /**
   * Shared state; Patient is read on each reload and creation, Visit on each creation.
   */
  protected PCState _pcstate = null;
  /**
   * Working list for the current patient; each reload replaces it with a fresh fetch rather than
   * merging.
   */
  protected List<PatientPOCOrdersGoals> _cache = null;
  /**
   * Null means entries belong to no order and take the Locator21 type; non-null selects the
   * NewOrders type and is stamped on created entries.
   */
  protected String _orderID = null;

    public PatientPOCOrdersGoalsModel(PatientPOCOrdersGoalsDataSource datasource,  PCState pcState, String orderID)
    {
      _data = datasource;
      _pcstate = pcState;
      _orderID = orderID;
      cacheOGTData();
    }

    /**
     * The old list is emptied before being replaced, and types are assigned again after every
     * fetch.
     */
    private void cacheOGTData()
    {
      if (!Utilities.isNullOrEmpty(_cache))
      {
        _cache.clear();
      }
      _cache = _data.getOGTCache(_pcstate.Patient.getPatientID());
      loadPatientPOCOrdersGoalsTypes();
    }

    /**
     * Example: transaction type 'S' gives CurrentOGTFromServer; another type with a null order ID
     * gives NewOGTFromLocator21; another type with order ID set gives NewOGTFromNewOrders.
     */
    private void loadPatientPOCOrdersGoalsTypes()
    {
      for (PatientPOCOrdersGoals ppog : _cache)
      {
        if (ppog.getTransType().equals('S'))
      {
      ppog.setType(PatientPOCOrdersGoalsTypes.CurrentOGTFromServer.ID);
      }
        else if(ppog.getOrderID() == null) {
      ppog.setType(PatientPOCOrdersGoalsTypes.NewOGTFromLocator21.ID);
    }
      else {
    ppog.setType(PatientPOCOrdersGoalsTypes.NewOGTFromNewOrders.ID);
      }
      }
    }

    /**
     * Copies the Order/Goal text of the first matching cached entry into the passed item
     */
    public <T extends IPatientPOCOrdersGoals> T getMostRecentText(T item)
    {
      for (PatientPOCOrdersGoals ppog : _cache)
      {
        // Server entries match in either mode, new entries only in their own mode; the first match
        // in list order wins, and with no match the item comes back unchanged.
        if (ppog.getTcid().intValue() == item.getTcid().intValue()
            && (ppog.getType().intValue() == PatientPOCOrdersGoalsTypes.NewOGTFromLocator21.ID && _orderID == null
            || ppog.getType().intValue() == PatientPOCOrdersGoalsTypes.NewOGTFromNewOrders.ID && _orderID != null
            || ppog.getType().intValue() == PatientPOCOrdersGoalsTypes.CurrentOGTFromServer.ID))
        {
          item.setOrderText(ppog.getOrderText());
          item.setGoalText(ppog.getGoalText());
          break;
        }
      }
      return item;
    }

    /**
     * Returns the first locally created entry for the item's treatment code that fits the current
     * mode, or null; server entries are skipped even when their code matches.
     */
    public PatientPOCOrdersGoals getOGT(IPatientPOCOrdersGoals item)
    {
      for (PatientPOCOrdersGoals ppog: _cache)
      {
        if(ppog.getTcid().intValue() == item.getTcid().intValue())
        {
          if(ppog.getType() == PatientPOCOrdersGoalsTypes.CurrentOGTFromServer.ID)
          {
           continue;
          }
          else if(ppog.getType() == PatientPOCOrdersGoalsTypes.NewOGTFromLocator21.ID && _orderID == null){
  	     return ppog;
          }
          else if(ppog.getType() == PatientPOCOrdersGoalsTypes.NewOGTFromNewOrders.ID && _orderID != null){
            return ppog;
          }
        }
      }
      return null;
    }

    /**
     * Updates the Order/Goal text for the passed PatientPOCOrdersGoals item in the cache, or creates
     * a new cached entry when it has no process ID yet
     */

    public void updatePatientPOCOrdersGoalsCache(IPatientPOCOrdersGoals item, PatientPOCOrdersGoals ppog)
    {
      // A null process ID marks an entry not yet created; creation gives the passed object a
      // process ID of -1, so a later call with the same object takes the edit branch.
      if (ppog.getProcessID() == null)
      {
        createPatientPOCOrdersGoals(item, ppog);
      }
      else
      {
        ppog.setOrderText(item.getOrderText());
        ppog.setGoalText(item.getGoalText());
        // CHANGED tells the next save that this entry must be written.
        ppog.setLWState(LWBase.LWStates.CHANGED);
      }

    }

    public void deletePatientPOCOrdersGoals(PatientPOCOrdersGoals ppog)
    {
      	// Only flags the entry; nothing is written until the list is saved.
      	ppog.setLWState(LWBase.LWStates.DELETED);
    }

    /**
     * Flags every entry whose transaction type is not 'S' and saves the whole list in one call;
     * server entries keep their state, and a null or empty cache does nothing.
     */
    public void deleteAllPatientPOCOrdersGoalsFromNewOrder()
    {
      if(!Utilities.isNullOrEmpty(_cache))
      {
        for (PatientPOCOrdersGoals ppog : _cache)
        {
          if(!ppog.getTransType().equals('S')) {
            ppog.setLWState(LWBase.LWStates.DELETED);
          }
        }
        _data.saveLWList(_cache);
      }
    }

    /**
     * Empties the list in memory only, without saving; a null list stays null.
     */
    public void clearPatientPOCOrdersGoalsCache(){
      if (!Utilities.isNullOrEmpty(_cache))
      {
        _cache.clear();
      }
    }

    public boolean itemsInCache(){
      if (Utilities.isNullOrEmpty(_cache)){
        return false;
      }
      else{
        return true;
      }
    }

    /**
     * Returns without adding anything when the item has no treatment code or the data source finds
     * none for it.
     */
    private void createPatientPOCOrdersGoals(IPatientPOCOrdersGoals item, PatientPOCOrdersGoals ppog)
    {
        int type;

        if(item.getTcid() == null){
          return;
        }

          if (_data.getTreatmentCodes(item.getTcid()) == null){
            return;
          }

          if (this._orderID == null)
          {
            type = PatientPOCOrdersGoalsTypes.NewOGTFromLocator21.ID;
          }
          else{
            type = PatientPOCOrdersGoalsTypes.NewOGTFromNewOrders.ID;
          }

         ppog.setProcessID(-1);
         ppog.setPatientID(_pcstate.Patient.getPatientID());
         ppog.setOrderID(_orderID);
         ppog.setTcid(item.getTcid());
         ppog.setType(type);
         ppog.setOrderText(item.getOrderText());
         ppog.setGoalText(item.getGoalText());
         ppog.setCsvid(_pcstate.Visit.getCsvID());
         ppog.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
         // The Add transaction type keeps the reload from classing this entry as a server entry.
         ppog.setTransType(TransactionType.Add.Code);
         ppog.setLWState(LWBase.LWStates.NEW);
         // A clone of ppog, not ppog itself, goes into the cache.
         _cache.add((PatientPOCOrdersGoals)ppog.clone());
    }

    public void savePatientPOCOrdersGoalsCache() {
    _data.saveLWList(_cache);
		// Reloading fetches the saved rows and assigns their types again.
		cacheOGTData(); // reload the cache after saving
    }

    /**
     * Removes new OGT changes from order, including new OGT changes, from the cache and database
     */
    public void cleanupPatientPOCOrdersGoals(Integer otId)
    {
      // For POC update order types, remove any temporary Order Goal changes
      if (_pcstate.isInVisit() && otId != null)
      {
        // Only for POC update order types during a visit: non-server entries are flagged and
        // saved, then the list is emptied in memory.
        if(OrderType.isPOCUpdateOrderType(otId)){
         if(itemsInCache()){
          deleteAllPatientPOCOrdersGoalsFromNewOrder();
          clearPatientPOCOrdersGoalsCache();
        }
      }
      }
    }
}
