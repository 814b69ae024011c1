/*
 * Loads medication text templates for one medication, source and target column. Two public entry
 * points pick the amount or the instructions column and delegate to a private load method. That
 * method filters OrderMedicationTemplates on all three values and sorts the rows by sortorder.
 * Rows are mapped by fillFromCursor through fillListFromCursor, which closes the result after the
 * last row.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.lw.OrderMedicationTemplates;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity: OrderMedicationTemplates [OrderMedicationTemplates]
 */
public final class OrderMedicationTemplatesQuery extends BaseQuery {

	public OrderMedicationTemplatesQuery(IDatabase db) {
		super(db);
	}

	@SuppressWarnings("deprecation")
	public static OrderMedicationTemplates fillFromCursor(IQueryResult queryResult) {
		
		com.zenlano.pc.interfaces.lw.OrderMedicationTemplates retval = new com.zenlano.pc.interfaces.lw.OrderMedicationTemplates(
			/* (ROWID) Primary Key */
			queryResult.getIntAt("ROWID"),
			/* medid */
			queryResult.getIntAt("medid"),
			/* medidsource */
			queryResult.getIntAt("medidsource"),
			/* sortorder  */
			queryResult.getIntAt("sortorder"),
			/* targetcolumn */
			queryResult.getStringAt("targetcolumn"),
			/* templatetext */
			queryResult.getStringAt("templatetext"),
			/* ExternalMedID */
			queryResult.getIntAt("ExternalMedID")
		);
		// Marks each freshly built object as UNCHANGED, so it starts out as matching its stored
		// row.
		retval.setLWState(LWBase.LWStates.UNCHANGED);
		return retval;
	}
	
	/**
	 * An empty result gives an empty list. The result is closed once every row has been read.
	 */
	public static List<OrderMedicationTemplates> fillListFromCursor(IQueryResult queryResult) {
		List<OrderMedicationTemplates> retval = new ArrayList<OrderMedicationTemplates>(queryResult.getRowCount());
		while(queryResult.moveNext())
			retval.add(fillFromCursor(queryResult));
		queryResult.close();
		return retval;
	}


    /**
     * These are the targetcolumn values stored for amount and instructions templates. load
     * compares them against targetcolumn.
     */
    final static String COLUMN_AMOUNT = "A";
    final static String COLUMN_INSTRUCTIONS = "I";

    public static final String SelectOrderMedicationTemplates = "SELECT ROWID AS ROWID,medid AS medid,medidsource AS medidsource,sortorder AS sortorder,targetcolumn AS targetcolumn,templatetext AS templatetext,ExternalMedID AS ExternalMedID FROM OrderMedicationTemplates as OMT ";

	public List<OrderMedicationTemplates> loadAmount(int medid, boolean FDB) {
	    return load(medid, FDB, COLUMN_AMOUNT);
	}

	public List<OrderMedicationTemplates> loadInstructions(int medid, boolean FDB) {
        return load(medid, FDB, COLUMN_INSTRUCTIONS);
	}

	private List<OrderMedicationTemplates> load(int medid, boolean FDB, String column) {
	    // FDB selects the id space of medid. When true, the query matches MedIdSource.FDB.ID, and
	    // otherwise MedIdSource.HCHB.ID. For example, loadAmount(42, true) looks for medid 42 with
	    // the FDB source id and targetcolumn "A".
	    final int source = FDB ? MedIdSource.FDB.ID : MedIdSource.HCHB.ID;
		// ORDER BY sortorder returns templates in ascending sortorder, the order the caller
		// receives them in the list.
		IQuery q = _db.createQuery(SelectOrderMedicationTemplates + " WHERE medid=@medID AND medidsource=@medIDSource AND targetcolumn=@targetColumn ORDER BY sortorder");
        q.addParameter("medIDSource", source);
        q.addParameter("targetColumn", column);
        q.addParameter("medID", medid);
        return fillListFromCursor(_db.execQuery(q));
	}
}
