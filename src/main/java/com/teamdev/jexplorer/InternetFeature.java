package com.teamdev.jexplorer;

/**
 * Controls features of windows internet: caching, mime, security and so on...
 */
public enum InternetFeature {

    /**
     * Enables version 1.1 of the file-caching mechanism.
     */
    OBJECT_CACHING(0),
    /**
     * Downloaded content from the Internet is no longer assigned to the Internet CodeBase zone. Instead, all zones have a minimum security zone which defaults to the Internet CodeBase zone.
     */
    ZONE_ELEVATION(1),
    /**
     * Determines the MIME type by examining its content, rather than from the content type returned by the server.
     */
    MIME_HANDLING(2),
    /**
     * Enables MIME sniffing on a per-application domain basis.
     */
    MIME_SNIFFING(3),
    /**
     * Applies window restrictions to all windows.
     */
    WINDOW_RESTRICTIONS(4),
    /**
     * Tracks open windows per-tab and destroys all windows opened by a specific tab when that tab closes.
     */
    WEBOC_POPUPMANAGEMENT(5),
    /**
     * Enables the return of dynamic properties from DHTML behaviors.
     */
    BEHAVIORS(6),
    /**
     * Determines how pluggable protocols are restricted.
     */
    DISABLE_MK_PROTOCOL(7),
    /**
     * Enables lockdown of local content opened from the Windows Explorer File menu.
     */
    LOCALMACHINE_LOCKDOWN(8),
    /**
     * Enables the Internet Explorer Security band notification.
     */
    SECURITYBAND(9),
    /**
     * Enables restrictions on ActiveX control installation.
     */
    RESTRICT_ACTIVEXINSTALL(10),
    /**
     * Enables restrictions on pluggable protocols and their ability to navigate to specific URLs.
     */
    VALIDATE_NAVIGATE_URL(11),
    /**
     * Enables locking down of file downloads.
     */
    RESTRICT_FILEDOWNLOAD(12),
    /**
     * Enables restrictions on add-on management.
     */
    ADDON_MANAGEMENT(13),
    /**
     * Allows Internet Explorer to call external protocol handlers unless they are specifically disabled.
     */
    PROTOCOL_LOCKDOWN(14),
    /**
     * Disables the HTTP 1.1 feature of using a 401 redirect to send credentials.
     */
    HTTP_USERNAME_PASSWORD_DISABLE(15),
    /**
     * Allows to call a control's IObjectSafety method and pass object safety options if it is not explicitly implemented.
     */
    SAFE_BINDTOOBJECT(16),
    /**
     * Requires the browser to validate files flagged as unsafe.
     */
    UNC_SAVEDFILECHECK(17),
    /**
     * Returns unencoded file paths for IMG and INPUT controls.
     */
    GET_URL_DOM_FILEPATH_UNENCODED(18),
    /**
     * Controls tabbed browsing behavior.
     */
    TABBED_BROWSING(19),
    /**
     * Controls SSL UX.
     */
    SSLUX(20),
    /**
     * Controls navigation sounds.
     */
    DISABLE_NAVIGATION_SOUNDS(21),
    /**
     * Disables compression for older methods.
     */
    DISABLE_LEGACY_COMPRESSION(22),
    /**
     * Forces the correct behavior of NavigateComplete and StatusTextChange events.
     */
    FORCE_ADDR_AND_STATUS(23),
    /**
     * Controls the XMLHTTP feature.
     */
    XMLHTTP(24),
    /**
     * Prevents opening of Telnet links from Internet Explorer.
     */
    DISABLE_TELNET_PROTOCOL(25),
    /**
     * Controls feed processing.
     */
    FEEDS(26),
    /**
     * Controls whether the URLACTION_FEATURE_BLOCK_INPUT_PROMPTS constant can be set to on or off for an application.
     */
    BLOCK_INPUT_PROMPTS(27),
    ;


    /**
     * Package-private. The values run 0 to 27 in declaration order, but they are explicit. Pass
     * getValue() rather than ordinal(), so that inserting or reordering constants cannot silently
     * change what is sent.
     */
    final int getValue() {
        return value;
    }


    /**
     * Each value must stay unique, since it alone identifies the feature outside this enum.
     */
    private InternetFeature(int value) {
        this.value = value;
    }
    private final int value;
}
