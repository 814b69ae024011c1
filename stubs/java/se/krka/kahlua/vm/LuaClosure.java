// Stand-in for Kahlua's se.krka.kahlua.vm.LuaClosure (Kahlua is not served by any registry):
// a compiled chunk or Lua function, handing the real work on to LuaJ (org.luaj:luaj-jse).
package se.krka.kahlua.vm;

import org.luaj.vm2.LuaValue;

public class LuaClosure
{
    private final LuaValue _function;

    public LuaClosure(LuaValue function)
    {
        _function = function;
    }

    public LuaValue luaFunction()
    {
        return _function;
    }
}
