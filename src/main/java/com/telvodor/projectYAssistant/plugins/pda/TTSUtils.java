/*
 * Keeps one shared Android TextToSpeech engine in a lazily built singleton. init starts the
 * engine, and its asynchronous onInit callback sets Simplified Chinese and raises the success
 * flag. Until that flag is raised, every speak method drops its text. Each speak call first sets
 * the rate on the shared engine, so that rate also applies to later speech. A static helper looks
 * for a running service by its class name.
 */
package com.telvodor.projectYAssistant.plugins.pda;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TTSUtils implements TextToSpeech.OnInitListener {

    /**
     * Built on the first getInstance call; the second null check inside the class lock stops two
     * threads from each creating one.
     */
    private static TTSUtils sInstance;
    private TextToSpeech mSpeech;
    /**
     * Raised only by onInit after the engine reports SUCCESS.
     */
    private boolean mInitSuccess = false;
    private int mQueueMode = TextToSpeech.QUEUE_ADD;

    private TTSUtils() {
    }

    public static TTSUtils getInstance() {
        if (sInstance == null) {
            synchronized (TTSUtils.class) {
                if (sInstance == null) sInstance = new TTSUtils();
            }
        }
        return sInstance;
    }

    /**
     * Each call replaces the engine with a new one that reports back to this singleton through
     * onInit.
     */
    public void init(Application context) {
        mSpeech = new TextToSpeech(context, this);//系统引擎
    }

    public TextToSpeech getmSpeech() {
        return mSpeech;
    }

    public void setmInitSuccess(boolean mInitSuccess) {
        this.mInitSuccess = mInitSuccess;
    }

    /**
     * QUEUE_FLUSH cuts off anything playing or pending. The volume param 1 is the top of the
     * engine's 0 to 1 scale.
     */
    public void speak(String text, float rate) {
        HashMap<String, String> myHashAlarm = new HashMap<>();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");
        if (mInitSuccess) {
            mSpeech.setSpeechRate(rate);
            mSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    public void speakFlush(String text, float rate) {
        HashMap<String, String> myHashAlarm = new HashMap<>();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");
        if (mInitSuccess) {
            mSpeech.setSpeechRate(rate);
            mSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        }
    }

    /**
     * Queues the text after pending speech instead of interrupting it.
     */
    public void speakAdd(String text, float rate) {
        HashMap<String, String> myHashAlarm = new HashMap<>();
        myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "1");
        if (mInitSuccess) {
            mSpeech.setSpeechRate(rate);
            mSpeech.speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);
        }
    }

    /**
     * Both buttons start an activity and then finish the given one, so that screen closes
     * whichever button is chosen.
     */
    private void showDownloadDialog(Activity context) {
        if (context == null) return;
        new AlertDialog.Builder(context).setTitle("中文TTS缺失")
                .setMessage("1.若未安装中文语音,请点击下载\n\n2.若已安装,请点击设置将文字转语言引擎为中文语音+\n设置->语言和输入法->文字转语音(TTS)输出->首选引擎为：中文语音")
                .setPositiveButton("下载", (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                        intent.setData(Uri.parse("http://downloads.example/update/pda/tools/tts_chinese_lx.apk"));//安卓8.1
                    } else {
                        intent.setData(Uri.parse("http://downloads.example/update/pda/tools/tts_kd.apk"));
                    }
                    context.startActivity(intent);
                    context.finish();
                }).setNegativeButton("设置", (dialogInterface, i) -> {
            context.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
            context.finish();
        }).show();
    }

    /**
     * Matches each running service's class name exactly and case-sensitively; an empty list gives
     * false.
     */
    public static boolean isServiceExisted(Context context, String className) {
        ActivityManager activityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onInit(int status) {
        // On failure nothing changes, so speech stays silent. getInstance() returns this same
        // object, because the private constructor is called only from there.
        if (status == TextToSpeech.SUCCESS) {
            getInstance().getmSpeech().setLanguage(Locale.SIMPLIFIED_CHINESE);
            getInstance().setmInitSuccess(true);
        }
    }
}
