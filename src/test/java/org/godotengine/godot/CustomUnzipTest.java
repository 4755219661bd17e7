/*
 * Tests the CustomUnzip singleton under Robolectric the way a game script would use it, calling it
 * by name through Godot.callSingleton. Before each test, the setup starts a Godot activity, loads
 * the singleton and sets its script id to 7. The tests then read the callbacks sent to the script
 * from GodotLib.calls, as "id method" strings. The permission tests check two cases: a
 * WRITE_EXTERNAL_STORAGE grant already held is reported without asking, and otherwise a request
 * with code 1 is made and its answer is reported. The unzip tests check where data/levels.zip is
 * unpacked and what a missing asset leaves behind.
 */
package org.godotengine.godot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CustomUnzipTest {
    /**
     * JUnit gives each test a fresh directory from this rule and deletes it afterwards, so a
     * folder passed to set_unzip_dir never carries over into another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Godot godot;

    @Before
    public void startEngine() {
        // setup() drives the activity through create, start and resume, so the singleton is loaded
        // into a running activity.
        godot = Robolectric.buildActivity(Godot.class).setup().get();
        CustomUnzip.initialize(godot);
        // The 7 given here is the prefix of every callback string expected below.
        Godot.callSingleton("CustomUnzip", "init", 7);
    }

    @Test
    public void grantedPermissionIsReportedAtOnce() {
        // Granting on the application's shadow makes the permission check report GRANTED before
        // the singleton asks.
        shadowOf(godot.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Godot.callSingleton("CustomUnzip", "try_request_permission");

        assertEquals(Collections.singletonList("7 _on_write_external_storage_permission_granted"), GodotLib.calls);
        // Null here means no permission request was made at all: a permission already held is
        // reported without one.
        assertEquals(null, shadowOf(godot).getLastRequestedPermission());
    }

    @Test
    public void permissionRequestReportsThePlayersAnswer() {
        String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        ShadowActivity shadow = shadowOf(godot);

        Godot.callSingleton("CustomUnzip", "try_request_permission");
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // The results below are fed back with this same request code 1.
        assertEquals(1, request.requestCode);
        assertArrayEquals(permission, request.requestedPermissions);
        // Nothing reaches the script while the request is pending; the answer only arrives through
        // onRequestPermissionsResult.
        assertTrue(GodotLib.calls.isEmpty());

        // GRANTED is expected to give the granted callback, and DENIED the not-granted one.
        godot.onRequestPermissionsResult(1, permission, new int[]{ PackageManager.PERMISSION_GRANTED });
        godot.onRequestPermissionsResult(1, permission, new int[]{ PackageManager.PERMISSION_DENIED });
        // Empty arrays are what Android delivers when a request is cancelled; this is expected to
        // count as not granted, the third entry below.
        godot.onRequestPermissionsResult(1, new String[0], new int[0]);

        assertEquals(Arrays.asList(
            "7 _on_write_external_storage_permission_granted",
            "7 _on_write_external_storage_permission_not_granted",
            "7 _on_write_external_storage_permission_not_granted"), GodotLib.calls);
    }

    @Test
    public void unzipsIntoTheDownloadsFolderByDefault() throws Exception {
        // With no folder set, the unpacked files are expected under the public downloads
        // directory.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

        Godot.callSingleton("CustomUnzip", "unzip", "data/levels.zip");

        // The archive's file name without ".zip" names the target folder, so data/levels.zip
        // unpacks into downloads/levels.
        assertUnzipped(new File(downloads, "levels"));
    }

    @Test
    public void unzipsIntoTheSetFolder() throws Exception {
        File dir = folder.newFolder("game");

        Godot.callSingleton("CustomUnzip", "set_unzip_dir", dir.getPath());
        Godot.callSingleton("CustomUnzip", "unzip", "data/levels.zip");

        assertUnzipped(new File(dir, "levels"));
    }

    @Test
    public void missingAssetUnpacksNothing() throws Exception {
        File dir = folder.newFolder("game");

        Godot.callSingleton("CustomUnzip", "set_unzip_dir", dir.getPath());
        // No data/missing.zip asset exists.
        Godot.callSingleton("CustomUnzip", "unzip", "data/missing.zip");

        // File.list gives null when the path is not a directory, and assertArrayEquals fails on a
        // null actual array, so this expects the folder "missing" to exist but to hold no entries.
        assertArrayEquals(new String[0], new File(dir, "missing").list());
    }

    /**
     * Checks the unpacked layout: a maps directory holding first.level, and readme.txt at the top,
     * each with its exact text including the trailing newline.
     */
    private static void assertUnzipped(File levels) throws Exception {
        assertTrue(new File(levels, "maps").isDirectory());
        assertEquals("level 1: start at 0,0\n", read(new File(levels, "maps/first.level")));
        assertEquals("Two levels folder test data\n", read(new File(levels, "readme.txt")));
        // Fails if the entries end up one level deeper, inside a second folder named levels.
        assertFalse(new File(levels, "levels").exists());
    }

    /**
     * Reads the whole file as UTF-8, so the comparison is byte-exact, newlines included.
     */
    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
