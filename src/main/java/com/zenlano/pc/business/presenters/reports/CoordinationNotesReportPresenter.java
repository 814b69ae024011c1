/*
 * Shows coordination notes as an HTML summary page that can open detail pages, with all of the
 * content produced by a CoordinationNotesReportModel. The presenter either builds its own model
 * from PCState, with no filter and the edit link shown, or reuses a model the caller passes in.
 * Summary links open a details page for all notes or for one parsed group; any other summary link
 * updates the model's grouping and stays on the summary. The edit link opens the notes list, and
 * the report is refreshed when that list returns.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.core.HtmlPage;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IHtmlPage;
import com.zenlano.pc.business.CoordinationNoteDataModel;
import com.zenlano.pc.business.CoordinationNotesReportModel;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.notes.NotesListPresenter;
import com.zenlano.pc.constants.ViewTypes;

public class CoordinationNotesReportPresenter extends PCWebBasePresenter  {
    private final CoordinationNotesReportModel _model;

    @Override
    public boolean onLink(String link) {
        // The model decides which link counts as the edit link; other links go to the base
        // presenter.
        if (_model.isEditCoordinationNotesLink(link)) {
            _view.startView(ViewTypes.NotesList, new NotesListPresenter(_pcstate));
            return true;
        }

        return super.onLink(link);
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        // Only the notes list child triggers a refresh; showReport returns to the existing page
        // rather than starting a new one.
        if (child instanceof NotesListPresenter) {
            showReport();
        }
    }

    private static String REPORT_NAME = "Demographics";

    public CoordinationNotesReportPresenter(PCState pcstate) {
        this(pcstate, null, CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum.None, true);
    }

    public CoordinationNotesReportPresenter(CoordinationNotesReportModel model) {
        this(model.getPCState(), model, model.Data().getFilter(), false);
    }

    private CoordinationNotesReportPresenter(PCState pcstate, CoordinationNotesReportModel model,
            CoordinationNoteDataModel.CoordinationNoteFilterTypesEnum filterType, boolean showEditlink) {
        super(pcstate);

        // filterType and showEditlink are used only when no model is passed in, to build a new
        // model; a supplied model is kept as it is.
        if (model == null)
            _model = new CoordinationNotesReportModel(pcstate, _db, filterType, REPORT_NAME, showEditlink);
        else
            _model = model;
    }

    @Override
    public void onCreated(IBaseView baseview) {
        super.onCreated(baseview);
        showReport();
    }

    @Override
    public void onMenuSetup() {
        _view.setupMenuItem(0, 1, 1, "Back", 4001);
        _view.setupMenuItem(0, 2, 2, "Group Notes", 4002);
    }

    private void showReport() {
        if (getCurrentPage() == null)
            start(new NoteSummaryHtmlPage(_model));
        else
            goToCurrentPage();
    }

    public class NoteSummaryHtmlPage extends HtmlPage
    {
        /**
         * Hides the presenter's field of the same name; it is set from the constructor argument,
         * which must not be null.
         */
        private CoordinationNotesReportModel _model = null;

        public NoteSummaryHtmlPage(final CoordinationNotesReportModel model) {
            super();

            if (model == null)
                throw new RuntimeException("model cannot be null");
            _model = model;
        }

        @Override
        public String buildContent(String command) {
            // The page command is handed to the model, which builds the whole summary.
            return _model.getContentForNoteSummaryHtmlPage(command);
        }

        @Override
        public IHtmlPage loadChildPage(String link) {
            // Checked in order: the view-all link gives a details page with no group item, and a
            // details link that parses gives one for that group. Any other link updates the
            // model's grouping and returns null instead of a child page.
            if (_model.isViewAllLink(link)) {
                return new NoteDetailsHtmlPage(_model, null);
            }
            else {
                CoordinationNotesReportModel.GroupByItem item = _model.parseDetailsLink(link);
                if (item != null) {
                    return new NoteDetailsHtmlPage(_model, item);
                }
                else {
                    _model.updateGroupByInfo(link);
                    return null;
                }
            }
         }
    }

    public class NoteDetailsHtmlPage extends HtmlPage
    {
        private CoordinationNotesReportModel _model = null;
        /**
         * Null for the view-all page; it is passed to buildContentDetailsReport as it is.
         */
        private CoordinationNotesReportModel.GroupByItem _item = null;

        public NoteDetailsHtmlPage(final CoordinationNotesReportModel model, final CoordinationNotesReportModel.GroupByItem item ) {
            super();

            if (model == null )
                throw new RuntimeException("model cannot be null");
            _model = model;
            _item = item;
        }

        @Override
        public String buildContent(String command) {
            return _model.buildContentDetailsReport(_item);
        }

    }

}
