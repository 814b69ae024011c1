/*
 * Immutable result of one ping run: whether it succeeded, the target URL and the resolved address,
 * round-trip time statistics, packets sent, percentage of packets lost, an address reported for an
 * expired TTL, and the raw CommandResult it was built from.
 */
package com.zenlano.interfaces;

public class PingResult
{
    private final boolean       _successful;
    private final String        _url;
    private final String        _ipAddress;
    private final int           _packetsSent;
    private final double        _minRTT;
    private final double        _maxRTT;
    private final double        _avgRTT;
    /**
     * Holds pctLoss exactly as passed in, since the constructor does no scaling or range check.
     */
    private final double        _percentPacketLoss;
    private final String        _ttlExpiredAddress;
    private final CommandResult _commandResult;

    /**
     * The order of the arguments differs from the order of the fields: ttlExpiredAddress comes
     * before the three round-trip times, and packetsSent comes before pctLoss, so callers passing
     * arguments by position must follow this signature.
     */
    public PingResult(boolean successful, CommandResult commandResult, String url, String ipAddress,
                      String ttlExpiredAddress, double minRTT, double maxRTT, double avgRTT, int packetsSent, double pctLoss)
    {
        _successful = successful;
        _url   = url;
        _ipAddress = ipAddress;
        _ttlExpiredAddress = ttlExpiredAddress;
        _minRTT = minRTT;
        _maxRTT = maxRTT;
        _avgRTT = avgRTT;
        _packetsSent = packetsSent;
        _percentPacketLoss = pctLoss;
        _commandResult = commandResult;
    }

    public boolean isSuccessful()
    {
        return _successful;
    }

    public CommandResult getCommandResult()
    {
        return _commandResult;
    }

    public String getURL()
    {
        return _url;
    }

    public String getIPAddress()
    {
        return _ipAddress;
    }

    public String getTTLExpiredAddress() { return _ttlExpiredAddress; }

    public double getMinRTT()
    {
        return _minRTT;
    }

    public double getMaxRTT()
    {
        return _maxRTT;
    }

    public double getAvgRTT()
    {
        return _avgRTT;
    }

    public double getPercentPacketLoss()
    {
        return _percentPacketLoss;
    }

    public int getPacketsSent()
    {
        return _packetsSent;
    }
}
