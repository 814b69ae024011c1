/*
 * One line of a recommendation's breakdown by discipline, pairing a description such as the
 * sample's REG NURSE with a visit count that defaults to 0.
 */
package com.zenlano.interfaces.retrofit.response;

public class VisitRecommendationVisitByDisciplineType
{
	private String disciplineTypeDescription;
	private int numberOfVisits;

	public String getDisciplineTypeDescription()
	{
			return disciplineTypeDescription;
	}
	public void setDisciplineTypeDescription(String disciplineTypeDescription)
	{
		this.disciplineTypeDescription = disciplineTypeDescription;
	}

	public int getNumberOfVisits()
	{
		return numberOfVisits;
	}

	public void setNumberOfVisits(int numberOfVisits)
	{
		this.numberOfVisits = numberOfVisits;
	}
}
