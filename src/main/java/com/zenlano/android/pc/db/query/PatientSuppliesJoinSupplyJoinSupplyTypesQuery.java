/*
 * Maps rows of the PatientSupplies table, joined to Supplies and SupplyTypes, to and from
 * PatientSuppliesJoinSupplyJoinSupplyTypes objects. The load methods add a WHERE filter to the
 * shared SELECT, run it, and turn each cursor row into an object marked UNCHANGED. saveLW and
 * saveLWList then act on each object's state: NEW is inserted, CHANGED is updated, and DELETED is
 * removed. Only PatientSupplies columns are ever written; the Supplies and SupplyTypes values are
 * read-only copies taken from the join.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientSuppliesJoinSupplyJoinSupplyTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientSuppliesJoinSupplyJoinSupplyTypesQuery extends BaseQuery
{
     public PatientSuppliesJoinSupplyJoinSupplyTypesQuery(IDatabase db) { super(db); }

     public static final String InsertPatientSuppliesJoinSupplyJoinSupplyTypes =
     " INSERT INTO PatientSupplies ( csvid,DCDate,epiid,NewSupply,orderid,ProcessID,QuantityDelivered,QuantityUsed,SupplyID,SupplyTypeID,transtype,UnlistedSupplies,VisitStatus,VoidDate) VALUES (@csvid,@DCDate,@epiid,@NewSupply,@orderid,@ProcessID,@QuantityDelivered,@QuantityUsed,@PS_SupplyID,@PS_SupplyTypeID,@transtype,@UnlistedSupplies,@VisitStatus,@VoidDate)";
     
     /**
      * Each column gets an alias, with a PS, S or ST prefix where tables share a column name,
      * because fillFromCursor reads values by these aliases. Callers append their own WHERE clause
      * to this text.
      */
     public static final String SelectPatientSuppliesJoinSupplyJoinSupplyTypes =
     "SELECT PS.ROWID AS PSROWID,csvid AS csvid,DCDate AS DCDate,epiid AS epiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,PS.SupplyID AS PSSupplyID,PS.SupplyTypeID AS PSSupplyTypeID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VisitStatus AS VisitStatus,VoidDate AS VoidDate,S.ROWID AS SROWID,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,S.SupplyID AS SSupplyID,S.supplyTypeID AS SsupplyTypeID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,ST.ROWID AS STROWID,ST.active AS STactive,ST.Description AS STDescription,ST.SupplyTypeID AS STSupplyTypeID FROM PatientSupplies as PS  inner join Supplies as S on  S.[supplyTypeID] = ST.[SupplyTypeID] AND PS.SupplyID = S.SupplyID inner join SupplyTypes as ST on S.[supplyTypeID] = ST.[supplyTypeID]"; 

     public static final String UpdatePatientSuppliesJoinSupplyJoinSupplyTypes =
     " UPDATE PatientSupplies SET csvid = @csvid,DCDate = @DCDate,epiid = @epiid,NewSupply = @NewSupply,orderid = @orderid,ProcessID = @ProcessID,QuantityDelivered = @QuantityDelivered,QuantityUsed = @QuantityUsed,SupplyID = @PS_SupplyID,SupplyTypeID = @PS_SupplyTypeID,transtype = @transtype,UnlistedSupplies = @UnlistedSupplies,VisitStatus = @VisitStatus,VoidDate = @VoidDate WHERE ROWID = @PS_ROWID"; 

     /**
      * Reads the current cursor row only; the caller moves the cursor. Setting the state to
      * UNCHANGED keeps a freshly loaded row from being written back when saved.
      */
     public static PatientSuppliesJoinSupplyJoinSupplyTypes fillFromCursor(IQueryResult cursor)
     {
          PatientSuppliesJoinSupplyJoinSupplyTypes lw = new PatientSuppliesJoinSupplyJoinSupplyTypes(
            cursor.getIntAt("PSROWID") , 
            cursor.getIntAt("csvid") , 
            cursor.getDateTimeAt("DCDate") , 
            cursor.getIntAt("epiid") , 
            cursor.getCharAt("NewSupply") , 
            cursor.getStringAt("orderid") , 
            cursor.getIntAt("ProcessID") , 
            cursor.getIntAt("QuantityDelivered") , 
            cursor.getIntAt("QuantityUsed") , 
            cursor.getIntAt("PSSupplyID") , 
            cursor.getIntAt("PSSupplyTypeID") , 
            cursor.getCharAt("transtype") , 
            cursor.getStringAt("UnlistedSupplies") , 
            cursor.getCharAt("VisitStatus") , 
            cursor.getDateTimeAt("VoidDate") , 
            cursor.getIntAt("SROWID") , 
            cursor.getCharAt("Sactive") , 
            cursor.getStringAt("SDescription") , 
            cursor.getCharAt("formulary") , 
            cursor.getIntAt("SSupplyID") , 
            cursor.getIntAt("SsupplyTypeID") , 
            cursor.getIntAt("vendorid") , 
            cursor.getStringAt("vendoritemnumber") , 
            cursor.getIntAt("STROWID") , 
            cursor.getCharAt("STactive") , 
            cursor.getStringAt("STDescription") , 
            cursor.getIntAt("STSupplyTypeID") );
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
     }
     
     /**
      * Walks the cursor from its current position to the end, then closes it, so the cursor cannot
      * be used after this returns. If there are no rows, the result is an empty list.
      */
     public static List<PatientSuppliesJoinSupplyJoinSupplyTypes> fillListFromCursor(IQueryResult cursor)
     {
          List<PatientSuppliesJoinSupplyJoinSupplyTypes> ret = new ArrayList<PatientSuppliesJoinSupplyJoinSupplyTypes>(cursor.getRowCount());
          while (cursor.moveNext())
          {
               ret.add(fillFromCursor(cursor));
          }
          cursor.close();
          return ret;
     }
     
     /**
      * For NEW and CHANGED, fourteen parameters are built from the object's PatientSupplies
      * fields. For DELETED, only PS_ROWID is needed. Any other state writes nothing.
      */
     public static void saveLW(IDatabase db, PatientSuppliesJoinSupplyJoinSupplyTypes lw)
     {
          BaseQuery bq = new BaseQuery(db);
          switch (lw.getLWState())
          {
               case NEW:
                    HashMap<String, Object> newParms = new HashMap<String, Object>();
                    newParms.put("@csvid", lw.getcsvid());
                    newParms.put("@DCDate", lw.getDCDate());
                    newParms.put("@epiid", lw.getepiid());
                    newParms.put("@NewSupply", lw.getNewSupply());
                    newParms.put("@orderid", lw.getorderid());
                    newParms.put("@ProcessID", lw.getProcessID());
                    newParms.put("@QuantityDelivered", lw.getQuantityDelivered());
                    newParms.put("@QuantityUsed", lw.getQuantityUsed());
                    newParms.put("@PS_SupplyID", lw.getPS_SupplyID());
                    newParms.put("@PS_SupplyTypeID", lw.getPS_SupplyTypeID());
                    newParms.put("@transtype", lw.gettranstype());
                    newParms.put("@UnlistedSupplies", lw.getUnlistedSupplies());
                    newParms.put("@VisitStatus", lw.getVisitStatus());
                    newParms.put("@VoidDate", lw.getVoidDate());
                    // The row id returned by insertRow is cast to int and stored as PS_ROWID, so
                    // later CHANGED or DELETED saves can address the new row.
                    lw.setPS_ROWID((int)bq.insertRow(InsertPatientSuppliesJoinSupplyJoinSupplyTypes, newParms));
                    break;
               case CHANGED:
                    HashMap<String, Object> updateParms = new HashMap<String, Object>();
                    updateParms.put("@PS_ROWID", lw.getPS_ROWID());
                    updateParms.put("@csvid", lw.getcsvid());
                    updateParms.put("@DCDate", lw.getDCDate());
                    updateParms.put("@epiid", lw.getepiid());
                    updateParms.put("@NewSupply", lw.getNewSupply());
                    updateParms.put("@orderid", lw.getorderid());
                    updateParms.put("@ProcessID", lw.getProcessID());
                    updateParms.put("@QuantityDelivered", lw.getQuantityDelivered());
                    updateParms.put("@QuantityUsed", lw.getQuantityUsed());
                    updateParms.put("@PS_SupplyID", lw.getPS_SupplyID());
                    updateParms.put("@PS_SupplyTypeID", lw.getPS_SupplyTypeID());
                    updateParms.put("@transtype", lw.gettranstype());
                    updateParms.put("@UnlistedSupplies", lw.getUnlistedSupplies());
                    updateParms.put("@VisitStatus", lw.getVisitStatus());
                    updateParms.put("@VoidDate", lw.getVoidDate());
                    bq.updateRow(UpdatePatientSuppliesJoinSupplyJoinSupplyTypes, updateParms);
                    break;
               case DELETED:
                    // Only the PatientSupplies row is deleted; the joined Supplies and SupplyTypes
                    // rows stay.
                    bq.deleteRow(lw.getPS_ROWID(), "PatientSupplies");
                    break;
               default: 
                    break;
          }
          // This runs for every state, including DELETED. A deleted object therefore reads as
          // UNCHANGED afterwards, and saving it again does nothing.
          lw.setLWState(LWBase.LWStates.UNCHANGED);
     }
     
     /**
      * Saves each element in list order, then takes deleted ones out of the caller's list, which
      * must therefore be modifiable.
      */
     public static void saveLWList(IDatabase db, List<PatientSuppliesJoinSupplyJoinSupplyTypes> list)
     {
          List<PatientSuppliesJoinSupplyJoinSupplyTypes> removals = new ArrayList<PatientSuppliesJoinSupplyJoinSupplyTypes>();
          for(PatientSuppliesJoinSupplyJoinSupplyTypes l : list)
          {
               // The DELETED check must run before saveLW, because saveLW resets the state to
               // UNCHANGED and the object could no longer be told apart afterwards.
               if(l.getLWState() == LWBase.LWStates.DELETED)
                    removals.add(l);
               saveLW(db, l);
          }
          // Removal waits until after the for-each loop; changing the list during that loop would
          // make its iterator fail. list.remove(Object) drops the first element equal to each
          // recorded object.
          for(int r = 0; r < removals.size(); r++ )
               list.remove(removals.get(r));
     }
     /**
      * Returns every joined row whose PatientSupplies.epiid equals the argument, or an empty list
      * if none match. The value is bound as a parameter, not spliced into the SQL.
      */
     public List<PatientSuppliesJoinSupplyJoinSupplyTypes> loadByEpiid(int epiid) {
          IQuery query = _db.createQuery(SelectPatientSuppliesJoinSupplyJoinSupplyTypes + " where epiid = @epiid");
          query.addParameter("@epiid", epiid);
          return fillListFromCursor(_db.execQuery(query));
      }
      
      /**
       * Works like loadByEpiid but filters on csvid, a PatientSupplies column in the SELECT above.
       */
      public List<PatientSuppliesJoinSupplyJoinSupplyTypes> loadByCsvid(int csvid) {
          IQuery query = _db.createQuery(SelectPatientSuppliesJoinSupplyJoinSupplyTypes + " where csvid = @csvid");
          query.addParameter("@csvid", csvid);
          return fillListFromCursor(_db.execQuery(query));
      }
      
}
