/*
 * Lists the caregiver contacts from a CaregiverDetailsModel and opens
 * CaregiverDetailsInfoPresenter for the one tapped, or for another caregiver. Rows are built once
 * in the constructor from the model's list, in the same order, so a clicked position indexes
 * mContactsList directly. When a child details screen finishes with Save, this screen closes with
 * Save too. Going back closes it with Cancel. The same model object is passed to each child, so
 * the selection, signature client and saved details are shared.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.business.ListHolder;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.business.CaregiverDetailsModel;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.lw.Contacts;

import java.util.List;

public class CaregiverDetailsListPresenter extends PCBasePresenter
{
    /**
     * The row layout ID 11 is used both for the top-level holder and for each row; 12 is the name
     * text in a row.
     */
    public static final int
            CAREGIVER_CONTACTS_LIST = 13,
            CAREGIVER_ITEM_VIEW = 11,
            CAREGIVER_ITEM_NAME = 12,

            CAREGIVER_LIST_BUTTON_GOBACK = 14,
            CAREGIVER_LIST_BUTTON_CONTINUE = 15,
            CAREGIVER_BUTTON_OTHER = 16;

    private final CaregiverDetailsModel mModel;
    private ListHolder mListHolder;
    /**
     * Fixed at construction; rows are never rebuilt, so later changes to the model's list are not
     * shown.
     */
    private final List<Contacts> mContactsList;

    public CaregiverDetailsListPresenter(final CaregiverDetailsModel model)
    {
        this.mModel = model;
        this.mContactsList = this.mModel.getCaregiverList();
        initializeList();
    }

    public ResourceString getSelection()
    {
        return mModel.getSelection();
    }

    public SignoutPresenterBase.SignatureClient getSignatureClient()
    {
        return mModel.getSignatureClient();
    }

    /**
     * A null or empty contact list leaves the holder with no rows, so getListItemCount returns 0.
     */
    private void initializeList()
    {
        mListHolder = new ListHolder(CAREGIVER_ITEM_VIEW);

        if (mContactsList != null && !Utilities.isNullOrEmpty(mContactsList))
        {
            for (final Contacts contacts : mContactsList)
            {
                mListHolder.addChild(createListRow(contacts));
            }
        }
    }

    /**
     * A null contact still produces a row, with no name set, which keeps row positions aligned
     * with mContactsList.
     */
    private ListHolder createListRow(final Contacts contacts)
    {
        final ListHolder listHolder = new ListHolder(CAREGIVER_ITEM_VIEW);
        if (contacts != null)
        {
            listHolder.setText(CAREGIVER_ITEM_NAME, contacts.getFirstName() + " " +
                    contacts.getLastName());
        }
        return listHolder;
    }

    private void goBack()
    {
        _resultCode = BasePresenter.ResultCodes.Cancel.Code;
        closeView();
    }

    @Override
    public void onBackRequested()
    {
        goBack();
    }

    @Override
    public int getListItemCount(final int viewID)
    {
        return mListHolder.size();
    }

    @Override
    public Object getListItemData(final int viewID, final int childPosition)
    {
        return mListHolder.getChild(childPosition);
    }

    /**
     * The position maps straight into mContactsList because the rows were added in the same order.
     */
    @Override
    public void onListItemClick(final int viewID, final int childPosition, final Object data)
    {
        final Contacts contact = mContactsList.get(childPosition);
        _view.startView(ViewTypes.CAREGIVER_DETAILS_INFO,
                new CaregiverDetailsInfoPresenter(mModel, contact));
    }

    @Override
    public boolean onButtonPressed(final int viewID)
    {
        switch (viewID)
        {
        case CAREGIVER_LIST_BUTTON_GOBACK:
            goBack();
            return true;
        // Continue and the other-caregiver button behave the same: they open the details screen
        // with no caregiver, which shows the form for another caregiver.
        case CAREGIVER_LIST_BUTTON_CONTINUE:
        case CAREGIVER_BUTTON_OTHER:
            _view.startView(
                    ViewTypes.CAREGIVER_DETAILS_INFO,
                    new CaregiverDetailsInfoPresenter(mModel, null));
            return true;
        default:
            return super.onButtonPressed(viewID);
        }
    }

    /**
     * Only a Save result closes this screen; a child closed with Cancel leaves the list open for
     * another choice.
     */
    @Override
    public void childFinished(final IBasePresenter child)
    {
        if (child.getResultCode() == BasePresenter.ResultCodes.Save.Code)
        {
            this._resultCode = BasePresenter.ResultCodes.Save.Code;
            this._view.close();
        }
    }
}
