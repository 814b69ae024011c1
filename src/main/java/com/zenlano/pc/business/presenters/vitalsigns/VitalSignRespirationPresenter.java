/*
 * Drives the respiration vital-sign entry screen and keeps the breath count, an
 * instrument-max-exceeded flag and a list of chosen respiration characteristic IDs in a
 * VitalSignsRespirationHelper, mirroring them to view controls. The constructor loads history and
 * then the full characteristic catalogue. onCreated either fills the characteristics button text
 * or hides its label and button. The button, text-edit and check-box callbacks write into the
 * helper, onEditReading fills both helper and view from a stored reading, and validateData
 * combines the helper's own check with the inherited sanity check. The catalogue translates
 * between characteristic IDs and their trimmed descriptions in both directions.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.structs.MutuallyExclusivePickerItem;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsRespirationHelper;
import com.zenlano.pc.interfaces.lw.RespCharacteristics;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignRespirationPresenter extends VitalSignBasePresenter
{
    public static final int LBL_RESP_CHARACTERISTICS = 3;
    public static final int BTN_RESP_CHARACTERISTICS = 4;
    public static final int TEXT_RESPIRATIONS = 5;
    
    /**
     * Typed reference to the same object assigned to the inherited _helper, giving access to
     * respiration-specific fields such as _respirations and _characteristics.
     */
    private final VitalSignsRespirationHelper _strongHelper;
    /**
     * Full catalogue of respiration characteristics, loaded once in the constructor. Its order is
     * the order shown in the picker, and its trimmed descriptions are the keys that map picker
     * names back to IDs.
     */
    private final List<RespCharacteristics> _characteristics;
    
    public VitalSignRespirationPresenter(final PCState pcstate, final VitalSignTypes vst)throws Exception
    {
        super(pcstate, vst);
        _strongHelper = new VitalSignsRespirationHelper(_db, _pcstate);
        // Set before doLoadHistory so the inherited helper field is already populated when history
        // loads.
        _helper = _strongHelper;
        
        doLoadHistory();
        
        _characteristics = _strongHelper.loadRespirationCharacteristics();
    }

    @Override
    public void onCreated(IBaseView baseView)
    {
        super.onCreated(baseView);
        if (_helper.shouldShowCharacteristics())
            loadChosenCharacteristics();
        else
        {
            _view.setVisible(LBL_RESP_CHARACTERISTICS,  IBaseView.VisibilityType.GONE);
            _view.setVisible(BTN_RESP_CHARACTERISTICS,  IBaseView.VisibilityType.GONE);
        }            
    }

    private void loadChosenCharacteristics()
    {
        // A null ID list shows the "<Choose Items>" placeholder, while an empty list yields an
        // empty button text.
        if (_strongHelper._characteristics != null)
        {
            // Build the display text from the chosen characteristic IDs
            StringBuffer sb = new StringBuffer();
            for (Integer id : _strongHelper._characteristics)
            {
                // The separator goes in before the catalogue lookup, so an ID with no catalogue
                // match still contributes ", " without a description.
                if (sb.length() > 0)
                    sb.append(", ");
                for (int i=0; i<_characteristics.size(); i++)
                {
                    RespCharacteristics rc = _characteristics.get(i);
                    
                    if (rc.getRespCharID().equals(id))
                    {
                        sb.append(rc.getDescription().trim());
                        break;
                    }
                }
            }
            _view.setText(BTN_RESP_CHARACTERISTICS, sb.toString());
        }
        else
            _view.setText(BTN_RESP_CHARACTERISTICS, "<Choose Items>");
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        super.onButtonPressed(id);
        
        if (id == BTN_RESP_CHARACTERISTICS)
        {
            // The screen is marked dirty as soon as the picker is opened, whether or not it
            // returns a selection.
            _isDirty = true;
            
            // Create the Mutually exclusive multi-selection list
            List<MutuallyExclusivePickerItem> items = new ArrayList<MutuallyExclusivePickerItem>();
            for (RespCharacteristics rc : _characteristics)
            {
                // Item names are trimmed descriptions, which is what lets returned items be
                // matched back to IDs below. Only an entry whose trimmed description is exactly
                // "WNL" gets true as the third constructor argument.
                MutuallyExclusivePickerItem item = new MutuallyExclusivePickerItem(rc.getDescription().trim(), 
                                                                                   false, 
                                                                                   rc.getDescription().trim().equals("WNL"));
                                
                // Pre-selects items whose ID is already in the helper's list; with no list,
                // nothing is pre-selected.
                item.Selected = (_strongHelper._characteristics != null &&
                                (_strongHelper._characteristics.contains(rc.getRespCharID())));
                
                items.add(item);
            }
            
            // Display the list
            List<MutuallyExclusivePickerItem> selectedItems = _view.selectFromMutuallyExclusiveMultipleList("Respiration Characteristics", 
                                                                                                             "", 
                                                                                                             items);
            
            // A null result leaves the stored IDs and the button text as they were.
            if (selectedItems != null)
            {
                // The ID list is replaced, not merged, so it holds exactly the returned selection.
                // An empty selection gives an empty, non-null list and the placeholder text.
                _strongHelper._characteristics = new ArrayList<Integer>(selectedItems.size());
                StringBuffer sb = new StringBuffer();
                for (MutuallyExclusivePickerItem item : selectedItems)
                {
                    if (sb.length() > 0)
                        sb.append(", ");
                    
                    for (int i=0; i<_characteristics.size(); i++)
                    {
                        // Matches by trimmed description; if two catalogue entries share a
                        // description, the first one's ID is taken.
                        if (_characteristics.get(i).getDescription().trim().equals(item.Name))
                        {
                            _strongHelper._characteristics.add(_characteristics.get(i).getRespCharID());
                            break;
                        }
                    }
                    
                    sb.append(item.Name.trim());
                }
                
                if (sb.length() > 0)
                    _view.setText(BTN_RESP_CHARACTERISTICS, sb.toString());
                else
                    _view.setText(BTN_RESP_CHARACTERISTICS, "<Choose Items>");
            }

            return true;
        }
        return false;
    }

    @Override
    public boolean onTextEditChanged(int id, String text)
    {
        super.onTextEditChanged(id, text);
        if (id  == TEXT_RESPIRATIONS)
        {
            // Empty text clears the count to null instead of being parsed.
            if (text.length() > 0)
                _strongHelper._respirations = Utilities.parseInt(text);
            else
                _strongHelper._respirations = null;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean isChecked)
    {
        super.onCheckedChanged(id, isChecked);
        // 32: instrument max exceeded check box
        if (id == 32)
        {
            _view.setEnabled(TEXT_RESPIRATIONS, !isChecked);
            // The count field stays disabled while the box is checked, and the flag makes
            // validateData skip the sanity check.
            _helper._instrumentMaxExceeded = isChecked;
        }
        return false;
    }
    
    @Override
    protected boolean validateData()
    {
        // The helper returns an error message or null. Any message is shown and fails validation
        // before the flag or the sanity check is consulted.
        String error = _strongHelper.validateData();
        if (error != null)
        {
            _view.showMessageBox(error, IBaseView.IconType.ERROR);
            return false;
        }
        else
        {
            // If the instrument max exceeded is set show no error message
            if (_helper._instrumentMaxExceeded)
                return true;
            else
                return checkSanity(_strongHelper._respirations.doubleValue());
        }
    }

    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        // A reading flagged as exceeding the instrument maximum blanks and disables the count
        // field, and no value is parsed. Otherwise the stored value is parsed and echoed back as
        // text.
        if (Utilities.toBoolean(vsr.getinstrumentmaxexceeded()))
        {
            _view.setCheckButton(32, true);
            _view.setText(TEXT_RESPIRATIONS, "");
            _view.setEnabled(TEXT_RESPIRATIONS, false);
        }
        else
        {
            _view.setCheckButton(32, false);
            _view.setEnabled(TEXT_RESPIRATIONS, true);
            _strongHelper._respirations = Utilities.parseInt(_helper.getReadingValue(vsr));
            _view.setText(TEXT_RESPIRATIONS, String.valueOf(_strongHelper._respirations));
        }
        
        _helper._instrumentMaxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        
        // Characteristics
        if (_helper.shouldShowCharacteristics())
        {
            // Replaces the chosen IDs with those stored on the reading, but only when
            // characteristics are shown.
            _strongHelper._characteristics = VitalSignsRespirationHelper.getCharIds(vsr);
            // Build the display text from the stored characteristic IDs
            StringBuffer sb = new StringBuffer();
            for (Integer id : _strongHelper._characteristics)
            {
                for (int i=0; i<_characteristics.size(); i++)
                {
                    if (_characteristics.get(i).getRespCharID().equals(id))
                    {
                        // Here the separator is added only after a match, so IDs missing from the
                        // catalogue are skipped without leaving an empty slot.
                        if (sb.length() > 0)
                            sb.append(", ");
                        sb.append(_characteristics.get(i).getDescription().trim());
                        break;
                    }
                }
            }
            _view.setText(BTN_RESP_CHARACTERISTICS, sb.toString());
        }
    }
    
    @Override
    protected String getHistoryHeader()
    {
        return "Respiration Readings";
    }
}
