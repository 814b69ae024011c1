package com.zenlano.pc.business.formrunner;

import com.zenlano.core.Logger;
import com.zenlano.pc.business.PCState;

/**
 * This provides static access to the FormRunner caches. Any cache that needs to persist
 * between views (i.e. opening up FR from the navigator and then viewing the review pages)
 * should saved with this class.
 */
public class FormRunnerSingleton {

    private FormRunnerSingleton(){}

    //Used to initialize the static getters
    private static class SingletonHolder {
        public static final AllAnsweredMap instanceAllAnsweredMap = new AllAnsweredMap();
        public static final PossibleConflictList instancePossibleConflictList = new PossibleConflictList(instanceAllAnsweredMap);
        public static final ExistingConflicts instanceExistingConflicts = new ExistingConflicts(instanceAllAnsweredMap);
    }

    public static ExistingConflicts getExistingConflicts(){
        return SingletonHolder.instanceExistingConflicts;
    }

    public static AllAnsweredMap getAllAnsweredMap(final PCState pcstate){
        return getAllAnsweredMap(pcstate.Visit.getCsvID());
    }

    /**
     * All cached data is tied to a single visit. Asking for a different csvid wipes every
     * FormRunner cache, including the factory's presenters, before the map is re-tagged.
     */
    public static AllAnsweredMap getAllAnsweredMap(final int csvid){
        //if getting the map for a different visit, first clear it
        if(SingletonHolder.instanceAllAnsweredMap.getCsvID() != csvid){
            clear();  //clear all the 'visit specific' data from the form runner
            SingletonHolder.instanceAllAnsweredMap.setCsvID(csvid);
        }
        return SingletonHolder.instanceAllAnsweredMap;
    }

    public static PossibleConflictList getPossibleConflictList(){
        return SingletonHolder.instancePossibleConflictList;
    }

    /**
     * This will clear all caches that are related to the FormRunner
     * Feel free to add additional stuff here if you ever need to create special objects
     * that are stored as statics here and need to be cleared.
     */
    public static void clear(){
        // The log line is written only when there was something to clear, but clearing always
        // runs.
        if(!SingletonHolder.instanceAllAnsweredMap.isEmpty() || !FormRunnerFactory.isEmpty()){
            Logger.verbose("FormRunnerSingleton", "FormRunner cache cleared");
        }
        SingletonHolder.instanceAllAnsweredMap.clear();
        SingletonHolder.instanceExistingConflicts.clear();
        SingletonHolder.instancePossibleConflictList.clear();
        FormRunnerFactory.clear();
    }


}
