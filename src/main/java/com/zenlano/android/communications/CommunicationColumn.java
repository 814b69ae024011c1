package com.zenlano.android.communications;

/**
 * Column definition for the Falcon Protocol
 */
public class CommunicationColumn
{
	/**
	 * Name goes out as ASCII, and Type as its decimal text; a null Type is sent as "null".
	 */
	public final String Name;
	public final Integer Type; 
	
	public CommunicationColumn(String name, Integer type)
	{
		this.Name = name;
		this.Type = type;
	} 
}
