/*
 * Converts a JSON array of patient medications into PatientMeds objects and saves them through the
 * enhanced data source in one call. runParser deserializes with Gson and returns early on a null
 * or empty list. Before mapping, it prunes the deserialized list in place. Records with a
 * transtype are treated as order changes, and a record without one is dropped when an order
 * record's pmId equals its id, so only the order version is saved. The remaining models are mapped
 * in order by populateLightWeightWithGsonData and passed to savePatientMeds.
 */
package com.zenlano.pc.business.json.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserRunnable;
import com.zenlano.core.LWBase;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.json.models.GPatientMedsModel;
import com.zenlano.pc.business.patientmeds.EnhancedPatientMedsDataSource;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.lw.PatientMeds;

import java.util.ArrayList;
import java.util.List;

public class MedicationsJSONParser extends JSONParserRunnable {
	private final EnhancedPatientMedsDataSource _enhancedPatientMedsDataSource;

	public MedicationsJSONParser(
			JSONParserRequest jsonParserRequest,
			EnhancedPatientMedsDataSource enhancedPatientMedsDataSource) {
		super(jsonParserRequest);
		
		_enhancedPatientMedsDataSource = enhancedPatientMedsDataSource;
	}

	@Override
	protected void runParser() {
		Gson gson = new GsonBuilder().create();
		List<GPatientMedsModel> medicationList = gson.fromJson(_jsonParserRequest.getJSON(),
				new TypeToken<List<GPatientMedsModel>>() {}.getType());
		
		if (Utilities.isNullOrEmpty(medicationList)) {
			return;
		}
		
		// Must run before the mapping loop because it removes entries from medicationList itself;
		// the loop then converts only what survives.
		removePatientMedsWithPendingOrder(medicationList);
		
		List<PatientMeds> patientMedsList = new ArrayList<PatientMeds>();
		for (GPatientMedsModel model : medicationList) {
			PatientMeds patientMeds = populateLightWeightWithGsonData(model);
			patientMedsList.add(patientMeds);
		}
		
		_enhancedPatientMedsDataSource.savePatientMeds(patientMedsList);
	}

	/**
	 * Builds one PatientMeds per model with fixed values: converted 'N', status and trans type
	 * 'S', route ID -1, no patient-med ID and the NEW lightweight state. Descriptive fields come
	 * from the optional attributes object and are null, or false for hazardous, when that object
	 * is absent.
	 */
	private PatientMeds populateLightWeightWithGsonData(
			GPatientMedsModel gPatientMedsModel) {
		PatientMeds patientMeds = new PatientMeds();
		
		patientMeds.setAgencyAdministered(Utilities.boolean2DBFlagChar(gPatientMedsModel.getAgencyAdministered()));
		patientMeds.setAltRoute(gPatientMedsModel.getAltRoute());
		patientMeds.setConverted('N');
		patientMeds.setDCDate(HDateTime.valueOf(gPatientMedsModel.getDcDateTime()));
		patientMeds.setDcDateTimeUTC(HDateTime.valueOf(gPatientMedsModel.getDcDateTimeUtc()));
		patientMeds.setDcBy(gPatientMedsModel.getDcByWkrID());
		patientMeds.setDose(gPatientMedsModel.getDose());
		patientMeds.setMedicationDoseUOM(gPatientMedsModel.getDoseUom());
		patientMeds.setEndDateTime(HDateTime.valueOf(gPatientMedsModel.getEndDateTime()));
		patientMeds.setEndDateTimeUTC(HDateTime.valueOf(gPatientMedsModel.getEndDateTimeUtc()));
		patientMeds.setEndBy(gPatientMedsModel.getEndByWkrId());
		// True only when the responsibility value is exactly 1. The null check comes first, so a
		// missing value gives false instead of unboxing null. Example: 1 gives true; 2 or null
		// gives false.
		patientMeds.setFinancialIsProvider(Utilities.boolean2DBFlagChar((gPatientMedsModel.getFinancialResponsibility() != null && gPatientMedsModel.getFinancialResponsibility() == 1)));
		patientMeds.setFinancialResponsibility(gPatientMedsModel.getFinancialResponsibility());
		patientMeds.setFinancialResponsibilityReason(gPatientMedsModel.getFinancialResponsibilityReason());
		patientMeds.setFrequency(gPatientMedsModel.getFrequency());
		patientMeds.setHighRisk(Utilities.boolean2DBFlagChar(gPatientMedsModel.getHighRisk()));
		patientMeds.setIsHazardous(gPatientMedsModel.getGPatientMedsAttributes() == null ? false : gPatientMedsModel.getGPatientMedsAttributes().getIsHazardous());
		patientMeds.setLWState(LWBase.LWStates.NEW);
		patientMeds.setMAR(Utilities.boolean2DBFlagChar(gPatientMedsModel.getMedicationAdministered()));
		
		// For the FDB source the routed med ID becomes the medication ID, and any other source
		// uses the plain med ID; the routed ID is still stored separately below.
		Integer routedMedId = gPatientMedsModel.getMedSourceId() == MedIdSource.FDB.ID ? gPatientMedsModel.getRoutedMedId() : gPatientMedsModel.getMedId();
		patientMeds.setMedicationID(routedMedId);
		patientMeds.setMedIDSource(gPatientMedsModel.getMedSourceId());
		patientMeds.setMedIDStatus('S');
		patientMeds.setMedClassification(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getClassification());
		patientMeds.setMedDosageForm(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getDosageForm());
		patientMeds.setMedicationName(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getName());
		patientMeds.setMedRoute(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getRoute());
		patientMeds.setMedicationStrength(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getStrength());
		patientMeds.setMedicationStrengthUOM(gPatientMedsModel.getGPatientMedsAttributes() == null ? null : gPatientMedsModel.getGPatientMedsAttributes().getStrengthUnitOfMeasure());
		patientMeds.setNeedsApproval(Utilities.boolean2DBFlagChar(gPatientMedsModel.getNeedsApproval()));
		// Keeps only the first character of the newChanged string; a null or empty string leaves
		// the field null.
		patientMeds.setNewChange(Utilities.isNullOrEmpty(gPatientMedsModel.getNewChanged()) ? null : gPatientMedsModel.getNewChanged().charAt(0));
		patientMeds.setOrderApproved(Utilities.boolean2DBFlagChar(orderIsApproved(gPatientMedsModel)));
		patientMeds.setOrderDate(HDateTime.valueOf(gPatientMedsModel.getOrderDate()));
		patientMeds.setOriginalPomId(gPatientMedsModel.getOriginalPomId());
		patientMeds.setPatientID(gPatientMedsModel.getPaId());
		patientMeds.setPatientMedID(null);
		patientMeds.setPmaId(gPatientMedsModel.getPmaId());
		patientMeds.setPRN(Utilities.boolean2DBFlagChar(gPatientMedsModel.getPrn()));
		// Plain records use their own id as process ID, while records carrying a transtype use
		// pmId, the id of the medication they change.
		patientMeds.setProcessID(Utilities.isNullOrEmpty(gPatientMedsModel.getTranstype()) ? gPatientMedsModel.getId() : gPatientMedsModel.getPmId());
		patientMeds.setReason(gPatientMedsModel.getReason());
		patientMeds.setRouteID(-1);
		patientMeds.setRoutedMedicationID(gPatientMedsModel.getRoutedMedId());
		patientMeds.setSpecialInstructions(gPatientMedsModel.getInstructions());
		patientMeds.setStartDate(HDateTime.valueOf(gPatientMedsModel.getStartDateTime()));
		patientMeds.setStartDateTimeUTC(HDateTime.valueOf(gPatientMedsModel.getStartDateTimeUtc()));
		patientMeds.setTransType('S');
		patientMeds.setVoidDate(HDateTime.valueOf(gPatientMedsModel.getVoidedDateTime()));
		patientMeds.setVoidDateTimeUTC(HDateTime.valueOf(gPatientMedsModel.getVoidedDateTimeUtc()));
		patientMeds.setVoidedBy(gPatientMedsModel.getVoidedByWkrId());
		
		return patientMeds;
	}

	/**
	 * Mutates the list passed in, keeping the order record and removing the matching plain record.
	 * Example: a plain record with id 5 and an order record with pmId 5 leave only the order
	 * record.
	 */
	private void removePatientMedsWithPendingOrder(List<GPatientMedsModel> patientMedsList) {
		List<GPatientMedsModel> existingPatientMedList = new ArrayList<>();
		List<GPatientMedsModel> patientOrderMedList = new ArrayList<>();
		
		separatePatientOrderMeds(patientMedsList, existingPatientMedList, patientOrderMedList);
		
		// With no plain records or no order records there is nothing to pair, so the list is left
		// unchanged.
		if (existingPatientMedList.isEmpty() || patientOrderMedList.isEmpty()) {
			return;
		}
		
		// Iterates the separate list rather than patientMedsList, so removing from the original
		// inside the loop does not disturb the iteration.
		for (GPatientMedsModel patientMed : existingPatientMedList) {
			if (orderMedExistsForPatientMed(patientOrderMedList, patientMed)) {
				patientMedsList.remove(patientMed);
			}
		}
		
	}

	private void separatePatientOrderMeds(List<GPatientMedsModel> patientMedsList,
			List<GPatientMedsModel> existingPatientMedList, List<GPatientMedsModel> patientOrderMedList) {
		for (GPatientMedsModel patientMed : patientMedsList) {
			if (isPatientOrderMed(patientMed)) {
				patientOrderMedList.add(patientMed);
			} else {
				existingPatientMedList.add(patientMed);
			}
		}
	}

	private boolean isPatientOrderMed(GPatientMedsModel patientMed) {
		return !(patientMed.getTranstype() == null);
	}

	private boolean orderMedExistsForPatientMed(List<GPatientMedsModel> patientOrderMedList,
			GPatientMedsModel patientMed) {
		for (GPatientMedsModel patientOrderMed : patientOrderMedList) {
			// An order record without a pmId never matches anything, and a plain record with a
			// null id never matches either, since equals returns false for null.
			if (patientOrderMed.getPmId() != null) {
				if (patientOrderMed.getPmId().equals(patientMed.getId())) {
					return true;
				}
			}
		}		
		return false;
	}

	/**
	 * A record with no order ID counts as approved; otherwise approval is the opposite of
	 * needsApproval.
	 */
	private boolean orderIsApproved(GPatientMedsModel patientMed) {
		return patientMed.getOrderId() == null ? true : !patientMed.getNeedsApproval();
	}
}
