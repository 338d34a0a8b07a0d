package com.teamdev.jexplorer;

/**
 * This interface should be implemented to handle security policies.
 */
public interface SecurityPolicyHandler {

    /**
     * This method is called before a network communication or an action
     * that may change browser settings is attempted.
     *
     * @param action the type of the action being asked for permission.
     * @param url    the URL that requested the action.
     * @return <code>true</code> if action is allowed, <code>false</code> otherwise.
     */
    boolean isActionAllowed(URLAction action, String url);
}
