/*
 * Five visit types, each with upper-case display text; findByDescription matches that text
 * ignoring case, so "recert" yields Recert, and returns null when nothing matches, including for
 * null input.
 */
package com.zenlano.pc.constants;

/**
 * Enum for visit types
 * 
 *
 */
public enum VisitType {
	DisciplineOnlyDischarge("DISCIPLINE-ONLY DISCHARGE"), Discharge("DISCHARGE"), AddOn("ADD-ON"), SOC("SOC"), Recert(
			"RECERT");

	public final String Description;

	VisitType(String desc) {
		this.Description = desc;
	}

	/**
	 * Locates a VisitType by Description value.
	 */
	public static VisitType findByDescription(final String visittypeDesc) {
		for (final VisitType eachType : values())
			if (eachType.Description.equalsIgnoreCase(visittypeDesc))
				return eachType;

		return null;
	}

}
