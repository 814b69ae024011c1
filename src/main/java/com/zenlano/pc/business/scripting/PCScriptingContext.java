/*
 * Runs a Lua script in the Kahlua VM and makes a fixed set of Java functions available to it as
 * globals. The constructor creates one LuaState and stores each HJavaFunction in its global
 * environment under the name from getMethodName, so scripts call them like Lua functions. run
 * compiles and executes the source in that same environment, and getVariables then reads back the
 * simple globals the script left. All runs share the one state, so globals from an earlier run
 * stay visible to later runs and to getVariables.
 */
package com.zenlano.pc.business.scripting;

import com.zenlano.core.Logger;
import com.zenlano.interfaces.ISettings;
import com.zenlano.pc.business.BusinessApplication;
import com.zenlano.pc.business.Settings;
import com.zenlano.pc.business.scripting.lua.HJavaFunction;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import se.krka.kahlua.luaj.compiler.LuaCompiler;
import se.krka.kahlua.stdlib.OsLib;
import se.krka.kahlua.test.UserdataArray;
import se.krka.kahlua.vm.LuaCallFrame;
import se.krka.kahlua.vm.LuaClosure;
import se.krka.kahlua.vm.LuaState;
import se.krka.kahlua.vm.LuaTable;

/**
 * Base scripting context
 * Uses Luaj and Kahlua - http://code.google.com/p/kahlua/
 */
public class PCScriptingContext
{
    protected final ISettings _settings;
    /**
     * One interpreter for the life of the context; its environment table holds both the registered
     * functions and every global a script assigns.
     */
    protected final LuaState _state;
    protected String _scriptName;
    
    public PCScriptingContext()
    {
        _settings = BusinessApplication.getApplication().getSettings();
        
        _state = new LuaState(System.out);

        // Register functions
        registerFunction(new GetAgentID());
        registerFunction(new GetServerCode());
        registerFunction(new GetSetting());
        registerFunction(new GetDBSetting());
    }
    
    protected final void registerFunction(final HJavaFunction fnClass)
    {
        // rawset writes straight into the global table; registering a second function with the
        // same method name replaces the first.
        _state.getEnvironment().rawset(fnClass.getMethodName(), fnClass);
    }
    
    public final void run(final String script, final String scriptName) throws Exception
    {
        _scriptName = scriptName;
        
        UserdataArray.register(_state);
        OsLib.register(_state);
        LuaCompiler.register(_state);
        
        Logger.info("Script", "Running " + _scriptName);
        Logger.verbose("Script", script);

        LuaClosure closure = null;
        try
        {
            // Compiles against the global environment, so names the script reads or assigns
            // resolve to the table that registerFunction filled and getVariables scans.
            closure = LuaCompiler.loadstring(script, _scriptName, _state.getEnvironment());
        }
        catch (IOException e)
        {
            // Wrapping the IOException in an unchecked RuntimeException lets it pass out of run
            // without its own catch clause at the caller.
            throw new RuntimeException(e);
        }
        
        _state.call(closure, null);
    }
    
    public final Map<String, Object> getVariables()
    {
        LuaTable table = _state.getEnvironment();
        Map<String, Object> scriptVars = new HashMap<String, Object>();
        Object key = null;
        Object value;
        // next(null) gives the first key and next(key) the one after it, so the loop visits every
        // entry until next returns null.
        while ((key = table.next(key)) != null)
        {
            if (key instanceof String)
            {
                value = table.rawget(key);
                // Only numbers, strings and booleans are kept, so registered functions and tables
                // are skipped; after a script runs x = 5; t = {}, the map holds x but neither t
                // nor getAgentID.
                if (value instanceof Number || value instanceof String || value instanceof Boolean)
                    scriptVars.put((String)key, value);
            }
        }
        
        return scriptVars;
    }
    
    // Script-callable functions: subclass HJavaFunction and register an instance in the constructor above
    
    private static final class GetAgentID extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            // Scripts must call getAgentID() with no arguments; passing any raises an
            // IllegalArgumentException from the call.
            if(nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            
            // makeReturnValue pushes the one value and returns 1, the number of results Lua
            // receives.
            return makeReturnValue(callFrame, Settings.ACCOUNT_ID.getValueAsDouble());
        }

        @Override
        public String getMethodName()
        {
            return "getAgentID";
        }
    }
    
    private static final class GetServerCode extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            if(nArguments != 0)
                throw new IllegalArgumentException("Expected no arguments");
            
            return makeReturnValue(callFrame, Settings.SERVER_CODE.getValue());
        }

        @Override
        public String getMethodName()
        {
            return "getServerCode";
        }
    }
    
    /**
     * Non-static, unlike the two functions above, because it reads the enclosing context's
     * _settings.
     */
    private final class GetSetting extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            // getArg throws when no argument is given or it is nil, and turns a number or boolean
            // into text, so getSetting(5) looks up the name "5.0".
            String settingName = (String)getArg(callFrame, nArguments, 0, "settingName", String.class, true);
            
            return makeReturnValue(callFrame, _settings.getValue(settingName, ISettings.SettingType.ENV));
        }

        @Override
        public String getMethodName()
        {
            return "getSetting";
        }
    }

    private final class GetDBSetting extends HJavaFunction
    {
        @Override
        public final int call(LuaCallFrame callFrame, int nArguments)
        {
            String settingName = (String)getArg(callFrame, nArguments, 0, "settingName", String.class, true);
            
            // Same argument rules as getSetting; only the setting type differs, DB instead of ENV.
            return makeReturnValue(callFrame, _settings.getValue(settingName, ISettings.SettingType.DB));
        }

        @Override
        public String getMethodName()
        {
            return "getDBSetting";
        }
    }
}
