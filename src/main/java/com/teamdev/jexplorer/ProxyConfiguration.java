package com.teamdev.jexplorer;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Specifies network proxy servers used for communication.
 */
public class ProxyConfiguration {

    // the list of domains
    private final Set<String> exceptions;

    /**
     * Only 1, 2, 4 and 8 are accepted by setConnectionType; 1 is used until it is called.
     */
    private int connectionType = ConnectionType.DIRECT;

    /**
     * These three maps are keyed by ServerType constants. Every accessor validates the key first,
     * so no other key is ever stored.
     */
    private final Map<Integer, String> proxies;

    private final Map<Integer, String> userNames;

    private final Map<Integer, String> passwords;

    // the proxy auto-config script URL
    private String autoconfigProxyAddress = "";

    // the value of flag which shows whether to ignore proxy for local network addresses or not
    private boolean ignoreProxyForLocalAddresses;

    /**
     * Creates new empty proxy configuration.
     *
     */
    public ProxyConfiguration() {
        exceptions = new HashSet<String>();
        proxies = new HashMap<Integer, String>();
        userNames = new HashMap<Integer, String>();
        passwords = new HashMap<Integer, String>();
    }

    /**
     * Sets the proxy server for specified server type.
     * Note: {@link ServerType} offers a list of server types.
     *
     * @param address   the ip or name of proxy.
     * @param serverType the type of proxy server.
     */
    public void setProxy(String address, int serverType) {
        // Validation runs before the put, so an unknown type leaves the map unchanged. A null
        // address is stored as is and later read back as "".
        checkServerType(serverType);
        proxies.put(serverType, address);
    }

    /**
     * Returns proxy address for specified server type.
     *
     * @param serverType the server type to get proxy address for.
     * @return the proxy address or empty string if it wasn't set.
     */
    public String getProxy(int serverType) {
        checkServerType(serverType);

        String address = proxies.get(serverType);

        // Both an unset entry and a stored null yield an empty string.
        return address != null ? address : "";
    }

    /**
     * Sets user login for proxy authentication for specified server type.
     *
     * @param userName the user name to set.
     * @param serverType the type of proxy server.
     */
    public void setUserName(String userName, int serverType) {
        checkServerType(serverType);

        userNames.put(serverType, userName);
    }

    /**
     * Gets the user name for proxy authentication.
     *
     * @param serverType the server type to get proxy user name for.
     * @return the proxy user name or empty string if it wasn't set.
     */
    public String getUserName(int serverType) {
        checkServerType(serverType);

        String userName = userNames.get(serverType);

        return userName != null ? userName : "";
    }

    /**
     * Sets user password for proxy authentication.
     *
     * @param password the password to set.
     * @param serverType the type of proxy server.
     *
     * @throws IllegalArgumentException if the server type is unknown.
     */
    public void setPassword(String password, int serverType) {
        checkServerType(serverType);
        passwords.put(serverType, password);
    }

    /**
     * Gets proxy user password.
     *
     * @param serverType the server type to get proxy password for.
     * @return the proxy password for authentication or empty string if it wasn't set.
     */
    public String getPassword(int serverType) {
        checkServerType(serverType);
        String password = passwords.get(serverType);

        return password != null ? password : "";
    }

    /**
     * Defines the list of domains where the browser has to connect without using proxy.
     *
     * @param exceptions the collection containing proxy exceptions. can be empty.
     * @throws IllegalArgumentException if exceptions parameter is null.
     */
    public void setProxyExceptions(Collection<String> exceptions) {
        if (exceptions == null) {
            throw new IllegalArgumentException("The exceptions parameter cannot be null.");
        }

        // The set is replaced rather than merged. The argument's elements are copied, so later
        // changes to the caller's collection have no effect here. Duplicates collapse into one
        // entry.
        this.exceptions.clear();
        this.exceptions.addAll(exceptions);
    }

    /**
     * Returns the set of proxy exceptions defined for current configuration.
     *
     * @return the set of proxies. Set can be empty or contain proxy addresses.
     */
    public Set<String> getProxyExceptions() {
        // Returns a copy; changing it does not change this configuration.
        return new HashSet<String>(exceptions);
    }

    /**
     * Specifies whether or not to ignore proxy server for local network addresses or not.
     *
     * @param value <code>true</code> to force engine to ignore proxy for local network addresses.
     *              <code>false</code> otherwise.
     */
    public void setIgnoreProxyForLocalAddresses(boolean value) {
        this.ignoreProxyForLocalAddresses = value;
    }

    /**
     * Gets the flag which shows whether to ignore proxy for local network addresses or not.
     *
     * @return <code>true</code> if flag is set, otherwise <code>false</code>.
     */
    public boolean isIgnoreProxyForLocalAddresses() {
        return ignoreProxyForLocalAddresses;
    }

    /**
     * Sets the proxy auto-config script URL.
     *
     * @param address the address to set.
     */
    public void setAutoconfigProxyAddress(String address) {
        // Stored as given, without a null check.
        this.autoconfigProxyAddress = address;
    }

    /**
     * Returns the proxy auto-config address.
     *
     * @return the proxy auto-config address or empty string if it wasn't set.
     */
    public String getAutoconfigProxyAddress() {
        return autoconfigProxyAddress;
    }

    /**
     * Sets a specific connection type.
     *
     * @param connectionType the connection type to set.
     *
     * @throws IllegalArgumentException if connection type is unknown.
     */
    public void setConnectionType(int connectionType) {
        // Each accepted value is a single bit. A combination such as 3 (1 | 2) is rejected like
        // any other value.
        if (connectionType != ConnectionType.PROXY && connectionType != ConnectionType.DIRECT
                && connectionType != ConnectionType.AUTO_DETECT
                && connectionType != ConnectionType.AUTO_PROXY_URL) {
            throw new IllegalArgumentException("Unknown proxy connectionType.");
        }

        this.connectionType = connectionType;
    }

    /**
     * Returns proxy connection type.
     *
     * @return the connection type.
     */
    public int getConnectionType() {
        return connectionType;
    }

    /**
     * Accepts exactly the five ServerType values 0 to 4; for example, 5 or -1 throws. Getters call
     * this too, so reading an unknown type also throws instead of returning "".
     */
    private static void checkServerType(int serverType) {
        if (serverType != ServerType.HTTP && serverType != ServerType.FTP
                && serverType != ServerType.SECURE
                && serverType != ServerType.GOPHER
                && serverType != ServerType.SOCKS) {
            throw new IllegalArgumentException("Unknown server type.");
        }
    }
}
