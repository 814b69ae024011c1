package com.zenlano.core;

import com.zenlano.interfaces.HDateTime;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Utilities {
	public static final char DB_TRUE  = 'Y';
	public static final char DB_FALSE = 'N';
	public static final char DB_INCLUDE = 'I';
	public static final char DB_EXCLUDE = 'E';
	public static final String DB_TRUE_STRING  = "Y";
	public static final String DB_FALSE_STRING = "N";
	public static final String DB_NA_STRING = "NA";
	private static final String _delimeter = ",";
	private static final String ASTERISK = "*";
	
	// Used only for the String[] wrapper methods
	private static final String[] EMPTY_STRING_ARRAY = new String[]{};
	
	private Utilities() {		
	}
	
	/**
	 * Scans the given list and returns true if it contains the specified string using a <b>case-insensitive comparison</b>
	 * @param listToSearch
	 * @param searchString a string to be searched for in the list
	 * @return true if the list contains the string (case-insensitive)
	 */
	public static boolean listContainsIgnoreCase(List<String> listToSearch, String searchString)
	{
		if (searchString == null)
		{
			return listToSearch.contains(null);
		}
		else
		{
			for(String s : listToSearch) {
			    if (searchString.equalsIgnoreCase(s)) {
			    	return true;
			    }
			}
		}
		
		return false;
	}
	
	/**
	 * Returns list of items in "targetList" that are not in "compareList" using a <b>case-insensitive comparison</b>
	 * @param compareList
	 * @param targetList
	 * @return list of items in "targetList" that are not in "compareList"
	 */
	public static List<String> itemsNotInList(List<String> compareList, List<String> targetList)
	{
		List<String> returnList = new ArrayList<String>();
		for (String string : targetList) {
			if (listContainsIgnoreCase(compareList,string) == false)
			{
				returnList.add(string);
			}
		}
		return returnList;
	}
	
	/**
	 * Similar to PHP implode function, combine elements into a single string
	 * delimited by the provided string.
	 * Note: Nulls are not appended.
	 * @param col The set of values to join
	 * @param delim The specified separator/delimeter for the elements
	 * @return
	 */
    public static String join(Collection<?> col, String delim) {
        if (col.size() == 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder(col.size() * 8);
        for (Object o : col) {
            if (o != null) {
                buf.append(o.toString());
                buf.append(delim);
            }
        }

        if (buf.length() > 0)
            return buf.substring(0, buf.length() - delim.length());
        else
            return "";
    }
    
    public static String join(Collection<?> col) {
    	return join(col, _delimeter);
    }
    
	public static String joinToSqlString(Collection<?> col) {
		if (col.size() == 0) {
			return "";
		}

		StringBuilder buf = new StringBuilder(col.size() * 8);
		for (Object o : col) {
			if (o != null) {
				buf.append('\'');
				buf.append(o.toString().replace("'", "''"));
				buf.append('\'');
				buf.append(_delimeter);
			}
		}

		if (buf.length() > 0)
			return buf.substring(0, buf.length() - 1);
		else
			return "";
	}
	
	public static String joinToSqlString(String[] strings) {
		if (strings.length == 0) {
			return "";
		}

		StringBuilder buf = new StringBuilder(strings.length * 8);
		for (String o : strings) {
			if (o != null) {
				buf.append('\'');
				buf.append(o.replace("'", "''"));
				buf.append('\'');
				buf.append(_delimeter);
			}
		}

		if (buf.length() > 0)
			return buf.substring(0, buf.length() - 1);
		else
			return "";
	}
	
	/**
	 * Parses a comma separated string of numbers into a byte array
	 * @param str
	 * @return
	 */
	public static byte[] splitToBytes(String str)
	{
		// The character class keeps digits, the minus sign and the delimiter, so "1, 2;3" becomes
		// "1,23"; a delimiter that is a regex metacharacter would change the pattern's meaning.
		str = str.replaceAll("[^-\\d" + _delimeter + "]", ""); // remove any thing that is not a digit, minus sign or the delimiter

		StringTokenizer stok = new StringTokenizer(str, _delimeter);
		// The array is sized from the token count; StringTokenizer never returns empty tokens, so
		// every slot is filled, and a value outside -128..127 or a stray "-" throws
		// NumberFormatException.
		byte[] toReturn = new byte[stok.countTokens()];
		for (int x = 0; stok.hasMoreTokens() == true; ) {
			String c = stok.nextToken();
			if (c.equals("") == false) {
				toReturn[x++] = Byte.parseByte(c);	
			}
		}
		return toReturn;
	}

	/**
	 * Splits a string into the various integer elements using the default delimiter ','
	 * @param str The string to split
	 * @return An array of the various elements
	 * @throws NumberFormatException
	 */
	public static ArrayList<Integer> splitToIntegers(String str) throws NumberFormatException {
		return splitToIntegers(str, _delimeter, false);
	}
	
	/**
	 * Splits a string into the various integer elements using the supplied delimiter.
	 * If any of the tokens do not contain an integer an exception is thrown.
	 * @param str
	 * @param delim
	 * @return
	 * @throws NumberFormatException if the str contains invalid values (not integers or blanks)
	 */
	public static ArrayList<Integer> splitToIntegers(String str, String delim) throws NumberFormatException {
		return splitToIntegers(str, delim, false);
	}
	
	public static String getTokenProperty(String td,String ut)
	{
		final boolean empty= isNullOrEmpty(ut); 
		// The "-%TOKEN_ENV%" form is replaced first so that an empty ut also drops the leading
		// dash; reversing the two replaces would leave a stray "-" behind.
		return td.replace("-%TOKEN_ENV%", empty ? "" : String.format("-%s", ut.trim())). replace("%TOKEN_ENV%",empty ? "" : ut.trim());
	}
		
	/**
	 * Splits a string into the various integer elements using the specified delimiter
	 * @param str The string to split
	 * @param delim The delimiter to use
	 * @param ignoreErrors TRUE if this method should bypass any tokens which are not integers
	 * @return Array of the valid integer values in this string
	 */
	public static ArrayList<Integer> splitToIntegers(String str, String delim, boolean ignoreErrors) {
		ArrayList<Integer> toReturn = new ArrayList<Integer>();

		// The minus sign is removed here, so "-5" parses as 5; negative values can never come out
		// of this method.
		str = str.replaceAll("[^0-9" + delim + "]", ""); // remove any thing that is not a digit and the delimiter
		
		// StringTokenizer treats each character of delim as a separator and skips runs of them, so
		// "1,,2" yields [1, 2].
		StringTokenizer stok = new StringTokenizer(str, delim);
		while (stok.hasMoreTokens()) {
			String c = stok.nextToken();
			if (c.equals("") == false) {
				try {
					toReturn.add(Integer.parseInt(c));
				} catch (NumberFormatException nfe) {
					if (!ignoreErrors) throw nfe; // Throw this exception back to the caller as we don't want to eat it
					//Do nothing with exception, just keep parsing on bad tokens
				}
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Split a string into a list of elements; a null or empty string gives an empty list.
	 * @param str
	 * @return List of strings using default delimeter ','
	 */
	public static List<String> splitToStrings(String str) {
			return splitToStrings(str, _delimeter);
	}
	
	/**
	 * Split a string into a list of elements; a null or empty string gives an empty list.
	 * @param str
	 * @return List of strings using delimeter passed in
	 */	
	public static List<String> splitToStrings(String str, final String separatorChars)
	{
		
		List<String> toReturn = new ArrayList<String>();		
		if (str != null && str.equals("") == false) {
			// The separator is a regular expression, and String.split drops trailing empty
			// strings, so "a,b,," gives [a, b] while "a,,b" keeps the middle empty entry.
			for (String string: str.split(separatorChars)) {
					toReturn.add(string);
			}
		}
		
		return toReturn;
	}

	/**
	 * Produces comma separated string of integer values
	 * @param list
	 * @return
	 */
	public static String join(int[] list) {
        StringBuilder buf = new StringBuilder(list.length * 6);
        for (int o : list) {
            buf.append(o);
            buf.append(_delimeter);
        }

        if (buf.length() > 0)
            return buf.substring(0, buf.length() - _delimeter.length());
        else
            return "";
	}
	
	/**
	 * Produces comma separated string of byte values
	 * @param list
	 * @return
	 */
	public static String join(byte[] list) {
        StringBuilder buf = new StringBuilder(list.length * 6);
        for (byte o : list) {
            buf.append(o);
            buf.append(_delimeter);
        }

        if (buf.length() > 0)
            return buf.substring(0, buf.length() - _delimeter.length());
        else
            return "";
	}


	/**
	 * Escapes an HTML string so that it can be displayed onscreen or in an email
	 * Valid non-breaking chars (char code)
	 *      &nbsp;  (160)
	 * 		&quot;  (34)
	 *		&amp;   (38)
	 * 		&lt;    (60)
	 * 		&gt;    (62)
	 * @param unsafeHTMLString
	 * @return The escaped string
	 */
	public static String htmlSafe(String unsafeHTMLString)
	{
		if (unsafeHTMLString == null)
			return "";
		
		//Order is important here, must replace the & first or it will get included twice
		return unsafeHTMLString.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("\r\n","<br>").replace("\r", "<br>").replace("\n", "<br>").replace("\t", "&nbsp;&nbsp;&nbsp;");
	}
	
	
	/**
	 * Uses the commonly used date format and handles nulls
	 * @param dateToConvert The date time object to convert
	 * @return The text
	 */
	public static String htmlSafe(HDateTime dateToConvert)
	{
		if (dateToConvert == null)
			return "";
		
		return htmlSafe(HDateTime.DateFormat_MDYYYY.format(dateToConvert));
	}
	
	
	/**
	 * Based off htmlSafe(String), substitutes N/A rather than blank for null or empty input
	 * @param unsafeHTMLString the string to escape
	 * @return The escaped string
	 */
	public static String htmlSafeNA(String unsafeHTMLString)
	{
		if( (unsafeHTMLString == null)
				|| (unsafeHTMLString != null && unsafeHTMLString.length() == 0) )
		{
			return "N/A";
		}
		else
		{
			return htmlSafe(unsafeHTMLString);
		}
	}
	
	public static String escapeLikeClauseText(final String text) 
	{
		// The escape character itself is doubled before % and _ are prefixed with it; doing it
		// later would double the escapes just added. For example "50%_~" becomes "50~%~_~~". Use
		// it with SQL_ESCAPE_CLAUSE in the LIKE clause.
		return text.replace(Utilities.SQL_LIKE_ESCAPE_STRING, Utilities.SQL_LIKE_ESCAPE_STRING + Utilities.SQL_LIKE_ESCAPE_STRING)
			.replace("%", Utilities.SQL_LIKE_ESCAPE_STRING  + "%")
			.replace("_", Utilities.SQL_LIKE_ESCAPE_STRING  + "_");
	}
    public final static char SQL_LIKE_ESCAPE_CHAR = '~';
    public final static String SQL_ESCAPE_CLAUSE = "ESCAPE '~' ";
    /**
     * Built from SQL_LIKE_ESCAPE_CHAR so the escape text and the ESCAPE clause stay the same
     * character; keep SQL_ESCAPE_CLAUSE in step when changing the char.
     */
    private final static String SQL_LIKE_ESCAPE_STRING = Character.toString(SQL_LIKE_ESCAPE_CHAR);

	/**
	 * Returns yes or no values for true false flags, e.g. NOT String DB values
	 * @param flag
	 * @return "Yes" or "No" based on toBoolean(flag)
	 */
	public static String toDisplayText(final Character flag)
	{
		return Utilities.toBoolean(flag) ? "Yes" : "No";
	}
	
	/**
	 * Formats the text for display, e.g. N/A if the text is null or empty 
	 * @param text to be displayed
	 * @return text or N/A if text is null or empty
	 */

	public static String toDisplayTextNA(String text)
	{
		return Utilities.isNullOrEmpty(text)? "N/A" : text;
	}

	

	/**
	 * Escapes an HTML string so that it can be displayed onscreen or in a email
	 * @param unsafeHTMLString
	 * @return The escaped string
	 */
	public static String htmlSafeNA(Character unsafeHTMLString)
	{
		final String noneAvailable = "N/A";
		if( isNullOrEmpty(unsafeHTMLString) )
			return noneAvailable;
		
		return htmlSafe(String.valueOf(unsafeHTMLString));
	}
	
	/**
	 * Uses the commonly used date format and handles nulls
	 * @param dateToConvert The date time object to convert
	 * @return The text	  
	 */
	public static String htmlSafeNA(HDateTime dateToConvert)
	{
		if (dateToConvert == null)
			return "N/A";
		
		return htmlSafe(HDateTime.DateFormat_MDY.format(dateToConvert));
	}
	
	/**
	 * Handles nulls by returning - N/A
	 * @param dataToConvert The double to convert
	 * @return The text
	 */
	public static String htmlSafeNA(Double dataToConvert)
	{
		if (dataToConvert == null)
			return "N/A";
		else
			return htmlSafe(String.valueOf(dataToConvert));
	}
	
	/**
	 * Takes a phone number and splits into a standard format
	 * based on 10 digit phone numbers, all other numbers are decomposed
	 * into digits, stripping out non digits
	 * @param numberInput Phone Number to format
	 * @return The standard formated phone number
	 */
	public static String formatPhoneNumber(String numberInput)
	{
		if (isNullOrEmpty(numberInput))
			return "";
		
		// remove non digit and white space
		numberInput = numberInput.replaceAll("[\\D\\s]", "");
		// A length of 11 to 13 digits keeps only the last 10, so "1-800-555-0100" (11 digits)
		// formats as "(800) 555-0100"; 14 or more digits are returned unformatted.
		if ((numberInput.length() > 10 && numberInput.length() < 14)) // get just last 10 digits (drop any leading prefix)
			numberInput = numberInput.substring(numberInput.length() - 10);

		// handle 10 digits
		if (numberInput.length() == 10)
			numberInput = String.format("(%s) %s-%s", numberInput.substring(0, 3), numberInput.substring(3, 6), numberInput.substring(6, 10));
		
		// return remaining digits unchanged when not 10 digits long
		return numberInput;
	}
	
	/**
	 * For a given string it returns the same string with only numerical digits
	 * in it, removing any other non digit character, if the string is null or empty returns the string as is
	 * @param suppossedNumber A string that could be a number with other characters in it
	 * @return The string with only digits in it 
	 */
	public static String getOnlyDigits(String suppossedNumber)
	{
		if (isNullOrEmpty(suppossedNumber))
			return suppossedNumber;
		
		return suppossedNumber.replaceAll("[\\D]", "");
	}
	
	/**
	 * Safely parses a string to the float type, if conversion fails 
	 * it returns null
	 * @param str
	 * @return The float representation of a string or a null
	 */
	public static Float parseFloat(String str)
    {
        if (str == null)
        {
            return null;
        }
        try
        {
            return Float.parseFloat(str);
        } catch (NumberFormatException ex)
        {
            return null;
        }
    }

	/**
	 * Safely parses a string to the double type, if conversion fails 
	 * it returns null
	 * @param str
	 * @return The double representation of a string or a null
	 */
    public static Double parseDouble(String str)
    {
        if (str == null)
        {
            return null;
        }
        try
        {
            return Double.parseDouble(str);
        } catch (NumberFormatException ex)
        {
            return null;
        }
    }

	/**
	 * Safely parses a string to the int type, if conversion fails 
	 * it returns null
	 * @param str
	 * @return The int representation of a string or a null
	 */
    public static Integer parseInt(String str)
    {
        if (str == null)
        {
            return null;
        }
        try
        {
            return Integer.parseInt(str);
        } catch (NumberFormatException ex)
        {
            return null;
        }
    }
    
	/**
	 * Safely parses a string to the long type, if conversion fails 
	 * it returns null
	 * @param str
	 * @return The long representation of a string or a null
	 */
    public static Long parseLong(String str)
    {
    	if (str == null)
    		return null;

    	try
    	{
    		return Long.parseLong(str);
    	}
    	catch (NumberFormatException e)
    	{
    		return null;
    	}
    }

	/**
	 * Converts the input string to the boolean value.  True if non-zero, not empty, and not 'N', 'No', or 'false' (case insensitive)
	 * @param input The input
	 * @return The boolean
	 */
	public static boolean toBoolean(String input)
	{
		if (input == null)
			return false;
		
		input = input.trim();
		if (input.length() == 0)
			return false;
		else if (input.equalsIgnoreCase("N") || input.equalsIgnoreCase("NO") || input.equalsIgnoreCase("false"))
			return false;
		else return !(input.equals("0"));
	}
	
	/**
	 * Converts the input Character value to the boolean value.  True if non-null char and not 'N', 'F', '0' or a space (case insensitive)  
	 * @param input The input
	 * @return The boolean
	 */
	public static boolean toBoolean(Character input)
	{
		if(input==null|| input.charValue()==' ')
	     		return false;
		switch(input.charValue())
		{
			case 'N':
			case 'n':
			case 'F':
			case 'f':
			case '0': return false;
		}
		return true; // if we get here then the input is not one of 'NnFf0'
	}

	
	/**
	 * Converts a Integer value to the boolean value.  True if non-null and not zero 
	 * @param input The input
	 * @return The boolean
	 */
	public static boolean toBoolean(Integer input)
	{
		return (input != null && !(input ==0)) ? true : false;
	
	}
	
	public static char boolean2DBFlagChar(Boolean val)
	{
		return 	(val != null && val) ? 'Y' : 'N';
	}
	
	/**
	 * Converts the supplied boolean stored in a string to YES or NO like normal English
	 * @param input The input
	 * @return The string yes or string no
	 */
	public static String convertFlagToYesNo(String input)
	{
		return toBoolean(input) ? "YES" : "NO";
	}
	
	/**
	 * Determines how many line feeds (\n) are in the provided String
	 * @param content The input
	 * @return The number of extra characters that a XML parser will strip.
	 */
	public static int getWindowsExtraLength(String content) 
	{
		if (content == null) return 0;
		int pos = -1;
		int length = 0;

		// Counts every '\n', so "a\r\nb\n" gives 2; a null string gives 0.
		while ((pos = content.indexOf('\n', pos + 1)) != -1)
			length++;

		return length;
	}
	
	/**
	 * If the string is longer than the provided maxLen, it is truncated to that length. 
	 * Or else this string returns the input string.  Null is returned if input string is null
	 * The difference between this and trim is that this method does not remove leading or trailing spaces
	 * @param src The string to truncate
	 * @param maxLen The max length this string should be
	 * @return The truncated string
	 */
	public static String truncate(String src, int maxLen)
	{
		if(src == null)
			return null;
		
		// A negative maxLen makes substring throw StringIndexOutOfBoundsException.
		return (src.length() > maxLen) ? src.substring(0, maxLen) : src;
	}
	
	/**
	 * If the string is longer than the provided maxLen, it is truncated to that length. 
	 * Or else this string returns the input string.  Null is returned if input string is null
	 * @param src The string to trim
	 * @param maxLen The max length this string should be
	 * @return The trimmed string
	 */
	public static String trimAndTruncate(String src, int maxLen)
	{
		if(src == null)
			return null;
		
		src = src.trim();
		
		return (src.length() > maxLen) ? src.substring(0, maxLen) : src;
	}


	/**
	 * Checks to see if the string is null, empty, or all whitespace 
	 * @param text The string to check
	 * @return True if the string is null, empty, or just whitespace
	 */
	public static boolean isNullOrEmpty(final String text) 
	{
		if (text == null || text.length() == 0)
			return true;
		
		final int l = text.length();
		for (int i = 0; i < l; ++i) 
			if (Character.isWhitespace(text.charAt(i)) == false)
				return false;

		return true;
	}
	
	/**
	 * Checks to see if the string is non-null and empty; unlike isNullOrEmpty, returns false for null or just whitespace 
	 * @param text
	 * @return
	 */
	public static boolean isEmpty(final String text)
	{
		// Despite the <= test, a length is never negative, so this is true only for "".
		return text != null && text.length() <= 0;		
	}
	
	/**
	 * Returns empty string if input is null, empty or just whitespace, otherwise the input itself
	 * @param text
	 * @return
	 */
	public static String ifNullReturnEmptyString(final String text)
	{
		return isNullOrEmpty(text) ? "" : text;
	}

	
	/**
	 * Since CharacterSequence doesn't have a declared isEmpty as does the String object, need a wrapper function for this.
	 * @param text The string to check
	 * @return true if the string is null, empty, or consists only of white space.
	 */
	public static boolean isNullOrEmpty(final CharSequence text) 
	{
		if (text == null || text.length() == 0)
			return true;
		else
			return isNullOrEmpty(text.toString());
	}
	
	/**
	 * Check for an empty collection or null collection
	 * @param collection to check
	 * @return true if the list is null or empty
	 */
	public static boolean isNullOrEmpty(final Collection<?> collection) {
		if (collection == null)
			return true;
		else
			return collection.isEmpty();
	}
	
	/**
	 * Check for an empty map or null collection
	 * @param collection to check
	 * @return true if the list is null or empty
	 */
	public static boolean isNullOrEmpty(final Map<?,?> collection) {
		return collection == null || collection.isEmpty();
	}
	
	/**
	 * Check for an invalid character (perhaps from a Lookup, that has not been selected)
	 * @param c
	 * @return true if the char is null or a space character
	 */
	public static boolean isNullOrEmpty(final Character c) {
		boolean isEmpty = false;
		if(c==null)
			isEmpty = true;
		else if(Character.isSpaceChar(c))
			isEmpty = true;
		return isEmpty;
	}
	/**
	 * Check for an null array or an array of zero elements
	 * @param object an array of objects 
	 * @return true if the array has a length of zero or if it is null
	 */
	public static boolean isNullOrEmpty(final Object[] object) {
		if(object== null){
			return true;
		}else if(object!= null && object.length == 0){
			return true;
		}else return false;
		
	}
	
	/**
	 * If input is null the returned result will be 0 otherwise input
	 * @param input integer to check
	 * @return 0 if input is null otherwise return input
	 */
	public static int isNullReturnZero(final Integer input) {
		return (input == null) ? 0 : input;
	}
	public static int isNullReturnNegativeOne(final Integer input){
		return input== null ? -1: input; 
	}
	
	/**
	 * If input is null the returned result will be 0 otherwise input
	 * @param input double to check
	 * @return 0.0 if input is null otherwise return input
	 */
	public static double isNullReturnZero(final Double input) {
		return (input == null) ? 0.0 : input;
	}
	/**
	 * Formats a number to 2 decimals as a string
	 * @param dd
	 * @return The string formatted
	 */
	public static String create2DecimalString(Double dd){
		if(dd == null){
			return "0.00";
		}//end of if
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(dd);
	}//end of create2DecimalString
	
	/**
	 * 
	 * @param first The first name
	 * @param last  The last name 
	 * @param mi The middle initial
	 * @return The properly formatted patient name
	 */
	public static String getPatientName(String first, String last, Character mi)
	{
		if(mi!= null && mi.toString().trim().length()>0)
		{
			return first + " " + mi.toString().trim() + ". " + last;
		}
		return first + " " + last;		
	}
	
	/**
	 * Determines if an ID is "valid"
	 * Note: we're essentially using null, 0 and -1 as invalid for now.
	 * @param id
	 * @return True if the ID is valid (as defined above)
	 */
	public static boolean isValidID(Integer id)
	{
		// Only null, 0 and -1 are rejected, so other negative Integers count as valid, unlike the
		// Long overload which rejects every value up to 0.
		return (id != null && id != -1 && id != 0);
	}
	
	/**
	 * Determines if an ID is "valid"
	 * Note: null and values not greater than 0 are invalid.
	 * @param id
	 * @return True if the ID is valid (as defined above)
	 */
	public static boolean isValidID(Long id)
	{
		return (id != null && id > 0L);
	}
	
	public static String getAsOrdinalUnit(int value) {
		
		if (value < 0) {
			throw new UnsupportedValueException(Integer.toString(value));
		}

		StringBuilder returnString = new StringBuilder();
		String temp = Integer.toString(value);
		String suffix = null;

		// 11th, 12th, 13th and so on always take "th"
		if (temp.length() > 1) {
			int secondToLastDigit = Integer.valueOf(temp.substring(temp.length() - 2, temp.length() - 1));
			if (secondToLastDigit == 1) {
				suffix = "th";
			}
		}

		if (isNullOrEmpty(suffix)) {
			final int lastDigit = Integer.valueOf(temp.substring(temp.length() - 1));
			switch (lastDigit) {
			case 0:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				suffix = "th";
				break;
			case 1:
				suffix = "st";
				break;
			case 2:
				suffix = "nd";
				break;
			case 3:
				suffix = "rd";
				break;
			}
		}

		// Every last digit 0 to 9 sets a suffix above, so this exception is not reached for values
		// that pass the negative check.
		if (isNullOrEmpty(suffix)) {
			throw new UnsupportedValueException(Integer.toString(value));
		}
		returnString.append(String.format("%d%s", value, suffix));
		return returnString.toString();
	}
	
	/**
	 * Formats a worker name appropriately 
	 * @param firstName The worker's first name
	 * @param lastName The worker's last name
	 * @param credentials The credentials for that worker
	 */
	public static String getFormattedWorkerName(final String firstName,final String lastName,final String credentials)
	{
		StringBuilder nameBuilder = new StringBuilder();
		
		if(!isNullOrEmpty(firstName))
			nameBuilder.append(firstName);
		
		if(!isNullOrEmpty(lastName))
			nameBuilder.append(" " + lastName);
		
		if(!isNullOrEmpty(credentials))
			nameBuilder.append(", " + credentials);
		
		return nameBuilder.toString(); 
	}
	
	/**
	 * Does a string start with a specified set of characters
	 * @param s
	 * @param optionsArray Expected first character values
	 * @return 
	 */
	public static boolean doesStringStartWith(String s, char[] optionsArray)
	{
		// An empty string throws StringIndexOutOfBoundsException, since the first character is
		// read before any test.
		char firstChar = s.charAt(0);
		for (char c : optionsArray) {
			if (firstChar == c) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean tryParseInteger(String str, HInteger N) {
		try {
			// The parsed value is stored in the caller's holder; on failure it keeps its value.
			N.value = Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	/**
	 * Wrapper for {@link Integer#parseInt(String)} 
	 * @param str
	 */
	public static boolean tryParseInt(String str)
	{
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}  
    
    
	/**
	 * Wrapper for {@link Integer#parseInt(String)} and catches {@link NumberFormatException} and returns ZERO in that case
	 * @param str
	 */
	public static Integer tryParseIntReturnZero(String str)
	{
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}    
	
	/**
	 * Compares two byte arrays byte by byte for length defined
	 * @param buf1
	 * @param buf2
	 * @param offset1
	 * @param offset2
	 * @param length
	 * @return true if arrays are equal to a length of 'length'
	 */
	public static boolean compareByteRanges(byte[] buf1, int offset1, byte[] buf2, int offset2, int length)
	{
		// A zero length is rejected rather than treated as a match; the bounds tests below return
		// false instead of throwing when a range runs past an array's end.
		if (length == 0)
			throw new IllegalArgumentException("length cannot be zero");
		if (buf1.length < (offset1 + length))
			return false;			
		if (buf2.length < (offset2 + length))
			return false;	
		
		for (int i=0; i<length; ++i)
		{
			if (buf1[ (offset1 + i)] != buf2[ (offset2 + i)])
				return false;
		}
		
		return true;	
	}
	
	/**
	 * Compares two byte arrays byte by byte for length defined
	 * @param buf1
	 * @param buf2
	 * @param length
	 * @return true if arrays are equal to a length of 'length'
	 */	
	public static boolean compareByteRanges(byte[] buf1, byte[] buf2, int length)
	{
		return compareByteRanges(buf1, 0, buf2, 0, length);
	}
	
	/**
	 * Translate byte array to a string of hex represented bytes
	 * @param binData
	 * @return String of hex bytes, ex. {0x01, 0xAF} returns "01AF"
	 */
	public static String byteArrayToHexString(byte[] binData) {
		StringBuilder hexByteString = new StringBuilder(binData.length * 2);
		for (byte b : binData) {
			// A byte is signed, but %02X prints it as two hex digits, so -1 becomes "FF" and the
			// result is always twice the array length.
			hexByteString.append(String.format("%02X", b));
		}
		return hexByteString.toString();
	}
	
	public static int findListIndex(final List<String> items, String selectedValue,
			int defaultIndex) {
		if (items != null)
			for (int index = 0; index < items.size(); ++index)	
				if (items.get(index).equalsIgnoreCase(selectedValue)) 
					return index;
		return defaultIndex;
	}

    public static <T> int findListIndex(final List<T> items, final T selectedValue, boolean autoSelectWhenOnlyOneItem)
    {
        final List<String> values = new ArrayList<String>();

        // Collect the item texts and find the position of the selected value in the list
        final String found = selectedValue != null ? selectedValue.toString() : null;
        int select = -1;
        if (items != null)
            for (int index = 0; index < items.size(); ++index)
            {
                final T item = items.get(index);
                if (item != null)
                {
                    final String itemText = item.toString();
                    values.add(itemText);
                    // The last matching index wins, since the loop does not stop at a match; null
                    // items are skipped and not counted in values.
                    if (itemText.equalsIgnoreCase(found) || item.equals(selectedValue))
                        select = index;
                }
            }

        if (selectedValue != null && select == -1)
        {
            // Match not found, so no item is selected. Let the developer know about this potential problem.
            Logger.error("setDropDownListItems", "Item '" + selectedValue + "' was not found in list with values " + Utilities.joinToSqlString(values));
        }

        // If we auto-select when only one item exist in the list, then check for this case and set selected value to the the first (only) item
        if (autoSelectWhenOnlyOneItem && select == -1 && values.size() == 1)
            select = 0;

        return select;
    }

    public static <T> List<String> toStringList(List<T> items)
    {
        final List<String> results = new ArrayList<String>();
        if (items != null)
            for (int i = 0; i < items.size(); i++)
            {
                final T item = items.get(i);
                if (item != null)
                    results.add(item.toString());
            }
        return results;
    }
    
    /***
     * Does the String passed in contain an Asterisk
     */
	public static boolean containsAsterisk(final String value)
	{
		return isNullOrEmpty(value) ? false : value.contains(ASTERISK);
	}
	
	/**
	 * Converts a null array of string values to an empty array
	 */
	public static String[] nullToEmpty(String[] arrayToTest){
		return arrayToTest == null ? EMPTY_STRING_ARRAY : arrayToTest;
	}
	
	public static String boolean2DBFlag(boolean val)
	{
		return val ? DB_TRUE_STRING : DB_FALSE_STRING;
	}
	
	public static <T> T isNullReturnGivenValue(final T input, final T returnValue)
	{
		return input == null ? returnValue : input;
	}
	public static double rangeCheck(double input, double min, double max){
		double returnValue = input;
		// If min is greater than max, an input below min returns min and any other input returns
		// max.
		if(returnValue < min){
			returnValue = min;
		}else if(returnValue > max){
			returnValue = max;
		}
		return returnValue;
	}//end of rangecheck
	public static int rangeCheck(int input, int min, int max){
		int value = input;
		if(value < min){
			value = min;
		}else if(value > max){
			value = max;
		}
		return value;
	}
}
