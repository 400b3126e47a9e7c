/*
 * Bridges Cordova web calls to native Android work through three action names, keeping shared
 * state in the default MMKV store. sendNativeMethod parses a JSON Message and, by its cmd, shares
 * a base64 image, launches the RN activity for push, replace or pda routes, or returns and deletes
 * a stored value. Route commands write rn_page_init_info, which getPageInitInfo later returns as a
 * string, so a route must run before the next page reads it. goLogin deletes that key, clears
 * cookies and opens NativeWebviewActivity.
 */
package cordova.plugin.pda.message;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;
import com.telvodor.projectYAssistant.NativeWebviewActivity;
import com.telvodor.projectYAssistant.utils.Base64ToUriConverter;

import cordova.plugin.pda.message.bean.Message;

import gdut.bsx.share2.Share2;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdaMessage extends CordovaPlugin {
    private CallbackContext callbackContext; // 保存 CallbackContext
    private static final int REQUEST_CODE = 1001;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // 使用 Gson 将 JSON 字符串解析为 Message 对象
        Gson gson = new Gson();
        MMKV  mmkv =  MMKV.defaultMMKV();
        if (action.equals("sendNativeMethod")) {
            // args[0] must be a JSON string; getString throws JSONException if it is absent, and
            // Gson leaves cmd or value null when those keys are missing.
            Message message = gson.fromJson(args.getString(0), Message.class); // 从控制台传递过来的json对象
            switch(message.getCmd()){
                case Constants.CMD_SHARE: {
                    JsonObject valueObject = message.getValue().getAsJsonObject();
                    // 根据 key 获取 title 和 desc 的值
                    String base64 = valueObject.get("content").getAsString();
                    String title = valueObject.get("title").getAsString();
                    String desc = valueObject.get("desc").getAsString();

                    try {
                        // 将 Base64 字符串转换为 Uri,再通过调用分享方法，传递uri
                        Uri uri = new Base64ToUriConverter().convertBase64ToUri(cordova.getContext(), base64, "image.png");
                        Share2.Builder builder = new Share2.Builder(cordova.getActivity())
                                .setContentType("image/*").setShareFileUri(uri).setTitle(title);
                        builder.build().shareBySystem();
                        System.out.println(uri.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case Constants.CMD_GET_RN_VALUE:{
                    // The value is read once and then deleted. For example, value "orderId" with
                    // "42" stored replies {"orderId":"42"}, and a repeat call replies
                    // {"orderId":""}.
                    String rnValue = mmkv.getString(message.getValue().getAsString(), ""); // 获取保存的值
                    mmkv.remove(message.getValue().getAsString());
                    Map<String, Object> data = new HashMap<>();
                    data.put(message.getValue().getAsString(), rnValue);

                    PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(data));
                    callbackContext.sendPluginResult(result);
                    break;

                }
                case Constants.CMD_GO_PDA:// 处理回首页的逻辑
                    {
                        // There is no break here, so pda marks initApp and then runs the same
                        // launch code as push and replace.
                        mmkv.putString("initApp", Constants.CMD_GO_PDA);
                    }
                case Constants.CMD_ROUTE_PUSH: // 进行路由跳转逻辑
                case  Constants.CMD_ROUTE_REPLACE:
                {
                Intent intent = new Intent();
                intent.setAction("com.telvodor.projectYAssistant.RnActivity"); // 设置要启动的 Activity 的 Action
                intent.addCategory(Intent.CATEGORY_DEFAULT); // 设置要启动的 Activity 的 Category
                // The route value is saved before the activity is resolved, so it is stored even
                // when the launch fails and the toast is shown.
                mmkv.putString("rn_page_init_info", gson.toJson( message.getValue()));
                PackageManager packageManager = cordova.getActivity().getPackageManager();

                if (intent.resolveActivity(packageManager) != null) {
                    cordova.startActivityForResult( this, intent, REQUEST_CODE);
                    // Replace and pda finish the current activity after the launch, so it is not
                    // left behind the new page; push keeps it.
                    if(Objects.equals(message.getCmd(), Constants.CMD_ROUTE_REPLACE) ||Objects.equals(message.getCmd(), Constants.CMD_GO_PDA)){ // 如果退回更新page的初始化信息
                        cordova.getActivity().finish();
                    }
                } else {
                    // 如果没有匹配的 Activity，可以给出一个提示或采取其他操作
                    Toast.makeText(cordova.getActivity(), "页面异常", Toast.LENGTH_SHORT).show();
                }
                break;
                }
                case Constants.CMD_ROUTE_POP: // 处理页面返回的事件
            }
            return true;
        } else if(action.equals("getPageInitInfo")) {
            // 第一个参数是键，第二个参数是默认返回的内容
            String messageData = mmkv.getString("rn_page_init_info", "{}");
            // 将 Map 转换为 JSONObject
            Map<String, Object> data = new HashMap<>();
            data.put("pageInfo", messageData);
            PluginResult result = new PluginResult(PluginResult.Status.OK, new JSONObject(data));
            callbackContext.sendPluginResult(result);
            return true;

        }else if(action.equals("goLogin")){
            mmkv.remove("rn_page_init_info");
            // Cookies are cleared before NativeWebviewActivity opens, and the current activity is
            // then finished.
            webView.getCookieManager().clearCookies();
            Intent intent = new Intent(cordova.getContext(), NativeWebviewActivity.class);
            cordova.getActivity().startActivity(intent);
            cordova.getActivity().finish();
            return true;
        }
        return false;
    }

    private void sendNativeMethod(String message, CallbackContext callbackContext) {
        if (message != null && !message.isEmpty()) {
            callbackContext.success(message); // Return the message
        } else {
            callbackContext.error("Expected one non-empty string argument.");
        }
    }


}
