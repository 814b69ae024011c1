/*
 * Loads an episode's historical wound assessments and current ICC wounds in one database
 * transaction, gathers the distinct wound numbers from both in ascending order, and renders them
 * as an HTML table of date, wound description and WAT score. The constructor does all loading, so
 * the lists are ready before onCreated shows the page. The inner page class reads the outer
 * presenter's lists and helper when it builds its content. For each wound number, current-wound
 * rows come first and historical rows follow. The visit item is marked complete as soon as it is
 * assigned.
 */
package com.zenlano.pc.business.presenters.wounds;

import com.zenlano.android.pc.db.query.PatientICCWoundsQuery;
import com.zenlano.android.pc.db.query.WoundHistoriesQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.IVisitItemPresenter;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.lw.wounds.PatientICCWounds;
import com.zenlano.pc.interfaces.lw.wounds.WoundHistories;
import com.zenlano.pc.interfaces.lw.wounds.Wounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WoundWATReportPresenter extends PCWebBasePresenter implements
        IVisitItemPresenter {

    private static final String REPORT_NAME = "Wound Assessment Tool History";

    /**
     * Resolves history rows to Wounds by ID and builds wound descriptions; created in the
     * constructor and reused later by the inner page.
     */
    WoundHelper _helper;
    List<WoundHistories> _historicalList;
    List<PatientICCWounds> _newList;
    /**
     * Distinct wound numbers from both sources, sorted once loading ends; the table's groups are
     * emitted in this order.
     */
    List<Integer> _woundNumberList = new ArrayList<Integer>();

    /**
     * Set only by setVisitItem, which ignores the completion flag passed to it.
     */
    private boolean _visitItemComplete = false;

    public WoundWATReportPresenter(PCState pcstate) {
        super(pcstate);

        // All loading runs inside one transaction; on a RuntimeException it is rolled back and the
        // exception is rethrown, so no report is built from null or partly filled lists.
        try {
            _db.beginTransaction();
            _helper = new WoundHelper(_db, _pcstate);
            _historicalList = new WoundHistoriesQuery(_db).loadByWoundHistoriesEpiid(_pcstate.Episode.getEpiID());
            _newList = new PatientICCWoundsQuery(_db).loadByPatientICCWoundsEpiid(_pcstate.Episode.getEpiID());
            for (final WoundHistories histories : _historicalList) {
                // A history row whose WoundID has no matching Wounds row adds no wound number, and
                // the report also skips it.
                Wounds woundHistory = _helper.getHistoricalWoundByID(histories.getWoundID());
                if (woundHistory == null) {
                    continue;
                }
                Integer woundNumber = woundHistory.getWoundNumber();
                // The contains check keeps numbers unique: histories for wounds 2, 2, 1 plus a
                // current wound 3 give [2, 1, 3], which the sort turns into [1, 2, 3].
                if (!_woundNumberList.contains(woundNumber)) {
                    _woundNumberList.add(woundNumber);
                }
            }

            for (final PatientICCWounds newWound : _newList) {
                Integer woundNumber = newWound.getWoundNumber();
                if (!_woundNumberList.contains(woundNumber)) {
                    _woundNumberList.add(woundNumber);
                }
            }
            Collections.sort(_woundNumberList);
            _db.commitTransaction();

        } catch (RuntimeException e) {
            try {
                _db.rollbackTransaction();
            } catch (RuntimeException e1) {
                throw e;
            }
            throw e;
        }

    }

    @Override
    public void onCreated(IBaseView baseView) {
        super.onCreated(baseView);

        showReport();
    }

    private void showReport() {
        // Starts the report page on first display; later calls return to the page already started
        // instead of starting another.
        if (getCurrentPage() == null) {
            start(new WoundHistoryReportHtmlPage());
        } else
            goToCurrentPage();
    }

    public class WoundHistoryReportHtmlPage extends HtmlPage {

        @Override
        public IHtmlPage loadChildPage(String url) {
            return super.loadChildPage(url);
        }

        @Override
        public String buildContent(String url) {

               return buildWoundHistoryReport();
        }

        private String buildWoundHistoryReport() {

            StringBuilder sb = new StringBuilder();

            sb.append(buildPageTitle(REPORT_NAME,
                                    _pcstate.Patient.getPatientName()));

            sb.append("<div>");

            // With both lists empty, a no-info message replaces the table. If only unresolved
            // history rows exist, the table instead shows just its header.
            if (_newList.isEmpty() && _historicalList.isEmpty()) {
                sb.append(buildNoInfo(REPORT_NAME));
                return sb.toString();
            }

            sb.append("<TABLE class=\"tablestyle\">");

            sb.append("<TR BGCOLOR=#FFFFC6><TH WIDTH=25>Date</TH><TH WIDTH=155>Wound Type / Location</TH>"
                    + "<TH WIDTH=25>Score</TH></TR>");
            // Each pass scans both lists in full, so rows keep their list order within a
            // wound-number group.
            for(Integer woundNumber : _woundNumberList) {

                int newIndex;
                for (newIndex = 0; newIndex < _newList.size(); newIndex++) {
                    final PatientICCWounds newWound = _newList.get(newIndex);
                    Integer foundNumber = newWound.getWoundNumber();
                    if (woundNumber.equals(foundNumber)) {
                        String desc = _helper.getWoundDescription(newWound);
                        String row = getRow(newWound.getDateAssessed(),
                                desc,
                                newWound.getwatscore(),
                                newWound.getNotAssessedReasonID());

                        // The row0/row1 class comes from the element's index in its source list,
                        // not its place in the table. Current wounds at indices 0 and 2 that share
                        // a number both get row0.
                        sb.append("<TR class='row" + newIndex % 2
                                + "' width='100%'>");
                        sb.append(row);
                        sb.append("</TR>");
                    }

                }

                int historyIndex;
                for (historyIndex = 0; historyIndex < _historicalList.size(); historyIndex++) {
                    final WoundHistories history = _historicalList.get(historyIndex);
                    // The lookup repeats for every wound number. With three wound numbers, an
                    // unmatched history row is warned about three times.
                    Wounds historicalWound = _helper.getHistoricalWoundByID(history.getWoundID());
                    if(null == historicalWound) {
                        Logger.warning(WoundWATReportPresenter.this.logTag(), "WoundHistories WoundID=" + history.getWoundID() + " did not match a Wounds row");
                        continue;
                    }

                    Integer foundNumber = historicalWound.getWoundNumber();
                    if (woundNumber.equals(foundNumber)) {
                        String desc = getHistoricalWoundDescription(history);
                        String row = getRow(history.getDateAssessed(),
                                desc,
                                history.getwatscore(),
                                history.getNotAssessedReasonID());

                        sb.append("<TR class='row" + historyIndex % 2
                                + "' width='100%'>");
                        sb.append(row);
                        sb.append("</TR>");
                    }
                }

            }

            sb.append("</TABLE>");

            // We added a <div>, so add the closing one
            sb.append("</div>");

            return sb.toString();
        }

        public String getRow(HDateTime dateAssessed, String desc, Integer score, Integer watReasonID) {
            String scoreColumn;

            // Null, zero or negative scores display as "NA"; a score of 7 displays as "7".
            if ((score != null && score > 0)) {
                scoreColumn = score.toString();
            } else {
                scoreColumn = "NA";
            }

            // The date is formatted month-day-year, and the description is inserted as given.
            String row = String.format("<TR ALIGN='LEFT'><TD WIDTH=25><FONT SIZE=2>%s</FONT></TD><TD WIDTH=155>" +
                    "<FONT SIZE=2>%s</FONT></TD><TD WIDTH=25><FONT SIZE=2>%s</FONT></TD></TR>",
                    HDateTime.DateFormat_MDY.format(dateAssessed),desc, scoreColumn);
            return row;
        }

        public String getHistoricalWoundDescription(WoundHistories history) {
            return _helper.getWoundDescription(history);
        }

    }

    @Override
    public void setVisitItem(VisitItem item, boolean visitItemCompleted) {
        // Any call marks the item complete, whatever item or flag is passed.
        _visitItemComplete = true;
    }

    @Override
    public boolean isVisitItemComplete() {
        return _visitItemComplete;
    }
}
