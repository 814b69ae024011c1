/*
 * Enumerates identifiers named for the application's screens, reports, editors, dialogs and tools,
 * as constants of a type that implements IViewType. The constants have no fields, constructors or
 * methods, so each one is known only by its name and its position. Anything tied to a view has to
 * be matched against these constants outside this enum. values() returns them in declaration
 * order, and ordinal() follows that order.
 */
package com.zenlano.pc.constants;

import com.zenlano.interfaces.IViewType;

/**
 * Implementing IViewType lets these constants be passed wherever that interface is the declared
 * type. As enum constants they compare by identity, so == is enough to test for a given view.
 */
public enum ViewTypes implements IViewType {
	/**
	 * AboutApplication has ordinal 0. Inserting a constant anywhere shifts the ordinal of each one
	 * after it, which changes any stored ordinal values but not names.
	 */
	AboutApplication,
	AssessmentCategories,
	AssessmentDetails,
	Attachments,
	AttachmentDownloadDialog,
	CoordinationNotesReportView,
	ContactsReport,
	Camera,
	PhysiciansReport,
	PressureUlcerStagingHistoryReport,
	DemographicsReport,
	ProceduresReport,
	HHIntGoalsReport,
	HospiceEncountersReport,
	VitalSignsHistoryReport,
	AideCarePlanReport,
	AllergiesReport,
	CalendarReport,
	CalendarReportGrid,
	CarePlan,
	ClientSummaryReport,
	ClientWorkersReport,
	ClinicalInfoReport,
	ClearSingleVisit,
	ClaimCodes, 
	ClaimCodeEditor,
	NPWTClaimCodeEditor,
	ClientSnapshot,
	DeathAtHomeInfo,
	DiagnosesReport,
	DischargeInfo,
	Entitlement,
	FaceToFaceHospiceIDG,
	HealthHistoryReport,
	IDGNotesReport,
	IntGoalsReport,
	InterventionsReference,
	InterventionsTemplates,
	LookBackQuestion,
	MedicationsReport,
	NewOrdersOtherList,
	OCSRiskReport,
	OrderHistoryReport,
	OutcomeMeasuresReport,
	Pathways,
	QIEventsReport,
	SoapNotesReport,
	SuppliesReport,
	TherapyHistoryReport,
	TherapyEditItem,
	TherapyEditItemSTGLTG,
	TherapyEditGoalOnly,
	TherapyEditStatusOnly,
	TherapyEditRemarkOnly,
	TherapyEditCarryoverOnly,
	TherapyMenu,
	TherapyGoalsAndStatus,
	TherapyGoalsAndStatusSTGLTG,
	TherapyAssessPlan,
	VaccinationHistoryReport,
	Vaccinations,
	VaccinationsAdd,
	VisitHistoryReport,
	WoundHistoryReport,
	NdpHistoryReport,
	MedClassificationsReport,
	Dashboard,
	VisitInformationReport,
	VitalSignParametersReport,
	
	LicenseInformation,
	LoginAddAccount,
	LoginChangePassword,
	ResetPassword,
	LoginSwitchAccount,
	Login,
	Registration,
	PatientList,
	PatientVisitDetails,
	RenewView,
	SelectiveRefresh,
	OnlineRestore,
	SignatureAgent,
	SignatureClient,
	/**
	 * Upper-snake names like this one come back from name() exactly as written, and valueOf is
	 * case-sensitive, so a lookup by string must use this exact spelling.
	 */
	PATIENT_CAREGIVER_VOICE_SIGNATURE,
	SignatureMedReview,
	SyncView,
	SyncTestView,
	
	// Generic views
	TextHtmlView,
	/**
	 * TextHtmlView and HtmlTextView are distinct constants despite using the same words in swapped
	 * order, so each must be matched by its own name.
	 */
	HtmlTextView,
	HtmlImageView,
		
	VisitActions,
	QIReporting,
	VisitCommandCenter,
	ClientMenuClients,
	ClientMenu,
	UnExpectedEvent,
	PCTextEntry,
	PCTextCopy,
	PointCareVisitAlertReport,
	PatientProgramsReport,
	PatientGoalsReport,
	PhysicianProtocolsReport,
	FacilityProtocolsReport,
	ServiceCodesReport,
	Signout,
	SignoutCheckList,
	SIGNOUT_CONFIRM_DENY,
	NewOrders,
	PRNAllotmentList,
	PRNAllotmentAddEdit,
	VitalSignsParameters,
	IntegumentaryCommandCenter,
	IntegumentaryCommandCenterNew,
	SearchServiceCodes,
	HospicePOCList,
	HospiceItemSetAttestation,
	MedAdminResponse,
	BereavementContactCare,
	
	// Aide Care Plan Views
	AideCarePlan,
	AideCarePlanEditor,
	AideCarePlanDetails,
	AideCarePlanFrequency,
	AideCarePlanTask,
	AideCarePlanTaskDetails,
	
	// Agency Supply Views
	SuppliesDelivered,
	CarStockSupply,
	Supply,
	SuppliesNew,
    SupplyTypeSearch,
    UnlistedItem,
    SupplyMultiAdd,
    OrderSupplies,
    SupplyRequisitionAdd,
    SupplyRequisitionEdit,
    SupplyFreqUsed,
    SupplyRequisitionAddEditRow,
    SupplyReqListAddEdit,

	// Form Runner Views
	FormRunnerOverview,
	FormRunner,
	FormRunnerPathways,
	FormRunnerPathwaysQuestionRow,
	FormRunnerPathwaysSaveRow,
	FormRunnerIGs,
	FormRunnerIGsCareCategory,
	FormRunnerIGsDetails,
	FormRunnerIGsExceptionCodes,
	FormRunnerIGsQuestion,
	FormRunnerAddInterventionDetails,

	// POC
	LevelOfCare,
	TemplateOrders,
	PatientPrograms,
	POCDevelopment,
	POCNutritional,
	POCSafetyMeasures,
	POCDisciplinePlans,
	POCRehabPotential,
	POCBlock21,
	POCBlock21Intevention,
	POCBlock21Goal,
	
	PocLabelHeaderPresenter,

	LookUpTable,
	
	InpatientEncountersList,
	InpatientEncountersEditor,
	
	MaintenanceDatabase,
	
	Valet,
	FDBUpdate,
	
	Ping,
	
	TraceRoute,
	
	TeachingGuides,
	
	TimeTrackerReport,

    MileageTracker,
    
    TotalPatientCareTime,	
  
    DemographicsMenu,
    NonVisitTime,
    NonVisitTimeEdit,
    NonVisitMileageInfo,
    NonVisitMileageFacility,
    NonVisitFacilitySearch,	
	
    NonVisitPatientEncountersEditor,
    NonVisitPatientEncountersList,
	
    /**
     * One constant per visit state reached from the patient list. Only the pending and accepted
     * states have a separate Future constant.
     */
    PatientListActionVisitPending,
    PatientListActionVisitPendingFuture,
    PatientListActionVisitAccepted,
    PatientListActionVisitAcceptedFuture,
    PatientListActionVisitInProgress,
    PatientListActionVisitLate,
    PatientListActionVisitCompleted,
    
    VisitReschedule,
    EditVisitTime,
    
    WoundsList,
    WoundDetails,
    WoundDetailsSelectAttributes,
    WoundDetailsLocation,
    WoundDetailsMeasurements,
    WoundDetailsAttributes,
    WoundAddNew,
    WoundSummary,
    WoundOrdersEdit,
    WoundOrdersView,
    WoundOrdersHistoricalList,
    WoundOrders21,
    WoundCareProvided,
    WoundActions,
    WoundImagesCamera2,
    WoundImageReview,
    WoundAssessmentDetailReport,
    WoundRecordReport,
    
    WoundGuy,			// The 3D body guy
    WoundDocument, 		// Document containing his WoundRows
    WoundGuyReportRowColumns,
    WoundGuyReportRowDetailPicture,
    WoundGuyReportRowWound,
    
    WoundWATReport,
    
    IDGMeetingList,
    IDGMeetingDetails,
    ClientCalendar,
    ClientCalendarDay,
    ClientCalendarMultiEdit,
    BaseCalendar,
	BaseCalendarDay,
	NotesEditor,
	NotesViewer,
	NotesList,
	NotesOtherEditor,
	NotesOtherViewer,
	NotesOtherList,
	DiagnosesList,
	DiagnosesEditor,
	DiagnosesViewer,
	DiagnosesSelect,
	ProceduresList,
	ProceduresEditor,
	VisitClockEditor,
	VisitClockEditorLateVisit,
	VisitClockList,
	VitalSigns,				// ALL the VSs
	VitalSignsEditNew,
	/**
	 * Each vital sign has its own constant, separate from VitalSigns above, so a test for one
	 * measurement's view never matches the combined one.
	 */
	VitalSignBloodPressure,
	VitalSignTemperature,
	VitalSignPulse,
	VitalSignRespiration,
	VitalSignHeight,
	VitalSignWeight,
	VitalSignGirth,
	VitalSignHeadCircumference,
	VitalSignLength,
	VitalSignOxygenSaturationLevel,
	VitalSignProthrombinLevel,
	VitalSignINRLevel,
	VitalSignPain,
	VitalSignBloodSugar,
	VitalSignAlerts,
	VitalSignDSMValidation,
	VitalSignPalliativePerformance,
	VitalSignBodyMassIndex,
	VitalSignKarnofskyPerformance,
	VitalSignFunctionalAssessmentStaging,
	VitalSignHeartAssociationFunctionalClassification,
	VitalSignMidUpperArmCircumference,
	VitalSignAnkleCircumference,
	VitalSignThighCircumference,
	VitalSignCalfCircumference,
	VitalSignInstepCircumference,
	ContactsList,
	ContactsEditor,
	ContactCaregiverAvailability,
	AdvDirList,
	AdvDirEditor,
	RelatedFacilitiesList,
	FacilitiesEditor,
	FacilitiesSearch,
	FacilitiesList,
	EmerPrepList,
	EmerPrepEditor,
	AddressEditor,
	DirectionsEditor,
	PersonalEditor,
	PhysicianList,
	PhysicianEditor,
	EpisodeTimingEditor,
	MedReleaseCodeEditor,
	FaceToFaceHomeHealth,
	VisitUtilizationReport,
	Allergies,
	ClientOccurrenceList,
	ClientOccurrence,
	ComplaintsList,
	Complaint,
	InfectionsList,
	InfectionControl,
	InfectionControlLabsItemEditor,
	Medications,
	MedicationsAddEdit,
	MedicationInteractions,
	MedErrors,
	MedErrorsDrug,
	PharmacyActionAnswers,
	PharmacyActionReferral,
	Wounds,
	MedsUnderstanding,
	MedsUnderstandingEdit,
	MedsUnderstandingHistory,
	AddName,
    DischargeOrder,
    
    BEREAVEMENT_RISK_ASSESSMENT_LIST,
    BEREAVEMENT_RISK_ASSESSMENT_REPORT,
    EOB_ADDENDUM_COPY_REQUESTED,
    
    MedicationsSearch,
    /**
     * MedsSearch and MedicationsSearch are separate constants and never equal each other, despite
     * their similar names.
     */
    MedsSearch,
    AllergySearch,
    MedicationsUnlisted,
    SingleSelectChooser,
	
	SQLRunner,
	
	TestScreen,

	MVPTestView,

	// OVERWRITE DATABASE 
	CopyDatabase,
	
	PhysicianSearch,
	PhysicianListEpisode,

	PatientListDemo,

	JavaScriptExampleReport,
	VisitFormatReport,

	CharacterSetReport,
	
	GraphicsResourceReport, 

	// on-device script runner
	FormRunnerScriptTester,
	FormRunnerTestScreen,
	
	ServiceTestHarness,
	
	ElectronicForms,
	ElectronicFormQuestion,
	
	/***************************
	 * ELECTRONIC SIGNATURES! *
	 ****************************/
	ElectronicFormsSignature,
	ElectronicFormsSignatureInfo,

	// OASIS views
	OasisEdit,
	OasisAlertFormRowQuestion,
	OasisDeclineReasons,
	
	// Therapy reassessments
	TherapyReassessmentSelection,
	TherapyReassessmentVisitSummaryReport,
	
	CLIALabsList,
	CLIALabDetails,
	CLIALabHx,
	
	ScreenDensity,
	OutcomeAndProcessMeasures,
	PatientGoalAddEdit,
	AgencyMedAdmin,
	AgencyMedAdminDetails,
	
	PatientCarePlan,
	PatientCarePlanAddEditProblem,
	PatientCarePlanEdit,
	PatientCarePlanEditGoalIntervention,
	PatientCarePlanMultiSelectPicker,
	PATIENT_CARE_PLAN_REPORT,
	CAREGIVER_DETAILS_LIST,
	CAREGIVER_DETAILS_INFO,
	
	// Smart Plotting
	SMART_PLOTTING,
}
