/*
 * Bean pairing a path string with props kept as an untyped Gson JsonElement, so readers must
 * inspect the JSON's shape themselves.
 */
package com.telvodor.projectYAssistant.plugins.pda.beans;

import com.google.gson.JsonElement;

public class Route {
    String path;
    JsonElement props;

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
