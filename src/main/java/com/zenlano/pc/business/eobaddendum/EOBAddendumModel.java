/*
 * Holds the state behind an election addendum form for the current visit: one status record, one
 * request record and the request's contact. These are loaded lazily from
 * ElectionAddendumRequestStatusDataSource and kept in fields until clearCache. Loading the status
 * also loads the request, and loading the request loads or creates the contact, so after
 * getElectionAddendumRequestedStatus all three are set. UI calls then change dates, the contact
 * name, the delivery method and the contact details on those cached objects. getValidationMessages
 * checks them, and saveElectionAddendumRequest writes them back. Several public methods
 * dereference the cached request, contact or contacts list without a null check, so the matching
 * getter must run first.
 */
package com.zenlano.pc.business.eobaddendum;

import com.zenlano.android.pc.datasource.ContactsDataSource;
import com.zenlano.android.pc.datasource.ElectionAddendumRequestStatusDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDate;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IResourcesAPI;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ServiceLineType;
import com.zenlano.pc.constants.TransactionType;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.DeliveryMethods;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestContact;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestTypes;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequestedStatus;
import com.zenlano.pc.interfaces.lw.ElectionAddendumRequests;
import com.zenlano.pc.interfaces.lw.States;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EOBAddendumModel {

    /**
     * Status id given to every request built by createNewElectionRequestAndContact.
     */
    public static final int REQUESTED_STATUS_ID = 1;
    /**
     * Looked up case-insensitively among the data source's delivery methods. It is also stored as
     * the request's delivery method name.
     */
    public static final String IN_PERSON = "In Person";
    /**
     * Stored as the delivery method name by setDeliveryMethod. showRequestedValidationMessages
     * compares against it to decide whether an email address is required.
     */
    public static final String EMAIL = "Email";

    /**
     * Name of the request type chosen for hospice SOC and hospice initiation visits; it is
     * resolved to an id through the data source.
     */
    private static final String REQUEST_TYPE_ELECTION = "Election";
    /**
     * Name of the request type chosen for every other visit format.
     */
    private static final String REQUEST_TYPE_UPDATE = "Update/Subsequent";

    /**
     * Supplies the visit, episode and patient ids stamped onto new records, plus the patient's own
     * name and address.
     */
    private final PCState mPcState;

    private ElectionAddendumRequestStatusDataSource mElectionAddendumRequestStatusDataSource;
    private ContactsDataSource mContactsDataSource;
    private IResourcesAPI mIResourceApi;
    /**
     * Filled by getContactNames. The entry at index i appears at position i + 1 in the names list,
     * because position 0 is the patient.
     */
    private List<Contacts> mContactsList;
    private List<DeliveryMethods> mDeliveryMethods;
    private List<ElectionAddendumRequestTypes> mElectionAddendumRequestTypes;
    private ElectionAddendumRequestedStatus mElectionAddendumRequestedStatus;
    private ElectionAddendumRequestContact mElectionAddendumRequestContact;
    private ElectionAddendumRequests mElectionAddendumRequests;
    /**
     * Built once on first call and not reset by clearCache.
     */
    private List<String> mStateNames;
    /**
     * Visit date last stamped by setDateDeclined or setDateRequested.
     */
    private HDateTime mVisitDateTime;


    public EOBAddendumModel(final PCState pcstate,
                            ContactsDataSource contactsDataSource,
                            ElectionAddendumRequestStatusDataSource electionAddendumRequestStatusDataSource,
                            IResourcesAPI resourcesApi) {
        mPcState = pcstate;
        mContactsDataSource = contactsDataSource;
        mElectionAddendumRequestStatusDataSource = electionAddendumRequestStatusDataSource;
        mIResourceApi = resourcesApi;

    }

    /**
     * Uses the first status record returned. If there is none, it builds a new status from the
     * current visit, episode and patient ids.
     */
    private void retrieveElectionAddendumRequestStatusRecords() {
        List<ElectionAddendumRequestedStatus> list = mElectionAddendumRequestStatusDataSource.getElectionAddendumRequestedStatus();
        mElectionAddendumRequestedStatus = Utilities.isNullOrEmpty(list) ? null : list.get(0);
        if (mElectionAddendumRequestedStatus == null) {
            mElectionAddendumRequestedStatus = new ElectionAddendumRequestedStatus(mPcState.Visit.getCsvID(), mPcState.Episode.getEpiID(), mPcState.Patient.getPatientID());
        }
        // Loading the request here also resolves the contact, which isSaveRequired and the
        // validation checks dereference without null checks.
        getElectionAddendumRequests();
    }

    /**
     * The index is a position in the list from getContactNames, so 1 is subtracted to skip the
     * patient entry. For example, 2 reads mContactsList.get(1). getContactNames and the contact
     * must already be loaded, and the patient case uses the no-argument overload.
     */
    public void setElectionAddendumRequestContactName(int contactNameSelectedIndex) {
        mElectionAddendumRequestContact.setFirstname(mContactsList.get(contactNameSelectedIndex - 1).getFirstName());
        mElectionAddendumRequestContact.setLastname(mContactsList.get(contactNameSelectedIndex - 1).getLastName());
    }

    /**
     * Patient case: loads or creates the contact if needed, then copies the patient's first and
     * last name onto it.
     */
    public void setElectionAddendumRequestContactName() {
        if (mElectionAddendumRequestContact == null) {
            getElectionAddendumRequestContact();
        }
        mElectionAddendumRequestContact.setFirstname(mPcState.Patient.getfirstName());
        mElectionAddendumRequestContact.setLastname(mPcState.Patient.getlastName());
    }

    /**
     * Reloads the episode's contacts on every call, replacing mContactsList. With contacts Ann Lee
     * and Bo Kim the result is [patient label, "Ann Lee", "Bo Kim"].
     */
    public List<String> getContactNames() {
        mContactsList = mContactsDataSource.getContacts(mPcState.Episode.getEpiID());
        List<String> contactNames = new ArrayList<>();
        contactNames.add(ResourceString.EOB_PATIENT.toString());
        for (Contacts contact : mContactsList) {
            contactNames.add(contact.getFirstName() + " " + contact.getLastName());
        }
        return contactNames;
    }

    /**
     * Method to get the contact from the name. Names are in the format - John Doe
     */
    private Contacts getContactFromName(String name) {
        String separator = " ";
        // The whole name is compared with each contact's first and last name joined by a space. An
        // input with fewer than two words matches no contact.
        String[] words = name.split(separator);
        if (words.length < 2) {
            return null;
        }
        for (Contacts queryContact : mContactsList) {
            // Case-insensitive. With duplicate names, the first contact in list order wins.
            if ((queryContact.getFirstName() + separator + queryContact.getLastName()).equalsIgnoreCase(name)){
                return queryContact;
            }
        }
        return null;
    }

    /**
     * Returns the selected entry's position in the getContactNames list. It is 0 when the
     * contact's name matches the patient's name ignoring case, i + 1 for the matching contact at
     * index i, and -1 otherwise. The patient is checked first, so a contact sharing the patient's
     * name resolves to 0.
     */
    public int getContactNamesPosition() {
        if ((mElectionAddendumRequestContact.getFirstname() != null && mElectionAddendumRequestContact.getLastname() != null) &&
                (mElectionAddendumRequestContact.getFirstname().equalsIgnoreCase(mPcState.Patient.getfirstName()) && mElectionAddendumRequestContact.getLastname().equalsIgnoreCase(mPcState.Patient.getlastName()))) {
            return 0;
        }
        for (int contactPosition = 0; contactPosition < mContactsList.size(); contactPosition++) {
            Contacts queryContact = mContactsList.get(contactPosition);
            if (mElectionAddendumRequestContact.getFirstname() != null && mElectionAddendumRequestContact.getLastname() != null && (queryContact.getFirstName().equalsIgnoreCase(mElectionAddendumRequestContact.getFirstname()) && queryContact.getLastName().equalsIgnoreCase(mElectionAddendumRequestContact.getLastname()))) {
                // The prefix increment returns i + 1, so a match at index 1 yields position 2.
                return ++contactPosition;
            }
        }
        // Contact not found set the name to empty
        this.mElectionAddendumRequestContact.setFirstname("");
        this.mElectionAddendumRequestContact.setLastname("");
        // Besides the name, the phone, email, street, city, zip and state are blanked. A caller
        // that gets -1 is left with an empty contact.
        clearContactDetails();
        return -1;
    }

    /**
     * Lists state descriptions in the order the data source returns them.
     */
    public List<String> getStateNames() {
        if (mStateNames == null) {
            mStateNames = new ArrayList<>();
            for (States state : mElectionAddendumRequestStatusDataSource.getStates()) {
                mStateNames.add(state.getDescription());
            }
        }
        return mStateNames;
    }

    /**
     * Delivery methods are fetched once and cached. Names match case-insensitively, and null is
     * returned when none matches.
     */
    private Integer getDeliveryMethodId(String deliveryMethodName) {
        if (mDeliveryMethods == null) {
            mDeliveryMethods = mElectionAddendumRequestStatusDataSource.getDeliveryMethods();
        }
        for (DeliveryMethods options : mDeliveryMethods) {
            if (options.getName().equalsIgnoreCase(deliveryMethodName)) {
                return options.getId();
            }
        }
        return null;
    }

    /**
     * Request types are fetched once and cached. Names match case-insensitively, and null is
     * returned when none matches.
     */
    private Integer getElectionAddendumRequestTypeId(String electionAddendumRequestTypeName) {
        if (mElectionAddendumRequestTypes == null) {
            mElectionAddendumRequestTypes = mElectionAddendumRequestStatusDataSource.getElectionAddendumRequestTypes();
        }
        for (ElectionAddendumRequestTypes options : mElectionAddendumRequestTypes) {
            if (options.getName().equalsIgnoreCase(electionAddendumRequestTypeName)) {
                return options.getId();
            }
        }
        return null;
    }

    /**
     * Lazy entry point: the first call loads the status, the request and the contact together.
     */
    public ElectionAddendumRequestedStatus getElectionAddendumRequestedStatus() {
        if (mElectionAddendumRequestedStatus == null) {
            retrieveElectionAddendumRequestStatusRecords();
        }
        return mElectionAddendumRequestedStatus;
    }

    public void saveElectionAddendumRequest(){
        getElectionAddendumRequestedStatus();
        // The new transaction type is derived from the current one by
        // TransactionType.evalTranstypeForUpdate.
        mElectionAddendumRequestedStatus.setTransType(TransactionType.evalTranstypeForUpdate(this.mElectionAddendumRequestedStatus.getTransType()).Code);
        // don't get the identifiers from visit if they already exist
        if (mElectionAddendumRequestedStatus.getCsvid() == null || mElectionAddendumRequestedStatus.getEpiid() == null || mElectionAddendumRequestedStatus.getPatientId() == null) {
            mElectionAddendumRequestedStatus.setCsvid(mPcState.Visit.getCsvID());
            mElectionAddendumRequestedStatus.setEpiid(mPcState.Episode.getEpiID());
            mElectionAddendumRequestedStatus.setPatientId(mPcState.Patient.getPatientID());
        }
        // The status is always saved. The contact and the request are saved only when a requested
        // date is set, so a decline stores only the status.
        this.mElectionAddendumRequestStatusDataSource.saveElectionAddendumRequestedStatus(mElectionAddendumRequestedStatus);
        if (mElectionAddendumRequestedStatus.getDateRequested() != null ) {
            // Both getters make sure the contact and the request exist before they are passed to
            // the data source.
            getElectionAddendumRequestContact();
            getElectionAddendumRequests();
            this.mElectionAddendumRequestStatusDataSource.saveElectionAddendumRequestContact(mElectionAddendumRequestContact);
            this.mElectionAddendumRequestStatusDataSource.saveElectionAddendumRequests(mElectionAddendumRequests);
        }
    }

    /**
     * Valid when getValidationMessages returns null or an empty string.
     */
    public boolean isValid() {
        return  Utilities.isNullOrEmpty(getValidationMessages());
    }

    /**
     * Stamps the visit date and the device's default time zone id as the decline. It clears the
     * requested date and its zone, so at most one of the two dates is set.
     */
    public void setDateDeclined() {
        getElectionAddendumRequestedStatus();
        mVisitDateTime = mPcState.Visit.getVisitDate();
        mElectionAddendumRequestedStatus.setDateDeclined(mVisitDateTime);
        mElectionAddendumRequestedStatus.setDateDeclinedTimeZoneId(TimeZone.getDefault().getID());
        mElectionAddendumRequestedStatus.setDateRequested(null);
        mElectionAddendumRequestedStatus.setDateRequestedTimeZoneId(null);
    }

    /**
     * Mirror of setDateDeclined: stamps the requested date and zone and clears the declined ones.
     */
    public void setDateRequested() {
        getElectionAddendumRequestedStatus();
        mVisitDateTime = mPcState.Visit.getVisitDate();
        mElectionAddendumRequestedStatus.setDateRequested(mVisitDateTime);
        mElectionAddendumRequestedStatus.setDateRequestedTimeZoneId(TimeZone.getDefault().getID());
        mElectionAddendumRequestedStatus.setDateDeclined(null);
        mElectionAddendumRequestedStatus.setDateDeclinedTimeZoneId(null);
    }

    public boolean isSaveRequired() {
        getElectionAddendumRequestedStatus();
        // True if any of the three cached records reports itself dirty. This relies on the status
        // getter having loaded the request and the contact.
        return (mElectionAddendumRequestedStatus.isDirty() || mElectionAddendumRequestContact.isDirty() || mElectionAddendumRequests.isDirty());
    }

    /**
     * Retrieve the Election Addendum Request contact
     */
    public ElectionAddendumRequestContact getElectionAddendumRequestContact() {
        // Lazy: resolves the contact only when none is cached yet.
        if (mElectionAddendumRequestContact == null) {
            retrieveContact();
        }
        return mElectionAddendumRequestContact;
    }

    /**
     * When a request exists, its contact is fetched by the numeric contact id if that id is
     * positive, otherwise by the point care id. The result is attached to the request and cached.
     * With no request, a new request and contact pair is built.
     */
    private void retrieveContact() {
        if (mElectionAddendumRequests != null) {
            if ((mElectionAddendumRequests.getElectionAddendumRequestContactId() != null) && (mElectionAddendumRequests.getElectionAddendumRequestContactId() > 0)) {
                mElectionAddendumRequests.setContact(mElectionAddendumRequestStatusDataSource.getElectionAddendumRequestContact(mElectionAddendumRequests.getElectionAddendumRequestContactId()));
            } else {
                mElectionAddendumRequests.setContact(mElectionAddendumRequestStatusDataSource.getElectionAddendumRequestContactByPointCareId(mElectionAddendumRequests.getElectionAddendumRequestContactPointCareId()));
            }
            mElectionAddendumRequestContact = mElectionAddendumRequests.getContact();
        } else {
            // Reached when getElectionRequestsLatest found no added or unchanged request.
            createNewElectionRequestAndContact();
        }
    }

    /**
     * Sets both the id and the name. The id can be null if no delivery method matches, but the
     * name is still set, and validation checks only the name.
     */
    public void setDeliveryMethod(boolean isEmail) {
        if (isEmail) {
            mElectionAddendumRequests.setDmid(getDeliveryMethodId(EOBAddendumModel.EMAIL));
            mElectionAddendumRequests.setDeliveryMethodName(EOBAddendumModel.EMAIL);
        } else {
            mElectionAddendumRequests.setDmid(getDeliveryMethodId(EOBAddendumModel.IN_PERSON));
            mElectionAddendumRequests.setDeliveryMethodName(EOBAddendumModel.IN_PERSON);
        }
    }

    /**
     * Keeps a cached request but always fetches the contact again, which replaces any cached
     * contact.
     */
    private void retrieveRequests() {
        if (mElectionAddendumRequests == null) {
            mElectionAddendumRequests = getElectionRequestsLatest();
        }
        retrieveContact();
    }

    /**
     * Prefers the first request whose transaction type is Add, then the first that is Unchanged,
     * and returns null when neither exists or the list is null. For example, with [Unchanged, Add]
     * the Add request is returned.
     */
    public ElectionAddendumRequests getElectionRequestsLatest() {
        List<ElectionAddendumRequests> list = mElectionAddendumRequestStatusDataSource.getElectionAddendumRequests();
        if (list == null) return null;
        //find the 'added' transtype
        for (ElectionAddendumRequests request : list) {
            if (request.getTransType() == TransactionType.Add.Code) return request;
        }
        //find the 'existing' transtype
        for (ElectionAddendumRequests request : list) {
            if (request.getTransType() == TransactionType.Unchanged.Code) return request;
        }
        return null;
    }

    public ElectionAddendumRequests getElectionAddendumRequests() {
        if (mElectionAddendumRequests == null) {
            retrieveRequests();
        }
        return mElectionAddendumRequests;
    }

    /**
     * Uses empty strings rather than null, and leaves the first and last name unchanged.
     * Validation treats both the same through isNullOrEmpty.
     */
    private void clearContactDetails(){
        mElectionAddendumRequestContact.setPhone("");
        mElectionAddendumRequestContact.setEmail("");
        mElectionAddendumRequestContact.setStreet("");
        mElectionAddendumRequestContact.setCity("");
        mElectionAddendumRequestContact.setZip("");
        mElectionAddendumRequestContact.setState("");
    }

    /**
     * Copies the patient's home phone and address. The email is blanked because no patient email
     * is read.
     */
    public void loadContactDetailsForPatient() {
        mElectionAddendumRequestContact.setPhone(mPcState.Patient.getHomePhone());
        mElectionAddendumRequestContact.setEmail("");
        mElectionAddendumRequestContact.setStreet(mPcState.Patient.getAddress());
        mElectionAddendumRequestContact.setCity(mPcState.Patient.getCity());
        mElectionAddendumRequestContact.setZip(mPcState.Patient.getZip());
        mElectionAddendumRequestContact.setState(mPcState.Patient.getState());
    }

    /**
     * Resolves the contact by its display name as produced by getContactNames. An unknown name, or
     * the patient label, clears the details instead.
     */
    public void loadContactDetailsForContact(String contactNameSelected) {
        Contacts contact = getContactFromName(contactNameSelected);
        if (contact == null) {
            clearContactDetails();
            return;
        }
        mElectionAddendumRequestContact.setPhone(contact.getHomePhone());
        mElectionAddendumRequestContact.setEmail(contact.getEmail());
        mElectionAddendumRequestContact.setStreet(contact.getAddress());
        mElectionAddendumRequestContact.setCity(contact.getCity());
        mElectionAddendumRequestContact.setZip(contact.getZip());
        mElectionAddendumRequestContact.setState(contact.getState());
    }

    /**
     * Checks if the hospice EOB feature is enabled
     * @return true if the EOB feature is enabled.
     */
    public boolean isEOBEnabled() {
        // Read through the contacts data source as a boolean system setting.
        boolean hospiceEbo = mContactsDataSource.getValueAsBoolean(Settings.ENABLE_HOSPICE_ELECTION_STATEMENT_ADDENDUM);
        boolean isCorrectServiceLineType = mPcState.Episode.getServiceLineTypeID() == ServiceLineType.Hospice.ID;
        // isInVisit is tested first, and && stops there when it is false, so the visit format is
        // read only inside a visit.
        boolean isVisitNotBereavement = mPcState.isInVisit() && !mPcState.Visit.getVisitFormat().isHospiceBereavementVisitFormat();
        return  hospiceEbo && isCorrectServiceLineType && isVisitNotBereavement;
    }

    /**
     * Validates if EOB is required for this hospice patient.
     * EOB is required when
     * 1. the EOB feature is enabled in sys settings
     * 2. the patient is a hospice patient.
     * 3. is in a hospice SOC visit.
     * 4. the visit date is on or after the election addendum start date.
     */
    public boolean isEOBRequired(){
        // Conditions run left to right and stop at the first false, so the visit format and date
        // are read only when the feature is enabled and a visit is active.
        return  isEOBEnabled() &&
                mPcState.isInVisit() &&
                mPcState.Visit.getVisitFormat() == VisitFormat.HOSPICE_SOC &&
                HDate.valueOf(mPcState.Visit.getVisitDate()).isSameDayOrAfter(ElectionAddendumRequestStatusDataSource.ELECTION_ADDENDUM_START_DATE);
    }

    /**
     * Counts only the digits and ignores every other character. "(555) 123-4567" has 10 digits and
     * passes, "1 555 123 4567" has 11 and passes, and null counts 0 and fails.
     */
    private boolean isValidPhoneNumber(String number) {
        int numberOfDigits = 0;
        if (number != null) {
            for (int i = 0; i < number.length(); i++) {
                char c = number.charAt(i);
                if (c >= '0' && c <= '9') {
                    numberOfDigits++;
                }
            }
        }
        return numberOfDigits == 10 || numberOfDigits == 11;
    }

    /**
     * Counts only the digits. "12345" (5) and "12345-6789" (9) pass, as does any string with
     * exactly 10 digits, while "1234" fails.
     */
    private boolean isValidZipCode(String zipCode) {
        int numberOfDigits = 0;
        if (zipCode != null) {
            for (int i = 0; i < zipCode.length(); i++) {
                char c = zipCode.charAt(i);
                if (c >= '0' && c <= '9') {
                    numberOfDigits++;
                }
            }
        }
        return  numberOfDigits == 5 || numberOfDigits == 10 || numberOfDigits == 9;
    }

    /**
     * Loads the status and the request first. A declined status needs no further data and returns
     * "". A requested status is checked field by field. Neither date set returns the
     * selection-required message.
     */
    public String getValidationMessages() {
        getElectionAddendumRequestedStatus();
        getElectionAddendumRequests();
        if (mElectionAddendumRequestedStatus.getDateDeclined() != null) {
            return "";
        }
        if (mElectionAddendumRequestedStatus.getDateRequested() != null) {
            return showRequestedValidationMessages();
        }
        return ResourceString.EOB_VALIDATION_MESSAGES_SELECTION_REQUITED.toString();
    }

    /**
     * Returns the message for the first failing check in a fixed order (name, delivery method,
     * phone, email, address fields, zip), or "" when every check passes.
     */
    private String showRequestedValidationMessages() {
        // Fails only when both names are empty; either name alone is enough.
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getFirstname()) && Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getLastname())) {
            return  ResourceString.EOB_VALIDATION_MESSAGES_REQUESTED_BY_REQUIRED.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequests.getDeliveryMethodName())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_DELIVERY_METHOD_REQUIRED.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getPhone())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_PHONE_NUMBER_REQUIRED.toString();
        }
        // Runs only after the phone is known to be non-empty, so an empty phone gets the required
        // message rather than the invalid one.
        if (!isValidPhoneNumber(mElectionAddendumRequestContact.getPhone())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_PHONE_NUMBER_INVALID.toString();
        }
        // An email is required only for email delivery. The next check still validates the format
        // of any email that is entered, whatever the delivery method.
        if ((mElectionAddendumRequests.getDeliveryMethodName().equalsIgnoreCase(EMAIL)) && Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getEmail())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_EMAIL_REQUIRED.toString();
        }
        if (!Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getEmail()) && !mIResourceApi.isEmailAddressValid(mElectionAddendumRequestContact.getEmail())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_EMAIL_INVALID.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getStreet())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_STREET_ADDRESS_REQUIRED.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getCity())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_CITY_REQUIRED.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getState())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_STATE_REQUIRED.toString();
        }
        if (Utilities.isNullOrEmpty(mElectionAddendumRequestContact.getZip())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_ZIP_CODE_REQUIRED.toString();
        }
        if (!isValidZipCode(mElectionAddendumRequestContact.getZip())) {
            return ResourceString.EOB_VALIDATION_MESSAGES_ZIP_CODE_INVALID.toString();
        }
        return "";
    }

    /**
     * The contact can be edited unless the cached request's transaction type is Unchanged. The
     * request must already be loaded.
     */
    public boolean isContactEditable() {
        return !mElectionAddendumRequests.getTransType().equals(TransactionType.Unchanged.Code);
    }

    /**
     * Builds a new contact and request, both stamped with the current visit, episode and patient
     * ids. The request type is Election for hospice SOC or initiation visits and Update/Subsequent
     * otherwise.
     */
    private void createNewElectionRequestAndContact(){
        mElectionAddendumRequestContact = new ElectionAddendumRequestContact(mPcState.Visit.getCsvID(), mPcState.Episode.getEpiID(), mPcState.Patient.getPatientID());
        mElectionAddendumRequests = new ElectionAddendumRequests(mPcState.Visit.getCsvID(), mPcState.Episode.getEpiID(), mPcState.Patient.getPatientID());
        mElectionAddendumRequests.setStatusId(REQUESTED_STATUS_ID);
        if (mPcState.Visit.getVisitFormat() == VisitFormat.HOSPICE_SOC || mPcState.Visit.getVisitFormat() == VisitFormat.HOSPICE_INITIATION) {
            mElectionAddendumRequests.setElectionAddendumRequestTypeId(getElectionAddendumRequestTypeId(REQUEST_TYPE_ELECTION));
        } else {
            mElectionAddendumRequests.setElectionAddendumRequestTypeId(getElectionAddendumRequestTypeId(REQUEST_TYPE_UPDATE));
        }
        // Links the request to the new contact by the contact's point care id. retrieveContact
        // uses the same id to find the contact when no positive numeric contact id is present.
        mElectionAddendumRequests.setElectionAddendumRequestContactPointCareId(mElectionAddendumRequestContact.getElectionAddendumRequestContactPointCareId());
        mElectionAddendumRequests.setContact(mElectionAddendumRequestContact);
    }

    /** Starts a new request and contact when an unchanged status was previously declined. */
    public boolean createNewEobRequestAndContactIfRequired() {
        // Needs the status to be loaded already. It replaces the cached request and contact but
        // leaves the status as it is.
        if (mElectionAddendumRequestedStatus.getDateDeclined() != null && mElectionAddendumRequestedStatus.getTransType().equals(TransactionType.Unchanged.Code)){
            createNewElectionRequestAndContact();
            return true;
        }
        return false;
    }

    /**
     * The next getter call reloads these from the data source. State names, delivery methods and
     * request types stay cached.
     */
    public void clearCache() {
        mElectionAddendumRequestedStatus = null;
        mElectionAddendumRequests = null;
        mElectionAddendumRequestContact = null;
        mContactsList = null;
    }

}
