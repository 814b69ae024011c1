package com.zenlano.pc.business.scripting.lua;

import se.krka.kahlua.vm.JavaFunction;
import se.krka.kahlua.vm.LuaCallFrame;

// Abstract base for Java functions callable from scripts
public abstract class HJavaFunction implements JavaFunction
{
    // Name under which the function is registered in the script environment
    public abstract String getMethodName();
    
    // Type name used in argument error messages
    private static String LuaTypeName(final Class<?> cls)
    {
        if(cls == Double.class)
            return "Numeric";
        
        return cls.getSimpleName();
    }
    
    // Gets and optionally validates an argument
    // Pass null in as argClass and no validation will be done
    protected static Object getArg(final LuaCallFrame callFrame, final int nArguments, final int argPos, final String formalArgName, final Class<?> argClass, final boolean argRequired)
    {
        // An argument position past the supplied count is an error even when the argument is
        // optional.
        if(argPos >= nArguments)
            throw new IllegalArgumentException("Invalid number of arguments: " + nArguments);

        Object arg = callFrame.get(argPos);
        
        // A Lua nil arrives as a Java null.
        if(arg == null)
        {
            if(argRequired)
                throw new NullPointerException(formalArgName + " cannot be null");
            else
                return null;
        }

        if(argClass == null || argClass.isInstance(arg))
            return arg;
        
        // Convert numbers and booleans to String when a String is expected
        if(argClass == String.class)
        {
            // Numbers are converted with Double.toString, so a script passing 5 receives "5.0".
            if (arg instanceof Double)
                return arg.toString();
            else if (arg instanceof Boolean)
                return ((Boolean)arg).booleanValue() ? "true" : "false";
        }

        throw new IllegalArgumentException("Argument supplied for '" + formalArgName + "' was type " + LuaTypeName(arg.getClass()) + ", expected " + LuaTypeName(argClass));
    }
    
    // Pushes the return value(s) onto the call frame stack and returns the number of args pushed
    protected static int makeReturnValue(final LuaCallFrame callFrame, Object... returnArgs)
    {
        int count = returnArgs.length;
        for(Object obj : returnArgs)
            callFrame.push(obj);
        
        return count;
    }
}
