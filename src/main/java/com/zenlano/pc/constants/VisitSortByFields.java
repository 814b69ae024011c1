/*
 * Sort choices, each holding its display label, which toString returns in place of the constant
 * name. getDescriptions gives the labels in declaration order, and findByDescription maps a label
 * back ignoring case; it returns null for no match or for null input.
 */
package com.zenlano.pc.constants;

import java.util.ArrayList;
import java.util.List;

public enum VisitSortByFields {
	NAME_ASC("Name (A to Z)"), NAME_DESC("Name (Z to A)"), SERVICECODE_ASC("Service Code (A to Z)"), SERVICECODE_DESC(
			"Service Code (Z to A)"), VISITDATE_ASC("Visit Date (old to new)"), VISITDATE_DESC("Visit Date (new to old)"), BRANCH_ASC(
			"Branch (A to Z)"), BRANCH_DESC("Branch (Z to A)"), STARTTIME_ASC("Planned Visit Time (earliest to latest)"), STARTTIME_DESC(
			"Planned Visit Time (latest to earliest)");

	public final String Description;

	VisitSortByFields(final String description) {
		Description = description;
	}

	@Override
	public String toString() {
		return Description;
	}

	/**
	 * The list follows values() order, so position i holds the label of the constant whose ordinal
	 * is i.
	 */
	public static List<String> getDescriptions() {
		final List<String> descriptions = new ArrayList<String>(
				values().length);
		for (final VisitSortByFields type : values())
			descriptions.add(type.Description);

		return descriptions;
	}

	public static VisitSortByFields findByDescription(final String description) {
		for (final VisitSortByFields type : values())
			if (type.Description.equalsIgnoreCase(description))
				return type;

		return null;
	}
}
