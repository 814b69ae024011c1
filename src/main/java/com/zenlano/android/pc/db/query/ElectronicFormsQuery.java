/*
 * Reads electronic form definitions joined with the branches they are linked to, and turns each
 * result row into an ElectronicForms object in the UNCHANGED state. Every lookup appends its own
 * WHERE clause to the shared join SELECT. It binds named parameters and runs the query on the
 * database given to the constructor. The result then goes to fillFromCursor or fillListFromCursor.
 * The list loader and both single-row lookups close the result before returning.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.interfaces.lw.ElectronicForms;

import java.util.ArrayList;
import java.util.List;

public final class ElectronicFormsQuery extends BaseQuery
{
	/**
	 * The inner join gives one row per branch link, so a form linked to three branches comes back
	 * three times, and a form with no branch row is never returned. ROWID and FormID exist in both
	 * tables, so they are aliased with EF or EFB prefixes, and fillFromCursor reads them by those
	 * aliases.
	 */
	public static final String SelectElectronicFormsQuery = "SELECT EF.ROWID AS EFROWID,AdditionalDocNeeded AS AdditionalDocNeeded,Description AS Description,ExplainText AS ExplainText,EF.FormID AS EFFormID,FormTypeID AS FormTypeID,Required AS Required,serviceLineType AS serviceLineType,EFB.ROWID AS EFBROWID,BranchCode AS BranchCode,EFB.FormID AS EFBFormID,PrimaryFormID AS PrimaryFormID FROM ElectronicFormBranches as EFB inner join ElectronicForms as EF on  EF.FormID = EFB.FormID";

	/**
	 * Maps only the row the cursor is on now. It does not move or close the cursor, so the caller
	 * must position it first.
	 */
	public static ElectronicForms fillFromCursor(IQueryResult qr)
	{
		ElectronicForms toReturn = new ElectronicForms(
			qr.getIntAt("EFROWID"),
			qr.getCharAt("AdditionalDocNeeded"),
			qr.getStringAt("Description"),
			qr.getStringAt("ExplainText"),
			qr.getIntAt("EFFormID"),
			qr.getIntAt("FormTypeID"),
			qr.getCharAt("Required"),
			qr.getIntAt("serviceLineType"),
			qr.getIntAt("EFBROWID"),
			qr.getStringAt("BranchCode"),
			qr.getIntAt("EFBFormID"),
			qr.getIntAt("PrimaryFormID")
			);

		// Loaded objects start out matching their stored row rather than as NEW or CHANGED.
		toReturn.setLWState(LWBase.LWStates.UNCHANGED);
		return toReturn;
	}

	public static List<ElectronicForms> fillListFromCursor(IQueryResult qr)
	{
		// The row count only presizes the list. The whole result is consumed and then closed, so
		// the caller must not reuse it.
		List<ElectronicForms> toReturn = new ArrayList<ElectronicForms>(qr.getRowCount());

		while(qr.moveNext())
			toReturn.add(ElectronicFormsQuery.fillFromCursor(qr));

		qr.close();
		return toReturn;
	}

	public List<ElectronicForms> load(ServiceLineType serviceType, String branchCode, final Integer serviceCodeId, final HDateTime serviceStartDatetime)
	{
		// A form must match the service line and branch. At least one
		// ElectronicFormsToServiceCodes row must also link it to the service code. If @visitDate
		// is null, the date window is skipped. Otherwise the mapping must cover the visit date,
		// and a null EffectiveFrom or EffectiveTo counts as open-ended. For example, EffectiveFrom
		// before the visit with EffectiveTo null matches.
		final String SelectSQLString = SelectElectronicFormsQuery+" WHERE EF.ServiceLineType=@serviceLineTypeID  AND EFB.BranchCode=@branchCode AND EXISTS(SELECT NULL \t\t\t\t FROM ElectronicFormsToServiceCodes AS EFTSC              WHERE EF.FormID = EFTSC.FormID               AND EFTSC.ServiceCodeId = @serviceCodeId \t\t\t\t  AND (\t\t\t\t\t   @visitDate IS NULL \t\t\t\t\t   OR \t\t\t\t\t\t(\t\t\t\t\t\t\t(EFTSC.EffectiveFrom IS NULL OR EFTSC.EffectiveFrom <= @visitDate) \t\t\t\t\t\t\tAND                          (EFTSC.EffectiveTo IS NULL OR EFTSC.EffectiveTo >= @visitDate)\t\t\t\t\t\t)                   )           ) ";

		IQuery query = _db.createQuery(SelectSQLString);

		query.addParameter("@serviceLineTypeID", serviceType.ID);
		query.addParameter("@branchCode", branchCode);
		query.addParameter("@serviceCodeId", serviceCodeId);
		query.addParameter("@visitDate", serviceStartDatetime); 

		IQueryResult qr = _db.execQuery(query);
		return fillListFromCursor(qr);
    }

    /**
     * Returns false and logs an error without querying when branchCode is null. Otherwise it
     * returns true if any form exists for the service line and branch, whatever the service code
     * or dates.
     */
    public boolean formsExistFor(final int serviceLine, final String branchCode)
    {
		if (branchCode == null)
		{
			Logger.error(getClass().getSimpleName(), "BranchCode is null");
			return false;
		}

		String sql = SelectElectronicFormsQuery + " WHERE EF.ServiceLineType=@serviceLineTypeID AND EFB.BranchCode=@branchCode";

		IQuery query = _db.createQuery(sql);
		query.addParameter("@serviceLineTypeID", serviceLine);
		query.addParameter("@branchCode", branchCode);
		IQueryResult qr = _db.execSingleResult(query);
		
		// Only whether a row exists matters; no column is read.
		boolean toReturn = qr.hasRows();
		qr.close();
		return toReturn;
    }
	
	/**
	 * Returns null when no joined row has this FormID.
	 */
	public ElectronicForms loadByFormId(final int formId)
    {
        String sql = SelectElectronicFormsQuery

						+ " WHERE EF.FormID = @formId";

		IQuery query = _db.createQuery(sql);

		query.addParameter("@formId", formId);

        IQueryResult qr = _db.execSingleResult(query);
		ElectronicForms toReturn;
		if(qr.hasRows())
			toReturn = ElectronicFormsQuery.fillFromCursor(qr);
		else
			toReturn = null;

		qr.close();
		return toReturn;
    }
	
	public ElectronicFormsQuery(IDatabase db)
	{
		super(db);
	}
}
