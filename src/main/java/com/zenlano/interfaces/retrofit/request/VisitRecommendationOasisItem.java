/*
 * Both strings are final and set only by the constructor, so an item cannot change after it is
 * built and placed in a request.
 */
package com.zenlano.interfaces.retrofit.request;

/**
 * One OASIS answer of a visit recommendation request, sent as {"field":..., "value":...}; the
 * field names must match the JSON keys, since the serializer maps them by name.
 */
public class VisitRecommendationOasisItem
{
	private final String field;
	private final String value;

	public VisitRecommendationOasisItem(String field, String value)
	{
		this.field = field;
		this.value = value;
	}

	public String getField()
	{
		return field;
	}
}
