/*
 * Presents the patient's episode contacts as an HTML report and routes the links clicked in it.
 * Contacts are loaded from the database at construction, and again whenever the contacts list or
 * the bereavement risk assessment list returns. The page's buildContent reads the current list
 * each time it builds content. A link either opens the contacts editor, opens the bereavement risk
 * assessment list for one contact, or falls through to the base presenter. Leaving the screen is
 * blocked during a Home Health visit while a primary caregiver has no availability recorded.
 */
package com.zenlano.pc.business.presenters.reports;

import com.zenlano.android.pc.datasource.AssessCategoriesDataSource;
import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentContactDataSource;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.core.HtmlPage;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.bereavement.BereavementContactParameters;
import com.zenlano.pc.business.bereavement.BereavementHelper;
import com.zenlano.pc.business.formrunner.AssessCategoriesModel;
import com.zenlano.pc.business.presenters.PCWebBasePresenter;
import com.zenlano.pc.business.presenters.bereavement.BereavementRiskAssessmentListPresenter;
import com.zenlano.pc.business.presenters.demographics.ContactsListPresenter;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Contacts;

import java.util.List;
import java.util.MissingFormatArgumentException;

public class ContactsReportPresenter extends PCWebBasePresenter {
    public static final String LINK_EDITCONTACTS = "editcontacts";
    /**
     * Replaced as a whole by each loadContacts call; both the rendered page and the caregiver
     * check in goBack read it.
     */
    private List<Contacts> _contacts;

    private DemographicsReportHelper _demographicsReportHelper;

    private static final String REPORT_NAME = "Demographics";

    public ContactsReportPresenter(final PCState pcstate) {
        super(pcstate);
        // The helper is built from the database, state and system objects set up by the base
        // constructor, so it must come after super(pcstate).
        _demographicsReportHelper = new DemographicsReportHelper(_db, _pcstate, _system);
        // Contacts are loaded here so that _contacts is set before onCreated renders the page or
        // goBack validates.
        loadContacts();
    }

    @Override
    public boolean onLink(final String link) {
        // The edit link only opens the contacts list; the report is reloaded later, in
        // childFinished, when that list returns.
        if (link.equals(LINK_EDITCONTACTS))
        {
            _view.startView(ViewTypes.ContactsList, new ContactsListPresenter(_pcstate));
            return true;
        }
        else if (!Utilities.isNullOrEmpty(link))
        {
            // Only the first &-separated token selects the action, so a link such as
            // riskassessments&... gives params[0] = riskassessments; the full link is still passed
            // to BereavementHelper to read the contact parameters.
            final String[] params = link.split("&");
            final String assessmentsPrefix = params[0];
            if (assessmentsPrefix.equals("riskassessments"))
            {
                // A progress indicator is shown while categories load; both exits below call
                // finishWorkInProgress before showing a message or a new view.
                _view.startWorkInProgress(ResourceString.BEREAVEMENT_LOADING_ASSESSMENTS.toString());
                // The same model is checked for categories here and then passed to both the helper
                // and the list presenter.
                final AssessCategoriesModel model = new AssessCategoriesModel(new AssessCategoriesDataSource(getDataSource()));
                final BereavementContactParameters contactParams = BereavementHelper.getBereavementContactParamsFromUrl(link);
                final BereavementRiskAssessmentContactDataSource ds = new BereavementRiskAssessmentContactDataSource(
                        getDataSource(),
                        contactParams.getClientEpisodeContactID(),
                        contactParams.getOriginalClientEpisodeContactID());
                // The helper wraps the contact-specific data source and the shared categories
                // model for use by the list presenter.
                final BereavementHelper helper = new BereavementHelper(ds, model, _pcstate);

                // If we were unable to fetch any bereavement risk assessment categories
                // prevent users from navigating to the Risk Assessment List notifying of an error
                // because then there would be no forms/assessments to fill out
                if (Utilities.isNullOrEmpty(model.getAssessCategoriesByLocation(new HDateTime(), AssessmentLocation.BEREAVEMENT_RISK_ASSESSMENT)))
                {
                    _view.finishWorkInProgress();
                    _view.showMessageBox(ResourceString.bereavement_assmt_error.toString(), IBaseView.IconType.ERROR);
                    Logger.error(getClass().getName(), new MissingFormatArgumentException(ResourceString.contacts_error_noforms.toString()));
                    // Returning true marks the link as handled, so the base presenter does not
                    // process it as well.
                    return true;
                }

                _view.finishWorkInProgress();

                _view.startView(
                        ViewTypes.BEREAVEMENT_RISK_ASSESSMENT_LIST,
                        new BereavementRiskAssessmentListPresenter(
                                _pcstate,
                                helper,
                                contactParams.getClientEpisodeContactID(),
                                contactParams.getContactName(),
                                model));

                return true;
            }
        }
        // Any link not matched above, such as one with a different first token, goes to the base
        // presenter.
        return super.onLink(link);
    }

    @Override
    public void childFinished(final IBasePresenter child) {
        if (child instanceof ContactsListPresenter
                || child instanceof BereavementRiskAssessmentListPresenter)
        {
            // Contacts are reloaded before the page is shown again because the child screen may
            // have changed them; other child presenters cause no refresh.
            loadContacts();
            showReport();
        }
    }

    @Override
    public void onCreated(final IBaseView baseview) {
        super.onCreated(baseview);
        showReport();
    }

    private void showReport() {
        // The first call starts a new page; later calls return to the existing page instead of
        // starting another.
        if (getCurrentPage() == null)
            start(new ContactsReportHtmlPage());
        else
            goToCurrentPage();
    }

    private void loadContacts() {
        final ContactsQuery contactsQuery = new ContactsQuery(_db);
        // Loads the contacts for the current episode ID, replacing the previous list.
        _contacts = contactsQuery.loadByContactsEpiid(_pcstate.Episode.getEpiID());
    }

    @Override
    public void goBack() {
        // A failed check keeps the user on this screen; the blocking message has already been
        // shown by the check.
        if (validate())
            super.goBack();
    }
    private boolean validate() {
        if (forceCaregiverAvailabilityForHomeHealthOnly())
            return false;

        return true;
    }

    private boolean forceCaregiverAvailabilityForHomeHealthOnly() {
        // The check applies only to Home Health episodes, only during a visit, and only when there
        // is at least one contact; in every other case back navigation is allowed.
        if (_pcstate.Episode.getServiceLineTypeID() != ServiceLineType.HomeHealth.ID
                || !_pcstate.isInVisit()
                || Utilities.isNullOrEmpty(_contacts)) {
            return false;
        }

        boolean force = false;
        // Stops at the first primary caregiver (flag 'Y') whose availability is empty, so only one
        // message is shown even if several caregivers lack it.
        for (Contacts contact : _contacts) {
            if (contact.getPrimaryCaregiverContact().equals('Y')
                    && Utilities.isNullOrEmpty(contact.getCaregiverAvailability())) {
                _view.showMessageBox(
                        ResourceString.CONTACTS_FORCE_PRIMARY_CAREGIVER_AVAILABILITY_TITLE.toString(),
                        ResourceString.CONTACTS_FORCE_PRIMARY_CAREGIVER_AVAILABILITY.toString(),
                        new Object[]{ResourceString.ACTION_DISMISS},
                        IBaseView.IconType.ERROR);

                force = true;
                break;
            }
        }
        return force;
    }

    public class ContactsReportHtmlPage extends HtmlPage {
        public ContactsReportHtmlPage() {

        }

        @Override
        public String buildContent(String command) {
            StringBuilder sb = new StringBuilder();

            sb.append(HtmlPage.buildPageTitle(_pcstate.Patient.getPatientName(), REPORT_NAME));
            // The contacts section is built from whatever _contacts holds at render time, so a
            // reload before showReport is reflected here.
            _demographicsReportHelper.buildContactsReport(_contacts, sb);

            return sb.toString();
        }
    }
}
