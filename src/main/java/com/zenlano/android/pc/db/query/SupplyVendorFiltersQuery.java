/*
 * Works out which supply vendors pass the configured vendor filter rules for a given service line,
 * payor source, branch and discipline. It loads every active rule of an active filter type, joined
 * with its type, through fillListFromCursor. Each rule's comma-separated keys are then checked in
 * Java against the matching input. A rule's inclusive or exclusive flag decides whether a match or
 * a non-match puts its vendor into the result list.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.SupplyVendorFilterTypes;
import com.zenlano.pc.interfaces.lw.SupplyVendorFilters;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class SupplyVendorFiltersQuery extends BaseQuery
{

    /**
     * The inner join drops any rule whose filter type row is missing. SVF and SVFT both have an
     * active column, so the aliases keep them apart.
     */
    public static final String SelectSupplyVendorFilters = "SELECT SVF.active AS SVFactive,InclExcl AS InclExcl,keystring AS keystring,SVF.svftid AS SVFsvftid,svid AS svid,SVFT.active AS SVFTactive,description AS description FROM SupplyVendorFilters as SVF  inner join SupplyVendorFilterTypes as SVFT on  SVF.svftid = SVFT.svftid";

    public static SupplyVendorFilters fillFromCursor(IQueryResult qr)
    {
        SupplyVendorFilters retVal = new SupplyVendorFilters (
                qr.getCharAt("SVFactive"),
                qr.getCharAt("InclExcl"),
                qr.getStringAt("keystring"),
                qr.getIntAt("SVFsvftid"),
                qr.getIntAt("svid"),
                qr.getCharAt("SVFTactive"),
                qr.getStringAt("description"));
         retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    public static List<SupplyVendorFilters> fillListFromCursor(IQueryResult qr)
    {
        List<SupplyVendorFilters> retListArray = new ArrayList<SupplyVendorFilters>(qr.getRowCount());
        while (qr.moveNext())
        {
            SupplyVendorFilters item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    public SupplyVendorFiltersQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    /**
     * Returns each matching svid once; only active rules of active filter types are read, ordered
     * by type ID.
     */
    public List<Integer> getFilteredSupplyVendors (int serviceline, int payorsourceID, String branch, int discipline)
    {
        List<Integer> temp = new ArrayList<Integer> ();
        // The same @active value is used for both the type and the rule conditions.
        IQuery newQry2 = this._db.createQuery(SelectSupplyVendorFilters +   " WHERE (SVFT.Active = @active) AND (SVF.Active = @active) ORDER BY SVF.svftid");
        newQry2.addParameter("@active", 'Y');
        final IQueryResult QR = this._db.execQuery(newQry2);
        List<SupplyVendorFilters> svfList = fillListFromCursor(QR);


        int count = svfList.size();
        for (int i=0; i<count; i++){
            boolean result = false;
            SupplyVendorFilters curSVF = svfList.get(i); //pull out current item before continuing to find matching things
           // The keys are split on commas. For example, the keystring "3,7" is tested first as "3"
           // and then as "7".
           StringTokenizer st2 = new StringTokenizer(curSVF.getkeystring(), ",");

            // stop at the first key that matches
            while (st2.hasMoreTokens() && (result==false)){
               String curKeyString = st2.nextToken();
                // The type is looked up by the rule's type ID. An ID that findByID does not know
                // leaves result false and is logged once for each key.
                SupplyVendorFilterTypes type = SupplyVendorFilterTypes.findByID(curSVF.getSVF_svftid());
                if (type != null) {   // set status of is matching to true if there is a match
                        switch(type) {
                            case BRANCH:
                                result = curKeyString.equals(branch);
                                break;
                            case SERVICE_LINE:
                                // Integer.valueOf unboxes for the == against the int, so this is a
                                // numeric compare. A key that is not a number throws
                                // NumberFormatException and stops the whole method.
                                result = (Integer.valueOf(curKeyString) == serviceline);
                                break;
                            case PAYOR_SOURCE:
                                result = (Integer.valueOf(curKeyString) == payorsourceID);
                                break;
                            case DISCIPLINE:
                                result = (Integer.valueOf(curKeyString) == discipline);
                                break;
                        }
                } else {
                    Logger.warning(getClass().getSimpleName(), "Invalid Supply Vendor Filter Type ID = " + curSVF.getSVF_svftid());
                }

            }
       // For a rule marked 'I', the vendor counts when none of its keys matched. For any other
       // flag, it counts when a key matched. For example, a BRANCH rule with keys "B1,B2" and
       // branch "B2" matches, so with 'I' it is flipped to false and the vendor is not added.
       if (curSVF.getInclExcl() == 'I') { if(result==false) result=true; else result=false; } //flip if inclusive to true when false and false when true
            // contains is a linear scan, so a vendor reached through several rules is added only
            // the first time.
            if (result==true && !temp.contains(curSVF.getsvid())) {temp.add(curSVF.getsvid());} //if true, add back only if not already in list to select from
        }
        return temp;
    }
} //end class
