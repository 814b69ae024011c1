/*
 * Lists the active referring facility types, sorted by description, as ReferringFacilityTypes
 * objects. loadAllActive runs the query, and fillListFromCursor maps each row through
 * fillFromCursor and then closes the result.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.ReferringFacilityTypes;

import java.util.ArrayList;
import java.util.List;

public final class ReferringFacilityTypesQuery extends BaseQuery 
{
	public ReferringFacilityTypesQuery(IDatabase db)
	{
		super(db);
	}
	
	/**
	 * Base SELECT; its column aliases are the names fillFromCursor reads.
	 */
	public final static String SelectReferringFacilityTypes =
		"SELECT ROWID AS ROWID," +
        "active AS active," +
        "description AS description," +
        "id AS id " +
                "FROM ReferringFacilityTypes as RFT ";
                

        public static ReferringFacilityTypes fillFromCursor(IQueryResult qr)
        {
            ReferringFacilityTypes lw = new ReferringFacilityTypes(
                qr.getIntAt("ROWID"),                                                   // RowID
                qr.getCharAt("active"),                                // ColName: active
                qr.getStringAt("description"),                               // ColName: description
                qr.getIntAt("id")                                  // ColName: id
    );
	 	 
            // Loaded objects start as UNCHANGED.
            lw.setLWState(LWBase.LWStates.UNCHANGED);
            return lw;
        }	
        
        public static List<ReferringFacilityTypes> fillListFromCursor(IQueryResult qr)
        {
            List<ReferringFacilityTypes> rtn = new ArrayList<ReferringFacilityTypes>(qr.getRowCount());
	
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

        /**
         * Static, so it takes the database as an argument instead of using an instance. It keeps
         * only rows whose active flag is exactly Y, and the result is always a list.
         */
        static public List<ReferringFacilityTypes> loadAllActive(IDatabase db)
        {
            IQuery query = db.createQuery (SelectReferringFacilityTypes +
                " WHERE (active = 'Y')" +
                " ORDER BY Description");
            
            return fillListFromCursor(db.execQuery(query));
        }
}
