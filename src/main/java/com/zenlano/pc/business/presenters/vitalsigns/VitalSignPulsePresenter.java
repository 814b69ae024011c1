/*
 * Presents a pulse reading: an integer rate field, a drop-down of pulse types, an instrument-max
 * checkbox, and a multi-select of pulse characteristics shown only when shouldShowCharacteristics
 * allows it. Values go into one VitalSignsPulseHelper object, held both as _strongHelper and as
 * the inherited _helper. Pulse types and characteristics are loaded once in the constructor. The
 * type drop-down lists _types in order, so a drop-down position is an index into _types.
 * Characteristic IDs and descriptions are matched by linear search of the cached list.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.PulseTypesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.PickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsPulseHelper;
import com.zenlano.pc.interfaces.lw.PulseCharacteristics;
import com.zenlano.pc.interfaces.lw.PulseTypes;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignPulsePresenter extends VitalSignBasePresenter
{
    /**
     * Control IDs by which the view addresses the characteristics label and button, the type
     * drop-down and the rate field.
     */
    public static final int LBL_PULSE_CHARACTERISTICS = 3;
    public static final int BTN_PULSE_CHARACTERISTICS = 4;
    public static final int SPIN_PULSE_TYPE   = 5;
    public static final int TEXT_PULSE         = 6;
    
    /**
     * Built after the super constructor returns, so the inherited _db and _pcstate already hold
     * the values it set.
     */
    private final VitalSignsPulseHelper _strongHelper = new VitalSignsPulseHelper(_db, _pcstate);
    
    //cached data
    private final List<PulseCharacteristics> _characteristics;
    private final List<PulseTypes> _types;
    
    public VitalSignPulsePresenter(PCState state, VitalSignTypes vitalSignType) throws Exception
    {
        super(state, vitalSignType);
        // The inherited _helper points at the same object, so base code and this class share one
        // set of values.
        _helper = _strongHelper;
        doLoadHistory();
        _characteristics = _strongHelper.loadPulseCharacteristics();
        // Pulse types are read once through PulseTypesQuery on the same database handle and cached
        // like the characteristics.
        _types = new PulseTypesQuery(_db).getTypes();
    }

    @Override
    public boolean onCheckedChanged(int buttonID, boolean isChecked)
    {
        super.onCheckedChanged(buttonID, isChecked);
        // 32 is the instrument max exceeded checkbox
        if (buttonID == 32)
        {
            // Ticking disables the rate field and records the flag; returns true only for this
            // checkbox.
            _view.setEnabled(TEXT_PULSE, !isChecked);
            _helper._instrumentMaxExceeded = isChecked;
            return true;
        }

        return false;
    }

    @Override
    public boolean onTextEditChanged(int controlID, String text)
    {
        super.onTextEditChanged(controlID, text);
        if(controlID == TEXT_PULSE)
        {
            // Empty text stores null; other text goes through Utilities.parseInt, and the handler
            // returns true only for the rate field.
            if(text.length() == 0)
            {
                _strongHelper._pulse = null;
            }
            else
            {
                _strongHelper._pulse = Utilities.parseInt(text);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // Types are shown by description in _types order, with the stored type preselected or
        // nothing when the position is -1.
        _view.setDropDownListItems(SPIN_PULSE_TYPE, toStringArray(_types), getChosenTypePosition(), true, "Choose a Type");
        // Without characteristics, the label and button are set GONE.
        if(_helper.shouldShowCharacteristics())
        {
            loadChosenCharacteristics();
        }
        else
        {
            _view.setVisible(LBL_PULSE_CHARACTERISTICS, IBaseView.VisibilityType.GONE);
            _view.setVisible(BTN_PULSE_CHARACTERISTICS, IBaseView.VisibilityType.GONE);
        }
    }
    
    private int getChosenTypePosition()
    {
        // Finds the stored type ID by linear search: if it sits at _types[2], the result is 2; if
        // no type is stored or the ID is absent, the result is -1.
        if(_strongHelper._type != null)
        {
            for(int i = 0; i < _types.size(); i++)
            {
                if(_types.get(i).getPulseTypeID().equals(_strongHelper._type))
                {
                    return i;
                }
            }
        }
        return -1;
    }
    
    private void loadChosenCharacteristics() 
    {
        // A null ID list shows the "<Choose Items>" placeholder; otherwise each ID's trimmed
        // description is joined with ", ".
        if(_strongHelper._characteristics != null)
        {
            StringBuffer list = new StringBuffer();
            for(Integer sc : _strongHelper._characteristics)
            {
                if(list.length() > 0)
                    list.append(", ");
                
                for(int i = 0; i < _characteristics.size(); i++)
                {
                    PulseCharacteristics pcs = _characteristics.get(i);
                    if(pcs.getPulseCharID().equals(sc))
                    {
                        list.append(pcs.getDescription().trim());
                        break;
                    }
                }
            }
            _view.setText(BTN_PULSE_CHARACTERISTICS, list.toString());
        }
        else
        {
            _view.setText(BTN_PULSE_CHARACTERISTICS, "<Choose Items>");
        }
    }
    
    private List<String> toStringArray(List<PulseTypes> codes) 
    {
        // The output keeps the input order, which lets a drop-down position index _types directly.
        final List<String> retlist = new ArrayList<String>();
        for(PulseTypes code : codes)
            retlist.add(code.getDescription());
        return retlist;
    }

    @Override
    public boolean onButtonPressed(int buttonID) 
    {
        // This button is handled entirely here and the base handler is not called for it; every
        // other button goes to super.
        if(buttonID == BTN_PULSE_CHARACTERISTICS)
        {
            final List<PickerItem> items = new ArrayList<PickerItem>();
            for(PulseCharacteristics o2Char : _characteristics)
            {
                // Items use the untrimmed description and start selected when their ID is already
                // stored.
                final PickerItem item = new PickerItem(o2Char.getDescription(), false);
                item.Selected = (_strongHelper._characteristics != null) && 
                        (_strongHelper._characteristics.contains(o2Char.getPulseCharID()));
                items.add(item);
            }
    
            final List<PickerItem> chosenItems = 
                _view.selectFromMultipleList("Pulse Characteristics", 
                        "", items, false);
            // Only a non-null, non-empty result replaces the stored IDs and the button text; null
            // or an empty list leaves both unchanged.
            if((chosenItems != null) && (chosenItems.size() > 0))
            {
                final StringBuffer list = new StringBuffer();
                _strongHelper._characteristics = new ArrayList<Integer>(chosenItems.size());
                for(PickerItem p : chosenItems)
                {
                    if(list.length() > 0)
                        list.append(", ");
                    
                    for(int i = 0; i < _characteristics.size(); i++)
                    {
                        // Picked names are matched back against untrimmed descriptions, the same
                        // form used for the items, while the button text shows trimmed names.
                        if(_characteristics.get(i).getDescription().equals(p.Name))
                        {
                            _strongHelper._characteristics.add(_characteristics.get(i).getPulseCharID());
                            break;
                        }
                    }
                    list.append(p.Name.trim());
                }
                
                _view.setText(BTN_PULSE_CHARACTERISTICS, list.toString());
            }
            return true;
        }
        return super.onButtonPressed(buttonID);
    }
    

    @Override
    public void onDropDownItemSelected(int position, int controlID, String value, long referenceData)
    {
        super.onDropDownItemSelected(position, controlID, value, referenceData);
        if(controlID == SPIN_PULSE_TYPE)
        {
            // The selected position indexes _types directly, relying on toStringArray keeping the
            // same order.
            _strongHelper._type = _types.get(position).getPulseTypeID();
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

        // An instrument-max reading passes without a range check; otherwise the rate is widened to
        // double for the base checkSanity.
        return (_helper._instrumentMaxExceeded ||
                checkSanity(_strongHelper._pulse.doubleValue()));
    }

    @Override
    protected void onEditReading(VitalSignReadings readingToEdit) throws Exception 
    {
        final boolean instrumentMax = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        // An instrument-max reading empties and disables the rate field; otherwise the stored rate
        // is parsed onto the helper and shown.
        if(instrumentMax)
        {
            _view.setCheckButton(32, true);
            _view.setText(TEXT_PULSE, "");
            _view.setEnabled(TEXT_PULSE, false);
        }
        else
        {
            _view.setCheckButton(32, false);
            _view.setEnabled(TEXT_PULSE, true);
            _strongHelper._pulse = Utilities.parseInt(_helper.getReadingValue(readingToEdit));
            _view.setText(TEXT_PULSE, String.valueOf(_strongHelper._pulse));
        }
        _helper._instrumentMaxExceeded = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        

        // The reading's type ID is stored even if no cached type matches it; in that case the
        // drop-down selection is left as it was.
        final Integer type = _strongHelper.getTypeId(readingToEdit);
        _strongHelper._type = type;
        for(int i = 0; i < _types.size(); i++)
        {
            if(_types.get(i).getPulseTypeID().equals(type))
            {
                _view.setDropDownListSetSelection(SPIN_PULSE_TYPE, i);
                break;
            }
        }
        
        // Characteristic IDs come from the reading; the separator is added only on a match, so
        // unmatched IDs leave no empty gap.
        if(_helper.shouldShowCharacteristics())
        {
            _strongHelper._characteristics = VitalSignsPulseHelper.getCharIds(readingToEdit);
            final StringBuffer list = new StringBuffer();
            
            for(Integer id : _strongHelper._characteristics)
            {
                for(int i = 0; i < _characteristics.size(); i++)
                {
                    if(_characteristics.get(i).getPulseCharID().equals(id))
                    {
                        if(list.length() > 0)
                            list.append(", ");
                        list.append(_characteristics.get(i).getDescription().trim());
                        break;
                    }
                }
            }
            
            _view.setText(BTN_PULSE_CHARACTERISTICS, list.toString());
        }
    }

    @Override
    protected String getHistoryHeader()
    {
        return "Pulse Readings";
    }
}
