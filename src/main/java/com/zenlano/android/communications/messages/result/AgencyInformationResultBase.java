/*
 * Parses a server's comma-separated list of supported protocol numbers and picks the highest one
 * this client can build a session factory for. set_protocolsSupported must run before
 * calculateProtocols, which reads the parsed list. Until calculateProtocols runs, get_bestProtocol
 * returns the default of 19.
 */
package com.zenlano.android.communications.messages.result;

import com.zenlano.android.communications.FalconCommunicationType;
import com.zenlano.android.communications.FalconMessageResultBase;
import com.zenlano.android.communications.FalconSessionStateFactory;
import com.zenlano.core.Logger;
import com.zenlano.core.UnsupportedValueException;

import java.util.ArrayList;
import java.util.List;

public class AgencyInformationResultBase extends FalconMessageResultBase  {
	/**
	 * Default until calculateProtocols runs; after it, -1 means no listed protocol was accepted.
	 */
	private int _bestProtocol = 19;
	private List<Integer> _protocolsSupported;
	private String _agencyCode = "";
	
	
	public List<Integer> get_protocolsSupported() {
		return _protocolsSupported;
	}

	public void set_protocolsSupported(String protocolsSupported) {
		// Entries are trimmed and blanks skipped, so " 18, ,20" yields [18, 20]; a non-numeric
		// entry is logged and dropped.
		String[] split = protocolsSupported.split(",");	
		List<Integer> protocols = new ArrayList<Integer>();
		
		Integer protocol;
		
		for (String prot: split) {
			prot = prot.trim();
			if (prot.length() > 0)
				try {
					protocol = Integer.parseInt(prot);
					protocols.add(protocol);
				} catch(NumberFormatException e) {
					// Just don't add this one
					Logger.error("Falcon", "AgencyInformationResultBase.set_protocolsSupported. Unable to parse protocolsSupported:" + protocolsSupported + " trimmed:" + prot);
				}
		}
		
		this._protocolsSupported = protocols;
	}
	
	/**
	 * True for the three communication types that register a device: user registration, password
	 * reset and adding a new user.
	 */
	public static boolean isClientGoingToRegisterDevice(FalconCommunicationType communicationType) {
		return communicationType == FalconCommunicationType.RegisterUser
				|| communicationType == FalconCommunicationType.ResetPassword
				|| communicationType == FalconCommunicationType.ADD_NEW_USER;
	}
	
	
	
	public void calculateProtocols() {
		this._bestProtocol = determineHighestProtocol();
	}
	
	private int determineHighestProtocol() {
		// Just pick the highest protocol we support and the server has given us
		int highestProtocol = -1; // Just something less than the lowest one we know
		// An entry counts only if FalconSessionStateFactory accepts it, so [18, 25, 20] with 25
		// rejected gives 20.
		for (Integer protocol: _protocolsSupported) {
			if (protocol > highestProtocol) {
				try {
					// Check that this protocol is valid
					FalconSessionStateFactory.createFactory(protocol);
					highestProtocol = protocol;
				} catch (UnsupportedValueException e) {
					Logger.warning("Falcon", "Ignoring unsupported protocol version " + protocol);
				}
			}
		}
		
		return highestProtocol;
	}
	
	
	
	public int get_bestProtocol() {
		return this._bestProtocol;
	}


	public String get_agencyCode() {
		return _agencyCode;
	}


	public void set_agencyCode(String _agencyCode) {
		this._agencyCode = _agencyCode;
	}
	
	
}
