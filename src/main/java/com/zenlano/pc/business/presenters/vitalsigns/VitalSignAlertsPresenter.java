/*
 * Shows out-of-range vital sign alerts, collects a required comment and a physician-notified flag,
 * and on save writes one alert row and links each reading to it. The caller passes the generated
 * alerts and whether Cancel is offered. onCreated fills one table row per alert and loads primary
 * and secondary physician details inside a transaction. Text and check events update _comments,
 * _result and _physicianNotified, which the Save button then reads. getResult reports to the
 * caller whether a comment was entered.
 */
package com.zenlano.pc.business.presenters.vitalsigns;

import com.zenlano.android.pc.db.query.PhysicianQuery;
import com.zenlano.android.pc.db.query.VitalSignAlertsQuery;
import com.zenlano.android.pc.db.query.VitalSignReadingsQuery;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.HRecertDataException;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.presenters.ClientMenuPresenter;
import com.zenlano.pc.business.presenters.PCBasePresenter;
import com.zenlano.pc.business.vitalsigns.VitalSignsBaseHelper;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.IVitalSignAlertsView;
import com.zenlano.pc.interfaces.lw.Physician;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.util.List;

public class VitalSignAlertsPresenter extends PCBasePresenter
{
    /**
     * Each alert needs a non-null _displayName and _reading, because onCreated trims the name and
     * saveToDb writes the reading.
     */
    private List<VitalSignAlert> _generatedAlerts = null;
    /**
     * True only while the comment text is non-empty; exposed through getResult.
     */
    private boolean _result = false;
    private boolean _showCancel;
    /**
     * Null means no comment yet; clearing the text box sets it back to null, which blocks Save.
     */
    private String _comments = null;
    private boolean _physicianNotified = false;

    private static final int MENUITEM_CLIENT_MENU = 12345;

    public static final int CHECK_PHYSICIAN_NOTIFIED = 4;

    public static final int BTN_SAVE   = 5;
    public static final int BTN_CANCEL = 6;

    /**
     * Row template id plus the cell ids; cells are addressed by row index, which matches the order
     * rows are added in onCreated.
     */
    public static final int ROW_DATA                = 7;
    public static final int ROW_DATA_DISPLAY_NAME   = 8;
    public static final int ROW_DATA_ENTERED_VALUE  = 9;
    public static final int ROW_DATA_MESSAGE        = 10;

    public static final int TEXT_COMMENTS                   = 3;
    public static final int LABEL_PRIMARY_PHYSICIAN         = 11;
    public static final int LABEL_SECONDARY_PHYSICIAN_LABEL = 12;
    public static final int LABEL_SECONDARY_PHYSICIAN       = 13;

    public VitalSignAlertsPresenter(PCState state,
                                    List<VitalSignAlert> generatedAlerts,
                                    boolean showCancel)
    {
        super(state);

        _generatedAlerts = generatedAlerts;
        _showCancel = showCancel;
    }

    /**
     * View Model Object
     */
    public static class VitalSignAlert
    {
        /**
         * Shown in place of a bound that fails isVitalSignParameterValid.
         */
        public static final String VSP_NOT_AVAILABLE = "N/A";
        /**
         * Min goes in the first %s and max in the second, so min 60.0 with an invalid max gives
         * "is outside of parameters [60.0, N/A]".
         */
        public static final String OUTSIDE_RANGE_DESCRIPTION = "is outside of parameters [%s, %s]";

        public String _displayName;
        public Double _enteredValue;
        public Double _vspMin;
        public Double _vspMax;
        public VitalSignReadings _reading;
    }

    @Override
    public void onCreated(IBaseView v)
    {
        super.onCreated(v);

        _view.setMaxLength(TEXT_COMMENTS, 7900);

        if (!_showCancel)
            _view.setVisible(BTN_CANCEL, IBaseView.VisibilityType.GONE);

        // Rows and physician details are filled only for views that support table rows; other
        // views get just the length cap and the Cancel visibility.
        if (_view instanceof IVitalSignAlertsView)
        {
            final IVitalSignAlertsView view = (IVitalSignAlertsView) _view;

            //populate the UI with all of the alerts
            for(int i = 0; i < _generatedAlerts.size(); ++i)
            {
                final VitalSignAlert alert = _generatedAlerts.get(i);
                // Trims the name, turns each inner space into a line break, then adds one trailing
                // space: " Heart Rate " becomes "Heart\nRate ".
                final String label = alert._displayName.trim().replace(' ', '\n') + " ";
                // A null entered value is shown as the literal text "max".
                final String measurement = alert._enteredValue != null ? String.valueOf(alert._enteredValue) : "max";
                final String text = String.format(VitalSignAlert.OUTSIDE_RANGE_DESCRIPTION,
                                                  VitalSignsBaseHelper.isVitalSignParameterValid(alert._vspMin) ? alert._vspMin : VitalSignAlert.VSP_NOT_AVAILABLE,
                                                  VitalSignsBaseHelper.isVitalSignParameterValid(alert._vspMax) ? alert._vspMax : VitalSignAlert.VSP_NOT_AVAILABLE);

                view.addTableRow(ROW_DATA);
                view.setTableRowText(i, ROW_DATA_DISPLAY_NAME, label);
                view.setTableRowText(i, ROW_DATA_ENTERED_VALUE, measurement);
                view.setTableRowText(i, ROW_DATA_MESSAGE, text);
            }

            // load the physician information
            try
            {
                // Both physician lookups share one transaction, and the finally block commits it
                // even if a lookup or view call throws.
                _db.beginTransaction();

                final PhysicianQuery query = new PhysicianQuery(_db);

                final Physician primary = query.loadSinglePhysician(_pcstate.Episode.getPhysicianID());
                if (primary != null)
                {
                    final String info = buildPhysicianInfo(primary);
                    _view.setText(LABEL_PRIMARY_PHYSICIAN, info);
                }
                else
                {
                    _view.setText(LABEL_PRIMARY_PHYSICIAN, "Unable to load primary physician information");
                }

                // The secondary label and its value are shown or hidden together, depending on
                // whether the alternate physician loads.
                final Physician secondary = query.loadSinglePhysician(_pcstate.Episode.getAltPhysicianID());
                if (secondary != null)
                {
                    _view.setVisible(LABEL_SECONDARY_PHYSICIAN_LABEL, IBaseView.VisibilityType.VISIBLE);
                    _view.setVisible(LABEL_SECONDARY_PHYSICIAN, IBaseView.VisibilityType.VISIBLE);

                    final String info = buildPhysicianInfo(secondary);
                    _view.setText(LABEL_SECONDARY_PHYSICIAN, info.toString());
                }
                else
                {
                    _view.setVisible(LABEL_SECONDARY_PHYSICIAN_LABEL, IBaseView.VisibilityType.GONE);
                    _view.setVisible(LABEL_SECONDARY_PHYSICIAN, IBaseView.VisibilityType.GONE);
                }
            }
            finally{ _db.commitTransaction();}
        }
    }

    @Override
    public void onMenuSetup()
    {
        _view.setupMenuItem(0,
                MENUITEM_CLIENT_MENU,
                0,
                ResourceString.MED_RECORDS_COMMAND.toString(),
                Icons.MenuIcons.CLIENTMENU);
    }

    @Override
    public boolean onOptionsItemSelected(int id)
    {
        switch (id)
        {
            case MENUITEM_CLIENT_MENU:
            {
                // The checked exception from building the client menu presenter is rethrown
                // unchecked.
                try { _view.startView(ViewTypes.ClientMenu, new ClientMenuPresenter(_pcstate)); }
                catch (HRecertDataException e){ throw new RuntimeException(e); }
                return true;
            }
        }
        return super.onOptionsItemSelected(id);
    }

    /**
     * Back does nothing, so this screen closes only through the Save or Cancel buttons.
     */
    @Override
    public void onBackRequested() { /* no-op */ }

    /**
     * Helper method to generate the physician header information.
     */
    private String buildPhysicianInfo(Physician physician)
    {
        // Both callers in onCreated check for null first, so this guard only fires for other
        // callers.
        if (physician == null)
            throw new RuntimeException("Physician cannot be null.");

        // A null phone leaves "Phone: " with nothing after it instead of printing null.
        return new StringBuilder().append(String.format("%s - \nPreferred Communications Method: %s",
                physician.getFullNameWithDegree(),
                physician.getPreferredContactMethod()))
                .append("\nPhone: ")
                .append(physician.getPhone() == null ? "" : physician.getPhone())
                .toString();
    }

    @Override
    public boolean onButtonPressed(int id)
    {
        switch(id)
        {
            case BTN_SAVE:
            {
                // Without a comment an error is shown and the screen stays open; either way,
                // returning true marks the button as handled.
                if (_comments == null)
                    _view.showMessageBox("Please enter a comment before proceeding", IBaseView.IconType.ERROR);
                else
                {
                    // Data is saved and committed before the view closes.
                    saveToDb();
                    _view.close();
                }
                return true;
            }
            case BTN_CANCEL:
            {
                _view.close(); return true;
            }
        }
        return false;
    }

    private void saveToDb()
    {
        // The alert row and all of its readings are written between one begin and one commit.
        _db.beginTransaction();

        // vital_sign_alerts
        VitalSignAlertsQuery alertQuery = new VitalSignAlertsQuery(_db);
        // This id is both the new alert's key and the alert id stamped on each reading, which
        // links them.
        int nextId = alertQuery.getNextAlertId();
        alertQuery.insertNewAlert(_pcstate.Visit.getCsvID(), _pcstate.Encounter.getEncounterID(), _pcstate.Episode.getEpiID(), nextId, _physicianNotified, _comments);

        // vital_sign_readings
        for(VitalSignAlert alert : _generatedAlerts)
        {
            // Each reading stores the bounds it was judged against, along with the shared alert
            // id, before it is saved.
            alert._reading.setvspmax(alert._vspMax);
            alert._reading.setvspmin(alert._vspMin);
            alert._reading.setalertid(nextId);
            VitalSignReadingsQuery.saveLW(_db, alert._reading);
        }

        _db.commitTransaction();
    }

    @Override
    public boolean onCheckedChanged(int id, boolean value)
    {
        // Checkbox 4 sets the notified flag that saveToDb stores with the alert.
        if (id == CHECK_PHYSICIAN_NOTIFIED)
        {
            _physicianNotified = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTextEditChanged(int id, String value)
    {
        super.onTextEditChanged(id, value);
        if (id == TEXT_COMMENTS)
        {
            // Only zero length clears the comment; text made only of spaces still counts as a
            // comment and allows Save.
            if (value.length() == 0)
            {
                _result = false;
                _comments = null;
            }
            else
            {
                _result = true;
                _comments = value;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the result from showing this view.
     * @return - TRUE if a comment has been entered.  FALSE otherwise.
     */
    public boolean getResult()
    {
        return _result;
    }
}
