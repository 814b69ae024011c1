/*
 * Runs supply searches that list active supply types with their active supplies and map each
 * result row into a SupplyTypesJoinSupplies object. Both search methods build one SQL string from
 * SelectSupplyTypesJoinSupplies, add a text filter and optional vendor and package exclusions, run
 * it, and pass the result to fillListFromCursor. getBySearchAll binds the search term as
 * parameters. getBySearchText instead writes the filter from getSearchFilter straight into the SQL
 * text. Rows come back ordered by type description, then supply description.
 */
package com.zenlano.android.pc.db.query;

import com.zenlano.core.BaseQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.interfaces.IQuery;
import com.zenlano.interfaces.IQueryResult;
import com.zenlano.pc.interfaces.lw.SupplyTypesJoinSupplies;

import java.util.ArrayList;
import java.util.List;

public final class SupplyTypesJoinSuppliesQuery
    extends BaseQuery
{

    /**
     * Left outer joins keep a supply type even when it has no active supply, so the S columns of
     * such a row are null. The package, vendor and keyword joins can yield several rows per
     * supply, and DISTINCT folds those whose selected columns match. Each column has an alias that
     * fillFromCursor reads by name.
     */
    public static final String SelectSupplyTypesJoinSupplies = "SELECT DISTINCT ST.ROWID AS STROWID,ST.active AS STactive,ST.Description AS STDescription,ST.SupplyTypeID AS STSupplyTypeID,S.ROWID AS SROWID,S.active AS Sactive,S.Description AS SDescription,formulary AS formulary,s.SupplyID AS SupplyID,S.supplyTypeID AS SsupplyTypeID,vendorid AS vendorid,vendoritemnumber AS vendoritemnumber  FROM SupplyTypes as ST  " +
                    " LEFT OUTER JOIN Supplies as S on  (ST.SupplyTypeID = S.supplyTypeID) AND (S.active='Y') AND (s.SupplyTypeID <> 0) " +
                    " LEFT OUTER JOIN SupplyPackages as SP on  (SP.SupplyID = S.SupplyID)" +
                    " LEFT OUTER JOIN SupplyVendors AS sv ON (sv.svid=s.vendorid) " +
                    " LEFT OUTER JOIN SupplyKeywordMapping as skm on S.[SupplyID] = skm.SupplyID " +
                    " LEFT OUTER JOIN SupplyKeywords sk on skm.KeywordID = sk.KeywordID ";

    public SupplyTypesJoinSuppliesQuery(IDatabase dbInterface)
    {
        super(dbInterface);
    }

    /**
     * Reads one row at the cursor's current position into an object and marks it UNCHANGED, as it
     * was just loaded. Any column alias renamed in the select must also be renamed here.
     */
    public static SupplyTypesJoinSupplies fillFromCursor(IQueryResult qr) {
        SupplyTypesJoinSupplies retVal = new SupplyTypesJoinSupplies(
                qr.getIntAt("STROWID"),
                qr.getCharAt("STactive"),
                qr.getStringAt("STDescription"),
                qr.getIntAt("STSupplyTypeID"),
                qr.getIntAt("SROWID"),
                qr.getCharAt("Sactive"),
                qr.getStringAt("SDescription"),
                qr.getCharAt("formulary"),
                qr.getIntAt("SupplyID"),
                qr.getIntAt("SsupplyTypeID"),
                qr.getIntAt("vendorid"),
                qr.getStringAt("vendoritemnumber"));

        retVal.setLWState(LWBase.LWStates.UNCHANGED);
        return retVal;
    }

    /**
     * Presizes the list to the row count and converts each row in order. It closes the result, so
     * the caller must not read qr afterwards.
     */
    public static List<SupplyTypesJoinSupplies> fillListFromCursor(IQueryResult qr)
    {
        List<SupplyTypesJoinSupplies> retListArray = new ArrayList<SupplyTypesJoinSupplies>(qr.getRowCount());
        while (qr.moveNext()) {
            SupplyTypesJoinSupplies item = fillFromCursor(qr);
            retListArray.add(item);
        }
        qr.close();
        return retListArray;
    }

    /**
     * Searches supply description, type description and keyword with one LIKE pattern. The pattern
     * is bound three times as parameters, and the exclusion lists are written into the SQL text.
     */
    public List<SupplyTypesJoinSupplies> getBySearchAll(
               String srchText, List<Integer> excludedVendorIds, List<Integer> excludedSupplyPackageIds) {
        StringBuilder SearchString = new StringBuilder();


        // Text longer than one character matches anywhere: "ab" becomes "%ab%". Text of one
        // character or none matches only as a prefix: "a" becomes "a%".
        if(srchText.length() > 1) {
            SearchString.append('%');
            SearchString.append(Utilities.escapeLikeClauseText(srchText));
            SearchString.append('%');
        }

        else {
            SearchString.append(Utilities.escapeLikeClauseText((srchText)));
            SearchString.append('%');
        }


        // The %s slot comes after the closing bracket of the OR group, so any exclusions are ANDed
        // with the whole text match.
        final String strFormat = SelectSupplyTypesJoinSupplies + " WHERE STactive = 'Y'" +
                " AND (sv.active IS NULL OR sv.active='Y')" + // exclude supplies from inactive vendors
                " AND (S.Description LIKE @searchTerm1 ESCAPE '~' " +
                " OR ST.description LIKE @searchTerm2 ESCAPE '~' " +
                " OR sk.keyword LIKE @searchTerm3 ESCAPE '~' " +
                ") %s" + " ORDER BY ST.Description, S.Description";

        StringBuilder sb = new StringBuilder();
        // A null or empty list adds no clause. The IS NULL test keeps supply types that have no
        // supply, whose vendorid is null, and NOT IN would drop those.
        if (excludedVendorIds != null && excludedVendorIds.size() > 0){

             sb.append(String.format(" AND (vendorid IS NULL OR vendorid NOT IN (%s)) ",
                    Utilities.join(excludedVendorIds)));
       }
       // Same rule for packages: rows with no package (SP.spid null) stay in the result.
       if (excludedSupplyPackageIds != null && excludedSupplyPackageIds.size() > 0){
        sb.append( String.format(" AND (SP.spid IS NULL OR SP.spid NOT IN (%s)) ",
                    Utilities.join(excludedSupplyPackageIds)) );
        }
        // The exclusions go into the single %s, so an empty builder leaves nothing there.
        final String strQry = String.format(strFormat, sb.toString());
        IQuery newQry2 = this._db.createQuery(strQry);

                // All three placeholders get the same pattern, so a match in any one column is
                // enough.
                newQry2.addParameter("@searchTerm1", SearchString.toString());
                newQry2.addParameter("@searchTerm2", SearchString.toString());
                newQry2.addParameter("@searchTerm3", SearchString.toString());


        final IQueryResult QR = this._db.execQuery(newQry2);
        return fillListFromCursor(QR);
    }

    /**
     * Same join and exclusions as getBySearchAll, but the text filter from getSearchFilter is
     * written into the SQL, so no parameters are bound.
     */
    public List<SupplyTypesJoinSupplies> getBySearchText(String srchText, List<Integer> vendorids, List<Integer> spids)
    {

        String args = getSearchFilter(srchText);

        StringBuilder sb = new StringBuilder();
        if (vendorids != null && vendorids.size() > 0){

            sb.append(String.format(" AND (vendorid IS NULL OR vendorid NOT IN (%s)) ",
                    Utilities.join(vendorids)));
        }
        if (spids != null && spids.size() > 0){
            sb.append(String.format(" AND (SP.spid IS NULL OR SP.spid NOT IN (%s)) ",
                    Utilities.join(spids)) );
        }

        // The first %s takes the text filter and the second takes the exclusions. An empty
        // srchText gives an empty filter, which lists every active type.
        final String strFormat = SelectSupplyTypesJoinSupplies + " WHERE ST.active = 'Y'" +
                " AND (sv.active IS NULL OR sv.active='Y') " + // exclude supplies from inactive vendors
                "%s " + "%s" + " ORDER BY ST.Description, S.Description"; // search filter, then exclusions


        final String strQry = String.format(strFormat,  args, sb.toString());
        IQuery newQry2 = this._db.createQuery(strQry);

        final IQueryResult QR = this._db.execQuery(newQry2);
        return fillListFromCursor(QR);
    }

    /**
     * Builds " AND ( ... ) " with one group per column. Inside a group, the tokens are joined by
     * AND, and the groups are joined by OR. SQL gives AND higher precedence, so no extra brackets
     * are needed. For "red cap" the result is S.Description LIKE '%red%' AND S.Description LIKE
     * '%cap%' OR ST.description LIKE '%red%' AND ..., covering all four columns. An empty string
     * returns "".
     */
    public static String getSearchFilter(String srchText) {
        StringBuilder stringBuilder = new StringBuilder();
        String [] colToCheck = {"S.Description", "ST.description", "SK.keyword", "S.vendoritemnumber"};

        if (srchText.length() > 0)
            {
                stringBuilder.append(" AND (");

                if (srchText.indexOf(' ') == 0)
                {
                    srchText += " ";
                }

                for (int i = 0; i < colToCheck.length; i++)
                {
                    String thisValue = colToCheck[i];

                    // Splits on single spaces, so two spaces in a row give an empty token in
                    // between.
                    String [] tokens = srchText.split(" ");

                    // columns are OR'ed together, tokens within a column are AND'ed
                    boolean first = true;
                    for (String token : tokens)
                    {
                        // Whether a clause has already been written is judged by whether the
                        // builder has grown past " AND (". This way only the very first clause
                        // gets no OR or AND in front of it.
                        if (stringBuilder.length() > " AND (".length())
                        {
                            stringBuilder.append(first ? " OR " : " AND ");
                        }
                        stringBuilder.append(thisValue);
                        stringBuilder.append(" LIKE '");
                        // As in getBySearchAll, a one-character token gets no leading %, so it
                        // matches only as a prefix.
                        if (token.length() > 1)
                        {
                            stringBuilder.append('%');
                        }
                        // The token is written into a quoted SQL literal instead of being bound,
                        // so its single quotes are doubled to keep the literal closed.
                        stringBuilder.append(Utilities.escapeLikeClauseText(token).replace("'", "''"));
                        stringBuilder.append('%');
                        stringBuilder.append("' ESCAPE '~' ");
                        first = false;
                    }
                }

                stringBuilder.append(" ) ");
            }

        return stringBuilder.toString();
    }

} //end class
