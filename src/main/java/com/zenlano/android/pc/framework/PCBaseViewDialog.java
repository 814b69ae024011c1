/*
 * Gives a second BaseView subclass the same control maps, view starting and resource lookups as
 * PCBaseView, plus a title setter that posts its work to the UI thread.
 */
package com.zenlano.android.pc.framework;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ViewTypes;

public class PCBaseViewDialog extends BaseView
{
	@Override
	public ControlMap createControlMapping(final IViewType vType, final IBasePresenter presenter)
	{		
		return ControlFactory.getControlMapping((ViewTypes)vType, presenter);		
	}

	@Override
	public void startViewWithAnimationDerived(final IViewType vType, 
	                        final IBasePresenter presenter, final int enterAnim, final int exitAnim)
	{				
		ThreadLock.postToUI(new Runnable()
		{			
			@Override
			public void run()
			{				
				ViewFactory.startView(vType, presenter, PCBaseViewDialog.this);
				PCBaseViewDialog.this.overrideAnimation(enterAnim, exitAnim);		
			}
		});		
	}
	
	@Override
	public void setTitle(final String title)
	{
		ThreadLock.postToUI(new Runnable()
		{
			@Override
			public void run()
			{
				// The CharSequence cast selects the framework's setTitle overload instead of this
				// String override, which would otherwise post itself again without end.
				PCBaseViewDialog.this.setTitle((CharSequence)title);
			}
		});
	}

	@Override
	public int getImageResourceID(final int id)
	{
		return PCUtilities.getImageResourceID(id);
	}

	@Override
	public int getAnimationResourceID(final int id)
	{
		return PCUtilities.getAnimationResourceID(id);
	}

    protected boolean getAssistDisabled() {
        // Unlike PCBaseView, a login presenter does not disable assist here; only the setting
        // counts.
        return (Settings.DISABLE_GOOGLE_NOW.getValueAsBoolean());
    }

}
