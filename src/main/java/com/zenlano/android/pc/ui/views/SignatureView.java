/*
 * A landscape-only screen hosting a signature capture control, which the presenter clears, reads
 * as strings and measures. Clearing is posted to the UI thread. getSignature runs the read on the
 * UI thread and blocks its caller until the result is ready, joining each stroke's points into one
 * string. The control map comes from ControlFactory, and startView is rejected with an
 * InternalError.
 */
package com.zenlano.android.pc.ui.views;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zenlano.android.pc.framework.ControlFactory;
import com.zenlano.android.pc.framework.PCBaseView;
import com.zenlano.android.pc.ui.R;
import com.zenlano.android.ui.base.ControlMap;
import com.zenlano.android.ui.controls.SignatureCaptureControl;
import com.zenlano.core.HSynchronousUIRunnableWithResult;
import com.zenlano.core.PointList;
import com.zenlano.core.Utilities;
import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.pc.constants.ViewTypes;
import com.zenlano.pc.interfaces.ISignatureView;

import java.util.ArrayList;

/**
 * View that captures a signature.
 */
public class SignatureView extends PCBaseView implements ISignatureView
{
    protected SignatureCaptureControl _sigCapCtrl;

    @Override
    public void onSetup(Bundle instate)
    {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        super.onSetup(instate);

        _sigCapCtrl = (SignatureCaptureControl) this
                .findViewById(R.id.signature_control);
    }

    @Override
    public void clearSignature()
    {
        ThreadLock.postToUI(new Runnable() {
            @Override
            public void run() {
                _sigCapCtrl.Clear();
            }
        });
    }

    /**
     * Reads the control directly, so it runs inside getSignature's UI runnable. It returns one
     * string per stroke, and an empty array when nothing has been drawn.
     */
    protected String[] getSignatureActual()
    {
        ArrayList<PointList> drawing = _sigCapCtrl.drawing();
        String[] lines = new String[drawing.size()];

        for (int i = 0; i < lines.length; ++i)
            lines[i] = Utilities.join(drawing.get(i));

        return lines;
    }

    @Override
    public String[] getSignature()
    {
        HSynchronousUIRunnableWithResult<String[]> runnable =
                new HSynchronousUIRunnableWithResult<String[]>() {
            @Override
            public void runThis() {
                setResult(getSignatureActual());
            }
        };

        // Blocks the caller until the runnable has finished, so getResult returns the value it
        // set.
        ThreadLock.postToUIAndWait(runnable);

        return runnable.getResult();
    }

    @Override
    public double drawingLength()
    {
        // Unlike clearing and reading, this queries the control on the caller's own thread.
        return _sigCapCtrl.drawingLength();
    }

    public void startView(ViewTypes vType, IBasePresenter parent) {
        // Should not be called
        throw new InternalError("Invalid call to startView()");
    }

    public ControlMap createControlMapping(ViewTypes vType, IBasePresenter parent) {
        return ControlFactory.getControlMapping(vType, parent);
    }
}
