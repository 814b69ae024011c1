// Stand-in for Kahlua's se.krka.kahlua.stdlib.OsLib (Kahlua is not served by any registry):
// registers the os library, handing the real work on to LuaJ's JseOsLib (org.luaj:luaj-jse).
package se.krka.kahlua.stdlib;

import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.jse.JseOsLib;

import se.krka.kahlua.vm.LuaState;

public class OsLib
{
    /** Scripts get os.time, os.date, os.clock and os.difftime; no process or file functions. */
    public static void register(LuaState state)
    {
        state.luaGlobals().load(new JseOsLib());
        final LuaValue full = state.luaGlobals().get("os");
        final LuaTable os = new LuaTable();
        for (final String name : new String[] {"time", "date", "clock", "difftime"})
            os.set(name, full.get(name));
        state.luaGlobals().set("os", os);
    }
}
