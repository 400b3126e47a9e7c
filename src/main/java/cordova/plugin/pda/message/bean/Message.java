package cordova.plugin.pda.message.bean;

import com.google.gson.JsonElement;

/**
 * Gson target for sendNativeMethod: cmd picks the branch, while value stays raw JSON whose shape
 * depends on that command.
 */
public class Message {
    String cmd;
    JsonElement value;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public JsonElement getValue() {
        return value;
    }

    public void setValue(JsonElement value) {
        this.value = value;
    }

}
