/*
 * Checks the update and crash paths of the React Native screen. Before each test, a local
 * HttpServer on a free port serves a few bytes at /app.apk, and RnActivity is started as in
 * RnScreenTest. An update command must show a confirm dialog that cannot be cancelled. Confirming
 * it downloads through a progress dialog, and on success an install intent is started and
 * System.exit(0) is called. A failed download closes the progress dialog without starting
 * anything. An exception left uncaught on a worker thread must be logged under CrashHandler and
 * kill the process.
 */
package com.telvodor.projectYAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.ReactContext;
import com.sun.net.httpserver.HttpServer;
import com.telvodor.projectYAssistant.plugins.pda.RnPDAPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndCrashTest {
    private HttpServer server;
    private RnActivity activity;
    private RnPDAPlugin plugin;

    @Before
    public void openRnScreenAndServer() throws Exception {
        // Port 0 lets the system choose a free port, which confirmUpdate reads back from
        // getAddress. The backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler. Any other path, such as /missing.apk, gets a 404 from
        // HttpServer, which the failed-download test relies on.
        server.createContext("/app.apk", exchange -> {
            // The body is just these bytes; the success test compares the saved file against them
            // byte for byte.
            byte[] apk = "PK-apk".getBytes();
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        // The shared helper idles the main looper after setup, so the React context and its
        // RnPDAPlugin module already exist here.
        ReactContext reactContext = RnScreenTest.startRnScreen();
        activity = (RnActivity) reactContext.getCurrentActivity();
        plugin = (RnPDAPlugin) reactContext.getNativeModule("RnPDAPlugin");
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    private void confirmUpdate(String path) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        plugin.sendNativeMethod("{\"cmd\":\"CMD_UPDATE\",\"value\":{\"downloadUrl\":\"" + url
                + "\",\"version\":\"1.0\",\"targetVersion\":\"1.1\"}}");
        // The dialog is shown through the main looper, so it exists only after the looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains("当前版本:1.0") && message.contains("目标版本:1.1"));
        // The positive button starts the download; the tests then wait on its results.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The download's horizontal progress dialog, shown and by now closed. */
    private static void assertProgressShownAndClosed() {
        // get() throws if no ProgressDialog was ever shown, which fails the test.
        Dialog progress = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).findFirst().get();
        assertFalse(progress.isShowing());
    }

    @Test
    public void updateDownloadsInstallsAndEndsProcess() throws Exception {
        // The previous manager is kept so the finally block can restore it; otherwise exit would
        // keep throwing for whatever runs next in this JVM.
        SecurityManager before = System.getSecurityManager();
        // checkExit turns System.exit into an exception carrying the status instead of ending the
        // JVM. The empty checkPermission lets every other check pass, including restoring the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        String[] exit = new String[1];
        try {
            confirmUpdate("/app.apk");
            Await.until(() -> {
                try {
                    // Idling runs the download listener's calls posted to the main thread; the
                    // exit's SecurityException surfaces from inside this idle and its message is
                    // kept.
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (SecurityException e) {
                    exit[0] = e.getMessage();
                }
                return exit[0] != null;
            });
        } finally {
            System.setSecurityManager(before);
        }
        // This message means System.exit was called with status 0.
        assertEquals("exit 0", exit[0]);
        assertProgressShownAndClosed();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name comes from the URL's last path segment, which UpdateManager passes as the
        // download's file name.
        File apk = new File(install.getData().getPath());
        assertEquals(new File(activity.getFilesDir(), "app.apk"), apk);
        assertEquals("PK-apk", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void failedDownloadClosesProgressWithoutInstaller() throws Exception {
        confirmUpdate("/missing.apk");
        // The check passes once a progress dialog has been shown and then closed again.
        Await.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertProgressShownAndClosed();
        // null means no activity was started at all, so no installer was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void uncaughtExceptionIsLoggedReportedAndKillsProcess() throws Exception {
        // The exception is not caught on its own thread, so it goes to the default
        // uncaught-exception handler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("scanner crashed");
        });
        worker.start();
        worker.join();
        // Robolectric records Process.killProcess on its own pid instead of ending the test JVM.
        Await.until(() -> ShadowProcess.wasKilled(Process.myPid()));
        String logged = ShadowLog.getLogsForTag("CrashHandler").get(0).msg;
        // The logged message begins with the exception's type and message; the stack trace must
        // include this test class's frame.
        assertTrue(logged.startsWith("java.lang.IllegalStateException: scanner crashed"));
        assertTrue(logged.contains("at com.telvodor.projectYAssistant.UpdateAndCrashTest"));
    }
}
