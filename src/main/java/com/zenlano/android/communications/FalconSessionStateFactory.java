/*
 * Maps a negotiated protocol version to a concrete session-state class and builds configured
 * instances of it. createFactory accepts only version 19 and throws UnsupportedValueException for
 * any other value. create then instantiates the chosen class by reflection and fills in server,
 * agent, server code, user agent, agency code and packet directory before returning it.
 */
package com.zenlano.android.communications;

import com.zenlano.core.UnsupportedValueException;
import com.zenlano.interfaces.IApplication;

public final class FalconSessionStateFactory
{
    /**
     * Chosen once by createFactory and reused for every create call, so one factory always yields
     * the same concrete type.
     */
    private final Class<? extends IFalconSessionState> _type;

    private FalconSessionStateFactory(Class<? extends IFalconSessionState> type)
    {
        _type = type;
    }

    public static FalconSessionStateFactory createFactory(final int protocolVersion)
    {
        switch (protocolVersion)
        {
            case 19:
                return new FalconSessionStateFactory(FalconSessionStateV19.class);
            default:
                throw new UnsupportedValueException(String.format("Unable to create FalconSessionState for protocol version %s", protocolVersion));
        }
    }

    private IFalconSessionState getInstance()
    {
        try
        {
            // Class.newInstance needs an accessible no-argument constructor; FalconSessionStateV19
            // declares a public one.
            return _type.newInstance();
        }
        catch (InstantiationException ex)
        {
            throw new FalconException("Error creating FalconSessionState instance in FalconSessionStateFactory.");
        }
        catch (IllegalAccessException ex)
        {
            throw new FalconException("Error creating FalconSessionState instance in FalconSessionStateFactory.");
        }
    }

    /** Create the correct falcon session state object to handle the negotiated protocol version. */
    public IFalconSessionState create(IApplication app, String userAgent, String falconServer, int agentId, String serverCode, String agencyCode)
    {
        final IFalconSessionState state = getInstance();
        // The cast requires every type the factory can select to also extend
        // FalconSessionInfoBase, otherwise a ClassCastException is thrown here.
        FalconSessionInfoBase sessionInfo = (FalconSessionInfoBase) state;
        sessionInfo.set_falconServer(falconServer);
        sessionInfo.set_agentId(agentId);
        sessionInfo.set_serverCode(serverCode);
        sessionInfo.setUserAgent(userAgent);
        state.setAgencyCode(agencyCode);
        // The packet directory defaults to the application's base path; callers can override it
        // afterwards through the returned state.
        state.setFilePacketDirectory(app.getBasePath()); //default packet directory
        
        return state;
    }
}
