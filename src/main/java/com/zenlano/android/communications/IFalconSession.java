/*
 * Contract for a communication session: it exposes its state and its caller, starts a
 * communication of a given type and ends it, either normally or as an abort.
 */
package com.zenlano.android.communications;

public interface IFalconSession {

	public IFalconSessionState sessionState();
	public IFalconSessionCaller sessionCaller();

	// call when done with the session
	void endSession(boolean abort);
	void startCommunication(FalconCommunicationType communicationType) throws FalconEndUserException;
	void propagateBackgroundException(Throwable exception);
}
