/*
 * Presents a pain reading chosen from a drop-down of levels 0 to 10, together with an
 * instrument-max checkbox that disables the drop-down. The chosen level is kept as an integer in
 * the shared _helper._value. The list holds the strings "0" to "10" in order, so a level and its
 * list position are the same number. getPainLevelIndex, onDropDownItemSelected and onEditReading
 * all rely on that match. validateData requires a level unless the instrument-max flag is set.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;
import com.zenlano.pc.interfaces.lw.VitalSignTypes;

import java.util.ArrayList;
import java.util.List;

public class VitalSignPainPresenter extends VitalSignBasePresenter
{
    public static final int SPIN_PAIN_LEVEL = 3;

    private List<String> _painLevels = null;

    public VitalSignPainPresenter(PCState state, VitalSignTypes vitalSignType) throws Exception
    {
        super(state, vitalSignType);
        _helper = new VitalSignsBaseHelper(_db, _pcstate, _vitalSignType.getVitalSignCode());
        // The level list is built in the constructor, so it is ready when onCreated hands it to
        // the view.
        loadPainLevels();
        doLoadHistory();
    }

    private void loadPainLevels()
    {
        // Eleven entries, "0" through "10"; each entry's index equals its level.
        _painLevels = new ArrayList<String>(10);

        _painLevels.add("0");
        _painLevels.add("1");
        _painLevels.add("2");
        _painLevels.add("3");
        _painLevels.add("4");
        _painLevels.add("5");
        _painLevels.add("6");
        _painLevels.add("7");
        _painLevels.add("8");
        _painLevels.add("9");
        _painLevels.add("10");
    }

    @Override
    public void onCreated(IBaseView view)
    {
        super.onCreated(view);

        // Preselects the current level, or nothing when getPainLevelIndex gives -1, with "Choose a
        // Level" as the prompt.
        _view.setDropDownListItems(SPIN_PAIN_LEVEL,
                                   _painLevels,
                                   getPainLevelIndex(),
                                   true,
                                   "Choose a Level");
    }

    private int getPainLevelIndex()
    {
        // A stored level of 7 selects list position 7; a null value gives -1, meaning no
        // selection.
        return (_helper._value != null) ? (Integer)_helper._value : -1;
    }

    @Override
    protected boolean validateData()
    {
        // This early return means the doubleValue call below runs only when _value is non-null;
        // when instrument max is set, short-circuiting skips it.
        if(!_helper._instrumentMaxExceeded && _helper._value == null)
        {
            _view.showMessageBox("You must select a pain level reading.", IBaseView.IconType.ERROR);
            return false;
        }

        return (_helper._instrumentMaxExceeded || checkSanity(_helper._value.doubleValue()));
    }

    @Override
    public void onDropDownItemSelected(int position, int controlID, String value, long referenceData)
    {
        super.onDropDownItemSelected(position, controlID, value, referenceData);

        if(controlID == SPIN_PAIN_LEVEL)
        {
            // Parses the selected string, so choosing "4" stores 4, which equals its position.
            _helper._value = Utilities.parseInt(value);
        }
    }

    @Override
    protected void onEditReading(VitalSignReadings readingToEdit) throws Exception
    {
        boolean instrumentMaxExceeded = Utilities.toBoolean(readingToEdit.getinstrumentmaxexceeded());
        _helper._instrumentMaxExceeded = instrumentMaxExceeded;

        // An instrument-max reading clears the selection and disables the drop-down; otherwise the
        // stored level is parsed and its matching position selected.
        if(instrumentMaxExceeded)
        {
            // In this branch _value is not cleared.
            _view.setDropDownListSetSelection(SPIN_PAIN_LEVEL, -1, true);
            _view.setEnabled(SPIN_PAIN_LEVEL, false);
            _view.setCheckButton(32, true);
        }
        else
        {
            _view.setEnabled(SPIN_PAIN_LEVEL, true);
            _helper._value = Utilities.parseInt(_helper.getReadingValue(readingToEdit));
            _view.setDropDownListSetSelection(SPIN_PAIN_LEVEL, getPainLevelIndex(), true);
            _view.setCheckButton(32, false);
        }
    }

    @Override
    public boolean onCheckedChanged(int buttonID, boolean isChecked)
    {
        super.onCheckedChanged(buttonID, isChecked);

        // 32 is the instrument max exceeded checkbox
        if(buttonID == 32)
        {
            // Ticking records the flag and disables the drop-down; the handler returns false for
            // every button.
            _helper._instrumentMaxExceeded = isChecked;
            _view.setEnabled(SPIN_PAIN_LEVEL, !isChecked);
        }

        return false;
    }

    @Override
    protected String getHistoryHeader() {
        return "Pain Readings";
    }
}
