/*
 * Holds one non-visit time record under edit, together with its chosen date and blank-time flags,
 * and checks it before saving. Service lines, branches and time types are fetched from the data
 * source each time they are needed. The time type is found by matching the record's type ID
 * against the types for its branch and the agent's job. onVerifyComplete runs its checks in a
 * fixed order, queuing messages on a NonVisitTimeEditMessageBoxes while also changing the record:
 * it clears the quantity, moves start and end onto the chosen date, and pushes the end forward a
 * day when it is not after the start. getTravelInfo builds display text for mileage and
 * destination, and overlap checks are handed to an OverlapHelper.
 */
package com.zenlano.pc.business.presenters.nonvisit;

import com.zenlano.android.pc.datasource.NonVisitTimeDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.timetrackers.OverlapHelper;
import com.zenlano.pc.constants.MileagePayMethods;
import com.zenlano.pc.constants.NonVisitDestinationType;
import com.zenlano.pc.interfaces.lw.NonVisitTime;
import com.zenlano.pc.interfaces.lw.NonvisitTimeTypes;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NonVisitTimeEditModel {
    public static final int CalculatedMileageAdjustmentID = 1;

    private final PCState _pcstate;
    private final NonVisitTimeDataSource _ds;
    /**
     * The record that every getter, setter and validation step reads and changes in place.
     */
    private NonVisitTime _time;
    /**
     * Filled lazily by getDate and cleared only through setDate.
     */
    private HDateTime _date;
    /**
     * Set by the caller to say the start or end time was left blank; validation reads these flags
     * instead of checking the record's times for null.
     */
    private boolean _blankStartTime;
    private boolean _blankEndTime;

    private final OverlapHelper _overlapHelper;

    public NonVisitTimeEditModel(PCState pcstate,
                                 final NonVisitTimeDataSource ds,
                                 NonVisitTime time,
                                 boolean blankStartTime,
                                 boolean blankEndTime,
                                 OverlapHelper overlapHelper) {

        _pcstate = pcstate;
        _ds = ds;
        _time = time;
        _blankStartTime = blankStartTime;
        _blankEndTime = blankEndTime;
        _overlapHelper = overlapHelper;
    }

    public Map<Integer, String> getServiceLineStrings() {
        return _ds.LoadNonvisitTimeServiceLine();
    }

    public List<String> getServiceLineBranches() {
        return _ds.loadServiceLineBranches(getTime().getservicelineid());
    }

    /**
     * Case-insensitive match of the label against the service-line map; returns the first matching
     * key in map iteration order, -1 when none matches, and throws on a null label.
     */
    public int getNonVisitTimeServiceLineID(final String serviceLineString) {
        if (serviceLineString == null) throw new InvalidParameterException("label");

        for (final Map.Entry<Integer, String> entry : getServiceLineStrings().entrySet()) {
            if (serviceLineString.equalsIgnoreCase(entry.getValue())) {
                return entry.getKey();
            }
        }

        return -1;
    }

    /**
     * Returns null when the ID is not in the map.
     */
    public String getNonVisitTimeServiceLineString(final int id) {
        return getServiceLineStrings().get(id);
    }

    @SuppressWarnings("null")
    public List<NonvisitTimeTypes> getTimeTypes() {
        // With no branch code this returns an empty list, so getTimeType returns null until a
        // branch is set.
        if (Utilities.isNullOrEmpty(_time.getbranchcode())) return new ArrayList<>();

        return _ds.getTimeTypes(_time.getbranchcode(), _pcstate.Agent.getPrimaryJobDescriptionId(), _pcstate.Agent.getJobTitleId());
    }

    @SuppressWarnings("null")
    public boolean onVerifyComplete(final NonVisitTimeEditMessageBoxes _messageBoxes) {
        //---------------------------
        //service line

        boolean isValid = true;

        //Reverse lookup of service line
        if (_time.getservicelineid() != null) {
            // Looks up the label for the current ID, collects every ID with that label, and stores
            // the first one; when the ID is not in the map the label is null, no entry matches,
            // and the ID is kept.
            final Set<Integer> serviceLineKeys = getKeysByValue(getServiceLineStrings(), getServiceLineStrings().get(_time.getservicelineid()));
            if (!serviceLineKeys.isEmpty()) _time.setservicelineid(serviceLineKeys.toArray((new Integer[]{}))[0]);
        } else {
            _messageBoxes.addNoServiceLine();
            isValid = false;
        }

        //---------------------------
        //branch
        if (!isValid || (_time.getbranchcode() == null)) {
            // After the first failure each later required check also queues its message, so a
            // missing service line queues three messages: service line, branch and type.
            _messageBoxes.addNoBranch();
            isValid = false;
        }

        //---------------------------
        //type
        if (!isValid || ((_time.gettypeid() == null) || (getTimeType() == null))) {
            _messageBoxes.addNoType();
            isValid = false;
        }

        //---------------------------
        if (!isValid) return false;

        //if type requires details save, details should be given
        if (Utilities.isNullReturnZero(getTimeType().getrequiredetails()) == 1) {
            if (Utilities.isNullOrEmpty(_time.getdescription())) {
                _messageBoxes.addNoDetails();
                isValid = false;
            }
        }

        //--------------------
        // Quantity
        if (isValid) {
            // A type that is not paid by quantity clears the quantity; with a nonzero max of 10, a
            // quantity of 12 only queues a warning and the record stays valid.
            if (getTimeType() == null || !Utilities.toBoolean(getTimeType().getispaybyqty())) {
                _time.setQuantity(null);
            } else {
                if (_time.getQuantity() != null) {
                    // see if need warning that qty is above max
                    if (getTimeType().getmaxapprovalqty() != 0) {
                        if (_time.getQuantity() > getTimeType().getmaxapprovalqty()) {
                            _messageBoxes.addAboveMaxApprovalQty();
                        }
                    }
                } else {
                    _messageBoxes.addNoQuantity();
                    isValid = false;
                }
            }
        }

        // See if required start/end times haven't been specified.
        if (isValid && Utilities.toBoolean(getTimeType().getcollecttime()) && isBlankStartTime()) {
            _messageBoxes.addInvalidStart();
            isValid = false;
        }

        if (isValid && Utilities.toBoolean(getTimeType().getcollecttime()) && isBlankEndTime()) {
            _messageBoxes.addInvalidEnd();
            isValid = false;
        }
        //--------------------------
        //Some values are now valid, set the start/end times if given
        final boolean normalizeTimes = Utilities.toBoolean(getTimeType().getcollecttime());

        if (isValid && (getDate() != null) && normalizeTimes) {
            // Each setDatePart result is stored back, which moves the start and end times onto the
            // chosen date while keeping their times of day.
            setStartTime(getStartTime().setDatePart(getDate().getYear(), getDate().getMonth(), getDate().getDate()));
            setEndTime(getEndTime().setDatePart(getDate().getYear(), getDate().getMonth(), getDate().getDate()));
        }


        // Quantity counts as present unless the mileage pay method is "0", so identical start and
        // end times are refused only when that method is "0" and the type collects time.
        boolean hasQuantity = _time.getmileagepaymethod() == null || !_time.getmileagepaymethod().equals("0");

        // times should be different if there is no quantity
        final boolean requiresDifferentTimes = !hasQuantity && getTimeType() != null && Utilities.toBoolean(getTimeType().getcollecttime());
        if (isValid && requiresDifferentTimes && _time.getstarttime().equals(_time.getendtime())) {
            _messageBoxes.addStartAndEndMustBeDifferent();
            isValid = false;
        }

        final boolean requiresMaxTimes = Utilities.toBoolean(getTimeType().getcollecttime());
        // An end time at or before the start is taken to cross midnight: 22:00 to 01:00 becomes
        // 22:00 to 01:00 the next day, which gives 3 hours in the check below.
        if (isValid && requiresMaxTimes && (getEndTime().before(getStartTime()) || getEndTime().equals(getStartTime()))) {
            // is it after midnight?
            isValid = _messageBoxes.showMessageWorkCrossedDays();
            setEndTime(getEndTime().add(Calendar.DAY_OF_MONTH, 1));
        }

        if (isValid && (getTimeType() != null)) {
            if (Utilities.toBoolean(getTimeType().getcollecttime())) {
                if (Utilities.toBoolean(getTimeType().getcollecttime())) {
                    final double maxhours = getTimeType().getmaxhours();
                    final double maxapprovalhours = getTimeType().getmaxapprovalhours();

                    // compute current hours
                    double currenthours = (_time.getendtime().getTime() - _time.getstarttime().getTime()) / 1000L / 3600.0;

                    // check for maximum hours allowed
                    if ((maxhours != 0) && (currenthours > maxhours)) {
                        _messageBoxes.addExceededHours();
                        isValid = false;
                    }

                    if (isValid && Utilities.toBoolean(getTimeType().getispaybyqty()) && maxapprovalhours != 0 && currenthours > maxapprovalhours)
                        _messageBoxes.addExceededAutoAcceptHours();
                }
            }
        }

        if (isValid && (getTimeType() != null) && Utilities.toBoolean(getTimeType().getcollecttravel())) {
            // Travel needs a facility type, and it also needs a facility name unless the type is
            // NOT_APPLICABLE.
            if (getTime().getfacilitytype() == null || (Utilities.isNullOrEmpty(getTime().getfacilityname()) && !(getTime().getfacilitytype() == NonVisitDestinationType.NOT_APPLICABLE.Code))) {
                _messageBoxes.addNoTravelInfo();
                isValid = false;
            }

            final String mileagePayCode = _pcstate.Agent.getDefaultMileagePayMethod();

            // An empty or null default pay code for the agent counts as NotApplicable; when the
            // code is TripFees and no trip fee is set, the method returns false at once.
            final MileagePayMethods method = !Utilities.isNullOrEmpty(mileagePayCode) ? MileagePayMethods.findByCode(mileagePayCode) : MileagePayMethods.NotApplicable;
            if (_time.gettripfees() == null && method == MileagePayMethods.TripFees) {
                _messageBoxes.addNoTripFees();
                return false;
            }
        }

        return isValid;
    }

    /**
     * Builds the text from the record's own mileage pay method, then a newline and the destination
     * block, which is empty when no facility type is set.
     */
    public String getTravelInfo() {
        String text = "Method: N/A";

        final MileagePayMethods method = MileagePayMethods.getMethodFromDatabaseCode(getTime().getmileagepaymethod());

        //-------
        if (method == MileagePayMethods.NotApplicable)
            text = "Method: N/A";
        else if (method == MileagePayMethods.TripFees) {
            if (getTime().gettripfees() != null)
                text = String.format(Locale.US, "Method: Trip Fee%nTrip Fees: %1.2f", getTime().gettripfees());
            else
                text = "Method: Trip Fee \n Trip Fees: None Selected";
        } else if (method == MileagePayMethods.ActualMileage) {
            // For example, Actual Mileage with odometer readings 100 and 142 shows a total of 42.
            text = formatMileageInfo("Actual Mileage");
        } else if (method == MileagePayMethods.CompanyVehicle) {
            if (_ds.getValueAsBoolean(Settings.ENTERMILEAGEFORCOMPANYVEHICLE))
                text = formatMileageInfo("Company Vehicle");
            else
                text = "Method: Company Vehicle";
        }

        //--Addresses--
        final String addressText = getTime().getfacilitytype() != null ? getAddressFormatted() : "";

        return text + "\n" + addressText;
    }

    /**
     * NOT_APPLICABLE gives just "Destination: N/A"; other types list their name, a branch office
     * adds the facility name, and an address with no city, state or zip shows "None Selected".
     */
    private String getAddressFormatted() {
        final NonVisitDestinationType type =
                NonVisitDestinationType.getTypeFromCode(getTime().getfacilitytype());

        String typeDescription;

        typeDescription = type.DisplayName;

        final StringBuilder builder = new StringBuilder();
        builder.append("Destination:");

        if (type == NonVisitDestinationType.NOT_APPLICABLE) {
            builder.append(" N/A");
            return builder.toString();
        }

        builder.append('\n');

        builder.append(getStringOrEmpty(typeDescription));

        builder.append('\n');

        if (type == NonVisitDestinationType.BRANCH_OFFICE) {
            builder.append(getStringOrEmpty(getTime().getfacilityname()));
            builder.append('\n');
        }

        //We have to use this method instead of Utilities.isNullOrEmpty because they probably
        //have a partial address (just city)
        if (!hasAddressSet()) {
            builder.append("None Selected");
            return builder.toString();
        }

        builder.append(getStringOrEmpty(getTime().getstreet()));

        builder.append('\n');

        builder.append(getStringOrEmpty(getTime().getcity()));
        builder.append(", ");
        builder.append(getStringOrEmpty(getTime().getstate()));

        if (!getStringOrEmpty(getTime().getzip()).isEmpty()) {
            builder.append(" ");
            builder.append(getStringOrEmpty(getTime().getzip()));
        }

        return builder.toString();
    }

    /**
     * Any one of city, state or zip counts as an address, so a city alone still prints; a street
     * alone does not count.
     */
    private boolean hasAddressSet() {
        return getTime().getcity() != null || getTime().getstate() != null || getTime().getzip() != null;
    }

    private String formatMileageInfo(String method) {
        final StringBuilder builder = new StringBuilder();

        builder.append("Method: ").append(method);

        // Null odometer readings are written back to the record as 0, so building this text
        // changes the record.
        if (getTime().getstartodo() == null) {
            getTime().setstartodo(0);

        }
        if (getTime().getendodo() == null) {
            getTime().setendodo(0);
        }

        // Each number is right-aligned in seven columns so that the Start, End and Total lines
        // line up.
        builder.append(String.format(Locale.US, "%nStart: %7d%nEnd:   %7d%nTotal: %7d",
                getTime().getstartodo(), getTime().getendodo(), getTime().getendodo() - getTime().getstartodo()));

        return builder.toString();
    }


    public NonVisitTime getTime() {
        return _time;
    }

    public void setTime(NonVisitTime value) {
        _time = value;
    }

    /**
     * Taken from the start time at midnight, or today at midnight when there is no start time, and
     * then cached until setDate replaces it.
     */
    public HDateTime getDate() {
        if (_date == null) {
            if (getTime().getstarttime() != null)
                _date = getTime().getstarttime().setTimePartZero();
            else
                _date = new HDateTime().setTimePartZero();
        }
        return _date;
    }

    public void setDate(HDateTime value) {
        // Passing null clears the cached date, so the next getDate call works it out again.
        _date = value != null ? value.setTimePartZero() : value;
    }

    public HDateTime getStartTime() {
        return getTime().getstarttime();
    }

    public void setStartTime(HDateTime value) {
        getTime().setstarttime(value);
    }

    public HDateTime getEndTime() {
        return getTime().getendtime();
    }

    public void setEndTime(HDateTime value) {
        getTime().setendtime(value);
    }

    public boolean isBlankStartTime() {
        return _blankStartTime;
    }

    public void setBlankStartTime(boolean value) {
        _blankStartTime = value;
    }

    public boolean isBlankEndTime() {
        return _blankEndTime;
    }

    public void setBlankEndTime(boolean value) {
        _blankEndTime = value;
    }

    /**
     * Each call queries the data source again through getTimeTypes; a null record or type ID finds
     * no match and returns null.
     */
    public NonvisitTimeTypes getTimeType() {
        final Integer typeId;

        if (getTime() != null) {
            typeId = getTime().gettypeid();
        } else {
            typeId = null;
        }

        return getNVATypeByID(typeId);
    }

    public void setTimeType(NonvisitTimeTypes value) {
        final Integer NVTypeID;

        if (value != null) {
            NVTypeID = value.getid();
        } else {
            NVTypeID = null;
        }

        getTime().settypeid(NVTypeID);
    }

    private NonvisitTimeTypes getNVATypeByID(final Integer id) {
        for (NonvisitTimeTypes t : getTimeTypes()) {
            if (t.getid().equals(id)) return t;
        }
        return null;
    }

    private String getStringOrEmpty(final String s) {
        if (s != null)
            return s;
        else
            return "";
    }

    /**
     * Collects every key whose value equals the given value, so an empty set means no entry
     * matched.
     */
    private <T, E> Set<T> getKeysByValue(Map<T, E> map, E value) {
        Set<T> keys = new HashSet<>();
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                keys.add(entry.getKey());
            }
        }
        return keys;
    }

    public boolean checkForOverlaps(final IBaseView _view) {
        return _overlapHelper.checkForOverlapConflicts(_view);
    }

    /**
     * This and setNonVisitTime pass data into the OverlapHelper that checkForOverlaps delegates
     * to.
     */
    public void setCurrentNVA(final NonVisitTime nva) {
        _overlapHelper.set_currentNonVisitActivity(nva);
    }

    public void setNonVisitTime(final List<NonVisitTime> nvts) {
        _overlapHelper.set_nonVisitTime(nvts);
    }
}
