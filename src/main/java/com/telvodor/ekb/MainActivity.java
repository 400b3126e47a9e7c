/*
 * Hosts the Flutter UI and connects it over method channels to native Android features: Bluetooth
 * state broadcasts, runtime permission requests, and downloading an update APK.
 * configureFlutterEngine registers a Bluetooth receiver and the channels. A call on the
 * "android.permission" channel keeps its Result in pendingResult until onRequestPermissionsResult
 * answers it. The update flow stores loadUrl and version from the "load_apk" channel, then
 * ensureInstallPermission and downloadAndInstallApk check install and storage permissions.
 * Settings screens and permission dialogs come back through onActivityResult and
 * onRequestPermissionsResult, which retry the download, and the Bluetooth receiver is dropped in
 * onStop and rebuilt in onRestart.
 */
package com.telvodor.ekb;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvodor.ekb.channel.ActivityChannel;
import com.telvodor.ekb.channel.BluetoothChannel;
import com.telvodor.ekb.receiver.BluetoothStateReceiver;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.io.File;
import java.util.Map;

public class MainActivity extends FlutterActivity {
    /**
     * Version from the last load_apk call; it forms the file name "fdk" + version + ".apk" for
     * both download and deletion, so version "1.2" gives fdk1.2.apk.
     */
    private String version;
    /**
     * Matched in onActivityResult to continue the download after the user returns from the
     * settings screen.
     */
    private int unknownSourcesRequestCode = 9001;/// 安装允许未知来源app 授权回调code
    private int appSettingsRequestCode = 9002;
    /**
     * Download URL from the last updateVersion call, read later by downloadAndInstallApk, possibly
     * after a permission round trip.
     */
    private String loadUrl;
    /**
     * Requested together with code 12292 when write access is missing before a download.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static String loadApkChannel="load_apk";

    private BluetoothStateReceiver bluetoothReceiver;
    /**
     * Set on every android.permission call and answered by onRequestPermissionsResult for code
     * 101, so a newer call replaces an older unanswered one.
     */
    private MethodChannel.Result pendingResult;

    /**
     * Returns true only when the path names an existing regular file and delete succeeds;
     * directories and missing paths give false.
     */
    static public boolean deleteFileByPath(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        // 路径为文件且不为空则进行删除
        if (file.exists() && file.isFile()) {
            flag = file.delete();
        }
        return flag;
    }

    /// 注册蓝牙广播
    private void registerBluetoothReceiver() {
        // A receiver is created only if none exists; onStop nulls it, so onRestart gets a new
        // instance and must hand it to BluetoothChannel again.
        if (bluetoothReceiver == null) {
            bluetoothReceiver = new BluetoothStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        registerReceiver(bluetoothReceiver, filter);
    }

    /**
     * 取消注册蓝牙广播
     */
    private void unregisterBluetoothReceiver() {
        // The null check lets onStop run without error when nothing is registered and keeps
        // unregisterReceiver from running twice.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiver = null;
        }
    }


    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The receiver must exist before BluetoothChannel.register, which is given this instance.
        registerBluetoothReceiver();
        BluetoothChannel.register(flutterEngine, bluetoothReceiver, this);
        ActivityChannel.register(flutterEngine, this);
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "android.permission")
                .setMethodCallHandler((call, result) -> {
                    // Stored before the method check, so even calls answered directly here replace
                    // the pending result.
                    pendingResult = result;
                    if (call.method.equals("requirePermission")) {
                        // When all three permissions are already granted the call is answered at
                        // once; otherwise the answer waits for the system dialog and comes from
                        // onRequestPermissionsResult with code 101.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        ) {
                            result.success(true);
                            return;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 101);
                    } else {
                        result.notImplemented();
                    }
                });
        // updateVersion saves URL and version and starts the permission-gated download, answering
        // null right away without waiting for it; deleteAndroidAPK removes one version's APK.
        new MethodChannel(getFlutterEngine().getDartExecutor().getBinaryMessenger(), loadApkChannel).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                switch (call.method) {
                    case "updateVersion":
                        Map map = (Map) call.arguments;
                        loadUrl = (String) map.get("loadUrl");
                        version = (String) map.get("version");
                        // 调用下载方法
                        ensureInstallPermission();
                        result.success(null);
                        break;
                    case "deleteAndroidAPK": /// 删除该版本已下载的安装包

                        Map delete_map = (Map) call.arguments;
                        version = (String) delete_map.get("version");
                        // For version "2.0" this targets fdk2.0.apk at the external storage root;
                        // the delete result is ignored, so a missing file still answers success.
                        deleteFileByPath(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "fdk" + version + ".apk");
                        result.success(null);
                        break;
                    default:
                        result.notImplemented();
                }
            }
        });
    }

    /**
     * 检查是否允许安装未知来源应用
     *
     * @param context context
     * @return boolean
     */
    private boolean canInstallPackages(final Context context) {
        // A null context counts as not allowed.
        if (context == null) {
            return false;
        }
        PackageManager p = context.getPackageManager();
        // Reached only on Android 8.0 or later: ensureInstallPermission checks the SDK first, and
        // the settings screen that leads back here through onActivityResult opens only on that
        // path.
        return p.canRequestPackageInstalls();
    }

    /**
     * On Android 8.0+ without install permission the settings screen opens and the download waits
     * for onActivityResult; otherwise the download starts now.
     */
    private void ensureInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {/// 适配8.0
            if (!canInstallPackages(this)) {
                openUnknownSourcesSettings(this);
                return;
            }
        }
        // 调用下载方法
        downloadAndInstallApk();
    }

    /**
     * Below Lollipop downloads at once; from Lollipop write storage must be granted first, else
     * code 12292 asks and onRequestPermissionsResult retries; from 8.0 install permission is also
     * checked, asking with 12291 if absent.
     */
    public void downloadAndInstallApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                    if (installAllowed) {
                        // Downloads loadUrl to a file named fdk<version>.apk.
                        new ApkDownloader(MainActivity.this).download(loadUrl, "fdk" + version + ".apk");
                    } else {
                        //当前应用未开启安装未知来源权限，请设置权限
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.REQUEST_INSTALL_PACKAGES
                        }, 12291);
                    }
                } else {
                    new ApkDownloader(MainActivity.this).download(loadUrl, "fdk" + version + ".apk");
                }
            } else {
                ActivityCompat.requestPermissions(this, storagePermissions, 12292);
            }
        } else {
            new ApkDownloader(MainActivity.this).download(loadUrl, "fdk" + version + ".apk");
        }
    }

    private void openUnknownSourcesSettings(final Context context) {
        if (context == null) {
            return;
        }
        /// 跳到单独设置允许应用安装来源的界面
        Uri packageUri = Uri.parse("package:com.telvodor.projectYAssistant");
        // Started for a result so onActivityResult can recheck install permission with
        // unknownSourcesRequestCode when the user returns.
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, unknownSourcesRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果已获取权限，下载安装更新包
        if (requestCode == 12291) {
            // Reruns the full permission check rather than downloading directly.
            ensureInstallPermission();
        }
        if (requestCode == unknownSourcesRequestCode) {/// 从未知应用来源管理界面返回，未允许则不再打开
            if (canInstallPackages(this)) {
                // Goes straight to the download, since the install check just passed.
                downloadAndInstallApk();
            }
        } else if (requestCode == appSettingsRequestCode) {
            ensureInstallPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101) {
            // Any single denial answers false; an empty grantResults array skips the loop and
            // answers true.
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    pendingResult.success(false);
                    return;
                }
            }
            pendingResult.success(true);
        } else if (requestCode == 12292 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadAndInstallApk();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop unregistered and nulled the receiver, so a new one is registered and passed to
        // BluetoothChannel.
        registerBluetoothReceiver();
        BluetoothChannel.register(getFlutterEngine(), bluetoothReceiver, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops Bluetooth broadcasts while the activity is not visible.
        unregisterBluetoothReceiver();
    }
}
