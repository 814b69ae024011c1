/*
 * Lists the physical assessment categories for the visit's date and service code, each backed by
 * one form, and opens a category's form or, for an integumentary category, the integumentary
 * command center (ICC). Inside one transaction the constructor works out whether the newer ICC is
 * enabled for the episode and available for the visit, whether the visit format allows the ICC,
 * and whether vital signs are in the layout, then loads the categories. These flags drive the ICC
 * marker, the action menu and which ICC screen opens. After setLaunchICCOnLoad(true), the view
 * stays invisible, opens the integumentary category at once and closes itself afterwards.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.datasource.VisitRecommendationDataSource;
import com.zenlano.android.pc.db.query.AssessCategoriesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.SwiftIntegrationModel;
import com.zenlano.pc.business.VisitLayout;
import com.zenlano.pc.business.formrunner.FormRunnerPresenter;
import com.zenlano.pc.business.presenters.reports.ContactsReportPresenter;
import com.zenlano.pc.business.presenters.wounds.IntegumentaryCommandCenterNewPresenter;
import com.zenlano.pc.business.visitrecommendation.VisitRecommendationModel;
import com.zenlano.pc.business.vitalsigns.vitalsignsutilities.VitalSignsUtil;
import com.zenlano.pc.constants.AssessmentLocation;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.VisitItem;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.AssessCategories;

import java.util.ArrayList;
import java.util.List;

public class AssessmentCategoriesPresenter extends FormBasedVisitItemBasePresenter
{
    private static final int MENUITEM_VITALSIGNS = 1;
    private static final int MENUITEM_CONTACTS = 2;

    private List<AssessCategories> _categoryList;
    /**
     * When true the screen is hidden and used only to jump into the integumentary category;
     * cleared whenever nothing is launched.
     */
    boolean _launchICCOnLoad = false;
    private final SwiftIntegrationModel mSwiftIntegrationModel;
    /**
     * Chooses which category flag marks an integumentary row and which ICC screen opens; see
     * isIntegumentary and onShowICC.
     */
    final boolean _newICCEnabledForEpisode;

    final boolean _newICCAvailableForVisit;
    boolean _isICCAvailableForVisitType;
    private final boolean _hasVitalSigns;

    public AssessmentCategoriesPresenter(final PCState pcstate,
                                         final SwiftIntegrationModel swiftIntegrationModel)
    {
        super(pcstate, "Physical Assessment", FormType.PHYSICAL_ASSESSMENT);

        mSwiftIntegrationModel = swiftIntegrationModel;
        try
        {
            // The flag lookups and both loads share one transaction; the finally block commits it
            // even when a lookup throws.
            _db.beginTransaction();
            _newICCEnabledForEpisode = IntegumentaryCommandCenterNewPresenter.accessIsEnabledToNewICCForEpisode(_db, _pcstate);
            _newICCAvailableForVisit = IntegumentaryCommandCenterNewPresenter.accessIsAvailableToNewICC(_db, _pcstate);
            _isICCAvailableForVisitType = isICCAvailableForVisitType();
            _hasVitalSigns = VisitLayout.hasItem(_pcstate, VisitItem.VitalSigns);
            loadCategories();
            loadFormCompletionInfo();
        }
        finally
        {
            _db.commitTransaction();
        }
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        if (_launchICCOnLoad)
        {
            // Every category is scanned and the index of the last integumentary one is kept, so
            // with several matches the last one opens.
            Integer intergumentaryIndex = null;
            final int count = _categoryList.size();
            for (int i = 0; i < count; i++)
            {
                if (isIntegumentary(_categoryList.get(i)))
                {
                    intergumentaryIndex = i;
                }
            }
            if (intergumentaryIndex != null)
            {//skip prompting
                // A false result is taken as nothing launched, so the hidden screen closes rather
                // than staying open and invisible.
                if (!onListItemClick(intergumentaryIndex))
                {
                    // backed out without launching anything
                    _launchICCOnLoad = false;
                    closeView();
                }
            }
            else
            {
                // No integumentary category in the list means there is nothing to launch, so the
                // flag is cleared and the view closes.
                _launchICCOnLoad = false;
                closeView();
            }
        }
    }

    private void loadCategories()
    {
        // validateAndCacheFormSets works on this list, so the list must be assigned before it
        // runs.
        _categoryList = (new AssessCategoriesQuery(_db)).getByServiceCode(_pcstate.Visit.getVisitDate(),
                _pcstate.Visit.getServiceCode(),
                AssessmentLocation.PHYSICAL_ASSESSMENT,
                _newICCEnabledForEpisode);

        validateAndCacheFormSets();
    }

    @Override
    protected String getEmptyMessage()
    {
        return ResourceString.GenericEmptyListMsg.toString();
    }

    @Override
    public int getListItemCount(int listViewId)
    {
        return _categoryList.size();
    }

    @Override
    protected String getCategoryNameWithHTML(int position)
    {
        AssessCategories category = _categoryList.get(position);
        final String catLiteral = getCategoryName(position);
        // The red [ICC] tag is appended only when the category is integumentary and the visit
        // format is not a rapid sub-visit.
        return isIntegumentary(category) && _isICCAvailableForVisitType ?
                catLiteral + "  -<b><FONT COLOR='red'>  [ICC]</FONT></b>" : catLiteral;
    }

    public boolean isIntegumentary(AssessCategories category)
    {
        // With the newer ICC enabled for the episode, a category counts only if the newer ICC is
        // also available for this visit and its newintegumentary value is true; otherwise the
        // older integumentary value decides.
        if (_newICCEnabledForEpisode)
        {
            if (!_newICCAvailableForVisit)
            {
                return false;
            }
            return Utilities.toBoolean(category.getnewintegumentary());
        }

        return Utilities.toBoolean(category.getIntegumentary());
    }


    @Override
    protected List<Integer> getFormList(int position)
    {
        // Each category maps to exactly one form id, so the list is created with capacity 1.
        List<Integer> formIdList = new ArrayList<Integer>(1);
        formIdList.add(_categoryList.get(position).getFormID());
        return formIdList;
    }

    @Override
    protected String getCategoryName(int position)
    {
        return _categoryList.get(position).getDescription();
    }

    @Override
    protected boolean startFormRunner(int position, List<Integer> formList, String screenTitle, Integer assessID)
    {
        // The Show Form / Show ICC menu appears only on normal taps of an ICC-eligible category;
        // during a launch-on-load run the form runner starts directly.
        if (!_launchICCOnLoad
                && isIntegumentary(_categoryList.get(position))
                && _isICCAvailableForVisitType)
        {
            final ResourceString[] buttons = new ResourceString[2];
            buttons[0] = ResourceString.ACTION_SHOW_FORM;
            buttons[1] = ResourceString.ACTION_SHOW_ICC;
            final ResourceString result = _view.showContextMenu("Select Action", buttons);

            if (result != null)
            {
                switch (result)
                {
                    case ACTION_SHOW_FORM:
                    {
                        return super.startFormRunner(position, formList, screenTitle, assessID);
                    }

                    case ACTION_SHOW_ICC:
                    {
                        onShowICC();
                        // Opening the ICC is reported as false because no form runner was started.
                        return false;
                    }
                }
            }
            // A null menu result means the user dismissed the menu without choosing.
            return false;// otherwise we 'backed' out
        }
        else
        {
            return super.startFormRunner(position, formList, screenTitle, assessID);
        }
    }

    private void onShowICC()
    {
        // The newer ICC screen is given the swift integration model as well as the state; the
        // older one gets only the state.
        if (_newICCAvailableForVisit)
        {
            _view.startView(ViewTypes.IntegumentaryCommandCenterNew,
                    new IntegumentaryCommandCenterNewPresenter(_pcstate, mSwiftIntegrationModel));
        }
        else
        {
            _view.startView(ViewTypes.IntegumentaryCommandCenter,
                    new IntegumentaryCommandCenterPresenter(_pcstate));
        }
    }

    @Override
    protected void removeForm(int position)
    {
        // Every position-based getter reads _categoryList, so removing here keeps them in step
        // with the shown list.
        _categoryList.remove(position);
    }

    @Override
    protected Integer getListItemCategoryID(int position)
    {
        return _categoryList.get(position).getAssessID();
    }

    @Override
    public void childFinished(IBasePresenter child)
    {
        super.childFinished(child);
        // when opened only to launch the ICC form, close this view as well
        if (_launchICCOnLoad)
        {
            // Runs after the superclass has handled the finished child, so a launch-on-load run
            // leaves once the ICC or form is done.
            onBackRequested();
            closeView();
        }
        
        // Only a form runner that reports changes triggers the cleanup; the recommendation for
        // this visit's csv id is then deleted if the model reports the feature enabled.
        if (child instanceof FormRunnerPresenter &&
                ((FormRunnerPresenter) child).getIsChanged())
        {
            VisitRecommendationModel model = new VisitRecommendationModel(
                    new VisitRecommendationDataSource(getDataSource()), _pcstate, null);
            
            if (model.isMedalogixEnabled())
            {
                model.deleteRecommendationIfExists(_pcstate.Visit.getCsvID());
            }
        }
    }

    public void setLaunchICCOnLoad(boolean val)
    {
        _launchICCOnLoad = val;
    }


    @Override
    public boolean isViewInvisible()
    {
        return _launchICCOnLoad;
    }


    public boolean isICCAvailableForVisitType()
    {
        // Rapid sub-visit formats never get the ICC action menu or the ICC marker.
        return !_pcstate.Visit.getVisitFormat().isRapidSubVisitFormat();
    }

    @Override
    public void onMenuSetup()
    {
        super.onMenuSetup();

        // The vital signs item is added only when the visit layout includes vital signs; the
        // contacts item is always added.
        if (_hasVitalSigns)
        {
            _view.setupMenuItem(0, MENUITEM_VITALSIGNS, 1, ResourceString.ACTION_VITALSIGNS.toString(), 0);
        }

        _view.setupMenuItem(0, MENUITEM_CONTACTS, 2, ResourceString.ACTION_CONTACTS.toString(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(int itemId)
    {
        switch (itemId)
        {
            case MENUITEM_VITALSIGNS:
                onVitalSigns();
                return true;
            case MENUITEM_CONTACTS:
                onContacts();
                return true;
            default:
                return super.onOptionsItemSelected(itemId);
        }

    }

    private void onVitalSigns()
    {
        try
        {
            // Any exception from the launch is shown as an error message box instead of
            // propagating.
            new VitalSignsUtil().launchNewUIModuleFromVSLegacyPresenters(_db, _pcstate, _view);
        }
        catch (Exception e)
        {
            _view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
        }
    }

    private void onContacts()
    {
        try
        {
            _view.startView(ViewTypes.ContactsReport, new ContactsReportPresenter(_pcstate));
        }
        catch (Exception e)
        {
            _view.showMessageBox(e.getMessage(), IBaseView.IconType.ERROR);
        }
    }
}
