/*
 * Finds, by reflection, the first array element whose public field of the given name equals a
 * value, and returns null on no match or a null array.
 */
package com.zenlano.core;

import java.lang.reflect.Field;

public class ArrayHelper {
	public static<T, TFieldValue> T firstOrDefaultByField(T[] array, String fieldName, TFieldValue value)
	{
		T result = null;
		if (array == null) 
		{
			return result;
		}
		try
		{
			// The field is read from the first element's class, so the array must be non-empty,
			// and getField only finds public fields.
			Field field = array[0].getClass().getField(fieldName);
			field.setAccessible(true);
			for(T existing : array)
			{
				// A null field value on any element throws here before equals runs.
				if(field.get(existing).equals(value))
				{
					result = existing;
					break;
				}
			}
		}
		catch (NoSuchFieldException| IllegalAccessException e) 
		{
			if(e instanceof NoSuchFieldException)
			{
				throw new NullPointerException(String.format("No such field with the name: %s", fieldName));
			}
			else
			{
				throw new NullPointerException("Cannot access the field specified");
			}
		}
		
		return result;
	}
}
