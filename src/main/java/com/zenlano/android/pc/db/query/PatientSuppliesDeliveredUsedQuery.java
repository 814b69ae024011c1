/*
 * Loads and saves PatientSuppliesDeliveredUsed objects, each built from one row of a wide join
 * over patient supplies, supplies, packages, package rates, supply types, delivered/used records
 * and supply totals. Loading takes two steps: first it collects every supply id linked to an
 * episode, then it runs the two join queries below as one UNION, restricted to those ids, and maps
 * each row through fillFromCursor. Saving writes back only the PatientSuppliesDeliveredUsed
 * columns (the PSDU_ fields). It inserts, updates or deletes according to the item's LW state,
 * keyed on ROWID, and then resets that state to UNCHANGED.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.PatientSuppliesDeliveredUsed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PatientSuppliesDeliveredUsedQuery extends BaseQuery {
  /**
   * Reads only the PatientSuppliesDeliveredUsed columns under their own names, unlike the prefixed
   * aliases (PSDUcsvid and so on) that the two join queries produce and fillFromCursor reads.
   */
  public final static String SelectPatientSuppliesDeliveredUsed 
      = "SELECT ROWID AS ROWID,csvid AS csvid,epiid AS epiid,isFromCarStock AS isFromCarStock,QuantityDelivered AS QuantityDelivered,QuantityUsed AS QuantityUsed,SupplyID AS SupplyID,VisitStatus AS VisitStatus FROM PatientSuppliesDeliveredUsed as PSDU ";
        ;
        
  /**
   * Joins Supplies on PS.SupplyID, so each PatientSupplies row matches its own supply; SupplyTypes
   * is a left join, so a supply with no type still comes back with null ST columns. A rate row
   * joins only when the date falls in its window, with a null end treated as open. PSDU and PST
   * are left joined on epiid plus SupplyID, so a supply with no delivered/used row still appears.
   * isFromCarStock falls back to the totals row and then to 'N'. There is no WHERE here, so
   * callers append one.
   */
  public final static String SelectPatientSuppliesDeliveredUsed_OldSupplies 
      = "SELECT PS.csvid AS PScsvid,DCDate AS DCDate,PS.epiid AS PSepiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VoidDate AS VoidDate,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,S.SupplyID AS SSupplyID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,SP.active AS SPactive,AllowAgentToClient AS AllowAgentToClient,AllowBranchToClient AS AllowBranchToClient,AllowVendorToAgent AS AllowVendorToAgent,AllowVendorToBranch AS AllowVendorToBranch,AllowVendorToClient AS AllowVendorToClient,SP.description AS SPdescription,parlevel AS parlevel,spdtid AS spdtid,SP.spid AS SPspid,unitsperpackage AS unitsperpackage,SPDR.active AS SPDRactive,charge AS charge,cost AS cost,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,spdrid AS spdrid,ST.active AS STactive,ST.Description AS STDescription,ST.SupplyTypeID AS STSupplyTypeID,PSDU.ROWID AS PSDUROWID,PSDU.csvid AS PSDUcsvid,PSDU.epiid AS PSDUepiid,COALESCE(PSDU.isFromCarStock,PST.isFromCarStock, 'N') AS PSDUisFromCarStock,PSDU.QuantityDelivered AS PSDUQuantityDelivered,PSDU.QuantityUsed AS PSDUQuantityUsed,PSDU.SupplyID AS PSDUSupplyID,PSDU.VisitStatus AS PSDUVisitStatus,PST.ROWID AS PSTROWID,PST.epiid AS PSTepiid,PST.quantitydelivered AS PSTquantitydelivered,quantityordered AS quantityordered,PST.quantityused AS PSTquantityused,PST.supplyid AS PSTsupplyid  FROM PatientSupplies as PS  inner join Supplies as S on S.SupplyID = PS.SupplyID  inner join SupplyPackages as SP on  SP.[SupplyID] = S.[SupplyID]  left outer join SupplyPackageDetailRates as SPDR on SPDR.[spid] = SP.[spid] AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @effectivedate1) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @effectivedate2)  left outer join SupplyTypes as ST on ST.[SupplyTypeID] = S.[SupplyTypeID]  left outer join PatientSuppliesDeliveredUsed as PSDU on PSDU.epiid = PS.epiid  AND PSDU.SupplyID = S.SupplyID  left outer join PatientSupplyTotals as PST on PST.epiid = PS.epiid AND PST.SupplyID = S.SupplyID";
        ;
        
  /**
   * Differs from the query above in two ways: Supplies is joined on SupplyTypeID, so one
   * PatientSupplies row expands to every supply of that type, and SupplyTypes is an inner join.
   * Its rate placeholders are numbered 3 and 4 so the two queries can be joined into one statement
   * without sharing parameter names.
   */
  public final static String SelectPatientSuppliesDeliveredUsed_NewSupplies 
      = "SELECT PS.csvid AS PScsvid,DCDate AS DCDate,PS.epiid AS PSepiid,NewSupply AS NewSupply,orderid AS orderid,ProcessID AS ProcessID,transtype AS transtype,UnlistedSupplies AS UnlistedSupplies,VoidDate AS VoidDate,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,S.SupplyID AS SSupplyID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber,SP.active AS SPactive,AllowAgentToClient AS AllowAgentToClient,AllowBranchToClient AS AllowBranchToClient,AllowVendorToAgent AS AllowVendorToAgent,AllowVendorToBranch AS AllowVendorToBranch,AllowVendorToClient AS AllowVendorToClient,SP.description AS SPdescription,parlevel AS parlevel,spdtid AS spdtid,SP.spid AS SPspid,unitsperpackage AS unitsperpackage,SPDR.active AS SPDRactive,charge AS charge,cost AS cost,EffectiveFrom AS EffectiveFrom,EffectiveTo AS EffectiveTo,spdrid AS spdrid,ST.active AS STactive,ST.Description AS STDescription,ST.SupplyTypeID AS STSupplyTypeID,PSDU.ROWID AS PSDUROWID,PSDU.csvid AS PSDUcsvid,PSDU.epiid AS PSDUepiid,COALESCE(PSDU.isFromCarStock,PST.isFromCarStock, 'N') AS PSDUisFromCarStock,PSDU.QuantityDelivered AS PSDUQuantityDelivered,PSDU.QuantityUsed AS PSDUQuantityUsed,PSDU.SupplyID AS PSDUSupplyID,PSDU.VisitStatus AS PSDUVisitStatus,PST.ROWID AS PSTROWID,PST.epiid AS PSTepiid,PST.quantitydelivered AS PSTquantitydelivered,quantityordered AS quantityordered,PST.quantityused AS PSTquantityused,PST.supplyid AS PSTsupplyid  FROM PatientSupplies as PS  inner join Supplies as S on S.SupplyTypeID = PS.SupplyTypeID  inner join SupplyPackages as SP on  SP.[SupplyID] = S.[SupplyID]  left outer join SupplyPackageDetailRates as SPDR on SPDR.[spid] = SP.[spid] AND (SPDR.EffectiveFrom IS NULL OR SPDR.EffectiveFrom <= @effectivedate3) AND (SPDR.EffectiveTo IS NULL OR SPDR.EffectiveTo >= @effectivedate4)  inner join SupplyTypes as ST on ST.[SupplyTypeID] = S.[SupplyTypeID]  left outer join PatientSuppliesDeliveredUsed as PSDU on PSDU.epiid = PS.epiid  AND PSDU.SupplyID = S.SupplyID  left outer join PatientSupplyTotals as PST on PST.epiid = PS.epiid AND PST.SupplyID = S.SupplyID";
        ;

    /**
     * ROWID is left out so the database assigns it; saveLW stores the returned id back on the
     * item.
     */
    public final static String InsertPatientSuppliesDeliveredUsed 
        = " INSERT INTO PatientSuppliesDeliveredUsed ( csvid,epiid,isFromCarStock,QuantityDelivered,QuantityUsed,SupplyID,VisitStatus) VALUES (@csvid,@epiid,@isFromCarStock,@QuantityDelivered,@QuantityUsed,@SupplyID,@VisitStatus)";
    
    /**
     * Rewrites every column of the row matched by ROWID, so the item must carry the ROWID it got
     * from a load or an earlier insert.
     */
    public final static String UpdatePatientSuppliesDeliveredUsed 
        = " UPDATE PatientSuppliesDeliveredUsed SET csvid = @csvid,epiid = @epiid,isFromCarStock = @isFromCarStock,QuantityDelivered = @QuantityDelivered,QuantityUsed = @QuantityUsed,SupplyID = @SupplyID,VisitStatus = @VisitStatus WHERE ROWID = @ROWID";

    public PatientSuppliesDeliveredUsedQuery(IDatabase db)
      {
          super(db);
      }

    /**
     * Reads the row the cursor is already on, by alias, so the aliases must match those in the two
     * join queries and the argument order must match the constructor. The caller advances the
     * cursor. The object is marked UNCHANGED so that saveLW will not write back a row that was
     * only loaded.
     */
    public static PatientSuppliesDeliveredUsed fillFromCursor(IQueryResult cursor)
    {    
        PatientSuppliesDeliveredUsed obj;
        obj = new PatientSuppliesDeliveredUsed(
                        cursor.getIntAt("PScsvid"),
                        cursor.getDateTimeAt("DCDate"),
                        cursor.getIntAt("PSepiid"),
                        cursor.getCharAt("NewSupply"),
                        cursor.getStringAt("orderid"),
                        cursor.getIntAt("ProcessID"),
                        cursor.getCharAt("transtype"),
                        cursor.getStringAt("UnlistedSupplies"),
                        cursor.getDateTimeAt("VoidDate"),
                        cursor.getCharAt("Sactive"),
                        cursor.getStringAt("SDescription"),
                        cursor.getCharAt("formulary"),
                        cursor.getIntAt("SSupplyID"),
                        cursor.getIntAt("vendorid"),
                        cursor.getStringAt("vendoritemnumber"),
                        cursor.getCharAt("SPactive"),
                        cursor.getCharAt("AllowAgentToClient"),
                        cursor.getCharAt("AllowBranchToClient"),
                        cursor.getCharAt("AllowVendorToAgent"),
                        cursor.getCharAt("AllowVendorToBranch"),
                        cursor.getCharAt("AllowVendorToClient"),
                        cursor.getStringAt("SPdescription"),
                        cursor.getIntAt("parlevel"),
                        cursor.getIntAt("spdtid"),
                        cursor.getIntAt("SPspid"),
                        cursor.getIntAt("unitsperpackage"),
                        cursor.getCharAt("SPDRactive"),
                        cursor.getDoubleAt("charge"),
                        cursor.getDoubleAt("cost"),
                        cursor.getDateTimeAt("EffectiveFrom"),
                        cursor.getDateTimeAt("EffectiveTo"),
                        cursor.getIntAt("spdrid"),
                        cursor.getCharAt("STactive"),
                        cursor.getStringAt("STDescription"),
                        cursor.getIntAt("STSupplyTypeID"),
                        cursor.getIntAt("PSDUROWID"),
                        cursor.getIntAt("PSDUcsvid"),
                        cursor.getIntAt("PSDUepiid"),
                        cursor.getCharAt("PSDUisFromCarStock"),
                        cursor.getIntAt("PSDUQuantityDelivered"),
                        cursor.getIntAt("PSDUQuantityUsed"),
                        cursor.getIntAt("PSDUSupplyID"),
                        cursor.getCharAt("PSDUVisitStatus"),
                        cursor.getIntAt("PSTROWID"),
                        cursor.getIntAt("PSTepiid"),
                        cursor.getIntAt("PSTquantitydelivered"),
                        cursor.getIntAt("quantityordered"),
                        cursor.getIntAt("PSTquantityused"),
                        cursor.getIntAt("PSTsupplyid"));

        obj.setLWState(LWBase.LWStates.UNCHANGED);
        return obj;
    }

    /**
     * Consumes every remaining row and then closes the cursor, so the cursor cannot be read again
     * afterwards; the list capacity is presized from the row count.
     */
    public static List<PatientSuppliesDeliveredUsed> fillListFromCursor(IQueryResult cursor)
    {
        List<PatientSuppliesDeliveredUsed> Result = new ArrayList<PatientSuppliesDeliveredUsed>(cursor.getRowCount());
        while(cursor.moveNext())
        {
            Result.add(fillFromCursor(cursor));
        }
        cursor.close();
        return Result;
    }

    /**
     * Persists only the PSDU_ fields; the supply, package, rate and totals values on the item are
     * never written from here. An UNCHANGED item matches no case, so no statement runs for it.
     */
    public static void saveLW(IDatabase db, PatientSuppliesDeliveredUsed item)
    {
        BaseQuery command = new BaseQuery(db);
        switch(item.getLWState())
        {
            case NEW:
                {
                    HashMap<String, Object> insertParams = new HashMap<String, Object>();
                    insertParams.put("@csvid", item.getPSDU_csvid());
                    insertParams.put("@epiid", item.getPSDU_epiid());
                    insertParams.put("@isFromCarStock", item.getPSDU_isFromCarStock());
                    insertParams.put("@QuantityDelivered", item.getPSDU_QuantityDelivered());
                    insertParams.put("@QuantityUsed", item.getPSDU_QuantityUsed());
                    insertParams.put("@SupplyID", item.getPSDU_SupplyID());
                    insertParams.put("@VisitStatus", item.getPSDU_VisitStatus());
                    // The new id is stored on the item so that a later CHANGED or DELETED save
                    // targets this row.
                    item.setPSDU_ROWID((int)command.insertRow(InsertPatientSuppliesDeliveredUsed, insertParams));
                    break;
                }
            case CHANGED:
                {
                    HashMap<String, Object> updateParams = new HashMap<String, Object>();
                    updateParams.put("@ROWID", item.getPSDU_ROWID());
                    updateParams.put("@csvid", item.getPSDU_csvid());
                    updateParams.put("@epiid", item.getPSDU_epiid());
                    updateParams.put("@isFromCarStock", item.getPSDU_isFromCarStock());
                    updateParams.put("@QuantityDelivered", item.getPSDU_QuantityDelivered());
                    updateParams.put("@QuantityUsed", item.getPSDU_QuantityUsed());
                    updateParams.put("@SupplyID", item.getPSDU_SupplyID());
                    updateParams.put("@VisitStatus", item.getPSDU_VisitStatus());
                    command.updateRow(UpdatePatientSuppliesDeliveredUsed, updateParams);
                    break;
                }
            case DELETED:
                // Deletion uses only the stored ROWID, so an item that was never inserted has no
                // valid row to remove.
                command.deleteRow(item.getPSDU_ROWID(), "PatientSuppliesDeliveredUsed");
                break;
        }
        // The reset runs whatever the state was, so saving the same item twice writes nothing the
        // second time unless it is marked again.
        item.setLWState(LWBase.LWStates.UNCHANGED);
    }

    public static void saveLWList(IDatabase db, List<PatientSuppliesDeliveredUsed> items)
    {
        List<PatientSuppliesDeliveredUsed> deletedItems = new ArrayList<PatientSuppliesDeliveredUsed>();
        for (PatientSuppliesDeliveredUsed item : items)
        {
            // Deleted items must be recorded before saveLW runs, because saveLW resets the state
            // to UNCHANGED and a check made afterwards would miss them.
            if (item.getLWState() == LWBase.LWStates.DELETED)
            {
                // They are collected rather than removed here, because removing from the list
                // inside the for-each loop would throw ConcurrentModificationException.
                deletedItems.add(item);
            }
            saveLW(db, item);
        }

        // Remove the deleted items from the list.
        for (int i = 0; i < deletedItems.size(); i++)
        {
            // remove(Object) drops the first element equal to each deleted item, so the caller's
            // list loses the rows that are now gone from the database.
            items.remove(deletedItems.get(i));
        }
    }

    /// <summary>
    /// This returns a list of supplies plus their delivered/used quantities
    /// for a patient episode.
    /// </summary>
    /// <param name="episodeId">The episodeId to load</param>
    /// <param name="packageRateEffectiveDate">Date when you want to package info</param>
    public List<PatientSuppliesDeliveredUsed> loadPatientSuppliesDelivered(int episodeId, HDateTime packageRateEffectiveDate)
    {
        IQuery query;

        StringBuilder sb = new StringBuilder();
        // Gathers supply ids from three sources: the totals, the order details (mapped from
        // package to supply through SupplyPackages, leaving out transtype 'S'), and existing
        // delivered/used rows. UNION removes duplicate ids, and the single @epiid parameter fills
        // all three places.
        sb.append("SELECT supplyid FROM PatientSupplyTotals WHERE epiid = @epiid");
        sb.append(" UNION");
        sb.append(" SELECT DISTINCT sp.supplyid FROM PatientSupplyOrderDetails psod");
        sb.append(" JOIN SupplyPackages sp ON sp.spid = psod.packageid");
        sb.append(" WHERE (epiid = @epiid) AND (psod.transtype <> 'S')");
        sb.append(" UNION");
        sb.append(" SELECT psdu.supplyid FROM PatientSuppliesDeliveredUsed psdu WHERE (psdu.epiid = @epiid)");

        // Parameters for the first query.
        query = _db.createQuery(sb.toString());
        query.addParameter("@epiid", episodeId);

        IQueryResult supplyCursor = _db.execQuery(query);

        List<Integer> supplyIds = new ArrayList<Integer>(supplyCursor.getRowCount());
        while (supplyCursor.moveNext())
        {
            // The column is read by index 0, since the unioned select returns a single column.
            supplyIds.add(supplyCursor.getIntAt(0));
        }
        supplyCursor.close();

        // With no ids, the method returns an empty list early; otherwise the IN clauses below
        // would be built with nothing inside them.
        if (supplyIds.size() == 0)
        {
            return new ArrayList<PatientSuppliesDeliveredUsed>(0);
        }

        sb.setLength(0);
        sb.append(SelectPatientSuppliesDeliveredUsed_OldSupplies);
        // The ids are inserted into the SQL text through Utilities.join rather than bound as
        // parameters. The old-supplies half also drops SupplyID 0, and both halves keep only
        // supplies found in step one.
        sb.append(String.format(" WHERE PS.epiid = @epiid1 AND S.SupplyID <> 0 AND S.SupplyID IN (%s)", Utilities.join(supplyIds)));
        // UNION, unlike UNION ALL, drops a row that both halves return with identical columns, for
        // example a supply matched both by its own id and by its type.
        sb.append(" UNION ");
        sb.append(SelectPatientSuppliesDeliveredUsed_NewSupplies);
        sb.append(String.format(" WHERE PS.epiid = @epiid2 AND ST.SupplyTypeID <> 0 AND S.SupplyID IN (%s)", Utilities.join(supplyIds)));
        query = _db.createQuery(sb.toString());

        // Parameters for the main query.
        query.addParameter("@effectivedate1", packageRateEffectiveDate);
        query.addParameter("@effectivedate2", packageRateEffectiveDate);
        query.addParameter("@effectivedate3", packageRateEffectiveDate);
        query.addParameter("@effectivedate4", packageRateEffectiveDate);
        // The same episode id is bound under two names because each half of the UNION has its own
        // placeholder.
        query.addParameter("@epiid1", episodeId);
        query.addParameter("@epiid2", episodeId);

        IQueryResult cursor = _db.execQuery(query);
        // fillListFromCursor closes the cursor once every row is mapped.
        return fillListFromCursor(cursor);
    }

    /// <summary>
    /// deletes all PatientSuppliesDeliveredUsed for this epiid/visitsourceid
    /// </summary>
    /// <param name="episodeId">The episodeId to filter</param>
    /// <param name="visitSourceId">The visitSourceId to filter</param>
    public void deleteAllSuppliesDeliveredUsed(int episodeId, int visitSourceId)
    {
        IQuery query;
        // Only rows matching both the episode and csvid are removed, so other visits in the same
        // episode keep their rows. Objects loaded earlier still hold their old ROWIDs and states.
        query = _db.createQuery("DELETE FROM PatientSuppliesDeliveredUsed WHERE (epiId = @epiid) AND (csvid = @csvid)");
        query.addParameter("@epiid", episodeId);
        query.addParameter("@csvid", visitSourceId);
        _db.execNonQuery(query);
    }
    
}
