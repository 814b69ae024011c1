// Stand-in for Kahlua's se.krka.kahlua.luaj.compiler.LuaCompiler (Kahlua is not served by any
// registry): compiles Lua source, handing the real work on to LuaJ's compiler (org.luaj:luaj-jse).
package se.krka.kahlua.luaj.compiler;

import java.io.IOException;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.VarArgFunction;

import se.krka.kahlua.vm.LuaClosure;
import se.krka.kahlua.vm.LuaState;
import se.krka.kahlua.vm.LuaTable;

public class LuaCompiler
{
    /** Gives scripts loadstring(source [, name]): the compiled chunk, or nil and the error message. */
    public static void register(final LuaState state)
    {
        final Globals globals = state.luaGlobals();
        globals.rawset("loadstring", new VarArgFunction()
        {
            @Override
            public Varargs invoke(Varargs args)
            {
                String source = args.checkjstring(1);
                String name = args.optjstring(2, source);
                try
                {
                    return globals.load(source, name, globals);
                }
                catch (LuaError e)
                {
                    return LuaValue.varargsOf(LuaValue.NIL, LuaValue.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** Compiles the script as a chunk whose globals are env; a syntax error is an IOException. */
    public static LuaClosure loadstring(String script, String name, LuaTable env) throws IOException
    {
        try
        {
            // Only the table from LuaState.getEnvironment wraps a Globals, so any other
            // environment gives an IOException in this stub, unlike Kahlua, which takes any table
            // as the chunk's globals.
            Globals globals = env.luaTable() instanceof Globals ? (Globals)env.luaTable() : null;
            if (globals == null)
                throw new IOException("The environment is not a state's environment");
            return new LuaClosure(globals.load(script, name, env.luaTable()));
        }
        catch (LuaError e)
        {
            throw new IOException(e.getMessage(), e);
        }
    }
}
