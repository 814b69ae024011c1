// Stand-in for Kahlua's se.krka.kahlua.vm.LuaTable (Kahlua is not served by any registry):
// only the members the app calls, handing the real work on to LuaJ (org.luaj:luaj-jse).
package se.krka.kahlua.vm;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;

public class LuaTable
{
    private final LuaState _state;
    private final org.luaj.vm2.LuaTable _table;

    LuaTable(LuaState state, org.luaj.vm2.LuaTable table)
    {
        _state = state;
        _table = table;
    }

    public void rawset(Object key, Object value)
    {
        _table.rawset(_state.toLua(key), _state.toLua(value));
    }

    public Object rawget(Object key)
    {
        return _state.toJava(_table.rawget(_state.toLua(key)));
    }

    /** The key after the given one in traversal order; null starts the traversal and marks its end. */
    public Object next(Object key)
    {
        Varargs entry = _table.next(_state.toLua(key));
        LuaValue nextKey = entry.arg1();
        return nextKey.isnil() ? null : _state.toJava(nextKey);
    }

    public org.luaj.vm2.LuaTable luaTable()
    {
        return _table;
    }
}
