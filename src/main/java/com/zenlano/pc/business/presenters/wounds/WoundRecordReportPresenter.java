/*
 * Renders the wound record report as HTML pages. The first page lists the patient's wounds as
 * links of the form "wound" plus the wound id. Following a link looks up the wound through the
 * helper and opens WoundRecordReportOld's page for it. Like the wound document, one constructor
 * builds its own WoundHelper inside a transaction and the other takes the caller's.
 * getWoundAssessmentDetailPageByDate builds lines from histories and a helper passed by the caller
 * rather than from this presenter's fields.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;

import java.util.List;

/**
 * Wound Record Report: the patient's wounds, each opening its record of dated assessments (the
 * page of WoundRecordReportOld); also lists the wounds assessed on one visit for the visit history.
 */
public class WoundRecordReportPresenter extends PCWebBasePresenter
{
    private static final String REPORT_NAME = "Wound Record Report";
    /**
     * Link prefix; a full link is the prefix followed by the id, such as "wound42".
     */
    private static final String LINK_WOUND = "wound";

    private final WoundHelper _helper;

    public WoundRecordReportPresenter(final PCState pcstate)
    {
        super(pcstate);
        // The helper reads the wound tables inside one transaction, as the command center does.
        _db.beginTransaction();
        try
        {
            _helper = new WoundHelper(_db, _pcstate);
        }
        finally
        {
            _db.commitTransaction();
        }
    }

    /**
     * Reuses a helper the caller already built; no transaction is opened here.
     */
    public WoundRecordReportPresenter(final PCState pcstate, final WoundHelper helper)
    {
        super(pcstate);
        _helper = helper;
    }

    @Override
    public void onCreated(final IBaseView view)
    {
        super.onCreated(view);
        // Only the first creation starts at the wound list. Otherwise the current page is shown
        // again.
        if (getCurrentPage() == null)
            start(new AllWoundsPage());
        else
            goToCurrentPage();
    }

    /**
     * The wounds assessed on the visit date, one line each; as links to their records when
     * asked for, else as plain text.
     */
    public String getWoundAssessmentDetailPageByDate(final IBasePresenter caller, final WoundHelper helper, final HDateTime visitDate,
                                                     final List<WoundHistories> woundHistories, final boolean asLinks)
    {
        // Each history becomes one line ending in <BR>, for example "description (date)<BR>". The
        // same visit date is appended to every line.
        final StringBuilder sb = new StringBuilder();
        for (final WoundHistories history : woundHistories)
        {
            final String description = Utilities.htmlSafe(helper.getWoundDescription(history));
            // A history without a wound id stays plain text even when links are asked for, since a
            // link needs the id.
            if (asLinks && history.getWoundID() != null)
                sb.append(String.format("<a href='%s%d'>%s</a>", LINK_WOUND, history.getWoundID(), description));
            else
                sb.append(description);
            // With a null visit date the lines carry no date.
            if (visitDate != null)
                sb.append(" (").append(HDateTime.DateFormat_MDY.format(visitDate)).append(')');
            sb.append("<BR>");
        }
        return sb.toString();
    }

    public class AllWoundsPage extends HtmlPage
    {
        @Override
        public String buildContent(final String url)
        {
            final StringBuilder sb = new StringBuilder();
            sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName()));

            // Every wound the helper returns gets a link, whether active or not.
            final List<PatientICCWounds> wounds = _helper.getPatientWounds(false);
            // With no wounds the page is just the title and a message.
            if (wounds.isEmpty())
                return sb.append("<P>No wounds.</P>").toString();

            for (final PatientICCWounds wound : wounds)
                sb.append(String.format("<LI class='selectable'><a href='%s%d'>%s</a></LI>", LINK_WOUND, wound.getWoundID(),
                                        Utilities.htmlSafe(_helper.getWoundDescription(wound))));
            return sb.toString();
        }

        @Override
        public IHtmlPage loadChildPage(final String link)
        {
            // Any other link opens no child page.
            if (link == null || !link.startsWith(LINK_WOUND))
                return null;

            // For "wound42" the text after the prefix parses to 42. A non-numeric remainder makes
            // parseInt throw, and an unknown id gives null and so no page.
            final PatientICCWounds wound = _helper.getWoundByID(Integer.parseInt(link.substring(LINK_WOUND.length())));
            if (wound == null)
                return null;
            // The record page is an inner class of WoundRecordReportOld, so an instance for this
            // wound is created to build it.
            return new WoundRecordReportOld(_pcstate, _helper, wound).new WoundRecordReportPage();
        }
    }
}
