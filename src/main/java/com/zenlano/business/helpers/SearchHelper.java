/*
 * Finds case-insensitive, literal occurrences of a key in text and returns HTML with every match
 * wrapped in a font color tag. All text is escaped through Utilities.htmlSafe. The list variant
 * keeps only the strings that produced a result.
 */
package com.zenlano.business.helpers;

import com.zenlano.core.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchHelper {
	/**
	 * Result order follows the input; strings that are null, empty, or lack the key are left out.
	 */
	public static List<String> getDecoratedSearchResults(List<String> listToBeSearched, String searchKey, String highlightColor)
	{
		List<String> list = new ArrayList<String>();
		for(String stringToBeDecorated : listToBeSearched)
		{
			String decoratedString = searchAndDecorate(stringToBeDecorated,searchKey,highlightColor);
			if (decoratedString != null)
				list.add(decoratedString);
		}
		return list;
	}
	
	public static String searchAndDecorate(String stringToBeSearchedIn, String searchKey, String highlightColor)
	{
		if	(   Utilities.isNullOrEmpty(stringToBeSearchedIn )
			|| 	Utilities.isNullOrEmpty(searchKey)
			)
		{
			return null;
		}

	    // The key is matched against the raw text and each piece is escaped afterwards. LITERAL
	    // stops regex syntax in the key from being interpreted.
	    Pattern wordtofind = Pattern.compile(searchKey, Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
	                
		Matcher regMatcher = wordtofind.matcher(stringToBeSearchedIn);
		
		if (regMatcher.find())
		{
			// A one-character key still counts as a match but returns the whole string escaped,
			// with no highlighting.
			if (searchKey.length() <= 1)
				return Utilities.htmlSafe(stringToBeSearchedIn);
			else
			{
				StringBuilder searchKeyBuilder = new StringBuilder();
				int last = 0;
				// Each round appends the escaped text since the previous match, then the colored
				// match. Example: "abcab" with key "ab" yields tag(ab) + "c" + tag(ab).
				do
				{
					appendSafe(searchKeyBuilder, stringToBeSearchedIn.substring(last, regMatcher.start()));
					searchKeyBuilder.append("<font color=\"")
								.append(highlightColor == null ? "red" : highlightColor 
							)
							.append("\">");
					appendSafe(searchKeyBuilder, regMatcher.group());
					searchKeyBuilder.append("</font>");
					last = regMatcher.end();
				} while (regMatcher.find());
				appendSafe(searchKeyBuilder, stringToBeSearchedIn.substring(last));
				return searchKeyBuilder.toString();
			}				
		
		}
	
		return null;
	}

	private static void appendSafe(StringBuilder builder, String text)
	{
		// Empty pieces, such as before a match at index 0, add nothing.
		if (!text.isEmpty())
			builder.append(Utilities.htmlSafe(text));
	}
	
}
