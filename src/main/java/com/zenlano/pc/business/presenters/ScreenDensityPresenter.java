/*
 * Lets the user pick a screen density with a seek bar, stores it on save and offers a restart now
 * or later. Seek positions below 10 are raised to 10, and ScreenDensityHelper divides the position
 * by 10, so position 15 gives 1.5. The label follows the bar while dragging, but _chosenDensity
 * and the view's density change only when tracking stops. That field is what onSave writes and
 * what makes cancel ask before leaving. Saving also sets SCREEN_DENSITY_CHANGED to "Y", which
 * checkIfDensityChanged later reads to offer a timed revert.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.ResourceString;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.interfaces.IScreenDensityView;

public class ScreenDensityPresenter extends PCBasePresenter
{
    public static final int SEEK_SCREEN_DENSITY = 1;
    public static final int LABEL_SEEK_POSITION = 2;

    /**
     * Null until a preset is passed or a drag ends; once set, cancel asks whether to leave, save
     * or stay.
     */
    private Float _chosenDensity = null;

    public ScreenDensityPresenter()
    {
        super();
    }

    public ScreenDensityPresenter(Float presettedDensity)
    {
        super();
        _chosenDensity = presettedDensity;
    }

    @Override
    protected void onCreated(IBaseView view)
    {
        super.onCreated(view);
        // get the current value only if we are not adjusting a presetted the value
        Float value = (_chosenDensity == null) ? 
                (((IScreenDensityView) _view).getCurrentDensity()) : 
                   _chosenDensity;

        // The label starts at the preset density, or at the view's current density when there is
        // none.
        _view.setText(LABEL_SEEK_POSITION, String.valueOf(value));
    }

    @Override
    public void onSeekBarProgressChanged(int id, int progress, boolean fromUser)
    {
        if (id == SEEK_SCREEN_DENSITY)
        {
            int curProgress = progress;
            // E.g. progress 4 becomes 10, so the label shows 1.0.
            if (curProgress < 10)
                curProgress = 10;

            // get value source value from seek bar position and display
            _view.setText(LABEL_SEEK_POSITION, String.valueOf(
                    ScreenDensityHelper.getScreenDensityFromProgressValue(curProgress)));
        }
    }

    @Override
    public void onSave()
    {
        // set value in settings (will need to restart after this)
        Settings.SCREEN_DENSITY.setValue(String.valueOf(_chosenDensity));
        Settings.SCREEN_DENSITY_CHANGED.setValue("Y");

        ResourceString[] options = new ResourceString[] { ResourceString.ACTION_RESTART_NOW, ResourceString.ACTION_RESTART_LATER };
        ResourceString result = _view.showMessageBox(
                ResourceString.SCREENDENSITY_RESTART_VERIFY.toString(), options, IBaseView.IconType.QUESTION);

        if (result.equals(ResourceString.ACTION_RESTART_NOW))
        {
            // Restarting now applies the stored density.
            BusinessApplication.getApplication().restartApplication(2000, null);
        }
        else
        {
            // Choosing a later restart warns the user, then closes the view through closeView.
            _view.showMessageBox(ResourceString.SCREENDENSITY_WARNING_NO_RESTART.toString(),
                    IBaseView.IconType.INFORMATION);
            closeView();
        }
    }

    @Override
    protected IBasePresenter.CancelQueryBehavior getCancelBehavior()
    {
        return (_chosenDensity != null) ? 
                IBasePresenter.CancelQueryBehavior.ASK_LEAVE_SAVE_OR_STAY :
                IBasePresenter.CancelQueryBehavior.LEAVE;
    }

    @Override
    protected void closeView()
    {
        ((IScreenDensityView)_view).wipeDensity();
        // The view's density is wiped before closing.
        _view.close();
    }

    @Override
    public void onSeekBarStopTrackingTouch(int id)
    {
        // The position is read from the bar itself and raised to 10 the same way as in
        // onSeekBarProgressChanged.
        int curProgress = _view.getSeekBarPosition(SEEK_SCREEN_DENSITY);
        if (curProgress < 10)
            curProgress = 10;

        ((IScreenDensityView) _view).adjustDensity(curProgress);
        // The only place a drag changes the value that onSave stores.
        _chosenDensity = ScreenDensityHelper.getScreenDensityFromProgressValue(curProgress);
        ((IScreenDensityView) _view).stopTracking();
    }
}
