/*
 * Loads one bereavement risk assessment and derives its score, risk level, name, date, discipline
 * and assessor. The constructor stores its collaborators and then calls init. init loads the
 * detail rows and fills the header fields from them. Detail rows come from the data source by
 * assessment id when one is given. Otherwise they are built from the visit's form answers, with
 * each answer turned into a history row. Derived values are cached in fields and computed again
 * only while they are still null or empty.
 */
package com.zenlano.pc.business.bereavement;

import com.zenlano.android.pc.datasource.bereavement.BereavementRiskAssessmentDataSource;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.pc.business.PCState;
import com.zenlano.pc.business.formrunner.FormQuestionsModel;
import com.zenlano.pc.interfaces.formrunner.FormType;
import com.zenlano.pc.interfaces.lw.IFormAnswers;
import com.zenlano.pc.interfaces.lw.bereavement.BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions;

import java.util.ArrayList;
import java.util.List;

public class BereavementRiskAssessmentModel
{
	/**
	 * When null, detail rows are built from form answers through convertFormAnswers instead of
	 * being read by assessment id.
	 */
	private Integer mAssessmentId;
	private List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> mRiskAssessmentDetails;
	/**
	 * Stays null until getRiskAssessmentScore has seen at least one detail row.
	 */
	private Integer mAssessmentTotalScore;
	private String mAssessmentRiskLevel;
	private String mAssessmentName;
	private String mAssessmentCreatedBy;
	private HDateTime mAssessmentDate;
	private String mAssessmentDiscipline;
	
	private BereavementRiskAssessmentDataSource mDataSource;
	private BereavementRiskLevelsModel mBereavementRiskLevelsModel;
	private FormQuestionsModel mFormQuestionsModel;
	private PCState mPCState;

	public BereavementRiskAssessmentModel(
			BereavementRiskAssessmentDataSource dataSource,
			BereavementRiskLevelsModel bereavementRiskLevelsModel,
			Integer assessmentId, PCState pcState, FormQuestionsModel formQuestionsModel) 
	{
		mDataSource = dataSource;
		mBereavementRiskLevelsModel = bereavementRiskLevelsModel;
		mPCState = pcState;
		mFormQuestionsModel = formQuestionsModel;
		
		init(assessmentId);
	}
	
	/**
	 * Details must be loaded first, because the name and risk level computed here depend on them.
	 * Date, discipline and assessor are taken from the first row only. All five header fields stay
	 * null when there are no rows.
	 */
	private void init(Integer assessmentId)
	{	
		mAssessmentId = assessmentId;
		
		mRiskAssessmentDetails = getRiskAssessmentDetails(false);
		if (!Utilities.isNullOrEmpty(mRiskAssessmentDetails))
		{
			mAssessmentDate = mRiskAssessmentDetails.get(0).getBcrAssessmentDate();
			mAssessmentDiscipline = mRiskAssessmentDetails.get(0).getBcrAssessmentDiscipline();
			mAssessmentCreatedBy = mRiskAssessmentDetails.get(0).getBcrAssessedBy();
			mAssessmentName = getRiskAssessmentName();
			mAssessmentRiskLevel = getRiskAssessmentRiskLevel();
		}
	}
	
	/**
	 * The flag is only used when nothing is cached and mAssessmentId is null. In that case it
	 * selects getFormAnswersForAssessmentByPatient over getFormAnswersForAssessment. An empty
	 * result is not kept as a cache, so the next call queries again.
	 */
	public List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> getRiskAssessmentDetails(boolean getLastInProgressOnly)
	{
		if (Utilities.isNullOrEmpty(mRiskAssessmentDetails))
		{
			if (mAssessmentId != null)
				mRiskAssessmentDetails = mDataSource.getBereavementRiskAssessmentHistoryDetailsByAssessmentId(mAssessmentId);
			else
				mRiskAssessmentDetails = convertFormAnswers(getLastInProgressOnly);
		}
		return mRiskAssessmentDetails;
	}
	
	private List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> convertFormAnswers(Boolean getLastInProgressOnly)
	{
		List<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions> assessmentHistory = 
			new ArrayList<BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions>();
		
		List<IFormAnswers> formAnswers;
		List<Integer> answerList = mFormQuestionsModel.getQuestionIDs();
		// Sent in place of the visit's CsvID when mPCState reports no active visit.
		final int NOT_IN_VISIT = -1;

		if(getLastInProgressOnly)
		{
			formAnswers = mDataSource.getFormAnswersForAssessmentByPatient(
							mPCState.isInVisit() ? mPCState.Visit.getCsvID() : NOT_IN_VISIT, 
							FormType.BEREAVEMENT_RISK_ASSESSMENT,
							answerList);
		}
		else
		{			
			formAnswers = mDataSource.getFormAnswersForAssessment(
							mPCState.isInVisit() ? mPCState.Visit.getCsvID() : NOT_IN_VISIT, 
							FormType.BEREAVEMENT_RISK_ASSESSMENT,
							answerList);
		}	
		// One history row is built per form answer, in the order the data source returns the
		// answers.
		for(IFormAnswers answer : formAnswers)
		{
			BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions question = 
				new BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions();
			
			// A first answer character of '1' becomes 'N', and anything else becomes 'Y'. For
			// example "1" gives 'N' and "0" gives 'Y'. Only 'Y' rows add their weight in
			// getRiskAssessmentScore.
			question.setBcrdAnswer(answer.getAnswer().charAt(0) == '1' ? 'N' : 'Y');	
			// Assessor and discipline come from mPCState.Agent rather than from the answer itself.
			question.setBcrAccessedBy(mPCState.Agent.getAgentNameWithSignatureTitle());
			question.setBcrdWeight(answer.getscore());
			question.setBcrAssessmentDate(answer.getOriginalInsertDate());
			question.setBcrAssessmentDiscipline(mPCState.Agent.getDisciplineCode());
			// The question text is looked up by the answer's question id in mFormQuestionsModel.
			question.setBrqQuestion(mFormQuestionsModel.getQuestionByQID(answer.getQuestionID()).getDescription());
			
			assessmentHistory.add(question);
		}
		
		return assessmentHistory;
	}
	
	/**
	 * Computed only once a score exists, so an assessment with no detail rows keeps a null level.
	 */
	public String getRiskAssessmentRiskLevel()
	{
		if(Utilities.isNullOrEmpty(mAssessmentRiskLevel))
		{
			Integer totalScore = getRiskAssessmentScore();
			
			if(totalScore != null)
				mAssessmentRiskLevel = loadAssessmentRiskLevelByScore(totalScore);
		}
		
		return mAssessmentRiskLevel;
	}
	
	/**
	 * Sums the weight of every 'Y' row. For example, rows Y/3, N/5 and Y/2 give 5. hadScore
	 * becomes true on the first row, so an empty list leaves the total null rather than 0.
	 */
	public Integer getRiskAssessmentScore()
	{
		if(mAssessmentTotalScore == null)
		{
			int totalScore = 0;
			boolean hadScore = false;
			
			for(BereavementRiskAssessmentHistoryJoinBereavementRiskAssessmentQuestions riskAssessment : mRiskAssessmentDetails)
			{
				totalScore += riskAssessment.getBcrdAnswer().equals('Y') ? riskAssessment.getBcrdWeight() : 0;
				hadScore |= true;
			}
			
			if(hadScore)
			mAssessmentTotalScore = totalScore;
		}
		
		return mAssessmentTotalScore;
	}
	
	private String loadAssessmentRiskLevelByScore(int score)
	{
		return mBereavementRiskLevelsModel.getRiskLevelByScore(score);
	}

	public HDateTime getRiskAssessmentDate() {
		return mAssessmentDate;
	}

	public String getRiskAssessmentCreatedBy() {
		return mAssessmentCreatedBy;
	}

	public String getRiskAssessmentDiscipline() {
		return mAssessmentDiscipline;
	}
	
	/**
	 * Fetched lazily from the data source and fetched again while it is still null or empty.
	 */
	public String getRiskAssessmentName()
	{
		if(Utilities.isNullOrEmpty(mAssessmentName))
			mAssessmentName = mDataSource.getBereavementRiskAssessmentName();
		
		return mAssessmentName;
	}
}
