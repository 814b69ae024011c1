package com.zenlano.interfaces;

/** A list of functions useful when importing or exporting data to or from the Data Store's internal format */
public final class ExportImport {
	private ExportImport() {}

	/**
	 * Accepts the signed range -32768..32767 and the unsigned range up to 65535, so 65535 becomes
	 * (short)-1.
	 */
	public static short ConvertIntToShort(int intVal) {
		if (intVal >= -32768 && intVal <= 0xffff) //Java only has the one type short -32768 to 32767
			return (short)(intVal & 0xffff);
		throw new ArithmeticException("Value " + intVal + " is too large to represent as a short int");
	}

	/** Converts /val/ to a signed byte, throwing an ArithmeticException if it can't be done */
	public static final byte ConvertIntToByte(int val) {
        if( val < -128 || val > 255 )
        {
            throw new ArithmeticException( "Value " + val + " is too large to represent as a byte" );
        }
        return (byte) ( val & 0xff );
	}

    /**
     * Writes 4 bytes big-endian at offset; the caller must ensure offset+3 is within dstBuf.
     */
    public static void ConvertIntToBytes(int val, byte[] dstBuf, int offet) {
        int byte0 = val >>> 24;
        int byte1 = val >>> 16;
        int byte2 = val >>> 8;
        int byte3 = val;

        dstBuf[offet+0] = (byte)byte0;
        dstBuf[offet+1] = (byte)byte1;
        dstBuf[offet+2] = (byte)byte2;
        dstBuf[offet+3] = (byte)byte3;
    }

    /**
     * Writes 2 bytes big-endian; the narrowing casts drop the sign-extended high bits.
     */
    public static void ConvertShortToBytes(short val, byte[] dstBuf, int offet) {
        int byte0 = val >>> 8;
        int byte1 = val;

        dstBuf[offet+0] = (byte)byte0;
        dstBuf[offet+1] = (byte)byte1;
    }

    /**
     * Masking with 255 keeps negative bytes from sign-extending, e.g. 0x01,0xFF gives 511.
     */
    public static short convertBytesToShort( byte[] src, int offset )
    {
        int byte0 = ((src[offset+0] & 255) << 8);
        int byte1 = ((src[offset+1] & 255));

        return (short)(byte0 | byte1);
    }

    /**
     * Inverse of ConvertIntToBytes; reads 4 bytes big-endian starting at offset.
     */
    public static int convertBytesToInt( byte[] src, int offset )
    {
        int byte0 = ((src[offset+0]&255)<<24);
        int byte1 = (src[offset+1]&255)<<16;
        int byte2 = (src[offset+2]&255)<<8;
        int byte3 = (src[offset+3]&255);

        return byte0 | byte1 | byte2 | byte3;
    }

	/** Given a positive signed integer, converts it to a 4-byte big-endian array.
	 * Sadly, there is no unsigned integer type in JAVA.
	 * @param val32 */
	public static final byte[] ConvertIntToBytes(int val32) {
		byte[] dataStreamBytes = new byte[4];

		int calcInt = val32 >>> 24;
		byte calcByte = (byte)calcInt;
		dataStreamBytes[0] = calcByte;

		calcInt = val32 >>> 16;
		calcByte = (byte)calcInt;
		dataStreamBytes[1] = calcByte;

		calcInt = val32 >>> 8;
		calcByte = (byte)calcInt;
		dataStreamBytes[2] = calcByte;

		calcInt = val32;
		calcByte = (byte)calcInt;
		dataStreamBytes[3] = calcByte;

		return dataStreamBytes;
	}


}
