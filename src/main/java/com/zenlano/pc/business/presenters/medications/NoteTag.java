/*
 * Builds and parses text tags of the form code_id1_id2, where code is a FeatureIds number and both
 * ids are integers. For example, MEDINTERACTION with ids 5 and 9 gives "0_5_9". Each parser splits
 * on the same delimiter and reads fields by position, so a tag needs at least three integer
 * fields.
 */
package com.zenlano.pc.business.presenters.medications;

public class NoteTag
{
	protected static String _tagDelimiter = "_";

	protected static String tagPrefix(NoteTag.FeatureIds feature)
	{
		// Uses the numeric Code, not toString, which would return the description text.
		return feature.Code.toString();
	}
	public static String generateTag(NoteTag.FeatureIds feature, Integer id1, Integer id2)
	{
		return tagPrefix(feature) + _tagDelimiter + id1.toString() + _tagDelimiter + id2.toString();
	}

	public static int getFeatureFromTag(String tag)
	{
		String[] tmp = tag.split(_tagDelimiter);
		return Integer.parseInt(tmp[0]);
	}
	
	public int[] getIdsFromTag(String tag)
	{
		return new int[] { getId1FromTag(tag), getId2FromTag(tag) };
	}
	public static int getId1FromTag(String tag)
	{
		String[] tmp = tag.split(_tagDelimiter);		
		return Integer.parseInt(tmp[1]);
	}
	public static int getId2FromTag(String tag)
	{
		String[] tmp = tag.split(_tagDelimiter);		
		return Integer.parseInt(tmp[2]);
	}
	
	/**
	 * True when medId equals either id, so "0_5_9" matches both 5 and 9.
	 */
	public static boolean isTagForMedication(String tag, int medId)
	{
		String[] tmp = tag.split(_tagDelimiter);
		return ((medId == Integer.parseInt(tmp[1])) || (medId == Integer.parseInt(tmp[2])));
	}
	
	public enum FeatureIds
	{
		MEDINTERACTION(0, "Medication Interaction"),
		FORMRUNNER(1, "Form Runner")
		;
		
		public final Integer Code;
		public final String Description;
		
		FeatureIds(Integer code, String description)
		{
			this.Code = code;
			this.Description = description;
		}
		
        @Override
        public String toString()
        {
            return this.Description.toString();
        }    	
		
	}
	
}
