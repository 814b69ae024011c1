/*
 * Numbers the kinds of authentication factor with fixed codes from 1 through 10, and maps a
 * numeric code back to its constant.
 */
package com.zenlano.interfaces.constants;

public enum AuthenticationFactorType
{
	RandomPadding			(0x01),
	Password				(0x02),
	OneTimePassword			(0x03),
	NewPassword				(0x04),
	DeviceToken				(0x05),
	DeviceId				(0x06),
	DevicePersistentInfo	(0x07),
	DeviceNonPersistentInfo	(0x08),
	Username                (0x09),
	DEVICE_API_KEY          (0x0A);

	private final int _code;
	
	AuthenticationFactorType(final int val)
	{
		_code = val;
	}
	
	public int getCode()
	{
		return _code;
	}
	
	public static AuthenticationFactorType lookupCode(final int code)
	{
		// Only the low byte is compared, so 0x105 finds DeviceToken, and an unmatched code such as
		// 0 returns null.
		final byte byteCode = (byte)code;
		for(AuthenticationFactorType at : AuthenticationFactorType.values())
		{
			if (at.getCode() == byteCode)
				return at;
		}
		
		return null;
	}
}
