/*
 * Packet constants, with PACKET_VERSION fixed at 19.
 */
package com.zenlano.android.communications;

public final class PacketV19 extends Packet {
    public static final byte PACKET_VERSION = 19;
}
