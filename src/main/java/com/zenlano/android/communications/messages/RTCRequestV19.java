/*
 * Reads the server's clock and estimates how far the device clock differs from it. Device
 * timestamps are taken just before and after the round trip. The reply payload carries two 32-bit
 * integers, the high and low halves of a FILETIME value, which are turned into an HDateTime. The
 * device time is estimated as the midpoint of the round trip, and the difference is stored as
 * device minus server in milliseconds. A null or invalid response sets _success to false. A valid
 * response of another type returns the result without setting any field.
 */
package com.zenlano.android.communications.messages;

import com.zenlano.android.communications.FalconEndUserException;
import com.zenlano.android.communications.FalconException;
import com.zenlano.android.communications.FalconPayloadStream;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RTCRequestParamsV19;
import com.zenlano.android.communications.FalconSessionMessageHelperV19.RTCRequestResultV19;
import com.zenlano.android.communications.IFalconSessionState;
import com.zenlano.core.Client;
import com.zenlano.core.TypeUtilities;
import com.zenlano.interfaces.HDateTime;
import com.zenlano.interfaces.constants.HCHBApplications;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class RTCRequestV19 extends BaseMessageV19<RTCRequestResultV19>
{
    public RTCRequestV19(final IFalconSessionState sessionState, final RTCRequestParamsV19 params)
    {
        super(sessionState, params);
    }

    @Override
    public RTCRequestResultV19 sendMessage() throws FalconEndUserException 
    {
        final Messages msgType = Client.Client == HCHBApplications.Pointcare ? Messages.RtcRequest : Messages.RslRtcRequest;
		
		// Timestamps bracket the send so their midpoint approximates the moment the server read
		// its clock, assuming equal latency each way.
		final long startTime = new HDateTime().getTime();
        this._response = sendMessage(msgType);
        final long endTime = new HDateTime().getTime();
        
        final RTCRequestResultV19 result = new RTCRequestResultV19();
        
        if (this._response != null && this._response.isValid())
        {    
            if (Messages.IsRTCResponse(this._response.getMessageType()))
            {
                long fileTimeHigh, fileTimeLow;
                try
                {
                    FalconPayloadStream ps = _response.openPayloadForReading();
                    // The high half is read first, then the low half. Both go through toUnsigned
                    // because the combining OR below needs the low half to have no bits above 32.
                    fileTimeHigh = TypeUtilities.toUnsigned(ps.readInt());
                    fileTimeLow = TypeUtilities.toUnsigned(ps.readInt());

                    _response.close();
                }
                catch(Exception e)
                {
                    // Any failure while opening, reading or closing the payload is rethrown as
                    // FalconException with the original as its cause.
                    throw new FalconException("Invalid ", e);
                }
                result._serverTimeUTC = fileTimeToDate(fileTimeHigh, fileTimeLow);
                result._success = true;
                // Example: a start of 1000 ms and an end of 1400 ms estimate the device time as
                // 1200 ms; a server time of 1150 ms then gives _estimatedTimeDiff = 50, meaning
                // the device is ahead.
                result._estimatedDeviceTimeUTC = new HDateTime(startTime + ((endTime - startTime) / 2));
                result._estimatedTimeDiff = result._estimatedDeviceTimeUTC.getTime() - result._serverTimeUTC.getTime();
            }
        }
        else
           result._success = false;
        return result;
    }
    
    // FILETIME counts 100-ns intervals since 1601-01-01 UTC
    private static HDateTime fileTimeToDate(long fileTimeHi, long fileTimeLo)
    {
        HDateTime date;
        // Shifting the high half left by 32 and ORing in the low half rebuilds the 64-bit count;
        // dividing by 10000 turns 100-ns units into milliseconds.
        long of = (fileTimeHi << 32 | fileTimeLo);
        long milliseconds = of / 10000;
        // Subtracting the 1601-to-1970 offset converts FILETIME milliseconds to milliseconds since
        // 1970, so a FILETIME exactly at 1970-01-01 yields 0.
        date = new HDateTime(milliseconds - getFileTimeEpochOffsetMS());
        return date;
    }
    
    /**
     * Derives the offset from 1601-01-01 UTC to 1970-01-01 UTC in milliseconds. The calendar's
     * time in millis for 1601 is negative, so negating it gives the positive offset of
     * 11,644,473,600,000.
     */
    private static long getFileTimeEpochOffsetMS()
    {
        GregorianCalendar fileEpoch = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        
        // Month 0 is January. set does not clear the millisecond field that was filled with the
        // current time at construction, so it is zeroed separately.
        fileEpoch.set(1601, 0, 1, 0, 0, 0); fileEpoch.set(Calendar.MILLISECOND, 0);
  
        return 0 - fileEpoch.getTimeInMillis();
    }
}
