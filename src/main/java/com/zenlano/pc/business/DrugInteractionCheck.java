/*
 * Finds interactions among medications and keeps one warning per unordered pair of medication IDs.
 * For each left-hand drug it loads that drug's interaction records from the data source. It then
 * tests them with interactsWith against the records of every other drug in the list. Each match
 * has its monograph built and is merged into the list, and a pair already present keeps the lower
 * severity value. The list is re-sorted by ascending severity after every merge. getInteractions
 * returns that same list, which the next check clears.
 */
package com.zenlano.pc.business;

import com.zenlano.core.Utilities;
import com.zenlano.pc.business.patientmeds.FDBMedicationDataSource;
import com.zenlano.pc.interfaces.IMedication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Class to perform the drug interaction checks
 *
 */
public class DrugInteractionCheck
{
    /**
     * Pairs two medications with the interaction record chosen for them; drugA and drugB are
     * fixed, while the interaction may be swapped later by the merge step.
     */
    public static class DrugInteractionWarning
    {
        private final IMedication _drugA,_drugB;
        DrugInteraction _interaction;

        /**
         * Construct a warning
         */
        DrugInteractionWarning(final IMedication drugA,
                               final IMedication drugB,
                               final DrugInteraction interaction)
        {
            _drugA = drugA;
            _drugB = drugB;
            
            _interaction = interaction;
        }

        /**
         * Return the A drug
         */
        public IMedication drugA()
        {
            return _drugA;
        }
        /**
         * Return the B drug
         */
        public IMedication drugB()
        {
            return _drugB;
        }

        /**
         * Return the interaction
         */
        public DrugInteraction interaction()
        {
            return _interaction;
        }

        /**
         * Used when the same pair matches again with a lower severity value, so the stored warning
         * points at the lower-severity record.
         */
        public void setInteraction(final DrugInteraction interaction)
        {
            _interaction = interaction;
        }

        /**
         * Return the severity of this interaction
         */
        public int severity()
        {
            return _interaction.severity();
        }
        @Override
        public String toString()
        {
            return _drugA.getMedicationName() + " interacts with " + _drugB.getMedicationName();
        }
    }
    
    private final FDBMedicationDataSource _dataSource;
    /**
     * Warnings from the current check only; emptied at the start of each public check and kept
     * sorted by ascending severity.
     */
    private ArrayList<DrugInteractionWarning> _interactionWarnings;
    
    public DrugInteractionCheck(final FDBMedicationDataSource dataSource)
    {
        _dataSource = dataSource;
        _interactionWarnings = new ArrayList<DrugInteractionWarning>();
    }
    
    /**
     * Merges one match into the list, treating A–B and B–A as the same pair; e.g. with B–A stored
     * at severity 3, an A–B match at severity 2 replaces only the interaction, and B stays drugA.
     */
    private void addDrugInteractionWarning(final IMedication drugA,
                                               final IMedication drugB,
                                               final DrugInteraction interaction)
    {
    	Integer idA = drugA.getMedicationID();
    	Integer idB = drugB.getMedicationID();
        
        DrugInteractionWarning existingWarning = null;
        
        // Do we already have a warning for this pair, in either order
        for (DrugInteractionWarning w : _interactionWarnings)
        {
        	Integer existingDrugA = w.drugA().getMedicationID();
        	Integer existingDrugB = w.drugB().getMedicationID();
        	
        	if ( (existingDrugA.equals(idA) && existingDrugB.equals(idB)) ||
        		 (existingDrugA.equals(idB) && existingDrugB.equals(idA))  )
        	{
        		existingWarning = w;
        		break;
        	}
        }
        
        // Populate the interaction monograph for this interaction's code
        interaction.buildDrugInteractionMonograph(_dataSource.getInteractionMonographRecords(interaction.Code));
        
        // The monograph above is built before this test, so it is loaded even for an interaction
        // that is then discarded as equal or higher in severity.
        if (existingWarning != null)
        {
        	// Only update the warning if the incoming warning has a lower severity
        	if (interaction.severity() < existingWarning.severity())
        		existingWarning.setInteraction(interaction);
        }
        else
        {
            final DrugInteractionWarning warning = new DrugInteractionWarning(drugA, drugB, interaction);
            _interactionWarnings.add(warning);
        }

        // Sorting after every insertion keeps the list ordered at all times, at the cost of a full
        // sort per match.
        Collections.sort(_interactionWarnings, new SeverityComparator());
    }
    
    /**
     * Loads drugA's records once and returns early when there are none, skipping every per-pair
     * lookup; entries sharing drugA's medication ID are skipped, so a drug never pairs with itself
     * or a duplicate of itself.
     */
    private void performSingleDrugInteractionCheck_Aux(final IMedication drugA, final List<IMedication> drugList)
    {
        final List<DrugInteraction> dfciCompareTo = _dataSource.getDrugInteractions(drugA.getMedicationID());

        if (Utilities.isNullOrEmpty(dfciCompareTo))
            return;
        
    	for (IMedication drugB : drugList)
    	{
    		if ( drugA.getMedicationID().equals(drugB.getMedicationID()))
    			continue;

            final List<DrugInteraction> dfciRhs = _dataSource.getDrugInteractions(drugB.getMedicationID());
            for (DrugInteraction interaction : dfciRhs)
            {
                addDrugInteractionWarningIfInteracts(dfciCompareTo, interaction, drugA, drugB);
            }
        }
    }
    
    /**
     * Tests one of drugB's records against each record of drugA; several of drugA's records can
     * match, and each goes through the merge, which ends up keeping the lowest severity.
     */
    private void addDrugInteractionWarningIfInteracts(final List<DrugInteraction> dfciCompareTo,
                                                      final DrugInteraction dfci,
                                                      final IMedication drugA,
                                                      final IMedication drugB)
    {
        for (DrugInteraction dfciCheck : dfciCompareTo)
        {
            if (dfciCheck.interactsWith(dfci))
            {
                addDrugInteractionWarning(drugA, drugB, dfciCheck);
            }
        }
    }

    /**
     * Return the total list of interactions
     */
    public List<DrugInteractionWarning> getInteractions()
    {
        return _interactionWarnings;
    }

    /**
     * Generate and add all drug interactions from a primary and a
     * list of secondary drugs.
     */
    public void performSingleDrugInteractionCheck(final IMedication primary, final List<IMedication> drugs)
    {
    	// Clearing first means the result holds only interactions involving this primary drug.
    	clearInteractions();
    	
    	performSingleDrugInteractionCheck_Aux(primary, drugs);
    }

    private void clearInteractions()
    {
    	_interactionWarnings.clear();
    }
    /**
     * Runs every drug against every other drug, so each unordered pair is examined from both
     * sides; the merge folds the two directions into one warning, ordered by whichever side
     * matched first.
     */
    public void performFullDrugInteractionCheck(final List<IMedication> drugs)
    {
    	_interactionWarnings.clear();
    	
        for (final IMedication medLHS : drugs)
        {
        	performSingleDrugInteractionCheck_Aux(medLHS, drugs);
        }
    }

    /**
     * Comparator for sorting the interactions based on severity
     *
     */
    static class SeverityComparator implements Comparator<DrugInteractionWarning>, Serializable
    {
    	private static final long serialVersionUID = 4591610996707254393L;
    
        @Override
        public int compare(DrugInteractionWarning i1, DrugInteractionWarning i2)
        {
            // Subtraction yields ascending order, so lower severity values sort to the front of
            // the list.
            return i1.severity() - i2.severity();
        }
    }
}
