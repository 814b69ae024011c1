/*
 * Presents a prothrombin level reading typed as a decimal, with an instrument-max checkbox that
 * disables the field. When the flag is set, validation passes without a value. Text changes,
 * loading of an existing reading and validation all read or write the shared _helper._value.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

public class VitalSignProthrombinLevelPresenter extends VitalSignBasePresenter
{
    public static final int TEXT_PROTHROMBIN_LEVEL = 1;

    public VitalSignProthrombinLevelPresenter(PCState state, VitalSignTypes vitalSignType) throws Exception
    {
        super(state, vitalSignType);
        
        // The base helper is keyed by this vital sign type's code.
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        doLoadHistory();
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Limits typed decimals to the type's reading precision.
        _view.setMaxDecimalPlaces(TEXT_PROTHROMBIN_LEVEL, _vitalSignType.getReadingPrecision());
    }

    @Override
    public boolean onCheckedChanged(int buttonID, boolean isChecked)
    {
        super.onCheckedChanged(buttonID, isChecked);

        // 32 is the instrument max exceeded checkbox
        if(buttonID == 32)
        {
            // Ticking disables the field and records the flag; returns true only for this
            // checkbox.
            _view.setEnabled(TEXT_PROTHROMBIN_LEVEL, !isChecked);
            _helper._instrumentMaxExceeded = isChecked;
            return true;
        }

        return false;
    }

    @Override
    public boolean onTextEditChanged(int controlID, String text)
    {
        super.onTextEditChanged(controlID, text);
        if(controlID == TEXT_PROTHROMBIN_LEVEL)
        {
            // Empty text stores null rather than zero; other text goes through
            // Utilities.parseDouble.
            if(text.length() == 0)
            {
                _helper._value = null;
            }
            else
            {
                _helper._value = Utilities.parseDouble(text);
            }
        }
        return false;
    }

    @Override
    protected void onEditReading(VitalSignReadings readingToEdit) throws Exception
    {
        boolean instrumentMaxExceeded = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        // An instrument-max reading empties the field and clears the value; otherwise the stored
        // value is parsed and shown.
        if(instrumentMaxExceeded)
        {
            _view.setText(TEXT_PROTHROMBIN_LEVEL, "");
            _helper._value = null;
        }
        else
        {
            _helper._value = Utilities.parseDouble(_helper.getReadingValue(readingToEdit));
            _view.setText(TEXT_PROTHROMBIN_LEVEL, String.valueOf(_helper._value));
        }

        // Flag, enabled state and checkbox are set after either branch, so all three agree with
        // the reading.
        _helper._instrumentMaxExceeded = instrumentMaxExceeded;
        _view.setEnabled(TEXT_PROTHROMBIN_LEVEL, !instrumentMaxExceeded);
        _view.setCheckButton(32, instrumentMaxExceeded);
    }

    @Override
    protected boolean validateData()
    {
        // A value is required unless instrument max is set, and checkSanity runs only when the
        // flag is clear.
        if(!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must enter a value for prothrombin level.", IBaseView.IconType.ERROR);
            return false;
        }

        return (_helper._instrumentMaxExceeded || 
                checkSanity(_helper._value));
    }

    @Override
    protected String getHistoryHeader() {
        return "Prothrombin Level Readings";
    }
}
