/*
 * Wraps one intervention persistence object while it is edited within a problem set. It keeps
 * local dirty, deleted and provided flags next to the wrapped object's own state and an optional
 * cached documentation record. isDirty combines these sources, resetDirty clears them, and
 * setDeletion marks the item deleted without changing the state of a NEW object. isValid runs its
 * checks in a fixed order and returns the first failure message.
 */
package com.zenlano.pc.business.careplan;

import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.constants.PatientCarePlanStatus;
import com.zenlano.pc.interfaces.IText;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventions;
import com.zenlano.pc.interfaces.lw.PatientCenteredCarePlan.PatientCarePlanInterventionsDocumentation;

import java.util.List;

public class PatientCarePlanProblemSetIntervention implements IText {
    private PatientCarePlanInterventionsDocumentation _cacheInterventionDoc;
    private boolean                                   _isDirty     = false;
    private boolean                                   _isDeleted   = false;
    private boolean                                   _isProvided  = false;
    private PatientCarePlanInterventions              _intervention;

    /**
     * True when the intervention was created from a template intervention set
     */
    private boolean                                   _isFromTemplate;

    /**
     * Clones the wrapped intervention rather than sharing it, and copies the dirty, deleted and
     * template flags. The cached documentation and the provided flag are not copied, so they start
     * as null and false.
     */
    public PatientCarePlanProblemSetIntervention(PatientCarePlanProblemSetIntervention source)
    {
        _intervention = (PatientCarePlanInterventions) source.getItem().clone();
        _isDirty = source.isDirty();
        _isDeleted = source.isDeleted();
        _isFromTemplate = source.isFromTemplate();
    }

    public PatientCarePlanProblemSetIntervention(PatientCarePlanInterventions intervention)
    {
        _intervention = intervention;
        // The template flag is computed once, from whether a template intervention set id is
        // present. Later changes to that id do not update it.
        _isFromTemplate = intervention.getTemplateInterventionSetId() != null;
      
    }

    @Override
    public Integer getID()
    {
        return _intervention.getInterventionId();
    }

    /**
     * Get the intervention description
     */
    @Override
    public String getText()
    {
        return _intervention.getDescription();
    }

    @Override
    public void setText(String value)
    {
        _intervention.setDescription(value);
    }

    @Override
    public String getPointCareID()
    {
        return _intervention.getPointCareInterventionId();
    }
    
    public boolean isDeleted()
    {
        return _isDeleted;
    }

    /**
     * True if the local flag is set, if the wrapped intervention reports dirty, or if a cached
     * documentation record exists and is dirty.
     */
    public boolean isDirty()
    {
        return _isDirty || _intervention.isDirty()
                || (_cacheInterventionDoc != null && _cacheInterventionDoc.isDirty());
    }

    /**
     * Reset the dirty flag and the LWState
     */
    void resetDirty()
    {
        // Only the dirty state is cleared; _isDeleted is kept, so an item marked for deletion
        // stays marked.
        _isDirty = false;
        _intervention.setLWState (LWBase.LWStates.UNCHANGED);

        if (_cacheInterventionDoc != null)
            _cacheInterventionDoc.setLWState (LWBase.LWStates.UNCHANGED);
    }

    private boolean isFromTemplate()
    {
        return _isFromTemplate;
    }

    /**
     * The local flags are always set, but a NEW object keeps its NEW state rather than becoming
     * DELETED.
     */
    public void setDeletion()
    {
        _isDirty = true;
        _isDeleted = true;
        
        // A 'new' item is not marked as deleted.
        if (_intervention.getLWState() != LWBase.LWStates.NEW)
            _intervention.setLWState (LWBase.LWStates.DELETED);
    }

    /**
     * Validates the intervention text length, asterisks, duplicates among the
     * given interventions and the documented outcome.
     * 
     * @return error message, or "" if no errors
     */
    public String isValid(List<PatientCarePlanProblemSetIntervention> interventions)
    {
            
            // The checks stop at the first failure. For example, text that is too short and also
            // contains an asterisk reports only the length message.
            if(!CarePlanUtilities.itemDescriptionHasMinimumRequiredLength(CarePlanItemType.Intervention, this))
            {
                return String.format(ResourceString.patient_careplan_validation_min_text_length
                                        .toString(),CarePlanItemType.Intervention.Type,CarePlanItemType.Intervention.MinCharactersLength);
            }
            if(CarePlanUtilities.asteriskDetected(CarePlanItemType.Intervention, this))
            {
                return ResourceString.PATIENT_CAREPLAN_VALIDATION_REPLACE_ASTERISK_FULL.toString();
            }
            // contains uses equals, which this class does not override, so the result depends on
            // this exact instance appearing among the duplicates.
            if(CarePlanUtilities.getDuplicates(interventions).contains(this)){                
            return String.format(ResourceString.patient_careplan_validation_text_duplicate.toString(),CarePlanItemType.Intervention.Type);
            }
            // An outcome is required only when a documentation record is cached; a null or empty
            // response then fails validation.
            if(_cacheInterventionDoc != null && Utilities.isNullOrEmpty(_cacheInterventionDoc.getResponse())){
                return ResourceString.patient_careplan_outcome_is_missing.toString();
            }
        return "";
    }

    public PatientCarePlanInterventionsDocumentation getCachedInterventionDocumentation()
    {
        return _cacheInterventionDoc;
    }

    public void setCacheInterventionDocumentation(PatientCarePlanInterventionsDocumentation doc)
    {
        _cacheInterventionDoc = doc;
    }

    public PatientCarePlanInterventions getItem()
    {
        return _intervention;
    }

    public boolean isProvided()
    {
        return _isProvided;
    }

    public void setIsProvided(boolean isProvided)
    {
        _isProvided = isProvided;
    }

    public PatientCarePlanStatus getStatus()
    {
        // Converts the wrapped object's status id into the enum through its lookup method.
        return PatientCarePlanStatus.getPatientCarePlanStatusByID(_intervention.getStatus());
    }
}
