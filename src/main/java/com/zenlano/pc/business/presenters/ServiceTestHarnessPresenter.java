/*
 * Lets a user try an IServiceCall by hand. onCreated shows the title, test URL and editable
 * starting request data. Pressing the send button passes the request text to invoke and shows the
 * returned map's "ElapsedTime" and "Response" entries. The URL field is only displayed; invoke
 * gets the request text alone.
 */
package com.zenlano.pc.business.presenters;

import com.zenlano.business.BasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.interfaces.IServiceCall;

import java.util.Map;

public final class ServiceTestHarnessPresenter extends BasePresenter
{

    // Fields
    public static final int TITLE = 1;
    public static final int URL = 2;
    public static final int REQUEST_DATA = 3;
    public static final int RESPONSE_TIMING = 4;
    public static final int RESPONSE_DATA = 5;
    public static final int SEND_BUTTON = 6;

    
    private final String testHarnessTitle;
    private final String testUrl;
    private final String initialTestData;
    private final IServiceCall serviceCall;
    
    public ServiceTestHarnessPresenter(final String testHarnessTitle, final String testUrl, final String initialTestData, final IServiceCall serviceCall)
    {
        this.testHarnessTitle = testHarnessTitle;
        this.testUrl = testUrl;
        this.initialTestData = initialTestData;
        this.serviceCall = serviceCall;
    }
    
    @Override
    protected void onCreated(IBaseView view)
    {
        super.onCreated(view);
        
        // Caps the URL at 512 characters and the request body at 8192.
        _view.setMaxLength(URL, 512);
        _view.setMaxLength(REQUEST_DATA, 8192);
        
        _view.setTitle(testHarnessTitle + " Test Harness");
        _view.setText(URL, testUrl);
        _view.setText(REQUEST_DATA, initialTestData);
    }
    
    @Override
    public boolean onButtonPressed(int id)
    {
         if (id == SEND_BUTTON)
         {
             // The call runs inside onButtonPressed, and its map is read as soon as it returns; a
             // missing key puts null into the field.
             Map<String, String> result = serviceCall.invoke(_view.getEditText(REQUEST_DATA));

             _view.setText(RESPONSE_TIMING, result.get("ElapsedTime"));
             _view.setText(RESPONSE_DATA, result.get("Response"));
             
             return true;
         }
         else
         {
             // Other buttons go to the base presenter.
             return super.onButtonPressed(id);
         }
    }
}
