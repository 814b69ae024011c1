/*
 * Searches and loads Diagnoses table rows as Diagnoses objects. The four public search methods
 * first reject a null or unsupported ICD version. Each builds an AND fragment limiting PrimaryFlag
 * and, for primary and child lists, excluding ICDCode prefixes, then calls loadICDCodes. That
 * method adds active, type, version, frequent-use, gender and text filters to SelectDiagnoses,
 * then sorts, limits and binds the query before handing the result to fillListFromCursor. The
 * loadBy methods fetch a single row by code or DiagID and return null when none matches.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.constants.Genders;
import com.zenlano.pc.constants.icdcodes.ICDTypes;
import com.zenlano.pc.constants.icdcodes.ICDVersions;
import com.zenlano.pc.interfaces.lw.Diagnoses;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SameParameterValue")
public final class DiagnosesQuery extends BaseQuery
{
    /**
     * The string ends after the table alias with no WHERE, so every caller begins with " WHERE".
     * Each column is aliased to the exact name fillFromCursor reads.
     */
    public final static String SelectDiagnoses =
    "SELECT \tROWID AS ROWID,D.DiagID AS DiagID,D.ICDCode AS ICDCode,D.Description AS Description,D.Type AS Type, D.PrimaryFlag AS PrimaryFlag,D.hhfreqused AS hhfreqused,D.hospicefreqused AS hospicefreqused,D.gender AS gender,D.diagnosticgroup AS diagnosticgroup,D.clinicalGrouping AS clinicalGrouping,D.ICDVersionID as ICDVersionID,D.AtRiskForReHospitalization as AtRiskForReHospitalization,D.active AS active FROM Diagnoses as D ";


    public DiagnosesQuery(IDatabase db)
    {
        super(db);
    }

    public static Diagnoses fillFromCursor(IQueryResult qr)
    {
            // Arguments follow the Diagnoses constructor's order, not the SELECT column order.
            // Every selected column except ROWID is read.
            final Diagnoses item =
                    new Diagnoses(qr.getCharAt("active"),qr.getStringAt("Description"),qr.getIntAt("DiagID"),qr.getIntAt("diagnosticgroup"),qr.getStringAt("clinicalGrouping")
                            ,qr.getCharAt("gender"),qr.getCharAt("hhfreqused"),qr.getCharAt("hospicefreqused"),qr.getStringAt("ICDCode")
                            ,qr.getCharAt("PrimaryFlag"),qr.getCharAt("Type"),qr.getIntAt("ICDVersionID")
                            ,qr.getCharAt("AtRiskForReHospitalization")
                            );
            // Loaded rows start as UNCHANGED.
            item.setLWState(LWBase.LWStates.UNCHANGED);

        return item;
    }

    public static List<Diagnoses> fillListFromCursor(IQueryResult qr)
    {
        final List<Diagnoses > list = new ArrayList<Diagnoses >(qr.getRowCount());
        while(qr.moveNext()) {
            Diagnoses data = fillFromCursor(qr);
            list.add(data);
        }

        // The cursor is closed once the loop has consumed all rows.
        qr.close();

        return list;
    }

    /**
     * Load Primary Diagnoses ICDCodes filter by SearchByType
     * and FrequentFilter and Genders
     */
    public List<Diagnoses> loadPrimaryDiagnosesICDCodes(final ICDVersions icdVersion,
                                                        final SearchByType searchBy, final FrequentFilter frequentlyUsed,
                                                        final Genders gender, final String searchText)
    {
        // Checked before the switch, which would otherwise throw a NullPointerException without
        // this message.
        if (icdVersion == null) {
            throw new RuntimeException("icdVersion cannot be null.");
        }

        StringBuilder sb = new StringBuilder(128);
        // Primary candidates are rows flagged Y or O. The fragment starts with AND because
        // loadICDCodes appends it after its own WHERE conditions.
        sb.append(" AND PrimaryFlag IN ('Y','O')");

        // Exclude the ICD code ranges that are not allowed as primary diagnoses
        switch (icdVersion) {
            case ICD_9:
                // For ICD-9, any code beginning with E is left out.
                sb.append(" AND ICDCode NOT LIKE 'E%'");
                break;
            case ICD_10:
                // For ICD-10, codes beginning with V, W, X or Y are left out across these two
                // appends.
                sb.append(" AND ICDCode NOT LIKE 'V%' AND ICDCode NOT LIKE 'W%'");
                        sb.append(" AND ICDCode NOT LIKE 'X%' AND ICDCode NOT LIKE 'Y%'");
                break;
            default:
                // Any version other than ICD_9 or ICD_10 is rejected, and its ID is reported.
                throw new RuntimeException(String.format("Unsupported ICDVersionID: %d", icdVersion.ID));
        }

        return this.loadICDCodes(icdVersion,
                gender,frequentlyUsed,ICDTypes.DIAGNOSTIC,searchBy, searchText,
                sb.toString());
    }

    /**
     * Does the Diagnoses table contain the ClinicalGrouping column?
     * @return Whether clinicalGrouping exists
     */
    public boolean doesTheDiagnosesTableContainClinicalGrouping() {
        return _db.columnExists("Diagnoses", "clinicalGrouping");
    }

    /**
     * Load Other Diagnoses ICDCodes filter by SearchByType
     * and FrequentFilter and Genders
     */
    public List<Diagnoses> loadOtherDiagnosesICDCodes(final ICDVersions icdVersion,
                                                      final SearchByType searchBy, final FrequentFilter frequentlyUsed,
                                                      final Genders gender, final String searchText)
    {
        if (icdVersion == null) {
            throw new RuntimeException("icdVersion cannot be null.");
        }

        // Other diagnoses take rows flagged Y or N, and both versions share the same fragment with
        // no prefix exclusions.
        switch (icdVersion) {
            case ICD_9:
            case ICD_10:
                return this.loadICDCodes(icdVersion,
                        gender,frequentlyUsed,ICDTypes.DIAGNOSTIC,searchBy, searchText,
                        " AND PrimaryFlag IN ('Y','N')");

            default:
                throw new RuntimeException(String.format("Unsupported ICDVersionID: %d", icdVersion.ID));
        }
    }

    /**
     * Load Child Diagnoses ICDCodes filter by SearchByType
     * and FrequentFilter and Genders
     */
    public List<Diagnoses> loadChildDiagnosesICDCodes(final ICDVersions icdVersion,
                                                      final SearchByType searchBy, final FrequentFilter frequentlyUsed,
                                                      final Genders gender, final String searchText)
    {
        if (icdVersion == null) {
            throw new RuntimeException("icdVersion cannot be null.");
        }

        StringBuilder sb = new StringBuilder(128);
        sb.append(" AND PrimaryFlag IN ('Y','O')");

        // Exclude the ICD code ranges that are not allowed as child diagnoses
        switch (icdVersion) {
            // The child list is narrower than the primary list: for ICD-9 it drops both E and V
            // codes.
            case ICD_9:
                sb.append(" AND ICDCode NOT LIKE 'E%'");
                sb.append(" AND ICDCode NOT LIKE 'V%'");
                break;
            case ICD_10:
                sb.append(" AND ICDCode NOT LIKE 'V%' AND ICDCode NOT LIKE 'W%'");
                sb.append(" AND ICDCode NOT LIKE 'X%' AND ICDCode NOT LIKE 'Y%'");
                // For ICD-10 the primary list's four exclusions apply, plus codes beginning with
                // Z.
                sb.append(" AND ICDCode NOT LIKE 'Z%'");
                break;
            default:
                throw new RuntimeException(String.format("Unsupported ICDVersionID: %d", icdVersion.ID));
        }

        return this.loadICDCodes(icdVersion,
                gender,frequentlyUsed,ICDTypes.DIAGNOSTIC,searchBy, searchText,
                sb.toString());
    }

    /**
     * Load Procedures ICDCodes filter by SearchByType
     * and FrequentFilter and Genders
     */
    public List<Diagnoses> loadProceduresICDCodes(final ICDVersions icdVersion,
                                                  final SearchByType searchBy,
                                                  final FrequentFilter frequentlyUsed,
                                                  final Genders gender, final String searchText)
    {
        if (icdVersion == null) {
            throw new RuntimeException("icdVersion cannot be null.");
        }

        switch (icdVersion) {
            case ICD_9:
            case ICD_10:
                // Procedures filter on the PROCEDURE type and pass an empty fragment, which
                // loadICDCodes skips.
                return this.loadICDCodes(icdVersion,
                        gender,frequentlyUsed,ICDTypes.PROCEDURE,searchBy, searchText,
                        "");
            default:
                throw new RuntimeException(String.format("Unsupported ICDVersionID: %d", icdVersion.ID));
        }
    }

    /**
     * Conditions are appended in a fixed order: the WHERE with active, type and version, then
     * optional filters, the caller's AND fragment, the LIKE search, and finally ORDER BY and
     * LIMIT. The fragment relies on the WHERE already being present, and ORDER BY and LIMIT must
     * come last.
     */
    private List<Diagnoses> loadICDCodes(final ICDVersions icdVersion,
                                         final Genders gender, final FrequentFilter frequentlyUsed,
                                         final ICDTypes icdType,
                                         final SearchByType searchBy, String searchText,
                                         String sqlWhereClause)
    {
        StringBuilder sb = new StringBuilder(512);
        sb.append(SelectDiagnoses);

        sb.append(" WHERE active = 'Y' ");

        sb.append(" AND Type = @icdType");
        sb.append(" AND ICDVersionID = @icdVersionId");

        // All adds no condition. A null frequentlyUsed, gender or searchBy makes its switch throw
        // a NullPointerException.
        switch (frequentlyUsed) {
            case HomeHealth:
                sb.append(" AND hhfreqused='Y'");
                break;
            case Hospice:
                sb.append(" AND hospicefreqused='Y'");
                break;
        }

        switch (gender) {
            case MALE:
                // MALE removes only rows whose gender is F, and FEMALE only rows with M. Under SQL
                // comparison rules, a NULL gender fails either test and is also dropped.
                sb.append(" AND gender<>'F'");
                break;
            case FEMALE:
                sb.append(" AND gender<>'M'");
                break;
        }

        if (!Utilities.isNullOrEmpty(sqlWhereClause)) {
            sb.append(sqlWhereClause);
        }

        String finalSearchExpr;
        // Both branches build the same pattern and differ only in the searched and sorted column.
        // The default case shares the description branch.
        switch (searchBy) {
            case ICD_CODE:
                // LIKE wildcards in the search text are escaped with '~'
                finalSearchExpr = "%" + Utilities.escapeLikeClauseText(searchText) + "%";
                // The escaped text is wrapped in % on both sides, so the match may fall anywhere
                // in the code. The ESCAPE character must stay the one escapeLikeClauseText uses.
                sb.append(" AND ICDCode LIKE @searchExpr ");
                sb.append("ESCAPE '~' ");
                sb.append(" ORDER BY ICDCode ASC");
                break;
            case ICD_DESCRIPTION:
            default:
                // LIKE wildcards in the search text are escaped with '~'
                finalSearchExpr = "%" + Utilities.escapeLikeClauseText(searchText) + "%";
                sb.append(" AND Description LIKE @searchExpr ");
                sb.append("ESCAPE '~' ");
                sb.append(" ORDER BY Description ASC");
                break;
        }

        // restrict the number of rows
        if (Utilities.isNullOrEmpty(searchText)) {
            // With no search text the result is capped at 200 rows; any text raises the cap to
            // 500.
            sb.append(" LIMIT 200");
        }
        else {
            sb.append(" LIMIT 500");
        }

        IQuery q = _db.createQuery(sb.toString());
        // Parameters are bound by name after the SQL is built. @searchExpr is always bound because
        // every switch branch assigns finalSearchExpr.
        q.addParameter("@icdType", icdType.Code);
        q.addParameter("@icdVersionId", icdVersion.ID);
        q.addParameter("@searchExpr", finalSearchExpr);

        return fillListFromCursor(_db.execQuery(q));
    }

    /**
     * Matches on code, version and type together; the active flag is not checked here.
     */
    public Diagnoses loadByICDCode(final String ICDCode, final ICDVersions icdVersion, final ICDTypes icdType)
    {
        IQuery q = _db.createQuery(SelectDiagnoses + " WHERE ICDCode=@icdcode AND ICDVersionID = @icdVersionID" +
                " AND Type = @icdType");

        q.addParameter("@icdcode",ICDCode);
        q.addParameter("@icdVersionID", icdVersion.ID);
        q.addParameter("@icdType", icdType.Code);

        IQueryResult result = _db.execSingleResult(q);
        // A missing row yields null, and the result is closed before returning in both cases.
        final Diagnoses data = result.hasRows() ? fillFromCursor(result) : null;
        result.close();
        return data;
    }

    /**
     * Matches on DiagID alone, whatever the row's version, type or active flag.
     */
    public Diagnoses loadByDiagID(final int diagId)
    {
        IQuery q = _db.createQuery(SelectDiagnoses + " WHERE DiagID = @diagId");
        q.addParameter("@diagId",diagId);

        IQueryResult result = _db.execSingleResult(q);
        final Diagnoses data = result.hasRows() ? fillFromCursor(result) : null;
        result.close();
        return data;
    }

    /**
     * Also requires the version and type to match, so a DiagID of another version or type returns
     * null.
     */
    public Diagnoses loadByDiagID(final int diagId, final ICDVersions icdVersion, final ICDTypes icdType)
    {
        IQuery q = _db.createQuery(SelectDiagnoses + " WHERE DiagID = @diagId AND ICDVersionID = @icdVersionID" +
                " AND Type = @icdType");
        q.addParameter("@diagId",diagId);
        q.addParameter("@icdVersionID", icdVersion.ID);
        q.addParameter("@icdType", icdType.Code);

        IQueryResult result = _db.execSingleResult(q);
        final Diagnoses data = result.hasRows() ? fillFromCursor(result) : null;
        result.close();
        return data;
    }

    /**
     * Each value carries an ID and a display Description. loadICDCodes uses the value to choose
     * which frequent-use column must be 'Y'.
     */
    public enum FrequentFilter {
        All(0, "All"),
        HomeHealth(1, "Home Health"),
        Hospice(2, "Hospice");

        public final int ID;
        public final String Description;

        FrequentFilter(int id, String desc) {
            this.ID = id;
            this.Description = desc;
        }

        /**
         * The match is case-insensitive against Description, not the constant name, so "home
         * health" returns HomeHealth while "HomeHealth" returns null. Null or empty input also
         * returns null.
         */
        public static FrequentFilter findByDescription(final String desc) {
            if (!Utilities.isNullOrEmpty(desc)) {
                for (FrequentFilter dt : values()) {
                    if (desc.equalsIgnoreCase(dt.Description)) {
                        return dt;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Chooses the column that loadICDCodes searches with LIKE and sorts by.
     */
    public enum SearchByType {
        ICD_CODE(0, "ICD Code"),
        ICD_DESCRIPTION(1, "Description");

        public final int ID;
        public final String Description;

        SearchByType(int id, String desc) {
            this.ID = id;
            this.Description = desc;
        }

        /**
         * Uses the same Description lookup: "description" gives ICD_DESCRIPTION, and "ICD_CODE"
         * gives null because the text differs from "ICD Code".
         */
        public static SearchByType findByDescription(final String desc) {
            if (!Utilities.isNullOrEmpty(desc)) {
                for (SearchByType dt : values()) {
                    if (desc.equalsIgnoreCase(dt.Description)) {
                        return dt;
                    }
                }
            }
            return null;
        }
    }
}
