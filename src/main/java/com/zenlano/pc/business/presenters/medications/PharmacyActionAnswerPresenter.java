/*
 * Drives a dialog in which the user picks one pharmacy answer for the patient's pharmacy action
 * and, when that answer needs contacts, picks episode contacts in a multi-select before saving. A
 * PharmacyActionAnswerModel holds the action record, the answers and the chosen contacts, while a
 * ContactsModel supplies the episode's contacts. Clicking a row clears any chosen contacts and, on
 * the answer list, records the selection. If the answer needs contacts and any exist, it then
 * opens the multi-select, whose result fills and shows the model's selected list. Save writes
 * through the model only when an answer is selected, and every other button cancels.
 */
package com.zenlano.pc.business.presenters.medications;

import com.zenlano.android.pc.datasource.ContactsDataSource;
import com.zenlano.android.pc.datasource.PatientPharmacyActionDataSource;
import com.zenlano.android.pc.datasource.PharmacyAnswersDataSource;
import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.MultiSelectTypes;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.presenters.demographics.ContactsModel;
import com.zenlano.pc.constants.Pharmacy;
import com.zenlano.pc.constants.PharmacyStatus;
import com.zenlano.pc.interfaces.lw.Contacts;
import com.zenlano.pc.interfaces.lw.PharmacyAnswers;

import java.util.Map;

public class PharmacyActionAnswerPresenter extends PCBasePresenter
{
    private PharmacyActionAnswerModel _pharmacyActionAnswerModel;
    private ContactsModel _contactsModel;
    /**
     * Position of the chosen row in the answer list, or -1 when none; validate and the checkbox
     * rendering both read it.
     */
    private int _answerSelectedIndex = -1;
    
    /**
     * Identifiers shared with the view for lists, rows, fields and buttons; getListItemCount and
     * getListItemData switch on the list ids.
     */
    public final static int PHARMACY_ACTION_ANSWER_LIST = 10; // answer list
    public final static int PHARMACY_ACTION_ANSWER_CONTACT_LIST = 20;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_VIEW = 30;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_NAME = 40;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_BEREAVEMENT = 60;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_RELATION = 50;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_TYPE = 70;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_PHONE = 80;
    public final static int PHARMACY_ACTION_ANSWER_CONTACTS_LABEL = 160;
    public final static int PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST = 150;
    public final static int PHARMACY_ACTION_ANSWER_SAVE = 170;
    public final static int PHARMACY_ACTION_ANSWER_CANCEL = 180;
    public final static int PHARMACY_ANSWER_CHECKBOX_CHECKED = 130;
    public final static int PHARMACY_ANSWER_CHECKBOX_EMPTY = 140;
    public final static int PHARMACY_ACTION_ANSWER_ITEM_VIEW = 110;
    public final static int PHARMACY_ACTION_ANSWER_ITEM = 120;

    public PharmacyActionAnswerPresenter(PCState state, Pharmacy pharmacy, PharmacyStatus pharmacyStatus, String comments)
    {
        super(state);

        int epiid = _pcstate.Episode.getEpiID();
        int pid = _pcstate.Patient.getPatientID();

        // The model is built with the current time and the status passed in, so a status other
        // than Unknown is applied to the record straight away.
        _pharmacyActionAnswerModel = new PharmacyActionAnswerModel(new PatientPharmacyActionDataSource(getDataSource()),
                new PharmacyAnswersDataSource(getDataSource()), pid, epiid, pharmacy, _pcstate.isInVisit(), _pcstate.Visit, comments, new HDateTime(), pharmacyStatus);

        _contactsModel = new ContactsModel(new ContactsDataSource(getDataSource()), epiid);
        // Preselects the answer already stored on a loaded record.
        setAnswerSelectedIndex();
    }

    private void setAnswerSelectedIndex()
    {
    	if (_pharmacyActionAnswerModel.getPatientPharmacyAction().getAnswerid() != null)
        {
                // Stays -1 if the stored answer is not among the active answers for the record's
                // status, so Save then shows the no-answer message until a row is clicked.
                _answerSelectedIndex = _pharmacyActionAnswerModel.getPharmacyAnswerPosition(_pharmacyActionAnswerModel.getPatientPharmacyAction().getAnswerid());
        }
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // All three adapters are stopped while visibility is set and are started again at the end.
        _view.stopAdapter(PHARMACY_ACTION_ANSWER_LIST);
        _view.stopAdapter(PHARMACY_ACTION_ANSWER_CONTACT_LIST);
        _view.stopAdapter(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST);
        
        // The full contact list stays hidden. The selected list and its label appear only when the
        // model reports chosen contacts for an answer that needs them.
        _view.setVisible(PHARMACY_ACTION_ANSWER_CONTACT_LIST, IBaseView.VisibilityType.INVISIBLE);
        _view.setVisible(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST, _pharmacyActionAnswerModel.isContactsSelected() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.INVISIBLE);
        _view.setVisible(PHARMACY_ACTION_ANSWER_CONTACTS_LABEL, _pharmacyActionAnswerModel.isContactsSelected() ? IBaseView.VisibilityType.VISIBLE : IBaseView.VisibilityType.INVISIBLE);
        
        _view.startAdapter(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST);
        _view.startAdapter(PHARMACY_ACTION_ANSWER_LIST);        
        _view.startAdapter(PHARMACY_ACTION_ANSWER_CONTACT_LIST);
    }

    @Override
    public int getListItemCount(int presenterListViewID)
    {
        switch (presenterListViewID)
        {
            case PHARMACY_ACTION_ANSWER_LIST:
            {
                return _pharmacyActionAnswerModel.getPharmacyAnswersSize();
            }

            case PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST:
            {
               return _pharmacyActionAnswerModel.getSelectedContacts().size();
            }

            // Any other list id, including the contact list, counts the episode's contacts.
            default:
            {
                return _contactsModel.getContactsSize();
            }
        }
    }

    @Override
    public Object getListItemData(int presenterListViewID, int position)
    {
        switch (presenterListViewID)
        {
            case PHARMACY_ACTION_ANSWER_LIST:
            {
                return getAnswerListItemData(position);
            }

            case PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST:
            {
                return getSelectedContactListItemData(position);
            }

            // Any other id returns a contact row, matching the counts from getListItemCount.
            default:
            {
                return getContactListItemData(position);
            }
        }
    }

    private Object getAnswerListItemData(int position)
    {
        PharmacyAnswers pa = _pharmacyActionAnswerModel.getPharmacyAnswers(position);
        ListHolder holder = new ListHolder(PHARMACY_ACTION_ANSWER_ITEM_VIEW);
        // Every row starts as an unchecked box, and only the row at _answerSelectedIndex swaps to
        // checked, so at most one answer shows as chosen.
        holder.setVisibility(PHARMACY_ANSWER_CHECKBOX_CHECKED, IBaseView.VisibilityType.GONE);
        holder.setVisibility(PHARMACY_ANSWER_CHECKBOX_EMPTY, IBaseView.VisibilityType.VISIBLE); 

       	if (position == _answerSelectedIndex)
       	{
       		holder.setVisibility(PHARMACY_ANSWER_CHECKBOX_CHECKED, IBaseView.VisibilityType.VISIBLE);
           	holder.setVisibility(PHARMACY_ANSWER_CHECKBOX_EMPTY, IBaseView.VisibilityType.GONE); 
       	}
        
        holder.setText(PHARMACY_ACTION_ANSWER_ITEM, pa.getDescription());
        holder.setClickable(PHARMACY_ACTION_ANSWER_ITEM, true);
        
        return holder;
    }

    private Object getContactListItemData(int position)
    {
        return getContactListHolder(_contactsModel.getContact(position));
    }

    private Object getSelectedContactListItemData(int position)
    {
        return getContactListHolder(_pharmacyActionAnswerModel.getSelectedContacts().get(position));
    }

    private ListHolder getContactListHolder(Contacts contact)
    {     
        // Used by both the contact list and the selected-contact list. The bereavement field is
        // always hidden, and the ContactsModel turns the type and relation ids into text.
        ListHolder holder = new ListHolder(PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_VIEW);
        holder.setText(PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_NAME, contact.getFirstName() + " " + contact.getLastName());
        holder.setVisibility(PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_BEREAVEMENT, IBaseView.VisibilityType.GONE);
        holder.setText(PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_TYPE, _contactsModel.getContactType(contact.getTypeID()));
        holder.setText(PHARMACY_ACTION_ANSWER_CONTACTS_ITEM_RELATION, _contactsModel.getRelationship(contact.getRelationID()));
        holder.setText(PharmacyActionAnswerPresenter.PHARMACY_ACTION_ANSWER_CONTACTS_PHONE, contact.getHomePhone());

        return holder;
    }

    private void displayContacts()
    {
        MultiSelectTypes multiType = (MultiSelectTypes) MultiSelectTypes.createPreDefinedType(this, 2);
        multiType.setupExtraText(ResourceString.PharmacyActionAnswerContactLabel.toString());
        // The multi-select runs on the contact list id, so the positions it returns index
        // _contactsModel.getContacts().
        _view.startMultiSelect(PHARMACY_ACTION_ANSWER_CONTACT_LIST, multiType);
    }

    @Override
    public void onMultiSelectFinished(int presenterListViewID, int dialogButtonPressed, Map<Integer, Object> selectedItems)
    {
        boolean contactsSelected = false;
        // On cancel or an empty pick nothing changes, and the selected list and label stay hidden
        // as ItemSelected left them.
        int size = selectedItems.size();

        // 777444122 is the dialog's OK button
        if ((dialogButtonPressed == 777444122) && (size > 0))
        {
            for (Map.Entry<Integer, Object> item : selectedItems.entrySet())
            {
                // Keys are row positions in the contact list. Each maps to the contact at that
                // index and is appended to the list that ItemSelected cleared before opening the
                // dialog.
                _pharmacyActionAnswerModel.getSelectedContacts().add(_contactsModel.getContacts().get(item.getKey().intValue()));
            }

            // Checked through the model, so the selected list stays hidden when the current answer
            // does not need contacts.
            contactsSelected = _pharmacyActionAnswerModel.isContactsSelected();
            
            if (contactsSelected)
            {
            	_view.setVisible(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST, IBaseView.VisibilityType.VISIBLE);
            	_view.setVisible(PHARMACY_ACTION_ANSWER_CONTACTS_LABEL, IBaseView.VisibilityType.VISIBLE);
            	_view.startAdapter(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST);
            }
            else
            {
                _view.setVisible(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST, IBaseView.VisibilityType.INVISIBLE);
                _view.setVisible(PHARMACY_ACTION_ANSWER_CONTACTS_LABEL, IBaseView.VisibilityType.INVISIBLE);
            }
        }
    }
    
    @Override
    public void onListItemClick(int presenterListViewID, int position, Object data)
    {
    	// Row clicks and row button clicks take the same path.
    	ItemSelected(presenterListViewID, position);
    }
     
    private void ItemSelected(int presenterListViewID, int position)
    {
        // Any click, on any list, first discards chosen contacts and hides their list, so a new
        // answer never carries contacts picked for an earlier one.
        _pharmacyActionAnswerModel.getSelectedContacts().clear();
        _view.setVisible(PHARMACY_ACTION_ANSWER_SELECTED_CONTACT_LIST, IBaseView.VisibilityType.INVISIBLE);
        _view.setVisible(PHARMACY_ACTION_ANSWER_CONTACTS_LABEL, IBaseView.VisibilityType.INVISIBLE);
            
        if (presenterListViewID == PHARMACY_ACTION_ANSWER_LIST)
        {
            // We have a single selection.
            _answerSelectedIndex = position;
            // The answer id is stored on the record right away, so isContactNeeded below sees the
            // new choice.
            int answerid = _pharmacyActionAnswerModel.getAnswerID(position);
            _pharmacyActionAnswerModel.setPharmacyAnswer(answerid);
            _view.refreshList(PHARMACY_ACTION_ANSWER_LIST, position);
        }

        // Runs for any list id, using the answer stored on the record. The dialog opens only when
        // the episode has contacts, so an answer that needs contacts can still be saved with none.
        if (_pharmacyActionAnswerModel.isContactNeeded())
        {
            if (_contactsModel.getContactsSize() > 0)
            {
                displayContacts();
            }
        }
    }

    public void close(BasePresenter.ResultCodes result)
    {
        // Stores the result code for the caller before closing the view.
        _resultCode = result.Code;
        closeView();
    }

    @Override
    public final boolean onButtonPressed(int buttonID)
    {
        // Stays true, so the press is reported as handled on every path.
        boolean isOnActivity = true;

        if (buttonID == PHARMACY_ACTION_ANSWER_SAVE)
        {
            // Without a chosen answer, the dialog stays open and shows an error message instead of
            // saving.
            if (validate())
            {
                _pharmacyActionAnswerModel.save();
                close(BasePresenter.ResultCodes.Save);
            }
            else
            {
                _view.showMessageBox(ResourceString.PharmacyActionAnswerNoAnswers.toString(), IBaseView.IconType.ERROR);
            }
        }
        else
        {
            // Any button other than Save closes with Cancel, and this presenter does not call
            // save.
            close(BasePresenter.ResultCodes.Cancel);
        }

        return isOnActivity;
    }

    private boolean validate()
    {
        // -1 is the unset value used by the field and left by setAnswerSelectedIndex when no
        // stored answer matches.
        return _answerSelectedIndex != -1;
    }

    @Override
	public void onListItemButtonClick (int presenterListViewID, int position, Object rowTag, int buttonID)
    {
    	// A button inside a row is handled as a click on that row, which also clears chosen
    	// contacts.
    	ItemSelected(presenterListViewID, position);
	}    

}
