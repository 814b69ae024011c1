// Stand-in for Kahlua's se.krka.kahlua.stdlib.OsLib (Kahlua is not served by any registry):
// registers the os library, handing the real work on to LuaJ's JseOsLib (org.luaj:luaj-jse).
package se.krka.kahlua.stdlib;

import org.luaj.vm2.lib.jse.JseOsLib;

import se.krka.kahlua.vm.LuaState;

public class OsLib
{
    public static void register(LuaState state)
    {
        state.luaGlobals().load(new JseOsLib());
    }
}
