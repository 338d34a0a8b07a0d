package com.teamdev.jexplorer;

/**
 * Implementation of this interface allows the application to submit
 * authentication credentials (username and password), which were requested by HTTP 401 Unauthorized,
 * HTTP 407 Proxy Authentication Required and Authorization Required responses.
 */
public interface AuthenticationHandler {

    /**
     * This callback method is called when a request is challenged by an HTTP server with an authorization request.
     */
    void onAuthenticate();

    /**
     * This method provides a user name for authentication.
     *
     * @return user name for authentication.
     */
    String getUserName();

    /**
     * This method provides a password for authentication.
     *
     * @return password for authentication.
     */
    String getPassword();

}
