package com.zenlano.pc.business.presenters.vitalsigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenlano.android.pc.db.query.VitalSignTypesQuery;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.BusinessTestApplication;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.IVitalSignDataView;
import com.zenlano.pc.interfaces.lw.VitalSignReadings;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The legacy temperature editor of the vital signs: a reading outside the type's range
 * is refused with the range message, a reading inside it is saved and listed in the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VitalSignTemperaturePresenterTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private IDatabase _db;
    private PCState _pcstate;
    /**
     * Only error texts from showMessageBox are added here; tests clear it between steps so each
     * assertion sees only the last save's messages.
     */
    private final List<String> _messages = new ArrayList<String>();
    /** The action picked from a history row's menu. */
    private int _action;

    @Before
    public void createTypes() throws Exception
    {
        _db = BusinessTestApplication.createDatabase(folder.getRoot());
        BusinessTestApplication.install(_db, Collections.<String, String>emptyMap());
        _db.execNonQueryRaw("INSERT INTO VitalSignTypes (VitalSignTypeId, VitalSignCode, ServiceLineType, DisplayName,"
                + " FieldRequired, MinReading, MaxReading, ReadingPrecision, DisplayOrder, IsRoot, IsPediatric)"
                + " VALUES (1, 'TEMPERATURE', 1, 'Temperature', 'N', 90.0, 108.0, 1, 1, 'Y', 'N')");
        // Oral is at dropdown index 0 and Axillary at index 1; Axillary's id 2 is checked on the
        // saved reading.
        _db.execNonQueryRaw("INSERT INTO TempTypes (TempTypeID, Description, active) VALUES (1, 'Oral', 'Y')");
        _db.execNonQueryRaw("INSERT INTO TempTypes (TempTypeID, Description, active) VALUES (2, 'Axillary', 'Y')");
        _pcstate = new PCState(_db);
        // a home-health episode, as loading the visit's episode sets it
        final java.lang.reflect.Method serviceLine =
                PCState.EpisodeInfo.class.getDeclaredMethod("setServiceLineTypeID", int.class);
        serviceLine.setAccessible(true);
        serviceLine.invoke(_pcstate.Episode, 1);
    }

    @After
    public void close()
    {
        _db.close();
    }

    /** A view that records the errors it is asked to show and answers every question with null. */
    private IBaseView view()
    {
        // The proxy implements IVitalSignDataView as well as IBaseView, so the editors can use it
        // as either.
        return (IBaseView) Proxy.newProxyInstance(IBaseView.class.getClassLoader(),
                new Class<?>[] { IBaseView.class, IVitalSignDataView.class }, (proxy, method, args) -> {
                    // the errors only: outside a visit a save also asks whether to edit the time
                    if ("showMessageBox".equals(method.getName()) && args[args.length - 1] == IBaseView.IconType.ERROR)
                        _messages.add((String) args[args.length - 2]);
                    // Every context menu answers with _action, so the row action chosen from the
                    // history is set by the test.
                    if ("showContextMenu".equals(method.getName()))
                        return _action;
                    // Methods with a primitive return type get false or zero, because a null
                    // returned for them from a proxy handler raises a NullPointerException. Every
                    // other call gets null.
                    final Class<?> type = method.getReturnType();
                    if (type == boolean.class)
                        return false;
                    if (type == int.class)
                        return 0;
                    if (type == long.class)
                        return 0L;
                    return null;
                });
    }

    private VitalSignTemperaturePresenter open() throws Exception
    {
        final VitalSignTemperaturePresenter presenter = new VitalSignTemperaturePresenter(_pcstate,
                new VitalSignTypesQuery(_db).getByServiceLineTypeAndVitalSignCode(1, "TEMPERATURE"));
        presenter.onCreatedFromView(view(), com.zenlano.interfaces.OrientationType.Portrait);
        return presenter;
    }

    @Test
    public void readingOutOfRangeIsRefusedAndOneInRangeIsSaved() throws Exception
    {
        final VitalSignTemperaturePresenter presenter = open();
        presenter.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "98.6");
        // A value was typed but no temperature type was chosen, so only the type message is shown.
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        assertEquals(Collections.singletonList("You must select a value for temperature type."), _messages);

        _messages.clear();
        presenter.onDropDownItemSelected(1, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Axillary", 0);
        // 120 is above the maximum of 108.0, so the range message quotes both bounds from the type
        // row.
        presenter.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "120");
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        assertEquals(Collections.singletonList(
                "Temperature is out of range. Must be between 90.0 and 108.0, inclusive."), _messages);
        // A new presenter reads the history from the database, so an empty history shows that
        // neither refused save stored a reading.
        assertTrue(open()._history.isEmpty());

        _messages.clear();
        // The same presenter keeps Axillary selected, so only the value is typed again before the
        // save that succeeds.
        presenter.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "98.6");
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        final VitalSignTemperaturePresenter reopened = open();
        assertEquals(1, reopened._history.size());
        final VitalSignReadings reading = reopened._history.keySet().iterator().next();
        // The stored reading shows as "98.6", and the helper's type id is 2, the id of Axillary.
        assertEquals("98.6", reopened._helper.getReadingValue(reading));
        assertEquals(Integer.valueOf(2), ((com.zenlano.pc.business.vitalsigns.VitalSignsTemperatureHelper) reopened._helper).getTypeId(reading));
    }

    @Test
    public void instrumentMaxExceededSavesWithoutAValue() throws Exception
    {
        final VitalSignTemperaturePresenter presenter = open();
        // Oral is chosen but no temperature is typed.
        presenter.onDropDownItemSelected(0, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Oral", 0);
        // With the instrument-maximum box checked, the save passes with no error even though there
        // is no value.
        presenter.onCheckedChanged(VitalSignBasePresenter.CHECK_INSTRUMENT_MAX_EXCEEDED, true);
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        assertTrue(_messages.toString(), _messages.isEmpty());
        final VitalSignReadings reading = open()._history.keySet().iterator().next();
        // The saved reading carries 'Y' in its instrument-maximum flag.
        assertEquals(Character.valueOf('Y'), Character.valueOf(reading.getinstrumentmaxexceeded()));
    }

    /**
     * An edited blood pressure whose new pair the database refuses keeps the pair it had, and the
     * clinician is told that the save failed.
     */
    @Test
    public void anEditedBloodPressureTheDatabaseRefusesKeepsItsPairAndIsReported() throws Exception
    {
        // Blood pressure is type 14, with a range of 40.0 to 300.0 and no decimal places.
        _db.execNonQueryRaw("INSERT INTO VitalSignTypes (VitalSignTypeId, VitalSignCode, ServiceLineType, DisplayName,"
                + " FieldRequired, MinReading, MaxReading, ReadingPrecision, DisplayOrder, IsRoot, IsPediatric)"
                + " VALUES (14, 'BP SYSTOLIC', 1, 'Blood Pressure', 'N', 40.0, 300.0, 0, 2, 'Y', 'N')");
        _db.execNonQueryRaw("INSERT INTO BPLocations (BPLocationID, Description, active) VALUES (1, 'Left arm', 'Y')");
        _db.execNonQueryRaw("INSERT INTO BPPositions (BPPosID, Description, active) VALUES (1, 'Sitting', 'Y')");
        final VitalSignBloodPressurePresenter presenter = openBloodPressure();
        presenter.onTextEditChanged(VitalSignBloodPressurePresenter.TEXT_SYSTOLIC, "130");
        presenter.onTextEditChanged(VitalSignBloodPressurePresenter.TEXT_DIASTOLIC, "85");
        presenter.onDropDownItemSelected(0, VitalSignBloodPressurePresenter.SPIN_LOCATION, "Left arm", 0);
        presenter.onDropDownItemSelected(0, VitalSignBloodPressurePresenter.SPIN_POSITION, "Sitting", 0);
        // The first save uses 130 over 85 with a location and position chosen, and no error
        // follows.
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        assertTrue(_messages.toString(), _messages.isEmpty());

        // the database now refuses new readings, as a full disk does
        _db.execNonQueryRaw("CREATE TRIGGER refuse BEFORE INSERT ON VitalSignReadings BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        // The trigger created above aborts every insert into VitalSignReadings with an error, so
        // the edited pair's save cannot write.
        final VitalSignBloodPressurePresenter editor = openBloodPressure();
        // the view answers the row's actions with the first, Edit Reading
        editor.onListItemClick(0, 0, editor._history.keySet().iterator().next());
        // After the row click, which the view answers with action 0, only the systolic value
        // changes, to 140.
        editor.onTextEditChanged(VitalSignBloodPressurePresenter.TEXT_SYSTOLIC, "140");
        editor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        // The failed save is reported once, with the general save-problem message.
        assertEquals(Collections.singletonList("There was a problem saving the Vital Signs!"), _messages);
        final VitalSignBloodPressurePresenter reopened = openBloodPressure();
        assertEquals(1, reopened._history.size());
        // The reopened history still has one entry, shown as the first pair "130 / 85".
        assertEquals("130 / 85", reopened._helper.getReadingValue(reopened._history.keySet().iterator().next()));
        // Two rows remain in VitalSignReadings behind the one listed pair after the refused edit.
        assertEquals("2", _db.execStringScalar(_db.createQuery("SELECT count(*) FROM VitalSignReadings")));
    }

    private VitalSignBloodPressurePresenter openBloodPressure() throws Exception
    {
        final VitalSignBloodPressurePresenter presenter = new VitalSignBloodPressurePresenter(_pcstate,
                new VitalSignTypesQuery(_db).getByServiceLineTypeAndVitalSignCode(1, "BP SYSTOLIC"));
        presenter.onCreatedFromView(view(), com.zenlano.interfaces.OrientationType.Portrait);
        return presenter;
    }

    /** An edited respiration, O2 saturation, girth or blood sugar whose new reading the database refuses keeps the reading it had. */
    @Test
    public void anEditedRespirationO2SatGirthOrBloodSugarTheDatabaseRefusesKeepsItsReading() throws Exception
    {
        _db.execNonQueryRaw("INSERT INTO VitalSignTypes (VitalSignTypeId, VitalSignCode, ServiceLineType, DisplayName,"
                + " FieldRequired, MinReading, MaxReading, ReadingPrecision, DisplayOrder, IsRoot, IsPediatric)"
                + " VALUES (3, 'RESPIRATIONS', 1, 'Respirations', 'N', 1.0, 80.0, 0, 4, 'Y', 'N'),"
                + " (8, 'O2 SATURATION', 1, 'O2 Saturation', 'N', 50.0, 100.0, 0, 5, 'Y', 'N'),"
                + " (5, 'GIRTH', 1, 'Girth', 'N', 1.0, 200.0, 1, 3, 'Y', 'N'),"
                + " (13, 'BLOOD SUGAR', 1, 'Blood Sugar', 'N', 20.0, 600.0, 0, 6, 'Y', 'N')");
        // Characteristic rows with id 1 exist for respiration and for O2 saturation.
        _db.execNonQueryRaw("INSERT INTO RespCharacteristics (RespCharID, Description, active) VALUES (1, 'WNL', 'Y')");
        _db.execNonQueryRaw("INSERT INTO OxySatCharacteristics (id, description, required, active) VALUES (1, 'WNL', 'N', 'Y')");
        final VitalSignRespirationPresenter respiration = open(VitalSignRespirationPresenter.class, "RESPIRATIONS");
        // The respiration and O2 helpers get their characteristic ids set straight to [1] before
        // each save, which points them at the rows inserted above.
        respiration.onTextEditChanged(VitalSignRespirationPresenter.TEXT_RESPIRATIONS, "18");
        ((com.zenlano.pc.business.vitalsigns.VitalSignsRespirationHelper) respiration._helper)._characteristics = Collections.singletonList(1);
        respiration.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignOxygenSaturationLevelPresenter o2 = open(VitalSignOxygenSaturationLevelPresenter.class, "O2 SATURATION");
        o2.onTextEditChanged(VitalSignOxygenSaturationLevelPresenter.TEXT_SATURATION, "95");
        ((com.zenlano.pc.business.vitalsigns.VitalSignsO2SatsHelper) o2._helper)._characteristicIDs = Collections.singletonList(1);
        o2.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignGirthPresenter girth = open(VitalSignGirthPresenter.class, "GIRTH");
        // Girth uses the unit at index 1, "IN"; blood sugar below uses "FASTING" at index 0.
        girth.onDropDownItemSelected(1, VitalSignGirthPresenter.SPIN_UNIT_OF_MEASURE, "IN", 0);
        girth.onTextEditChanged(VitalSignGirthPresenter.TEXT_GIRTH, "40.5");
        girth.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignBloodSugarPresenter sugar = open(VitalSignBloodSugarPresenter.class, "BLOOD SUGAR");
        sugar.onDropDownItemSelected(0, VitalSignBloodSugarPresenter.SPIN_TYPE, "FASTING", 0);
        sugar.onTextEditChanged(VitalSignBloodSugarPresenter.TEXT_SUGAR, "110");
        sugar.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        // All four first saves pass without an error, so each type has one stored reading.
        assertTrue(_messages.toString(), _messages.isEmpty());

        // the database now refuses new readings, as a full disk does
        _db.execNonQueryRaw("CREATE TRIGGER refuse BEFORE INSERT ON VitalSignReadings BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        // the view answers the row's actions with the first, Edit Reading
        final VitalSignRespirationPresenter respirationEditor = open(VitalSignRespirationPresenter.class, "RESPIRATIONS");
        // Each editor opens its first row with action 0, changes the value and saves; the trigger
        // then refuses every one of these saves.
        respirationEditor.onListItemClick(0, 0, respirationEditor._history.keySet().iterator().next());
        respirationEditor.onTextEditChanged(VitalSignRespirationPresenter.TEXT_RESPIRATIONS, "22");
        respirationEditor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignOxygenSaturationLevelPresenter o2Editor = open(VitalSignOxygenSaturationLevelPresenter.class, "O2 SATURATION");
        o2Editor.onListItemClick(0, 0, o2Editor._history.keySet().iterator().next());
        o2Editor.onTextEditChanged(VitalSignOxygenSaturationLevelPresenter.TEXT_SATURATION, "97");
        o2Editor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignGirthPresenter girthEditor = open(VitalSignGirthPresenter.class, "GIRTH");
        girthEditor.onListItemClick(0, 0, girthEditor._history.keySet().iterator().next());
        girthEditor.onTextEditChanged(VitalSignGirthPresenter.TEXT_GIRTH, "42");
        girthEditor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        final VitalSignBloodSugarPresenter sugarEditor = open(VitalSignBloodSugarPresenter.class, "BLOOD SUGAR");
        sugarEditor.onListItemClick(0, 0, sugarEditor._history.keySet().iterator().next());
        sugarEditor.onTextEditChanged(VitalSignBloodSugarPresenter.TEXT_SUGAR, "120");
        sugarEditor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        // One error for each refused edit, four in all, in the order the edits were saved.
        assertEquals(Collections.nCopies(4, "There was a problem saving the Vital Signs!"), _messages);
        assertEquals("18", onlyReading(open(VitalSignRespirationPresenter.class, "RESPIRATIONS")));
        // Each type still lists only its first value. O2 saturation shows the typed "95" as
        // "95.0".
        assertEquals("95.0", onlyReading(open(VitalSignOxygenSaturationLevelPresenter.class, "O2 SATURATION")));
        assertEquals("40.5", onlyReading(open(VitalSignGirthPresenter.class, "GIRTH")));
        assertEquals("110", onlyReading(open(VitalSignBloodSugarPresenter.class, "BLOOD SUGAR")));
    }

    /** Opens the editor of the given type for the vital sign with the given code. */
    private <P extends VitalSignBasePresenter> P open(final Class<P> type, final String code) throws Exception
    {
        // getConstructor finds only public constructors, so each editor class used here needs a
        // public (PCState, VitalSignTypes) constructor.
        final P presenter = type.getConstructor(PCState.class, com.zenlano.pc.interfaces.lw.VitalSignTypes.class)
                .newInstance(_pcstate, new VitalSignTypesQuery(_db).getByServiceLineTypeAndVitalSignCode(1, code));
        presenter.onCreatedFromView(view(), com.zenlano.interfaces.OrientationType.Portrait);
        return presenter;
    }

    /** The value of the one reading the presenter lists. */
    private static String onlyReading(VitalSignBasePresenter presenter) throws Exception
    {
        // Fails unless the history has exactly one entry, so the value returned is that of the
        // only reading.
        assertEquals(1, presenter._history.size());
        return presenter._helper.getReadingValue(presenter._history.keySet().iterator().next());
    }

    /** A parameter check that fails partway leaves the readings as they were, each with its alert. */
    @Test
    public void aParameterCheckThatFailsPartwayKeepsTheReadingsAlert() throws Exception
    {
        final VitalSignTemperaturePresenter presenter = open();
        presenter.onDropDownItemSelected(0, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Oral", 0);
        presenter.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "98.6");
        // One Oral 98.6 reading is saved so that there is a row to attach an alert to.
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);
        // Every reading gets alert 5, and an alert row with the same csvid and encounterid is
        // added for each reading.
        _db.execNonQueryRaw("UPDATE VitalSignReadings SET alertid = 5");
        _db.execNonQueryRaw("INSERT INTO VitalSignAlerts (id, csvid, encounterid) SELECT 5, csvid, encounterid FROM VitalSignReadings");
        // the database now refuses to delete alerts, as a full disk does
        _db.execNonQueryRaw("CREATE TRIGGER refuse BEFORE DELETE ON VitalSignAlerts BEGIN SELECT RAISE(ABORT, 'disk full'); END");

        try
        {
            // The check is expected to fail on the refused delete; the empty catch lets the
            // assertion below run whether or not it throws.
            new com.zenlano.pc.business.vitalsigns.VitalSignParametersCheck(_db, _pcstate).validateReadingsAgainstParameters();
        }
        catch (Exception e) {}
        // The reading still points at alert 5, so the failed check left it as it was.
        assertEquals("5", _db.execStringScalar(_db.createQuery("SELECT alertid FROM VitalSignReadings")));
    }

    /** An edited girth saves again as it was, without retyping its value or choosing its unit again. */
    @Test
    public void anEditedGirthSavesWithItsValueAndUnit() throws Exception
    {
        _db.execNonQueryRaw("INSERT INTO VitalSignTypes (VitalSignTypeId, VitalSignCode, ServiceLineType, DisplayName,"
                + " FieldRequired, MinReading, MaxReading, ReadingPrecision, DisplayOrder, IsRoot, IsPediatric)"
                + " VALUES (5, 'GIRTH', 1, 'Girth', 'N', 1.0, 200.0, 1, 3, 'Y', 'N')");
        final VitalSignGirthPresenter presenter = open(VitalSignGirthPresenter.class, "GIRTH");
        presenter.onDropDownItemSelected(1, VitalSignGirthPresenter.SPIN_UNIT_OF_MEASURE, "IN", 0);
        presenter.onTextEditChanged(VitalSignGirthPresenter.TEXT_GIRTH, "40.5");
        // Girth 40.5 is saved in the unit "IN".
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        final VitalSignGirthPresenter editor = open(VitalSignGirthPresenter.class, "GIRTH");
        // the view answers the row's actions with the first, Edit Reading
        editor.onListItemClick(0, 0, editor._history.keySet().iterator().next());
        // The save comes right after the Edit choice, with no value typed and no unit chosen
        // again.
        editor.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        assertTrue(_messages.toString(), _messages.isEmpty());
        // The stored reading holds the same value and unit in its XML form, and no error was
        // shown.
        assertEquals("<reading><value>40.5</value><uom>IN</uom></reading>",
                open(VitalSignGirthPresenter.class, "GIRTH")._history.keySet().iterator().next().getreading());
    }

    @Test
    public void aDeletedReadingIsNoLongerListed() throws Exception
    {
        final VitalSignTemperaturePresenter presenter = open();
        presenter.onDropDownItemSelected(0, VitalSignTemperaturePresenter.SPIN_TEMPERATURE_TYPE, "Oral", 0);
        presenter.onTextEditChanged(VitalSignTemperaturePresenter.TEXT_TEMPERATURE, "98.6");
        presenter.onButtonPressed(VitalSignBasePresenter.BTN_SAVE);

        final VitalSignTemperaturePresenter reopened = open();
        final VitalSignReadings reading = reopened._history.keySet().iterator().next();
        // The proxy's showContextMenu branch returns this value for the row menu.
        _action = 2; // "Delete Reading"
        reopened.onListItemClick(0, 1, reading);
        // onCreated with a fresh view reloads the history, and the new presenter below confirms
        // that the delete reached the database.
        reopened.onCreated(view());
        assertTrue(reopened._history.isEmpty());
        assertTrue(open()._history.isEmpty());
    }
}
