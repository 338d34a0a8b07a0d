/*
 * Carries a JavaScript function call for one browser. functionName, params and browserId are read
 * through getters, and the answer goes back as a string through setResult. Nothing in this class
 * assigns the three incoming fields. toString prints all four fields alongside the type and uid.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class OnJavaScriptFunctionMessage extends DataMessage {
    @MessageField
    private int browserId;
    @MessageField
    private String functionName;
    @MessageField
    private String params;
    @MessageField
    private String result;


    public String getFunctionName() {
        return functionName;
    }

    public String getParams() {
        return params;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getBrowserId() {
        return browserId;
    }

    public OnJavaScriptFunctionMessage(int uid) {
        super(uid);

    }

    @Override
    public String toString() {
        return "OnJavaScriptFunctionMessage {type=" + getType() + ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", functionName=" + functionName +
                ", params=" + params +
                ", result=" + result;
    }

}
