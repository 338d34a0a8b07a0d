/*
 * Gives every IPC message kind a fixed integer code and the Message subclass that represents it,
 * so either a code or a class can be resolved to its constant. Codes up to 42 are requests and
 * codes above 500 are callbacks; isCallback derives this from the number alone. Only callbacks may
 * carry the synchronous flag, and the constructor enforces this while the enum initializes. Both
 * lookups scan values() linearly in declaration order.
 */
package com.teamdev.jexplorer.internal.ipc.message;

public enum MessageType {

    /**
     * Codes must stay unique, because from(int) returns the first constant with a matching value
     * and a duplicate would hide the later one.
     */
    CreateBrowser(0, CreateBrowserMessage.class),
    DisposeBrowser(1, DisposeBrowserMessage.class),
    Navigate(2, NavigateMessage.class),
    SetBounds(3, SetBoundsMessage.class),
    GoMsg(4, GoMessage.class),
    ActivateBrowser(5, ActivateBrowserMessage.class),

    GetDocument(6, GetDocumentMessage.class),
    GetDomNodeString(7, GetDomNodeStringMessage.class),
    ReleaseDocument(8, ReleaseDocumentMessage.class),

    Shutdown(9, ShutdownMessage.class),
    GetLocation(10, GetLocationMessage.class),
    ExecuteJavaScript(11, ExecuteJavaScriptMessage.class),
    GetContent(12, GetContentMessage.class),
    SetContent(13, SetContentMessage.class),
    GetZoom(14, GetZoomMessage.class),
    SetZoom(15, SetZoomMessage.class),

    GetUserAgent(16, GetUserAgentMessage.class),
    SetUserAgent(17, SetUserAgentMessage.class),
    GetCookies(18, GetCookiesMessage.class),
    SetCookies(19, SetCookiesMessage.class),
    EnableCallbacks(20, EnableCallbacksMessage.class),
    SetInternetFeatureEnabled(21, SetInternetFeatureEnabledMessage.class),
    IsInternetFeatureEnabled(22, IsInternetFeatureEnabledMessage.class),
    GetTitle(23, GetTitleMessage.class),
    RequestFocus(24, RequestFocusMessage.class),
    SetProxy(25, SetProxyMessage.class),
    GetProxy(26, GetProxyMessage.class),
    Print(27, PrintMessage.class),
    GetScreenShot(28, GetScreenShotMessage.class),
    CloseHtmlDialog(29, CloseHtmlDialogMessage.class),
    SetDomNodeString(30, SetDomNodeStringMessage.class),
    GetDomNodes(31, GetDomNodesMessage.class),
    GetDomAttributes(32, GetDomAttributesMessage.class),
    GetDomAttributesCount(33, GetDomAttributesCountMessage.class),
    GetDomAttributeValue(34, GetDomAttributeValueMessage.class),
    ExecDomOperation(35, ExecDomOperationMessage.class),
    DOMElementClick(36, DOMElementClickMessage.class),
    AttachDomEvent(37, AttachDomEventMessage.class),
    GetDocumentType(38, GetDocumentTypeMessage.class),
    ClearCache(39, ClearCacheMessage.class),
    GetDomEventValue(40, GetDomEventValueMessage.class),

    SetDLFlags(41, SetDLFlagsMessage.class),
    UIDeactivate(42, UIDeactivateMessage.class),

    /**
     * Callback codes start above 500; 513 is unassigned, so from(513) returns null.
     */
    OnHelloMessage(501, OnHelloMessage.class),
    OnDocumentComplete(502, OnDocumentCompleteMessage.class),
    /**
     * The third argument marks this callback synchronous; constants without it default to false.
     */
    OnNewWindow(503, OnNewWindowMessage.class, true),
    OnChildBrowserCreated(504, OnChildBrowserCreatedMessage.class, true),
    OnDownloadBegin(505, OnDownloadBeginMessage.class),
    OnDownloadCompleted(506, OnDownloadCompletedMessage.class),
    OnRefresh(507, OnRefreshMessage.class),
    OnNavigateComplete(508, OnNavigateCompleteMessage.class),
    OnProgress(509, OnProgressMessage.class),

    OnTextChanged(510, OnTextChangedMessage.class),
    OnCommandStateChanged(511, OnCommandStateChangedMessage.class),
    OnPrivacyChanged(512, OnPrivacyChangedMessage.class),

    OnDataEncryptionLevelChanged(514, OnDataEncryptionLevelChangedMessage.class),
    OnShowMessage(515, OnShowMessageMessage.class, true),
    OnScriptError(516, OnScriptErrorMessage.class, true),
    OnBeforeNavigate(517, OnBeforeNavigateMessage.class, true),
    OnBeforeFileDownload(518, OnBeforeFileDownloadMessage.class, true),
    OnWindowClosing(519, OnWindowClosingMessage.class),
    OnClientAreaSizeRequested(520, OnClientAreaSizeRequestedMessage.class, true),
    OnNavigationErrorOccured(521, OnNavigationErrorOccuredMessage.class, true),
    OnFocusGained(522, OnFocusGainedMessage.class),
    OnWindowStateChanged(523, OnWindowStateChangedMessage.class),
    OnCheckKeyFiltered(524, OnCheckKeyFilteredMessage.class, true),
    OnProcessUrlAction(525, OnProcessUrlActionMessage.class, true),
    OnTabFocusRequested(526, OnTabFocusRequestedMessage.class, true),
    OnAuthenticate(527, OnAuthenticateMessage.class, true),
    OnJavaScriptFunction(528, OnJavaScriptFunctionMessage.class, true),
    OnHtmlDialogCreate(529, OnHtmlDialogCreatedMessage.class),
    OnPrintNotify(530, OnPrintNotifyMessage.class),
    OnContextMenu(531, OnContextMenuMessage.class, true),
    OnMouseEvent(532, OnMouseEventMessage.class),
    OnDomEvent(533, OnDomEventMessage.class, true),
    OnSecurityProblem(534, OnSecurityProblemMessage.class, true);

    /**
     * Numeric code; its range alone decides isCallback.
     */
    private final int value;
    private final Class<? extends Message> messageClass;
    private final boolean synchronous;

    /**
     * Two-argument form for the common case, where the kind is not synchronous.
     */
    private MessageType(int value, Class<? extends Message> messageClass) {
        this(value, messageClass, false);
    }

    private MessageType(int value, Class<? extends Message> messageClass, boolean synchronous) {
        this.value = value;
        this.synchronous = synchronous;
        this.messageClass = messageClass;
        // Relies on value and synchronous already being assigned above. A request code paired with
        // true throws here, which makes loading the whole enum fail.
        if (!isCallback() && isSynchronous()) {
            throw new IllegalArgumentException("Only callbacks can use synchronous flag.");
        }
    }

    public final int getValue() {
        return value;
    }

    public final Class<? extends Message> getMessageClass() {
        return messageClass;
    }

    /**
     * Returns null for an unknown code rather than throwing, so callers must check; for example
     * from(2) gives Navigate and from(43) gives null.
     */
    public static MessageType from(int value) {
        for(MessageType type : values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * Matches by exact class equality, so a subclass of a listed class is not found and ends in
     * IllegalArgumentException; a null argument throws NullPointerException.
     */
    public static MessageType from(Class<? extends Message> messageClass) {
        for(MessageType type : values()) {
            if (messageClass.equals(type.getMessageClass())) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unsupported message type " + messageClass.getName());
    }

    @Override
    public final String toString() {
        // Prints only the numeric code, not the constant name; for example Navigate shows as
        // MessageType{value=2}.
        return "MessageType{" + "value=" + value + '}';
    }

    public final boolean isCallback() {
        // Strictly above 500: 501 (OnHelloMessage) is the lowest callback, while 500 and every
        // request code are not callbacks.
        return this.value > 500;
    }

    public final boolean isSynchronous() {
        return synchronous;
    }
}
