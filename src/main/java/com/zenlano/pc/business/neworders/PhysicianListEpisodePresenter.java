/*
 * Shows the active physicians of the current episode as list rows, marks the episode's primary and
 * secondary physician, and hands a chosen physician back to the parent view. The constructor loads
 * the list and reads both physician IDs from the episode once, so later changes to the episode are
 * not reflected. Clicking a row or getting a Save from the physician search child both go through
 * selectPhysician. That method stores the physician, sets a Save result code and closes the view,
 * and the parent then reads it with getSelectedPhysician.
 */
package com.zenlano.pc.business.neworders;

import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Logger;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.PhysicianSearchPresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Physician;

import java.util.List;

public class PhysicianListEpisodePresenter extends PCBasePresenter
{
    public static final int LISTVIEW_ID = 1;
    public static final int ALL_PHYSICIANS = 2;
    
    public PhysicianListEpisodePresenter(PCState pcState)
    {
        super(pcState);
        // Loaded once here. getListItemCount and getListItemData both index this list, so
        // positions from the view must fall within 0 to size-1.
        list = new PhysicianQuery(_db).loadAllActiveForEpiid(_pcstate.Episode.getEpiID());
        primaryPhysician = _pcstate.Episode.getPhysicianID();
        secondaryPhysician = _pcstate.Episode.getAltPhysicianID();
    }

    /**
     * Reports whether the episode query returned any rows; getListItemCount reports the same
     * list's size.
     */
    public boolean hasEpisodePhysicians()
    {
        return !list.isEmpty();
    }
    
    @Override
    public boolean onButtonPressed(int buttonId)
    {
        switch(buttonId)
        {
            // Opens the search over all physicians. Its result comes back through childFinished,
            // not here.
            case ALL_PHYSICIANS:
                PhysicianSearchPresenter presenter = new PhysicianSearchPresenter(_pcstate);
                _view.startView(ViewTypes.PhysicianSearch, presenter);
                return true;
            default:
                // Any other button id is left to the base presenter.
                return super.onButtonPressed(buttonId);
        }
    }
    
    @Override
    public int getListItemCount(int listViewId)
    {
        // listViewId is ignored because this presenter backs a single list.
        return list.size();
    }

    // Constants for '_row' layout so we don't have to use raw ints
    public static final int LIST_GROUPROW_LAYOUT = 4;
    public static final int LIST_CHILDROW_LAYOUT = 6;

    public static final int LIST_CHILDROW_TEXT = 7;
    public static final int LIST_CHILDROW_PHONE = 8;
    public static final int LIST_CHILDROW_FAX = 10;
    public static final int LIST_CHILDROW_ADDRESS1 = 9;
    public static final int LIST_CHILDROW_ADDRESS2 = 12;
    public static final int LIST_CHILDROW_NPI = 13;
    public static final int LIST_CHILDROW_UPIN = 14;
    public static final int LIST_CHILDROW_SPECIALTY = 15;
    public static final int LIST_CHILDROW_PRIMARYORSECONDARY = 16;

    public static final int LIST_GROUPROW_TEXT = 5;

    @Override
    public Object getListItemData(int listViewId, int position)
    {
        Physician physician = list.get(position);
        // Each row uses the child-row layout, and the constants above key the text slots inside
        // it.
        ListHolder h = new ListHolder(LIST_CHILDROW_LAYOUT);
        h.setText(LIST_CHILDROW_TEXT, physician.getFullNameReversedWithDegree());
        h.setText(LIST_CHILDROW_SPECIALTY, "Specialty: " + physician.getSpecialty());
        h.setText(LIST_CHILDROW_PHONE, "Phone: " + Utilities.toDisplayTextNA(physician.getPhone()));
        h.setText(LIST_CHILDROW_FAX, "Fax: " + Utilities.toDisplayTextNA(physician.getfax()));
        h.setText(LIST_CHILDROW_ADDRESS1, Utilities.toDisplayTextNA(physician.getAddress()));
        // City, state and zip are each converted on their own and joined with spaces, so a row
        // with no city and state but zip 12345 reads as the NA text twice, then 12345.
        h.setText(LIST_CHILDROW_ADDRESS2, Utilities.toDisplayTextNA(physician.getCity()) + " " + Utilities.toDisplayTextNA(physician.getState()) + " " + Utilities.toDisplayTextNA(physician.getZip()));
        h.setText(LIST_CHILDROW_NPI, "NPI: " + Utilities.toDisplayTextNA(physician.getnpiid()));
        h.setText(LIST_CHILDROW_UPIN, "UPIN: " + Utilities.toDisplayTextNA(physician.getUPIN()));
        h.setText(LIST_CHILDROW_PRIMARYORSECONDARY, getPhysicianPrimaryOrSecondaryText(physician.getPhysicianID()));
        // The physician object becomes the row's tag, which onListItemClick receives and casts
        // back.
        h.setReturnTagReference(physician);
        return h;
    }
    
    /**
     * Primary is tested before secondary, so if the episode lists the same ID in both slots, for
     * example 42 and 42, the row for physician 42 shows "Primary Physician".
     */
    private String getPhysicianPrimaryOrSecondaryText(Integer physicianID)
    {
        if(physicianID == null) // should never happen
        {
            Logger.error(logTag(), "List's Physician ID is null"); 
            return ""; 
        }
        else if(physicianID.intValue() == primaryPhysician)
            return "Primary Physician";
        else if(physicianID.intValue() == secondaryPhysician)
            return "Secondary Physician";
        else
            return "";
    }

    @Override
    public void onListItemClick(int listViewId, int position, Object tag)
    {
        // The tag is the Physician attached in getListItemData, so this cast matches what the row
        // carries.
        selectPhysician((Physician)tag);
    }

    public Physician getSelectedPhysician()
    {
        return selectedPhysician;
    }
    
    private void selectPhysician(Physician physician)
    {
        selectedPhysician = physician;
        // The selection is stored before the view closes, so the parent can read it with
        // getSelectedPhysician once this presenter finishes.
        this.setResultCode(BasePresenter.ResultCodes.Save);
        closeView();
    }

    @Override
    public void childFinished(IBasePresenter presenter)
    {
        // when user selects a physician from the list, SAVE as result code
        if(presenter instanceof PhysicianSearchPresenter)
        {
            // Only a Save from the search with a non-null physician ends this view. A cancel
            // leaves this list open for another choice.
            if(presenter.getResultCode() == BasePresenter.ResultCodes.Save.Code)
            {
                Physician p = ((PhysicianSearchPresenter)presenter).getSelectedPhysician();
                if(p != null)
                    selectPhysician(p);
            }
        }
    }

    Physician selectedPhysician;
    List<Physician> list;
    int primaryPhysician;
    int secondaryPhysician;
}
