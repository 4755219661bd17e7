/*
 * Plays one game session against both singletons, using the activity the engine would run. The
 * script helper prints each call, makes it, then idles the main looper, so work posted there (such
 * as the consent stubs' callbacks) finishes before the next step. The ads part runs consent with a
 * non-personalized choice, then init, request settings, a bottom banner shown and hidden, and an
 * interstitial. The unzip part asks for storage, answers for the player, unpacks into a temporary
 * folder and lists it. The run ends by pausing, stopping and destroying the activity.
 */
package org.godotengine.godot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: does the engine's part (starts the Godot activity and loads both singletons through
 * their initialize), then calls them by their registered names as a game script does, playing
 * the player where a choice is needed. Each callback the script receives is printed by GodotLib.
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Returns the singleton's result, which is how get_banner_size can be printed below.
     */
    private static Object script(String singleton, String method, Object... args) {
        System.out.println("script: " + singleton + "." + method + Arrays.toString(args));
        Object result = Godot.callSingleton(singleton, method, args);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void play() throws Exception {
        ActivityController<Godot> engine = Robolectric.buildActivity(Godot.class).setup();
        Godot godot = engine.get();
        // Gives the device an ANDROID_ID; with debug mode on, the ad requests list a test device
        // id derived from it, as SomeAnotherAdMobTest checks.
        Settings.Secure.putString(godot.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1d0c9b8a7f6e42");
        SomeAnotherAdMob.initialize(godot);
        CustomUnzip.initialize(godot);

        // Ad callbacks carry script id 1; the unzip callbacks carry 2 (set further down).
        script("SomeAnotherAdMob", "set_script_id", 1);
        // Debug mode puts the consent request in the EEA, as SomeAnotherAdMobConsentTest shows, so
        // a form opens rather than consent finishing at once.
        script("SomeAnotherAdMob", "set_debug_mode", true);
        script("SomeAnotherAdMob", "request_consent", "pub-1000000000000000", "https://example.com/privacy");
        System.out.println("player: chooses non-personalized ads");
        // The negative button is the non-personalized option of the stub consent form; the idle
        // afterwards lets the reply reach the script.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        script("SomeAnotherAdMob", "init", "ca-app-pub-1000000000000000~1000000000");
        script("SomeAnotherAdMob", "set_max_ad_content_rating", "G");
        script("SomeAnotherAdMob", "set_tag_for_child_directed_treatment", 1);
        script("SomeAnotherAdMob", "set_banner_id", "ca-app-pub-1000000000000000/2000000000");
        // False places the banner at the bottom of the layout.
        script("SomeAnotherAdMob", "create_banner", false);
        System.out.println("banner size: " + script("SomeAnotherAdMob", "get_banner_size"));
        // Hiding the banner also pauses it; showing it again resumes it.
        script("SomeAnotherAdMob", "show_banner", false);
        script("SomeAnotherAdMob", "show_banner", true);
        script("SomeAnotherAdMob", "set_interstitial_id", "ca-app-pub-1000000000000000/3000000000");
        script("SomeAnotherAdMob", "create_interstitial");
        script("SomeAnotherAdMob", "show_interstitial");

        script("CustomUnzip", "init", 2);
        script("CustomUnzip", "try_request_permission");
        System.out.println("player: allows storage access");
        // Plays the system permission dialog: the answer comes back with request code 1, the code
        // the singleton asked with.
        godot.onRequestPermissionsResult(1, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
            new int[]{ PackageManager.PERMISSION_GRANTED });
        // Unlike the tests' TemporaryFolder, this directory is not deleted when the run ends.
        File dir = Files.createTempDirectory("game").toFile();
        script("CustomUnzip", "set_unzip_dir", dir.getPath());
        script("CustomUnzip", "unzip", "data/levels.zip");
        // The try block closes the walk's stream, which holds open directory handles.
        try (Stream<Path> files = Files.walk(dir.toPath())) {
            files.forEach(path -> System.out.println("unzipped: " + path));
        }
        System.out.println("engine: the game quits, its activity pauses and is destroyed");
        // The lifecycle calls travel through the activity to the banner, which ends paused and
        // destroyed.
        engine.pause().stop().destroy();
    }
}
