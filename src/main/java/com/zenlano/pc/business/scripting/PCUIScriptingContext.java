/*
 * Adds three script functions that show an information, error or warning box through the
 * presenter's view. Each one reads and checks its arguments first, then stops when _showUI is
 * false or when the presenter or its view is null, and returns no values to the script.
 */
package com.zenlano.pc.business.scripting;

import com.zenlano.interfaces.IBasePresenter;
import com.zenlano.interfaces.IBaseView;
import com.zenlano.pc.business.scripting.lua.HJavaFunction;

import se.krka.kahlua.vm.LuaCallFrame;

/**
 * UI Scripting context
 *
 * Shows alert by default set _showUI to false and no alert displayed
 */
public class PCUIScriptingContext extends PCScriptingContext
{
    protected IBasePresenter _presenter;
    /**
     * Starts true, so boxes appear until setSHowUI(false) is called; arguments are still checked
     * while it is false, so bad calls fail either way.
     */
    protected boolean _showUI = true;
    
    public PCUIScriptingContext(final IBasePresenter basePresenter)
    {
        super();
        _presenter = basePresenter;
         
        registerFunction(new ShowError());
        registerFunction(new ShowMessage());
        registerFunction(new ShowWarning());
    }
    
    public void setSHowUI(final boolean val)
    {
        _showUI = val;
    }
    
    private final class ShowMessage extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            String title = null;
            String msg = null;
            
            // Support both versions showMessage(msg) and showMessage(title, msg) for single and two parameter forms
            if(nArguments == 2)
            {
                // With two arguments the title may be nil, which passes a null title to the view;
                // the message is still required.
                title = (String)getArg(callFrame, nArguments, 0, "title", String.class, false);
                msg = (String)getArg(callFrame, nArguments, 1, "msg", String.class, true);
            }
            else
            {
                // Any other count reads argument 0 as the message: one argument gives a null
                // title, zero makes getArg throw, and with three or more only the first is used.
                msg = (String)getArg(callFrame, nArguments, 0, "msg", String.class, true);
            }
            
            // Returning 0 tells Lua the call produced no results.
            if(!_showUI)
                return 0;
            
            if (_presenter != null)
            {
                IBaseView view = _presenter.getView();
                if (view != null)
                    view.showMessageBox(title, msg, IBaseView.IconType.INFORMATION);
            }
            
            return 0;
        }

        @Override
        public String getMethodName()
        {
            return "showMessage";
        }
    }
    
    private final class ShowError extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            // Uses the showMessageBox overload with no title, unlike showMessage.
            String errMsg = (String)getArg(callFrame, nArguments, 0, "errMsg", String.class, true);

            if(!_showUI)
                return 0;
            
            if (_presenter != null)
            {
                IBaseView view = _presenter.getView();
                if (view != null)
                    view.showMessageBox(errMsg, IBaseView.IconType.ERROR);
            }
            
            return 0;
        }

        @Override
        public String getMethodName()
        {
            return "showError";
        }
    }
    
    private final class ShowWarning extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            // Takes one required message; getArg turns numbers and booleans into text, so
            // showWarning(3) shows "3.0".
            String msg = (String)getArg(callFrame, nArguments, 0, "msg", String.class, true);

            if(!_showUI)
                return 0;
            
            if (_presenter != null)
            {
                IBaseView view = _presenter.getView();
                if (view != null)
                    view.showMessageBox(msg, IBaseView.IconType.WARNING);
            }
            
            return 0;
        }

        @Override
        public String getMethodName()
        {
            return "showWarning";
        }
    }
}
