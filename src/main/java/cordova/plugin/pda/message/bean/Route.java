package cordova.plugin.pda.message.bean;

import com.google.gson.JsonElement;

/**
 * Bean that pairs a sub-app page path with its props, which are kept as unparsed JSON of any
 * shape.
 */
public class Route {
    String path; // 子应用页面路由
    JsonElement props ;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public JsonElement getProps() {
        return props;
    }

    public void setProps(JsonElement props) {
        this.props = props;
    }
}
