/*
 * Turns a JSON array of medication-understanding records into lightweight PatientMedUnderstanding
 * objects and stores them through the enhanced data source in a single save. runParser
 * deserializes the request's JSON with Gson and stops early when the helper reports the list null
 * or empty. Otherwise it converts each model in input order through
 * populateLightWeightWithGsonData and then calls savePatientMedUnderstanding once with the whole
 * batch.
 */
package com.zenlano.pc.business.json.parsers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenlano.android.communications.json.JSONParserRequest;
import com.zenlano.android.communications.json.JSONParserRunnable;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.json.models.GPatientMedUnderstandingModel;
import com.zenlano.pc.business.patientmedsunderstanding.EnhancedPatientMedUnderstandingDataSource;
import com.zenlano.pc.constants.MedIdSource;
import com.zenlano.pc.interfaces.lw.PatientMedUnderstanding;

import java.util.ArrayList;
import java.util.List;

public class MedicationUnderstandingJSONParser extends JSONParserRunnable {

	/**
	 * Receives every converted batch; it is fixed in the constructor, so each run of this parser
	 * writes to the same store.
	 */
	private final EnhancedPatientMedUnderstandingDataSource _enhancedPatientMedUnderstandingDataSource;

	public MedicationUnderstandingJSONParser(
			JSONParserRequest jsonParserRequest,
			EnhancedPatientMedUnderstandingDataSource enhancedPatientMedUnderstandingDataSource) {
		super(jsonParserRequest);

		_enhancedPatientMedUnderstandingDataSource = enhancedPatientMedUnderstandingDataSource;
	}

	@Override
	protected void runParser() {
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// GPatientMedUnderstandingModel objects rather than untyped maps.
		Gson gson = new GsonBuilder().create();
		List<GPatientMedUnderstandingModel> medUnderstandingList = gson.fromJson(
				_jsonParserRequest.getJSON(),
				new TypeToken<List<GPatientMedUnderstandingModel>>() {}.getType());
		
		// For a null or empty payload the data source is not called at all.
		if (Utilities.isNullOrEmpty(medUnderstandingList)) {
			return;
		}
		
		List<PatientMedUnderstanding> patientMedUnderstandingList = new ArrayList<PatientMedUnderstanding>();
		
		for (GPatientMedUnderstandingModel model : medUnderstandingList) {
			PatientMedUnderstanding patientMedUnderstanding = populateLightWeightWithGsonData(model);
			patientMedUnderstandingList.add(patientMedUnderstanding);
		}
		
		_enhancedPatientMedUnderstandingDataSource.savePatientMedUnderstanding(patientMedUnderstandingList);
	}
	
	/**
	 * Copies payload fields one to one, turning booleans into database flag characters and dates
	 * into HDateTime values; medidstatus and transtype are always the fixed 'S'.
	 */
	private PatientMedUnderstanding populateLightWeightWithGsonData(GPatientMedUnderstandingModel gPatientMedUnderstandingModel) {
		PatientMedUnderstanding patientMedUnderstanding = new PatientMedUnderstanding();
		
		patientMedUnderstanding.setaction(Utilities.boolean2DBFlagChar(gPatientMedUnderstandingModel.getAction()));
		patientMedUnderstanding.setPatientID(gPatientMedUnderstandingModel.getPatientId());
		patientMedUnderstanding.setMedID(gPatientMedUnderstandingModel.getMedId());
		patientMedUnderstanding.setmedidsource(MedIdSource.EnhancedFDB.ID);
		patientMedUnderstanding.setmedidstatus('S');
		// The pmId is the process ID, and it also decides below whether the order-med ID is kept.
		patientMedUnderstanding.setProcessID(gPatientMedUnderstandingModel.getPmId());
		patientMedUnderstanding.setpurpose(Utilities.boolean2DBFlagChar(gPatientMedUnderstandingModel.getPurpose()));
		patientMedUnderstanding.setsideeffect(Utilities.boolean2DBFlagChar(gPatientMedUnderstandingModel.getSideEffect()));
		patientMedUnderstanding.settranstype('S');
		patientMedUnderstanding.setUnderstandingNotes(gPatientMedUnderstandingModel.getUnderstandingNotes());
		patientMedUnderstanding.setServiceCodeID(gPatientMedUnderstandingModel.getServiceCodeId());
		patientMedUnderstanding.setDateEntered(HDateTime.valueOf(gPatientMedUnderstandingModel.getInsertDate()));
		patientMedUnderstanding.setEnteredBy(gPatientMedUnderstandingModel.getInsertedByWkrName());
		patientMedUnderstanding.setVisitDate(HDateTime.valueOf(gPatientMedUnderstandingModel.getVisitDate()));
		// Example: pmId 12 with pomId 7 gives process ID 12 and no order-med ID; pmId null with
		// pomId 7 gives process ID null and order-med ID 7.
		patientMedUnderstanding.setPatientOrderMedID(gPatientMedUnderstandingModel.getPmId() == null ? gPatientMedUnderstandingModel.getPomId() : null); // set pomId only if there's no pmId
		patientMedUnderstanding.setOrderDate(HDateTime.valueOf(gPatientMedUnderstandingModel.getOrderDate()));
		patientMedUnderstanding.setOrderTypeID(gPatientMedUnderstandingModel.getOrderTypeId());
		// This runs after the fixed EnhancedFDB source set above, so the source left on the object
		// is the one from the payload.
		patientMedUnderstanding.setmedidsource(gPatientMedUnderstandingModel.getMedSourceId());
		
		return patientMedUnderstanding;
	}
}
