// Stand-in for Kahlua's se.krka.kahlua.vm.JavaFunction (Kahlua is not served by any registry);
// LuaState hands calls from LuaJ (org.luaj:luaj-jse) scripts on to it.
package se.krka.kahlua.vm;

public interface JavaFunction
{
    /** Reads nArguments arguments from the frame, pushes its results and returns how many it pushed. */
    int call(LuaCallFrame callFrame, int nArguments);
}
