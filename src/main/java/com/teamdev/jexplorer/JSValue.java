package com.teamdev.jexplorer;

/**
 * Wraps primitive JavaScript types.
 */
public class JSValue {

    /**
     * Creates a number
     *
     * @param val number value
     * @return number
     */
    public static JSValue create(double val) {
        JSValue w = new JSValue();
        w.numberType = true;
        w.numberValue = val;
        return w;
    }

    /**
     * Creates a boolean value
     *
     * @param val boolean value
     * @return boolean value
     */
    public static JSValue create(boolean val) {
        // Both flags are set, so exactly one of isTrue and isFalse holds for a boolean. Both stay
        // false for every other kind of value.
        JSValue w = new JSValue();
        w.booleanType = true;
        w.trueValue = val;
        w.falseValue = !val;
        w.booleanValue = val;
        return w;
    }

    /**
     * Creates an undefined value
     *
     * @return undefined value
     */
    public static JSValue createUndefined() {
        // Undefined, null and object values carry no payload; only their type flag is set.
        JSValue w = new JSValue();
        w.undefined = true;
        return w;
    }

    /**
     * Creates a string
     *
     * @param val string value
     * @return string
     */
    public static JSValue create(String val) {
        // A null string is accepted, so isString() can be true while getString() returns null.
        JSValue w = new JSValue();
        w.stringType = true;
        w.stringValue = val;
        return w;
    }

    /**
     * Creates a null value
     *
     * @return null value
     */
    public static JSValue createNull() {
        JSValue w = new JSValue();
        w.nullValue = true;
        return w;
    }

    /**
     * Creates an object
     *
     * @return object
     */
    public static JSValue createObject() {
        JSValue w = new JSValue();
        w.objectType = true;
        return w;
    }

    // can't be created manually
    private JSValue() {
    }

    /**
     * Each factory sets exactly one kind flag, and the others stay false. Unused payload fields
     * keep their defaults of false, 0.0 and null.
     */
    private boolean undefined;
    private boolean objectType;
    private boolean nullValue;
    // ---
    private boolean trueValue;
    private boolean falseValue;
    private boolean stringType;
    private boolean booleanType;
    private boolean numberType;
    // ---
    private boolean booleanValue;
    private double numberValue;
    private String stringValue;

    /**
     * Checks if the <code>JSValue</code> is undefined
     *
     * @return is undefined
     */
    public boolean isUndefined() {
        return undefined;
    }

    /**
     * Checks if the <code>JSValue</code> is an object
     *
     * @return is object
     */
    public boolean isObject() {
        return objectType;
    }

    /**
     * Checks if the <code>JSValue</code> is null
     *
     * @return is null
     */
    public boolean isNull() {
        return nullValue;
    }

    /**
     * Checks if the <code>JSValue</code> is a boolean <code>true</code> value
     *
     * @return is true
     */
    public boolean isTrue() {
        return trueValue;
    }

    /**
     * Checks if the <code>JSValue</code> is a boolean <code>false</code> value
     *
     * @return is false
     */
    public boolean isFalse() {
        return falseValue;
    }

    /**
     * Checks if the <code>JSValue</code> is a string
     *
     * @return is string
     */
    public boolean isString() {
        return stringType;
    }

    /**
     * Checks if the <code>JSValue</code> is boolean
     *
     * @return is boolean
     */
    public boolean isBoolean() {
        return booleanType;
    }

    /**
     * Checks if the <code>JSValue</code> is a number
     *
     * @return is number
     */
    public boolean isNumber() {
        return numberType;
    }

    /**
     * Unwraps a boolean
     *
     * @return boolean value
     */
    public boolean getBoolean() {
        // Returns false for any non-boolean value, so check isBoolean() first. In the same way,
        // getNumber returns 0.0 for non-numbers.
        return booleanValue;
    }

    /**
     * Unwraps a number
     *
     * @return number value
     */
    public double getNumber() {
        return numberValue;
    }

    /**
     * Unwraps a number, but this time it returns an integer
     *
     * @return number value, but this time its an integer
     */
    public int getInteger() {
        // The cast truncates toward zero and clamps: 2.9 gives 2, -2.9 gives -2, NaN gives 0, and
        // values beyond the int range give Integer.MAX_VALUE or Integer.MIN_VALUE.
        return (int) numberValue;
    }

    /**
     * Unwraps a string
     *
     * @return string value
     */
    public String getString() {
        return stringValue;
    }

    /**
     * Makes a pretty-print view of the <code>JSValue</code>
     *
     * @return a {@link String} view of <code>JSValue</code>
     */
    @Override
    public String toString() {
        return "JSValue{" +
                "isUndefined=" + undefined +
                ", isObject=" + objectType +
                ", isNull=" + nullValue +
                ", isTrue=" + trueValue +
                ", isFalse=" + falseValue +
                ", isString=" + stringType +
                ", isBoolean=" + booleanType +
                ", isNumber=" + numberType +
                ", booleanValue=" + booleanValue +
                ", numberValue=" + numberValue +
                ", stringValue='" + stringValue + '\'' +
                '}';
    }
}
