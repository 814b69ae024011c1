package com.zenlano.interfaces;

/*
 * Interface for a class that can "tag" a "view". 
 */
public interface IViewHolder
{
	/**
	 * Returns the tag object attached to the view.
	 */
	public Object getTag();
}
