/*
 * Robolectric tests that start MainActivity and drive its Flutter method channels from the Dart
 * side through the engine's binary messenger. They check the set of registered channels, the
 * Bluetooth receiver's lifecycle and pushes, the permission-request flow, the APK
 * download-and-install path against a local HTTP server, and the activity channel. The Answer
 * class records each reply in order, so a pending asynchronous reply shows up as an empty list
 * until the system answers.
 */
package com.telvodor.ekb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.telvodor.ekb.receiver.BluetoothStateReceiver;
import com.telvodor.projectYAssistant.Await;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FlutterScreenTest {
    /**
     * Kept so tests can move the activity through pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Every channel call in these tests goes in through this messenger, and every message pushed
     * to Dart is read back from it.
     */
    private BinaryMessenger messenger;

    /** What the Dart side's awaited call receives. */
    private static class Answer implements MethodChannel.Result {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answers.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    @Before
    public void openFlutterScreen() {
        // setup() runs create, start and resume, so the engine and channels exist before each
        // test.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Returns at once. The Answer may still be empty when the handler replies later, for example
     * after a permission screen.
     */
    private Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        // The assertion fails if no handler is registered for the channel name.
        assertTrue(messenger.callFromDart(channel, method, arguments, answer));
        return answer;
    }

    /**
     * Counts only BluetoothStateReceiver instances registered on the application, so other
     * receivers do not affect the number.
     */
    private int bluetoothReceivers() {
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof BluetoothStateReceiver).count();
    }

    @Test
    public void configuresEngineAndListensToBluetoothWhileStarted() {
        // Exactly these four channel names, no more and no fewer.
        assertEquals(Set.of("android.permission", "load_apk", "bluetooth", "activity"), messenger.getHandlers().keySet());
        assertEquals(1, bluetoothReceivers());
        // The counts of 1, 0 and 1 show that the receiver is registered while the activity is
        // started, removed on stop and added once again on restart, never twice.
        controller.pause().stop();
        assertEquals(0, bluetoothReceivers());
        controller.restart().resume();
        assertEquals(1, bluetoothReceivers());
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        // Broadcast delivery is queued on the main looper, so the looper has to run before the
        // push can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 of a sent message is the argument, here the state word. Index 0 is the channel
        // name.
        assertEquals("connected", messenger.getSentToDart().get(0)[2]);
    }

    /**
     * Grant results are matched to these names by position, so the order has to match what the
     * activity requests.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The system's permission screen answers the pending request. */
    private void answerPermissionRequest(String[] asked, int... grants) {
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", grants));
    }

    @Test
    public void requirePermissionAnswersGrantedOrAsks() {
        // No answer is sent until the permission screen replies, so the list starts empty.
        Answer denied = call("android.permission", "requirePermission", null);
        assertTrue(denied.answers.isEmpty());
        assertArrayEquals(ASKED, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // One denial among three grants (granted, denied, granted) is enough for Dart to receive
        // false.
        answerPermissionRequest(ASKED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(false), denied.answers);

        Answer allowed = call("android.permission", "requirePermission", null);
        answerPermissionRequest(ASKED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of(true), allowed.answers);

        // Once the permissions are already held, the call answers true immediately and no screen
        // is involved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        assertEquals(List.of(true), call("android.permission", "requirePermission", null).answers);
        assertEquals(List.of("notImplemented"), call("android.permission", "other", null).answers);
    }

    @Test
    public void updateVersionDownloadsAndInstallsThenDeleteRemoves() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fdk.apk", exchange -> {
            byte[] apk = "PK-fdk".getBytes();
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fdk.apk";
        List<Intent> started = new ArrayList<>();
        try {
            // The reply is not checked. The test follows the screens the activity opens.
            call("load_apk", "updateVersion", Map.of("loadUrl", url, "version", "1.2"));
            Intent settings = shadowOf(activity).getNextStartedActivity();
            // The first step opens the unknown-sources settings page for this package.
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
            assertEquals(Uri.parse("package:com.telvodor.projectYAssistant"), settings.getData());
            // Cancelling while installs are still not allowed leads to nothing further being
            // started.
            shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(activity).getNextStartedActivity());

            shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
            // With installs now allowed, the same result moves on to the storage permission
            // request.
            shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
            String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            answerPermissionRequest(storage, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
            // The download runs on OkHttp's thread and the install intent is posted back to the UI
            // thread, so the test polls the main looper. started.add returns true, which ends the
            // wait once the intent is captured.
            Await.until(() -> {
                Intent next = shadowOf(activity).getNextStartedActivity();
                return next != null && started.add(next);
            });
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            server.stop(0);
        }
        // Version "1.2" becomes the file name "fdk1.2.apk" in the external storage root, the same
        // directory ApkDownloader writes to.
        File apk = new File(Environment.getExternalStorageDirectory(), "fdk1.2.apk");
        assertEquals("PK-fdk", new String(Files.readAllBytes(apk.toPath())));
        Intent install = started.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a content URI from the app's file provider, not a file path.
        assertEquals("com.telvodor.projectYAssistant.fileprovider", install.getData().getAuthority());
        assertEquals("fdk1.2.apk", install.getData().getLastPathSegment());

        // The same version identifies the file to delete.
        call("load_apk", "deleteAndroidAPK", Map.of("version", "1.2"));
        assertFalse(apk.exists());
    }

    @Test
    public void bluetoothStateReachesDart() {
        // Taken before the broadcasts and read after them, so the test depends on this list
        // reflecting later sends.
        List<Object[]> sent = messenger.getSentToDart();
        // The four broadcasts cover each mapped branch of BluetoothStateReceiver in turn, and the
        // pushes must arrive in the same order.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> states = new ArrayList<>();
        for (Object[] message : sent) {
            assertEquals("bluetooth", message[0]);
            states.add(message[2]);
        }
        assertEquals(List.of("off", "on", "connected", "disconnected"), states);

        // isEnabled reads the default adapter on each call, so changing the shadow state changes
        // the next answer.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(List.of(false), call("bluetooth", "isEnabled", null).answers);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals(List.of(true), call("bluetooth", "isEnabled", null).answers);
    }

    @Test
    public void activityChannelMovesTaskToBack() {
        assertEquals(List.of(true), call("activity", "moveTaskToBack", null).answers);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Any method other than moveTaskToBack is reported as not implemented.
        assertEquals(List.of("notImplemented"), call("activity", "finish", null).answers);
    }
}
