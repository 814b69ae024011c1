/*
 * Records a functional assessment staging reading: a primary stage from 1 to 7, plus a letter
 * sub-stage from a second drop-down for stages 6 and 7. The helper is held both as _strongHelper
 * and as the base _helper; it keeps the stage in _value and the letter in _subStageValue. Picking
 * a primary stage rebuilds the sub-stage list and uses isSecondaryValueRequired to show or hide
 * SPIN_VALUE1. onEditReading reverses this by splitting a stored value such as "6c" into stage and
 * letter. validateData requires the stage, and the sub-stage when flagged, before passing the
 * stage to the base sanity check.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignFunctionalAssessmentStagingHelper;
import com.zenlano.pc.constants.VitalSigns;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignFunctionalAssessmentStagingPresenter extends VitalSignBasePresenter
{
    public static final int LABEL_VITAL_SIGN = 1;
    public static final int SPIN_VALUE = 2;  
    public static final int SPIN_VALUE1 = 3;
    
    List<String> _values;
    List<String> _subStageValues;
    
    /**
     * Set only when the user picks a primary stage. It drives both the second list's required flag
     * and the sub-stage check in validateData.
     */
    boolean isSecondaryValueRequired = false;
    
    private final VitalSignFunctionalAssessmentStagingHelper _strongHelper;
    
    public VitalSignFunctionalAssessmentStagingPresenter(PCState pcstate, VitalSignTypes vsType) throws Exception
    {
        super(pcstate, vsType);
        
        _strongHelper = new VitalSignFunctionalAssessmentStagingHelper(_db, 
            _pcstate, VitalSigns.FAST.TypeCode);
        _helper = _strongHelper;
        
        // History is loaded before the value lists are built, so loadSecondaryValues reads
        // _helper._value as it stands after doLoadHistory.
        doLoadHistory();
        
        loadValues();
        loadSecondaryValues();
    }
    
    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        _view.setDropDownListItems(SPIN_VALUE, _values, -1, true, "Choose a Value");
        _view.setText(LABEL_VITAL_SIGN, _vitalSignType.getDisplayName());
        // The sub-stage list starts hidden and disabled until a stage is picked or a stored
        // reading with a letter is loaded.
        _view.setVisible(SPIN_VALUE1, IBaseView.VisibilityType.GONE);
        // Hides the max-exceeded check button on this screen.
        _view.setVisible(32, IBaseView.VisibilityType.GONE);
        _view.setEnabled(SPIN_VALUE1, false);
    }
    
    private void loadValues()
    {
        _values = new ArrayList<String>();
        
        // Position i holds stage i + 1, which onDropDownItemSelected and onEditReading rely on
        // when converting between position and stage.
        _values.add("1");
        _values.add("2");
        _values.add("3");
        _values.add("4");
        _values.add("5");
        _values.add("6");
        _values.add("7");
    }
    
    private void loadSecondaryValues()
    {
        _subStageValues = new ArrayList<String>();
        
        // Builds the sub-stage choices from the current stage. Stage 6 gives a to e, stage 7 adds
        // f for a to f, and a null or lower stage gives a single empty entry.
        if (_helper._value != null && Integer.parseInt(_helper._value.toString()) >= 6)
        {
            _subStageValues.add("a");
            _subStageValues.add("b");
            _subStageValues.add("c");
            _subStageValues.add("d");
            _subStageValues.add("e");
            if (Integer.parseInt(_helper._value.toString()) == 7)
                _subStageValues.add("f");
        }
        else
            _subStageValues.add("");
    }
    
    @Override
    protected void onEditReading(VitalSignReadings vsr) throws Exception
    {
        boolean maxExceeded = Utilities.toBoolean(vsr.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = maxExceeded;
        
        if (maxExceeded)
        {
            _view.setDropDownListSetSelection(SPIN_VALUE, -1);
            _helper._value = null;
        }
        else
        {
            // A stored value is the stage digit, optionally followed by a sub-stage letter, as in
            // "6c".
            String value = _helper.getReadingValue(vsr);
            int selection;
            
            // Only the first character is parsed, so "6c" gives stage 6 and drop-down position 5.
            Integer primaryValue = Utilities.parseInt(value.substring(0, 1));
            _helper._value = primaryValue;
            _strongHelper._subStageValue = value.substring(1, 1);
            
            selection = primaryValue.intValue() - 1;
            _view.setDropDownListSetSelection(SPIN_VALUE, selection);
            
            _view.setEnabled(SPIN_VALUE1, false);
            
            // If there aren't any secondary sub-stage values, then keep the drop down hidden
            if (value.length() == 1)
            {
                _view.setVisible(SPIN_VALUE1, IBaseView.VisibilityType.GONE);
                // A plain stage returns early, leaving the stage list enabled and the check button
                // cleared.
                _view.setEnabled(SPIN_VALUE, true);
                _view.setCheckButton(32, false);
                return;
            }
            
            // Set items
            loadSecondaryValues();

            // Falls back to the first sub-stage when no entry is found in the stored value.
            selection = 0;
            
            // Need to set the sub-stage value correctly
            for(int i = 0; i < _subStageValues.size(); i++)
                if (value.contains(_subStageValues.get(i)))
                {
                    // For "6c" the search tries a, then b, then c, and stops with "c" at position
                    // 2.
                    _strongHelper._subStageValue = _subStageValues.get(i);
                    selection = i;
                    break;
                }

            // The list was rebuilt from the stage just stored in _helper._value. The required flag
            // is the one last set by a primary pick.
            _view.setDropDownListItems(SPIN_VALUE1, _subStageValues, -1, 
                isSecondaryValueRequired, "Choose a Sub-stage");
            _view.setDropDownListSetSelection(SPIN_VALUE1, selection);
            _view.setVisible(SPIN_VALUE1, IBaseView.VisibilityType.VISIBLE);
            _view.setEnabled(SPIN_VALUE1, true);
        }
        
        _view.setEnabled(SPIN_VALUE, !maxExceeded);
        _view.setCheckButton(32, maxExceeded);
    }
    
    @Override
    public boolean onCheckedChanged(int id, boolean selected)
    {
        super.onCheckedChanged(id, selected);
        
        if (id == 32)
        {
            _helper._instrumentMaxExceeded = selected;
            // Ticking only disables the stage list; the sub-stage list keeps its state.
            _view.setEnabled(SPIN_VALUE, !selected);
            
            return true;
        }
        
        return false;
    }
    
    @Override
    protected boolean validateData()
    {
        // Must have a primary value selected
        if (!_helper._instrumentMaxExceeded)
        {
            // Each of the following checks is skipped when the max-exceeded flag is set.
            if (_helper._value == null)
            {
                _view.showMessageBox("You must enter a value.", IBaseView.IconType.ERROR);
                return false;
            }
        }
        
        // If a secondary value is required, verify that one has been selected
        if (!_helper._instrumentMaxExceeded && isSecondaryValueRequired)
        {
            if (_strongHelper._subStageValue == "")
            {
                _view.showMessageBox("You must enter a sub-stage value", IBaseView.IconType.ERROR);
                return false;
            }
        }
        
        
        // The stage number itself, 1 to 7, is what goes to the base sanity check.
        if (!_helper._instrumentMaxExceeded)
        {
            // Sanity Check
            return checkSanity(_helper._value);
        }
        
        return true;
    }
    
    /**
     * Activated when a dropDown item is selected
     * @param pos - [0-n] specifies the position in the list that the user selected
     * @param id -  VALUE of the "id" that was passed into the setDropDownListItems
     * @param value -  is the text displayed
     * @param rowId -  arbitrary id that can be associated with the list item (not used right now)
     */
    @Override
    public void onDropDownItemSelected(int pos, int id, String value, long rowId)
    {
        super.onDropDownItemSelected(pos, id, value, rowId);
        
        if (id == SPIN_VALUE)
        {
            // The selection of the primary drop down corresponds to the value
            _helper._value = ++pos;
            
            // Picking position 5 gives stage 6, which needs a sub-stage. Position 4 gives stage 5,
            // which does not.
            isSecondaryValueRequired = Integer.parseInt(_helper._value.toString()) >= 6;
            
            loadSecondaryValues();
            
            // The sub-stage list is rebuilt on every primary pick and the previous letter is
            // discarded, so changing the stage needs a new sub-stage choice.
            _view.setDropDownListItems(SPIN_VALUE1, _subStageValues, -1, 
                isSecondaryValueRequired, "Choose a Sub-stage");
            _strongHelper._subStageValue = "";
            
            // If the secondary value is required, display a second drop down
            // box for the user to pick a sub-stage
            if (isSecondaryValueRequired == false)
            {
                _view.setEnabled(SPIN_VALUE1, false);
                _view.setVisible(SPIN_VALUE1, IBaseView.VisibilityType.GONE);
            }
            else
            {
                _view.setEnabled(SPIN_VALUE1, true);
                _view.setVisible(SPIN_VALUE1, IBaseView.VisibilityType.VISIBLE);
            }
        }
        else if (id == SPIN_VALUE1)
        {
            // Reads the selected text back from the view instead of using the value argument.
            _strongHelper._subStageValue = _view.getDropDownListSelectedText(SPIN_VALUE1);
        }
    }

    @Override
    protected String getHistoryHeader()
    {
        // TODO: Use constants
        return "Functional Assessment Staging Readings";
    }
    
}
