/*
 * Lists the current episode's complaints and opens ComplaintDataEntryPresenter to add, edit or
 * view one. The constructor loads the complaints by episode and the active complainant types,
 * which serve only to show each row's type description. Text colour, the current position and the
 * editability rule come from the base list presenter. onDelete saves the selected complaint as
 * DELETED and drops its row, while addItemData and changeItemData take the saved complaint back
 * from the data-entry presenter.
 */
package com.zenlano.pc.business.presenters.prnform;

import com.zenlano.android.pc.db.query.ComplaintQuery;
import com.zenlano.android.pc.db.query.ComplaintantTypeQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.core.LWBase;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.Source;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Complaint;
import com.zenlano.pc.interfaces.lw.ComplaintantType;

import java.util.List;

public class ComplaintsListPresenter extends PrnBaseListPresenter
{
    private List<Complaint> _complaints;
    private List<ComplaintantType> _complaintantTypes;
    
    public static final int  COMPLAINT_LIST_ITEM_NAME           = 13;
    public static final int  COMPLAINT_LIST_ITEM_COMPLAINTANT   = 14;
    public static final int  COMPLAINT_LIST_ITEM_COMPLAINT      = 15;
    
    public ComplaintsListPresenter(PCState pcstate, Source source)
    {
    	super(pcstate, source);

        loadComplaints();
        loadComplaintantTypes();
    }

    @Override
    public int getListItemCount(int listViewId)
    {
        // The count ignores listViewId; this presenter drives a single list.
        return _complaints.size();
    }

    @Override
    public Object getListItemData(int listViewId, int pos)
    {
        // Each row's three columns share the colour the base presenter picks for that position.
        int foreground_color = getItemTextColor(pos);
        Complaint complaint = _complaints.get(pos);
        
        ListHolder holder = new ListHolder(12);
        
        holder.setText(COMPLAINT_LIST_ITEM_NAME, complaint.getComplaintant());
        holder.setForegroundColor(COMPLAINT_LIST_ITEM_NAME, foreground_color);
        // When the complaint's type is not among the loaded types (inactive, or -1), the lookup
        // returns null and the complainant column is left blank.
        ComplaintantType complaintant_type = getComplaintantTypeById(complaint.getComplaintantTypeID());
        holder.setText(COMPLAINT_LIST_ITEM_COMPLAINTANT, complaintant_type != null ? complaintant_type.getDescription() : "");
        holder.setForegroundColor(COMPLAINT_LIST_ITEM_COMPLAINTANT, foreground_color);
        holder.setText(COMPLAINT_LIST_ITEM_COMPLAINT, complaint.getComplaint());
        holder.setForegroundColor(COMPLAINT_LIST_ITEM_COMPLAINT, foreground_color);
        return holder;        
    }
    
    @Override
    protected boolean isItemEditable(int pos)
    {
        final Complaint itemToCheck = _complaints.get(pos);
        
        // A missing encounter ID is passed to the base check as 0.
        final int itemEncounterID = (itemToCheck.getEncounterID() != null ? itemToCheck.getEncounterID() : 0);
        return super.isItemEditable(itemToCheck.getcsvid(), itemToCheck.getSourceID(), itemEncounterID);
    }

    private void loadComplaints()
    {
        _complaints = new ComplaintQuery(_db).loadByEpiid(_pcstate.Episode.getEpiID());
    }
    
    private void loadComplaintantTypes()
    {
        _complaintantTypes = ComplaintantTypeQuery.loadActive(_db);
    }

    private Complaint getCurrentComplaint()
    {
        int pos = getCurrentPosition();
        // -1 means no row is selected, which yields null.
        return (pos == -1) ? null : _complaints.get(pos);
    }

    /**
     * Linear search over active types; returns null when no loaded type has this ID.
     */
    private ComplaintantType getComplaintantTypeById(int id)
    {
        for (ComplaintantType type: _complaintantTypes)
        {
            if (type.getTypeID().equals(id)) return type;
        }
        
        return null;
    }

    @Override
    protected void onAdd()
    {
        // A null complaint makes the data-entry presenter create a new one bound to the current
        // visit or encounter.
        ComplaintDataEntryPresenter presenter = new ComplaintDataEntryPresenter(_pcstate, null, _source);
        _view.startView(ViewTypes.Complaint,presenter);    
    }
    
    @Override
    protected void onEdit()
    {
        // Edit and view open the same presenter on the selected complaint; that presenter decides
        // for itself whether the form is editable.
        ComplaintDataEntryPresenter presenter = new ComplaintDataEntryPresenter(_pcstate, getCurrentComplaint(), _source);
        _view.startView(ViewTypes.Complaint, presenter);
    }
    
    @Override
    protected void onView()
    {
        ComplaintDataEntryPresenter presenter = new ComplaintDataEntryPresenter(_pcstate, getCurrentComplaint(), _source);
        _view.startView(ViewTypes.Complaint, presenter);
    }

    @Override
    protected void onDelete()
    {
        Complaint deleteComplaint = getCurrentComplaint();
        // The complaint is saved as DELETED rather than removed directly, and only then is its row
        // dropped at the same position.
        deleteComplaint.setLWState(LWBase.LWStates.DELETED);
        ComplaintQuery.saveLW(_db, deleteComplaint);
        _complaints.remove(getCurrentPosition());
    }

    @Override
    protected void addItemData(IBasePresenter dataEntryPresenter)
    {
        if (!(dataEntryPresenter instanceof ComplaintDataEntryPresenter))
            throw new IllegalArgumentException();
        
        ComplaintDataEntryPresenter complaintPresenter = (ComplaintDataEntryPresenter) dataEntryPresenter;
        // New complaints are appended, so they appear at the end of the list until it is reloaded.
        _complaints.add(complaintPresenter.getData());
    }

    @Override
    protected void changeItemData(IBasePresenter dataEntryPresenter)
    {
        if (!(dataEntryPresenter instanceof ComplaintDataEntryPresenter))
            throw new IllegalArgumentException();

        ComplaintDataEntryPresenter complaintPresenter = (ComplaintDataEntryPresenter) dataEntryPresenter;
        // Remove followed by insert at the same index swaps in the saved complaint, which relies
        // on the current position staying the same between the two calls.
        _complaints.remove(getCurrentPosition());
        _complaints.add(getCurrentPosition(), complaintPresenter.getData());
    }
}
