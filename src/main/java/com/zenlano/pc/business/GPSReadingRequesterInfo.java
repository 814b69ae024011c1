package com.zenlano.pc.business;

import com.zenlano.pc.constants.GPSReadingType;

/**
 * This represents the information needed for the User Interface for
 * when an GPS reading event is initiated by the User and is invoked
 * by some business object for receiving of the GPS Reading.
 */
public class GPSReadingRequesterInfo
{
    public GPSReadingType Type;
    /**
     * -1 means unset; toString omits fields that are still -1.
     */
    public int CsvID = -1;
    public int Epiid = -1;

    /**
     * Ctor
     */
    public GPSReadingRequesterInfo(GPSReadingType type, int epiid, int csvid)
    {
        Type = type;
        CsvID = csvid;
        Epiid = epiid;
    }

    /**
     * Clears the state of this Requester.
     */
    public void clear()
    {
        this.Type = null;
        this.CsvID = -1;
        this.Epiid = -1;
    }

    /**
     * Check if valid state (valid if the CSVID or Epi is something > 0)
     */
    public boolean isValid()
    {
        // 0 and other non-positive ids count as unset here, although toString only hides -1.
        return (this.CsvID > 0 || this.Epiid > 0);
    }

    @Override
    /**
     * return ; delimited info (type, csvid, epiid)
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("type=");
        // Throws NullPointerException after clear(), because Type becomes null.
        sb.append(Type.Code);
        if (CsvID != -1)
        {
            sb.append(";csvid=");
            sb.append(CsvID);
        }
        if (Epiid != -1)
        {
            sb.append(";epiid=");
            sb.append(Epiid);
        }
        return sb.toString();
    }
}
