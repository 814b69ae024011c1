/*
 * Read view of a diagnosis entry's note data and timestamp, plus a hook to set its LWBase state.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;
import com.zenlano.interfaces.HDateTime;

public interface IDiagnosis
{
	Integer getAgentID();

	String getName();
	
	String getDescription();

	int getNoteType();
	
	String getNoteText();
	
	void setLWState(LWBase.LWStates state);

	public HDateTime getTimestamp();
}
