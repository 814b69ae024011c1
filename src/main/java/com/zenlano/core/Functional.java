/*
 * Static helpers that each walk a collection once, apply a caller-supplied Function to every
 * element, and collect into new ArrayLists in iteration order: grouping elements under a computed
 * key, keeping those a predicate accepts, or transforming each one.
 */
package com.zenlano.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Functional
{
	public static abstract class Function<IN,OUT>
	{
		public abstract OUT apply(IN item);
	}
	
	public static <K, T> Map<K, List<T>> groupBy (Collection<T> collection, Function<T, K> function)
	{
		Map<K, List<T>> output = new HashMap<K, List<T>>();
		for(T item : collection)
		{
			K key = function.apply(item);
			// Equal keys (by equals and hashCode) share one list, and HashMap permits a null key,
			// so null-keyed items are grouped together.
			if(output.containsKey(key))
			{
				((ArrayList<T>)output.get(key)).add(item);
			}
			else
			{
				ArrayList<T> list = new ArrayList<T>();
				list.add(item);
				output.put(key, list);
			}
		}
		return output;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> Collection<T> filter(Collection<T> inlist, Function<T, Boolean> predicate)
	{
		List<T> outlist = new ArrayList<T>();
		
		for(T obj : inlist)
		{
			if(predicate.apply(obj))
			{
				outlist.add(obj);
			}
		}
		return outlist;
	}
	
	@SuppressWarnings(value="BC_UNCONFIRMED_CAST")
	public static <IN,OUT> Collection<OUT> map(Collection<IN> inlist, Function<IN, OUT> mapper)
	{
		List<OUT> outlist = new ArrayList<OUT>();
		
		for(IN obj : inlist)
		{
			outlist.add(mapper.apply(obj));
		}
		return outlist;
	}
}
