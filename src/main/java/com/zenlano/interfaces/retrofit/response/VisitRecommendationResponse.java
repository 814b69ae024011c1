/*
 * Holds a visit recommendation reply: disclaimer and guidance texts, the patient's name, a status
 * with messages, a total visit count and a breakdown by discipline. It also holds branch, OASIS,
 * episode, patient and user keys that share names with the request's fields. The getters and
 * setters only store and return values. isSuccessful is the one method that interprets the data,
 * and it reads status to decide whether the rest carries a result. Unset fields stay null, and the
 * count stays 0.
 */
package com.zenlano.interfaces.retrofit.response;

import java.util.List;

//{
//"branch":"1",
//"guidanceLanguage":"", language to describe guidance of data provided herein
//"legalDisclaimer":"", legal disclaimer message
//"oasisKey":"145",
//"recommendationDisclaimer":"", disclaimer message - language to describe limitations of function, suggest deviations
//"episodeKey":"302",
//"patientFirstName":"",
//"patientKey":"142",
//"patientLastName":""
//"requestId":"123456",
//"status":"OK",
//"statusMessages":[],
//"totalVisitsCount":1,
//"userKey":"0"
//"visitsByDisciplineType":[{
//"disciplineTypeDescription":"REG NURSE",
//"numberOfVisits":1
//}]
//}
public class VisitRecommendationResponse
{
	private String                               guidanceLanguage;
	private String                               legalDisclaimer;
	private String                               recommendationDisclaimer;
	private String                               patientFirstName;
	private String                               patientLastName;
	private String                               requestId;
	/**
	 * isSuccessful compares this case-insensitively. Any value other than OK or SUCCESS counts as
	 * failure, and so does null.
	 */
	private String                               status;
	/**
	 * Stays null unless set; the sample shows an empty list.
	 */
	private List<String>                         statusMessages;
	/**
	 * Primitive, so an absent value reads as 0. In the sample the total of 1 equals the single
	 * discipline entry's count, but nothing here checks that the two agree.
	 */
	private int                                  totalVisitsCount;
	private List<VisitRecommendationVisitByDisciplineType> visitsByDisciplineType;
	/**
	 * These five keys have the same names as the request's fields and, like them, are strings.
	 */
	private String branch;
	private String oasisKey;
	private String episodeKey;
	private String patientKey;
	private String userKey;

	public String getGuidanceLanguage()
	{
		return guidanceLanguage;
	}

	public void setGuidanceLanguage(String guidanceLanguage)
	{
		this.guidanceLanguage = guidanceLanguage;
	}

	public String getLegalDisclaimer()
	{
		return legalDisclaimer;
	}

	public void setLegalDisclaimer(String legalDisclaimer)
	{
		this.legalDisclaimer = legalDisclaimer;
	}

	public String getRecommendationDisclaimer()
	{
		return recommendationDisclaimer;
	}

	public void setRecommendationDisclaimer(String recommendationDisclaimer)
	{
		this.recommendationDisclaimer = recommendationDisclaimer;
	}

	public String getPatientFirstName()
	{
		return patientFirstName;
	}

	public void setPatientFirstName(String patientFirstName)
	{
		this.patientFirstName = patientFirstName;
	}

	public String getPatientLastName()
	{
		return patientLastName;
	}

	public void setPatientLastName(String patientLastName)
	{
		this.patientLastName = patientLastName;
	}

	public String getRequestId()
	{
		return requestId;
	}

	public void setRequestId(String requestId)
	{
		this.requestId = requestId;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public List<String> getStatusMessages()
	{
		return statusMessages;
	}

	public void setStatusMessages(List<String> statusMessages)
	{
		this.statusMessages = statusMessages;
	}

	public int getTotalVisitsCount()
	{
		return totalVisitsCount;
	}

	public void setTotalVisitsCount(int totalVisitsCount)
	{
		this.totalVisitsCount = totalVisitsCount;
	}

	public List<VisitRecommendationVisitByDisciplineType> getVisitsByDisciplineType()
	{
		return visitsByDisciplineType;
	}

	public void setVisitsByDisciplineType(List<VisitRecommendationVisitByDisciplineType> visitsByDisciplineType)
	{
		this.visitsByDisciplineType = visitsByDisciplineType;
	}

	public String getBranch()
	{
		return branch;
	}

	public void setBranch(String branch)
	{
		this.branch = branch;
	}
	public String getOasisKey()
	{
		return oasisKey;
	}

	public void setOasisKey(String oasisKey)
	{
		this.oasisKey = oasisKey;
	}
	public String getEpisodeKey()
	{
		return episodeKey;
	}

	public void setEpisodeKey(String episodeKey)
	{
		this.episodeKey = episodeKey;
	}
	public String getPatientKey()
	{
		return patientKey;
	}

	public void setPatientKey(String patientKey)
	{
		this.patientKey = patientKey;
	}

	public String getUserKey()
	{
		return userKey;
	}

	public void setUserKey(String userKey)
	{
		this.userKey = userKey;
	}
	/**
	 * Calls equalsIgnoreCase on the constant, so a null status returns false instead of throwing.
	 * For example, "ok" and "Success" give true, while "ERROR" gives false.
	 */
	public boolean isSuccessful()
	{
		return "OK".equalsIgnoreCase(status) || "SUCCESS".equalsIgnoreCase(status);
	}
}
