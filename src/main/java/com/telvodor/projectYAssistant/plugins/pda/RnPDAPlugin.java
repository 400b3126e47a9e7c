/*
 * Connects a React Native screen to native Android features. JS calls getToken and getPageInitInfo
 * to read stored values, and sendNativeMethod with a JSON command whose cmd field picks a toast,
 * navigation, a settings screen, text-to-speech, key-value storage, scanner registration or an app
 * update. Scanner registration builds an IntentFilter and a per-action lookup map from a fixed
 * JSON table. One shared receiver uses that map to read each barcode broadcast, trims the result
 * and passes it to JS through sendDataToRN, which drops events that arrive within 200 ms of the
 * last one sent. For updates, a dialog the user cannot cancel leads either to a DownloadManager
 * download with a completion receiver (below Android N) or to an XUpdate download that installs
 * the APK when finished.
 */
package com.telvodor.projectYAssistant.plugins.pda;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.service.OnFileDownloadListener;
import com.xuexiang.xutil.display.HProgressDialogUtils;
import com.xuexiang.xutil.file.FileUtils;
import com.telvodor.projectYAssistant.CordovaActivity;
import com.telvodor.projectYAssistant.NativeWebviewActivity;
import com.telvodor.projectYAssistant.R;
import com.telvodor.projectYAssistant.plugins.pda.beans.RnValue;
import com.telvodor.projectYAssistant.plugins.pda.beans.UpdataInfo;
import com.telvodor.projectYAssistant.utils.BarCodeUtils;

import cordova.plugin.pda.message.bean.Message;

import java.io.File;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RnPDAPlugin extends ReactContextBaseJavaModule {

    /**
     * Static, so one throttle window is shared by every instance of the module; it guards reads
     * and writes of lastUpdateTime in sendDataToRN.
     */
    private static final Object LOCK = new Object();
    /**
     * Set when the class loads, so a scan that arrives within 200 ms of class loading is dropped
     * by the throttle.
     */
    private static long lastUpdateTime = System.currentTimeMillis();
    /**
     * Null until registerBarcodeReceiverNew builds it. It is reset to null only after a successful
     * unregister, which makes the next registration rebuild the filter and the map.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Maps a broadcast action to the extra name and data type used to read it. When an action
     * appears twice in the table, the later put wins, so com.android.zto.pda.action.rec.start_scan
     * resolves to SCAN_BARCODE1, not code.
     */
    private HashMap<String, ScanDataKeyValue> scanKvMap = new HashMap<>();
    /**
     * Built together with scanKvMap and reused as-is when an existing receiver is registered
     * again.
     */
    private IntentFilter multiFilter;
    /**
     * Static and public, so the value set by CMD_SID is shared by all instances and visible to
     * other classes.
     */
    public static String SID = "tmp-sid";
    /**
     * Backs the rn_page_init_info and initApp keys and any key written through cmd_set_rn_value.
     */
    private MMKV mmkv;

    /**
     * Assigned only in startDownload; installApk depends on it, so it is valid only after a
     * download has been enqueued.
     */
    private DownloadManager downloadManager;
    /**
     * Created in startDownload and dismissed only by downloadCompleteReceiver when the ids match.
     */
    private ProgressDialog progressDialog;
    /**
     * Remains 0 until the first enqueue. It is compared against EXTRA_DOWNLOAD_ID from completion
     * broadcasts.
     */
    private long downloadId; // 用于跟踪下载任务的ID

    // 实现 BroadcastReceiver 来接收下载完成的通知
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1. Completion broadcasts for other downloads carry a
            // different id and are ignored, so the receiver stays registered.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == id) {
                // Unregistered before any other step so it handles one completion per
                // registration; useApkDownLoadFunction registers it again for each new download.
                context.unregisterReceiver(this);
                // 下载完成，关闭进度对话框
                progressDialog.dismiss();
                // 安装下载的 APK 文件
                installApk();
            }
        }
    };

    public RnPDAPlugin(ReactApplicationContext reactContext) {
        super(reactContext);
        // MMKV must already be initialized when this module is constructed, because defaultMMKV
        // needs an initialized store.
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public String getName() {
        // JS looks up the module under this name in NativeModules.
        return "RnPDAPlugin";
    }

    @ReactMethod
    public void getToken(Callback callback) {
        // Reads the private preferences file web_token and the key of the same name. If the key is
        // absent, the callback receives an empty string.
        SharedPreferences sharedPreferences = getCurrentActivity().getSharedPreferences("web_token", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("web_token", "");
        callback.invoke(token);
    }

    @ReactMethod
    public void getPageInitInfo(Callback callback){
        // Passes the stored JSON text unparsed, or "{}" when the key was never written, for
        // example before any cmd_set_rn_value with key rn_page_init_info.
        String init_info = mmkv.getString("rn_page_init_info", "{}");
        callback.invoke(init_info);
    }

    @ReactMethod
    public void sendNativeMethod(String data) {
        Gson gson = new Gson();
        // The cmd string is matched exactly and is case sensitive. A command that matches no case
        // reaches the default branch and does nothing.
        Message msg = gson.fromJson(data, Message.class);
        switch (msg.getCmd()) {
            case "CMD_TOAST":
                // 加载自定义布局
                LayoutInflater inflater = getCurrentActivity().getLayoutInflater();
                // Inflated without a parent, so layout params on the root of toast_custom are not
                // applied.
                View layout = inflater.inflate(R.layout.toast_custom, null);

                // 设置自定义内容
                TextView text = layout.findViewById(R.id.custom_toast_text);
                // The value must be a JSON object with a string field msg; any other shape throws
                // from Gson's accessors.
                text.setText(msg.getValue().getAsJsonObject().get("msg").getAsString());

                // 创建Toast对象
                Toast toast = new Toast(getCurrentActivity());
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show(); // 显示Toast
                break;
            case "CMD_GO_LOGIN": // 跳转原生登录
                // The scanner receiver is unregistered first because the current activity is
                // finished right after the login screen starts.
                Intent intent = new Intent(this.getCurrentActivity(), NativeWebviewActivity.class);
                unregisterBarcodeReceiver();
                this.getCurrentActivity().startActivity(intent);
                // Passing 0 and 0 turns off the transition animation between the two activities.
                this.getCurrentActivity().overridePendingTransition(0, 0);
                this.getCurrentActivity().finish();
                break;
            case "CMD_VOICE":
                // 打开系统设置页面的音效选项
                Intent soundIntent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                this.getCurrentActivity().startActivity(soundIntent);
                break;
            case "CMD_SYS_HOME":// 最小化并显示桌面
                // Passing true moves the whole task to the back even when this activity is not the
                // task root, so the home screen shows.
                getCurrentActivity().moveTaskToBack(true);
                break;
            case "CMD_TTS":
                // 打开系统设置页面的文字转语音选项
                Intent ttsIntent = new Intent("com.android.settings.TTS_SETTINGS");
                this.getCurrentActivity().startActivity(ttsIntent);
                break;
            case "CMD_UNREGIST_PDA": // 注销扫码广播
                unregisterBarcodeReceiver();
                break;
            case "CMD_SID":
                // The value must be an object with a string field sid.
                SID = msg.getValue().getAsJsonObject().get("sid").getAsString();
                break;
            case "CMD_GO_APP_WEB":
                // 跳转原生 web
                mmkv.putString("initApp", "app");
                Intent appIntent = new Intent(getCurrentActivity(), CordovaActivity.class);
                this.getCurrentActivity().startActivity(appIntent);
                break;
            case "CMD_UPDATE":
                // The value is mapped onto UpdataInfo. getVersion is shown as the current version
                // and getTargetVersion as the target.
                UpdataInfo versionBean = gson.fromJson(msg.getValue(), UpdataInfo.class);
                Log.i("pda-scan", "onReceive!!!!: " + msg.getCmd() + " " + versionBean.getDownloadUrl() + "  "
                        + versionBean.getTargetVersion());
                // React methods run off the main thread, so the dialog is built and shown on the
                // UI thread.
                getCurrentActivity().runOnUiThread(() -> {
                    showAlertDialog(getCurrentActivity(), versionBean.getDownloadUrl(), versionBean.getVersion(),
                            versionBean.getTargetVersion());
                });

                break;
            case "PDA_TYPE_SETTING":
                Log.i("pda-scan", "onReceive: " + msg.getCmd() + " " + msg.getValue());
                // The command value is only logged; registration always uses the fixed table in
                // registerBarcodeReceiverNew.
                registerBarcodeReceiverNew();
                break;
            case "route_pop":
                // The caller receives RESULT_OK and a fixed string under return_key_string when it
                // started this activity for a result.
                Intent resultIntent = new Intent();
                // 添加需要返回的数据
                resultIntent.putExtra("return_key_string", "Data from Current Activity");
                getCurrentActivity().setResult(Activity.RESULT_OK, resultIntent);
                getCurrentActivity().finish();
                break;
            case "tts_speak_flush":
                // The value must contain a string text and a numeric speechRate; a missing field
                // throws before TTSUtils is called.
                TTSUtils.getInstance().speakFlush(
                        msg.getValue().getAsJsonObject().get("text").getAsString(),
                        msg.getValue().getAsJsonObject().get("speechRate").getAsFloat());
                break;
            case "tts_speak":
                TTSUtils.getInstance().speakAdd(msg.getValue().getAsJsonObject().get("text").getAsString(),
                        msg.getValue().getAsJsonObject().get("speechRate").getAsFloat());
                break;
            case "cmd_set_rn_value": // 存储一个值
                // The value must map to a key and a value. Writing key rn_page_init_info changes
                // what getPageInitInfo returns next.
                RnValue rnValue = gson.fromJson(msg.getValue(), RnValue.class);
                mmkv.putString(rnValue.getKey(), rnValue.getValue());
                break;
            case "cmd_finish_native_activity": // 结束原生活动
                getCurrentActivity().finish();
                break;
            default:
                // 处理不识别的指令
        }
    }

    /**
     * Runs only from downloadCompleteReceiver, which is registered only below Android N. There,
     * the file URI from COLUMN_LOCAL_URI can be handed directly to the package installer.
     */
    private void installApk() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            // The column index is reused here: it holds the status column when a non-successful
            // status is logged below.
            if (columnIndex != -1 && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(columnIndex)) {
                columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                if (columnIndex != -1) {
                    String downloadedPackageUriString = cursor.getString(columnIndex);
                    Uri downloadedPackageUri = Uri.parse(downloadedPackageUriString);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(downloadedPackageUri, "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
                    getCurrentActivity().startActivity(intent);
                } else {
                    // 处理 COLUMN_LOCAL_URI 未找到的情况
                    Log.e("AppSandbox", "COLUMN_LOCAL_URI not found in cursor");
                    Toast.makeText(getCurrentActivity(), "Failed to find COLUMN_LOCAL_URI", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 处理 COLUMN_STATUS 未找到或下载未成功的情况
                Log.e("AppSandbox", "Download failed with status: " + (columnIndex != -1 ? cursor.getInt(columnIndex) : -1));
                Toast.makeText(getCurrentActivity(), "Download failed", Toast.LENGTH_SHORT).show();
            }
            // The cursor is closed on both inner branches before the method returns.
            cursor.close();
        } else {
            // 处理 cursor 为空或未移动到第一行的情况
            if (cursor != null) {
                cursor.close();
            }
            Log.e("AppSandbox", "Cursor is null or empty");
            Toast.makeText(getCurrentActivity(), "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the only way to close it
     * is to start the download.
     */
    public void showAlertDialog(Context context, String downloadUrl, String currentVersion, String targetVersion) {
        // 创建一个 AlertDialog.Builder 对象
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置 AlertDialog 的标题
        builder.setTitle("更新提醒");
        // 设置不可取消对话框
        builder.setCancelable(false);
        // 设置 AlertDialog 的内容
        builder.setMessage(
                "您有新的版本需要更新\n当前版本:" + currentVersion + "\n目标版本:" + targetVersion);
        // 设置 AlertDialog 的确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog closes itself when the button is pressed, before the download
                // begins.
                useApkDownLoadFunction(downloadUrl);
            }
        });
        // 创建 AlertDialog 对象
        AlertDialog dialog = builder.create();
        // 显示 AlertDialog
        dialog.show();
    }

    /**
     * The previous downloadManager, downloadId and progressDialog are replaced, so only the most
     * recent download is tracked.
     */
    private void startDownload(String apkUrl) {
        // 初始化下载管理器
        downloadManager = (DownloadManager) getCurrentActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        // 创建下载请求
        Uri downloadUri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Saves to the public Downloads folder under the fixed name app.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "app.apk");
        request.setTitle("Downloading APK");
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The receiver was registered before this enqueue, so a completion broadcast cannot arrive
        // before anything listens for it.
        downloadId = downloadManager.enqueue(request);

        // 创建进度对话框
        progressDialog = new ProgressDialog(getCurrentActivity());
        progressDialog.setMessage("Downloading APK...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    private void useApkDownLoadFunction(String downloadUrl) {


        // Below Android N, the system DownloadManager is used together with installApk. From N
        // onward, XUpdate downloads the file and installs it through its own helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 注册下载完成广播接收器
            getCurrentActivity().registerReceiver(downloadCompleteReceiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            startDownload(downloadUrl);
        } else {
            XUpdate.newBuild(getCurrentActivity())
                    .apkCacheDir(getCurrentActivity().getFilesDir().getAbsolutePath())// 设置默认apk缓存目录
                    .updateHttpService(new OKHttpUpdateHttpService())
                    .build()
                    .download(downloadUrl,
                            new OnFileDownloadListener() {
                                @Override
                                public void onStart() {
                                    HProgressDialogUtils.showHorizontalProgressDialog(getCurrentActivity(), "下载进度",
                                            false);
                                }

                                @Override
                                public void onProgress(float progress, long total) {
                                    // Progress arrives as a fraction and is scaled to a
                                    // percentage; for example, 0.456 becomes Math.round(45.6) =
                                    // 46.
                                    HProgressDialogUtils.setProgress(Math.round(progress * 100));
                                }

                                @Override
                                public boolean onCompleted(File file) {
                                    HProgressDialogUtils.cancel();
                                    // The progress dialog is closed before installation starts
                                    // from the downloaded file.
                                    _XUpdate.startInstallApk(getCurrentActivity(),
                                            FileUtils.getFileByPath(file.getPath()));
                                    return false;
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    HProgressDialogUtils.cancel();
                                    // The error is not shown to the user beyond this toast, and
                                    // the update dialog is not shown again.
                                    Toast.makeText(getCurrentActivity(), "Download failed", Toast.LENGTH_SHORT).show();
                                }
                            });
        }

    }

    public void sendDataToRN(String barcodeData) {
        // The check and the update of lastUpdateTime happen under one lock, so two concurrent
        // scans cannot both pass the same window.
        synchronized (LOCK) {
            long currentTime = System.currentTimeMillis();
            // The comparison is strict. With the last send at t=1000, a scan at 1150 is dropped, a
            // scan at 1200 is still dropped, and a scan at 1201 is emitted. Dropped scans are not
            // queued or retried.
            if (currentTime - lastUpdateTime > 200) {
                // 更新最后一次更新的时间戳
                lastUpdateTime = currentTime;
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("pdaCodeDataFromNative", barcodeData);
            }
        }
    }

    public void registerBarcodeReceiverNew() {
        // The filter and map are built only when no receiver exists. Otherwise the existing
        // receiver is re-registered with its saved filter.
        if (mBroadcastReceiver == null) {
            multiFilter = new IntentFilter();

            try {
                // data_type: 1 is normal string, 2 is byte array
                JSONArray jsonArray = new JSONArray("[{\"scan_key\":\"_\",\"data_key\":\"_\",\"data_type\":1},{\"scan_key\":\"android.intent.action.SCANRESULT\",\"data_key\":\"value\",\"data_type\":1},{\"scan_key\":\"scan.rcv.message\",\"data_key\":\"barocode\",\"data_type\":2},{\"scan_key\":\"com.android.server.scannerservice.broadcast\",\"data_key\":\"scannerdata\",\"data_type\":1},{\"scan_key\":\"com.android.server.scannerservice.broadcast.a\",\"data_key\":\"scannerdata\",\"data_type\":1},{\"scan_key\":\"android.intent.ACTION_DECODE_DATA\",\"data_key\":\"barcode_string\",\"data_type\":1},{\"scan_key\":\"urovo.rcv.message\",\"data_key\":\"barocode\",\"data_type\":2},{\"scan_key\":\"com.android.receive_scan_action\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"ACTION_BAR_SCAN\",\"data_key\":\"EXTRA_SCAN_DATA\",\"data_type\":1},{\"scan_key\":\"com.android.scanservice.scancontext\",\"data_key\":\"Scan_context\",\"data_type\":1},{\"scan_key\":\"com.cipherlab.barcodebaseapi.PASS_DATA_2_APP\",\"data_key\":\"Decoder_Data\",\"data_type\":1},{\"scan_key\":\"android.intent.action.RECEIVE_SCANDATA_BROADCAST\",\"data_key\":\"android.intent.extra.SCAN_BROADCAST_DATA\",\"data_type\":1},{\"scan_key\":\"com.dwexample.ACTION\",\"data_key\":\"com.symbol.datawedge.data_string\",\"data_type\":1},{\"scan_key\":\"com.wdt.action\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"nlscan.action.SCANNER_RESULT\",\"data_key\":\"SCAN_BARCODE1\",\"data_type\":1},{\"scan_key\":\"com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"com.scanner.broadcast\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"com.rscja.android.DATA_RESULT\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"android.scanservice.action.UPLOAD_BARCODE_DATA\",\"data_key\":\"barcode\",\"data_type\":1},{\"scan_key\":\"com.android.decodewedge.decode_action\",\"data_key\":\"com.android.decode.intentwedge.barcode_string\",\"data_type\":1},{\"scan_key\":\"yunji_wms_broadcast_value\",\"data_key\":\"scannerdata\",\"data_type\":1},{\"scan_key\":\"com.barcode.sendBroadcast\",\"data_key\":\"BARCODE\",\"data_type\":1},{\"scan_key\":\"barcodeservice.decoder.RESULT\",\"data_key\":\"DATA\",\"data_type\":1},{\"scan_key\":\"com.android.zto.pda.action.rec.start_scan\",\"data_key\":\"code\",\"data_type\":1},{\"scan_key\":\"techain.intent.action.DISPLAY_SCAN_RESULT\",\"data_key\":\"decode_data\",\"data_type\":1},{\"scan_key\":\"com.speedata.showdecodedata\",\"data_key\":\"message\",\"data_type\":1},{\"scan_key\":\"com.android.action.SEND_SCAN_RESULT\",\"data_key\":\"scan_result_one_bytes\",\"data_type\":2},{\"scan_key\":\"com.geenk.scandata\",\"data_key\":\"scan\",\"data_type\":2},{\"scan_key\":\"com.symbol.datawedge.DWDEMO\",\"data_key\":\"com.intent.category.DEFAULT\",\"data_type\":1},{\"scan_key\":\"android.intent.action.RECEIVE_SCANDATA\",\"data_key\":\"android.intent.extra.SCAN_DATA\",\"data_type\":1},{\"scan_key\":\"com.se4500.onDecodeComplete\",\"data_key\":\"se4500\",\"data_type\":1},{\"scan_key\":\"com.android.scancontext\",\"data_key\":\"Scan_context\",\"data_type\":1},{\"scan_key\":\"android.intent.action.SCAN_DATA_REPORT_RECEIVER\",\"data_key\":\"action\",\"data_type\":1},{\"scan_key\":\"com.android.scanner.broadcast\",\"data_key\":\"data\",\"data_type\":1},{\"scan_key\":\"com.android.zto.pda.action.rec.start_scan\",\"data_key\":\"SCAN_BARCODE1\",\"data_type\":1}]");

                // 生成读取键值对的代码
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject scanObject = jsonArray.getJSONObject(i);
                    // Each entry adds its action to the filter and a lookup entry under the same
                    // key, so every action the receiver can get has an entry in the map.
                    String scan_key = scanObject.optString("scan_key", "default_scan");
                    multiFilter.addAction(scan_key);

                    String data_key = scanObject.optString("data_key", "default_data");
                    int data_type = scanObject.optInt("data_type", 1);
                    scanKvMap.put(scan_key, new ScanDataKeyValue(data_key, data_type));

                    // 打印 scan_key, data_key 和 data_type
                    System.out.printf("scan_key: %-30s data_key: %-15s data_type: %d%n", scan_key, data_key, data_type);
                }
            } catch (JSONException e) {
                // The table is a constant, so a parse failure here fails registration with an
                // unchecked exception.
                throw new RuntimeException(e);
            }

            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String barcodeData = "";
                    String action = intent.getAction();
                    // Actions come only from multiFilter, whose actions all have map entries.
                    ScanDataKeyValue sd = scanKvMap.get(action);
                    try {
                        // Type 1 reads a string extra, and type 2 decodes a byte array with the
                        // platform default charset. Any other type leaves the empty string, which
                        // the check below rejects.
                        switch (sd.dataType) {
                            case 1:
                                barcodeData = intent.getStringExtra(sd.dataKey);
                                break;
                            case 2:
                                byte[] byteData = intent.getByteArrayExtra(sd.dataKey);
                                // A missing byte extra makes this line throw; the catch below
                                // reports the failure as a parse error.
                                barcodeData = new String(byteData);
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        Log.i("barcode解析失败", "");
                        Toast.makeText(context.getApplicationContext(),
                                "条码解析失败",
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    // A missing string extra returns null, which is treated the same as an empty
                    // scan.
                    if (TextUtils.isEmpty(barcodeData)) {
                        Log.i("barcode error type:", sd.dataType + " key:" + sd.dataKey);
                        Toast.makeText(context.getApplicationContext(),
                                "条码解析失败，请检查pda解析配置",
                                Toast.LENGTH_SHORT)
                                .show();

                        return;
                    }

                    Log.i("barcode receiver", "--" + barcodeData + "--");

                    // The first character is removed, then the last one, then BarCodeUtils
                    // filtering; the result of this order is what JS receives.
                    barcodeData = BarCodeUtils.trimFirstChar(barcodeData);
                    barcodeData = BarCodeUtils.trimLastChar(barcodeData);
                    barcodeData = BarCodeUtils.filtrationChar(barcodeData);

                    WritableMap params = Arguments.createMap();
                    params.putString("value", barcodeData);

                    // 发送到 RN
                    sendDataToRN(barcodeData);
                    Log.i("pda-scan", "onReceive: " + barcodeData);
                }
            };
        }

        try {
            // Unregistering before registering keeps the same receiver from being registered
            // twice. If it is not registered yet, the exception is caught and logged.
            getCurrentActivity().unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            Log.i("barcode", "unregister", e);
        }
        // With no current activity this fails fast with a NullPointerException instead of
        // registering.
        Objects.requireNonNull(getCurrentActivity()).registerReceiver(mBroadcastReceiver, multiFilter);

    }

    public void unregisterBarcodeReceiver() {
        try {
            // The field is cleared only when unregister succeeds. A failed unregister keeps the
            // receiver, so the next registration reuses it.
            getCurrentActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        } catch (Exception e) {
            Log.i("barcode", "unregister", e);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // When the React instance is torn down, the scanner receiver is unregistered so broadcasts
        // stop reaching a dead bridge.
        unregisterBarcodeReceiver();
    }
}
