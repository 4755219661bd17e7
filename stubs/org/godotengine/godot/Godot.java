// Stand-in for the Godot engine's host activity; the engine itself is not part of this project.
// It holds what the singletons use: the `layout` content view, the singleton registry, the
// lifecycle hooks, and the call a game script makes on a singleton by its registered names.
package org.godotengine.godot;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered singletons get the pause, resume, destroy and permission hooks in registration order.
 */
public class Godot extends Activity {
    private static final Map<String, SingletonBase> singletons = new LinkedHashMap<>();

    public FrameLayout layout;

    public static class SingletonBase {
        private String[] methods = new String[0];

        /**
         * Unlike the engine, which also registers each named method with its native side, this
         * stub only records the names for callSingleton; a repeated name replaces the earlier
         * singleton but keeps its place in the order.
         */
        public void registerClass(String p_name, String[] p_methods) {
            methods = p_methods;
            singletons.put(p_name, this);
        }

        protected void onMainPause() {}

        protected void onMainResume() {}

        protected void onMainDestroy() {}

        protected void onMainRequestPermissionsResult(int p_RequestCode, String[] p_Permissions, int[] p_Result) {}
    }

    /** What a game script's `Engine.get_singleton(name).method(args)` does. */
    public static Object callSingleton(String p_name, String p_method, Object... p_args) {
        SingletonBase singleton = singletons.get(p_name);
        if (singleton == null)
            throw new IllegalArgumentException("No singleton registered as " + p_name);
        if (!Arrays.asList(singleton.methods).contains(p_method))
            throw new IllegalArgumentException(p_name + " registered no method " + p_method);
        for (Method method : singleton.getClass().getMethods()) {
            if (method.getName().equals(p_method) && method.getParameterCount() == p_args.length) {
                try {
                    return method.invoke(singleton, p_args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new IllegalArgumentException(p_name + " has no public " + p_method + " taking " + p_args.length + " arguments");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new engine starts with no singletons and no pending calls.
        singletons.clear();
        GodotLib.calls.clear();
        layout = new FrameLayout(this);
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (SingletonBase singleton : singletons.values())
            singleton.onMainPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (SingletonBase singleton : singletons.values())
            singleton.onMainResume();
    }

    @Override
    protected void onDestroy() {
        for (SingletonBase singleton : singletons.values())
            singleton.onMainDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SingletonBase singleton : singletons.values())
            singleton.onMainRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
