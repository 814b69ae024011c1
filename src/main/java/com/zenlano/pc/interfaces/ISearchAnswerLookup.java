package com.zenlano.pc.interfaces;

import com.zenlano.interfaces.IFTSCursorAdapterDataSource;

/**
 * Full text search data source that can return answer objects by position.
 */
public interface ISearchAnswerLookup extends IFTSCursorAdapterDataSource
{
	/**
	 * @param position the row position
	 * @return the answer at the given position
	 */
	public ISearchAnswerValue getAnswerObject(int position);
}
