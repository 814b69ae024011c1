// Stand-in for Kahlua's se.krka.kahlua.vm.LuaCallFrame (Kahlua is not served by any registry):
// the arguments and results of one Java function call from a LuaJ (org.luaj:luaj-jse) script.
package se.krka.kahlua.vm;

import java.util.ArrayList;
import java.util.List;

import org.luaj.vm2.Varargs;

public class LuaCallFrame
{
    private final LuaState _state;
    private final Varargs _args;
    private final List<Object> _pushed = new ArrayList<Object>();

    LuaCallFrame(LuaState state, Varargs args)
    {
        _state = state;
        _args = args;
    }

    /** The argument at the 0-based index; nil and missing arguments are null. */
    public Object get(int index)
    {
        return _state.toJava(_args.arg(index + 1));
    }

    public void push(Object value)
    {
        _pushed.add(value);
    }

    List<Object> pushed()
    {
        return _pushed;
    }
}
