/*
 * Holds the care plan editing state for an episode. It builds a cached menu of services grouped by
 * category from the data source. Alongside that menu it builds a list of per-service entries
 * recording whether a saved plan exists, plus its trimmed frequency, details and days of week. The
 * info lookups, validate and saveCarePlanInfo all go through getCarePlanInfo(), which builds the
 * menu first, so the entries are always filled before use. Saving replaces every stored plan with
 * one new header and one plan row per checked entry. The model also edits comma-separated
 * frequency text as days are toggled, and answers whether the visit or worker may edit.
 */
package com.zenlano.pc.business.presenters.visit;

import com.zenlano.business.ValidationHelper;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.MenuGroup;
import com.zenlano.pc.business.MenuItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.DaysOfWeek;
import com.zenlano.pc.constants.VisitStatus;
import com.zenlano.pc.interfaces.lw.CarePlan;
import com.zenlano.pc.interfaces.lw.CarePlanCategories;
import com.zenlano.pc.interfaces.lw.CarePlanDaysOfWeek;
import com.zenlano.pc.interfaces.lw.CarePlanHeader;
import com.zenlano.pc.interfaces.lw.CarePlanServices;

import java.util.ArrayList;
import java.util.List;

public class CarePlanModel
{
    /**
     * Separator between frequency parts. Removal searches for it together with the day's text, so
     * it must match what addDayOfWeek writes.
     */
    private static final String STRING_BUILDER_DELIMETER = ", ";

    /**
     * Null until the first getCarePlanTaskItems call, then kept for the life of the model.
     */
    ArrayList<MenuGroup> _menuList;
    /**
     * One entry per service seen while building the menu, filled only as a side effect of
     * getCarePlanTaskItems.
     */
    private List<CarePlanPresenter.CarePlanInfo> _carePlanInfo = new ArrayList<CarePlanPresenter.CarePlanInfo>();

    /**
     * Null means the setting has not been read yet.
     */
    private Boolean mCaptureDaysOfWeekEnabled;

    CarePlanDataSource _ds;
    PCState _pcstate;


    /**
     * Discipline codes allowed to edit. They are matched case-insensitively against the visit's
     * code but case-sensitively against the worker's codes.
     */
    static String[] PERMITTEDDISCIPLINES =
        new String[] { "SN", "PT", "OT", "ST" };

    
    public CarePlanModel(CarePlanDataSource datasource, PCState pcstate)
    {
        _ds = datasource;
        _pcstate=pcstate;
    }

    public List<MenuGroup> getCarePlanTaskItems()
    {

        // Returning the cached menu also keeps _carePlanInfo from getting a second entry per
        // service on later calls.
        if (_menuList!=null)
            return _menuList;
        
        _menuList = new ArrayList<MenuGroup>();
        
        for (CarePlanCategories cpc : _ds.getCarePlanCategories())
        {
            MenuGroup sub = null;
            int catId = cpc.getid();
            // Every service is scanned for every category, so each service lands under the
            // category whose id equals its catid.
            for (CarePlanServices cps : _ds.getCarePlanServices())
            {
                if (catId == cps.getcatid())
                {
                    // A group is created only when a category has at least one service, and
                    // categories left with a null group are not added to the menu.
                    if (sub==null)
                        sub = new MenuGroup(cpc.getid(),cpc.getdescription(),cpc.getheadertext());
                    int servId = cps.getid();
                    String desc = cps.getdescription();
                    // Records the service's entry and returns whether a saved plan exists, which
                    // picks the item's check icon.
                    boolean isChecked = populateCarePlanInfo(servId, desc);
                    sub.add(MenuItem.createMenuItem(servId, desc, this.getCheckIcon(isChecked)));
                }
            }
            
            if (sub != null)
                _menuList.add(sub);
                
            
        }
        
        return _menuList;
        
    }

    public boolean populateCarePlanInfo(int serviceId, String serviceDesc)
    {
        CarePlanPresenter.CarePlanInfo carePlanInfo = new CarePlanPresenter.CarePlanInfo(serviceId, null, null, serviceDesc, false);

        // The first stored plan for the service wins. Frequency and details are trimmed, and a
        // null value stays null.
        for (CarePlan carePlan : _ds.getCarePlan())
            if (carePlan.getcpserviceid() == serviceId)
            {
                carePlanInfo.setFrequency(carePlan.getfrequency() == null ? null : carePlan.getfrequency().trim());
                carePlanInfo.setDetails(carePlan.getdetails() == null ? null : carePlan.getdetails().trim());
                carePlanInfo.setChecked(true);
                carePlanInfo.setDaysOfWeek(getDaysOfWeek(carePlan));
                _carePlanInfo.add(carePlanInfo);
                return true;
            }

        // With no stored plan an unchecked entry is still added, so each menu service has an entry
        // to look up.
        carePlanInfo.setChecked(false);
        _carePlanInfo.add(carePlanInfo);

        return false;
    }

    public List<CarePlanPresenter.CarePlanInfo> getCarePlanInfo()
    {
        // Called for its side effect, which fills _carePlanInfo on first use.
        getCarePlanTaskItems();
        return _carePlanInfo;
    }

    public CarePlanPresenter.CarePlanInfo getCarePlanInfo(int id)
    {
        // Linear search that returns the first entry with this service id, or null.
        for (CarePlanPresenter.CarePlanInfo info : getCarePlanInfo())
            if (id == info.getServiceId())
                return info;

        return null;
    }

    public CarePlanPresenter.CarePlanInfo getCarePlanInfo(MenuItem item)
    {
        for (CarePlanPresenter.CarePlanInfo info : getCarePlanInfo())
            if (info.getServiceId() == item.ID())
                return info;

        return null;
    }

    public void clearAllMenuSelections()
    {
        for (MenuGroup group : getCarePlanTaskItems())
           for (MenuItem item : group._menuItems)
            item.setState(MenuItem.ItemState.NORMAL);
    }
    
    public void saveCarePlanInfo()
    {
        // Every stored plan is deleted first, along with the day rows when capture is on. As a
        // result, unchecked services end with no plan and checked ones are written fresh.
        _ds.deleteAllCarePlans();
        if (this.captureDaysOfWeekEnabled())
        {
            _ds.deleteCarePlanDaysOfWeek();
        }

        HDateTime now = new HDateTime();
        CarePlanHeader cph = new CarePlanHeader();
        // The header id is the current time as a database string, and each plan below stores it to
        // link back to this header.
        cph.setCarePlanHeaderId(now.getDatabaseString());
        // Outside a visit the csv id is -1 and the status is Complete. The same rule is applied to
        // each plan and each day row.
        cph.setCsvid(_pcstate.isInVisit()?_pcstate.Visit.getCsvID():-1);
        cph.setEpiid(_pcstate.Episode.getEpiID());
        cph.setVisitStatus(_pcstate.isInVisit()? _pcstate.Visit.getVisitStatus().Code: VisitStatus.Complete.Code);
        cph.setEnteredDate(new HDateTime());
        _ds.saveCarePlanHeader(cph);
        
        for (CarePlanPresenter.CarePlanInfo info : getCarePlanInfo())
        {
            if (info.isChecked())
            {
                CarePlan carePlan = new CarePlan();
                carePlan.setLWState(LWBase.LWStates.NEW);
                carePlan.setcpserviceid(info.getServiceId());
                carePlan.setcsvid(_pcstate.isInVisit()?_pcstate.Visit.getCsvID():-1);
                carePlan.setdetails(info.getDetails());
                carePlan.setepiid(_pcstate.Episode.getEpiID());
                carePlan.setfrequency(info.getFrequency());
                carePlan.setVisitStatus(_pcstate.isInVisit()? _pcstate.Visit.getVisitStatus().Code: VisitStatus.Complete.Code);
                carePlan.setCarePlanHeaderID(cph.getCarePlanHeaderId());
                
                // Day rows are written before the plan itself, using the plan's episode and csv
                // ids.
                saveCarePlanDaysOfWeek(info, carePlan.getepiid(), carePlan.getcsvid());
                
                _ds.saveLW(carePlan);
            }
        }
    }

    public boolean disiplineIsAllowedToEdit() 
    {
        // Reads _pcstate.Visit without checking isInVisit, so a current visit must be set.
        String vd = _pcstate.Visit.getDisciplineCode();
        boolean allowed =false;
        for (int i=0; i<PERMITTEDDISCIPLINES.length; i++)
        {
            if (vd.equalsIgnoreCase(PERMITTEDDISCIPLINES[i]))
            {
                allowed=true;
                break;
            }
        }
        return allowed;
    }
    
    
    public boolean workerAllowedToEdit()
    {
        // True when any of the worker's codes equals a permitted code; List.contains uses equals,
        // so case matters here.
        List<String> disc = _pcstate.Agent.getAllDisciplineCodes();

        for (int i=0; i<PERMITTEDDISCIPLINES.length; i++)
        {
            if (disc.contains(PERMITTEDDISCIPLINES[i]))
                return true;
        }
        return false;
    }
    
    
    public boolean canEditOutsideVisit()
    {
        // Editing outside a visit is allowed only when the data source reports no in-visit edits,
        // and canEditInVisit applies the reverse check.
        return !_ds.checkInVisitCarePlanEdits();
    }
    
    public boolean canEditInVisit()
    {
        return !_ds.checkOutOfVisitCarePlanEdits();
    }

    public boolean captureDaysOfWeekEnabled()
    {
        // The setting is read once per model, so later changes to it are not seen by this
        // instance.
        if (mCaptureDaysOfWeekEnabled == null)
        {
            mCaptureDaysOfWeekEnabled = _ds.getValueAsBoolean(Settings.ENABLE_CAPTURE_OF_DAYS_AIDE_CARE_PLAN);
        }
        
        return mCaptureDaysOfWeekEnabled;
    }
    
    /**
     * Compares by mId, so any DaysOfWeek with the same id counts as selected.
     */
    public boolean dayOfWeekSelected(List<DaysOfWeek> daysOfWeekList, int dayOfWeekId)
    {
        for (DaysOfWeek dayOfWeek : daysOfWeekList)
        {
            if (dayOfWeek.mId == dayOfWeekId)
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Works on a copy of bodyText and returns the new text, while daysOfWeekList is changed in
     * place. Checking a day already listed changes nothing, and unchecking removes the day's text
     * even when it was not listed. Example: "Daily" with a day checked becomes "Daily, " followed
     * by that day's text.
     */
    public String updateDaysOfWeek(List<DaysOfWeek> daysOfWeekList, DaysOfWeek dayOfWeek, boolean isChecked, String bodyText)
    {
        StringBuilder stringBuilder = new StringBuilder();
        
        stringBuilder.append(bodyText);
        
        if (isChecked && !daysOfWeekList.contains(dayOfWeek))
        {
            addDayOfWeek(daysOfWeekList, dayOfWeek, stringBuilder);
        }
        else if (!isChecked)
        {
            removeDayOfWeek(daysOfWeekList, dayOfWeek, stringBuilder);
        }
        
        return stringBuilder.toString();
    }

    private void addDayOfWeek(List<DaysOfWeek> daysOfWeekList, DaysOfWeek dayOfWeek, StringBuilder stringBuilder)
    {
        daysOfWeekList.add(dayOfWeek);
        
        // No separator is added when the text is empty, so a day picked first stands alone.
        if (!stringBuilder.toString().isEmpty())
        {
            stringBuilder.append(STRING_BUILDER_DELIMETER);
        }
        
        stringBuilder.append(dayOfWeek.toString());
    }


    private void removeDayOfWeek(List<DaysOfWeek> daysOfWeekList, DaysOfWeek dayOfWeek, StringBuilder bodyText)
    {
        daysOfWeekList.remove(dayOfWeek);
        
        // look for matching day with comma in front
        int tempIndex =  bodyText.indexOf(STRING_BUILDER_DELIMETER + dayOfWeek.toString());
        
        // Deleting separator plus day keeps the rest intact when the day is not first. Example:
        // "Daily, D" becomes "Daily".
        if (tempIndex != -1)
        {
            bodyText.delete(tempIndex, tempIndex + (STRING_BUILDER_DELIMETER + dayOfWeek.toString()).length());
        }
        else
        {
            // Fallback for when the day is first or alone in the text.
            removeDayOfWeekAtBeginning(dayOfWeek, bodyText);
        }
    }

    private void removeDayOfWeekAtBeginning(DaysOfWeek dayOfWeek, StringBuilder bodyText)
    {
        // Only the first occurrence of the day's text is removed. Example: "D, Daily" becomes ",
        // Daily" here, and then "Daily" once the leading separator is stripped below.
        int tempIndex =  bodyText.indexOf(dayOfWeek.toString());
        
        if (tempIndex != -1)
        {
            bodyText.delete(tempIndex, tempIndex + (dayOfWeek.toString()).length());
        }
        
        if (bodyText.toString().startsWith(STRING_BUILDER_DELIMETER))
        {
            bodyText.delete(0, STRING_BUILDER_DELIMETER.length());
        }
    }
    
    public void validate(ValidationHelper theMsgs)
    {
        // Starts from an empty message set, so the messages reflect only this run.
        theMsgs.clear();
        boolean hasCheckedItems = false;
        
        for (CarePlanPresenter.CarePlanInfo info : getCarePlanInfo())
        {
            if (info.isChecked())
            {
                hasCheckedItems = true;
                
                // One error per checked item that lacks a frequency, or lacks days when capture is
                // on. The nothing-checked error is added once after the loop.
                if (frequencyMissing(info))
                {
                    theMsgs.addMessageForControl(getFrequencyValidationMessage(info), ValidationHelper.SeverityLevel.Error, 2);
                }
            }
        }
        
        if (!hasCheckedItems)
        {
            theMsgs.addMessage(ResourceString.CarePlan_NoItemsToSave.toString(), ValidationHelper.SeverityLevel.Error);
        }
    }

    private boolean frequencyMissing(CarePlanPresenter.CarePlanInfo info)
    {
        // With capture on, a checked item needs both a frequency and at least one day; with
        // capture off, only the frequency counts.
        return (Utilities.isNullOrEmpty(info.getFrequency())) ||
               (captureDaysOfWeekEnabled() && Utilities.isNullOrEmpty(info.getDaysOfWeek()));
    }

    private String getFrequencyValidationMessage(CarePlanPresenter.CarePlanInfo info)
    {
        // The message is chosen to match the rule in frequencyMissing and is formatted with the
        // service description.
        ResourceString resourceString =
            captureDaysOfWeekEnabled() ? ResourceString.CAREPLAN_VALIDATION_NO_FREQUENCY_DAYS : ResourceString.CAREPLAN_VALIDATION_NO_FREQUENCY;
        
        return String.format(resourceString.toString(), info.getDescription());
    }
    
    private List<DaysOfWeek> getDaysOfWeek(CarePlan carePlan)
    {
        // Returns an empty list rather than null when capture is off, so callers can iterate it
        // directly.
        if (!captureDaysOfWeekEnabled())
        {
            return new ArrayList<DaysOfWeek>();
        }
        
        List<CarePlanDaysOfWeek> carePlanDaysOfWeeks = getDaysOfWeekForService(carePlan.getcpserviceid());
        List<DaysOfWeek> daysOfWeek = new ArrayList<DaysOfWeek>();
        
        for (CarePlanDaysOfWeek carePlanDaysOfWeek : carePlanDaysOfWeeks)
        {
            // Stored ids that match no known day are skipped.
            DaysOfWeek dayOfWeek = DaysOfWeek.getDaysOfWeekById(carePlanDaysOfWeek.getDaysOfWeekId());
            
            if (dayOfWeek != null)
            {
                daysOfWeek.add(dayOfWeek);
            }
        }
        
        return daysOfWeek;
    }

    private List<CarePlanDaysOfWeek> getDaysOfWeekForService(int carePlanServiceId)
    {
        List<CarePlanDaysOfWeek> carePlanDaysOfWeeks = new ArrayList<CarePlanDaysOfWeek>();
        
        // Scans all stored day rows once for each service being populated.
        for (CarePlanDaysOfWeek entry : _ds.getCarePlanDaysOfWeek())
        {
            if (entry.getCpserviceid() == carePlanServiceId)
            {
                carePlanDaysOfWeeks.add(entry);
            }
        }
        
        return carePlanDaysOfWeeks;
    }

    private void saveCarePlanDaysOfWeek(CarePlanPresenter.CarePlanInfo info, int episodeId, int csvId)
    {
        // Nothing is written when capture is off, matching the skipped delete in saveCarePlanInfo.
        if (!captureDaysOfWeekEnabled())
        {
            return;
        }
        
        List<CarePlanDaysOfWeek> daysOfWeekList = new ArrayList<CarePlanDaysOfWeek>();
        
        for (DaysOfWeek dayOfWeek : info.getDaysOfWeek())
        {
            // One row per selected day, keyed by episode, csv id, service id and day id.
            CarePlanDaysOfWeek daysOfWeek = new CarePlanDaysOfWeek(episodeId, csvId, info.getServiceId(), dayOfWeek.mId);
            daysOfWeek.setVisitStatus(_pcstate.isInVisit() ? _pcstate.Visit.getVisitStatus().Code : VisitStatus.Complete.Code);
            daysOfWeekList.add(daysOfWeek);
        }
        
        _ds.saveCarePlanDaysOfWeek(daysOfWeekList);
    }

    /**
     * Used while the menu is built to pick each item's icon from whether a saved plan exists.
     */
    public int getCheckIcon(boolean check)
    {
        return (check ? 1020 : 1021);
    }
    
}
