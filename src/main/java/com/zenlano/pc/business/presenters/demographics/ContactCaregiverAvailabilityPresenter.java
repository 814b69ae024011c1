/*
 * Lets the user build caregiver availability text by picking predefined phrases from a list. Each
 * pick appends the phrase to whatever is already in edit field 101, separated by a comma, and
 * pushes the result back through updateBodyText. The phrases are loaded once in the constructor,
 * and the field's length is capped by the schema column.
 */
package com.zenlano.pc.business.presenters.demographics;

import com.zenlano.android.pc.db.query.CaregiverAvailabilityTextQuery;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.presenters.base.UserBoxBasePresenter;
import com.zenlano.pc.interfaces.lw.CaregiverAvailabilityText;

import java.util.List;

public class ContactCaregiverAvailabilityPresenter extends UserBoxBasePresenter
{
    public static final int CAT_ITEM_LAYOUT = 200;
    public static final int CAT_ITEM_NAME   = 201;

    private StringBuilder _bodyText = new StringBuilder();
    private List<CaregiverAvailabilityText> _list = null;
        
    public ContactCaregiverAvailabilityPresenter(PCState pcState)
    {
        super(pcState, UserBoxBasePresenter.UserBoxType.UB_TYPE_EDIT_LIST, false, false);
        
        _list = CaregiverAvailabilityTextQuery.loadAll(_db);
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Field 101 is capped at the Contacts.CaregiverAvailability column length.
        _view.setMaxLength(101, BusinessApplication.getSchemaTableColumn("Contacts", "CaregiverAvailability").getLength());
    }

    @Override
    protected boolean onCancelButton()
    {
        // Cancel sets the Cancel result before closing, so the caller sees that nothing was
        // chosen.
        _resultCode = ResultCodes.Cancel.Code;
        _view.close();
        return true;
    }

    @Override
    protected int onGetListItemCount(int listId)
    {
        return _list.size();
        
    }

    @Override
    protected Object onGetListItemData(int listId, int position)
    {
        final ListHolder listHolder = new ListHolder(CAT_ITEM_LAYOUT);
        
        listHolder.setText (CAT_ITEM_NAME, _list.get(position).getDescription());
        listHolder.setSelectableInMultiSelectMode(true);
        
        return listHolder;
        
    }

    @Override
    protected void onSelectListItem(int position)
    {
        final CaregiverAvailabilityText item = _list.get(position);

        // For example, field text "Mornings" and a pick of "Weekends" give "Mornings, Weekends".
        // An empty field gives just "Weekends", with no leading comma.
        _bodyText.append(_view.getEditText(101));
        
        if(_bodyText.length() > 0)
        {
            _bodyText.append(", ");
        }
        
        _bodyText.append(item.getDescription());
        
        updateBodyText(_bodyText.toString());
        
        // Resetting the builder stops earlier picks from being added twice, since the field text
        // already holds them.
        _bodyText = new StringBuilder(); // start cleanly each time
    }
    

    @Override
    protected boolean onSaveButton()
    {
        return true;
    }
}
