/*
 * Loads related facility records joined with their referring facility type, and saves changes back
 * to the RelatedFacilities table only. The loads run the joined SELECT filtered by episode or by
 * csvid, and fillFromCursor turns each row into one object marked UNCHANGED. saveLW acts on the
 * object's state: a new object is inserted and gets its row ID back, a changed one is updated by
 * row ID, and a deleted one is removed. getSchemaFieldsFromLW supplies the named parameters for
 * the insert and update text. saveLWList saves a whole list and drops deleted entries from it.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.RelatedFacilitiesJoinReferringFacilityTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RelatedFacilitiesJoinReferringFacilityTypesQuery extends BaseQuery 
{
	public RelatedFacilitiesJoinReferringFacilityTypesQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Both tables have ROWID and id, so these are aliased as RFROWID/RFTROWID and RFid/RFTid. The
	 * other columns are unqualified, and fillFromCursor reads them by their bare names. Because of
	 * the inner join, a related facility whose facilityrftid has no matching type row is not
	 * returned.
	 */
	private final static String SelectRelatedFacilitiesJoinReferringFacilityTypes =
		"SELECT RF.ROWID RFROWID," +
        "city," +
        "contactname," +
        "csvid," +
        "epiid," +
        "facilityname," +
        "facilityrftid," +
        "faid," +
        "fax," +
        "RF.id RFid," +
        "phonenumber," +
        "state," +
        "street," +
        "transtype," +
        "visitstatus," +
        "zip," +
		"RFT.ROWID RFTROWID," +
        "active," +
        "description," +
        "RFT.id RFTid " +
                "FROM RelatedFacilities RF inner join ReferringFacilityTypes RFT on RFT.ID =  facilityrftid";
                

        public static RelatedFacilitiesJoinReferringFacilityTypes fillFromCursor(IQueryResult qr)
        {
            // Arguments follow the constructor's order, with the RelatedFacilities columns first
            // and then the type columns. Both row IDs are read as long values.
            RelatedFacilitiesJoinReferringFacilityTypes lw = new RelatedFacilitiesJoinReferringFacilityTypes(
			    qr.getLongAt("RFROWID"), 
                qr.getStringAt("city"),                              // ColName: city
                qr.getStringAt("contactname"),                      // ColName: contactname
                qr.getIntAt("csvid"),                               // ColName: csvid
                qr.getIntAt("epiid"),   							// ColName: epiid
                qr.getStringAt("facilityname"),                      // ColName: facilityname
                qr.getIntAt("facilityrftid"),                       // ColName: facilityrftid
                qr.getIntAt("faid"),                                // ColName: faid
                qr.getStringAt("fax"),                              // ColName: fax
                qr.getIntAt("RFid"),                                // ColName: RF id
                qr.getStringAt("phonenumber"),                      // ColName: phonenumber
                qr.getStringAt("state"),                            // ColName: state
                qr.getStringAt("street"),                           // ColName: street
                qr.getCharAt("transtype"),                          // ColName: transtype
                qr.getCharAt("visitstatus"),                        // ColName: visitstatus
                qr.getStringAt("zip"),                              // ColName: zip
                qr.getLongAt("RFTROWID"), 
                qr.getCharAt("active"),                             // ColName: active
                qr.getStringAt("description"),                      // ColName: description
                qr.getIntAt("RFTid")                                  // ColName: RFT.id
    );
	 	 
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
        }	
        
        /**
         * Protected, unlike fillFromCursor; it closes the result after reading every row.
         */
        protected static List<RelatedFacilitiesJoinReferringFacilityTypes> fillListFromCursor(IQueryResult qr)
        {
            List<RelatedFacilitiesJoinReferringFacilityTypes> rtn = new ArrayList<RelatedFacilitiesJoinReferringFacilityTypes>(qr.getRowCount());
	
            while (qr.moveNext())
            {
                rtn.add
                (
                    fillFromCursor(qr)
                );
            }
            qr.close();

            return rtn;
        }

		private static HashMap<String, Object> getSchemaFieldsFromLW(RelatedFacilitiesJoinReferringFacilityTypes lw)
		{
	        HashMap<String, Object> parms = new HashMap<String, Object>();
	        
	        parms.put("@city", lw.getCity());                                                                     // ColName: city
	        parms.put("@contactname", lw.getContactname());                                                       // ColName: contactname
	        parms.put("@csvid", lw.getCsvid());                                                                   // ColName: csvid
	        parms.put("@epiid", lw.getEpiid());                                                              // ColName: epiid
	        parms.put("@facilityname", lw.getFacilityname());                                                     // ColName: facilityname
	        parms.put("@facilityrftid", lw.getFacilityrftid());                                                   // ColName: facilityrftid
	        parms.put("@faid", lw.getFaid());                                                                       // ColName: faid
	        parms.put("@fax", lw.getFax());                                                                           // ColName: fax
	        parms.put("@RF_id", lw.getRF_id());                                                                  // ColName: id
	        parms.put("@phonenumber", lw.getPhonenumber());                                                       // ColName: phonenumber
	        parms.put("@state", lw.getState());                                                                    // ColName: state
	        parms.put("@street", lw.getStreet());                                                                 // ColName: street
	        parms.put("@transtype", lw.getTranstype());                                                          // ColName: transtype
	        parms.put("@visitstatus", lw.getVisitstatus());                                                      // ColName: visitstatus
	        parms.put("@zip", lw.getZip());                                                                             // ColName: zip
	        
	    return parms;
	}
	
        public static void saveLW(IDatabase db, RelatedFacilitiesJoinReferringFacilityTypes lw)
        {
            // An UNCHANGED object matches no case, so nothing is written for it.
            switch (lw.getLWState())
            {
                case NEW:
                    // The value insertRow returns is stored as the object's row ID, which later
                    // updates and deletes rely on.
                    lw.setRF_ROWID(
                        insertRow(db,
                        InsertRelatedFacilitiesJoinReferringFacilityTypes,
                        getSchemaFieldsFromLW(lw)));
                    break;
                case CHANGED:
                    HashMap<String, Object> parms = getSchemaFieldsFromLW(lw);
                    // The WHERE clause of the update needs the row ID, which the shared parameter
                    // map does not carry.
                    parms.put("@RF_ROWID", lw.getRF_ROWID());
                    updateRow(db, UpdateRelatedFacilitiesJoinReferringFacilityTypes, parms);

                    break;
                case DELETED:
                    // Deletes by row ID from RelatedFacilities only; the referring facility type
                    // row stays.
                    deleteRow(db, lw.getRF_ROWID(), "RelatedFacilities");
                    break;

            }
            // Every path, DELETED included, ends as UNCHANGED, so saving the same object again
            // writes nothing.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
        }

        public static void saveLWList(IDatabase db, List<RelatedFacilitiesJoinReferringFacilityTypes> lwlist)
        {
            List<RelatedFacilitiesJoinReferringFacilityTypes> cleanup = new ArrayList<RelatedFacilitiesJoinReferringFacilityTypes>();

            for (RelatedFacilitiesJoinReferringFacilityTypes d : lwlist)
            {
                // Deleted objects are recorded before saveLW resets their state, because after the
                // save they carry UNCHANGED like any other object.
                if (d.getLWState() == LWBase.LWStates.DELETED)  
                    cleanup.add(d);
                
                saveLW(db, d);
            }

            // Removal waits until the loop ends, because changing a list while a for-each walks it
            // fails for standard lists such as ArrayList. remove takes out the first entry equal
            // to each recorded object.
            for (RelatedFacilitiesJoinReferringFacilityTypes d : cleanup)
                lwlist.remove(d);
        }
        
        public List<RelatedFacilitiesJoinReferringFacilityTypes> loadByRelatedFacilitiesJoinReferringFacilityTypesEpiid(int epiid)
        {
            // Rows with transtype D are left out of the episode lookup; the csvid lookup below
            // returns them as well.
            IQuery query = _db.createQuery (SelectRelatedFacilitiesJoinReferringFacilityTypes + 
                " WHERE epiid=@epiid AND transtype <> 'D'");	 
            query.addParameter("@epiid", epiid);
            
            return fillListFromCursor(_db.execQuery(query));
        }

        public List<RelatedFacilitiesJoinReferringFacilityTypes> loadByRelatedFacilitiesJoinReferringFacilityTypesCsvid(int csvid)
        {
            IQuery query = _db.createQuery (SelectRelatedFacilitiesJoinReferringFacilityTypes + 
                " WHERE csvid=@csvid");	 
            query.addParameter("@csvid", csvid);
            
            return fillListFromCursor(_db.execQuery(query));
        }

        //*************************************************
        //SQL For RelatedFacilities
        //*************************************************
        private final static String InsertRelatedFacilitiesJoinReferringFacilityTypes = 
            "INSERT INTO RelatedFacilities (" +
                "city," +
                "contactname," +
                "csvid," +
                "epiid," +
                "facilityname," +
                "facilityrftid," +
                "faid," +
                "fax," +
                "id," +
                "phonenumber," +
                "state," +
                "street," +
                "transtype," +
                "visitstatus," +
                "zip" +
                ") " +
            "VALUES ("+ 
                "@city," +
                "@contactname," +
                "@csvid," +
                "@epiid," +
                "@facilityname," +
                "@facilityrftid," +
                "@faid," +
                "@fax," +
                "@RF_id," +
                "@phonenumber," +
                "@state," +
                "@street," +
                "@transtype," +
                "@visitstatus," +
                "@zip" +
                ")";

        private final static String UpdateRelatedFacilitiesJoinReferringFacilityTypes =
            "UPDATE RelatedFacilities " +
                "SET " +
                "city=@city," +
                "contactname=@contactname," +
                "csvid=@csvid," +
                "epiid=@epiid," +
                "facilityname=@facilityname," +
                "facilityrftid=@facilityrftid," +
                "faid=@faid," +
                "fax=@fax," +
                "id=@RF_id," +
                "phonenumber=@phonenumber," +
                "state=@state," +
                "street=@street," +
                "transtype=@transtype," +
                "visitstatus=@visitstatus," +
                "zip=@zip" +
            " WHERE ROWID=@RF_ROWID";

}
