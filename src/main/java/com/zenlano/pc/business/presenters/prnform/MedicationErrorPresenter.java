/*
 * Drives a form that records one medication error for the current episode. The constructor loads
 * the episode's first error record, or builds a new one, along with its drugs, its notifications
 * and the active error types, and registers five collapsible sections. onCreated fills each
 * section from that record and disables editing unless the record matches the current encounter,
 * or the current visit and source. View callbacks write edits straight into the shared _medError,
 * _medErrorDrugs and _medErrorNotif models, and child search and name-entry screens hand their
 * results back through childFinished. onSave validates the form, then saves the error, its drugs
 * and its notifications in that order, and closes the view.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.MedErrorDrugsQuery;
import com.zenlano.android.pc.db.query.MedErrorNotificationsQuery;
import com.zenlano.android.pc.db.query.MedErrorTypesQuery;
import com.zenlano.android.pc.db.query.MedErrorsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.DataEntrySectionHelper;
import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.patientmeds.FDBMedication;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSourceFactory;
import com.zenlano.pc.business.patientmeds.HazardousDrugsModel;
import com.zenlano.pc.business.presenters.PCVisitItemBasePresenter;
import com.zenlano.pc.business.presenters.search.FDBSearchModel;
import com.zenlano.pc.business.presenters.search.FDBSearchPresenter;
import com.zenlano.pc.business.presenters.search.NonFDBSearchPresenter;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.MedErrorDrugs;
import com.zenlano.pc.interfaces.lw.MedErrorNotifications;
import com.zenlano.pc.interfaces.lw.MedErrorTypes;
import com.zenlano.pc.interfaces.lw.MedErrors;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the medication error form.
 */
public class MedicationErrorPresenter extends PCVisitItemBasePresenter
{
   /**
    * Table whose schema columns supply the maximum text lengths set in onCreated.
    */
   private static final String TABLE_NAME      = "MedErrors";

   public static final int     BUTTON_LAYOUT   = 600;

   /**
    * Control IDs handled in onButtonPressed; section controls below are grouped by hundreds, one
    * block per section.
    */
   public static final int     MEDERR_SAVE     = 1;
   public static final int     MEDERR_CANCEL   = 2;

   // Discovery Section
   public static final int     DISCOVERY_SECTIONBAR           = 100;
   public static final int     DISCOVERY_SECTIONBAR_ICON      = 101;
   public static final int     DISCOVERY_SECTION_BODY         = 102;
   public static final int     DISCOVERY_DATE_BUTTON          = 104;
   public static final int     DISCOVERY_DISCOVERED_BY        = 105;
   public static final int     DISCOVERY_DATE_DISCOVERED_BUTTON = 107;
   public static final int     DISCOVERY_DESCRIPTION          = 108;

   // Type Section
   public static final int     TYPE_SECTIONBAR                = 200;
   public static final int     TYPE_SECTIONBAR_ICON           = 201;
   public static final int     TYPE_SECTION_BODY              = 202;
   public static final int     TYPE_SELECT_BUTTON             = 203;
   public static final int     TYPE_TEXT                      = 204;

   // Medications Section
   public static final int     MEDICATIONS_SECTIONBAR         = 300;
   public static final int     MEDICATIONS_SECTIONBAR_ICON    = 301;
   public static final int     MEDICATIONS_SECTION_BODY       = 302;
   public static final int     MEDICATIONS_TEXT               = 303;
   public static final int     MEDICATIONS_ADD                = 304;
   public static final int     MEDICATIONS_DELETE             = 305;
   public static final int     MEDICATIONS_TABLE              = 306;
   public static final int     MEDICATIONS_TABLE_ROW          = 307;

   // Notifications Section
   public static final int     NOTIFICATIONS_SECTIONBAR       = 400;
   public static final int     NOTIFICATIONS_SECTIONBAR_ICON  = 401;
   public static final int     NOTIFICATIONS_SECTION_BODY     = 402;
   public static final int     NOTIFICATIONS_SUPERVISOR       = 403;
   public static final int     NOTIFICATIONS_FDA              = 404;
   public static final int     NOTIFICATIONS_PHYSICIAN        = 405;
   public static final int     NOTIFICATIONS_FAMILY           = 406;
   public static final int     NOTIFICATIONS_TEXT             = 407;
   public static final int     NOTIFICATIONS_ADD              = 408;
   public static final int     NOTIFICATIONS_DELETE           = 409;

   // Outcome Section
   public static final int     OUTCOME_SECTIONBAR             = 500;
   public static final int     OUTCOME_SECTIONBAR_ICON        = 501;
   public static final int     OUTCOME_SECTION_BODY           = 502;
   public static final int     OUTCOME_DESCRIPTION            = 503;

   public static final int     COMPLAINT_DETAILS_BUTTON_LAYOUT = 3;

   /**
    * Built in the constructor, but it can only act on the view after onCreated hands it the
    * presenter with setPresenterWithView.
    */
   private DataEntrySectionHelper _sectionHelper;

   // Validation
   private ValidationHelper _validationHelper = new ValidationHelper();

   // Models
   private List<MedErrorTypes>       _medErrorTypes = null;
   /**
    * Every error record loaded for the episode; only the first is edited.
    */
   private List<MedErrors>           _medErrors = null;
   /**
    * The record every section reads from and writes to. It is never null after the constructor,
    * because loadMedErrors either picks an existing row or creates a new one.
    */
   private MedErrors                 _medError = null;
   private List<MedErrorDrugs>       _medErrorDrugs = null;
   /**
    * Kept in step with _medErrorDrugs: rebuilt in full, one presenter per drug in the same order,
    * each time the drug list is redisplayed.
    */
   private List<MedicationErrorDrugPresenter> _medErrorDrugPresenters = new ArrayList<MedicationErrorDrugPresenter>();
   private List<MedErrorNotifications> _medErrorNotif = null;
   /**
    * Holds type descriptions, not IDs; getTypeID and getTypeDescription convert between them using
    * _medErrorTypes.
    */
   private List<String>              _selectedTypes = new ArrayList<String>();
   private Source                    _source;
   private final HazardousDrugsModel _hazardousDrugsModel;
   /**
    * Stays false unless loadMedErrors finds the record belongs to this encounter, or to this visit
    * and source; when false, onCreated warns and disables the inputs.
    */
   private boolean             _editable = false;
   /**
    * Evaluated as a field initializer, which Java runs after super(pcstate) returns and before the
    * constructor body. It is -1 outside a visit, and setVisitStatus tests that value.
    */
   private int                 _csvid =
         _pcstate.isInVisit() ? _pcstate.Visit.getCsvID() : -1;
   /**
    * Code of the current visit's status, or of Complete outside a visit; it is stamped onto a
    * newly created error record.
    */
   private char                _visitStatus;

   public MedicationErrorPresenter(PCState pcstate,
                                   Source source,
                                   HazardousDrugsModel hazardousDrugsModel)
   {
      super(pcstate);
      _source = source;
      _hazardousDrugsModel = hazardousDrugsModel;
      // Must be assigned before loadMedErrors, which copies it into a newly created record.
      _visitStatus = (_pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus()
            : com.zenlano.pc.constants.VisitStatus.Complete).Code;

      // loadMedErrors has to run first because the next two loads key on the error ID it
      // establishes. For a brand-new record, they query with the freshly allocated ID.
      loadMedErrors();
      loadMedErrorDrugs(_medError.getErrorID());
      loadMedErrorNotifications(_medError.getErrorID());
      cacheReferenceData();

      // Registers the five sections so that onButtonPressed can toggle any of them by its
      // section-bar ID.
      _sectionHelper = new DataEntrySectionHelper(Icons.ListIcons.ITEM_EXPANDED, Icons.ListIcons.ITEM_COLLAPSED);
      _sectionHelper.addSection(
                              MedicationErrorPresenter.DISCOVERY_SECTIONBAR,
                              MedicationErrorPresenter.DISCOVERY_SECTIONBAR_ICON,
                              MedicationErrorPresenter.DISCOVERY_SECTION_BODY,
                              true);
      _sectionHelper.addSection(
                              MedicationErrorPresenter.TYPE_SECTIONBAR,
                              MedicationErrorPresenter.TYPE_SECTIONBAR_ICON,
                              MedicationErrorPresenter.TYPE_SECTION_BODY, true);
      _sectionHelper.addSection(
                              MedicationErrorPresenter.MEDICATIONS_SECTIONBAR,
                              MedicationErrorPresenter.MEDICATIONS_SECTIONBAR_ICON,
                              MedicationErrorPresenter.MEDICATIONS_SECTION_BODY,
                              true);
      _sectionHelper.addSection(
                              MedicationErrorPresenter.NOTIFICATIONS_SECTIONBAR,
                              MedicationErrorPresenter.NOTIFICATIONS_SECTIONBAR_ICON,
                              MedicationErrorPresenter.NOTIFICATIONS_SECTION_BODY,
                              true);
      _sectionHelper.addSection(
                              MedicationErrorPresenter.OUTCOME_SECTIONBAR,
                              MedicationErrorPresenter.OUTCOME_SECTIONBAR_ICON,
                              MedicationErrorPresenter.OUTCOME_SECTION_BODY, true);
   }

   /**
    * Replaces _medErrorNotif with the notifications stored for the given error.
    */
   private void loadMedErrorNotifications(int errorid)
   {
      MedErrorNotificationsQuery query = new MedErrorNotificationsQuery(_db);
      _medErrorNotif = query.loadByErrorID(errorid);
   }

   /**
    * Replaces _medErrorDrugs with the drugs stored for the given error.
    */
   private void loadMedErrorDrugs(int errorid)
   {
      MedErrorDrugsQuery queryDrugs = new MedErrorDrugsQuery(_db);
      _medErrorDrugs = queryDrugs.loadByErrorID(errorid);
   }

   /**
    * Chooses the record to edit and decides whether it may be edited.
    */
   private void loadMedErrors()
   {
      MedErrorsQuery medErrorQuery = new MedErrorsQuery(_db);
      _medErrors = medErrorQuery.loadByEpiid(_pcstate.Episode.getEpiID());

      // With several errors on the episode, only index 0 is used.
      if (!_medErrors.isEmpty())
      {
         _medError = _medErrors.get(0);
      }
      else
      {
         // No saved error exists yet. The new record takes the next ID, the current visit,
         // episode, status and source, and is marked NEW so the save inserts it.
         _medError = new MedErrors();
         _medError.setErrorID(medErrorQuery.getNextID());
         _medError.setcsvid(_csvid);
         _medError.setEpiid(_pcstate.Episode.getEpiID());
         _medError.setVisitStatus(_visitStatus);
         _medError.setSourceID(_source.SourceID);
         _medError.setLWState(LWBase.LWStates.NEW);
         if (_pcstate.Encounter.isEncounter())
         {
            _medError.setEncounterID(_pcstate.Encounter.getEncounterID());
         }
      }

      // A record tied to an encounter is editable only from that same encounter. Otherwise, both
      // the visit ID and the source ID must match the current ones.
      if (_medError.getEncounterID() != null)
      {
         if (_medError.getEncounterID() == _pcstate.Encounter.getEncounterID())
         {
            _editable = true;
         }
      }
      else if (_medError.getcsvid() == _csvid && _medError.getSourceID() == _source.SourceID)
      {
         _editable = true;
      }
   }

   /**
    * Only active types are cached, so a stored type ID that is no longer active is dropped when
    * the form is populated.
    */
   private void cacheReferenceData()
   {
      MedErrorTypesQuery query = new MedErrorTypesQuery(_db);
      _medErrorTypes = query.loadAllActive();
   }

   /**
    * Fills every section from the models, then locks the form if it is not editable, then caps the
    * three free-text fields at their schema column lengths.
    */
   public void onCreated(IBaseView view)
   {
      super.onCreated(view);

      // Must come before the populate calls so the section helper is bound to this view.
      _sectionHelper.setPresenterWithView(this);

      populateDiscoverySection();
      populateTypeSection();
      populateMedicationsSection();
      populateNotificationsSection();
      populateOutcomeSection();

      if (!_editable)
      {
         _view.showMessageBox(
                  ResourceString.mederr_multiple_error_title.toString(), ResourceString.mederr_multiple_error.toString(), IBaseView.IconType.WARNING);
         disableEditControls();
      }

      _view.setMaxLength(DISCOVERY_DISCOVERED_BY,
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "DiscBy").getLength());
      _view.setMaxLength(DISCOVERY_DESCRIPTION,
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Description").getLength());
      _view.setMaxLength(OUTCOME_DESCRIPTION,
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Outcome").getLength());
   }

   /**
    * Setup our menu items
    */
   public void onMenuSetup()
   {
      // The client menu item is offered only while a visit is open.
      boolean isInVisitMode = _pcstate.isInVisit();
      if (isInVisitMode)
      {
         _view.setupMenuItem(0, 
                             MenuCommands.MENU_CLIENTMENU,
                             1200, 
                             ResourceString.MED_RECORDS_COMMAND.toString(), 
                             Icons.MenuIcons.CLIENTMENU);
      }
   }

   @Override
   public IBasePresenter.CancelQueryBehavior getCancelBehavior()
   {
      // Only the main record's dirty flag decides whether leaving prompts to save.
      return _medError.isDirty() ? IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY
                                : IBasePresenter.CancelQueryBehavior.LEAVE;
   }

   /**
    * Both date buttons open a picker seeded with the stored date. A null pick leaves the stored
    * date and the button text unchanged, and other IDs go to the base class.
    */
   public boolean onDateTimePressed(int id, boolean isTime)
   {
      switch (id)
      {
         case DISCOVERY_DATE_BUTTON:
            HDateTime hdt = getDate(_medError.getOccDate());
            if (hdt != null)
            {
               _medError.setOccDate(hdt);
               _view.setText(DISCOVERY_DATE_BUTTON,
                     HDateTime.DateFormat_MDY.format(hdt));
            }
            return true;
         case DISCOVERY_DATE_DISCOVERED_BUTTON:
            HDateTime hdt2 = getDate(_medError.getDiscDate());
            if (hdt2 != null)
            {
               _medError.setDiscDate(hdt2);
               _view.setText(DISCOVERY_DATE_DISCOVERED_BUTTON,
                     HDateTime.DateFormat_MDY.format(hdt2));
            }
            return true;
         default:
            return super.onDateTimePressed(id, isTime);
      }
   }

   @Override
   public boolean onButtonPressed(int id)
   {
      boolean result = true;

      switch (id)
      {
         case MEDERR_SAVE:
            onSave();
            break;
         case MEDERR_CANCEL:
            onBackRequested();
            break;
         case TYPE_SELECT_BUTTON:
            getTypes();
            break;
         // Each section bar collapses or expands its own body through the section helper.
         case DISCOVERY_SECTIONBAR:
         case TYPE_SECTIONBAR:
         case MEDICATIONS_SECTIONBAR:
         case NOTIFICATIONS_SECTIONBAR:
         case OUTCOME_SECTIONBAR:
            _sectionHelper.toggleSection(id);
            break;
         case MEDICATIONS_ADD:
            addMedication();
            break;
         case MEDICATIONS_DELETE:
            removeMedication();
            break;
         case NOTIFICATIONS_ADD:
            addNotification();
            break;
         case NOTIFICATIONS_DELETE:
            removeNotification();
            break;
         default:
            result = super.onButtonPressed(id);
            break;
      }
      return result;
   }

   /**
    * Each box stores 'Y' or 'N', which is the same encoding isChecked and getNotifCheckBoxCount
    * read back.
    */
   @Override
   public boolean onCheckedChanged(int id, boolean value)
   {
      switch (id)
      {
         case NOTIFICATIONS_FDA:
            _medError.setFDANotif(value ? 'Y' : 'N');
            return true;
         case NOTIFICATIONS_PHYSICIAN:
            _medError.setPhysNotif(value ? 'Y' : 'N');
            return true;
         case NOTIFICATIONS_FAMILY:
            _medError.setFamilyNotif(value ? 'Y' : 'N');
            return true;
         case NOTIFICATIONS_SUPERVISOR:
            _medError.setSuperNotif(value ? 'Y' : 'N');
            return true;
         default:
            return super.onCheckedChanged(id, value);
      }
   }

   /**
    * Lists notification names in list order, so the chosen index maps directly onto
    * _medErrorNotif. The chosen row is marked DELETED and saved at once, so the deletion is stored
    * even if the form is later cancelled.
    */
   private void removeNotification()
   {

      List<String> ids = new ArrayList<String>();

      for (MedErrorNotifications n : _medErrorNotif)
      {
         ids.add(n.getName());
      }

      CharSequence[] array = new CharSequence[ids.size()];

      for (int x = 0; x < ids.size(); x++)
      {
         array[x] = ids.get(x);
      }

      int response = _view.selectFromSingleChoiceList("Delete Notifications", array, -1);

      // Response is a zero based index into the notification list
      if (response != -1)
      {
         MedErrorNotifications n = _medErrorNotif.get(response);
         n.setLWState(LWBase.LWStates.DELETED);
         MedErrorNotificationsQuery.saveLW(_db, n);
         // Removes by index, matching the index the dialog returned.
         _medErrorNotif.remove(response);
         updateNotificationList();
         updateNotificationButtons();
      }

   }

   /**
    * Opens the name-entry screen. The new notification is only added when that screen finishes
    * with Save, in childFinished.
    */
   private void addNotification()
   {
      _view.startView(ViewTypes.AddName, new AddNamePresenter(_pcstate));
      updateNotificationButtons();
   }

   /**
    * The delete button is enabled only while at least one notification exists.
    */
   private void updateNotificationButtons()
   {
      boolean enable = !_medErrorNotif.isEmpty();
      _view.setEnabled(NOTIFICATIONS_DELETE, enable);
   }

   /**
    * Only children that finish with the Save result code add anything. Each child type is matched
    * by its exact runtime class, so a subclass instance would match none of the branches.
    */
   public void childFinished(IBasePresenter childPresenter)
   {
      if (childPresenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
      {
         if (childPresenter.getClass() == AddNamePresenter.class)
         {

            // Builds a NEW notification for this error from the entered name and timestamp. It is
            // held in memory until onSave writes the list.
            AddNamePresenter p = (AddNamePresenter)childPresenter;
            String name = p.getName();
            HDateTime datetimeMade = p.getDate();
            MedErrorNotifications n = new MedErrorNotifications();
            n.setLWState(LWBase.LWStates.NEW);
            n.setcsvid(_csvid);
            n.setErrorID(_medError.getErrorID());
            n.setName(name);
            n.setTimestamp(datetimeMade);
            _medErrorNotif.add(n);
            updateNotificationList();
            updateNotificationButtons();

         }
         else if (childPresenter.getClass() == FDBSearchPresenter.class)
         {
            FDBSearchPresenter p = (FDBSearchPresenter)childPresenter;
            Integer medId = -1;
            String medName;
            MedErrorDrugs med = new MedErrorDrugs();
            med.setLWState(LWBase.LWStates.NEW);
            med.setcsvid(_csvid);
            med.setEpiid(_pcstate.Episode.getEpiID());
            med.setErrorID(_medError.getErrorID());

            // An unlisted drug keeps medication ID -1 and is tagged with the HCHB source.
            if (p.isItemUnlistedResult())
            {
               medName = p.getUnlistedDrugName();
               med.setMedIDSource(MedIdSource.HCHB.ID);
            }
            else 
            {
               FDBMedication m = p.getSelectedItem();
               medName = m.getMedicationName();
               // Listed drugs from the FDB source store the routed medication ID, and other
               // sources store the plain medication ID.
               medId = m.getMedIDSource() == MedIdSource.FDB.ID ? m.getRoutedMedicationID() :  m.getMedicationID();
               med.setMedIDSource(m.getMedIDSource());
               med.setIsHazardous(m.getIsHazardous());
            }

            med.setMedicationID(medId);
            med.setMedicationName(medName);
            _medErrorDrugs.add(med);
            updateMedsList();
            updateMedButtons();

         }
         else if (childPresenter.getClass() == NonFDBSearchPresenter.class)
         {
            // Drug chosen from the non-FDB search: it uses the HCHB source and the ID and name the
            // search returned.
            NonFDBSearchPresenter p = (NonFDBSearchPresenter)childPresenter;

            MedErrorDrugs med = new MedErrorDrugs();
            med.setLWState(LWBase.LWStates.NEW);
            med.setcsvid(_csvid);
            med.setMedIDSource(MedIdSource.HCHB.ID);
            med.setErrorID(_medError.getErrorID());
            med.setMedicationID(p.getID());
            med.setMedicationName(p.getNewMed());
            _medErrorDrugs.add(med);
            updateMedsList();
            updateMedButtons();

         }
      }
      super.childFinished(childPresenter);
   }

   /**
    * Mirrors removeNotification. The picked drug is saved as DELETED at once and then removed from
    * the list by object rather than by index.
    */
   private void removeMedication()
   {

      List<String> ids = new ArrayList<String>();

      for (MedErrorDrugs n : _medErrorDrugs)
      {
         ids.add(n.getMedicationName());
      }

      CharSequence[] array = new CharSequence[ids.size()];

      for (int x = 0; x < ids.size(); x++)
      {
         array[x] = ids.get(x);
      }

      int response = _view.selectFromSingleChoiceList("Delete Medication", array, -1);

      // Response is a zero based index into the medication list
      if (response != -1)
      {
         MedErrorDrugs x = _medErrorDrugs.get(response);
         x.setLWState(LWBase.LWStates.DELETED);
         MedErrorDrugsQuery.saveLW(_db, x);
         _medErrorDrugs.remove(x);
         updateMedsList();
         updateMedButtons();
      }

   }

   /**
    * Any episode source other than HCHB switches the add flow to the FDB medication search.
    */
   private boolean useNewMeds()
   {
      return _pcstate.Episode.getMedIDSource() != MedIdSource.HCHB.ID;
   }

   /**
    * Starts one of two search screens. Whichever one finishes with Save is turned into a drug row
    * in childFinished.
    */
   private void addMedication()
   {
      if (useNewMeds())
      {
         FDBSearchModel searchModel = new FDBSearchModel(
                        FDBMedicationDataSourceFactory.getInstance(getDataSource(), _pcstate),
                        _hazardousDrugsModel, true);
         _view.startView(
                        ViewTypes.MedicationsSearch,
                        new FDBSearchPresenter(_pcstate, searchModel));
      }
      else
      {
         _view.startView(ViewTypes.MedsSearch, new NonFDBSearchPresenter(_pcstate));
      }
   }

   @SuppressWarnings("unchecked")
   private void getTypes()
   {

      // One picker row per active type, pre-checked when its description is already selected.
      List<PickerItem> items = new ArrayList<PickerItem>();

      for (MedErrorTypes med : _medErrorTypes)
      {
         items.add(new PickerItem(med.getDescription(), isTypeSelected(med.getDescription())));
      }

      // Clearing before the dialog means the selection is rebuilt only from what the dialog
      // returns. A null or empty return leaves no types selected and stores the join of an empty
      // ID list.
      _selectedTypes.clear();

      List<Integer> ids = new ArrayList<Integer>();

      List<PickerItem> itemsSelected = _view.selectFromMultipleList(
            "Error Types",
            "Please Select Types",
            items,
            true);

      if (itemsSelected != null && !itemsSelected.isEmpty())
      {
         for (PickerItem item : itemsSelected)
         {
            _selectedTypes.add(item.Name);
            // A description not found among the cached types yields -1 from getTypeID.
            ids.add(getTypeID(item.Name));
         }
      }

      // The joined IDs are what getSelectedCodesFromDBString later splits on commas to restore the
      // selection.
      String csvIDs = Utilities.join(ids);
      _medError.setTypes(csvIDs);
      updateTypesList();
   }

   /**
    * Exact, case-sensitive match against the current selection.
    */
   private boolean isTypeSelected(String string)
   {
      for (String s : _selectedTypes)
      {
         if (s.equals(string))
            return true;
      }

      return false;
   }

   private int getTypeID(String string)
   {
      for (MedErrorTypes s : _medErrorTypes)
      {
         if (string.equals(s.getDescription()))
            return s.getTypeID();
      }

      return -1;
   }

   private String getTypeDescription(int id)
   {
      for (MedErrorTypes s : _medErrorTypes)
      {
         if (s.getTypeID() == id)
            return s.getDescription();
      }

      return null;
   }

   /**
    * One bulleted line per selected type; for selections A and B the text is " • A\n • B\n". An
    * empty selection shows a prompt instead.
    */
   private void updateTypesList()
   {
      StringBuilder sb = new StringBuilder();

      for (String s : _selectedTypes)
         sb.append(" ").append('\u2022').append(" ").append(s).append("\n");

      if (sb.length() > 0)
      {
         _view.setText(TYPE_TEXT, sb.toString());
      }
      else
      {
         _view.setText(
                           TYPE_TEXT,
                           "Click on the select button below to choose Error Types.");
      }
   }

   /**
    * Shows the placeholder text when there are no drugs and the table otherwise, then rebuilds the
    * row presenters and the rows themselves.
    */
   private void updateMedsList()
   {
      _view.setVisible(MEDICATIONS_TEXT, Utilities.isNullOrEmpty(_medErrorDrugs) ? IBaseView.VisibilityType.VISIBLE
            : IBaseView.VisibilityType.GONE);
      _view.setVisible(MEDICATIONS_TABLE, Utilities.isNullOrEmpty(_medErrorDrugs) ? IBaseView.VisibilityType.GONE
            : IBaseView.VisibilityType.VISIBLE);
      setupMedErrorDrugsPresenters();
      displayMedErrorDrugs();
   }

   private void setupMedErrorDrugsPresenters()
   {
      _medErrorDrugPresenters.clear();
      for (MedErrorDrugs drug : _medErrorDrugs)
      {
         MedicationErrorDrugPresenter drugPresenter = new MedicationErrorDrugPresenter(drug, _hazardousDrugsModel);
         _medErrorDrugPresenters.add(drugPresenter);
      }
   }

   private void displayMedErrorDrugs()
   {
      // Existing rows are removed first so that a redisplay does not duplicate them.
      _view.removeTableRows(MEDICATIONS_TABLE);
      for (MedicationErrorDrugPresenter presenter : _medErrorDrugPresenters)
      {
         _view.addTableRow(MEDICATIONS_TABLE, 
                           MEDICATIONS_TABLE_ROW,
                           false,
                           null,
                           ViewTypes.MedErrorsDrug,
                           presenter);
      }
   }

   /**
    * Copies each edited field into the record as it changes. Unknown IDs fall through to the base
    * class.
    */
   public boolean onTextEditChanged(int id, String text)
   {
      switch (id)
      {
         case DISCOVERY_DESCRIPTION:
            _medError.setDescription(text);
            return true;
         case DISCOVERY_DISCOVERED_BY:
            _medError.setDiscBy(text);
            return true;
         case OUTCOME_DESCRIPTION:
            _medError.setOutcome(text);
            return true;
      }
      return super.onTextEditChanged(id, text);
   }

   /**
    * A missing date, or one whose getDate() is -1, seeds the picker with a new HDateTime instead.
    * Whatever pickDate returns, null included, is passed to the caller.
    */
   private HDateTime getDate(HDateTime defaultDate)
   {
      HDateTime existingDate = (defaultDate == null || defaultDate.getDate() == -1) ?
            new HDateTime() : defaultDate;
      return _view.pickDate(existingDate, null, null);
   }

   private void deleteAllMedErrrors()
   {
      for (MedErrors medError : _medErrors)
      {
         medError.setLWState(LWBase.LWStates.DELETED);
         MedErrorsQuery.saveLW(_db, medError);
      }

   }

   /**
    * Does nothing unless validation passes. Visit status is applied before the saves so the drugs
    * and notifications are written with it.
    */
   @Override
   public void onSave()
   {
      if (onVerifyComplete())
      {
         try
         {
            _view.startWorkInProgress(
                  ResourceString.WORK_INPROGRESS.toString(),
                  "Saving changes");
            setVisitStatus();
            // DateEntered is set only on the first save, so later saves keep the original value.
            if (_medError.getDateEntered() == null)
               _medError.setDateEntered(new HDateTime());
            MedErrorsQuery.saveLW(_db, _medError);
            MedErrorDrugsQuery.saveLWList(_db, _medErrorDrugs);
            MedErrorNotificationsQuery.saveLWList(_db, _medErrorNotif);
            _resultCode = BasePresenter.ResultCodes.Save.Code;
            setVisitItemComplete(true);
         }
         finally
         {
            // The progress indicator is dismissed even if a save throws; close is then skipped,
            // because it sits outside the try.
            _view.finishWorkInProgress();
         }
         _view.close();
      }
   }

   /**
    * Outside a visit (_csvid is -1), the record and every drug and notification are stamped
    * Complete. Inside a visit, their existing status is kept.
    */
   private void setVisitStatus()
   {
      if (_csvid == -1)
      {
         char status = com.zenlano.pc.constants.VisitStatus.Complete.Code;
         _medError.setVisitStatus(status);
         for (MedErrorDrugs d : _medErrorDrugs)
            d.setVisitStatus(status);
         for (MedErrorNotifications n : _medErrorNotif)
            n.setVisitStatus(status);
      }
   }

   private void populateDiscoverySection()
   {
      populateDiscoveryDate();
      populateDiscoveredBy();
      populateDiscoveredDate();
      populateDiscoveryDesc();
   }

   private void populateDiscoveryDesc()
   {
      _view.setText(DISCOVERY_DESCRIPTION,
            _medError.getDescription() == null ? "" : _medError.getDescription());
   }

   private void populateDiscoveredDate()
   {
      // A null date, or one whose getDate() is -1, counts as unset and shows "Select...".
      if (_medError.getDiscDate() == null || _medError.getDiscDate().getDate() == -1)
      {
         _view.setText(DISCOVERY_DATE_DISCOVERED_BUTTON, "Select...");
      }
      else
      {
         _view.setText(
                       DISCOVERY_DATE_DISCOVERED_BUTTON,
                       HDateTime.DateFormat_MDY.format(_medError.getDiscDate()));
      }
   }

   private void populateDiscoveredBy()
   {
      _view.setText(DISCOVERY_DISCOVERED_BY,
            _medError.getDiscBy() == null ? "" : _medError.getDiscBy());
   }

   private void populateDiscoveryDate()
   {
      if (_medError.getOccDate() == null || _medError.getOccDate().getDate() == -1)
      {
         _view.setText(DISCOVERY_DATE_BUTTON, "Select...");
      }
      else
      {
         _view.setText(DISCOVERY_DATE_BUTTON, HDateTime.DateFormat_MDY.format(_medError.getOccDate()));
      }
   }

   private void populateTypeSection()
   {
      populateErrorTypes();
   }

   /**
    * Rebuilds the selected descriptions from the record's stored type IDs. IDs missing from the
    * active types give null and are skipped.
    */
   private void populateErrorTypes()
   {
      _selectedTypes.clear();

      List<Integer> selectedTypes = getSelectedCodesFromDBString(_medError.getTypes());

      for (Integer id : selectedTypes)
      {
         String item = getTypeDescription(id);

         if (item != null)
            _selectedTypes.add(item);
      }

      updateTypesList();
   }

   private void populateMedicationsSection()
   {
      updateMedsList();
      updateMedButtons();
   }

   /**
    * Delete is enabled only while at least one drug is listed.
    */
   private void updateMedButtons()
   {
      boolean enable = !_medErrorDrugs.isEmpty();
      _view.setEnabled(MEDICATIONS_DELETE, enable);
   }

   private void populateNotificationsSection()
   {
      populateCheckBoxes();
      updateNotificationList();
      updateNotificationButtons();
   }

   /**
    * Same bullet layout as updateTypesList, one line per notification name, with a prompt when the
    * list is empty.
    */
   private void updateNotificationList()
   {
      StringBuilder sb = new StringBuilder();

      for (MedErrorNotifications notif : _medErrorNotif)
         sb.append(" ").append('\u2022').append(" ").append(notif.getName()).append("\n");

      if (sb.length() > 0)
      {
         _view.setText(NOTIFICATIONS_TEXT, sb.toString());
      }
      else
      {
         _view.setText(
                           NOTIFICATIONS_TEXT,
                           "Click on the select button below to choose those notified.");
      }
   }

   private void populateCheckBoxes()
   {
      _view.setCheckButton(NOTIFICATIONS_SUPERVISOR, isChecked(_medError.getSuperNotif()));
      _view.setCheckButton(NOTIFICATIONS_FDA, isChecked(_medError.getFDANotif()));
      _view.setCheckButton(NOTIFICATIONS_PHYSICIAN, isChecked(_medError.getPhysNotif()));
      _view.setCheckButton(NOTIFICATIONS_FAMILY, isChecked(_medError.getFamilyNotif()));
   }

   private void populateOutcomeSection()
   {
      _view.setText(OUTCOME_DESCRIPTION, _medError.getOutcome());
   }

   /**
    * Only 'Y' counts as checked; null and any other character count as unchecked.
    */
   private boolean isChecked(Character c)
   {
      return (c == null) ? false : c == 'Y';
   }

   /**
    * Counts checked boxes. For example, FDA and physician checked gives 2.
    */
   private int getNotifCheckBoxCount()
   {
      return (isChecked(_medError.getSuperNotif()) ? 1 : 0) +
            (isChecked(_medError.getFDANotif()) ? 1 : 0) +
            (isChecked(_medError.getPhysNotif()) ? 1 : 0) +
            (isChecked(_medError.getFamilyNotif()) ? 1 : 0);
   }

   /**
    * Requires exactly one named notification per checked box. With 2 boxes checked, both 1 and 3
    * names fail, and only 2 passes.
    */
   private void verifyNotifications()
   {
      int expectedCount = getNotifCheckBoxCount();
      if (expectedCount != _medErrorNotif.size())
      {
         String message = String.format("You must enter the name(s) of the %d people contacted", expectedCount);
         _validationHelper.addMessageForControl(message, ValidationHelper.SeverityLevel.Error, DISCOVERY_DATE_BUTTON);
      }
   }

   /**
    * Verify/Validate the form is complete / valid
    */
   private boolean onVerifyComplete()
   {
      // Clears messages from any earlier attempt. Every check below then runs, so all failures are
      // collected even though only one is shown.
      _validationHelper.clear();

      if (_medError.getOccDate() == null)
      {
         _validationHelper.addMessageForControl(
                                                "A date must be entered",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.DISCOVERY_DATE_BUTTON);
      }

      if (_medError.getDiscDate() == null)
      {
         _validationHelper.addMessageForControl(
                                                "A discovery date must be entered",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.DISCOVERY_DATE_DISCOVERED_BUTTON);
      }

      if (Utilities.isNullOrEmpty(_medError.getDiscBy()))
      {
         _validationHelper.addMessageForControl(
                                                "Discovered By must be entered",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.DISCOVERY_DISCOVERED_BY);
      }

      if (Utilities.isNullOrEmpty(_medError.getDescription()))
      {
         _validationHelper.addMessageForControl(
                                                "A description must be entered",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.DISCOVERY_DESCRIPTION);
      }

      if (Utilities.isNullOrEmpty(_medError.getTypes()))
      {
         _validationHelper.addMessageForControl(
                                                "Please select at least one error type",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.TYPE_SELECT_BUTTON);
      }

      if (_medErrorDrugs.isEmpty())
      {
         _validationHelper.addMessageForControl(
                                                "Please add at least one medication",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.MEDICATIONS_ADD);
      }

      if (Utilities.isNullOrEmpty(_medError.getOutcome()))
      {
         _validationHelper.addMessageForControl(
                                                "Please enter an outcome",
                                                ValidationHelper.SeverityLevel.Error,
                                                MedicationErrorPresenter.OUTCOME_DESCRIPTION);
      }

      verifyNotifications();

      // The first message added is the one shown, so the order of the checks above sets which
      // error the user sees first.
      if (_validationHelper.getMessageCount() != 0)
      {
         // There are missing or invalid values
         ValidationHelper.ValidationMessage[] messages = _validationHelper.getValidationMessages();

         // Show first message only
         _view.showMessageBox(messages[0].Message);
         return false;
      }

      // If we haven't found any errors, then the Form is Complete.
      return true;
   }

   /**
    * Splits on commas and parses each piece; for example, "3,7" gives [3, 7]. A piece that is not
    * a number is logged and skipped, and null gives an empty list.
    */
   private List<Integer> getSelectedCodesFromDBString(String s)
   {
      List<Integer> selectedCodes = new ArrayList<Integer>();

      if (s == null)
         return selectedCodes;

      String[] codes = s.split(",");

      for (String code : codes)
      {
         try
         {
            selectedCodes.add(Integer.parseInt(code));
         }
         catch (NumberFormatException e)
         {
            Logger.errorThrowInDebug(this.getClass().getSimpleName(), e);
         }
      }

      return selectedCodes;
   }

   /**
    * Hides Save and disables every input and add or delete control in all five sections. onCreated
    * calls this only when the record is not editable.
    */
   private void disableEditControls()
   {
      _view.setVisible(MEDERR_SAVE, IBaseView.VisibilityType.GONE);
      _view.setEnabled(DISCOVERY_SECTION_BODY, false);
      _view.setEnabled(DISCOVERY_DATE_BUTTON, false);
      _view.setEnabled(DISCOVERY_DISCOVERED_BY, false);
      _view.setEnabled(DISCOVERY_DATE_DISCOVERED_BUTTON, false);
      _view.setEnabled(DISCOVERY_DESCRIPTION, false);
      _view.setEnabled(TYPE_SELECT_BUTTON, false);
      _view.setEnabled(TYPE_TEXT, false);
      _view.setEnabled(MEDICATIONS_TEXT, false);
      _view.setEnabled(MEDICATIONS_ADD, false);
      _view.setEnabled(MEDICATIONS_DELETE, false);
      _view.setEnabled(NOTIFICATIONS_SUPERVISOR, false);
      _view.setEnabled(NOTIFICATIONS_FDA, false);
      _view.setEnabled(NOTIFICATIONS_PHYSICIAN, false);
      _view.setEnabled(NOTIFICATIONS_FAMILY, false);
      _view.setEnabled(NOTIFICATIONS_TEXT, false);
      _view.setEnabled(NOTIFICATIONS_ADD, false);
      _view.setEnabled(NOTIFICATIONS_DELETE, false);
      _view.setEnabled(OUTCOME_DESCRIPTION, false);
   }
}
