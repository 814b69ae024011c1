/*
 * Holds one delivery method as a row id, an id and a name. The class and all three fields are
 * final and are set only by the constructor, so no code can change them afterwards.
 */
package com.zenlano.pc.interfaces.lw;

import com.zenlano.core.LWBase;

/**
 * This class is used to store a delivery method.
 *
 */
public final class DeliveryMethods extends LWBase
{
    public DeliveryMethods( final Long cROWID,
            final Integer cid,
            final String cname )
    {
        mROWID = cROWID;
        mId = cid;
        mName = cname;
    }

    private final Long mROWID;
    public Long getROWID() { return mROWID; }

    private final Integer mId;
    public Integer getId() { return mId; }

    private final String mName;
    public String getName() { return mName; }
}
