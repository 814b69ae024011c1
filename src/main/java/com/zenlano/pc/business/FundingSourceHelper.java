/*
 * Loads an episode's funding sources together with their authorizations and authorization details,
 * and offers lookups over them. getFundingSourcesInfo chains three queries. Funding source ids
 * feed the authorization query, and the authorizations' header ids feed the detail query. Each
 * later stage is skipped, leaving its list null, when the earlier one returned nothing. The nested
 * holder keeps the three lists and filters them by parent id. Other static helpers answer payor
 * questions for an episode, such as whether utilization guidance is enabled through a Medicare
 * primary or secondary payor.
 */
package com.zenlano.pc.business;

import com.zenlano.android.pc.db.query.FSAuthorizationDetailsQuery;
import com.zenlano.android.pc.db.query.FSAuthorizationsQuery;
import com.zenlano.android.pc.db.query.FundingSourceQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.constants.PayorSourceOrder;
import com.zenlano.pc.constants.PayorType;
import com.zenlano.pc.interfaces.lw.FSAuthorizationDetails;
import com.zenlano.pc.interfaces.lw.FSAuthorizations;
import com.zenlano.pc.interfaces.lw.FundingSource;

import java.util.ArrayList;
import java.util.List;

public class FundingSourceHelper
{
    /**
     * Plain holder of the three query results. AuthorizationList and AuthorizationDetailList are
     * null when there were no funding sources or no authorizations to look up.
     */
    public static class FundingSourcesInfo
    {
        public final List<FundingSource>         FundingSourceList;
        public final List<FSAuthorizations>      AuthorizationList;
        public final List<FSAuthorizationDetails> AuthorizationDetailList;

        public FundingSourcesInfo(final List<FundingSource> fsList, final List<FSAuthorizations> authList, final List<FSAuthorizationDetails> authDetailList)
        {
            FundingSourceList = fsList;
            AuthorizationList = authList;
            AuthorizationDetailList = authDetailList;
        }

        /**
         * Does a linear scan that keeps each authorization whose FSA_fsid equals the source's
         * fsid, in input order. A source with a null or non-positive fsid yields an empty list
         * without scanning, and authorizations with a null foreign key never match. authList must
         * not be null when the fsid is positive.
         */
        public static List<FSAuthorizations> getAuthorizationsForFundingSource(final FundingSource fs, final List<FSAuthorizations> authList)
        {
            int fsid = fs.getfsid() == null ? -1 : fs.getfsid();
            List<FSAuthorizations> authorizations = new ArrayList<FSAuthorizations>(0);
            if (fsid > 0)
            {
                for (FSAuthorizations auth : authList)
                {
                    if (auth.getFSA_fsid() != null && auth.getFSA_fsid().equals(fsid))
                    {
                        authorizations.add(auth);
                    }
                }
            }

            return authorizations;
        }

        /**
         * Uses the same pattern keyed on fsheaderid. A null or non-positive header id returns an
         * empty list; otherwise every detail with an equal fsheaderid is kept in input order. The
         * detail list must not be null when the id is positive.
         */
        public static List<FSAuthorizationDetails> getAuthorizationDetailsForAnAuthorzation(final FSAuthorizations auth,
                final List<FSAuthorizationDetails> authDetailList)
        {
            int fsheaderid = auth.getfsheaderid() == null ? -1 : auth.getfsheaderid();
            List<FSAuthorizationDetails> authDtls = new ArrayList<FSAuthorizationDetails>(0);
            if (fsheaderid > 0)
            {
                for (FSAuthorizationDetails detail : authDetailList)
                {
                    if (detail.getfsheaderid() != null && detail.getfsheaderid().equals(fsheaderid))
                    {
                        authDtls.add(detail);
                    }
                }
            }

            return authDtls;
        }
    };

    public static FundingSourcesInfo getFundingSourcesInfo(final IDatabase db, final int epiid)
    {
        List<FundingSource> fsList = new FundingSourceQuery(db).loadByFundingSourceEpiidOrderByPayorSourceOrder(epiid);
        List<FSAuthorizations> authList = null;
        List<FSAuthorizationDetails> authDetailList = null;

        // A null or empty source list leaves both authList and authDetailList null.
        if (fsList != null && fsList.size() > 0)
        {
            int[] fsids = new int[fsList.size()];
            int index = 0;

            for (FundingSource fs : fsList)
            {
                // Only positive fsids are collected for the authorization query.
                if (fs.getfsid() != null && fs.getfsid() > 0)
                {
                    fsids[index++] = fs.getfsid();
                }
            }

            authList = new FSAuthorizationsQuery(db).loadByFSIDs(fsids);
        }

        // Details are looked up only when at least one authorization was found.
        if (authList != null && authList.size() > 0)
        {
            int[] headerids = new int[authList.size()];
            int index = 0;

            for (FSAuthorizations auth : authList)
            {
                // Only positive header ids are collected for the detail query.
                if (auth.getfsheaderid() != null && auth.getfsheaderid() > 0)
                {
                    headerids[index++] = auth.getfsheaderid();
                }
            }

            authDetailList = new FSAuthorizationDetailsQuery(db).loadByFSHeaderIDS(headerids);
        }

        return new FundingSourcesInfo(fsList, authList, authDetailList);
    }

    public static boolean primaryFSSupressesVisitUtilizationReport(IDatabase database, int epiid) {
        FundingSourceQuery fsQuery = new FundingSourceQuery(database);
        List<FundingSource> primaryFSList = fsQuery.loadPrimaryFundingSource(epiid);

        for (FundingSource fs : primaryFSList) {
            // One suppressing primary source is enough to return true; an empty result gives
            // false.
            if (fs.getSuppressVisitUtilizationInPointCare() == true) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the first source in list order whose order code is Primary or Secondary and whose
     * payor type is Medicare. It returns null when nothing matches, including for an empty list.
     */
    public static FundingSource getMedicarePayorPrimaryOrSecondary(List<FundingSource> fsList) {

        for (FundingSource fs : fsList) {
            if ((fs.getpayorsourceorder() == PayorSourceOrder.Primary.Code || fs.getpayorsourceorder() == PayorSourceOrder.Secondary.Code )&&
                    fs.getpayortypeid() == PayorType.MEDICARE.ID )
            {
                return fs;
            }
        }

        return null;
    }
    
    /**
     * Loads the full funding source info but inspects only its source list. The result is true
     * only if a Medicare primary or secondary source exists and its guidance flag converts to
     * true.
     */
    public static boolean hasEnableUtilizationGuidance(IDatabase db, int epiId) 
    {
        FundingSourcesInfo fsi = getFundingSourcesInfo(db, epiId);
        boolean enableUtilizationGuidance = false;
        if (fsi != null) {
            if (!Utilities.isNullOrEmpty(fsi.FundingSourceList)) {
                FundingSource fs = getMedicarePayorPrimaryOrSecondary(fsi.FundingSourceList);
                if(fs != null && Utilities.toBoolean(fs.getEnableUtilizationGuidance()))
                {
                    enableUtilizationGuidance = true;
                }
            }           
        }
        return enableUtilizationGuidance;
    }
    
}
