/*
 * Command strings carried in a Message's cmd field; the sendNativeMethod switch in PdaMessage
 * compares cmd with these to pick sharing, page routing or a stored-value lookup.
 */
package cordova.plugin.pda.message;

public class Constants {
    public static final String CMD_SHARE= "share";
    public static final String CMD_GO_PDA= "pda";
    public static final String CMD_ROUTE_PUSH =  "push";
    public static final String CMD_ROUTE_POP = "pop";
    public static final String CMD_ROUTE_REPLACE= "replace";
    public static final String CMD_GET_RN_VALUE = "cmd_get_rn_value"; // 获取rn页面跳转时，传递的值
    public static final String CMD_GET_PAGE_INIT_INFO= "cmd_get_page_init_info"; // 应用启动时，获取页面初始化信息

}
