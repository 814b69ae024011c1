/*
 * Carries the body of a visit recommendation request as a plain bean. Each field has a getter and
 * setter, and nothing is checked or defaulted, so any field left unset stays null. The field names
 * match the keys of the sample JSON above, where every value is a string, including the numeric
 * keys, and the OASIS items are a list.
 */
package com.zenlano.interfaces.retrofit.request;

import java.util.List;

//{
//"branch":"1",
//"client":"3",
//"episodeKey":"302",
//"oasisItems":[],
//"oasisKey":"145",
//"patientKey":"142",
//"payorSource":"" "payorType":"",
//"userKey":"0"
//}
public class VisitRecommendationRequest
{
	private String            branch;
	private String            client;
	private String            episodeKey;
	/**
	 * May be null or empty, and the sample sends an empty list. The setter stores the caller's
	 * list itself, not a copy.
	 */
	private List<VisitRecommendationOasisItem> oasisItems;
	private String            oasisKey;
	private String            patientKey;
	/**
	 * The sample sends both payor fields as empty strings.
	 */
	private String            payorSource;
	private String            payorType;
	private String            userKey;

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

	public String getClient()
	{
		return client;
	}

	public void setClient(String client)
	{
		this.client = client;
	}

	public String getEpisodeKey()
	{
		return episodeKey;
	}

	public void setEpisodeKey(String episodeKey)
	{
		this.episodeKey = episodeKey;
	}

	public List<VisitRecommendationOasisItem> getOasisItems()
	{
		return oasisItems;
	}

	public void setOasisItems(List<VisitRecommendationOasisItem> oasisItems)
	{
		this.oasisItems = oasisItems;
	}

	public String getPatientKey()
	{
		return patientKey;
	}

	public void setPatientKey(String patientKey)
	{
		this.patientKey = patientKey;
	}

	public String getPayorSource()
	{
		return payorSource;
	}

	public void setPayorSource(String payorSource)
	{
		this.payorSource = payorSource;
	}

	public String getPayorType()
	{
		return payorType;
	}

	public void setPayorType(String payorType)
	{
		this.payorType = payorType;
	}

	public String getUserKey()
	{
		return userKey;
	}

	public void setUserKey(String userKey)
	{
		this.userKey = userKey;
	}

}
