/*
 * Getter and setter pairs for a facility id, protocol id, protocol name, protocol details and
 * name; the ids are boxed Integers, so they can be null.
 */
package com.zenlano.interfaces;

public interface IFacilityProtocols {
	public Integer getfacilityid();
	public void setfacilityid(Integer value);

	public Integer getprotocolid();
	public void setprotocolid(Integer value);

	public String getprotocolname();
	public void setprotocolname(String value);

	public String getprotocoldetails();
	public void setprotocoldetails(String value);

	public String getname();
	public void setname(String value);

}
