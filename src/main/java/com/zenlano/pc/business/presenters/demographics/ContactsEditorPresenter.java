/*
 * Backs the contact editor screen: it edits either a copy of an existing contact or a new contact
 * with 'N' flags and a temporary process ID. The constructor loads the lookup lists for contact
 * type, relationship, state, language and religion, and onCreated uses them to fill the dropdowns.
 * onCreated also shows or hides sections by the episode's service line, caps field lengths from
 * the schema and, in edit mode, copies the stored values into the controls. Text, checkbox and
 * dropdown callbacks write straight into the edited contact. onSave validates the contact, saves
 * it and, if the user confirmed it, clears the primary caregiver flag on the client's other
 * contacts. Caregiver availability is edited in a child presenter and comes back through
 * childFinished.
 */
package com.zenlano.pc.business.presenters.demographics;

import android.os.Build;
import android.telephony.PhoneNumberUtils;

import com.zenlano.android.pc.db.query.ClientContactTypesQuery;
import com.zenlano.android.pc.db.query.ContactsQuery;
import com.zenlano.android.pc.db.query.LanguagesQuery;
import com.zenlano.android.pc.db.query.RelationshipsQuery;
import com.zenlano.android.pc.db.query.ReligionsQuery;
import com.zenlano.android.pc.db.query.StatesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.ClientContactTypes;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.Languages;
import com.zenlano.pc.interfaces.lw.Relationships;
import com.zenlano.pc.interfaces.lw.Religions;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Manages Contact editing to a relying view.
 */
public class ContactsEditorPresenter extends PCBasePresenter
{
  /**
   * Control IDs shared with the view; every switch below matches on them, so each value must stay
   * distinct.
   */
  public final static int CONTACTS_TYPE = 1;
  public final static int RELATION_TYPE = 2;
  public final static int CONTACTS_FIRSTNAME = 3;
  public final static int CONTACTS_LASTNAME = 4;
  public final static int CONTACTS_ADDRESS = 5;
  public final static int CONTACTS_CITY = 6;
  public final static int CONTACTS_STATE = 7;
  public final static int CONTACTS_ZIP = 8;
  public final static int CONTACTS_EMAIL = 9;
  public final static int CONTACTS_HOMEPHONE = 10;
  public final static int CONTACTS_WORKPHONE = 11;
  public final static int CONTACTS_ALTPHONE = 12;
  public final static int CONTACTS_LAYOUT = 13;
  public final static int CONTACTS_BEREAVEMENT = 14;
  public final static int CONTACTS_BEREAVEMENT_LAYOUT = 15;
  public final static int CONTACTS_SAVE = 16;
  public final static int CONTACTS_CANCEL = 17;
  public final static int LANGUAGE_TYPE = 18;
  public final static int RELIGION_TYPE = 19;
  public final static int CONTACTS_COMMENTS = 20;
  public final static int CONTACTS_LEGAL_REP = 21;
  public final static int CONTACTS_LEGAL_REP_LAYOUT = 22;
  public final static int CONTACTS_PRIMARY_CAREGIVER = 23;
  public final static int CONTACTS_PRIMARY_CAREGIVER_LAYOUT = 24;
  public final static int CONTACTS_PATIENT_SELECTED_REP = 25;
  public final static int CONTACTS_PATIENT_SELECTED_REP_LAYOUT = 26;
  public final static int CONTACTS_AVAILABILITY_LABEL = 27;
  public final static int CONTACTS_AVAILABILITY_BUTTON = 28;
  public final static int CONTACTS_CURRENT_AVAILABILITY_LABEL = 29;
  public final static int CONTACTS_CURRENT_AVAILABILITY_TEXT = 30;

  /**
   * Every view callback writes into this object, and saveContact persists it.
   */
  private final Contacts _contact;                      //What we're editting
  /**
   * Lookup lists filled once by loadCacheLists; each populate method builds its description list
   * in this same order, so a dropdown position is also an index into the matching list.
   */
  private List<ClientContactTypes> _contactTypes = null;
  private List<Relationships> _relationships = null;
  private List<States> _states = null;
  private List<Religions> _religions = null;
  private List<Languages> _languages = null;
  /**
   * True only for the existing-contact constructor; decides whether onCreated copies stored values
   * into the controls and shows the details layout at once.
   */
  private final boolean _editMode;
  private static final String TABLE_NAME = "Contacts";
  /**
   * Set only for hospice episodes; gates the bereavement section and checkbox.
   */
  private final boolean _isBereavementEnabled;
  /**
   * Set for home health and private duty episodes; gates the patient-selected representative
   * section and checkbox.
   */
  private final boolean _isPatientSelectedRepEnabled;
  /**
   * The client's contacts, scanned for other primary caregivers and saved as a whole by
   * removePrimaryCaregiverDesignationForOtherContacts; entries are matched to the edited contact
   * by process ID, not by object identity.
   */
  private List<Contacts> _allContacts = null;
  /**
   * Set only when the user confirms replacing an existing primary caregiver; onSave reads it after
   * the edited contact is saved.
   */
  private boolean _removePrimaryCaregiverDesignationForOtherContacts = false;
  /**
   * Dropdown positions picked by the user, -1 until a pick is made; the populate methods prefer
   * them over the stored IDs, and updateLayout checks the contact type one.
   */
  private int _selectedContactType = -1;
  private int _selectedRelationType = -1;
  private int _selectedState = -1;
  private int _selectedLanguageType = -1;
  private int _selectedReligionType = -1;
  /**
   * Cursor position last computed by updateNumberWithFormat after a phone field is reformatted.
   */
  private int _cursorPosition = 0;

  /**
   * Constructor for editing an existing contact.
   * @param pcState the state object
   * @param editLW contact to edit; a copy of it is edited
   * @param sorted all contacts of the client
   * @param selectedItemPosition position of the contact in the collection
   */
  public ContactsEditorPresenter(final PCState pcState,
                                 final Contacts editLW,
                                 final List<Contacts> sorted,
                                 final int selectedItemPosition)
  {        
      super(pcState);
      //The item to edit
      _contact = (Contacts)editLW.clone();

      // Lookup lists must be loaded before onCreated, whose populate and index methods iterate
      // them.
      loadCacheLists();
      _editMode = true;
      // The service line flags are fixed for the presenter's lifetime, so they are computed once
      // here.
      _isBereavementEnabled = (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID) ? true : false;
      _isPatientSelectedRepEnabled = (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID ||
              _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.PrivateDuty.ID) ? true : false;
      // The client's contact list, used to check for other primary caregivers.
      _allContacts = sorted;
  }

  public ContactsEditorPresenter(final PCState pcState,
                                 final List<Contacts> sorted)
  {
    super(pcState);
    // Loads the lookup lists before onCreated needs them, as in the edit constructor.
    loadCacheLists();
    _editMode = false;
    _isBereavementEnabled = (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID) ? true : false;
    _isPatientSelectedRepEnabled = (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID ||
            _pcstate.Episode.getServiceLineTypeID() == ServiceLineType.PrivateDuty.ID) ? true : false;
    // For new contacts, populate defaults
    _contact = new Contacts();
    // The flags start as 'N' rather than null, because validateFields, updatePrimaryCaregiver and
    // removePrimaryCaregiverDesignationForOtherContacts compare them against 'Y'.
    _contact.setRelationID(0);
    _contact.setBereavementContact('N');
    _contact.setPrimaryCaregiverContact('N');
    _contact.setLegalRepresentative('N');
    _contact.setPatientSelectedRepresentativeContact('N');
    // Generate a unique ID to use during the lifetime of this editor
    _contact.setProcessID(new ClientContactTypesQuery(_db).getUniqueTemporaryProcessID());
    // The new contact's temporary process ID keeps it from matching itself when _allContacts is
    // scanned.
    _allContacts = sorted;
  }

  /**
   * The contact being edited.
   * @return the <c>Contacts</c>
   */
  public Contacts getContact()
  {
      return _contact;
  }

  /**
   * Each loader replaces its list with a fresh query against _db.
   */
  private void loadCacheLists()
  {
      loadContactTypes();
      loadRelationships();
      loadStates();
      loadLanguages();
      loadReligions();
  }

  private void loadStates()
  {
      _states = StatesQuery.loadAllActive(_db);
  }

  private void loadRelationships()
  {
      _relationships = RelationshipsQuery.loadAllActive(_db);
  }

  private void loadLanguages()
  {
      _languages = LanguagesQuery.loadAllActive(_db);
  }

  private void loadReligions()
  {
      _religions = ReligionsQuery.loadAll(_db);
  }

  private void loadContactTypes()
  {
      _contactTypes = new ClientContactTypesQuery(_db).loadAllActive();
  }

  @Override
  public void onCreated(IBaseView view)
  {
    // The base presenter handles the view first; every _view call below follows it.
    super.onCreated(view);

    // Only display bereavement info for hospice clients
    if (_isBereavementEnabled)
        _view.setVisible(CONTACTS_BEREAVEMENT_LAYOUT, IBaseView.VisibilityType.VISIBLE);
    else
        _view.setVisible(CONTACTS_BEREAVEMENT_LAYOUT, IBaseView.VisibilityType.GONE);

    // Only display patient selected rep for homehealth & private duty clients
    if (_isPatientSelectedRepEnabled)
        _view.setVisible(CONTACTS_PATIENT_SELECTED_REP_LAYOUT, IBaseView.VisibilityType.VISIBLE);
    else
        _view.setVisible(CONTACTS_PATIENT_SELECTED_REP_LAYOUT, IBaseView.VisibilityType.GONE);

    // Display current caregiver availability
    if (_contact.getCaregiverAvailability() == null)
        _view.setText(CONTACTS_CURRENT_AVAILABILITY_TEXT, ResourceString.CONTACTS_CURRENT_AVAILABILITY_TEXT_DEFAULT.toString());
    else
        _view.setText(CONTACTS_CURRENT_AVAILABILITY_TEXT, _contact.getCaregiverAvailability());

    // Edit mode copies the stored values into the controls; new contacts start blank.
    if (_editMode)
    {
      _view.setText(CONTACTS_FIRSTNAME, _contact.getFirstName());
      _view.setText(CONTACTS_LASTNAME, _contact.getLastName());
      _view.setText(CONTACTS_ADDRESS, _contact.getAddress());
      _view.setText(CONTACTS_CITY, _contact.getCity());
      _view.setText(CONTACTS_ZIP, _contact.getZip());
      _view.setText(CONTACTS_EMAIL, _contact.getEmail());
      
      // Phone numbers are shown in the same format that updateNumberWithFormat applies while
      // typing.
      _view.setText(CONTACTS_HOMEPHONE, getPhoneFormat(_contact.getHomePhone()));
      _view.setText(CONTACTS_WORKPHONE, getPhoneFormat(_contact.getWorkPhone()));
      _view.setText(CONTACTS_ALTPHONE, getPhoneFormat(_contact.getAltPhone()));
      _view.setText(CONTACTS_COMMENTS, _contact.getComments());

      _view.setCheckButton(CONTACTS_PRIMARY_CAREGIVER,
              Utilities.toBoolean(_contact.getPrimaryCaregiverContact()));

      _view.setCheckButton(CONTACTS_LEGAL_REP,
              Utilities.toBoolean(_contact.getLegalRepresentativeContact()));

      if (_isBereavementEnabled)
          _view.setCheckButton(CONTACTS_BEREAVEMENT,
              Utilities.toBoolean(_contact.getBereavementContact()));

      if (_isPatientSelectedRepEnabled)
          _view.setCheckButton(CONTACTS_PATIENT_SELECTED_REP,
              Utilities.toBoolean(_contact.getPatientSelectedRepresentativeContact()));

      // Mark the object as unchanged after populating the fields.
      _contact.setLWState(LWBase.LWStates.UNCHANGED);
    }

    // Each text limit is the length of the matching column in the Contacts schema table, so typed
    // input fits the stored column.
    _view.setMaxLength(CONTACTS_ADDRESS, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Address").getLength());
    
    _view.setMaxLength(CONTACTS_CITY, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "City").getLength());
    
    // The zip limit is fixed at 10 instead of coming from the schema.
    _view.setMaxLength(CONTACTS_ZIP, 10); 

    _view.setMaxLength(CONTACTS_EMAIL, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Email").getLength());
    
    _view.setMaxLength(CONTACTS_FIRSTNAME, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "FirstName").getLength());
    
    _view.setMaxLength(CONTACTS_LASTNAME, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "LastName").getLength());

    _view.setMaxLength(CONTACTS_HOMEPHONE, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "HomePhone").getLength());
    
    _view.setMaxLength(CONTACTS_WORKPHONE, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "WorkPhone").getLength());
    
    _view.setMaxLength(CONTACTS_ALTPHONE, 
            BusinessApplication.getSchemaTableColumn(TABLE_NAME, "AltPhone").getLength());
    
    _view.setMaxLength(CONTACTS_CURRENT_AVAILABILITY_TEXT,
                       BusinessApplication.getSchemaTableColumn(TABLE_NAME, "CaregiverAvailability").getLength());
      
    _view.setMaxLength(CONTACTS_COMMENTS,
                       BusinessApplication.getSchemaTableColumn(TABLE_NAME, "Comments").getLength());

    // Dropdowns are filled after the contact is final, so their initial selection reflects the
    // stored IDs.
    populateSpinners();
    
    // An existing contact already has a type, so its details layout is shown at once; a new one
    // waits for a type pick through updateLayout.
    if (_editMode)
    {
      _view.setVisible(CONTACTS_LAYOUT, IBaseView.VisibilityType.VISIBLE);
    }

    // For a new contact this does nothing until a contact type has been picked.
    updateLayout();
  }

  /**
   * Override the button pressed events.
   */
  @Override
  public boolean onButtonPressed(int id)
  {
    // Returning true marks the button as handled; other IDs go to the base presenter.
    switch (id)
    {
      case CONTACTS_SAVE:
          onSave();
          return true;
      case CONTACTS_CANCEL:
          _view.close();
          return true;
      case CONTACTS_AVAILABILITY_BUTTON:
          setAvailability();
          return true;
    }
    return super.onButtonPressed(id);
  }

  /**
   * Seeds the child editor with the current availability text; the edited text returns through
   * childFinished.
   */
  private void setAvailability()
  {
      ContactCaregiverAvailabilityPresenter presenter = new ContactCaregiverAvailabilityPresenter(_pcstate);
      presenter.setBodyText(_contact.getCaregiverAvailability());
      presenter.setHeading(
              ResourceString.CONTACTS_CAREGIVER_AVAILABILITY_PRESENTER_TITLE.toString());

      _view.startView(ViewTypes.ContactCaregiverAvailability, presenter);
  }

  @Override
  public void childFinished(IBasePresenter child)
  {

      // Only a Save result from the availability presenter is applied; other children and
      // cancelled results leave the contact unchanged.
      if(child.getResultCode() == BasePresenter.ResultCodes.Save.Code &&
              child instanceof ContactCaregiverAvailabilityPresenter)
      {
          ContactCaregiverAvailabilityPresenter availabilityPresenter = (ContactCaregiverAvailabilityPresenter) child;
          // An empty body is stored as null, which validateFields treats as missing availability
          // for a home health primary caregiver.
          if (availabilityPresenter.getBody().length() > 0)
          {
              _contact.setCaregiverAvailability(availabilityPresenter.getBody());
          }
          else
          {
              // An empty body clears the availability.
              _contact.setCaregiverAvailability(null);
          }
          _view.setText(CONTACTS_CURRENT_AVAILABILITY_TEXT, _contact.getCaregiverAvailability());
      }
  }
  
  /**
   * The checks run in order, and only the first failure shows a message. Example: a home health
   * contact marked 'Y' as primary caregiver, with both names filled but no availability, fails on
   * the third check.
   */
  private boolean validateFields()
  {
      if (Utilities.isNullOrEmpty(_contact.getFirstName()))
      {
          _view.showMessageBox("You must enter a first name");
          return false;
      }
      else if (Utilities.isNullOrEmpty(_contact.getLastName()))
      {
          _view.showMessageBox("You must enter a last name");
          return false;
      }
      else if (_pcstate.Episode.getServiceLineTypeID() == ServiceLineType.HomeHealth.ID &&
              _contact.getPrimaryCaregiverContact().equals('Y') &&
              Utilities.isNullOrEmpty(_contact.getCaregiverAvailability()))
      {
          _view.showMessageBox("You must enter caregiver availability");
          return false;
      }

      return true;
  }

  private boolean validateContactType()
  {
      // Maps the selected dropdown text back to a type ID by matching descriptions; -1 means
      // nothing matched, so nothing is written to the contact.
      int type = getTypeID(_view.getDropDownListSelectedText(CONTACTS_TYPE));
      if (type == -1)
      {
          _view.showMessageBox("Please select a contact type");
          return false;
      }
      else
      {
          _contact.setTypeID(type);
          return true;
      }
  }

  @Override
  public IBasePresenter.CancelQueryBehavior getCancelBehavior()
  {
      // The user is asked to save or stay only when the contact has unsaved changes.
      if(_contact.isDirty())
          return IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;

      return IBasePresenter.CancelQueryBehavior.LEAVE;
  }

  @Override
  public void onSave()
  {
    // The && stops at the first failing check, so the contact type is checked, and written into
    // the contact, before the field checks run.
    if (validateContactType() && validateFields())
    {
        // The edited contact is saved before the other contacts lose their primary caregiver flag.
        saveContact();
        if (_removePrimaryCaregiverDesignationForOtherContacts)
            removePrimaryCaregiverDesignationForOtherContacts();
        // The Save result code tells the parent presenter that data changed.
        _resultCode = BasePresenter.ResultCodes.Save.Code;
        super.onSave();
    }
  }
  
  private void populateSpinners()
  {
      populateContactsType();
      populateRelationships();
      populateStates();
      populateLanguages();
      populateReligions();
  }

  /**
   * States are matched and stored by description text, not by ID.
   */
  private void populateStates()
  {
      List<String> stateDescriptions = new ArrayList<String>();
      for (States state : _states)
      {
          stateDescriptions.add(state.getDescription());
      }

      final int selection = getStateIndex(stateDescriptions, _contact.getState());
      // A position the user picked wins over the stored state.
      _view.setDropDownListItems(CONTACTS_STATE, stateDescriptions, (_selectedState != -1) ? _selectedState : selection, false);
  }

  /**
   * Returns the position of the first exact match, or -1 for null or no match. Example: list [A,
   * B, C] and "B" gives 1.
   */
  private int getStateIndex(List<String> list, String type)
  {
      if (type == null)
          return -1;
      
      int ctr = 0;
      for (String l : list)
      {
          if(l.equals(type))
              return ctr;
          ctr++;
      }

      return -1;
  }

  private void populateLanguages()
  {
      List<String> languages = new ArrayList<String>();
      for(Languages language:_languages)
          languages.add(language.getDescription());

      // Maps the stored language ID to its dropdown position.
      final int selection = getLanguageIndex(_contact.getLanguageID());
      _view.setDropDownListItems(LANGUAGE_TYPE, languages, (_selectedLanguageType != -1) ? _selectedLanguageType : selection, true);
  }

  /**
   * Returns the ID of the first language whose description equals the text, or -1 if none does.
   */
  private int getLanguageID(String type)
  {
      for(Languages lang:_languages)
      {
          if(lang.getDescription().equals(type))
              return lang.getLanguageID();
      }

      return -1;
  }

  /**
   * Null and -1 both mean no language and give -1; otherwise this returns the list position of the
   * matching ID.
   */
  private int getLanguageIndex(Integer langID)
  {
      if (langID == null || langID == -1)
          return -1;

      int ctr = 0;
      for(Languages lang:_languages)
      {
          if(langID.equals(lang.getLanguageID()))
              return ctr;
          ctr++;
      }

      return -1;
  }

  private void populateReligions()
  {
      List<String> religions = new ArrayList<String>();
      for (Religions religion : _religions)
          religions.add(religion.getDescription());

      // Maps the stored religion ID to its dropdown position, preferring the user's pick.
      final int selection = getReligionIndex(_contact.getReligionID());
      _view.setDropDownListItems(RELIGION_TYPE, religions, (_selectedReligionType != -1) ? _selectedReligionType : selection, true);
  }

  /**
   * Returns the ID of the first religion whose description equals the text, or -1 if none does.
   */
  private int getReligionID(String type)
  {
      for (Religions religion : _religions)
      {
          if (religion.getDescription().equals(type))
              return religion.getReligionID();
      }

      return -1;
  }

  /**
   * Null and -1 give -1; otherwise this returns the position of the first religion with this ID.
   */
  private int getReligionIndex(Integer religionID)
  {
      if (religionID == null || religionID == -1)
          return -1;

      int ctr = 0;
      for (Religions religion : _religions)
      {
          if (religionID.equals(religion.getReligionID()))
              return ctr;
          ctr++;
      }

      return -1;
  }

  private void populateRelationships()
  {
    List<String> relationships = new ArrayList<String>();
      for(Relationships relation:_relationships)
          relationships.add(relation.getDescription());

      // The new-contact constructor sets the relation ID to 0, so a new contact starts on whatever
      // relationship has type ID 0, if any.
      final int selection = getRelationshipIndex(_contact.getRelationID());
      _view.setDropDownListItems(RELATION_TYPE, relationships, (_selectedRelationType != -1) ? _selectedRelationType : selection, true);
  }

  /**
   * Relationship IDs come from getTypeID; the first description match wins, and -1 is returned
   * otherwise.
   */
  private int getRelationID(String type)
  {
      for(Relationships relationship:_relationships)
      {
          if(relationship.getDescription().equals(type))
              return relationship.getTypeID();
      }

      return -1;
  }

  /**
   * Returns the description of the first relationship with this type ID, or null if none has it.
   */
  private String getRelationshipString(int relationshipID)
  {
      for (Relationships relationship : _relationships)
      {
          if(relationship.getTypeID() == relationshipID)
              return relationship.getDescription();
      }
      return null;
  }

  /**
   * Null and -1 give -1; otherwise this returns the position of the first relationship with this
   * type ID.
   */
  private int getRelationshipIndex(Integer relationshipID)
  {
      if (relationshipID == null || relationshipID == -1)
          return -1;

      int ctr = 0;
    for (Relationships type : _relationships)
    {
        if (relationshipID.equals(type.getTypeID()))
        {
            return ctr;
        }
        ctr++;
    }
    
    return -1;
  }

  protected void populateContactsType()
  {
      List<String> contacts = new ArrayList<String>();
    for(ClientContactTypes type:_contactTypes)
        contacts.add(type.getDescription());

    // A new contact has no type yet, so nothing is preselected.
    final int selection = _contact.getTypeID() == null ?
                          -1 : getContactTypeIndex(_contact.getTypeID());

    _view.setDropDownListItems(CONTACTS_TYPE, contacts, (_selectedContactType != -1) ? _selectedContactType : selection, true);
  }
  
  /**
   * Returns the position of the first contact type whose ID equals the given one; null, -1 or no
   * match give -1.
   */
  private int getContactTypeIndex(Integer type)
  {
      if (type == null || type == -1)
          return -1;
    
      int ctr = 0;
    for (ClientContactTypes type2 : _contactTypes)
    {
        if (type.equals(type2.getTypeID()))
        {
            return ctr;
        }
        ctr++;
    }
    
    return -1;
  }

  @Override
  public boolean onTextEditChanged(int id, final String text)
  {
    // Each text field writes through to the contact as it changes; unknown IDs return false so
    // that other handlers can run.
    switch (id)
    {
      case CONTACTS_FIRSTNAME:
          _contact.setFirstName(text);
          return true;
      case CONTACTS_LASTNAME:
          _contact.setLastName(text);
          return true;
      case CONTACTS_ADDRESS:
          _contact.setAddress(text);
          return true;
      case CONTACTS_CITY:
          _contact.setCity(text);
          return true;
      case CONTACTS_ZIP:
          _contact.setZip(text);
          return true;
      case CONTACTS_EMAIL:
          _contact.setEmail(text);
          return true;
      case CONTACTS_HOMEPHONE:
          // The contact keeps the text as received; only the view shows the formatted number.
          _contact.setHomePhone(text);
          updateNumberWithFormat(CONTACTS_HOMEPHONE, text);
          return true;
      case CONTACTS_WORKPHONE:
          _contact.setWorkPhone(text);
          updateNumberWithFormat(CONTACTS_WORKPHONE, text);
          return true;
      case CONTACTS_ALTPHONE:
          _contact.setAltPhone(text);
          updateNumberWithFormat(CONTACTS_ALTPHONE, text);
          return true;
      case CONTACTS_COMMENTS:
          _contact.setComments(text);
          return true;
      default:
          return false;
    }
  }

  /*Used to update phone number to format using the @link(PhoneNumberUtils).
   * Also adds to the position of the cursor the difference the formatted string exceeds the text string (useful as the format is done on every letter entered).
   * */
  private void updateNumberWithFormat(int field, String text)
  {
      // The cursor moves by how much longer the formatted text is. Example: if 7 typed characters
      // format to 8 with the cursor at 7, it moves to 8; a shorter result moves it back, never
      // below 0.
      _view.setText(field, getPhoneFormat(text));
      _cursorPosition = _view.getCurrentCursorPosition(field) + (getPhoneFormat(text).length() - text.length());
      _cursorPosition = _cursorPosition < 0 ? 0 : _cursorPosition;
      _view.setCursorAtPosition(field, _cursorPosition);
  }

  private String getPhoneFormat(String stringPhone)
  {
      // Null becomes empty before formatting. From Lollipop onward the default locale's country
      // drives the format; if formatting returns null, the input is returned unchanged.
      stringPhone = Utilities.isNullOrEmpty(stringPhone) ? "" : stringPhone;
      String formatted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ?
              PhoneNumberUtils.formatNumber(stringPhone, Locale.getDefault().getCountry()) : PhoneNumberUtils.formatNumber(stringPhone);
      return formatted != null? formatted: stringPhone;
  }

  @Override
  public boolean onCheckedChanged(int id, boolean isChecked)
  {
      switch (id)
      {
          case CONTACTS_BEREAVEMENT:
              // Checkbox states are stored as database flag characters through
              // Utilities.boolean2DBFlagChar.
              _contact.setBereavementContact(Utilities.boolean2DBFlagChar(isChecked));
          return true;
          case CONTACTS_LEGAL_REP:
              _contact.setLegalRepresentative(Utilities.boolean2DBFlagChar(isChecked));
          return true;
          case CONTACTS_PRIMARY_CAREGIVER:
              // The primary caregiver checkbox may need the user's confirmation, so it has its own
              // handler.
              updatePrimaryCaregiver(isChecked);
          return true;
          case CONTACTS_PATIENT_SELECTED_REP:
              _contact.setPatientSelectedRepresentativeContact(Utilities.boolean2DBFlagChar(isChecked));
          return true;
      }

      return false;
  }

  private void updatePrimaryCaregiver(boolean isChecked)
  {
      String verb = "has";
      boolean primaryCaregiverExists = false;
      Integer caregiverCount = 0;
      String existingCaregivers = "";
      // Falls back to "this contact" unless both names are set.
      String contactName = _contact.getFirstName() != null && _contact.getLastName() != null ?
              _contact.getFirstName() + " " + _contact.getLastName() : "this contact";

      // Check if another contact already has designation as primary caregiver.
      for (Contacts contact : _allContacts)
      {
          // Counts other contacts flagged 'Y', skipping the edited one by process ID, and builds a
          // comma-joined list of their names. Example: two others give "A B, C D", and the verb
          // becomes "have".
          if(contact.getPrimaryCaregiverContact() == 'Y' && contact.getProcessID() != _contact.getProcessID())
          {
              caregiverCount++;

              if (caregiverCount == 1)
                  existingCaregivers = contact.getFirstName() + " " + contact.getLastName();
              else if (caregiverCount > 1)
                  existingCaregivers += (", " + contact.getFirstName() + " " + contact.getLastName());

              primaryCaregiverExists = true;
          }

          if (caregiverCount > 1)
              verb = "have";
      }

      if (isChecked)
      {
          if (primaryCaregiverExists)
          {
              ResourceString confirmReplacePrimaryCaregiver = _view.showMessageBox(
                      existingCaregivers.trim() + " " + verb + " been designated as Primary Caregiver." +
                              " There can only be one Primary Caregiver. Would you like to update " +
                              contactName +
                              " as the Primary Caregiver?",
                      new ResourceString[]{ResourceString.ACTION_YES, ResourceString.ACTION_NO},
                      IBaseView.IconType.QUESTION);
              // Yes sets this contact's flag and defers clearing the others until onSave. No
              // unchecks the box and keeps the flag 'N'.
              if (confirmReplacePrimaryCaregiver == ResourceString.ACTION_YES)
              {
                  _contact.setPrimaryCaregiverContact(Utilities.boolean2DBFlagChar(true));
                  _removePrimaryCaregiverDesignationForOtherContacts = true;
              }
              else
              {
                  _view.setCheckButton(CONTACTS_PRIMARY_CAREGIVER, false);
                  _contact.setPrimaryCaregiverContact(Utilities.boolean2DBFlagChar(false));
                  _removePrimaryCaregiverDesignationForOtherContacts = false;
              }
          }
          else
          {
              // No other primary caregiver exists, so the flag is set without asking.
              _contact.setPrimaryCaregiverContact(Utilities.boolean2DBFlagChar(true));
          }
      }
      // Unchecked: clear the primary caregiver designation of this contact
      else
      {
          // Unchecking also cancels any pending removal from the other contacts.
          _contact.setPrimaryCaregiverContact(Utilities.boolean2DBFlagChar(false));
          _removePrimaryCaregiverDesignationForOtherContacts = false;
      }
  }

  /**
   * Stamps each other contact flagged 'Y' with the current visit, episode, transaction type and
   * visit status, clears its flag, and then passes the whole list to saveLWList.
   */
  private void removePrimaryCaregiverDesignationForOtherContacts()
  {
      for (Contacts contact : _allContacts)
      {
          if (contact.getPrimaryCaregiverContact() == 'Y' && contact.getProcessID() != _contact.getProcessID())
          {
              contact.setcsvid(_pcstate.Visit.getCsvID());
              contact.setepiid(_pcstate.Episode.getEpiID());
              // A process ID of 0 or less is saved as an Add; any other ID is saved as an Update,
              // the same rule saveContact uses.
              if (contact.getProcessID() <= 0)
              {
                  contact.settranstype(TransactionType.Add.Code);
              }
              else
              {
                  contact.settranstype(TransactionType.Update.Code);
              }
              contact.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
              contact.setPrimaryCaregiverContact(Utilities.boolean2DBFlagChar(false));
          }
      }

      ContactsQuery.saveLWList(_db, _allContacts);
  }

  /**
   * Stamps the current visit and episode IDs, the transaction type and the visit status before
   * saving.
   */
  private void saveContact()
  {
      _contact.setcsvid(_pcstate.Visit.getCsvID());
      _contact.setepiid(_pcstate.Episode.getEpiID());
      if (_contact.getProcessID() <= 0)
      {
          _contact.settranstype(TransactionType.Add.Code);
      }
      else
      {
          _contact.settranstype(TransactionType.Update.Code);
      }
      _contact.setVisitStatus(_pcstate.Visit.getVisitStatus().Code);
      ContactsQuery.saveLW(_db, _contact);
  }

  /**
   * Get the contact type ID for a dropdown description.
   * @param type the description of the contact type
   * @return the type ID, or -1 if no type matches
   */
  private int getTypeID(String type)
  {
      // The first description match wins; -1 is returned when none matches, which
      // validateContactType reports to the user.
      for(ClientContactTypes clientType:_contactTypes)
      {
        if(clientType.getDescription().equals(type))
          return clientType.getTypeID();
        
      }
      return -1;
  }

  private void updateLayout()
  {
      // Until a contact type is picked, the details layout keeps the visibility onCreated gave it.
      if (_selectedContactType == -1)
          return;

        _view.setVisible(CONTACTS_LAYOUT, IBaseView.VisibilityType.VISIBLE);
  }

  @Override
  public void onDropDownItemSelected(int position, int controlID, String label,
                                     long detailID)
  {
      // Each dropdown records the picked position so that repopulating keeps it, then maps the
      // view's selected text to an ID and writes it into the contact; the state is stored as its
      // text.
      switch (controlID)
      {
          case CONTACTS_TYPE:
              _selectedContactType = position;
              int type = getTypeID(_view.getDropDownListSelectedText(CONTACTS_TYPE));
              _contact.setTypeID(type);
              updateLayout();
              break;
          case RELATION_TYPE:
              _selectedRelationType = position;
              int relationID = getRelationID(_view.getDropDownListSelectedText(RELATION_TYPE));
              _contact.setRelationID(relationID);
              break;
          case CONTACTS_STATE:
              _selectedState = position;
              String state = _view.getDropDownListSelectedText(CONTACTS_STATE);
              _contact.setState(state);
              break;
          case LANGUAGE_TYPE:
              _selectedLanguageType = position;
              int langID = getLanguageID(_view.getDropDownListSelectedText(LANGUAGE_TYPE));
              _contact.setLanguageID(langID);
              break;
          case RELIGION_TYPE:
              _selectedReligionType = position;
              int religionID = getReligionID(_view.getDropDownListSelectedText(RELIGION_TYPE));
              _contact.setReligionID(religionID);
              break;
          default:
              // Controls not handled here go to the base presenter.
              super.onDropDownItemSelected(position, controlID, label, detailID);
      }
  }

}
