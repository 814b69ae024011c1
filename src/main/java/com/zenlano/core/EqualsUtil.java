/*
 * Treats two doubles as equal when they differ by less than 1e-7.
 */
package com.zenlano.core;

public final class EqualsUtil 
{
	public static boolean areEqualByThreshold(double aThis, double aThat)
	{
		return (Math.abs(aThis-aThat) < 0.0000001);
	}


}
