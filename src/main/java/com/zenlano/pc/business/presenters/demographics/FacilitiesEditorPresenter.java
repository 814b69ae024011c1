/*
 * Creates or edits one related-facility record for the current visit. The no-record constructor
 * builds a NEW record tied to the visit and episode, with -1 for facility type and facility. The
 * edit constructor works on a clone of the given record. Both load the active facility types and
 * states for the spinners. The usual flow is: pick a type, press Choose to open
 * `FacilitiesSearchPresenter` filtered by that type, and `childFinished` copies the picked
 * facility's name, id, address, phone, fax and state into the record and the view. The user then
 * edits the remaining fields. Save validates the fields in a fixed order, reduces phone and fax to
 * digits, stores the record through `RelatedFacilitiesJoinReferringFacilityTypesQuery.saveLW` and
 * closes.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.ReferringFacilityTypesQuery;
import com.zenlano.android.pc.db.query.RelatedFacilitiesJoinReferringFacilityTypesQuery;
import com.zenlano.android.pc.db.query.StatesQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Facilities;
import com.zenlano.pc.interfaces.lw.ReferringFacilityTypes;
import com.zenlano.pc.interfaces.lw.RelatedFacilitiesJoinReferringFacilityTypes;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;

/**
 * Editor for a related facility of the current visit.
 */
public class FacilitiesEditorPresenter extends PCBasePresenter
{

       /**
        * Active facility types in spinner order. They are used to map between spinner text and
        * type ids.
        */
       private List<ReferringFacilityTypes> _facilityTypes = null;
       /**
        * Active states in spinner order. `getStateIndex` returns positions in this list.
        */
       private List<States> _states = null;
       /**
        * Facility last picked in the search child view. It is null until a pick arrives in
        * `childFinished`.
        */
       private Facilities _curFacility = null;
       /**
        * The record being built or edited. Field edits, the search result and Save all go through
        * it.
        */
       private RelatedFacilitiesJoinReferringFacilityTypes _relatedFacilityJF = null;
       /**
        * True only for the edit constructor. It is read in `onCreated` to decide whether to
        * pre-fill the fields.
        */
       private boolean _editMode = false;

       /**
        * View item ids that the view passes back for each control.
        */
       public final static int FACILITY_TYPE_SPINNER = 1;
       public final static int FACILITY_NAME = 2;
       public final static int FACILITY_CONTACTNAME = 3;
       public final static int FACILITY_ADDRESS = 4;
       public final static int FACILITY_CITY = 5;
       public final static int FACILITY_STATE = 6;
       public final static int FACILITY_ZIP = 7;
       public final static int FACILITY_EMAIL = 8;
       public final static int FACILITY_PHONE = 9;
       public final static int FACILITY_FAX = 10;
       public final static int FACILITY_SAVE = 11;
       public final static int FACILITY_CANCEL = 12;
       public final static int FACILITY_CHOOSE_BUTTON = 13;

       /**
        * Chosen facility type id. A value of -1 means no type yet, which blocks the facility
        * search.
        */
       private int _facilityTypeID = -1;
       private static final String TABLE_NAME = "RelatedFacilities";

       public FacilitiesEditorPresenter(PCState state)
       {
              super(state);
              _editMode = false;
              _relatedFacilityJF = new RelatedFacilitiesJoinReferringFacilityTypes();
              // -1 marks type and facility as not chosen, and `validateFields` rejects -1 as well
              // as null.
              _relatedFacilityJF.setFacilityrftid(-1);
              _relatedFacilityJF.setFaid(-1);
              _relatedFacilityJF.setCsvid(_pcstate.Visit.getCsvID());
              _relatedFacilityJF.setEpiid(_pcstate.Episode.getEpiID());
              _relatedFacilityJF.setLWState(LWBase.LWStates.NEW);
              loadCacheLists();
       }

       public FacilitiesEditorPresenter(PCState state, RelatedFacilitiesJoinReferringFacilityTypes editFacility)
       {
              super(state);
              // Edits go to a clone rather than to the record the caller passed in.
              _relatedFacilityJF = (RelatedFacilitiesJoinReferringFacilityTypes) editFacility.clone();
              // The type is seeded from the record, so Choose works without picking the type
              // again.
              _facilityTypeID = editFacility.getFacilityrftid();
              loadCacheLists();
              _editMode = true;
       }

       private void loadCacheLists()
       {
              loadFacilityTypes();
              loadStates();
       }

       private void loadStates()
       {
              _states = StatesQuery.loadAllActive(_db);
       }

       private void loadFacilityTypes()
       {
              _facilityTypes = ReferringFacilityTypesQuery.loadAllActive(_db);
       }

       @Override
       public void onCreated(IBaseView view)
       {
              super.onCreated(view);
              populateSpinners();

              // Only edit mode pre-fills the fields. `getValidString` turns nulls into "", and
              // phone and fax are shown as digits only.
              if (_editMode)
              {
                     _view.setText(FACILITY_CONTACTNAME,
                                   getValidString(_relatedFacilityJF.getContactname()));
                     _view.setText(FACILITY_ADDRESS, getValidString(_relatedFacilityJF.getStreet()));
                     _view.setText(FACILITY_CITY, getValidString(_relatedFacilityJF.getCity()));
                     _view.setText(FACILITY_ZIP, getValidString(_relatedFacilityJF.getZip()));
                     _view.setText(FACILITY_PHONE,
                                   getValidString(Utilities.getOnlyDigits(_relatedFacilityJF.getPhonenumber())));
                     _view.setText(FACILITY_FAX,
                                   getValidString(Utilities.getOnlyDigits(_relatedFacilityJF.getFax())));

                     _view.setText(FACILITY_NAME, getValidString(_relatedFacilityJF.getFacilityname()));
              }

              // Each text field is capped at its RelatedFacilities column length from the schema.
              _view.setMaxLength(
                            FACILITY_CONTACTNAME,
                            BusinessApplication.getSchemaTableColumn("RelatedFacilities", "contactname")
                                          .getLength());
              _view.setMaxLength(FACILITY_ADDRESS,
                                 BusinessApplication
                                               .getSchemaTableColumn("RelatedFacilities", "street")
                                               .getLength());
              _view.setMaxLength(FACILITY_CITY,
                                 BusinessApplication.getSchemaTableColumn("RelatedFacilities", "city")
                                               .getLength());
              _view.setMaxLength(FACILITY_ZIP, BusinessApplication
                            .getSchemaTableColumn("RelatedFacilities", "zip").getLength());
              _view.setMaxLength(
                            FACILITY_PHONE,
                            BusinessApplication.getSchemaTableColumn("RelatedFacilities", "phonenumber")
                                          .getLength());
              _view.setMaxLength(FACILITY_FAX,
                                 BusinessApplication
                                               .getSchemaTableColumn("RelatedFacilities", "fax")
                                               .getLength());
       }

       @Override
       public void childFinished(IBasePresenter finishedViewPresenter)
       {
              // Only the search child is handled. A null choice leaves both the record and the
              // view unchanged.
              if (finishedViewPresenter instanceof FacilitiesSearchPresenter)
              {
                     FacilitiesSearchPresenter childPresenter = (FacilitiesSearchPresenter) finishedViewPresenter;
                     if (childPresenter.getChosenFacility() != null)
                     {
                            _curFacility = childPresenter.getChosenFacility();
                            // The type id follows the type of the picked facility.
                            _facilityTypeID = _curFacility.getrftid();
                            _view.setText(FACILITY_NAME, _curFacility.getname());

                            int faid = _curFacility.getF_id();
                            _relatedFacilityJF.setFaid(faid);
                            _relatedFacilityJF.setFacilityname(_curFacility.getname());

                            // Address, city, zip, state, phone and fax are overwritten with the
                            // picked facility's values, replacing anything typed before.
                            populateFacilityInfo();
                     }
              }
       }

       @Override
       public boolean onTextEditChanged(int viewItemId, String text)
       {
              // Only contact, street, city and zip are copied into the record as the user types.
              // The facility name comes from the search, state from the drop-down, and phone and
              // fax are read from the view during validation. Any other id returns false.
              switch (viewItemId)
              {
                     case FACILITY_CONTACTNAME:
                            _relatedFacilityJF.setContactname(text);
                            return true;

                     case FACILITY_ADDRESS:
                            _relatedFacilityJF.setStreet(text);
                            return true;

                     case FACILITY_CITY:
                            _relatedFacilityJF.setCity(text);
                            return true;

                     case FACILITY_ZIP:
                            _relatedFacilityJF.setZip(text);
                            return true;
              }
              return false;
       }

       @Override
       public boolean onButtonPressed(int viewItemId)
       {
              switch (viewItemId)
              {
                     case FACILITY_CHOOSE_BUTTON:
                            if (_facilityTypeID == -1) //facility type must be chosen first to narrow the facility search
                            {
                                   _view.showMessageBox("You must choose a facility type before selecting a facility",
                                                        IBaseView.IconType.ERROR);
                            }
                            else
                            {
                                   // The type id narrows the search. The picked facility comes
                                   // back through `childFinished`.
                                   _view.startView(ViewTypes.FacilitiesSearch,
                                                   new FacilitiesSearchPresenter(_facilityTypeID));
                            }
                            return true;

                     case FACILITY_SAVE:
                            onSave();
                            return true;

                     case FACILITY_CANCEL:
                            _view.close();
                            return true;
              }
              return super.onButtonPressed(viewItemId);
       }

       //***  validating field input
       private boolean validateFields()
       {
              // Checks run in a fixed order and stop at the first failure, so the user sees one
              // message at a time.
              if ((_relatedFacilityJF.getFacilityrftid() == null) || _relatedFacilityJF.getFacilityrftid() == -1)
              {
                     _view.showMessageBox("Please select a facility type.");
                     return false;
              }

              if ((_relatedFacilityJF.getFaid() == null) || _relatedFacilityJF.getFaid() == -1)
              {
                     _view.showMessageBox("Please select a facility name.");
                     return false;
              }

              if (Utilities.isNullOrEmpty(_relatedFacilityJF.getStreet()))
              {
                     _view.showMessageBox("Please enter a street.");
                     return false;
              }

              if (Utilities.isNullOrEmpty(_relatedFacilityJF.getCity()))
              {
                     _view.showMessageBox("Please enter a city.");
                     return false;
              }

              if (Utilities.isNullOrEmpty(_relatedFacilityJF.getState()))
              {
                     _view.showMessageBox("Please select a state.");
                     return false;
              }

              if (Utilities.isNullOrEmpty(_relatedFacilityJF.getZip()))
              {
                     _view.showMessageBox("Please enter a zip code.");
                     return false;
              }

              String phoneNumber = _view.getEditText(FACILITY_PHONE);
              // Besides empty text, the pattern accepts exactly 10 digits, each optionally with a
              // hyphen before or after it. For example, "5551234567" and "555-123-4567" pass, but
              // "555 123 4567" fails on the spaces.
              if (!Utilities.isNullOrEmpty(phoneNumber) && !phoneNumber.matches(".{0}|^([-]?\\d[-]?){10}$"))
              {
                     _view.showMessageBox("Phone number must be 10 digits.");
                     return false;
              }
              // The raw view text, hyphens included, reaches the record only here, after it
              // passes. `saveFacility` strips the non-digits later. If an earlier check fails, the
              // record's phone and fax stay unchanged.
              _relatedFacilityJF.setPhonenumber(phoneNumber);

              String phoneFax = _view.getEditText(FACILITY_FAX);
              if (!Utilities.isNullOrEmpty(phoneFax) && !phoneFax.matches(".{0}|^([-]?\\d[-]?){10}$"))
              {
                     _view.showMessageBox("Fax number must be 10 digits.");
                     return false;
              }
              _relatedFacilityJF.setFax(phoneFax);

              return true;
       }

       @Override
       public IBasePresenter.CancelQueryBehavior getCancelBehavior()
       {
              // The view leaves without asking when the record reports no changes. Phone and fax
              // typed in the view reach the record only during validation, so typing them alone
              // does not count as a change here.
              IBasePresenter.CancelQueryBehavior cq = IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY;
              if (!_relatedFacilityJF.isDirty())
              {
                     cq = IBasePresenter.CancelQueryBehavior.LEAVE;
              }
              return cq;
       }

       @Override
       public void onSave()
       {
              // Nothing is saved or closed unless every check passes. The Save result code is set
              // before `close` so the parent sees the save.
              if (validateFields())
              {
                     saveFacility();
                     _resultCode = BasePresenter.ResultCodes.Save.Code;
                     _view.close();
              }
       }

       /* Facility - Drop down list  */
       private void populateSpinners()
       {
              populateFacilityTypes();
              populateStates();
       }

       private void populateFacilityTypes()
       {
              // The spinner entry whose id equals the record's `getRFT_id` is preselected. It
              // stays -1 when no entry matches.
              int selection = _relatedFacilityJF.getRFT_id();
              List<String> values = new ArrayList<String>();
              int index = 0;
              int selectedIndex = -1;
              for (ReferringFacilityTypes type : _facilityTypes)
              {
                     values.add(type.getdescription());
                     if (type.getid() == selection)
                            selectedIndex = index;
                     index++;
              }
              _view.setDropDownListItems(FACILITY_TYPE_SPINNER, values, selectedIndex, true);
       }

       private String getFacilityTypeName(int facilityRftId)
       {
              for (ReferringFacilityTypes type : _facilityTypes)
              {
                     if (type.getid() == facilityRftId)
                     {
                            return type.getdescription();
                     }
              }
              return null;
       }

       private void populateStates()
       {
              // States are matched by description, because the drop-down stores the description
              // text as the record's state.
              String selection = _relatedFacilityJF.getState();
              List<String> values = new ArrayList<String>();
              int selectedIndex = -1;
              int index = 0;
              for (States stt : _states)
              {
                     values.add(stt.getDescription());
                     if (stt.getDescription().equals(selection))
                            selectedIndex = index;
                     index++;
              }
              _view.setDropDownListItems(FACILITY_STATE, values, selectedIndex, false);
       }

       /**
        * Reverse lookup from a type description to its id. Null or unknown text gives -1, which
        * blocks Choose and fails validation.
        */
       private int getFacilityTypeID(String facilityName)
       {
              if (facilityName == null) return -1;
              for (ReferringFacilityTypes type : _facilityTypes)
              {
                     if (type.getdescription().equals(facilityName))
                     {
                            return type.getid();
                     }
              }
              return -1;
       }

       private void saveFacility()
       {
              // Visit and episode ids are re-stamped from the current state at save time.
              _relatedFacilityJF.setCsvid(_pcstate.Visit.getCsvID());
              _relatedFacilityJF.setEpiid(_pcstate.Episode.getEpiID());
              // The transaction type is recomputed from the record's current one for an update.
              _relatedFacilityJF.setTranstype(TransactionType
                            .evalTranstypeForUpdate(_relatedFacilityJF.getTranstype()).Code);
              _relatedFacilityJF.setVisitstatus(_pcstate.Visit.getVisitStatus().Code);

              // Non-digits are stripped, so "555-123-4567" becomes "5551234567". An empty result
              // is stored as null rather than "", and `getValidString` guards `replaceAll` against
              // null.
              String phone = getValidString(_relatedFacilityJF.getPhonenumber()).replaceAll("[\\D]", "");
              _relatedFacilityJF.setPhonenumber(phone.length() == 0 ? null : phone);
              String fax = getValidString(_relatedFacilityJF.getFax()).replaceAll("[\\D]", "");
              _relatedFacilityJF.setFax(fax.length() == 0 ? null : fax);

              RelatedFacilitiesJoinReferringFacilityTypesQuery.saveLW(_db, _relatedFacilityJF);
       }


       /* Drop-down lists */
       @Override
       public void onDropDownItemSelected(int itemIndex, int viewItemId, String itemText,
                     long cacheIdentityId)
       {
              switch (viewItemId)
              {
                     case FACILITY_TYPE_SPINNER:
                            // `itemText` is a type description, so it is mapped back to an id.
                            // Changing the type leaves the facility already chosen (faid) in
                            // place.
                            int facilityType = getFacilityTypeID(itemText);
                            if (facilityType != _facilityTypeID) //if the newly selected facilityType different than old value,
                            {
                                   _facilityTypeID = facilityType;
                            }
                            // The record takes `_facilityTypeID` whether or not the type changed.
                            _relatedFacilityJF.setFacilityrftid(_facilityTypeID);
                            break;

                     case FACILITY_STATE:
                            // The state is stored as its display description.
                            _relatedFacilityJF.setState(itemText);
                            break;

                     default:
                            break;
              }
       }

       /**
        * Position of a state in `_states` by description, or -1 when the state is not in the
        * active list.
        */
       private int getStateIndex(String state)
       {
              int index = 0;
              for (States stt : _states)
              {
                     if (stt.getDescription().equals(state))
                     {
                            return index;
                     }
                     index++;
              }
              return -1;


       }

       /**
        * The picked facility's address, phone, fax and state are copied into the record, and the
        * contact name is left alone. The view shows phone and fax as digits only, while the record
        * keeps the facility's format until `saveFacility` normalizes it.
        */
       private void populateFacilityInfo()
       {
              _relatedFacilityJF.setCity(_curFacility.getF_city());
              _relatedFacilityJF.setPhonenumber(_curFacility.gettelephone());
              _relatedFacilityJF.setFax(_curFacility.getF_fax());
              _relatedFacilityJF.setStreet(_curFacility.getF_street());
              _relatedFacilityJF.setZip(_curFacility.getF_zip());
              _relatedFacilityJF.setState(_curFacility.getF_state());

              _view.setText(FACILITY_CITY, _curFacility.getF_city());
              _view.setText(FACILITY_PHONE, Utilities.getOnlyDigits(_curFacility.gettelephone()));
              _view.setText(FACILITY_FAX, Utilities.getOnlyDigits(_curFacility.getF_fax()));
              _view.setText(FACILITY_ADDRESS, _curFacility.getF_street());
              _view.setText(FACILITY_ZIP, _curFacility.getF_zip());

              // The state spinner is moved only when the facility has a state. A state missing
              // from the active list gives index -1.
              if (_curFacility.getF_state() != null)
              {
                     int index = getStateIndex(_curFacility.getF_state());
                     _view.setDropDownListSetSelection(FACILITY_STATE, index);
              }
       }

       /**
        * Maps null to "" and returns other values unchanged.
        */
       private String getValidString(String value)
       {
              return value != null ? value : "";
       }
}
