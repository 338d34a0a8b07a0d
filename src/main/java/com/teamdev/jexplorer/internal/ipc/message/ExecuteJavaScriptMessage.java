/*
 * Carries a script to run in a browser, together with the result that comes back. The first three
 * fields describe the request. The rest describe the result: is-flags tell which kind of value it
 * was, and one slot each holds a boolean, double, string or int value. Each getter returns its
 * field unchanged.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public class ExecuteJavaScriptMessage extends DataMessage {

    // Send
    @MessageField
    private int browserId;

    @MessageField
    private String javaScript;

    /**
     * Says whether a result value is wanted; the constructor without this argument passes false.
     */
    @MessageField
    private boolean returnValue;


    //Response
    @MessageField
    private boolean isUndefined;

    @MessageField
    private boolean isObject;

    @MessageField
    private boolean isNull;

    @MessageField
    private boolean isTrue;

    @MessageField
    private boolean isFalse;

    @MessageField
    private boolean isString;

    @MessageField
    private boolean isBoolean;

    @MessageField
    private boolean isNumber;

    @MessageField
    private boolean isInteger;

    /**
     * No constructor assigns the response flags or these value slots.
     */
    @MessageField
    private boolean booleanValue;

    @MessageField
    private double numberValue;

    @MessageField
    private String stringValue;

    @MessageField
    private int integerValue;

    /**
     * Sets only the uid and none of the request fields.
     */
    public ExecuteJavaScriptMessage(int uid) {
        super(uid);
    }

    /**
     * Delegates with returnValue set to false.
     */
    public ExecuteJavaScriptMessage(int uid, int browserId, String javaScript) {
        this(uid, browserId, javaScript, false);
    }

    public ExecuteJavaScriptMessage(int uid, int browserId, String javaScript, boolean returnValue) {
        super(uid);
        this.browserId = browserId;
        this.javaScript = javaScript;
        this.returnValue = returnValue;
    }

    /**
     * Returns the int browserId widened to long.
     */
    public long getBrowserId() {
        return browserId;
    }

    public String getJavaScript() {
        return javaScript;
    }


    public boolean shouldReturnValue() {
        return returnValue;
    }

    public boolean isUndefined() {
        return isUndefined;
    }

    public boolean isObject() {
        return isObject;
    }

    public boolean isNull() {
        return isNull;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public boolean isFalse() {
        return isFalse;
    }

    public boolean isString() {
        return isString;
    }

    public boolean isBoolean() {
        return isBoolean;
    }

    public boolean isNumber() {
        return isNumber;
    }

    public boolean isInteger() {
        return isInteger;
    }

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public double getNumberValue() {
        return numberValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getIntegerValue() {
        return integerValue;
    }

    /**
     * Prints every field, request and response alike, with both strings in single quotes.
     */
    @Override
    public String toString() {
        return "ExecuteJavaScriptMessage{" +
                "type=" + getType() +
                ", uid=" + getUID() +
                ", browserId=" + browserId +
                ", javaScript='" + javaScript + '\'' +
                ", returnValue=" + returnValue +
                ", isUndefined=" + isUndefined +
                ", isObject=" + isObject +
                ", isNull=" + isNull +
                ", isTrue=" + isTrue +
                ", isFalse=" + isFalse +
                ", isString=" + isString +
                ", isBoolean=" + isBoolean +
                ", isNumber=" + isNumber +
                ", isInteger=" + isInteger +
                ", booleanValue=" + booleanValue +
                ", integerValue=" + integerValue +
                ", numberValue=" + numberValue +
                ", stringValue='" + stringValue + '\'' +
                ", integerValue=" + integerValue +
                '}';
    }
}
