/*
 * Checks the Weight and Height helpers, which take and give numbers as strings and give null where
 * the input is not a number.
 */
package com.zenlano.pc.business.vitalsigns.vitalsignsutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The height and BMI rules the vital-signs screens show a reading with. */
public class VitalSignUnitsTest
{
	@Test
	public void bmiIsKilogramsOverSquareMetres()
	{
		// 150 lb is 68.04 kg and 70 in is 1.778 m, so 68.04 / 1.778² ≈ 21.52, shown as 21.5.
		assertEquals("21.5", Weight.INSTANCE.getBMIFromHeightInInches("150", "70"));
		assertNull(Weight.INSTANCE.getBMIFromHeightInInches("150", "tall"));
	}

	@Test
	public void heightSplitsIntoFeetAndInchesAndBack()
	{
		// 70.5 inches is 5 feet and 10.5 inches; the other way, 5 ft 10 in is 70.
		assertEquals("5", Height.INSTANCE.getFeet("70.5"));
		assertEquals("10.5", Height.INSTANCE.getInches("70.5"));
		assertEquals("70", Height.INSTANCE.getHeigtTotalInches("5", "10"));
		assertNull(Height.INSTANCE.getFeet(""));
	}
}
