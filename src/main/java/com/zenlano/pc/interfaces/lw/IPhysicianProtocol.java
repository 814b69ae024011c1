/*
 * Read view of a physician protocol, its name and details, and the physician's name.
 */
package com.zenlano.pc.interfaces.lw;

public interface IPhysicianProtocol
{
	Integer getepiid();
		
	Integer getprotocolid();
		
	String getFirstName();
	
	String getLastName();
	
	Character getMI();
	
	String getprotocolname();
	
	String getprotocoldetails();
	
	Integer getphysid();
}
