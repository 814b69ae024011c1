/*
 * A view that extends PCBaseView and, during setup, does nothing beyond the base class setup.
 */
package com.zenlano.android.pc.ui.views;

import android.os.Bundle;

import com.zenlano.android.pc.framework.PCBaseView;

public class WoundGuyView extends PCBaseView
{
	@Override
	protected void onSetup(Bundle savedInstanceState)
	{
		super.onSetup(savedInstanceState);
	}
}
