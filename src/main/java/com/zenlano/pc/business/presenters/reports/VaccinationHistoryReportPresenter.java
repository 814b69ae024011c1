/*
 * Shows the vaccinations of the current episode as a linked list page with a child page for
 * details, and takes part in visit items as an IVisitItemPresenter. The list page writes a View
 * All link and one row per vaccination whose href is a running index. loadChildPage passes the
 * clicked link and a freshly queried list to the detail page, which renders every entry for a link
 * containing "viewall" and otherwise only the entry at the parsed index. Vaccine sources are
 * loaded once per presenter and looked up by id to name who administered each dose. Showing the
 * report marks the visit item complete.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.PatientVaccinationsJoinVaccinesQuery;
import com.zenlano.android.pc.db.query.VaccineSourcesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.PatientVaccinationsJoinVaccines;
import com.zenlano.pc.interfaces.lw.VaccineSources;

import java.util.List;

public class VaccinationHistoryReportPresenter extends PCWebBasePresenter implements IVisitItemPresenter
{
    /**
     * Reported by isVisitItemComplete; it is set to true once the report is shown or a visit item
     * is assigned, and it is never reset.
     */
    private boolean _visitItemComplete = false;

    public VaccinationHistoryReportPresenter(PCState pcstate)
    {
        super(pcstate);

    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        showReport();
    }

    private void showReport()
    {
        if (getCurrentPage() == null)
            start(new VaccinationHistoryReportHtmlPage());
        else
            goToCurrentPage();

        _visitItemComplete = true;
    }

    private static final String REPORT_NAME      = "Vaccination History";
    private static final String LINK_VIEWALL     = "viewall";
    /**
     * Loaded once when the presenter is built, since field initializers run after the superclass
     * constructor; getAdminBy searches this list.
     */
    List<VaccineSources>        _vaccineSources  = new VaccineSourcesQuery(_db).loadAll();

    public class VaccinationHistoryReportHtmlPage extends HtmlPage
    {
        /**
         * Writes the title, a View All link, and one table per non-null vaccination with its
         * description as a link and its type text beside it. A null or empty list writes a
         * no-information block instead.
         */
        private String buildVaccinationHeaderHistoryReport(List<PatientVaccinationsJoinVaccines> vaccinations)
        {
            StringBuilder sb = new StringBuilder();

            String patientName = Utilities.htmlSafe(_pcstate.Patient.getPatientName());

            sb.append(buildPageTitle(patientName, REPORT_NAME));
            sb.append(String.format("<BR><center><a class='linkstyleedit' href='%s'>View All</a></center><BR>",LINK_VIEWALL));
            if (vaccinations != null && vaccinations.size() > 0)
            {
                int i = 0;
                for (PatientVaccinationsJoinVaccines vaccines : vaccinations)
                {
                    if (vaccines != null)
                    {
                        // The row class alternates row0 and row1 by the count of entries written
                        // so far.
                        sb.append("<TABLE class='row" + (i % 2) + "' width='100%'>");

                        // The href is the index i as text, for example "0" for the first written
                        // row; the detail page parses it back with Integer.parseInt.
                        sb.append(formatRow(String.format("<a href='%s'>%s</a></center><BR>",String.valueOf(i), Utilities.htmlSafeNA(vaccines.getvacdesc())),
                                Utilities.htmlSafeNA(vaccines.getvactdesc())));
                        sb.append("</TABLE>");

                        i = i + 1;
                    }

                }
            }
            else
            {
                sb.append(buildNoInfo("Vaccination History"));
            }
            return sb.toString();
        }

        private String formatRow(String field, String value)
        {
            return "<TR><TD class='infotitle'>" + field + "</TD><TD class='info'>" + value + "</TD></TR>";

        }

        @Override
        public String buildContent(String link)
        {
            // A null or empty link becomes "linklist"; both branches below return the list page
            // built from a fresh query.
            String page = link;
            if (page == null || page.length() == 0)
            {
                page = "linklist";
            }
            if (page == "linklist")
            {
                return buildVaccinationHeaderHistoryReport(getVaccinationHistory());
            }
            else
            {
                return buildVaccinationHeaderHistoryReport(getVaccinationHistory());
            }
        }

        /**
         * Any link opens a detail page, which gets the link and a list queried again at that
         * moment.
         */
        @Override
        public IHtmlPage loadChildPage(String link)
        {
            return new VaccinationHistoryDetailsHtmlPage(_pcstate, link, getVaccinationHistory());
        }

        /**
         * Runs the episode query on each call, so the list page and the detail page each read the
         * database.
         */
        private List<PatientVaccinationsJoinVaccines> getVaccinationHistory()
        {
            PatientVaccinationsJoinVaccinesQuery query = new PatientVaccinationsJoinVaccinesQuery(_db);
            return query.loadByPatientVaccinationsJoinVaccinesEpiid(_pcstate.Episode.getEpiID());
        }
    }

    public class VaccinationHistoryDetailsHtmlPage extends HtmlPage
    {
        private PCState                                _pcstate = null;
        List<PatientVaccinationsJoinVaccines>          _vaccinations;

        public VaccinationHistoryDetailsHtmlPage(PCState pcstate, String selectedItem,
                List<PatientVaccinationsJoinVaccines> vaccinations)
        {
            _pcstate = pcstate;
            _vaccinations = vaccinations;
        }

        /**
         * Writes one table per non-null vaccination with alternating row classes; a null or empty
         * list writes a single no-vaccinations row.
         */
        private String buildVaccinationHistoryReport(List<PatientVaccinationsJoinVaccines> vaccinations)
        {
            StringBuilder sb = new StringBuilder();
            String patientName = Utilities.htmlSafe(_pcstate.Patient.getPatientName());

            sb.append(buildPageTitle(patientName, REPORT_NAME));

            if (vaccinations != null && vaccinations.size() > 0)
            {
                int i = 0;
                for (PatientVaccinationsJoinVaccines vaccines : vaccinations)
                {
                    if (vaccines != null)
                    {
                        sb.append("<TABLE class='row" + (i % 2) + "' width='100%'>");

                        sb.append(buildVaccinationTableContent(vaccines));
                        sb.append("</TABLE>");
                        i = i + 1;
                    }

                }
            }
            else
            {
                sb.append("<TR><TD class='infotitle' colspan='2'>No Vaccinations were found");
            }
            return sb.toString();
        }

        /**
         * Linear search of the shared source list by id that returns the first matching
         * description, or an empty string when no source has that id.
         */
        private String getAdminBy(int sourceId)
        {
            for (VaccineSources source : _vaccineSources)
            {
                if (source.getvacsid() == sourceId)
                {
                    return source.getvacsdesc();
                }
            }
            return "";
        }

        /**
         * Writes the description and type, then who administered, the dates, the entering user and
         * the comments, then a blank spacer row. Text values pass through htmlSafeNA, while dates
         * use the HDateTime overload.
         */
        private String buildVaccinationTableContent(PatientVaccinationsJoinVaccines vaccinations)
        {
            StringBuilder sb = new StringBuilder();

            if (vaccinations != null)
            {
                String who = getAdminBy(vaccinations.getvacsid());
                sb.append(formatRow(Utilities.htmlSafeNA(vaccinations.getvacdesc()), Utilities.htmlSafeNA(vaccinations.getvactdesc())));
                sb.append(formatRow("Who Administered:", Utilities.htmlSafeNA(who)));
                sb.append(formatRow("Date Given:", vaccinations.getdateAdministered()));
                sb.append(formatRow("Entered By:", Utilities.htmlSafeNA(vaccinations.getenteredBy())));
                sb.append(formatRow("Date Entered:", vaccinations.getdateEntered()));
                sb.append(formatRow("Comments:", Utilities.htmlSafeNA(vaccinations.getcomments())));
                sb.append(formatRow("&nbsp;","&nbsp;"));
            }
            else
            {
                sb.append("<TR><TD class='infotitle' colspan='2'>No Vaccination was found");
            }

            return sb.toString();
        }

        private String formatRow(String field, String value)
        {
            return "<TR><TD class='infotitle'>" + field + "</TD><TD class='info'>" + value + "</TD></TR>";

        }

        /**
         * Date overload that formats with DateFormat_MDYYYY and leaves the cell empty for a null
         * date.
         */
        private String formatRow(String field, HDateTime value)
        {
            return "<TR><TD class='infotitle'>" + field + "</TD><TD class='info'>"
                    + (value != null ? HDateTime.DateFormat_MDYYYY.format(value) : "") + "</TD></TR>";

        }

        /**
         * A link containing "viewall" shows all entries. Any other link must be a decimal index;
         * for example, "2" shows only the third entry through subList(2, 3). A non-numeric link
         * throws NumberFormatException, and an index outside the list throws
         * IndexOutOfBoundsException.
         */
        @Override
        public String buildContent(String link)
        {
            if(link.contains(LINK_VIEWALL))
                return buildVaccinationHistoryReport(_vaccinations);
            else
            {
                int idx = Integer.parseInt(link);
                return buildVaccinationHistoryReport(_vaccinations.subList(idx,idx+1));  
            }
        }
    }

    /**
     * Ignores both arguments and marks the item complete.
     */
    @Override
    public void setVisitItem(VisitItem item, boolean isComplete)
    {
        _visitItemComplete = true;
    }

    @Override
    public boolean isVisitItemComplete()
    {
        return _visitItemComplete;
    }
}
