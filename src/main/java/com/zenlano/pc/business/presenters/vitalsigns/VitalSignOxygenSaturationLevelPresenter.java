/*
 * Presents entry and editing of an oxygen saturation reading: a decimal text field, an
 * instrument-max checkbox that disables that field, and a multi-select of saturation
 * characteristics that is shown only when the helper's shouldShowCharacteristics allows it. Every
 * input handler writes into one VitalSignsO2SatsHelper object, which is held both as _strongHelper
 * and as the inherited _helper, so base-class code and this class share the same reading values.
 * The characteristic list is read once in the constructor. It is then used in both directions:
 * stored IDs become displayed descriptions, and picked descriptions become stored IDs.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsO2SatsHelper;
import com.zenlano.pc.interfaces.lw.O2SatCharacteristics;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignOxygenSaturationLevelPresenter extends VitalSignBasePresenter
{
    /**
     * Control IDs by which the view addresses the saturation text field and the characteristics
     * label and button.
     */
    public static final int TEXT_SATURATION = 1;
    public static final int LBL_SAT_CHARACTERISTICS  = 2;
    public static final int BTN_SAT_CHARACTERISTICS = 3;
    
    /**
     * Java runs field initialisers after the super constructor returns, so the inherited _db and
     * _pcstate already hold whatever that constructor set when this helper is built.
     */
    private final VitalSignsO2SatsHelper _strongHelper = new VitalSignsO2SatsHelper(_db, _pcstate);

    //cached data
    private final List<O2SatCharacteristics> _characteristics;
    
    public VitalSignOxygenSaturationLevelPresenter(PCState state, VitalSignTypes vitalSignType) throws Exception 
    {
        super(state, vitalSignType);
        // Pointing the inherited _helper at the same object means the base presenter and this
        // class read and write one set of values.
        _helper = _strongHelper;
        doLoadHistory();
        // Characteristics are loaded once and cached for the presenter's lifetime; every
        // ID-to-description lookup below searches this list linearly.
        _characteristics = _strongHelper.loadO2SatsCharacteristics();
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Limits typed decimals to the reading precision of this vital sign type.
        _view.setMaxDecimalPlaces(TEXT_SATURATION, _vitalSignType.getReadingPrecision());
        // When characteristics are not shown, both the label and the button are set GONE rather
        // than just disabled.
        if(_helper.shouldShowCharacteristics())
        {
            loadChosenCharacteristics();
        }
        else
        {
            _view.setVisible(LBL_SAT_CHARACTERISTICS, IBaseView.VisibilityType.GONE);
            _view.setVisible(BTN_SAT_CHARACTERISTICS, IBaseView.VisibilityType.GONE);
        }
    }

    private void loadChosenCharacteristics() 
    {
        // A null ID list shows the "<Choose Items>" placeholder; otherwise each stored ID is
        // looked up in the cache and its trimmed description is joined with ", ", so IDs [2, 5]
        // become "first, second".
        if(_strongHelper._characteristicIDs != null)
        {
            StringBuffer list = new StringBuffer();
            for(Integer sc : _strongHelper._characteristicIDs)
            {
                if(list.length() > 0)
                    list.append(", ");
                
                for(int i = 0; i < _characteristics.size(); i++)
                {
                    O2SatCharacteristics bandage = _characteristics.get(i);
                    if(bandage.getID().equals(sc))
                    {
                        list.append(bandage.getDescription().trim());
                        break;
                    }
                }
            }
            _view.setText(BTN_SAT_CHARACTERISTICS, list.toString());
        }
        else
        {
            _view.setText(BTN_SAT_CHARACTERISTICS, "<Choose Items>");
        }
    }
    
    @Override
    public boolean onButtonPressed(int buttonID) 
    {
        // The base handler runs first for every button and its result is ignored; this method
        // returns true only for the characteristics button.
        super.onButtonPressed(buttonID);
        if(buttonID == BTN_SAT_CHARACTERISTICS)
        {
            // The presenter is marked dirty as soon as the picker opens, before the user's choice
            // is known.
            _isDirty = true;
            
            final List<MutuallyExclusivePickerItem> items = new ArrayList<MutuallyExclusivePickerItem>();
            for(O2SatCharacteristics sc : _characteristics)
            {
                // Items carry the trimmed description; only the one whose trimmed description is
                // exactly "WNL" passes true as the third constructor argument, and items whose ID
                // is already stored start selected.
                final MutuallyExclusivePickerItem item = new MutuallyExclusivePickerItem(
                        sc.getDescription().trim(), 
                        false, sc.getDescription().trim().equals("WNL"));
                item.Selected = (_strongHelper._characteristicIDs != null) && 
                        (_strongHelper._characteristicIDs.contains(sc.getID()));
                items.add(item);
            }
    
            final List<MutuallyExclusivePickerItem> chosenItems = 
                _view.selectFromMutuallyExclusiveMultipleList("O2 Saturation Characteristics", 
                        "", items);
            // A null result leaves the stored IDs and button text untouched; any non-null result,
            // even an empty list, replaces the ID list.
            if(chosenItems != null)
            {
                _strongHelper._characteristicIDs = new ArrayList<Integer>(chosenItems.size());
                StringBuffer list = new StringBuffer();
                for(MutuallyExclusivePickerItem p : chosenItems)
                {
                    if(list.length() > 0)
                        list.append(", ");
                    
                    // Picked names are mapped back to IDs by matching trimmed descriptions, the
                    // same form used to build the items, so duplicate descriptions resolve to the
                    // first cached match.
                    for(int i = 0; i < _characteristics.size(); i++)
                    {
                        if(_characteristics.get(i).getDescription().trim().equals(p.Name))
                        {
                            _strongHelper._characteristicIDs.add(_characteristics.get(i).getID());
                            break;
                        }
                    }
                    list.append(p.Name.trim());
                }
                // An empty selection puts the "<Choose Items>" placeholder back on the button.
                if(list.length() > 0)
                    _view.setText(BTN_SAT_CHARACTERISTICS, list.toString());
                else
                    _view.setText(BTN_SAT_CHARACTERISTICS, "<Choose Items>");
            }
            
            return true;
        }
        return false;
    }
    
    @Override
    protected String getHistoryHeader() 
    {
        return "O2 Saturation Readings";
    }

    @Override
    public boolean onCheckedChanged(int buttonID, boolean isChecked)
    {
        super.onCheckedChanged(buttonID, isChecked);
        // 32 is the instrument max exceeded checkbox
        if (buttonID == 32)
        {
            // The flag goes to the shared helper and the saturation field is disabled while
            // ticked; the typed value itself is not cleared here.
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(TEXT_SATURATION, !isChecked);
        }
        return false;
    }

    @Override
    public boolean onTextEditChanged(int controlID, String text)
    {
        super.onTextEditChanged(controlID, text);
        if(controlID == TEXT_SATURATION)
        {
            // Empty text stores null rather than zero; any other text goes through
            // Utilities.parseDouble.
            if(text.length() == 0)
            {
                _strongHelper._O2Sats = null;
            }
            else
            {
                _strongHelper._O2Sats = Utilities.parseDouble(text);
            }
        }
        return false;
    }

    @Override
    protected void onEditReading(VitalSignReadings readingToEdit)
            throws Exception
    {
        // An instrument-max reading empties and disables the field without loading a value;
        // otherwise the stored value is parsed onto the helper and echoed back into the field.
        if(Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded()))
        {
            _view.setCheckButton(32, true);
            _view.setText(TEXT_SATURATION, "");
            _view.setEnabled(TEXT_SATURATION, false);
        }
        else
        {
            _view.setCheckButton(32, false);
            _view.setEnabled(TEXT_SATURATION, true);
            _strongHelper._O2Sats = Utilities.parseDouble(_helper.getReadingValue(readingToEdit));
            _view.setText(TEXT_SATURATION, String.valueOf(_strongHelper._O2Sats));
        }
        // The flag is copied to the helper after the controls are set, for both branches.
        _helper._instrumentMaxExceeded = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        if(_helper.shouldShowCharacteristics())
        {
            // IDs come from the reading itself; here the separator is added only when an ID
            // matches a cached characteristic, so unmatched IDs leave no empty gap in the text.
            _strongHelper._characteristicIDs = VitalSignsO2SatsHelper.getCharIds(readingToEdit);
            final StringBuffer list = new StringBuffer();
            
            for(Integer id : _strongHelper._characteristicIDs)
            {
                for(int i = 0; i < _characteristics.size(); i++)
                {
                    if(_characteristics.get(i).getID().equals(id))
                    {
                        if(list.length() > 0)
                            list.append(", ");
                        list.append(_characteristics.get(i).getDescription().trim());
                        break;
                    }
                }
            }
            
            _view.setText(BTN_SAT_CHARACTERISTICS, list.toString());
        }
    }

    @Override
    protected boolean validateData()
    {
        // The helper's validateData returns an error message or null; a message is shown and the
        // method returns false.
        final String error = _strongHelper.validateData();
        if(error != null)
        {
            _view.showMessageBox(error, IBaseView.IconType.ERROR);
            return false;
        }
        // With no helper error, an instrument-max reading passes without a range check; otherwise
        // the saturation value must pass the base checkSanity.
        return (_helper._instrumentMaxExceeded ||
                checkSanity(_strongHelper._O2Sats));
    }
}
