/*
 * Computes a "POS+", "NEG-" or "N/A" result for each active outcome measure of the current visit
 * and renders those results, with the assessment answers behind them, as HTML. The constructor
 * calls refresh. refresh loads measures, categories and questions through _db and wraps every
 * question in an M0Question tied to the PCState visit, episode and patient. It then runs
 * calculateMeasures, which dispatches each measure to a rule method and sorts the list. Rule
 * methods look questions up with findQuestion, attach them to the measure and set its outcome. The
 * report methods read those results, and createHTMLM0Detail also records the question id behind
 * getReturnToQuestionid.
 */
package com.zenlano.pc.business.outcomemeasures;

import static java.lang.String.format;

import com.zenlano.android.pc.db.query.FormAnswersJoinFormQuestionsJoinAssessCategoriesQuery;
import com.zenlano.android.pc.db.query.OutcomeCategoriesQuery;
import com.zenlano.android.pc.db.query.OutcomeMeasuresQuery;
import com.zenlano.android.pc.db.query.OutcomeQuestionsQuery;
import com.zenlano.android.pc.db.query.PatientCalendarJoinServiceCodesQuery;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.IDatabase;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.interfaces.lw.FormAnswersJoinFormQuestionsJoinAssessCategories;
import com.zenlano.pc.interfaces.lw.M0Question;
import com.zenlano.pc.interfaces.lw.OutcomeCategories;
import com.zenlano.pc.interfaces.lw.OutcomeMeasures;
import com.zenlano.pc.interfaces.lw.OutcomeQuestions;
import com.zenlano.pc.interfaces.lw.PatientCalendarJoinServiceCodes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The helper is its own Comparator so that calculateMeasures can pass this to Collections.sort.
 * compare casts both arguments to OutcomeMeasures, so it suits only lists of that type.
 */
public final class OutcomeMeasuresHelper implements Comparator<Object>
{
    /**
     * Prefix of the hrefs that getQuestionReferenceLink builds and parseQuestionReferenceLink
     * reads back. Question id 42 becomes "questionreference_42", and splitting that on "_" yields
     * 42 again. The prefix must keep exactly one underscore for that split to give two parts.
     */
    private static final String QUESTION_REFERENCE = "questionreference_";
    /**
     * Fixed href of the "Return to Answer" link in createHTMLM0Detail. The link carries no id; the
     * question it refers to is held in _returnToQuestionid.
     */
    private static final String LINK_RETURNTOANSWER = "returntoanswer";
    private IDatabase _db;
    private PCState _pcstate;
    
    
    /**
     * Active measures, reloaded by each refresh. The rule methods mutate these objects by
     * attaching questions and setting the outcome, and calculateMeasures reorders the list in
     * place, so getAllMeasures and the reports see the computed, sorted state.
     */
    private List<OutcomeMeasures> _outcomeMeasures = null;
    private List<OutcomeCategories> _outcomeCategories = null;
    private List<OutcomeQuestions> _outcomeQuestions = null;
    /**
     * One M0Question per OutcomeQuestions row, in the order the query returns them. findQuestion
     * returns the first match, so this order decides which row wins when an M0 number and measure
     * id pair appears more than once.
     */
    private List<M0Question> _m0Questions = null;
    /**
     * Lazily built subset for getPubliclyReportMeasures. refresh sets it back to null so that it
     * is rebuilt from the reloaded measures.
     */
    private List<OutcomeMeasures> _outcomeMeasuresPubliclyReported = null;

    /**
     * Label printed before "Answer" for the current visit on the detail page: "DC " for discharge
     * visit formats, "TIF" otherwise. Both strings are three characters long.
     */
    private String _visitType = "";
    /**
     * Cached result of getROCDate. It is null when no resumption-of-care entry qualifies, so the
     * flag below, not this value, records whether the lookup has run.
     */
    private HDateTime _rocDate = null;
    /**
     * Set on the first getROCDate call and never cleared, refresh included, so the calendar query
     * runs at most once per helper instance.
     */
    private boolean _isROCDateChecked = false;
    /**
     * The M0100 question attached to measure 104, found once per refresh.
     * isAssessmentReasonDeathAtHome reads its new answer, and the field stays null when measure
     * 104 has no M0100 question.
     */
    private M0Question _m0100 = null;
    
    /**
     * Question id of the last item that createHTMLM0Detail rendered. It is null until that method
     * has matched a question, and it is kept across later calls that match nothing.
     */
    private Integer _returnToQuestionid = null;

    /**
     * Values for the oldAnswer flag of SetDefaultAnswerIfNeeded: NEWANSWER (false) reads
     * getNewAnswer, and OLDANSWER (true) reads getOldAnswer.
     */
    private static final boolean NEWANSWER = false;
    private static final boolean OLDANSWER = true;
    
    /**
     * refresh runs inside the constructor, so db and pcstate must be usable at once. refresh
     * dereferences pcstate.Visit, pcstate.Episode and pcstate.Patient, and any exception from the
     * queries or from calculateMeasure escapes the constructor.
     */
    public OutcomeMeasuresHelper(IDatabase db, PCState pcstate)
    {
        _db = db;
        _pcstate = pcstate;
        
        refresh();
    }
    
    /**
     * Sentinel returned by SetDefaultAnswerIfNeeded for an absent question or an answer that does
     * not parse. answerHasMissingValue and verifyAnyMissingValues compare against it, so a stored
     * answer of -1 reads the same as a missing one.
     */
    private static final int MISSING_VALUE = -1;

    /**
     * Rebuilds all state from the database and recomputes every outcome. Order matters here.
     * Measures and categories must be loaded before the question loop because getMeasure and
     * getCategory search them. _m0100 must be set before calculateMeasures because the
     * death-at-home checks read it.
     */
    public void refresh()
    {
        // A fresh list, so M0Question objects built on a previous refresh are dropped rather than
        // searched again by findQuestion.
        _m0Questions = new ArrayList<M0Question>();
        _outcomeMeasures = OutcomeMeasuresQuery.loadAllActive(_db);
        // Cleared so that the next getPubliclyReportMeasures call filters the reloaded measures
        // instead of returning the previous subset.
        _outcomeMeasuresPubliclyReported = null;
        _outcomeCategories = OutcomeCategoriesQuery.loadAllActive(_db);
        _outcomeQuestions = OutcomeQuestionsQuery.loadAll(_db);
        
        // Chosen once per refresh from the visit format; createHTMLM0Detail prints it as the
        // heading of the current-visit answer.
        _visitType = _pcstate.Visit.getVisitFormat().isDischargeVisitFormat() ? "DC " : "TIF";

        //Walk thru all the OutcomeQuestions and map Answers
        for (OutcomeQuestions outcomeQuestion : _outcomeQuestions)
        {
            // Both lookups may give null. A question whose outmid matches no active measure gets a
            // null measure, and therefore a null category, and is still added.
            // calculateOtherMeasure and createHTMLM0Detail check getMeasure and getCategory before
            // using them.
            OutcomeMeasures measure = getMeasure(outcomeQuestion);
            OutcomeCategories category = getCategory(measure);
            
            // Only the question with the matching M0 number gets a date: the episode SOC date for
            // M0030, the birth date for M0066 and the ROC date for M0032. All other questions get
            // null. The conditional calls getROCDate only for M0032, so the calendar query runs
            // only if such a question exists.
            _m0Questions.add(new M0Question(_db,
                                            outcomeQuestion,
                                            outcomeQuestion.getmonumber().equalsIgnoreCase("M0030") ? _pcstate.Episode.getSOCDate() : null,
                                            outcomeQuestion.getmonumber().equalsIgnoreCase("M0066") ? _pcstate.Patient.getDateOfBirth() : null,
                                            outcomeQuestion.getmonumber().equalsIgnoreCase("M0032") ? getROCDate() : null,
                                            _pcstate.Visit.getCsvID(),
                                            _pcstate.Episode.getEpiID(),
                                            _pcstate.Patient.getPatientID(),
                                            category,
                                            measure
                                            ));            
        }
        
        
        // Looked up under measure 104 (DISCHARGED_TO_COMMUNITY.OM_ID) and before
        // calculateMeasures, because calculateOtherMeasure and the immunization rules consult it
        // through isAssessmentReasonDeathAtHome.
        _m0100 = findQuestion("M0100", 104);//Assessment Reason, used for the death at home check
        
        //Calculate the outcome of every measure
        calculateMeasures();
    }
    
    /**
     * Returns the cached list itself, so every caller shares one instance. Its order is that of
     * _outcomeMeasures when it was built; after calculateMeasures that is the sorted order, with
     * measures 100 and 141 at the end. Utilities.toBoolean interprets the publicly reported flag.
     */
    public List<OutcomeMeasures> getPubliclyReportMeasures()
    {
      // Built from the list as it stands on the first call after each refresh(), which clears
      // it so that it is rebuilt.
      if(_outcomeMeasuresPubliclyReported==null)
      {
          _outcomeMeasuresPubliclyReported = new ArrayList<OutcomeMeasures>();
          for(OutcomeMeasures outcomeMeasure:_outcomeMeasures)
          {
              if(Utilities.toBoolean(outcomeMeasure.getispubliclyreported()))_outcomeMeasuresPubliclyReported.add(outcomeMeasure);
          }
      }
        
      return _outcomeMeasuresPubliclyReported;
      
    }
    
    /**
     * Returns the live list, not a copy. Changes made by a caller alter what the reports and the
     * publicly reported subset are built from until the next refresh.
     */
    public List<OutcomeMeasures> getAllMeasures()
    {
      return _outcomeMeasures;
    }

    /**
     * Only "XX", in any case, counts as missing. An empty string does not, and equalsIgnoreCase
     * with a null argument returns false. isAnswerMissingOrNA is the wider test used by the
     * oral-medication rules.
     */
    private boolean isAnswerMissing(String answer) {
        return "XX".equalsIgnoreCase(answer);
    }

    /**
     * Measure ids whose outcome becomes "N/A" when the assessment reason is death at home.
     * calculateOtherMeasure applies this list to measures without client processing, and the
     * immunization rules for 176 to 181 check it themselves before computing.
     */
    private static final int[] _deathAtHomeIneligibleMeasures = {
        154, 155, 156, 
        157, 158, 159, 
        163, 164, 165, 
        166, 167, 168, 
        169, 170, 171, 
        173, 174, 175, 
        176, 177, 178, 
        179, 180, 181, 
        182, 183, 184, 
        186, 187, 188
    };


    /**
     * Linear scan that boxes each id and compares with equals, so a null measureID gives false
     * rather than an exception.
     */
    private boolean isDeathAtHomeIneligibleMeasure(Integer measureID)
    {
        for (int id :  _deathAtHomeIneligibleMeasures)
        {
            if (Integer.valueOf(id).equals(measureID)) return true;
        }
        
        return false;
    }
    
    /**
     * True only when measure 104's M0100 question exists and its new answer is "8" or "08",
     * ignoring case.
     */
    private boolean isAssessmentReasonDeathAtHome() {
        return null != _m0100 && (_m0100.getNewAnswer().equalsIgnoreCase("8") || _m0100.getNewAnswer().equalsIgnoreCase("08"));
      }
    
    /**
     * Used by calculateOtherMeasure. For example, measure 154 with an M0100 new answer of "08"
     * yields true, while measure 160, which is not in the list, yields false whatever the answer.
     */
    private boolean isMeasureIneligibleForDeathAtHome(Integer measureId) {
        return isDeathAtHomeIneligibleMeasure(measureId) && isAssessmentReasonDeathAtHome();
    }
    
    

    /**
     * Finds the episode's latest resumption-of-care timestamp, once per instance. Calendar rows
     * are scanned in the order the query returns them. A "ROC/RECERT" or "RESUMPTION OF CARE" row
     * replaces the candidate when it is later. A "DISCHARGE" row dated after the candidate and
     * before the current visit clears it. For a ROC on day 5, a discharge on day 10 and a visit on
     * day 20, the result is null; a further ROC on day 12, read after the discharge, would set it
     * again.
     */
    private HDateTime getROCDate()
    {
       if(!_isROCDateChecked)
       {
         _isROCDateChecked = true;
         for (PatientCalendarJoinServiceCodes pcjsc : new PatientCalendarJoinServiceCodesQuery(_db).loadByPatientCalendarJoinServiceCodesEpiid(_pcstate.Episode.getEpiID()))
         {
             // Visit types are trimmed and compared ignoring case, so " roc/recert " also matches.
             if ((pcjsc.getVisitType().trim().equalsIgnoreCase("ROC/RECERT") || pcjsc.getVisitType().trim().equalsIgnoreCase("RESUMPTION OF CARE")) 
              && (_rocDate == null ||  pcjsc.getTimeStamp().after(_rocDate))) _rocDate =  pcjsc.getTimeStamp();
             
             //a discharge after the latest ROC and before this visit invalidates that ROC
             if (pcjsc.getVisitType().trim().equalsIgnoreCase("DISCHARGE"))
             {
               HDateTime dischargedate = pcjsc.getTimeStamp();
               if(dischargedate != null && _rocDate != null)
               {
                 // Both bounds are strict, so a discharge at the very instant of the ROC or of the
                 // visit leaves the ROC in place.
                 if(dischargedate.before(_pcstate.Visit.getVisitDate()) && dischargedate.after(_rocDate))
                 {
                   _rocDate = null;
                 }
               }
             }
           }
        }
       
        return _rocDate;
    }
    
    /**
     * Linear search that returns the first active category with the measure's category id. It
     * returns null for a null measure or when that category is not active.
     */
    private OutcomeCategories getCategory(OutcomeMeasures aMeasure)
    {
        if (aMeasure == null) return null;
        
        for(OutcomeCategories cat: _outcomeCategories)
        {
            if(cat.getcategoryid().intValue() == (aMeasure.getcategoryid()).intValue()) return cat;
        }
        return null;
    }
    /**
     * Returns the first active measure whose outmid equals the question's outmid, or null when the
     * question is null or belongs to no active measure.
     */
    private OutcomeMeasures getMeasure(OutcomeQuestions anOutcomeQuestion)
    {
        if (anOutcomeQuestion == null) return null;
        
        for(OutcomeMeasures measure: _outcomeMeasures)
        {
            if(measure.getoutmid().intValue() == anOutcomeQuestion.getoutmid().intValue()) return measure;
        }
        return null;
    }

    
    /**
     * Report over every measure in the current list order, which after refresh puts NEG- results
     * first.
     */
    public String generateOutcomeMeasuresReport()
    {
        return generateOutcomeMeasuresReportAux(null);
    }
    
    /**
     * Report for a single measure id. When no measure has that id, the table contains only its
     * header row.
     */
    public String generateOutcomeMeasuresReport(int measureID)
    {
        return generateOutcomeMeasuresReportAux(measureID);
    }
    
    /**
     * Builds one HTML table: a header row, then for each measure a summary row followed by one row
     * per attached question. A non-null measureID renders only the first measure with that id,
     * unshaded, and then stops the loop.
     */
    private String generateOutcomeMeasuresReportAux(Integer measureID)
    {

        StringBuilder htmlText = new StringBuilder();
        htmlText.append("<table id='tablestyle' style=\"text-align: left;\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
        htmlText.append("<tr style='font: bold; text-align:center; color:#FFFFFF; background-color:blue;'>");
        htmlText.append("<td style='width:55%;font-weight: bold;'>PATIENT OUTCOME</td>");
        htmlText.append("<td style='width:15%;font-weight: bold; text-align:center;'>SOC/<br>ROC</td>");
        htmlText.append("<td style='width:15%;font-weight: bold; text-align:center;'>TIF/<br>DC</td>");
        htmlText.append("<td style='width:15%;font-weight: bold; text-align:center;'>Outcome</td>");
        htmlText.append("</tr>");
        // Starts false, and createHTMLForMeasure shades the rows whose flag is false. The first
        // measure's rows therefore get the yellow background, and the shading then alternates
        // measure by measure.
        boolean evenRow = false;
        for (OutcomeMeasures measure:_outcomeMeasures)
        {
            if (null != measureID)
            {
                if (measureID.intValue() == measure.getoutmid().intValue())
                {
                    createHTMLForMeasure(htmlText, measure, false);
                    break;
                }
            }
            else 
            {
                createHTMLForMeasure(htmlText, measure, evenRow);
            }
            
            // Toggles after every measure, so all rows of one measure share a colour.
            evenRow = !evenRow;
        }
        
        htmlText.append("</table>");
        
        return htmlText.toString();
    }
    
    /**
     * Runs the rule for each measure whose category id matches an active category, once per
     * matching category. A measure whose category is not active keeps the outcome it was loaded
     * with. Measures 100 and 141 are then taken out, the rest are sorted with compare, and 100 and
     * 141 are appended in that order, so whenever they are found they end the list.
     */
    private void calculateMeasures()
    {        
        OutcomeMeasures dischargeOutcomeMeasure = null;
        OutcomeMeasures tifOutcomeMeasure = null;
        for (OutcomeCategories cat:_outcomeCategories)
        {
            for (OutcomeMeasures measure: _outcomeMeasures)
            {
                // The category test and the search for 100 and 141 share the inner loop. With no
                // active categories, nothing is calculated, and measures 100 and 141 are neither
                // found nor moved.
                if(measure.getcategoryid().intValue() == (cat.getcategoryid()).intValue()) calculateMeasure(measure);
                if (measure.getoutmid().intValue() == 100) dischargeOutcomeMeasure = measure;
                else if (measure.getoutmid().intValue() == 141) tifOutcomeMeasure = measure;
          }
        }
        
        // List.remove uses equals on the measure objects. Removing these two before the sort keeps
        // them out of the outcome ordering.
        if (null != dischargeOutcomeMeasure) _outcomeMeasures.remove(dischargeOutcomeMeasure);
        if (null != tifOutcomeMeasure) _outcomeMeasures.remove(tifOutcomeMeasure);
        
        // Collections.sort is stable, so measures that compare equal keep their load order.
        // compare puts NEG- before POS+ before N/A and breaks ties by description.
        Collections.sort(_outcomeMeasures, this);
        
        if (null != dischargeOutcomeMeasure) _outcomeMeasures.add(dischargeOutcomeMeasure);
        if (null != tifOutcomeMeasure) _outcomeMeasures.add(tifOutcomeMeasure);



    }

    /**
     * Measures whose client-processing flag is true go to the rule method chosen by outmid; all
     * others take their outcome from calculateOtherMeasure. The switch unboxes getoutmid.
     */
    private void calculateMeasure(OutcomeMeasures aMeasure)
    {

        if (Utilities.toBoolean(aMeasure.getclientprocessingrequired()))
        {
            switch (aMeasure.getoutmid()) 
            {
                case 104:
                    calculateDischargeToCommunity(aMeasure);
                    break;
                case 108:
                    calculateImprovementInStatusOfSurgicalWounds(aMeasure);
                    break;
                case 138:
                    calculateImprovementInManagementOfOralMedications(aMeasure);
                    break;
                case 139:
                    calculateStabilizationInManagementOfOralMedications(aMeasure);
                    break;
                case 142:
                    calculateTimelyInitiationOfCare(aMeasure);
                    break;
                case 144:
                    calculateDepressionAssessmentConducted(aMeasure);
                    break;
                case 145:
                    calculateFallRiskAssessmentConducted(aMeasure);
                    break;
                case 176:
                    calculateFluImmReceivedForCurrentSeason(aMeasure);
                    break;
                case 177:
                    calculateFluImmOfferedRefusedForCurrentSeason(aMeasure);
                    break;
                case 178:
                    calculateFluImmContraindicated(aMeasure);
                    break;
                case 179:
                    calculatePPVEverReceived(aMeasure);
                    break;
                case 180:
                    calculatePPVOfferedRefused(aMeasure);
                    break;
                case 181:
                    calculatePPVContraindicated(aMeasure);
                    break;
                case 230001:
                  calculateDrugRegimenReviewConductedWithFollowUpForIdentifiedIssues(aMeasure);
                  break;
                case 230002:
                  calculatePercentOfLongTermCareHospitalPatientsWithAnAdmissionAndDischargeFunctionalAssessmentAndACarePlanThatAddressesFunction(aMeasure);
                  break;
                case 230003:
                  calculatePercentOfResidentsExperiencingOneOrMoreFallsWithMajorInjury(aMeasure);
                  break;
                case 230004:
                  calculateChangesInSkinIntegrityPostAccuteCarePressureUlcerInjury(aMeasure);
                  break;
                // A measure flagged for client processing whose id is not listed above throws
                // IllegalArgumentException. That aborts calculateMeasures and so refresh, leaving
                // the remaining measures uncalculated and the list unsorted.
                default:
                    throw new IllegalArgumentException(format(
                            "Outcome Measure - %s - is setup as requiring client processing and no process code exists.",
                            aMeasure.getdescription()));
            }
        } else calculateOtherMeasure(aMeasure);
    }

    
    // Measures without client processing take the positive outcome of their first mapped question
    private void calculateOtherMeasure(OutcomeMeasures aMeasure)
    {
        // Searches _m0Questions in order for the first question tied to this measure. When none
        // exists, the measure gets no question and its outcome is left unchanged.
        final Integer omID = aMeasure.getoutmid();
        M0Question m0Question = null;
        for (M0Question m0q : _m0Questions)
        {
            if (m0q.getMeasure() != null && m0q.getMeasure().getoutmid().equals(omID))
            {
                m0Question = m0q;
                break;
            }
        }
                
        if (null != m0Question) {
            aMeasure.addM0Question(m0Question);
            String outcome = m0Question.getPositiveOutcome();
            // The question's positive outcome is replaced by "N/A" only when the measure is on the
            // death-at-home list and M0100 reports death at home. The question stays attached
            // either way.
            aMeasure.setOutcome(isMeasureIneligibleForDeathAtHome(omID) ? "N/A" : outcome);
        }
    }

    /**
     * M0 numbers and id for measure 104. calculateDischargeToCommunity looks up both questions
     * under OM_ID.
     */
    private static class DISCHARGED_TO_COMMUNITY {
        public static final int OM_ID = 104;
    
        public static final String M0100 = "M0100"; //Assesment Reason
        public static final String M2420 = "M2420";
    }
    
    /** Patients discharged to the community.
     *     Outcome:
     *        M0100 = 9 AND M2420 = 1 or 2 
     *           positive outcome
     *        M0100 = 9 AND M2420 = 3, or M0100 = 6 or 7 
     *           negative outcome 
     *        M0100 = 8, or M0100 = 9 AND M2420 = UK 
     *           Not applicable
     *        Otherwise the positive outcome of M2420
     * 
     * @param aMeasure
     * */
    private void calculateDischargeToCommunity(OutcomeMeasures aMeasure)
    {       
        // The two-argument findQuestion ignores omid and takes the first question with that M0
        // number for measure 104, which is the same question refresh stores in _m0100.
        M0Question assesmentQuestion = findQuestion(DISCHARGED_TO_COMMUNITY.M0100, DISCHARGED_TO_COMMUNITY.OM_ID);
        
        M0Question dischargeQuestion = findQuestion(DISCHARGED_TO_COMMUNITY.M2420, DISCHARGED_TO_COMMUNITY.OM_ID);
        
        
        if (null != assesmentQuestion) aMeasure.addM0Question(assesmentQuestion);
        if (null != dischargeQuestion) aMeasure.addM0Question(dischargeQuestion);
        
        // "N/A" is kept when M0100's new answer is exactly "8" ("08" does not match here), or when
        // M0100 is "9" with M2420 "UK".
        String outcome = "N/A";
        // Fallback used by the final else branch; when M2420 is absent it is "N/A" as well.
        String positiveOutcome = null != dischargeQuestion ? dischargeQuestion.getPositiveOutcome() : "N/A";
        if (assesmentQuestion == null || !assesmentQuestion.getNewAnswer().equalsIgnoreCase("8"))
        {
            // && binds tighter than ||, so the NEG- test reads as (M0100 9 and M2420 3) or M0100 6
            // or 7. For example, M0100 "9" with M2420 "2" gives POS+, and M0100 "7" gives NEG-
            // whatever M2420 says. M0100 "1", or no M0100 question at all, takes M2420's positive
            // outcome. Answers are compared as strings, so "09" does not equal "9".
            if (assesmentQuestion != null && assesmentQuestion.getNewAnswer().equalsIgnoreCase("9") && dischargeQuestion != null &&
                    (dischargeQuestion.getNewAnswer().equalsIgnoreCase("1") || dischargeQuestion.getNewAnswer().equalsIgnoreCase("2")))
            {
                outcome = "POS+";
            }
            else if (assesmentQuestion != null && assesmentQuestion.getNewAnswer().equalsIgnoreCase("9") && dischargeQuestion != null && dischargeQuestion.getNewAnswer().equalsIgnoreCase("3") ||
                     assesmentQuestion != null && (assesmentQuestion.getNewAnswer().equalsIgnoreCase("6") || assesmentQuestion.getNewAnswer().equalsIgnoreCase("7")))
            {
                outcome = "NEG-";
            }
            else if (assesmentQuestion != null && assesmentQuestion.getNewAnswer().equalsIgnoreCase("9") && dischargeQuestion != null && dischargeQuestion.getNewAnswer().equalsIgnoreCase("UK"))
            {
                //Not applicable
            }
            else
            {
                outcome = positiveOutcome;
            }
        }
        
        aMeasure.setOutcome(outcome);
    }
    
    /**
     * M0 numbers and id for measure 108.
     */
    private static class IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS
    {
        public static final int OM_ID = 108;
        
        public static final String M0100 = "M0100"; //Assesment Reason
        public static final String M1340 = "M1340";
        public static final String M1342 = "M1342";
    }
    
    /** Patients whose status of most problematic surgical wound improved
     *     Outcome:
     *        M0100 = 9 AND M1340 OLD = 1 AND M1342 OLD > 0 AND M1340 <> 2 
     *           AND (M1340 = 0 OR M1342 < M1342 OLD) 
     *           positive outcome
     * 
     *        M0100 = 9 AND M1340 OLD = 1 AND M1342 OLD > 0 AND M1340 <> 2 
     *           AND M1340 <> 0 AND M1342 >= M1342 OLD 
     *           negative outcome
     * 
     *        Not applicable otherwise
     * 
     * @param aMeasure
     * */
    private void calculateImprovementInStatusOfSurgicalWounds(OutcomeMeasures aMeasure)
    {
        // The rule reads the new answer of M0100, and both the old and new answers of M1340 and
        // M1342.
        M0Question assesmentQuestion = findQuestion(IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.M0100, IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.OM_ID);
        M0Question surgicalWoundQuestion = findQuestion(IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.M1340, IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.OM_ID);
        M0Question m1342Question = findQuestion(IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.M1342, IMPROVEMENT_IN_STATUS_OF_SURGICAL_WOUNDS.OM_ID);
        
        if (null != assesmentQuestion) aMeasure.addM0Question(assesmentQuestion);
        if (null != surgicalWoundQuestion) aMeasure.addM0Question(surgicalWoundQuestion);
        if (null != m1342Question) aMeasure.addM0Question(m1342Question);
        
        // Numeric forms of the M1342 answers. They are null when the question is absent, and both
        // must be non-null before the comparisons below use them.
        Integer m1342NewAnswer = null == m1342Question ? null : Utilities.parseInt(m1342Question.getNewAnswer());
        Integer m1342OldAnswer = null == m1342Question ? null : Utilities.parseInt(m1342Question.getOldAnswer());
        
        if (assesmentQuestion != null && surgicalWoundQuestion != null && m1342Question != null &&
                isAnswer(assesmentQuestion.getNewAnswer(), 9) && isAnswer(surgicalWoundQuestion.getOldAnswer(), 1) &&
                !isAnswer(m1342Question.getOldAnswer(), 0))
        {
            isAnswer(surgicalWoundQuestion.getNewAnswer(), 2);
        }
     
        // Positive when all of these hold: M0100 new is 9, M1340 old is 1, M1342 old is above 0,
        // and M1340 new is not 2. In addition, either M1340 new is 0 or M1342 fell. With M1342 old
        // 3 and new 2 the result is POS+. Any unmet condition leaves "N/A" at this step.
        String outcome = (assesmentQuestion != null && surgicalWoundQuestion != null &&
                isAnswer(assesmentQuestion.getNewAnswer(), 9) && isAnswer(surgicalWoundQuestion.getOldAnswer(), 1) && m1342OldAnswer != null && m1342NewAnswer != null && m1342OldAnswer > 0 && !isAnswer(surgicalWoundQuestion.getNewAnswer(), 2) && (isAnswer(surgicalWoundQuestion.getNewAnswer(), 0) || m1342NewAnswer < m1342OldAnswer)) ? "POS+" : "N/A";
        
        // Same preconditions, but with M1340 new not 0 and M1342 not lower: M1342 old 3 and new 3
        // gives NEG-. The two conditions exclude each other, so this step only overwrites the
        // "N/A" left by the line above.
        outcome = (assesmentQuestion != null && surgicalWoundQuestion != null && 
                isAnswer(assesmentQuestion.getNewAnswer(), 9) && isAnswer(surgicalWoundQuestion.getOldAnswer(), 1) && 
                m1342OldAnswer != null && m1342NewAnswer != null && m1342OldAnswer > 0 && 
                !isAnswer(surgicalWoundQuestion.getNewAnswer(), 2) && 
                !isAnswer(surgicalWoundQuestion.getNewAnswer(), 0) && m1342NewAnswer >= m1342OldAnswer) ? "NEG-" : outcome;
        
        aMeasure.setOutcome(outcome);
    }

    /**
     * M0 numbers and id for measure 138.
     */
    private static class IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS
    {
        public static final int OM_ID = 138;
        
        public static final String M0100 = "M0100";
        public static final String M2020 = "M2020";
        public static final String M1710 = "M1710";
        public static final String M1720 = "M1720";
    }
    
    /** Patients whose oral medication management improved
     *     Outcome:
     *        M0100 = 9 AND M2020 OLD > 0 AND M2020 < M2020 OLD 
     *        AND M1710 <> NULL AND M1710 <> NA AND M1720 <> NULL AND M1720 <> NA 
     *           positive outcome
     * 
     *        Same, but M2020 >= M2020 OLD 
     *           negative outcome
     * 
     *        Not applicable otherwise
     * 
     * @param aMeasure
     * */
    private void calculateImprovementInManagementOfOralMedications(OutcomeMeasures aMeasure)
    {
        M0Question assessmentReasonQuestion = findQuestion("M0100", IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID);
        // The third argument restricts the match to the question row with that omid, so M2020,
        // M1710 and M1720 each resolve to one specific row of the measure.
        M0Question improvementInOralMedicationQuestion = findQuestion(IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M2020, IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 614);
        M0Question patientHealthEduQuestion = findQuestion(IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M1710, IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 470);
        M0Question caregiverHealthEduQuestion = findQuestion(IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M1720, IMPROVEMENT_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 471);
        
        if (null != assessmentReasonQuestion) aMeasure.addM0Question(assessmentReasonQuestion);
        if (null != improvementInOralMedicationQuestion) aMeasure.addM0Question(improvementInOralMedicationQuestion);
        if (null != patientHealthEduQuestion) aMeasure.addM0Question(patientHealthEduQuestion);
        if (null != caregiverHealthEduQuestion) aMeasure.addM0Question(caregiverHealthEduQuestion);
        
        
        // Absent questions become empty strings, so the string tests below need no null checks.
        // M2020 is read both old and new; M1710 and M1720 are read only old.
        String m0100NewAnswer = null == assessmentReasonQuestion ? "" : assessmentReasonQuestion.getNewAnswer();
        String m2020OldAnswer = null == improvementInOralMedicationQuestion ? "" : improvementInOralMedicationQuestion.getOldAnswer();
        String m2020NewAnswer = null == improvementInOralMedicationQuestion ? "" : improvementInOralMedicationQuestion.getNewAnswer();
        
        String outcome = "N/A";
        // Scored only when M0100 new is "9" and both M2020 answers and the old M1710 and M1720
        // answers are present and not "NA". M2020 must also not be "XX". Anything else leaves
        // "N/A".
        if (!(Utilities.isNullOrEmpty(m2020OldAnswer) ||
                Utilities.isNullOrEmpty(m2020NewAnswer) ||
                patientHealthEduQuestion == null ||
                caregiverHealthEduQuestion == null ||
                Utilities.isNullOrEmpty(patientHealthEduQuestion.getOldAnswer()) ||
                Utilities.isNullOrEmpty(caregiverHealthEduQuestion.getOldAnswer()) ||
                isAnswerMissingOrNA(m2020OldAnswer) ||
                isAnswerMissingOrNA(m2020NewAnswer) ||
                patientHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA") ||
                caregiverHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA")) &&
                m0100NewAnswer.equalsIgnoreCase("9"))
        {
          // Integer.parseInt throws NumberFormatException for an M2020 answer that passed the
          // filters but is not a number, which stops refresh. An old value of 0 leaves "N/A". For
          // example, old 2 and new 1 gives POS+, and old 2 and new 2 gives NEG-.
          if(Integer.parseInt(m2020OldAnswer) > 0)
          {
            outcome = Integer.parseInt(m2020NewAnswer) < Integer.parseInt(m2020OldAnswer) ? "POS+" : "NEG-";
          }
          
        }
        else if (m0100NewAnswer.equalsIgnoreCase("9") &&
                !isAnswerMissingOrNA(m2020OldAnswer) &&
                !isAnswerMissingOrNA(m2020NewAnswer) &&
                (patientHealthEduQuestion == null || Utilities.isNullOrEmpty(patientHealthEduQuestion.getOldAnswer()) ||
                        !patientHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA")) &&
                    caregiverHealthEduQuestion != null &&
                        !Utilities.isNullOrEmpty(caregiverHealthEduQuestion.getOldAnswer()))
        {
            caregiverHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA");
        }
        
        aMeasure.setOutcome(outcome);
    }
    
    /**
     * M0 numbers and id for measure 139. The rule reads the same questions as measure 138.
     */
    private static class STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS
    {
        public static final int OM_ID = 139;
        
        public static final String M0100 = "M0100";
        public static final String M2020 = "M2020";
        public static final String M1710 = "M1710";
        public static final String M1720 = "M1720";
    }
    
    /** Patients whose oral medication management is maintained
     *     Outcome:
     *        M0100 = 9 AND M2020 OLD < 3 AND M2020 <= M2020 OLD 
     *        AND M1710 <> NULL AND M1710 <> NA AND M1720 <> NULL AND M1720 <> NA 
     *           positive outcome
     * 
     *        Same, but M2020 > M2020 OLD 
     *           negative outcome
     * 
     *        Not applicable otherwise
     * 
     * @param aMeasure
     * */
    
    private void calculateStabilizationInManagementOfOralMedications(OutcomeMeasures aMeasure)
    {
        // Same question rows as measure 138, found under measure 139's id.
        M0Question assessmentReasonQuestion = findQuestion("M0100", STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID);
        M0Question improvementInOralMedicationQuestion = findQuestion(STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M2020, STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 614);
        M0Question patientHealthEduQuestion = findQuestion(STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M1710, STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 470);
        M0Question caregiverHealthEduQuestion = findQuestion(STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.M1720, STABILIZATION_IN_MANAGEMENT_OF_ORAL_MEDICATIONS.OM_ID, 471);
        
        String m0100NewAnswer = null == assessmentReasonQuestion ? "" : assessmentReasonQuestion.getNewAnswer();
        String m2020OldAnswer = null == improvementInOralMedicationQuestion ? "" : improvementInOralMedicationQuestion.getOldAnswer();
        String m2020NewAnswer = null == improvementInOralMedicationQuestion ? "" : improvementInOralMedicationQuestion.getNewAnswer();
        
        if (null != assessmentReasonQuestion) aMeasure.addM0Question(assessmentReasonQuestion);
        if (null != improvementInOralMedicationQuestion) aMeasure.addM0Question(improvementInOralMedicationQuestion);
        if (null != patientHealthEduQuestion) aMeasure.addM0Question(patientHealthEduQuestion);
        if (null != caregiverHealthEduQuestion) aMeasure.addM0Question(caregiverHealthEduQuestion);
        
        
        String outcome = "N/A";
        if (m0100NewAnswer.equalsIgnoreCase("9") &&
                !(Utilities.isNullOrEmpty(m2020OldAnswer) ||
                Utilities.isNullOrEmpty(m2020NewAnswer) ||
                patientHealthEduQuestion == null ||
                caregiverHealthEduQuestion == null ||
                Utilities.isNullOrEmpty(patientHealthEduQuestion.getOldAnswer()) ||
                Utilities.isNullOrEmpty(caregiverHealthEduQuestion.getOldAnswer()) ||
                isAnswerMissingOrNA(m2020OldAnswer) ||
                isAnswerMissingOrNA(m2020NewAnswer) ||
                patientHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA") ||
                caregiverHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA")))
        {
          // Scored only when M2020 old is below 3; the new value then gives POS+ if it is not
          // higher. For example, old 2 and new 2 gives POS+, old 2 and new 3 gives NEG-, and old 3
          // leaves "N/A". Non-numeric M2020 answers throw here, as in measure 138.
          if(Integer.parseInt(m2020OldAnswer) < 3)
          {
            outcome = Integer.parseInt(m2020NewAnswer) <= Integer.parseInt(m2020OldAnswer) ? "POS+" : "NEG-";
          }
          
        }
        else if (m0100NewAnswer.equalsIgnoreCase("9") &&
                !isAnswerMissingOrNA(m2020OldAnswer) &&
                !isAnswerMissingOrNA(m2020NewAnswer) &&
                (patientHealthEduQuestion == null || Utilities.isNullOrEmpty(patientHealthEduQuestion.getOldAnswer()) ||
                        !patientHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA")) &&
                    caregiverHealthEduQuestion != null &&
                        !Utilities.isNullOrEmpty(caregiverHealthEduQuestion.getOldAnswer()))
        {
            caregiverHealthEduQuestion.getOldAnswer().equalsIgnoreCase("NA");
        }
        
        aMeasure.setOutcome(outcome);
    }
    
    /**
     * True for null or empty, or for "XX" or "NA" in any case. Unlike isAnswerMissing, "NA" and
     * the empty string also count.
     */
    public boolean isAnswerMissingOrNA(String answer)
    {
      return Utilities.isNullOrEmpty(answer) ||
              answer.equalsIgnoreCase("XX") ||
              answer.equalsIgnoreCase("NA");
    }
    
 	 /**
 	  * M0 numbers and id for measure 142.
 	  */
 	 private static class TIMELY_INITIATION_OF_CARE
	 {
	    public static final int OM_ID = 142;
		    
		public static final String M0100 = "M0100"; //Assessment Reason
		public static final String M0102 = "M0102";
		public static final String M0104 = "M0104";
		public static final String M1000 = "M1000";
		public static final String M1005 = "M1005";
		public static final String M0030 = "M0030";
		public static final String M0032 = "M0032";
	 }
	
	 /** Patients whose care was timely initiated
	  *
	  *     The SOC date (M0030, M0100 = 1) or the ROC date (M0032, M0100 = 3) is compared 
	  *     with the ordered date (M0102). When M0102 is missing, it is compared with the 
	  *     referral date (M0104) plus two days, or with the inpatient discharge date (M1005) 
	  *     plus two days, depending on M1000.
	  *         Not applicable when M0100 is neither 1 nor 3, or the needed dates are missing
	  * 
	  * @param aMeasure
	  * */
	 private void calculateTimelyInitiationOfCare( OutcomeMeasures aMeasure ){
		// True when the M0102 row found with omid 520 is absent or its old answer is "XX". It
		// selects between the referral and inpatient-discharge comparison and the ordered-date
		// comparison below.
		boolean m10110NAansw = true;
		
		M0Question m0100Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M0100, TIMELY_INITIATION_OF_CARE.OM_ID );
		// M0102 rows are told apart by omid. The 520 row is read for its answer, and the 521 row
		// is only attached for display when the first one counts as missing.
		M0Question m0102Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M0102, TIMELY_INITIATION_OF_CARE.OM_ID, 520 );
		if (null != m0102Quest){
           m10110NAansw = isAnswerMissing( m0102Quest.getOldAnswer( ) );
        }

        // The M0030 and M0032 rows are compared through getAnswerDate, not through their text
        // answers.
        M0Question m0030Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M0030, TIMELY_INITIATION_OF_CARE.OM_ID, 27 );
		M0Question m0032Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M0032, TIMELY_INITIATION_OF_CARE.OM_ID, 28 );
		M0Question m0104Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M0104, TIMELY_INITIATION_OF_CARE.OM_ID );
		M0Question m1005Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M1005, TIMELY_INITIATION_OF_CARE.OM_ID, 417 );
		M0Question m1000Quest = findQuestion( TIMELY_INITIATION_OF_CARE.M1000, TIMELY_INITIATION_OF_CARE.OM_ID, 211504 );
				
		boolean m1000contains1 = false;

        // True when M1000's old answer is "NA"; the tests below treat that like "1" or "01".
        if ( null != m1000Quest )
            m1000contains1 = m1000Quest.getOldAnswer( ).equalsIgnoreCase( "NA");

        // Each date parses its question's old answer with HDateTime.valueOf and stays null when
        // the question is absent. The branches test for null before comparing.
        HDateTime m0102Date = null, m0104Date = null, m1005Date = null;
				
        if ( null != m0102Quest )
            m0102Date = HDateTime.valueOf( m0102Quest.getOldAnswer( ) );

        if ( null != m0104Quest )
            m0104Date = HDateTime.valueOf( m0104Quest.getOldAnswer( ) );

        if ( null != m1005Quest )
            m1005Date = HDateTime.valueOf( m1005Quest.getOldAnswer( ) );

         // The M0100 question is attached first, then one M0102 row, then M0104, M1000 and M1005.
         // This fixes the order of the detail rows in the report.
         if ( null != m0100Quest ) 
             aMeasure.addM0Question( m0100Quest);

         if ( m10110NAansw ){
           M0Question m0102CurQuest = findQuestion( TIMELY_INITIATION_OF_CARE.M0102, TIMELY_INITIATION_OF_CARE.OM_ID, 521 );

            if ( null != m0102CurQuest )
                aMeasure.addM0Question( m0102CurQuest );

        } else
            if ( null != m0102Quest ) 
                aMeasure.addM0Question( m0102Quest );

        if ( null != m0104Quest ) 
            aMeasure.addM0Question( m0104Quest );
        
        if ( null != m1000Quest )
            aMeasure.addM0Question( m1000Quest );
        
        if ( null != m1005Quest )
            aMeasure.addM0Question( m1005Quest );

        String outcome;
        // The branch is chosen by M0100's old answer. "1" or "01" compares the SOC date (M0030),
        // and "3" or "03" the ROC date (M0032). Anything else, or no M0100, gives "N/A". Every
        // path assigns outcome.
        if( null != m0100Quest && ( m0100Quest.getOldAnswer().equalsIgnoreCase("1") || m0100Quest.getOldAnswer().equalsIgnoreCase("01")) )
    	{//Start of care
    		// Without a usable M0102, the tests run in this order. M0104 "XX" gives N/A. A SOC
    		// within two days after the referral date gives POS+. M1000 "NA", "1" or "01" gives
    		// NEG-. No M1005 date gives N/A. Otherwise POS+ only if M1005 is after M0104 and the
    		// SOC is within two days after M1005. For example, referral day 10 and SOC day 12
    		// gives POS+. With a usable M0102, a SOC on or before the ordered date gives POS+, and
    		// a later one NEG-.
    		if(m10110NAansw)
    		{
        		if( null != m0104Quest && isAnswerMissing( m0104Quest.getOldAnswer( ) ) )
        			outcome = "N/A";
        		else if( null != m0104Date && null != m0030Quest && null != m0030Quest.getAnswerDate( )
        			&& m0030Quest.getAnswerDate( ).compareTo( m0104Date.add( Calendar.DAY_OF_YEAR, 2 ) ) <= 0 )
        			outcome = "POS+";
        		else if( null != m1000Quest && ( m1000contains1 || m1000Quest.getOldAnswer().equalsIgnoreCase("1")
        			|| m1000Quest.getOldAnswer().equalsIgnoreCase("01") ) )
        			outcome = "NEG-";
        		else if( m1005Date == null )
        			outcome = "N/A";
        		else if( null == m1005Quest || null == m0104Quest || isAnswerMissing( m1005Quest.getOldAnswer( ) )
        			|| isAnswerMissing( m0104Quest.getOldAnswer( ) ) || null == m0104Date || !m1005Date.after( m0104Date )
        			|| null == m0030Quest || null == m0030Quest.getAnswerDate( )
        			|| m0030Quest.getAnswerDate( ).compareTo( m1005Date.add( Calendar.DAY_OF_YEAR, 2 ) ) > 0 )
        			outcome = "NEG-";
        		else
        			outcome = "POS+";
    		}
    		else if( null == m0030Quest || null == m0102Quest || null == m0030Quest.getAnswerDate( )
    			|| Utilities.isNullOrEmpty( m0102Quest.getOldAnswer( ) ) || null == m0102Date
    			|| m0030Quest.getAnswerDate( ).compareTo( m0102Date ) > 0 )
    			outcome = "NEG-";
    		else
    			outcome = "POS+";
    	}
    	else if( null != m0100Quest && (m0100Quest.getOldAnswer().equalsIgnoreCase("3") || m0100Quest.getOldAnswer().equalsIgnoreCase("03")) )
    	{//Resumption of care
    		// The missing-M0102 path matches the SOC one, using the ROC date. With a usable M0102
    		// and M1000 not "NA", "1" or "01", a missing M1005 date gives N/A. Otherwise, when
    		// M1005 is after M0102 or M0102 is more than two days after M1005, the ROC date must
    		// fall within two days after M1005; in the remaining case it must be on or before
    		// M0102.
    		if(m10110NAansw)
    		{
        		if( null != m0104Quest && isAnswerMissing( m0104Quest.getOldAnswer( ) ) )
        			outcome = "N/A";
        		else if( null != m0104Date && null != m0032Quest && null != m0032Quest.getAnswerDate( )
    				&& m0032Quest.getAnswerDate( ).compareTo( m0104Date.add( Calendar.DAY_OF_YEAR, 2 ) ) <= 0 )
        			outcome = "POS+";
        		else if( null != m1000Quest && ( m1000contains1 || m1000Quest.getOldAnswer().equalsIgnoreCase("1")
        			|| m1000Quest.getOldAnswer().equalsIgnoreCase("01") ) )
        			outcome = "NEG-";
        		else if( m1005Date == null )
        			outcome = "N/A";
        		else if( null == m1005Quest || null == m0104Quest || isAnswerMissing( m1005Quest.getOldAnswer( ) )
        			|| isAnswerMissing( m0104Quest.getOldAnswer( ) ) || null == m0104Date || !m1005Date.after( m0104Date )
        			|| null == m0032Quest || null == m0032Quest.getAnswerDate( )
        			|| m0032Quest.getAnswerDate( ).compareTo( m1005Date.add( Calendar.DAY_OF_YEAR, 2 ) ) > 0 )
        			outcome = "NEG-";
        		else
        			outcome = "POS+";
    		}
        	else if( null != m1000Quest && ( m1000contains1 || m1000Quest.getOldAnswer().equalsIgnoreCase("1")
        		|| m1000Quest.getOldAnswer().equalsIgnoreCase("01") ) )
        	{
    			// M1000 "NA", "1" or "01" compares the ROC date with the ordered date alone. On or
    			// before it gives POS+; after it, or any missing piece, gives NEG-.
    			if( null == m0032Quest || null == m0102Quest || null == m0032Quest.getAnswerDate( )
    				|| isAnswerMissing( m0102Quest.getOldAnswer( ) ) || null == m0102Date
    				|| m0032Quest.getAnswerDate( ).compareTo( m0102Date ) > 0 )
    				outcome = "NEG-";
    			else
    				outcome = "POS+";
        	}
        	else if( m1005Date == null )
        		outcome = "N/A";
        	else if( null != m1005Quest && null != m0102Quest && !isAnswerMissing( m1005Quest.getOldAnswer( ) )
        		&& !isAnswerMissing( m0102Quest.getOldAnswer( ) ) && null != m0102Date && null != m1005Date
        		&& ( m1005Date.after( m0102Date ) || m0102Date.compareTo( m1005Date.add( Calendar.DAY_OF_YEAR, 2 ) ) > 0 )
        		? ( null == m0032Quest || null == m0032Quest.getAnswerDate( )
        			|| m0032Quest.getAnswerDate( ).compareTo( m1005Date.add( Calendar.DAY_OF_YEAR, 2 ) ) > 0 )
        		: ( null == m0032Quest || null == m0102Quest || null == m0032Quest.getAnswerDate( )
        			|| Utilities.isNullOrEmpty( m0102Quest.getOldAnswer( ) ) || null == m0102Date
        			|| m0032Quest.getAnswerDate( ).compareTo( m0102Date ) > 0 ) )
        		outcome = "NEG-";
        	else
        		outcome = "POS+";
    	}
    	else
    		outcome = "N/A";
        aMeasure.setOutcome( outcome );
	}
	 
	 /**
	  * M0 numbers and id for measure 144.
	  */
	 private static class DEPRESSION_ASSESSMENT_CONDUCTED{
		    public static final int OM_ID = 144;
			    
			public static final String M1730 = "M1730";
			public static final String M1700 = "M1700";
			public static final String M1710 = "M1710";
			public static final String M1720 = "M1720";
		}
		
		 /** Patients with a depression assessment conducted
		  *     Outcome: positive outcome of M1730
		  *     Not applicable when M1700 = 4, M1710 = NA or M1720 = NA
		  *      
		  * @param aMeasure
		  * */
		private void calculateDepressionAssessmentConducted( OutcomeMeasures aMeasure ){
			
			// Starts from M1730's positive outcome, or "N/A" without it. Each later exclusion can
			// only turn the result into "N/A", never back.
			String outcome = "N/A";
			M0Question m1730Quest = findQuestion( DEPRESSION_ASSESSMENT_CONDUCTED.M1730, DEPRESSION_ASSESSMENT_CONDUCTED.OM_ID );
			
			if( null != m1730Quest )
				outcome = m1730Quest.getPositiveOutcome( );
			
			if( null != m1730Quest )
                aMeasure.addM0Question( m1730Quest );
			
			// An M1700 old answer of "4" or "04" excludes the patient. The question is attached
			// even when it does not exclude.
			M0Question m1700Quest = findQuestion( DEPRESSION_ASSESSMENT_CONDUCTED.M1700, DEPRESSION_ASSESSMENT_CONDUCTED.OM_ID );
			if( null != m1700Quest )
            {
                aMeasure.addM0Question( m1700Quest );
                if( m1700Quest.getOldAnswer( ).equalsIgnoreCase( "04" ) 
                        || m1700Quest.getOldAnswer( ).equalsIgnoreCase( "4" ) )
                    outcome = "N/A";
            }
			
			// M1710 and M1720 exclude only on an old answer of exactly "NA", in any case; "XX"
			// does not exclude.
			M0Question m1710Quest = findQuestion( DEPRESSION_ASSESSMENT_CONDUCTED.M1710, DEPRESSION_ASSESSMENT_CONDUCTED.OM_ID );
            if( null != m1710Quest )
            {
                aMeasure.addM0Question( m1710Quest );
                if( m1710Quest.getOldAnswer( ).equalsIgnoreCase( "NA" ) )
                    outcome = "N/A";
            }
			
			M0Question m1720Quest = findQuestion( DEPRESSION_ASSESSMENT_CONDUCTED.M1720, DEPRESSION_ASSESSMENT_CONDUCTED.OM_ID );

			
			if( null != m1720Quest )
            {
                aMeasure.addM0Question( m1720Quest );
                if( m1720Quest.getOldAnswer( ).equalsIgnoreCase( "NA" ) )
                    outcome = "N/A";
            }			

			aMeasure.setOutcome( outcome );
		}
		
		/**
		 * M0 numbers and id for measure 145.
		 */
		private static class FALL_RISK_ASSESSMENT_CONDUCTED{
		    public static final int OM_ID = 145;
			    
			public static final String M1860 = "M1860";
			public static final String M1910 = "M1910";
			public static final String M0100 = "M0100"; //Assessment Reason
			public static final String M0030 = "M0030"; //SOC Date
			public static final String M0032 = "M0032"; //ROC Date
			public static final String M0066 = "M0066"; //Birth Date
		}
		
		/** Patients with a multifactor fall risk assessment conducted
		 *     Outcome: positive outcome of M1910
		 *     Not applicable when M1860 is 4, 5 or 6, or the patient was under 18 
		 *     at SOC (M0100 = 1) or ROC (M0100 = 3)
		 * */
		private void calculateFallRiskAssessmentConducted( OutcomeMeasures aMeasure ){
			
			// Starts from M1910's positive outcome. M1860 old answers of 4, 5 or 6, with or
			// without a leading zero, replace it with "N/A".
			String outcome = "N/A";
			M0Question m1910Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M1910, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID );
			if( null != m1910Quest ){
                aMeasure.addM0Question( m1910Quest);
                outcome = m1910Quest.getPositiveOutcome( ); 
            }

            M0Question m1860Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M1860, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID );
            if( null != m1860Quest ){
                aMeasure.addM0Question( m1860Quest);
                if(m1860Quest.getOldAnswer().equalsIgnoreCase("04") || m1860Quest.getOldAnswer().equalsIgnoreCase("4") || 
                         m1860Quest.getOldAnswer().equalsIgnoreCase("05") || m1860Quest.getOldAnswer().equalsIgnoreCase("5") ||
                         m1860Quest.getOldAnswer().equalsIgnoreCase("06") || m1860Quest.getOldAnswer().equalsIgnoreCase("6"))
                    outcome = "N/A";
            } 

            // M0100, M0030, M0032 and M0066 are attached for display and feed only the age test
            // below. M0030, M0032 and M0066 are the rows with omid 27, 28 and 42.
            M0Question m0100Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M0100, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID );
            if( null != m0100Quest ) aMeasure.addM0Question( m0100Quest);
			
            M0Question m0030Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M0030, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID, 27 );
			if( null != m0030Quest ) aMeasure.addM0Question( m0030Quest);
			
			M0Question m0032Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M0032, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID, 28 );
			if( null != m0032Quest  ) aMeasure.addM0Question( m0032Quest);
			
			M0Question m0066Quest = findQuestion( FALL_RISK_ASSESSMENT_CONDUCTED.M0066, FALL_RISK_ASSESSMENT_CONDUCTED.OM_ID, 42 );
			if( null != m0066Quest )
                aMeasure.addM0Question( m0066Quest);
			
			
			// N/A when the patient is under 18 at the SOC date (M0100 old "1") or at the ROC date
			// (M0100 old "3"), measured with diffYears against the M0066 date. Only "1" and "3"
			// match here, not "01" or "03". For example, a diffYears result of 17 gives N/A, while
			// 18 keeps the earlier result.
			if (m0100Quest != null && 
             m0100Quest.getOldAnswer().equalsIgnoreCase("1") && m0030Quest != null && 
             m0030Quest.getAnswerDate( ) != null && m0066Quest != null && 
             m0030Quest.getAnswerDate( ).diffYears( m0066Quest.getAnswerDate() ) < 18)
            {
				outcome = "N/A";
            }
			else if( null != m0032Quest && null != m0032Quest.getAnswerDate( ) && null != m0066Quest
					&& null != m0100Quest && m0100Quest.getOldAnswer().equalsIgnoreCase("3") && m0032Quest.getAnswerDate( ).diffYears( m0066Quest.getAnswerDate() ) < 18)
				outcome = "N/A";
			
			aMeasure.setOutcome( outcome );		
		}
		
		
		/**
		 * M0 numbers and id for measure 179.
		 */
		private static class PPV_EVER_RECEIVED
        {
            public static final int OM_ID = 179;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M1056 = "M1056";
            public static final String M1051 = "M1051";
            
        }
        
        /** Patients whose pneumococcal vaccine was ever received
         *     Outcome:
         *        M1051 = 1 OR M1051 = 01 
         *           positive outcome
         *        M1051 = 0 OR M1051 = 00, unless M1056 = 3 OR M1056 = 03 
         *           negative outcome
         *        Not applicable otherwise, and for death at home
         * 
         * @param aMeasure
         * */
        private void calculatePPVEverReceived(OutcomeMeasures aMeasure)
        {
            // Any M1051 answer other than 1/01 or 0/00 leaves this initial "N/A".
            String thisOutcome = "N/A";
            
            // Questions are attached before the death-at-home check, so the report still lists
            // them when that check forces "N/A".
            M0Question m0100 = findQuestion(PPV_EVER_RECEIVED.M0100, PPV_EVER_RECEIVED.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1051 = findQuestion(PPV_EVER_RECEIVED.M1051, PPV_EVER_RECEIVED.OM_ID);
            if (m1051 != null) aMeasure.addM0Question(m1051);
            // An absent question reads as "", which matches none of the answer codes below.
            String answerM1051 = m1051 != null ? m1051.getNewAnswer() : "";
            
            M0Question m1056 = findQuestion(PPV_EVER_RECEIVED.M1056, PPV_EVER_RECEIVED.OM_ID);
            if (m1056 != null) aMeasure.addM0Question(m1056);
            String answerM1056 = m1056 != null ? m1056.getNewAnswer() : "";
    
            // The same test as isMeasureIneligibleForDeathAtHome, written out. Measure 179 is in
            // the death-at-home list, so M0100 "8" or "08" ends here with "N/A".
            if (isDeathAtHomeIneligibleMeasure(PPV_EVER_RECEIVED.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }

            // For example, M1051 "1" gives POS+, M1051 "0" with M1056 "3" gives N/A, and M1051 "0"
            // with M1056 "1" or absent gives NEG-.
            if (answerM1051.equalsIgnoreCase("1") || answerM1051.equalsIgnoreCase("01"))
            {
                thisOutcome = "POS+";
            }
            else if (answerM1051.equalsIgnoreCase("0") || answerM1051.equalsIgnoreCase("00"))
            {                
                if (answerM1056.equalsIgnoreCase("3") || answerM1056.equalsIgnoreCase("03"))
                {
                    thisOutcome = "N/A";
                }
                else 
                {
                    thisOutcome = "NEG-";
                }
            }
            else if (!Utilities.isNullOrEmpty(answerM1051) && !Utilities.isNullOrEmpty(answerM1056))
            {
                if (answerM1051.equalsIgnoreCase("N/A") ||
                    answerM1056.equalsIgnoreCase("N/A") ||
                    answerM1051.equalsIgnoreCase("XX") ||
                    answerM1056.equalsIgnoreCase("XX")) thisOutcome = "N/A";
            }
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        /**
         * M0 numbers and id for measure 180.
         */
        private static class PPV_OFFERED_REFUSED
        {
            public static final int OM_ID = 180;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M1056 = "M1056";
            public static final String M1051 = "M1051";
            
        }
        
        /** Patients whose pneumococcal vaccine was offered and refused
         *     Outcome:
         *        M1051 <> 1 AND M1056 = 1 OR M1056 = 01 
         *           positive outcome
         *        M1051 <> 1 AND (M1056 = 3 OR M1056 = 03), or M1056 empty and any answer missing 
         *           Not applicable, also for death at home
         *        Negative otherwise
         * 
         * @param aMeasure
         * */
        private void calculatePPVOfferedRefused(OutcomeMeasures aMeasure)
        {
            // Starts negative: an M1051 of "1" or "01" keeps NEG- however M1056 is answered.
            String thisOutcome = "NEG-";
            
            M0Question m0100 = findQuestion(PPV_OFFERED_REFUSED.M0100, PPV_OFFERED_REFUSED.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1051 = findQuestion(PPV_OFFERED_REFUSED.M1051, PPV_OFFERED_REFUSED.OM_ID);
            if (m1051 != null) aMeasure.addM0Question(m1051);
            String answerM1051 = m1051 != null ? m1051.getNewAnswer() : "";
            
            M0Question m1056 = findQuestion(PPV_OFFERED_REFUSED.M1056, PPV_OFFERED_REFUSED.OM_ID);
            if (m1056 != null) aMeasure.addM0Question(m1056);
            String answerM1056 = m1056 != null ? m1056.getNewAnswer() : "";
            
            if (isDeathAtHomeIneligibleMeasure(PPV_OFFERED_REFUSED.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }
           
            
            // With M1051 not 1, an M1056 of "3" gives N/A, "1" gives POS+, and an empty answer
            // gives N/A. Any other M1056, including "XX", keeps NEG-. For example, M1051 "0" with
            // M1056 "2" gives NEG-.
            if (!(answerM1051.equalsIgnoreCase("1") || answerM1051.equalsIgnoreCase("01")))
            {
                if (answerM1056.equalsIgnoreCase("3") || answerM1056.equalsIgnoreCase("03"))
                {
                    thisOutcome = "N/A";
                }
                else if (answerM1056.equalsIgnoreCase("1") || answerM1056.equalsIgnoreCase("01"))
                {
                    thisOutcome = "POS+";
                }
                else if (Utilities.isNullOrEmpty(answerM1056) && 
                        (Utilities.isNullOrEmpty(answerM1051) || Utilities.isNullOrEmpty(answerM1056) || answerM1051.equalsIgnoreCase("N/A") ||
                            answerM1056.equalsIgnoreCase("N/A") || answerM1051.equalsIgnoreCase("XX") || answerM1056.equalsIgnoreCase("XX")))
                {
                    thisOutcome = "N/A";
                }
            }
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        /**
         * M0 numbers and id for measure 181.
         */
        private static class PPV_CONTRAINDICATED
        {
            public static final int OM_ID = 181;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M1056 = "M1056";
            public static final String M1051 = "M1051";
            
        }
        
        /** Patients whose pneumococcal vaccine is contraindicated
         *     Outcome:
         *        M1051 <> 1 AND M1056 = 2 OR M1056 = 02 
         *           positive outcome
         *        M1051 <> 1 AND (M1056 = 3 OR M1056 = 03), or any answer empty, N/A or XX 
         *           Not applicable, also for death at home
         *        Negative otherwise
         * 
         * @param aMeasure
         */
        private void calculatePPVContraindicated(OutcomeMeasures aMeasure)
        {
            String thisOutcome = "NEG-";
            
            M0Question m0100 = findQuestion(PPV_CONTRAINDICATED.M0100, PPV_CONTRAINDICATED.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1051 = findQuestion(PPV_CONTRAINDICATED.M1051, PPV_CONTRAINDICATED.OM_ID);
            if (m1051 != null) aMeasure.addM0Question(m1051);
            String answerM1051 = m1051 != null ? m1051.getNewAnswer() : "";
            
            M0Question m1056 = findQuestion(PPV_CONTRAINDICATED.M1056, PPV_CONTRAINDICATED.OM_ID);
            if (m1056 != null) aMeasure.addM0Question(m1056);
            String answerM1056 = m1056 != null ? m1056.getNewAnswer() : "";
            
            if (isDeathAtHomeIneligibleMeasure(PPV_CONTRAINDICATED.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }
            
            // With M1051 not 1, an M1056 of "3" gives N/A and "2" gives POS+. After that, an
            // empty, "N/A" or "XX" answer in either question gives N/A, and other answers keep
            // NEG-. For example, M1051 "0" with M1056 "1" gives NEG- here but POS+ for measure
            // 180.
            if (!(answerM1051.equalsIgnoreCase("1") || answerM1051.equalsIgnoreCase("01")))
            {
                if (answerM1056.equalsIgnoreCase("3") || answerM1056.equalsIgnoreCase("03"))
                {
                    thisOutcome = "N/A";
                }
                else if (answerM1056.equalsIgnoreCase("2") || answerM1056.equalsIgnoreCase("02"))
                {                
                   thisOutcome = "POS+";
                }
                else if (Utilities.isNullOrEmpty(answerM1051) || Utilities.isNullOrEmpty(answerM1056) || answerM1051.equalsIgnoreCase("N/A") ||
                            answerM1056.equalsIgnoreCase("N/A") || answerM1051.equalsIgnoreCase("XX") || answerM1056.equalsIgnoreCase("XX"))
                {
                    thisOutcome = "N/A";
                }
            }
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        
        /**
         * M0 numbers and id for measure 176. Measures 177 and 178 use the same three questions.
         */
        private static class FLU_IMM_RECEIVED_FOR_CURRENT_SEASON
        {
            public static final int OM_ID = 176;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M0906 = "M0906"; //Fludate
            public static final String M1046 = "M1046";

        }
        
        /** Patients who received the flu vaccine for the current season
         *     Outcome:
         *        M1046 = 1, 2 or 3 (or 01, 02, 03) 
         *           positive outcome
         *        M1046 = 6, 06, empty, N/A or XX 
         *           Not applicable, also for death at home or an excluded immunization date
         *        Negative otherwise
         * 
         * @param aMeasure
         * */
        private void calculateFluImmReceivedForCurrentSeason(OutcomeMeasures aMeasure)
        {
            // The three flu rules differ only in the M1046 codes that give POS+: 1 to 3 here, 4
            // for measure 177 and 5 for measure 178. For example, M1046 "4" gives NEG- here but
            // POS+ for 177.
            String thisOutcome = "N/A";
            
            M0Question m0906 = findQuestion(FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.M0906, FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.OM_ID);
            if (m0906 != null) aMeasure.addM0Question(m0906);
            
            M0Question m0100 = findQuestion(FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.M0100, FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1046 = findQuestion(FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.M1046, FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.OM_ID);
            if (m1046 != null) aMeasure.addM0Question(m1046);
            String answerM1046 = m1046 != null ? m1046.getNewAnswer() : "";
            
            if (isDeathAtHomeIneligibleMeasure(FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }
            
            // Codes are compared as strings, both with and without a leading zero.
            if (answerM1046.equalsIgnoreCase("1") || answerM1046.equalsIgnoreCase("01") ||
                   answerM1046.equalsIgnoreCase("2") || answerM1046.equalsIgnoreCase("02") ||
                   answerM1046.equalsIgnoreCase("3") || answerM1046.equalsIgnoreCase("03"))
            {
                thisOutcome = "POS+";
            }
            
            else if (answerM1046.equalsIgnoreCase("6") || answerM1046.equalsIgnoreCase("06") ||
                Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("N/A") ||
                Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("XX")) // Not applicable
            {                
               thisOutcome = "N/A";
            }            
            else
            {
                thisOutcome = "NEG-";
            }
            
            // Applied last, so a matching flu date and SOC or ROC timing turns POS+ or NEG- into
            // "N/A".
            if (fluImmunizationDateExclusioned(FLU_IMM_RECEIVED_FOR_CURRENT_SEASON.OM_ID)) thisOutcome = "N/A";
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        /**
         * M0 numbers and id for measure 177.
         */
        private static class FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON
        {
            public static final int OM_ID = 177;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M0906 = "M0906"; //Fludate
            public static final String M1046 = "M1046";
        }
        
        /** Patients whose flu vaccine was offered and refused for the current season
         *     Outcome:
         *        M1046 = 4 OR M1046 = 04 
         *           positive outcome
         *        M1046 = 6, 06, empty, N/A or XX 
         *           Not applicable, also for death at home or an excluded immunization date
         *        Negative otherwise
         * 
         * @param aMeasure
         * */
        private void calculateFluImmOfferedRefusedForCurrentSeason(OutcomeMeasures aMeasure)
        {
            String thisOutcome = "N/A";
            
            M0Question m0906 = findQuestion(FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.M0906, FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.OM_ID);
            if (m0906 != null) aMeasure.addM0Question(m0906);
            
            M0Question m0100 = findQuestion(FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.M0100, FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1046 = findQuestion(FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.M1046, FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.OM_ID);
            if (m1046 != null) aMeasure.addM0Question(m1046);
            String answerM1046 = m1046 != null ? m1046.getNewAnswer() : "";
            
            if (isDeathAtHomeIneligibleMeasure(FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }
            
            if (answerM1046.equalsIgnoreCase("4") || answerM1046.equalsIgnoreCase("04"))
            {
                thisOutcome = "POS+";
            }
            
            else if (answerM1046.equalsIgnoreCase("6") || answerM1046.equalsIgnoreCase("06") ||
                    Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("N/A") ||
                    Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("XX"))
               thisOutcome = "N/A";
            
            else
            {
                thisOutcome = "NEG-";
            }
            
            if (fluImmunizationDateExclusioned(FLU_IMM_OFFERED_REFUSED_FOR_CURRENT_SEASON.OM_ID)) thisOutcome = "N/A";
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        /**
         * M0 numbers and id for measure 178.
         */
        private static class FLU_IMM_CONTRAINDICATED
        {
            public static final int OM_ID = 178;
                
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M0906 = "M0906"; //Fludate
            public static final String M1046 = "M1046";
        }
        
        /** Patients whose flu vaccine is contraindicated
         *     Outcome:
         *        M1046 = 5 OR M1046 = 05 
         *           positive outcome
         *        M1046 = 6, 06, empty, N/A or XX 
         *           Not applicable, also for death at home or an excluded immunization date
         *        Negative otherwise
         * 
         * @param aMeasure
         * */
        private void calculateFluImmContraindicated(OutcomeMeasures aMeasure)
        {
            String thisOutcome = "N/A";
            
            M0Question m0906 = findQuestion(FLU_IMM_CONTRAINDICATED.M0906, FLU_IMM_CONTRAINDICATED.OM_ID);
            if (m0906 != null) aMeasure.addM0Question(m0906);
            
            M0Question m0100 = findQuestion(FLU_IMM_CONTRAINDICATED.M0100, FLU_IMM_CONTRAINDICATED.OM_ID);
            if (m0100 != null) aMeasure.addM0Question(m0100);
            
            M0Question m1046 = findQuestion(FLU_IMM_CONTRAINDICATED.M1046, FLU_IMM_CONTRAINDICATED.OM_ID);
            if (m1046 != null) aMeasure.addM0Question(m1046);
            String answerM1046 = m1046 != null ? m1046.getNewAnswer() : "";
            
            if (isDeathAtHomeIneligibleMeasure(FLU_IMM_CONTRAINDICATED.OM_ID) && isAssessmentReasonDeathAtHome())
            {
                aMeasure.setOutcome("N/A");
                return;
            }
            
            if (answerM1046.equalsIgnoreCase("5") || answerM1046.equalsIgnoreCase("05"))
            {
                thisOutcome = "POS+";
            }
            
            else if (answerM1046.equalsIgnoreCase("6") || answerM1046.equalsIgnoreCase("06") ||
                    Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("N/A") ||
                    Utilities.isNullOrEmpty(answerM1046) || answerM1046.equalsIgnoreCase("XX"))
            {
                thisOutcome = "N/A";
            }
            
            else
            {
                thisOutcome = "NEG-";
            }
            
            if (fluImmunizationDateExclusioned(FLU_IMM_CONTRAINDICATED.OM_ID)) thisOutcome = "N/A";
            
            aMeasure.setOutcome(thisOutcome);
        }
        
        /**
         * True when the flu date (M0906 new answer) falls in months 4 to 9 together with either
         * the SOC date (M0100 old "1" or "01") or the ROC date (M0100 old "3" or "03"), and both
         * dates are in the same year. Months and years come from HDateTime's getMonth and getYear.
         * A null flu date gives false.
         */
        @SuppressWarnings("deprecation")
        private boolean fluImmunizationDateExclusioned(int omid)
        {            
            new HDateTime();
            
            // Looked up with the caller's measure id, so each flu measure needs its own M0100,
            // M0030, M0032 and M0906 rows; if any one is absent, the exclusion is false.
            M0Question m0100 = findQuestion("M0100", omid);
            M0Question m0030 = findQuestion("M0030", omid);
            M0Question m0032 = findQuestion("M0032", omid);
            M0Question m0906 = findQuestion("M0906", omid);
            
            if (m0100 == null || m0030 == null || m0032 == null || m0906 == null) return false;
            
            HDateTime fluImmDate = HDateTime.valueOf(m0906.getNewAnswer());
            
            // Months are compared as HDateTime.getMonth returns them, and the literal 04 is just
            // 4. For example, flu month 5 and SOC month 6 of the same year excludes; SOC month 10
            // does not.
            if (fluImmDate != null && fluImmDate.getMonth() >= 04 && fluImmDate.getMonth() <= 9) // between 4 & 9
            {
                if (((m0100.getOldAnswer().equalsIgnoreCase("1") || m0100.getOldAnswer().equalsIgnoreCase("01")) &&
                        m0030.getAnswerDate() != null && m0030.getAnswerDate().getMonth() >= 4 && m0030.getAnswerDate().getMonth() <= 9 &&
                        fluImmDate.getYear() == m0030.getAnswerDate().getYear()) ||
                        ((m0100.getOldAnswer().equalsIgnoreCase("3") || m0100.getOldAnswer().equalsIgnoreCase("03")) &&
                        m0032.getAnswerDate() != null && m0032.getAnswerDate().getMonth() >= 4 && m0032.getAnswerDate().getMonth() <= 9 &&
                        fluImmDate.getYear() == m0032.getAnswerDate().getYear())) return true;
            }
            
            return false;
        }
        
        /**
         * Parses the answer with Utilities.parseInt. With a target, it is true only when the
         * parsed value equals the target; with a null target, it is true when the parse yields
         * null. For example, isAnswer("2", 2) is true and isAnswer("2", 1) is false.
         */
        public boolean isAnswer(String answer, Integer answerInt)
        {
            Integer value = Utilities.parseInt(answer);
            if (answerInt != null) return answerInt.equals(value);
            return value == null;
        }
            
        /**
         * M0 numbers and id for measure 230004. Each letter A to F has two columns, 1 and 2, which
         * the rule reads as a pair.
         */
        private static class CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY {
            public static final int OM_ID = 230004;
            
            public static final String M0100 = "M0100"; //Assessment Reason
            public static final String M1311A1 = "M1311A1";
            public static final String M1311A2 = "M1311A2";
            public static final String M1311B1 = "M1311B1";
            public static final String M1311B2 = "M1311B2";
            public static final String M1311C1 = "M1311C1";
            public static final String M1311C2 = "M1311C2";
            public static final String M1311D1 = "M1311D1";
            public static final String M1311D2 = "M1311D2";
            public static final String M1311E1 = "M1311E1";
            public static final String M1311E2 = "M1311E2";
            public static final String M1311F1 = "M1311F1";
            public static final String M1311F2 = "M1311F2";
        }
        
        private void calculateChangesInSkinIntegrityPostAccuteCarePressureUlcerInjury(OutcomeMeasures aMeasure)
        {
            String thisOutCome = "N/A";
            // M0100 values that make the measure "N/A".
            Integer[] acceptableAnswers = { 6, 7, 8 };
            
            // Collected so that addM0QuestionsToOutcomeMeasure can skip absent ones. The add order
            // sets the order of the report rows.
            List<M0Question> m0q = new ArrayList<M0Question>();
            
            M0Question m0100FACAPPUI = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M0100, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question stageTwoNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311A1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question UnstageableForReasonsNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311B1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question UnstageableMideliDeepTissueNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311C1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question UnstageableOdorNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311D1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question UnstageableObscuredDressNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311E1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question UnstageableConfirmedSuspDeepTissueNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311F1, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question stageTwoOldNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311A2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question OldUnstageableForReasonsNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311B2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question OldUnstageableMideliDeepTissueNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311C2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question OldUnstageableOdorNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311D2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question OldUnstageableObscuredDressNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311E2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            M0Question OldUnstageableConfirmedSuspDeepTissueNumeric = findQuestion(CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.M1311F2, CHANGES_IN_SKIN_INTEGRITY_POST_ACUTE_CARE_PRESSURE_ULCER_INJURY.OM_ID);
            
            m0q.add(m0100FACAPPUI);
            m0q.add(stageTwoNumeric);
            m0q.add(UnstageableForReasonsNumeric);
            m0q.add(UnstageableMideliDeepTissueNumeric);
            m0q.add(UnstageableOdorNumeric);
            m0q.add(UnstageableObscuredDressNumeric);
            m0q.add(UnstageableConfirmedSuspDeepTissueNumeric);
            m0q.add(stageTwoOldNumeric);
            m0q.add(OldUnstageableForReasonsNumeric);
            m0q.add(OldUnstageableMideliDeepTissueNumeric);
            m0q.add(OldUnstageableOdorNumeric);
            m0q.add(OldUnstageableObscuredDressNumeric);
            m0q.add(OldUnstageableConfirmedSuspDeepTissueNumeric);
            
            addM0QuestionsToOutcomeMeasure(aMeasure, m0q);
            
            // Every value here, both columns included, comes from the new answer. Absent or
            // non-numeric answers become -1.
            Integer checkQuestionAnswer = SetDefaultAnswerIfNeeded(m0100FACAPPUI, NEWANSWER);
            
            Integer numericStageTwo = SetDefaultAnswerIfNeeded(stageTwoNumeric, NEWANSWER);
            Integer numericStageTwoOld = SetDefaultAnswerIfNeeded(stageTwoOldNumeric, NEWANSWER);
            Integer numericUnstageableForReasons = SetDefaultAnswerIfNeeded(UnstageableForReasonsNumeric, NEWANSWER);
            Integer numericOldUnstageableForReasons = SetDefaultAnswerIfNeeded(OldUnstageableForReasonsNumeric, NEWANSWER);
            Integer numericUnstageableMidliDeepTissue = SetDefaultAnswerIfNeeded(UnstageableMideliDeepTissueNumeric, NEWANSWER);
            Integer numericOldUnstageableMidliDeepTissue = SetDefaultAnswerIfNeeded(OldUnstageableMideliDeepTissueNumeric, NEWANSWER);
            Integer numericUnstageableOdorNumeric = SetDefaultAnswerIfNeeded(UnstageableOdorNumeric, NEWANSWER);
            Integer numericOldUnstageableODorNumeric = SetDefaultAnswerIfNeeded(OldUnstageableOdorNumeric, NEWANSWER);
            Integer numericUnstageableObscuredDress = SetDefaultAnswerIfNeeded(UnstageableObscuredDressNumeric, NEWANSWER); 
            Integer numericOldUnstageableObscuredDress = SetDefaultAnswerIfNeeded(OldUnstageableObscuredDressNumeric, NEWANSWER);
            Integer numericUnstageableConfirmedDeepTissue = SetDefaultAnswerIfNeeded(UnstageableConfirmedSuspDeepTissueNumeric, NEWANSWER);
            Integer numericOldUnstageableConfirmedDeepTissue = SetDefaultAnswerIfNeeded(OldUnstageableConfirmedSuspDeepTissueNumeric, NEWANSWER);
            
            // A missing second value counts as zero when the first value is zero
            if (numericStageTwo == 0 && answerHasMissingValue(numericStageTwoOld)) numericStageTwoOld = 0;
            if (numericUnstageableForReasons == 0 && answerHasMissingValue(numericOldUnstageableForReasons)) numericOldUnstageableForReasons = 0;
            if (numericUnstageableMidliDeepTissue == 0 && answerHasMissingValue(numericOldUnstageableMidliDeepTissue)) numericOldUnstageableMidliDeepTissue = 0;
            if (numericUnstageableOdorNumeric == 0 && answerHasMissingValue(numericOldUnstageableODorNumeric)) numericOldUnstageableODorNumeric = 0;
            if (numericUnstageableObscuredDress == 0 && answerHasMissingValue(numericOldUnstageableObscuredDress)) numericOldUnstageableObscuredDress = 0;
            if (numericUnstageableConfirmedDeepTissue == 0 && answerHasMissingValue(numericOldUnstageableConfirmedDeepTissue)) numericOldUnstageableConfirmedDeepTissue = 0;
            
            // These pairs are used only for the completeness test below; a pair is complete when
            // neither value is -1.
            List<Integer> stageTwoRow = new ArrayList<Integer>();
            stageTwoRow.add(numericStageTwo);
            stageTwoRow.add(numericStageTwoOld);
            
            List<Integer> unstageableForReasonsRow = new ArrayList<Integer>();
            unstageableForReasonsRow.add(numericUnstageableForReasons);
            unstageableForReasonsRow.add(numericOldUnstageableForReasons);
            
            List<Integer> deepTissueRow = new ArrayList<Integer>();
            deepTissueRow.add(numericUnstageableMidliDeepTissue);
            deepTissueRow.add(numericOldUnstageableMidliDeepTissue);
            
            List<Integer> odorRow = new ArrayList<Integer>();
            odorRow.add(numericUnstageableOdorNumeric);
            odorRow.add(numericOldUnstageableODorNumeric);
            
            List<Integer> obscuredDressRow = new ArrayList<Integer>();
            obscuredDressRow.add(numericUnstageableObscuredDress);
            obscuredDressRow.add(numericOldUnstageableObscuredDress);
            
            List<Integer> confirmedDeepTissueRow = new ArrayList<Integer>();
            confirmedDeepTissueRow.add(numericUnstageableConfirmedDeepTissue);
            confirmedDeepTissueRow.add(numericOldUnstageableConfirmedDeepTissue);
            
            // A row counts as changed when its first-column value exceeds its second. A1 2 and A2
            // 1 gives 1, while A1 1 and A2 2 gives 0. A -1 left in the second column, with a first
            // value of 1 or more, also counts as a change.
            int stageTwoChange = numericStageTwo - numericStageTwoOld > 0 ? 1 : 0;
            int unstageableForReasonsChange = numericUnstageableForReasons - numericOldUnstageableForReasons > 0 ? 1 : 0;
            int deepTissueChange = numericUnstageableMidliDeepTissue - numericOldUnstageableMidliDeepTissue > 0 ? 1 : 0;
            int odorChange = numericUnstageableOdorNumeric - numericOldUnstageableODorNumeric > 0 ? 1 : 0;
            int obscuredDressChange = numericUnstageableObscuredDress - numericOldUnstageableObscuredDress > 0 ? 1 : 0;
            int confirmedDeepTissueChange = numericUnstageableConfirmedDeepTissue - numericOldUnstageableConfirmedDeepTissue > 0 ? 1 : 0;
            
            // Scored when M0100 is not 6, 7 or 8 and at least one of the first five pairs is
            // complete. The F pair is not part of this test but still counts in the change check.
            // The result is POS+ when no row changed, otherwise NEG-.
            if (!isAcceptableAnswer(acceptableAnswers, checkQuestionAnswer) && (!verifyAnyMissingValues(stageTwoRow) || !verifyAnyMissingValues(unstageableForReasonsRow)
                                                                          || !verifyAnyMissingValues(deepTissueRow) || !verifyAnyMissingValues(odorRow)
                                                                          || !verifyAnyMissingValues(obscuredDressRow)))
            {
                if (stageTwoChange == 0 && unstageableForReasonsChange == 0 && deepTissueChange == 0 && odorChange == 0
                        && obscuredDressChange == 0 && confirmedDeepTissueChange == 0) thisOutCome = "POS+";
                else thisOutCome = "NEG-";
            }
            
            aMeasure.setOutcome(thisOutCome);
    }
        
    /**
     * M0 numbers and id for measure 230003. The constant named J1900 holds "J1900C".
     */
    private static class PERCENT_OF_RESIDENTS_EXPERIENCING_ONE_OR_MORE_FALLS_WITH_MAJOR_INJURY {
        public static final int OM_ID = 230003;
       
       public static final String J1800 = "J1800";
       public static final String J1900 = "J1900C";
    }
    
    private void calculatePercentOfResidentsExperiencingOneOrMoreFallsWithMajorInjury(OutcomeMeasures aMeasure)
    {
        List<M0Question> m0q = new ArrayList<M0Question>();
        
        M0Question J1800 = findQuestion(PERCENT_OF_RESIDENTS_EXPERIENCING_ONE_OR_MORE_FALLS_WITH_MAJOR_INJURY.J1800, PERCENT_OF_RESIDENTS_EXPERIENCING_ONE_OR_MORE_FALLS_WITH_MAJOR_INJURY.OM_ID);
        
        M0Question J1900 = findQuestion(PERCENT_OF_RESIDENTS_EXPERIENCING_ONE_OR_MORE_FALLS_WITH_MAJOR_INJURY.J1900, PERCENT_OF_RESIDENTS_EXPERIENCING_ONE_OR_MORE_FALLS_WITH_MAJOR_INJURY.OM_ID);
        
        m0q.add(J1800);
        m0q.add(J1900);
        
        String posNegNotApplicable = "N/A";
        
        addM0QuestionsToOutcomeMeasure(aMeasure, m0q);
        
        // Both values come from the new answer and are -1 when absent or non-numeric.
        Integer j1800Value = SetDefaultAnswerIfNeeded(J1800, NEWANSWER);
        
        Integer j1900Value = SetDefaultAnswerIfNeeded(J1900, NEWANSWER);
        
        // A missing J1800 gives N/A, and a J1800 other than 1 gives POS+. When J1800 is 1, a
        // J1900C of 1 or 2 gives NEG-, another value gives POS+, and a missing J1900C gives N/A.
        if (!answerHasMissingValue(j1800Value))
        {
            if (j1800Value == 1)
            {
                if (!answerHasMissingValue(j1900Value))
                {
                    if (j1900Value == 1 || j1900Value == 2) posNegNotApplicable = "NEG-";
                    else posNegNotApplicable = "POS+";
                }
            }
            else posNegNotApplicable = "POS+";
        }
        
        aMeasure.setOutcome(posNegNotApplicable);
    }
    
    /**
     * M0 numbers and id for measure 230002: M0100 plus twelve items, each with columns 1, 2 and 3.
     */
    private static class PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION {
        public static final int OM_ID = 230002;
        
        public static final String M0100 = "M0100"; //Assessment Reason
        public static final String GG0130A1 = "GG0130A1";
        public static final String GG0130A2 = "GG0130A2";
        public static final String GG0130A3 = "GG0130A3";
        public static final String GG0130B1 = "GG0130B1";
        public static final String GG0130B2 = "GG0130B2";
        public static final String GG0130B3 = "GG0130B3";
        public static final String GG0130C1 = "GG0130C1";
        public static final String GG0130C2 = "GG0130C2";
        public static final String GG0130C3 = "GG0130C3";
        public static final String GG0170B1 = "GG0170B1";
        public static final String GG0170B2 = "GG0170B2";
        public static final String GG0170B3 = "GG0170B3";
        public static final String GG0170C1 = "GG0170C1";
        public static final String GG0170C2 = "GG0170C2";
        public static final String GG0170C3 = "GG0170C3";
        public static final String GG0170D1 = "GG0170D1";
        public static final String GG0170D2 = "GG0170D2";
        public static final String GG0170D3 = "GG0170D3";
        public static final String GG0170E1 = "GG0170E1";
        public static final String GG0170E2 = "GG0170E2";
        public static final String GG0170E3 = "GG0170E3";
        public static final String GG0170F1 = "GG0170F1";
        public static final String GG0170F2 = "GG0170F2";
        public static final String GG0170F3 = "GG0170F3";
        public static final String GG0170J1 = "GG0170J1";
        public static final String GG0170J2 = "GG0170J2";
        public static final String GG0170J3 = "GG0170J3";
        public static final String GG0170K1 = "GG0170K1";
        public static final String GG0170K2 = "GG0170K2";
        public static final String GG0170K3 = "GG0170K3";
        public static final String GG0170R1 = "GG0170R1";
        public static final String GG0170R2 = "GG0170R2";
        public static final String GG0170R3 = "GG0170R3";
        public static final String GG0170S1 = "GG0170S1";
        public static final String GG0170S2 = "GG0170S2";
        public static final String GG0170S3 = "GG0170S3";
    }
    
    private void calculatePercentOfLongTermCareHospitalPatientsWithAnAdmissionAndDischargeFunctionalAssessmentAndACarePlanThatAddressesFunction(OutcomeMeasures aMeasure)
    {
       Integer[] acceptableAnswers = {9}; //M0100 value for which the third column must also be complete
       Integer[] expectedAnswers = {1,2,3,4,5,6}; //Values of the second column that give a positive outcome
       
       // Parallel lists: admissionValues holds column 1, dischargeValues column 2 and goalValues
       // column 3 of each item, all in the same item order.
       List<Integer> admissionValues = new ArrayList<Integer>();
       List<Integer> dischargeValues = new ArrayList<Integer>();
       List<Integer> goalValues = new ArrayList<Integer>();
       
       List<M0Question> m0q = new ArrayList<M0Question>();
       
       M0Question m0100 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.M0100, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130A1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130A1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130A2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130A2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130A3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130A3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0130B1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130B1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130B2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130B2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130B3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130B3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0130C1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130C1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130C2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130C2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0130C3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0130C3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170B1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170B1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170B2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170B2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170B3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170B3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170C1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170C1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170C2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170C2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170C3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170C3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170D1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170D1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170D2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170D2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170D3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170D3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170E1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170E1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170E2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170E2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170E3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170E3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170F1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170F1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170F2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170F2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170F3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170F3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170J1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170J1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170J2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170J2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170J3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170J3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170K1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170K1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170K2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170K2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170K3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170K3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170R1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170R1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170R2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170R2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170R3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170R3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       M0Question GG0170S1 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170S1, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170S2 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170S2, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       M0Question GG0170S3 = findQuestion(PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.GG0170S3, PERCENT_OF_LONGTERM_CARE_HOSPITAL_PATIENTS_WITH_AN_ADMISSION_AND_DISCHARGE_FUNCTIONAL_ASSESSMENT_AND_A_CARE_PLAN_THAT_ADDRESSES_FUNCTION.OM_ID);
       
       // Same order as the lookups, so the report lists M0100 and then each item's three columns.
       m0q.add(m0100);
       
       m0q.add(GG0130A1);
       m0q.add(GG0130A2);
       m0q.add(GG0130A3);
       
       m0q.add(GG0130B1);
       m0q.add(GG0130B2);
       m0q.add(GG0130B3);
       
       m0q.add(GG0130C1);
       m0q.add(GG0130C2);
       m0q.add(GG0130C3);
       
       m0q.add(GG0170B1);
       m0q.add(GG0170B2);
       m0q.add(GG0170B3);
       
       m0q.add(GG0170C1);
       m0q.add(GG0170C2);
       m0q.add(GG0170C3);
       
       m0q.add(GG0170D1);
       m0q.add(GG0170D2);
       m0q.add(GG0170D3);
       
       m0q.add(GG0170E1);
       m0q.add(GG0170E2);
       m0q.add(GG0170E3);
       
       m0q.add(GG0170F1);
       m0q.add(GG0170F2);
       m0q.add(GG0170F3);
       
       m0q.add(GG0170J1);
       m0q.add(GG0170J2);
       m0q.add(GG0170J3);
       
       m0q.add(GG0170K1);
       m0q.add(GG0170K2);
       m0q.add(GG0170K3);
       
       m0q.add(GG0170R1);
       m0q.add(GG0170R2);
       m0q.add(GG0170R3);
       
       m0q.add(GG0170S1);
       m0q.add(GG0170S2);
       m0q.add(GG0170S3);
       
       addM0QuestionsToOutcomeMeasure(aMeasure, m0q);
       
       // M0100 and column 3 come from the new answer; columns 1 and 2 come from the old one.
       // Absent or non-numeric values become -1.
       Integer checkQuestionAnswer = SetDefaultAnswerIfNeeded(m0100, NEWANSWER);
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0130A1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0130A2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0130A3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0130B1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0130B2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0130B3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0130C1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0130C2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0130C3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170B1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170B2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170B3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170C1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170C2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170C3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170D1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170D2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170D3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170E1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170E2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170E3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170F1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170F2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170F3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170J1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170J2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170J3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170K1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170K2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170K3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170R1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170R2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170R3, NEWANSWER));
       
       admissionValues.add(SetDefaultAnswerIfNeeded(GG0170S1, OLDANSWER));
       dischargeValues.add(SetDefaultAnswerIfNeeded(GG0170S2, OLDANSWER));
       goalValues.add(SetDefaultAnswerIfNeeded(GG0170S3, NEWANSWER));
       
        String unitValue = "N/A";
        
        // Scored only when no column-1 value is missing and, for M0100 9, no column-3 value is
        // missing either. For example, M0100 1 with goals missing is still scored, while M0100 9
        // with one goal missing stays N/A.
        if (!verifyAnyMissingValues(admissionValues) && (!isAcceptableAnswer(acceptableAnswers, checkQuestionAnswer) || !verifyAnyMissingValues(goalValues)))
        {
           // The list form of isAcceptableAnswer is true when any single discharge value is in 1
           // to 6, so one qualifying item is enough for POS+. If every value is -1 or outside that
           // range, the result is NEG-.
           if (isAcceptableAnswer(expectedAnswers, dischargeValues))
           {
               unitValue = "POS+";
           }
           else unitValue = "NEG-";

        }
        aMeasure.setOutcome(unitValue);
        
    }
    
    
    /**
     * M0 numbers and id for measure 230001.
     */
    private static class DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES {
        public static final int OM_ID = 230001;
        
        public static final String M0100 = "M0100"; //Assessment Reason
        public static final String M2001 = "M2001";
        public static final String M2003 = "M2003";
        public static final String M2005 = "M2005";
    }
    
    private void calculateDrugRegimenReviewConductedWithFollowUpForIdentifiedIssues(OutcomeMeasures aMeasure)
    {
        
        // M0100 values for which the measure is scored. Any other value, including -1, leaves N/A.
        Integer[] acceptableAnswers = {6, 7, 8, 9};
        // M2001 values that on their own satisfy the second half of the positive test.
        Integer[] negativeOutCome = {0,9};
        // M2005 values required for a positive outcome.
        Integer[] PosFollowUp = {1,9};
        
        List<M0Question> m0q = new ArrayList<M0Question>();
        
        M0Question assessment = findQuestion(DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.M0100, DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.OM_ID);
        M0Question drugRegime = findQuestion(DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.M2001, DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.OM_ID);
        M0Question followUp = findQuestion(DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.M2003, DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.OM_ID);
        M0Question identifiedProblems = findQuestion(DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.M2005, DRUG_REGIMEN_REVIEW_CONDUCTED_WITH_FOLLOW_UP_FOR_IDENTIFIED_ISSUES.OM_ID);
        
        m0q.add(assessment);
        m0q.add(drugRegime);
        m0q.add(followUp);
        m0q.add(identifiedProblems);
        
        addM0QuestionsToOutcomeMeasure(aMeasure, m0q);
        
        // M0100 and M2005 come from the new answer; M2001 and M2003 come from the old one.
        Integer checkQuestionAnswer = SetDefaultAnswerIfNeeded(assessment, NEWANSWER);
        Integer checkDrugRegimen = SetDefaultAnswerIfNeeded(drugRegime, OLDANSWER);
        
        Integer followUpValue = SetDefaultAnswerIfNeeded(followUp, OLDANSWER);
        Integer identifiedProblemsValue = SetDefaultAnswerIfNeeded(identifiedProblems, NEWANSWER);
        
        String posNegNotApplicable = "N/A";
        
        if (isAcceptableAnswer(acceptableAnswers, checkQuestionAnswer))
        {
            // POS+ when M2005 is 1 or 9 and either M2001 and M2003 are both 1 or M2001 is 0 or 9.
            // For example, M0100 9, M2005 1 and M2001 0 gives POS+. M2001 1 with M2003 0 gives
            // NEG-, and so does an M2005 of 0.
            if (isAcceptableAnswer(PosFollowUp, identifiedProblemsValue)
                    && (checkDrugRegimen == 1 && followUpValue == 1 || isAcceptableAnswer(negativeOutCome, checkDrugRegimen)))
            {
                posNegNotApplicable = "POS+";
            }
            else
            {
                posNegNotApplicable = "NEG-";
            }
        }
        
        aMeasure.setOutcome(posNegNotApplicable);
    }
    
    /**
     * True when any element is -1; an empty list gives false. The loop unboxes each element, which
     * works because SetDefaultAnswerIfNeeded returns an int and so never supplies a null.
     */
    private boolean verifyAnyMissingValues(List<Integer> molist)
    {
        for (int checkValue : molist)
        {
            if (answerHasMissingValue(checkValue)) return true;
        }
        
        return false;
    }

    /**
     * Unboxes its argument and compares it with MISSING_VALUE.
     */
    private boolean answerHasMissingValue(Integer ansInt)
    {
        return ansInt == MISSING_VALUE;
    };
    
    /**
     * Membership test on int values; targetValue is unboxed, so it must not be null.
     */
    private boolean isAcceptableAnswer(Integer[] answers, Integer targetValue)
    {
        for (Integer item : answers)
        {
            if (targetValue.intValue() == item.intValue()) return true;
        }
        
        return false;
    }
    
    /**
     * True when any target is in answers, and false for an empty list. It does not require every
     * target to match.
     */
    private boolean isAcceptableAnswer(Integer[] answers, List<Integer> targetValues)
    {
        for (Integer item : targetValues)
        {
            if (isAcceptableAnswer(answers, item)) return true;
        }
        
        return false;
    }
    
    /**
     * Skips null entries, so callers can add every lookup result without first checking whether
     * the question was found.
     */
    private void addM0QuestionsToOutcomeMeasure(OutcomeMeasures aMeasure, List<M0Question> m0q)
    {
        for (M0Question m0Question : m0q)
        {
            if (m0Question != null) aMeasure.addM0Question(m0Question);
        }
    }

    /**
     * Returns the parsed old or new answer, or -1 when the question is absent or
     * Utilities.parseInt gives null. For example, "3" gives 3.
     */
    private int SetDefaultAnswerIfNeeded(M0Question q, boolean oldAnswer)
    {
        if (q != null)
        {
             String defaultAnswer = oldAnswer ? q.getOldAnswer() : q.getNewAnswer();
             Integer toint = Utilities.parseInt(defaultAnswer);
             
             if (toint == null)
                 return -1;
             else
                 return Utilities.parseInt(defaultAnswer);
        }   
        return -1;
    }

    /**
     * Writes a summary row holding the upper-cased description, two empty answer cells and the
     * coloured outcome cell, then one row per attached question with the same shading.
     */
    private void createHTMLForMeasure(StringBuilder htmlStr, OutcomeMeasures measure, boolean evenRow)
    {
        htmlStr.append(evenRow ? "<TR>" : "<TR BGCOLOR=#FFFFC6>");        
        htmlStr.append(format("<td><small>%s</small></a></td>", measure.getdescription().toUpperCase()));
        htmlStr.append("<td></td>"); // OLD M0 Answer
        htmlStr.append("<td></td>"); // New M0 Answer
        htmlStr.append(createHTMLPositiveOutcome(measure.getOutcome()));
        htmlStr.append("</tr>");
        
        // Finally - generate M0 Specific Possible Answers...
        createHtmlCustomM0Answers(htmlStr, measure, evenRow); 
        
        htmlStr.append("</tr>");
    }
    
    /**
     * Rows follow the order in which the rule methods attached the questions.
     */
    private void createHtmlCustomM0Answers(StringBuilder htmlStr, OutcomeMeasures measure, boolean evenRow)
    {
        for (M0Question m0Techical : measure.getM0Questions())
            createHTMLCustomM0Answer(htmlStr, m0Techical, m0Techical.getQuestion().getomid(), evenRow);
    }
    
    /**
     * The link id packs the category id, measure id, M0 number and, when present, the question's
     * omid, for example "3-142-M0102-520". These are the four arguments createHTMLM0Detail takes.
     * The id is used as both the href and the anchor name.
     */
    private void createHTMLCustomM0Answer(StringBuilder htmlStr, M0Question m0Detail, Integer omid, boolean evenRow)
    {
        String m0Number = m0Detail.getQuestion().getmonumber();
        Integer measureID = m0Detail.getOutcomeMeasureID();
        
        htmlStr.append(evenRow ? "<TR>" : "<TR BGCOLOR=#FFFFC6>");
        String linkId;
        
        if (null == omid) linkId = format("%d-%d-%s", m0Detail.getCategory().getcategoryid(), measureID, m0Number);
        else linkId = format("%d-%d-%s-%d", m0Detail.getCategory().getcategoryid(), measureID, m0Number, omid);
        htmlStr.append(format("<td><br><a href='%s' style='text-decoration:none; color:black;' name = '%s' ><small><span style=\"font-style: bold;\">%s</span></small></a></td>",
                linkId, linkId, m0Number));
        // Empty or "XX" answers print as "--".
        htmlStr.append(createHTMLAnswer(m0Detail.getOldAnswer()));
        htmlStr.append(createHTMLAnswer(m0Detail.getNewAnswer())); // New Answer
        htmlStr.append("<td></td>"); // Positive Outcome
        
        htmlStr.append("</tr>");
    }

    /**
     * Returns the first question, in _m0Questions order, whose M0 number matches ignoring case and
     * whose measure id equals measureId, or null when there is none.
     */
    private M0Question findQuestion(String moNumber, Integer measureId)
    {
        for (M0Question q : _m0Questions)
        {
            if ((q.getQuestion().getmonumber().equalsIgnoreCase(moNumber)) &&
                (q.getOutcomeMeasureID().equals(measureId)))
            {
                return q;
            }
        }
        
        return null;
    }
    
    /**
     * Same search, with the question's omid also required to match, for measures that hold several
     * rows under one M0 number.
     */
    private M0Question findQuestion(String moNumber, Integer measureId, Integer omid)
    {
        for (M0Question q : _m0Questions)
        {
            if ((q.getQuestion().getmonumber().equalsIgnoreCase(moNumber)) &&
                (q.getOutcomeMeasureID().equals(measureId)) && (q.getQuestion().getomid().equals(omid)))
            {
                return q;
            }
        }
        
        return null;
    }
    
    /**
     * Answer cell in which empty or "XX" shows as "--". answer must be non-null, since its length
     * is read.
     */
    private String createHTMLAnswer(String answer)
    {
        if (answer.length() == 0 || answer.equalsIgnoreCase("XX"))
        {
            return "<td id='contentstyle' style='text-align: center;'><br><small>--</small></td>";
        }
        else
        {
            return format("<td id='contentstyle' style='text-align: center;'><br><small>%s</small></td>", answer);
        }
    }
    
    /**
     * POS+ appears on green and NEG- on red, compared ignoring case. Any other text, such as
     * "N/A", appears unstyled.
     */
    private String createHTMLPositiveOutcome(String outCome)
    {
        if (outCome.equalsIgnoreCase("POS+"))
        {
            return "<td id='contentstyle' style='text-align: center; color:yellow; background-color: green;'><small>POS+</small></td>";
        }
        else if (outCome.equalsIgnoreCase("NEG-"))
        {
            return "<td id='contentstyle' style='text-align: center; color:yellow; background-color: red;'><small>NEG-</small></td>";
        }
        else return format("<td id='contentstyle' style='text-align: center;'><small>%s</small></td>", outCome);
    }
    
    /**
     * Builds a full HTML page for every question that matches the category id, measure id and M0
     * number, and also the omid when one is given (null matches any). Each match shows its
     * measure, question text, SOC/ROC answer and current-visit answer. Measures not listed in the
     * switch also get the question's outcome. As a side effect, _returnToQuestionid takes the
     * question id of the last match.
     */
    public String createHTMLM0Detail(Integer categoryid, Integer measureid, String moNumber, Integer omid) 
    {
        StringBuilder builder = new StringBuilder();

        builder.append("<html><head>");
        builder.append("</head><body>");
        builder.append("<table style='text-align: left; width: 100%;' cellpadding='2' cellspacing='2'>");
        builder.append(
                "<tr style='font-family: Helvetica,Arial,sans-serif; font-weight: bold; font-style: normal;' align='center'>"
                + "      <td><big>Outcome Measures Detail</big></td>"
                + "   </tr>");
        
        for (M0Question questItem : _m0Questions)
        {
            String M0number = questItem.getM0number();
            Integer enOmId =  questItem.getQuestion().getomid();
            // categoryid and measureid are the receivers of equals, so both must be non-null.
            // Questions without a category or measure are skipped.
            if ((questItem.getCategory() != null && categoryid.equals(questItem.getCategoryId())) && 
                    (questItem.getMeasure() != null && measureid.equals(questItem.getOutcomeMeasureID())) && 
                     M0number.equalsIgnoreCase(moNumber) && (omid == null || enOmId.equals(omid)))
            {
                builder.append(format("<tr align='center'>" + "<td style='background-color: rgb(204, 204, 204);'>"
                        + "<span style='font-family: Helvetica,Arial,sans-serif; font-weight: bold; font-style: normal;'>%s</span><br style='font-family: Helvetica,Arial,sans-serif;'>",
                        questItem.getOutcomeMeasure()));
                OutcomeQuestions objQuest = questItem.getQuestion();
                // The reference link appears only for a question id above 0, in the form that
                // getQuestionReferenceLink builds and parseQuestionReferenceLink reads.
                if(objQuest != null && objQuest.getquestionid() != null && objQuest.getquestionid() > 0)
                {
                    builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;' align='left'><td style='background-color: rgb(255, 255, 204);'><small>"
                            + "<small><span style='font-family: Helvetica,Arial,sans-serif;'><big><span style='font-weight: bold;'>Question: </span></big>%s</span></small>"
                            + "</small> <a class='smallfont' href='%s'><b>Reference Material</b></a> </td></tr>", questItem.getQuestionText(), getQuestionReferenceLink(objQuest.getquestionid())));
                }
                else
                {
                    builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;' align='left'><td style='background-color: rgb(255, 255, 204);'>"+ "<small><small>"
                        + "<span style='font-family: Helvetica,Arial,sans-serif;'><big><span style='font-weight: bold;'>Question: </span></big>%s</span></small>" + 
                        "</small></td></tr>", questItem.getQuestionText())); 
                }
                builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;'><td>"
                        + "<hr style='width: 100%%; height: 2px;'>"
                        + "<small><small><span style='font-weight: bold;'><big>SOC/ROC Answer</big></span>- %s </small></small></td></tr>", questItem.getOldAnswerText()));

                // Overwritten for every match, so after the loop it holds the last matched
                // question's id.
                _returnToQuestionid = questItem.getQuestion().getquestionid();
                
                String newAnswer =  questItem.getNewAnswerText();
                // The Return to Answer link needs a non-zero question id and a new answer that is
                // neither empty nor "NOT AVAILABLE" in any case. Otherwise the plain row shows the
                // answer, with empty text shown as "NOT AVAILABLE".
                if(_returnToQuestionid != null && _returnToQuestionid != 0 && !Utilities.isNullOrEmpty(newAnswer) && !newAnswer.equalsIgnoreCase("NOT AVAILABLE") && !newAnswer.equalsIgnoreCase(""))
                {
                    builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;'><td>"
                            + "<hr style='width: 100%%; height: 2px;'>"
                            + "<small><small><span style='font-weight: bold;'><big>%s Answer</big></span>- %s </small></small><a class='smallfont' href='%s'><b>Return to Answer</b></a></td></tr>", _visitType, newAnswer, LINK_RETURNTOANSWER));
                }
                else
                    builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;'><td>"
                            + "<hr style='width: 100%%; height: 2px;'>"
                            + "<small><small><span style='font-weight: bold;'><big>%s Answer</big></span>- %s </small></small></td></tr>",
                            _visitType, Utilities.isNullOrEmpty(newAnswer) ? "NOT AVAILABLE" : newAnswer));
                // Every client-processed measure except 230001 to 230004 is listed, so only those
                // four, and the measures without client processing, get the per-question outcome
                // row.
                switch(measureid)
                {
                    case 104:
                    case 108:
                    case 142:
                    case 138:
                    case 139:
                    case 144:
                    case 145:
                        break;
                    //Immunizations
                    case 176:
                    case 177:
                    case 178:
                    case 179:
                    case 180:
                    case 181:
                        break;
                    default:
                        builder.append(format("<tr style='font-family: Helvetica,Arial,sans-serif;'><td>"
                               + "<hr stydle='width: 100%%; height: 2px;'>"
                               + "<small><span style='font-weight: bold;'>Outcome - %s</span></small></td></tr>", 
                               questItem.getPositiveOutcome()));
                    }

            }
        }

        builder.append("</table></body></html>");

        return builder.toString();
    }

    /**
     * Returns -1 for anything that does not start with the prefix; for example,
     * "questionreference_42" gives 42. A link with a second underscore throws
     * IllegalArgumentException, as does "questionreference_" alone, because split drops the
     * trailing empty part. A non-numeric suffix throws NumberFormatException.
     */
    public int parseQuestionReferenceLink(String link)
    {
      int retValue = -1; 
      if(isQuestionReferenceLink(link))
      {
          String[] split = link.split("_");
          if(split.length != 2) throw new IllegalArgumentException(format("Unable to parse QuestionReferenceLink. Invalid URL Link: %s", link));
          retValue = Integer.parseInt(split[1]);
      }
      
      return retValue;
    }
    
    /**
     * createHTMLM0Detail calls this only for question ids above 0.
     */
    private String getQuestionReferenceLink(int questionId)
    {
      return format("%s%d", QUESTION_REFERENCE, questionId);
    }
    
    /**
     * Case-sensitive prefix test; null or empty gives false.
     */
    private boolean isQuestionReferenceLink(String link)
    {
      if(!Utilities.isNullOrEmpty(link)) return link.startsWith(QUESTION_REFERENCE);
      return false;
    }

    
    /**
     * Loads the rows for one visit (csvId), service code and question id through the database
     * passed in, not _db. The question id can come from getReturnToQuestionid.
     */
    public List<FormAnswersJoinFormQuestionsJoinAssessCategories> getReturnToAnswerData(IDatabase db, int questionID, String servicecode, int csvId)
    {
        return new FormAnswersJoinFormQuestionsJoinAssessCategoriesQuery(db).loadByFormAnswersJoinFormQuestionsJoinAssessCategoriesCsvid(csvId, servicecode, questionID);
    }
    
    /**
     * Null until createHTMLM0Detail matches a question, and afterwards the id of the last match.
     */
    public Integer getReturnToQuestionid()
    {
      return _returnToQuestionid;
    }

    /**
     * Orders NEG- first, then POS+, then N/A. Pairs that tie in this ranking, or that involve any
     * other outcome (null counts as ""), are ordered by description ignoring case. For example,
     * NEG- against N/A gives -1, and two POS+ measures compare by description.
     */
    @SuppressWarnings("boxing")
    @Override
    public int compare(Object lhs, Object rhs)
    {
        OutcomeMeasures om1 = (OutcomeMeasures)lhs;
        OutcomeMeasures om2 = (OutcomeMeasures)rhs;
        
        String lhsOutCome = om1.getOutcome() == null ? "" : om1.getOutcome();
        String rhsOutCome = om2.getOutcome() == null ? "" : om2.getOutcome();
        
        if (lhsOutCome.equals("NEG-") && (rhsOutCome.equals("POS+") || rhsOutCome.equals("N/A"))) return -1;
        if (lhsOutCome.equals("POS+"))
        {
            if (rhsOutCome.equals("NEG-")) return 1;
            if (rhsOutCome.equals("N/A")) return -1;
        }
        
        if (lhsOutCome.equals("N/A") && (rhsOutCome.equals("NEG-") || rhsOutCome.equals("POS+"))) return 1;

        return om1.getdescription().compareToIgnoreCase(om2.getdescription());
    }

}
