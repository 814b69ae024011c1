package com.zenlano.core;

public class LWBase implements Cloneable
{
    /**
     * New objects start as NEW and clean.
     */
    protected LWStates _lwState = LWStates.NEW;
    protected boolean _dirty = false;

    public final LWStates getLWState()
    {
        return _lwState;
    }

    /**
     * Indicates whether the state has changed since the LWState was set by the mapper. Set by the
     * implementing object by calling {@link #updateLWState()}
     * 
     * @return true if the LWBase object changes any state, false otherwise
     */
    public final boolean isDirty()
    {
        return _dirty;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            // Shallow copy: state and dirty flag are copied, and references are shared with the
            // original.
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException(e);
        }
        return o;
    }

    /**
     * Sets the lw state for this object.
     * NEW and UNCHANGED objects are considered clean since their current state representation equals that
     * which is in the persisted stored. CHANGED and DELETED objects are "dirty", they are different
     * than their persisted representation. A NEW object stays NEW when set to CHANGED.
     * 
     * @param state
     *            LW state to set to.
     */
    public final void setLWState(LWStates state)
    {
        // The dirty flag follows the requested state even when the stored state stays NEW.
        if (state == LWStates.UNCHANGED || state == LWStates.NEW)
        {
            _dirty = false;
        }
        else
        {
            _dirty = true;
        }

        // A NEW object remains NEW so it is still treated as not yet persisted, though it is now
        // marked dirty.
        if (_lwState == LWStates.NEW && state == LWStates.CHANGED)
        {
            return;
        }
        _lwState = state;
    }

    /**
     * Marks this object as changed, indicating that its current value is different than
     * its stored value.
     */
    protected final void updateLWState()
    {
        setLWState(LWStates.CHANGED);
    }

    /**
     * Allow setting of state without going through State changed gatekeepers
     * This should only be used by mappers or other low level objects.
     */
    public final void setLWStateForced(LWStates state)
    {
        // A forced UNCHANGED is clean. Any other forced state marks dirty, so a clone forced back
        // to NEW still shows its unsaved edits.
        _dirty = state != LWStates.UNCHANGED;
        _lwState = state;
    }

    // =============================================================================
    // -------------------- Helper functions for length constraint checking --------
    // =============================================================================

    protected static void checkLength(String variableName, int schemaLength, int length)
    {
        // A length equal to the schema length is allowed.
        if (length > schemaLength)
        {
            throw new RuntimeException(variableName + "'s max length is " + schemaLength +
                    ",  argument len=" + length);
        }
    }

    protected static void checkLength(String variableName, int schemaLength, String value)
    {
        // Null values always pass.
        if (value != null && value.length() > schemaLength)
        {
            throw new RuntimeException(variableName + "'s max length is " + schemaLength +
                    ",  argument len=" + value.length());
        }
    }

    /**
     * Enumeration for the "dirty" state of the LWBase
     */
    public static enum LWStates
    {
        UNCHANGED,
        NEW,
        DELETED,
        CHANGED
    };
}
