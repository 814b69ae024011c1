/*
 * Derives a hex password from a service URL and clinic ID with a position-weighted multiplicative
 * hash.
 */
package lib.core.crypto;

/**
 * DATABASE KEY
 */
public final class LegacyDBKey
{
	public static String getLegacyDBPassword(String serviceURLNoProtocol, Integer clinicID)
	{
		// Rolling hash function (like additive checksum):
		long hash = 1;
		// The clinic ID becomes eight uppercase hex digits, so 26 appends "0000001A".
		String string = String.format("%s%08X", serviceURLNoProtocol, clinicID);
		int stringLen = string.length();
		for (int i = 0; i < stringLen; ++i)
		{
			final int strongerCharValue = (int)string.charAt(i) + i + 1;
			// Example: a first character 'a' (97) weights to 98, so hash becomes 1 * 98 + 98 =
			// 196; long overflow wraps silently.
			hash = (hash * strongerCharValue) + strongerCharValue;
		}

		return String.format("%08X", hash);
	}
}
