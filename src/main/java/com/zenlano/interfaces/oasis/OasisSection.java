/*
 * Names the OASIS assessment sections as enum constants, and the order of declaration fixes each
 * constant's ordinal.
 */
package com.zenlano.interfaces.oasis;

public enum OasisSection
{
	PatientTracking,
	ClinicalRecordItems,
	PatientHistoryAndDiagnoses,
	LivingArrangements,
	SensoryStatus,
	IntegumentaryStatus,
	RespiratoryStatus,
	EliminationStatus,
	NeuroEmotionalBehavioral,
	ADL_IADL,
	Medications,
	CareManagement,
	TherapyNeedAndPlanOfCare,
	EmergentCare,
	AdmissionOrDischarge,
	SectionGG,
	SectionJ
}
