// Stand-in for the Godot engine's Dictionary, which the engine hands to a script as its own
// Dictionary type.
package org.godotengine.godot;

import java.util.HashMap;

public class Dictionary extends HashMap<String, Object> {
}
