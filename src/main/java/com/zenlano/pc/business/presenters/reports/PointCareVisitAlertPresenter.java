/*
 * Presenter that shows the episode's visit-alert notes as an HTML report titled with the patient's
 * name. On view creation it starts a new page or returns to the current one. The page first finds
 * the visit-alert note type id, then loads the episode's notes of that type and renders each with
 * description, timestamp, author and text. The presenter also adds a View Acknowledged menu entry
 * and always closes with the Save result code.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.db.query.NoteTypesQuery;
import com.zenlano.android.pc.db.query.NotesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.interfaces.lw.Notes;

import java.util.List;

public class PointCareVisitAlertPresenter extends PCWebBasePresenter {

  private final static String REPORT_NAME = "Visit Alerts";
  
  public PointCareVisitAlertPresenter(PCState pcstate) {
      super(pcstate);
  }

  @Override
  public void onCreated(IBaseView view) {
      super.onCreated(view);
      showReport();
  }

  @Override
  public void onMenuSetup() {
    // Adds the single View Acknowledged entry, with 4001 as the identifier passed alongside the
    // label.
    _view.setupMenuItem(0, 1, 1, "View Acknowledged", 4001);
  }

  @Override
  public void close(BasePresenter.ResultCodes code) {
    // always closes with Save, whatever code was requested
    super.close(BasePresenter.ResultCodes.Save);
  }
	
  private void showReport() {
      if (null == getCurrentPage())
          start(new PointCareVisitAlertHtmlPage());
      else
          goToCurrentPage();
  }

	
	// This class handles the report 
  public class PointCareVisitAlertHtmlPage extends HtmlPage {
		
		/**
		 * Two queries run on every page build: the note type id lookup, then the notes of that
		 * type for the current episode.
		 */
		private List<Notes> loadData() {
		  int pointCareVisitAlertNoteTypeID = new NoteTypesQuery(_db).getPointCareVisitAlertNoteTypeID();
		  NotesQuery query = new NotesQuery(_db);
		  return query.loadNotesByEpiidAndNoteType(_pcstate.Episode.getEpiID(), pointCareVisitAlertNoteTypeID);

		}

		/**
		 * The flag only controls the page title, so the same markup can be embedded without its
		 * heading; the info div and no-info message are always written.
		 */
		public String buildVisitAlertReport(boolean visitAlertSectionWrapper) {
		  List<Notes> notesList = loadData();
			final StringBuilder sb = new StringBuilder();
			if (visitAlertSectionWrapper) {
			  sb.append(buildPageTitle(REPORT_NAME, _pcstate.Patient.getPatientName() ));
			}
			sb.append("<div id=\"info\">");

			int count = 0;
			// A null or empty list falls through to the no-info message.
			if( notesList != null && notesList.size() > 0 ){
				for ( ;count < notesList.size(); count++ ){
					final Notes currentNote = notesList.get(count);
					// Each note starts with its description in red, followed by its formatted
					// timestamp.
					sb.append(String.format("<FONT COLOR=\"RED\">%s</FONT><BR><BR>", Utilities.htmlSafe(currentNote.getDescription())) );
					sb.append((Utilities.htmlSafe(HDateTime.DateFormat_MDYYYY_HM_AMPM.format(currentNote.getTimestamp()))));
					sb.append("<br>");
					sb.append("<b>Entered By: ");
					sb.append((Utilities.htmlSafe(currentNote.getFullName())));
					// The signature title is appended after a comma only when it is non-empty, so
					// a note by a worker without a title shows just the name.
					if(currentNote.getA_signaturetitle().length()>0){
					  sb.append(", ");
					  sb.append((Utilities.htmlSafe(currentNote.getA_signaturetitle())));
					}
					sb.append("</b><br><br>");
					sb.append((Utilities.htmlSafe(currentNote.getNoteText())));
		             
					sb.append("<br><br>");
			   }
			}
			else {
				sb.append(buildNoInfo(REPORT_NAME));
			}
			sb.append("</div>");
			
			
			
			return sb.toString();
      }
      
      @Override
      public String buildContent( final String querystring ) {
        
        // Always builds with the title; the query string is not used.
        return buildVisitAlertReport(true);
      }
  }

}
