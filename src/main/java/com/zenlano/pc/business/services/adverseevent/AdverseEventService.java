/*
 * Keeps the current patient's adverse events keyed by type ID and re-checks them when an answer
 * changes on a visit. The constructor builds one AdverseEventQuery from the patient, episode and
 * visit in PCState plus the answered-question map, and loads the stored events into the map.
 * checkForNewAdverseEvents asks AdverseEvents which types the answer triggers or clears, saves
 * cleared ones as deleted at once, and returns the triggered types; events are added and saved
 * through addAdverseEvent and saveAdverseEvents.
 */
package com.zenlano.pc.business.services.adverseevent;

import com.zenlano.android.pc.db.query.AdverseEventQuery;
import com.zenlano.android.pc.db.query.AdverseEventTypesQuery;
import com.zenlano.core.LWBase;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.FormRunnerSingleton;
import com.zenlano.pc.constants.VisitFormat;
import com.zenlano.pc.interfaces.lw.AdverseEventTypes;
import com.zenlano.pc.interfaces.lw.PatientAdverseEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdverseEventService
{
    final PCState _state;
    final IDatabase _db;
    final AdverseEventTypesQuery _adverseTypes;
    final AdverseEventQuery _query;
    final AdverseEvents _adverseEvents;
    /**
     * One event per type ID; putting a second event of the same type replaces the first.
     */
    final HashMap<Integer, PatientAdverseEvents> _adverseEventList;

    public AdverseEventService(PCState state, IDatabase db)
    {
        _state = state;
        _db = db;
        _adverseTypes = new AdverseEventTypesQuery(db);
        _query = new AdverseEventQuery(db, state.Patient.getPatientID(),
            state.Episode.getEpiID(), state.Visit.getCsvID(), state.Episode.getSOE(),
            state.Visit.getVisitDate(), FormRunnerSingleton.getAllAnsweredMap(state));
        _adverseEvents = new AdverseEvents(_query);
        _adverseEventList = new HashMap<Integer, PatientAdverseEvents>();

        // If the stored list holds two events of one type, the later one wins.
        for (PatientAdverseEvents adverse : _query.getListOfPatientAdverseEvents())
            _adverseEventList.put(adverse.gettypeid(), adverse);
    }

    public void addAdverseEvent(PatientAdverseEvents adverse)
    {
        _adverseEventList.put(adverse.gettypeid(), adverse);
    }

    public void saveAdverseEvents()
    {
        for (PatientAdverseEvents adverse : _adverseEventList.values())
            _query.saveLW(adverse);
    }

    /**
     * The argument is matched against the type-ID keys; returns null when no event of that type is
     * held.
     */
    public PatientAdverseEvents getAdverseEvent(int usoid)
    {
        return _adverseEventList.get(usoid);
    }

    public List<AdverseEventTypes> checkForNewAdverseEvents(int qid, boolean isInTransaction)
    {
        // Both checks must pass, otherwise no transaction is opened and an empty list is returned.
        if (isValidFormat(_state.Visit.getVisitFormat()) && isValidQuestion(qid))
        {
            // Opens a transaction only when the caller has not, and commits below under the same
            // condition, so the deletions join an outer transaction when there is one.
            if (!isInTransaction)
                _db.beginTransaction();

            ArrayList<Integer> triggerList = new ArrayList<Integer>();
            List<Integer> deleteList = new ArrayList<Integer>();
            // The two empty lists are handed over and read back afterwards as the triggered type
            // IDs and the type IDs to delete.
            _adverseEvents.getTriggeredAdverseEvents(qid, _state.Visit.getVisitFormat(), triggerList, deleteList);


            // An explicit iterator lets entries be removed while walking the map, which a for-each
            // over entrySet would not allow.
            Iterator<Map.Entry<Integer, PatientAdverseEvents>> iterator = _adverseEventList.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry<Integer, PatientAdverseEvents> entry = iterator.next();
                int typeid = entry.getKey();
                for (int delete : deleteList)
                {
                    if (typeid == delete)
                    {
                        PatientAdverseEvents adverse = entry.getValue();
                        Logger.info("FormRunner", "Adverse Event Deleted - Type: " + adverse.gettypeid());
                        // Marked DELETED and saved before leaving the map, so the removal reaches
                        // the database even though saveAdverseEvents will no longer see this
                        // event.
                        adverse.setLWState(LWBase.LWStates.DELETED);
                        _query.saveLW(adverse);
                        iterator.remove();
                        // One match is enough; the rest of deleteList is not checked for this
                        // entry.
                        break;
                    }
                }
            }

            if (!isInTransaction)
                _db.commitTransaction();

            // Triggered types are only looked up and returned; this method adds no event to the
            // map for them.
            return _adverseTypes.getAdverseEventByID(triggerList);
        }
        return new ArrayList<AdverseEventTypes>();
    }

    private static boolean isValidFormat(VisitFormat vfFormat)
    {	
    	// Needed because a switch on a null enum would throw a NullPointerException.
    	if (vfFormat == null)
            return false;
        switch (vfFormat)
        {
        // Only these five formats pass; every other format returns false.
        case TIF_WITH_ORDER:
        case TIF_WO_ORDER:
        case DISCHARGE_WO_VISIT:
        case DISCHARGE_WITH_VISIT:
        case THERAPY_DISCHARGE:
            return true;
        default:
            return false;
        }
    }

    // Questions whose answers can trigger or clear adverse events
    private static boolean isValidQuestion(int questionid)
    {
    	// Any ID not listed, including zero or a negative value, falls through to false.
    	switch (questionid)
        {
            case 24:
            case 211:
            case 282:
            case 298:
            case 328:
            case 358:
            case 900028:
            case 900106:
            case 900216:
            case 900218:
            case 900220:
            case 900282:
            case 900326:
            case 900329:
            case 900357:
            case 901599:
            case 910015:
            case 910035:
            case 910083:
            case 922121:
            case 922126:
            case 929032:
            case 929094:
            case 929210:
            case 929222:
            case 929337:
            case 929341:
            case 930007:
            case 931103:
            case 216:
            case 217:
            case 218:
            case 219:
            case 220:
            case 221:
            case 222:
            case 223:
            case 1599:
            case 1600:
            case 1601:
            case 1602:
            case 922123:
            case 922124:
            case 931107:
            case 931108:
            case 931109:
            case 931110:
            case 931111:
            case 931112:
            case 931114:
            case 931115:
                return true;
        }
        return false;
    }
}
