/*
 * Writes text to the system clipboard by running the work synchronously on the UI thread and
 * returning whether it succeeded. On Honeycomb and later it uses the content ClipboardManager with
 * a labelled plain-text clip. Otherwise it falls back to the older text ClipboardManager, which
 * takes no label. Any exception is logged, and the method returns false.
 */
package com.zenlano.android.core.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.zenlano.core.HSynchronousUIRunnableWithResult;
import com.zenlano.core.Logger;
import com.zenlano.interfaces.IClipboardAPI;

@SuppressWarnings("deprecation")
public class ClipboardAPI implements IClipboardAPI
{
    BaseApplication _app;

    public ClipboardAPI(BaseApplication app)
    {
        _app = app;
    }

    @Override
    public boolean setClipboard(final String label, final String content) {

        HSynchronousUIRunnableWithResult<Boolean> uiSetText = new HSynchronousUIRunnableWithResult<Boolean>()
        {
            @Override
            public void runThis() {
                setResult(setClipboardAPI(label, content));
            }
        };

        // Blocks the calling thread until the runnable has run on the UI thread, so the result
        // read next is already set.
        _app.postToUIAndWait(uiSetText);

        return uiSetText.getResult();
    }

    private boolean setClipboardAPI(String label, String content){

        Object clipboard = null;

        try{

            clipboard = _app.getSystemService(Context.CLIPBOARD_SERVICE);

            if(DeviceAPI.isDeviceCompatibleStatic(Build.VERSION_CODES.HONEYCOMB) && clipboard instanceof ClipboardManager){
                ((ClipboardManager)clipboard).setPrimaryClip(ClipData.newPlainText(label, content));
                return true;
            }else if(clipboard instanceof android.text.ClipboardManager){
                ((android.text.ClipboardManager)clipboard).setText(content);
                return true;
            }

        }catch(Throwable e){
            Logger.error("Clipboard", e);
        }

        // Reached when neither manager type matched or an exception was thrown; the logged class
        // name shows which service object came back.
        Logger.error("Clipboard", "Clipboard class: " + (clipboard != null ? clipboard.getClass().toString() : "null"));

        return false;
    }
}
