// Stand-in for Kahlua's se.krka.kahlua.test.UserdataArray (Kahlua is not served by any registry):
// lets Java arrays reach scripts as userdata that index and count like arrays, handing the
// real work on to LuaJ's Java array coercion (org.luaj:luaj-jse).
package se.krka.kahlua.test;

import se.krka.kahlua.vm.LuaState;

public class UserdataArray
{
    public static void register(LuaState state)
    {
        state.setArraysAsUserdata(true);
    }
}
