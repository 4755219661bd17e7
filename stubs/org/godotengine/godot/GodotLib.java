// Stand-in for the Godot engine's native bridge: a deferred call to a script is kept, in order,
// and printed, where the engine would run it on the script at its next idle frame.
package org.godotengine.godot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GodotLib {
    /** Each deferred call as "script id method", oldest first. */
    public static final List<String> calls = new ArrayList<>();

    public static void calldeferred(int p_id, String p_method, Object[] p_params) {
        calls.add(p_id + " " + p_method);
        System.out.println("calldeferred(" + p_id + ", " + p_method + ", " + Arrays.toString(p_params) + ")");
    }
}
