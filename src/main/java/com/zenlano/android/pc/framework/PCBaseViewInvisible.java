/*
 * Every resume runs PCBaseView's onResume and then finishes this activity.
 */
package com.zenlano.android.pc.framework;

public class PCBaseViewInvisible extends PCBaseView
{
	@Override
	public void onResume()
	{
		super.onResume();
		finish();		
	}	
}
