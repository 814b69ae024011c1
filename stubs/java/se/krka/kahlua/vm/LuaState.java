// Stand-in for Kahlua's se.krka.kahlua.vm.LuaState (Kahlua is not served by any registry):
// only the members the app calls, handing the real work on to LuaJ (org.luaj:luaj-jse).
package se.krka.kahlua.vm;

import java.io.PrintStream;
import java.util.List;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.VarArgFunction;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseMathLib;

public class LuaState
{
    private final Globals _globals;
    private final LuaTable _environment;
    private boolean _arraysAsUserdata;

    /** A state with the base, package, string, table, math and coroutine libraries; print writes to out. */
    public LuaState(PrintStream out)
    {
        _globals = new Globals();
        _globals.load(new JseBaseLib());
        _globals.load(new PackageLib());
        _globals.load(new TableLib());
        _globals.load(new StringLib());
        _globals.load(new CoroutineLib());
        _globals.load(new JseMathLib());
        LoadState.install(_globals);
        LuaC.install(_globals);
        _globals.STDOUT = out;
        _environment = new LuaTable(this, _globals);
    }

    public LuaTable getEnvironment()
    {
        return _environment;
    }

    /**
     * Calls the function with the given arguments (null for none) and returns its results.
     * An exception thrown by a Java function reaches the caller as itself.
     */
    public Object[] call(Object fn, Object[] args)
    {
        Object[] in = args != null ? args : new Object[0];
        LuaValue[] luaArgs = new LuaValue[in.length];
        for (int i = 0; i < in.length; i++)
            luaArgs[i] = toLua(in[i]);
        Varargs out;
        try
        {
            out = toLua(fn).invoke(LuaValue.varargsOf(luaArgs));
        }
        catch (LuaError e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException && !(cause instanceof LuaError))
                throw (RuntimeException)cause;
            throw e;
        }
        Object[] results = new Object[out.narg()];
        for (int i = 0; i < results.length; i++)
            results[i] = toJava(out.arg(i + 1));
        return results;
    }

    // Bridge for the other stand-in packages

    public Globals luaGlobals()
    {
        return _globals;
    }

    public void setArraysAsUserdata(boolean on)
    {
        _arraysAsUserdata = on;
    }

    /** Java to Lua: numbers, strings, booleans, tables, closures and Java functions. */
    public LuaValue toLua(Object o)
    {
        if (o == null)
            return LuaValue.NIL;
        if (o instanceof LuaValue)
            return (LuaValue)o;
        if (o instanceof Boolean)
            return LuaValue.valueOf((Boolean)o);
        if (o instanceof Number)
            return LuaValue.valueOf(((Number)o).doubleValue());
        if (o instanceof String)
            return LuaValue.valueOf((String)o);
        if (o instanceof LuaTable)
            return ((LuaTable)o).luaTable();
        if (o instanceof LuaClosure)
            return ((LuaClosure)o).luaFunction();
        if (o instanceof JavaFunction)
            return new JavaFunctionAdapter((JavaFunction)o);
        // Until UserdataArray.register has run, a Java array throws here in this stub, unlike
        // Kahlua, where any Java object not otherwise mapped, arrays included, reaches scripts as
        // userdata.
        if (o.getClass().isArray() && !_arraysAsUserdata)
            throw new IllegalArgumentException("Arrays are not registered as userdata");
        return CoerceJavaToLua.coerce(o);
    }

    /** Lua to Java: numbers are Doubles, nil is null. */
    public Object toJava(LuaValue v)
    {
        switch (v.type())
        {
            case LuaValue.TNIL:
                return null;
            case LuaValue.TBOOLEAN:
                return v.toboolean();
            case LuaValue.TNUMBER:
                return v.todouble();
            case LuaValue.TSTRING:
                return v.tojstring();
            case LuaValue.TTABLE:
                return new LuaTable(this, (org.luaj.vm2.LuaTable)v);
            case LuaValue.TFUNCTION:
                if (v instanceof JavaFunctionAdapter)
                    return ((JavaFunctionAdapter)v)._fn;
                return new LuaClosure(v);
            case LuaValue.TUSERDATA:
                return v.touserdata();
            default:
                return v;
        }
    }

    /** A Java function as LuaJ sees it: each call gets a frame holding its arguments and results. */
    private final class JavaFunctionAdapter extends VarArgFunction
    {
        private final JavaFunction _fn;

        JavaFunctionAdapter(JavaFunction fn)
        {
            _fn = fn;
        }

        @Override
        public Varargs invoke(Varargs args)
        {
            LuaCallFrame frame = new LuaCallFrame(LuaState.this, args);
            int n = _fn.call(frame, args.narg());
            List<Object> pushed = frame.pushed();
            LuaValue[] results = new LuaValue[n];
            int first = pushed.size() - n;
            for (int i = 0; i < n; i++)
                results[i] = toLua(pushed.get(first + i));
            return LuaValue.varargsOf(results);
        }
    }
}
