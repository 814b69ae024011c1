package com.zenlano.android.communications;

/**
 * Base class for sessions, mainly acts a small wrapper around the session state
 *
 */
abstract class FalconSessionBase
{
    protected final IFalconSessionState _falconSessionState;

    /**
     * The session state is shared; subclasses read and drive it through this field.
     */
    protected FalconSessionBase(IFalconSessionState falconSessionState)
    {
        _falconSessionState = falconSessionState;
    }
}
