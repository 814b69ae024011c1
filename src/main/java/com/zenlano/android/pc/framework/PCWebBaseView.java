/*
 * A web-based view that sends view starts, control mapping, image and animation lookups and the
 * assist setting to this package's ViewFactory, ControlFactory, PCUtilities and Settings. Starting
 * a view is posted to the UI thread as one task. In that task ViewFactory launches the view, then
 * the enter and exit animation pair is applied.
 */
package com.zenlano.android.pc.framework;

import com.zenlano.android.ui.base.BaseView;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.android.ui.base.WebBaseView;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IViewType;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.constants.ViewTypes;

public class PCWebBaseView extends WebBaseView {

    @Override
    public void startViewWithAnimationDerived(final IViewType vType, final IBasePresenter presenter, final int enterAnim, final int exitAnim)
    {
        BaseView.ThreadLock.postToUI(new Runnable()
        {
            @Override
            public void run()
            {
                ViewFactory.startView(vType, presenter,PCWebBaseView.this);
                overrideAnimation(enterAnim, exitAnim);
            } 
        });
    }

    @Override
    public ControlMap createControlMapping(IViewType vType, IBasePresenter presenter )
    {
        // The cast needs vType to be a ViewTypes; any other IViewType throws ClassCastException
        // here.
        return ControlFactory.getControlMapping((ViewTypes)vType, presenter);
    }


    @Override
    public int getImageResourceID(final int id) {
        // Ids 0 and -1 give 0, and an unmapped id throws IllegalArgumentException; animation
        // lookup instead returns 0 for an unmapped id.
        return PCUtilities.getImageResourceID(id);
    }

    @Override
    public int getAnimationResourceID(final int id) {
        return PCUtilities.getAnimationResourceID(id);
    }

    @Override
    protected boolean getAssistDisabled() {
        return Settings.DISABLE_GOOGLE_NOW.getValueAsBoolean();
    }

}
