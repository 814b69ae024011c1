/*
 * Collects who will sign the electronic forms: the client, a caregiver or no one. For caregiver
 * and no signature it also asks for an exception reason from a list loaded for the episode's
 * service line. Radio presses record the choice and show or hide the exception layout. Save
 * validates the choice, maps it to a signer code and sets the Save result. The parent then reads
 * getSignerCode and getExceptionCode to decide whether to capture a signature.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.android.pc.db.query.ElectronicFormExceptionsQuery;
import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.constants.SignerType;
import com.zenlano.pc.interfaces.lw.ElectronicFormExceptions;

import java.util.ArrayList;
import java.util.List;

public class ElectronicFormsSignatureInfoPresenter extends PCBasePresenter {

    public static final int RAD_CLIENT = 1;
    public static final int RAD_CAREGIVER = 2;
    public static final int RAD_NO_SIGNATURE = 3;
    public static final int SPIN_EXCEPTION = 4;
    public static final int LAY_EXCEPTION = 5;

    public static final int BTN_SAVE = 6;
    public static final int BTN_CANCEL= 7;

    private List<ElectronicFormExceptions> _formExceptions;
    /**
     * An index into _formExceptions, or -1 when no reason is chosen.
     */
    protected int _selectedFormException = -1;
    /**
     * Holds RAD_CLIENT, RAD_CAREGIVER or RAD_NO_SIGNATURE, or -1 before any radio press.
     */
    protected int _selectedSignatureType = -1;
    /**
     * Assigned only in onSave, and stays null for RAD_NO_SIGNATURE.
     */
    private Character _signerCode = null;

    private static final Character _signerTypeCaregiver = 'G';

    public ElectronicFormsSignatureInfoPresenter(PCState state) {
        super(state);
        loadExceptionCodes();
    }

    @Override
    public void onCreated(IBaseView baseView) {
        _view.setDropDownListItems(SPIN_EXCEPTION, getExceptionCodeDescriptions(), _selectedFormException, true);

        // Shows the exception layout again when the view is created after a caregiver or
        // no-signature choice.
        if (_selectedSignatureType == RAD_NO_SIGNATURE || _selectedSignatureType == RAD_CAREGIVER) {
            _view.setVisible(LAY_EXCEPTION, IBaseView.VisibilityType.VISIBLE);
        }
    }

    @Override
    public void onDropDownItemSelected(int selectedIndex, int listViewId, String text, long dropDownTag) {
        switch (listViewId) {
            case SPIN_EXCEPTION:
                // The index matches _formExceptions because the drop-down descriptions are built
                // in the same order.
                _selectedFormException = selectedIndex;
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onButtonPressed(int dataTag) {
        switch (dataTag) {
            case BTN_SAVE:
                if (validate()) {
                    onSave();
                }
                break;

            case BTN_CANCEL:
                // The parent ignores non-Save results, so cancelling changes nothing there.
                setResultCode(BasePresenter.ResultCodes.Cancel);
                onBackRequested();
                break;
        }
        return false;
    }

    private boolean validate() {

        // Caregiver and no signature both need an exception reason; a client choice needs only the
        // signer choice.
        if (_selectedSignatureType == -1) {
            _view.showMessageBox("Please specify who will sign.", IBaseView.IconType.ERROR);
            return false;
        }

        if (_selectedSignatureType == RAD_NO_SIGNATURE
                && _selectedFormException == -1) {
            _view.showMessageBox("Please choose an exception code to explain why there was no signature.",
                    IBaseView.IconType.ERROR);
            return false;
        }

        if (_selectedSignatureType == RAD_CAREGIVER
                && _selectedFormException == -1) {
            _view.showMessageBox("Please choose an exception code to explain why the Client is not signing.",
                    IBaseView.IconType.ERROR);
            return false;
        }

        return true;
    }

    @Override
    public void onSave() {
        setResultCode(BasePresenter.ResultCodes.Save);

        // RAD_NO_SIGNATURE has no case, so _signerCode stays null, which the parent reads as the
        // no-signature path.
        switch (_selectedSignatureType) {
            case RAD_CLIENT:
                _signerCode = SignerType.Client.Code;
                break;
            case RAD_CAREGIVER:
                _signerCode = SignerType.CareGiver.Code;
                break;

        }

        super.onSave();
    }

    @Override
    public boolean onRadioButtonPressed(int dataTag) {

        switch (dataTag) {
            case RAD_CLIENT:
                _view.setVisible(LAY_EXCEPTION, IBaseView.VisibilityType.GONE);
                _selectedSignatureType = RAD_CLIENT;
                break;

            case RAD_CAREGIVER:
                _view.setVisible(LAY_EXCEPTION, IBaseView.VisibilityType.VISIBLE);
                _selectedSignatureType = RAD_CAREGIVER;
                break;

            case RAD_NO_SIGNATURE:
                _view.setVisible(LAY_EXCEPTION, IBaseView.VisibilityType.VISIBLE);
                _selectedSignatureType = RAD_NO_SIGNATURE;
                break;

            default:
                break;
        }

        return false;
    }

    private void loadExceptionCodes() {
        ElectronicFormExceptionsQuery efeQuery = new ElectronicFormExceptionsQuery(_db);

        _formExceptions =  efeQuery.loadByServiceLineTypeId(_pcstate.Episode.getServiceLineTypeID());
    }

    private List<String> getExceptionCodeDescriptions() {
        List<String> descriptions = new ArrayList<String>();

        for (ElectronicFormExceptions efe : _formExceptions) {
            descriptions.add(efe.getExceptionDescription());
        }

        return descriptions;
    }

    public Character getSignerCode() {
        return _signerCode;
    }

    public int getExceptionCode() {
        // Example: a client signer returns -1. A caregiver or null signer with index 2 returns the
        // ID of the third exception, and with no reason chosen returns -1.
        if (_signerCode == null || _signerCode.equals(_signerTypeCaregiver)) {

            return  _selectedFormException >= 0
                    ? _formExceptions.get(_selectedFormException).getExceptionID().intValue()
                    : -1;
        }

        return -1;
    }
}
