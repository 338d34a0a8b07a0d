package com.teamdev.jexplorer;

import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.event.DisposeListener;
import com.teamdev.jexplorer.event.NavigationAdapter;
import com.teamdev.jexplorer.event.NavigationListener;
import com.teamdev.jexplorer.event.StatusListener;
import com.teamdev.jexplorer.event.WindowListener;
import com.teamdev.jexplorer.internal.AWTUtils;
import com.teamdev.jexplorer.internal.BrowserApplication;
import com.teamdev.jexplorer.internal.BrowserContainer;
import com.teamdev.jexplorer.internal.BrowserEventQueue;
import com.teamdev.jexplorer.internal.BrowserProcess;
import com.teamdev.jexplorer.internal.BrowserServer;
import com.teamdev.jexplorer.internal.FileFinder;
import com.teamdev.jexplorer.internal.JSValueParser;
import com.teamdev.jexplorer.internal.JavaScriptJavaBridge;
import com.teamdev.jexplorer.internal.dom.DocumentImpl;
import com.teamdev.jexplorer.internal.dom.ElementImpl;
import com.teamdev.jexplorer.internal.dom.EventImpl;
import com.teamdev.jexplorer.internal.dom.NodeImpl;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.ChannelType;
import com.teamdev.jexplorer.internal.ipc.LatchUtil;
import com.teamdev.jexplorer.internal.ipc.SocketUtil;
import com.teamdev.jexplorer.internal.ipc.events.ChannelListener;
import com.teamdev.jexplorer.internal.ipc.events.ServerAdapter;
import com.teamdev.jexplorer.internal.ipc.events.ServerListener;
import com.teamdev.jexplorer.internal.ipc.message.ActivateBrowserMessage;
import com.teamdev.jexplorer.internal.ipc.message.ClearCacheMessage;
import com.teamdev.jexplorer.internal.ipc.message.CreateBrowserMessage;
import com.teamdev.jexplorer.internal.ipc.message.DisposeBrowserMessage;
import com.teamdev.jexplorer.internal.ipc.message.EnableCallbacksMessage;
import com.teamdev.jexplorer.internal.ipc.message.ExecuteJavaScriptMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetContentMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetCookiesMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDocumentMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetDocumentTypeMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetLocationMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetProxyMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetScreenShotMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetTitleMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetUserAgentMessage;
import com.teamdev.jexplorer.internal.ipc.message.GetZoomMessage;
import com.teamdev.jexplorer.internal.ipc.message.GoMessage;
import com.teamdev.jexplorer.internal.ipc.message.IsInternetFeatureEnabledMessage;
import com.teamdev.jexplorer.internal.ipc.message.Message;
import com.teamdev.jexplorer.internal.ipc.message.MessageType;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;
import com.teamdev.jexplorer.internal.ipc.message.NavigateMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnAuthenticateMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnBeforeFileDownloadMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnBeforeNavigateMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnCheckKeyFilteredMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnChildBrowserCreatedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnClientAreaSizeRequestedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnCommandStateChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnContextMenuMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnDataEncryptionLevelChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnDocumentCompleteMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnDomEventMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnDownloadBeginMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnDownloadCompletedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnFocusGainedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnHtmlDialogCreatedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnJavaScriptFunctionMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnMouseEventMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnNavigateCompleteMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnNavigationErrorOccuredMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnNewWindowMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnPrintNotifyMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnPrivacyChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnProcessUrlActionMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnProgressMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnScriptErrorMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnSecurityProblemMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnShowMessageMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnTabFocusRequestedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnTextChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnWindowClosingMessage;
import com.teamdev.jexplorer.internal.ipc.message.OnWindowStateChangedMessage;
import com.teamdev.jexplorer.internal.ipc.message.PrintMessage;
import com.teamdev.jexplorer.internal.ipc.message.RequestFocusMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetBoundsMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetContentMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetCookiesMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetDLFlagsMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetInternetFeatureEnabledMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetProxyMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetUserAgentMessage;
import com.teamdev.jexplorer.internal.ipc.message.SetZoomMessage;

import java.awt.AWTEvent;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeoutException;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * An AWT Canvas, so it has a native window handle. The external browser process's window is
 * embedded under that handle through a BrowserContainer.
 */
public class Browser extends Canvas {

  private static final Logger LOG = LoggerProvider.getProcessLogger();
  private static final Object LOCK = new Object();

  private static final Map<BrowserContext, List<Browser>> browsersByContext =
    new HashMap<BrowserContext, List<Browser>>();

  private static final Map<BrowserContext, BrowserApplication> applicationsByContext =
    new HashMap<BrowserContext, BrowserApplication>();

  /**
   * Per-context lists of live browsers, guarded by the class monitor through these two
   * synchronized methods.
   */
  private static synchronized void registerBrowser(final Browser browser) {
    final BrowserContext context = browser.getContext();
    if (!browsersByContext.containsKey(context)) {
      browsersByContext.put(context, new ArrayList<Browser>());
    }
    browsersByContext.get(context).add(browser);
  }

  /**
   * Unregisters the browsers with the specified value and removes its global focus listener from
   * the toolkit. If it is the last browser then method returns true.
   *
   * @param browser browser to unregister.
   * @return true if this browser is the last, false otherwise.
   */
  private static synchronized boolean unregisterBrowser(final Browser browser) {
    // Precondition: the browser is registered. An unknown context makes group null and throws
    // NullPointerException. The map entry is dropped when the list becomes empty, and that is the
    // only case that returns true.
    final BrowserContext context = browser.getContext();
    final List<Browser> group = browsersByContext.get(context);
    group.remove(browser);
    Toolkit.getDefaultToolkit().removeAWTEventListener(browser.globalFocusListener);
    if (group.isEmpty()) {
      browsersByContext.remove(context);
      return true;
    }
    return false;
  }

  /**
   * Constructs a Browser with only the default preferences and a default context.
   */
  public Browser() {
    this(new BrowserContext());
  }

  /**
   * Constructs a Browser with the preferences specified in the
   * specified instance of {@link BrowserContext}.
   *
   * @param context the helper class for Browser settings.
   * @see BrowserContext
   */
  public Browser(final BrowserContext context) {
    if (context == null) {
      throw new IllegalArgumentException("The context parameter cannot be null.");
    }

    //launch a browser application for a new context
    if (!applicationsByContext.containsKey(context)) {
      final FileFinder finder = new FileFinder();
      final File application = finder.getApplication();

      final BrowserProcess process = new BrowserProcess(application);
      final BrowserServer browserServer = new BrowserServer();

      //Start application process and wait for its connection.
      synchronized (LOCK) {
        final int port = SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER);
        browserServer.start(port);
        process.start(port);
        browserServer.waitConnection();
      }
      applicationsByContext.put(context, new BrowserApplication(browserServer, process));
    }

    final BrowserApplication browserApplication = applicationsByContext.get(context);
    final BrowserServer server = browserApplication.getServer();
    final BrowserProcess process = browserApplication.getProcess();

    // A previously started application may have stopped. Either side is restarted before waiting
    // for the connection, on the port of a server that still runs or else on a freshly chosen one.
    synchronized (LOCK) {
      final int port = server.isStarted()
        ? server.getServer().getPort() : SocketUtil.getNextAvailablePort(SocketUtil.MIN_PORT_NUMBER);

      //Check for stopped server.
      if (!server.isStarted()) {
        server.start(port);
      }

      //Check for stopped process.
      if (!process.isStarted()) {
        process.start(port);
      }

      server.waitConnection();
    }

    //send create browser
    final Channel channel = server.getMainChannel();
    // The browser id comes from the reply on the main channel. init() must run before waitChannel
    // so the instance is registered and its listener objects exist when the per-browser channel
    // appears.
    final int browserId = channel.post(new CreateBrowserMessage(MessageUIDGenerator.generate(), 0, 0, true)).getBrowserId();
    init(browserId, server, process, context);
    this.channel = server.waitChannel(browserId);
    this.channel.addChannelListener(channelListener);

    // Construction blocks until about:blank reports mainDocumentCompleted. The listener is added
    // before navigate() so a fast completion is not lost, and it is removed in finally even on
    // timeout.
    final CountDownLatch loaded = new CountDownLatch(1);
    final NavigationListener waitListener = new NavigationAdapter() {
      @Override
      public void mainDocumentCompleted(final Browser browser, final String url) {
        loaded.countDown();
      }
    };

    addNavigationListener(waitListener);
    try {
      // keeps the TimeoutException handler valid for the compiler: LatchUtil.await throws it undeclared
      if (false) {
        throw (TimeoutException) null;
      }
      navigate("about:blank");
      LatchUtil.await(loaded);
    } catch (TimeoutException e) {
      throw new BrowserException("Failed to load 'about:blank' web page", e);
    } finally {
      removeNavigationListener(waitListener);
    }
  }

  /**
   * Constructs a Browser representing the embedded page.
   * It uses the same connection and the same context as the parent.
   *
   * @param id the id of the child.
   * @param server the server that is serving the current connection.
   * @param process the process where the browser is located.
   * @param context the context of the parent Browser.
   */
  Browser(final int id, final BrowserServer server, final BrowserProcess process,
          final BrowserContext context) {
    init(id, server, process, context);
  }

  /**
   * This is shared by the public constructor and popup children. Listener lists, the event queue
   * and the channel listener are created here, but the channel itself is assigned later by the
   * caller.
   */
  private void init(final int id, final BrowserServer server, final BrowserProcess process,
                    final BrowserContext context) {
    browserId = id;
    this.process = process;
    this.server = server;
    this.context = context;

    // Browsers start silent, so script errors are reported to listeners and suppressed rather than
    // shown in a dialog.
    silent = true;

    serverListener = new ServerStopListener();
    resizeListener = new ResizeListener();
    focusListener = new BrowserFocusListener();
    javaBridge = new JavaScriptJavaBridge();
    eventQueue = new BrowserEventQueue();
    channelListener = new BrowserChannelListener();
    statusListeners = new ArrayList<StatusListener>();
    windowListeners = new ArrayList<WindowListener>();
    mouseEventListeners = new ArrayList<MouseEventListener>();
    disposeListeners = new ArrayList<DisposeListener>();
    printEventListeners = new ArrayList<PrintEventListener>();
    navigationListeners = new ArrayList<NavigationListener>();
    scriptErrorListeners = new ArrayList<ScriptErrorListener>();
    popupContainers = new HashMap<Integer, Map.Entry<PopupContainer, Browser>>();
    popupHandler = new DefaultPopupHandler();

    final Toolkit toolkit = Toolkit.getDefaultToolkit();
    toolkit.addAWTEventListener(globalFocusListener = new AWTEventListener() {
      @Override
      public void eventDispatched(final AWTEvent e) {
        LOG.info("Global focus event dispatched");
      }
    }, AWTEvent.WINDOW_FOCUS_EVENT_MASK);

    // Registration happens before the channel exists. unregisterBrowser() later decides from this
    // list whether the shared process should be shut down.
    registerBrowser(this);

    setFocusable(true);
    this.server.getServer().addServerListener(serverListener);
  }

  /**
   * Gets the entire DOM document.
   *
   * @return document.
   */
  public DOMDocument getDocument() {
    final GetDocumentMessage message = post(new GetDocumentMessage(MessageUIDGenerator.generate(), browserId));
    // A document id of 0 means no document is loaded, and null is returned.
    if (message.getDocumentId() == 0) {
      return null;
    } else {
      return new DocumentImpl(message.getDocumentId(), channel);
    }
  }

  /**
   * Sets the authentication handler.
   *
   * @param authenticationHandler the instance of {@link AuthenticationHandler} interface implementation.
   */
  public void setAuthenticationHandler(final AuthenticationHandler authenticationHandler) {
    this.authenticationHandler = authenticationHandler;
  }

  /**
   * Gets the HTTP security manager.
   *
   * @return http security manager.
   */
  public HttpSecurityHandler getHttpSecurityHandler() {
    return httpSecurityHandler;
  }

  /**
   * Seta an instance of the {@link HttpSecurityHandler HTTP security manager} for this browser.
   *
   * @param httpSecurityHandler http security manager.
   */
  public void setHttpSecurityHandler(final HttpSecurityHandler httpSecurityHandler) {
    this.httpSecurityHandler = httpSecurityHandler;
  }

  /**
   * Gets the authentication handler.
   *
   * @return the instance of {@link AuthenticationHandler} interface implementation, which was set.
   */
  public AuthenticationHandler getAuthenticationHandler() {
    return authenticationHandler;
  }

  /**
   * send is fire-and-forget, while post waits for the reply message. Both require an assigned
   * channel and otherwise throw IllegalStateException.
   */
  final void send(final Message message) {
    if (channel == null) {
      throw new IllegalStateException("Channel isn't available");
    }
    channel.send(message);
  }

  private <T extends Message> T post(final T message) {
    if (channel == null) {
      throw new IllegalStateException("Channel isn't available");
    }
    return channel.post(message);
  }

  /**
   * getHWND needs a native peer, so this must follow super.addNotify(). The container is created
   * once and reused across re-parenting. The native browser is attached non-modally now and
   * re-attached with the flag set to true once the parent window opens.
   */
  @Override
  public void addNotify() {
    super.addNotify();
    if (!isDisposed()) {
      if (container == null) {
        container = new BrowserContainer();
      }
      final long parentId = AWTUtils.getHWND(this);
      final long embeddedId = AWTUtils.getHWND(container.getWindow());
      activate(parentId, embeddedId, false);

      AWTUtils.ensureWindowHooks(AWTUtils.getHWND(this));
    }
    addFocusListener(focusListener);
    addComponentListener(resizeListener);

    final Window parentWindow = SwingUtilities.getWindowAncestor(this);
    if (parentWindow != null) {
      windowListener = new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          super.windowOpened(e);

          final long parentId = AWTUtils.getHWND(Browser.this);
          activate(parentId, AWTUtils.getHWND(container.getWindow()), true);
        }
      };
      parentWindow.addWindowListener(windowListener);
    }
    // The current size is pushed at once so the native window matches the canvas without waiting
    // for a resize event.
    final Rectangle bounds = new Rectangle(getSize());
    updateBounds(bounds);
  }

  @Override
  public void removeNotify() {
    removeComponentListener(resizeListener);
    removeFocusListener(focusListener);
    // The detach is posted synchronously with a parent of 0 before super.removeNotify() destroys
    // this canvas's native window.
    if (!isDisposed()) {
      final long handle = AWTUtils.getHWND(container.getWindow());
      post(new ActivateBrowserMessage(MessageUIDGenerator.generate(), browserId, 0, handle, false));
    }
    if (windowListener != null) {
      final Window parentWindow = SwingUtilities.getWindowAncestor(this);
      if (parentWindow != null) {
        parentWindow.removeWindowListener(windowListener);
      }
      windowListener = null;
    }
    super.removeNotify();

    // The size is zeroed after the peer is gone, so the next addNotify starts from the current
    // layout size.
    setSize(0, 0);
  }

  @Override
  public Dimension getMinimumSize() {
    // A 1x1 minimum keeps layouts from collapsing the canvas to zero size.
    return new Dimension(1, 1);
  }

  /**
   * Calls the ActivateBrowser method.
   *
   * @param parent the handle of parent window.
   * @param object the handle of child window.
   * @param modal  the flag used to indicate whether window is modal.
   */
  private void activate(final long parent, final long object, final boolean modal) {
    send(new ActivateBrowserMessage(MessageUIDGenerator.generate(), browserId, parent, object, modal));
  }

  /**
   * Gets the Browser context.
   *
   * @return context of the Browser.
   */
  public BrowserContext getContext() {
    return context;
  }

  /**
   * Calls the SetProxy method.
   *
   * @param configuration the new proxy configuration.
   */
  public void setProxy(final ProxyConfiguration configuration) {
    send(new SetProxyMessage(MessageUIDGenerator.generate(), browserId, configuration));
  }

  /**
   * Gets the current proxy settings.
   *
   * @return the current proxy settings.
   */
  public ProxyConfiguration getProxy() {
    final GetProxyMessage proxy = post(new GetProxyMessage(MessageUIDGenerator.generate(), browserId));
    return proxy.getConfiguration();
  }

  /**
   * Calls the EnableFeatureForBrowser method.
   *
   * @param feature the feature to enable or disable.
   * @param enabled the {@code true} to enable the feature, {@code false} to disable it.
   */
  public void setInternetFeatureEnabled(final InternetFeature feature, final boolean enabled) {
    send(new SetInternetFeatureEnabledMessage(browserId, feature.getValue(), 2, enabled));
  }

  /**
   * Calls the IsFeatureEnabled method.
   *
   * @param feature the feature to check.
   * @return {@code true} if the specified feature is enabled, {@code false} otherwise.
   */
  public boolean isInternetFeatureEnabled(final InternetFeature feature) {
    final IsInternetFeatureEnabledMessage message =
      post(new IsInternetFeatureEnabledMessage(MessageUIDGenerator.generate(), browserId,
                                               feature.getValue(), 2));
    return message.getResult();
  }

  /**
   * Calls the ExecuteJavaScript method.
   *
   * @param javaScript the script to be executed.
   * @return the result of execution.
   */
  public JSValue executeScript(final String javaScript) {
    // Empty scripts are rejected. The result is parsed from the reply of a synchronous post.
    if ((javaScript == null) || javaScript.isEmpty()) {
      throw new IllegalArgumentException("The javaScript parameter cannot be null or empty.");
    }
    return JSValueParser.create(post(new ExecuteJavaScriptMessage(MessageUIDGenerator.generate(), browserId, javaScript)));
  }

  /**
   * Sets the HTMLDialog listener for this browser instance.
   *
   * @param htmlDialogListener the HtmlDialog instance to be sets.
   */
  public void setHTMLDialogListener(HTMLDialogListener htmlDialogListener) {
    this.htmlDialogListener = htmlDialogListener;
  }

  /**
   * Gets the current HTML listener.
   *
   * @return the current HTML listener instance.
   */
  public HTMLDialogListener getHTMLDialogListener() {
    return htmlDialogListener;
  }

  /**
   * @param listener listener to register with this browser
   */
  public void addPrintEventListener(final PrintEventListener listener) {
    printEventListeners.add(listener);
  }

  /**
   * Remove a PrintEventListener from this browser instance
   *
   * @param listener listener to remove from this browser
   */
  public void removePrintEventListener(final PrintEventListener listener) {
    printEventListeners.remove(listener);
  }

  /**
   * Add an instance of the MouseEventListener in order to be notified about all mouse actions which occur.
   *
   * @param listener listener to register with this browser
   */
  public void addMouseEventListener(final MouseEventListener listener) {
    mouseEventListeners.add(listener);
  }

  /**
   * Remove a MouseEventListener from this browser instance
   *
   * @param listener listener to remove from this browser
   */
  public void removeMouseEventListener(final MouseEventListener listener) {
    mouseEventListeners.remove(listener);
  }

  /**
   * Gets all registered PrintEventListeners.
   *
   * @return event listeners registered with this browser.
   */
  public List<PrintEventListener> getPrintEventListeners() {
    // Getters return copies so that handlers can iterate while listeners add or remove themselves.
    return new ArrayList<PrintEventListener>(printEventListeners);
  }

  /**
   * Prints the active document (synchronously).
   */
  public void print() {
    print(false, "", "");
  }

  /**
   * Prints the active document. If the shouldPromptUser
   * parameter is set to true, the standard Print dialog will be shown.
   *
   * @param shouldPromptUser the boolean value indicating show print dialog or not
   * @param header           the header, which should appear
   * @param footer           the footer, which should appear on every page
   */
  public void print(final boolean shouldPromptUser, final String header, final String footer) {
    send(new PrintMessage(MessageUIDGenerator.generate(), browserId, shouldPromptUser, header, footer));
  }

  /**
   * Navigates the current browser to the page specified by the URL string.
   *
   * @param url the URL of the page.
   */
  public void navigate(final String url) {
    navigate(url, null);
  }

  /**
   * Navigates the current browser to the page specified by URL string
   * and send the POST data.
   *
   * @param url      the URL of the page.
   * @param postData the POST data to send to the URL.
   */
  public void navigate(final String url, final String postData) {
    navigate(url, null, postData);
  }

  /**
   * Navigates the current browser to page specified by the URL.
   *
   * @param url      the URL of the page.
   * @param target   the name of the target frame.
   * @param postData the POST data to send to URL.
   */
  public void navigate(final String url, final String target, final String postData) {
    navigate(url, target, postData, null);
  }

  /**
   * Navigates current window to url specified by Url address, post_data and headers.
   *
   * @param url      the URL of the page.
   * @param target   the name of the target frame.
   * @param postData the POST data to send to URL.
   * @param headers  the additional headers to be sent to server.
   */
  public void navigate(final String url, final String target, final String postData, final String headers) {
    navigate(url, target, postData, headers, 0);
  }

  /**
   * Target, headers and post data are set only when non-null; flags are always set, defaulting to
   * 0. Post data is encoded with the platform default charset.
   */
  public void navigate(final String url, final String target, final String postData, final String headers,
                       final int flags) {
    if ((url == null) || url.isEmpty()) {
      throw new IllegalArgumentException("The url parameter cannot be null or empty.");
    }

    final NavigateMessage navigate = new NavigateMessage(MessageUIDGenerator.generate(), browserId, url);
    navigate.setFlags(flags);
    if (target != null) {
      navigate.setTarget(target);
    }
    if (headers != null) {
      navigate.setHeaders(headers);
    }
    if (postData != null) {
      navigate.setPostData(postData.getBytes());
    }

    send(navigate);
  }

  /**
   * Gets the URL address of the currently loaded browser page.
   *
   * @return the URL address of the loaded browser page.
   * @see #navigate(String)
   * @see #navigate(String, String)
   */
  public String getLocationURL() {
    return post(new GetLocationMessage(MessageUIDGenerator.generate(), browserId, "")).getURL();
  }

  /**
   * Returns the title of current page.
   *
   * @return the title of the current page.
   */
  public String getTitle() {
    return post(new GetTitleMessage(MessageUIDGenerator.generate(), browserId, "")).getTitle();
  }

  /**
   * Takes current screen shot of browsers visible rect.
   *
   * @param includeScrolledArea the flag indicates whether page should be scrolled.
   */
  public Image getScreenShot(final boolean includeScrolledArea) {
    return post(new GetScreenShotMessage(MessageUIDGenerator.generate(), browserId, includeScrolledArea)).getImage();
  }

  /**
   * Takes page screen shot with
   * specified width and height.
   *
   * @param size screenshot size.
   */
  public Image getScreenShot(Dimension size) {
    return post(new GetScreenShotMessage(MessageUIDGenerator.generate(), browserId, size)).getImage();
  }

  /**
   * Cause browser goForward.
   */
  public void goForward() {
    go(GoMessage.Type.GoForward);
  }

  /**
   * Cause browser goBack.
   */
  public void goBack() {
    go(GoMessage.Type.GoBack);
  }

  /**
   * Cause browser to go home.
   */
  public void goHome() {
    go(GoMessage.Type.GoHome);
  }

  /**
   * Cause do browser refresh.
   */
  public void refresh() {
    go(GoMessage.Type.GoRefresh);
  }

  /**
   * Cause browser stop.
   */
  public void stop() {
    go(GoMessage.Type.GoStop);
  }

  private void go(GoMessage.Type type) {
    send(new GoMessage(MessageUIDGenerator.generate(), browserId, type.getValue()));
  }

  /**
   * Set content to browser.
   *
   * @param document the html content to set.
   */
  public void setContent(final String document) {
    // Empty content is rejected before anything is sent.
    if ((document == null) || document.isEmpty()) {
      throw new IllegalArgumentException("The htmlContent parameter cannot be null or empty.");
    }
    final SetContentMessage message = new SetContentMessage(MessageUIDGenerator.generate(), browserId, document);
    send(message);
  }

  /**
   * Get html content from current document.
   *
   * @return the html content of current document.
   */
  public String getContent() {
    return getContent(false);
  }

  /**
   * Get content as html or text from current document.
   *
   * @param asHTML {@code true} to get html document, {@code false} to text only.
   * @return the string, contains html or text version of current document.
   */
  public String getContent(final boolean asHTML) {
    return post(new GetContentMessage(MessageUIDGenerator.generate(), browserId, asHTML)).getResult();
  }

  /**
   * Returns a list of the ScriptErrorListeners registered to this browser.
   *
   * @return the immutable array of ScriptErrorListeners
   */
  public List<ScriptErrorListener> getScriptErrorListeners() {
    return new ArrayList<ScriptErrorListener>(scriptErrorListeners);
  }

  /**
   * Sets the ScriptErrorListener. If the same ScriptErrorListener is already registered,
   * this method does nothing.
   *
   * @param listener the new ScriptErrorListener
   * @see #removeScriptErrorListener
   * @see #getScriptErrorListeners
   */
  public void addScriptErrorListener(final ScriptErrorListener listener) {
    // Script error, window, navigation and dispose listeners are de-duplicated. Print, mouse and
    // status listeners are not, so adding one twice notifies it twice.
    if (!scriptErrorListeners.contains(listener))
      scriptErrorListeners.add(listener);
  }

  /**
   * Removes the ScriptErrorListener.
   *
   * @param listener the ScriptErrorListener
   * @see #addScriptErrorListener
   */
  public void removeScriptErrorListener(final ScriptErrorListener listener) {
    scriptErrorListeners.remove(listener);
  }

  /**
   * Registers the listener, which is notified when the window should close, move, etc.
   *
   * @param listener listener to register
   */
  public void addWindowListener(final WindowListener listener) {
    if (!windowListeners.contains(listener)) {
      windowListeners.add(listener);
    }
  }

  /**
   * Removes the listener from the list.
   *
   * @param listener listener to remove
   */
  public void removeWindowListener(final WindowListener listener) {
    windowListeners.remove(listener);
  }

  /**
   * Returns all registered WindowListener objects.
   */
  public List<WindowListener> getWindowListeners() {
    return new ArrayList<WindowListener>(windowListeners);
  }

  /**
   * Adds listener to the list of listeners, which are notified when the navigation actions occur.
   *
   * @param listener listener to register
   */
  public void addNavigationListener(final NavigationListener listener) {
    if (!navigationListeners.contains(listener)) {
      navigationListeners.add(listener);
    }
  }

  /**
   * Removes listener from the list.
   *
   * @param listener listener to remove.
   */
  public void removeNavigationListener(final NavigationListener listener) {
    navigationListeners.remove(listener);
  }

  /**
   * Returns all registered NavigationListener objects.
   */
  public List<NavigationListener> getNavigationListeners() {
    return new ArrayList<NavigationListener>(navigationListeners);
  }

  /**
   * Register an instance of the StatusListener in order to be notified about all status changes which occurs.
   *
   * @param listener listener to register
   */
  public void addStatusListener(final StatusListener listener) {
    statusListeners.add(listener);
  }

  /**
   * Return all registered StatusListener objects.
   */
  public List<StatusListener> getStatusListeners() {
    return new ArrayList<StatusListener>(statusListeners);
  }

  /**
   * Removes listener from the list.
   *
   * @param listener listener to remove.
   */
  public void removeStatusListener(final StatusListener listener) {
    statusListeners.remove(listener);
  }

  public EventsHandler getEventsHandler() {
    return eventsHandler;
  }

  /**
   * Sets the events handler.
   *
   * @param eventsHandler events handler.
   */
  public void setEventsHandler(EventsHandler eventsHandler) {
    this.eventsHandler = eventsHandler;
  }

  /**
   * Sets the popup handler for this browser. It will be used to control the popup windows
   * which are requested by the pages shown by the browser.
   *
   * @param popupHandler popup handler.
   */
  public void setPopupHandler(final PopupHandler popupHandler) {
    this.popupHandler = popupHandler;
  }

  /**
   * Gets the popup handler for this browser.
   *
   * @return popup handler, which was set.
   */
  public PopupHandler getPopupHandler() {
    return popupHandler;
  }

  /**
   * Disposes the browser.
   */
  public void dispose() {
    if (isDisposed()) {
      return;
    }

    // The disconnect listener is registered before DisposeBrowserMessage is sent, so a disconnect
    // that arrives quickly cannot be missed. It counts down only for this browser's own
    // Browser-type channel.
    final CountDownLatch loaded = new CountDownLatch(1);
    final ServerAdapter disconnectListener = new ServerAdapter() {
      @Override
      public void onChannelDisconnected(final Channel eChannel) {
        if ((eChannel.getType() == ChannelType.Browser) && (eChannel.getBrowserId() == browserId)) {
          loaded.countDown();
        }
      }
    };

    server.getServer().addServerListener(disconnectListener);
    // The stop listener is detached before the native side closes the channel. This keeps
    // onServerStopped() from running a second teardown for this instance.
    server.getServer().removeServerListener(serverListener);
    serverListener = null;

    try {
      // keeps the TimeoutException handler valid for the compiler: LatchUtil.await throws it undeclared
      if (false) {
        throw (TimeoutException) null;
      }
      send(new DisposeBrowserMessage(MessageUIDGenerator.generate(), browserId));
      // LatchUtil.await throws TimeoutException if the channel does not disconnect in time. The
      // result is a BrowserException; the finally block still removes the temporary listener, but
      // the container and the registration are left in place.
      LatchUtil.await(loaded);
    } catch (TimeoutException e) {
      throw new BrowserException("Failed to close Browser channel", e);
    } finally {
      server.getServer().removeServerListener(disconnectListener);
    }

    //Dispose container.
    if (container != null) {
      container.dispose();
    }

    // Dispose listeners are queued before eventQueue.dispose(), so they still get a chance to run.
    // getDisposeListeners() returns a copy, so listeners may unregister themselves during the
    // callback.
    for (final DisposeListener listener : getDisposeListeners()) {
      eventQueue.invokeLater(new Runnable() {
        public void run() {
          listener.onDispose(Browser.this);
        }
      });
    }
    eventQueue.dispose();

    //Close process if necessary.
    if (unregisterBrowser(Browser.this)) {
      final BrowserApplication browserApplication = applicationsByContext.remove(context);
      final BrowserProcess process = browserApplication.getProcess();
      final BrowserServer browserServer = browserApplication.getServer();
      process.join();
      browserServer.join();
    }

    channel.removeChannelListener(channelListener);
    channelListener = null;
    resizeListener = null;
  }

  /**
   * Checks whether the browser is already disposed.
   *
   * @return true if the browser was already disposed.
   */
  public boolean isDisposed() {
    // Disposal is judged only by the channel's closed state. Calling this before the channel is
    // assigned, such as on a child still waiting for OnChildBrowserCreated, dereferences a null
    // channel.
    return channel.isClosed();
  }

  /**
   * Adds the listener, which will be notified about dispose.
   *
   * @param listener the listener to notify.
   */
  public void addDisposeListener(final DisposeListener listener) {
    if (!disposeListeners.contains(listener)) {
      disposeListeners.add(listener);
    }
  }

  /**
   * Removes the listener.
   *
   * @param listener the listener to remove.
   */
  public void removeDisposeListener(final DisposeListener listener) {
    disposeListeners.remove(listener);
  }

  /**
   * Get all dispose listeners.
   *
   * @return registered dispose listeners.
   */
  public List<DisposeListener> getDisposeListeners() {
    return new ArrayList<DisposeListener>(disposeListeners);
  }

  /**
   * Sets the dialog handler. An instance of DialogHandler is called
   * when the browser needs to present a dialog (for example, when a JavaScript error occurs).
   *
   * @param dialogHandler handler, which will be used to show the dialogs.
   */
  public void setDialogHandler(DialogHandler dialogHandler) {
    this.dialogHandler = dialogHandler;
  }

  /**
   * Gets the dialog handler currently used to show the dialogs.
   *
   * @return currently set dialog handler.
   */
  public DialogHandler getDialogHandler() {
    return dialogHandler;
  }

  /**
   * Set userAgent for browser instance.
   *
   * @param userAgent the user agent string.
   */
  public void setUserAgent(final String userAgent) {
    // Empty user agents are rejected; the getters ask for either the current or the default value.
    if ((userAgent == null) || userAgent.isEmpty()) {
      throw new IllegalArgumentException("The userAgent parameter cannot be null or empty.");
    }
    send(new SetUserAgentMessage(MessageUIDGenerator.generate(), browserId, userAgent));
  }

  /**
   * Gets the user agent string.
   *
   * @return currently set user agent.
   */
  public String getUserAgent() {
    return post(new GetUserAgentMessage(MessageUIDGenerator.generate(), browserId, false, "")).getResult();
  }

  /**
   * Gets the standard user agent string.
   *
   * @return default user agent.
   */
  public String getDefaultUserAgent() {
    return post(new GetUserAgentMessage(MessageUIDGenerator.generate(), browserId, true, "")).getResult();
  }

  /**
   * Gets current zoom level.
   *
   * @return the zoom level.
   */
  public int getZoomLevel() {
    return post(new GetZoomMessage(MessageUIDGenerator.generate(), browserId)).getResult();
  }

  /**
   * Set zoom level to specified value.
   *
   * @param value level of zooming in percents.
   */
  public void setZoomLevel(final int value) {
    send(new SetZoomMessage(MessageUIDGenerator.generate(), browserId, value));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void requestFocus() {
    final RequestFocusMessage message = new RequestFocusMessage(MessageUIDGenerator.generate(), browserId);
    send(message);
  }

  /**
   * Sets the silent mode of working with browser.
   * In silent mode there will be no dialogs like 'Script Error' etc.
   *
   * @param aSilent the boolean value, if it is {@code true} the silent mode is switched on,
   *                otherwise it is switched off.
   */
  public void setSilent(final boolean aSilent) {
    silent = aSilent;
  }

  /**
   * Returns the current silent mode.
   *
   * @return true if the browser is in silent mode.
   * @see #setSilent(boolean)
   */
  public boolean isSilent() {
    return silent;
  }

  /**
   * Sets the cookies for the specified URL.
   *
   * @param url     the URL.
   * @param cookies the array of cookies to be set.
   * @see Cookie
   */
  public void setCookies(final String url, final Collection<Cookie> cookies) {
    if ((url == null) || url.isEmpty()) {
      throw new IllegalArgumentException("The url parameter cannot be null or empty.");
    }
    if (cookies == null) {
      throw new IllegalArgumentException("The cookies parameter cannot be null or empty.");
    }
    // Cookies are serialized into a single string; an empty collection is accepted.
    send(new SetCookiesMessage(MessageUIDGenerator.generate(), browserId, url, null, Cookie.makeString(cookies)));
  }

  public void setCookie(final String url, Cookie... cookies) {
    // The varargs array is copied into a mutable list. A null array throws NullPointerException
    // from Arrays.asList.
    setCookies(url, new ArrayList<Cookie>(Arrays.asList(cookies)));
  }

  /**
   * Gets the cookies for the specified URL.
   *
   * @param url the URL.
   * @return the array of cookies.
   * @see Cookie
   */
  public List<Cookie> getCookies(final String url) {
    final String msg = post(new GetCookiesMessage(MessageUIDGenerator.generate(), browserId, url)).getResult();

    // An empty reply yields an empty mutable list. Every parsed cookie gets its domain set to the
    // URL passed in.
    if (msg.isEmpty()) {
      return new ArrayList<Cookie>();
    }
    final List<Cookie> cookies = Cookie.create(msg);
    for (final Cookie cookie : cookies) {
      cookie.setDomain(url);
    }
    return cookies;
  }

  /**
   * Registers the function with the specified name which can be called from Javascript code.
   * Here is the example of how to use the function from JS:
   * <pre>
   *  function buttonClicked(value) {
   *    external.callJavaFunction("methodName", [value]);
   *  }
   * </pre>
   * Here is how you can register the above function:
   * <pre>
   *        browser.registerFunction("methodName", new BrowserFunction() {
   *            public JSValue invoke(Object... args) {
   *                return null;
   *            }
   *        });
   * </pre>
   *
   * @param name     name of the function in JS.
   * @param function the function to be called from JS.
   */
  public void registerFunction(final String name, final BrowserFunction function) {
    // Injecting the JS stub could raise a script error dialog, so silent mode is forced during the
    // injection and the previous value restored. The name is pasted verbatim into the script, so
    // it must be a valid JavaScript identifier. For "foo" this produces window.foo = function
    // foo() { return external.callJavaFunction("foo", [...arguments]); }.
    final boolean isSilent = isSilent();
    setSilent(true);
    executeScript("window." + name + " = function " + name + "() {\n" +
                    "    return external.callJavaFunction(\"" + name + "\", Array.prototype.slice.call(arguments));\n" +
                    "}"
    );
    setSilent(isSilent);
    // JavaScriptJavaBridge resolves OnJavaScriptFunction messages by this same name.
    javaBridge.registerFunction(name, function);
  }

  /**
   * Gets the document type declaration (DTD) of the current loaded document.
   *
   * @return document type declaration.
   */
  public String getDocumentType() {
    return post(new GetDocumentTypeMessage(MessageUIDGenerator.generate(), browserId)).getResult();
  }

  /**
   * Sets the custom security policy handler.
   *
   * @param handler handler to set.
   */
  public void setSecurityPolicyHandler(final SecurityPolicyHandler handler) {
    // The native side is told whether to send security callbacks at all. Passing null disables
    // them; 2 is the id used for this handler kind.
    this.securityPolicyHandler = handler;
    //send message to channel that we register or unregister handler.
    send(new EnableCallbacksMessage(MessageUIDGenerator.generate(), browserId,
                                    EnableCallbacksMessage.InternetSecurityCallback, this.securityPolicyHandler != null));
  }

  /**
   * Gets the currently registered security policy handler.
   *
   * @return registered security policy handler.
   */
  public SecurityPolicyHandler getSecurityPolicyHandler() {
    return securityPolicyHandler;
  }

  /**
   * Sets custom KeyFilter handler.
   *
   * @param filter filter to set.
   */
  public void setKeyFilter(final KeyFilter filter) {
    // Same switch for key-filter callbacks, using id 1. A null filter turns them off.
    this.keyFilter = filter;
    //send message to channel that we register or unregister key handler.
    send(new EnableCallbacksMessage(MessageUIDGenerator.generate(), browserId,
                                    EnableCallbacksMessage.KeyFilteringCallback, filter != null));
  }

  /**
   * Gets the registered key filter.
   *
   * @return the key filter.
   */
  public KeyFilter getKeyFilter() {
    return keyFilter;
  }

  /**
   * Gets the context menu provider.
   *
   * @return context menu provider, if it was set, otherwise null.
   */
  public ContextMenuProvider getContextMenuProvider() {
    return contextMenuProvider;
  }

  /**
   * Sets context menu provider to easy create context menu when mouse right click happens.
   *
   * @param provider provider, which should be used.
   */
  public void setContextMenuProvider(final ContextMenuProvider provider) {
    contextMenuProvider = provider;
  }

  private void updateBounds(final Rectangle bounds) {
    /**
     * Container updates the bounds always even if channel was disconnected.
     */
    if (container != null) {
      container.setSize(bounds.getSize());
    }
    if ((channel != null) && (!channel.isClosed())) {
      final SetBoundsMessage message = new SetBoundsMessage(MessageUIDGenerator.generate(), browserId,
                                                            bounds.x, bounds.y, bounds.width, bounds.height);
      send(message);
    }
  }

  /**
   * Executes the callback and waits for complete loading.
   *
   * @param browser  instance of the browser.
   * @param callback callback which will execute main operations.
   */
  public static void invokeAndWaitLoadMainFrame(final Browser browser, final Callback<Browser> callback) {
    invokeAndWaitLoadMainFrame(browser, callback, LatchUtil.WAIT_SECONDS);
  }

  /**
   * Executes the callback and waits for complete loading. Using timeout parameter you can specify the maximum time
   * to wait for the document loading (in seconds)
   *
   * @param browser          instance of the browser.
   * @param callback         callback which will execute main operations.
   * @param timeoutInSeconds timeout to wait.
   */
  public static void invokeAndWaitLoadMainFrame(final Browser browser,
                                                final Callback<Browser> callback,
                                                final int timeoutInSeconds) {
    if (browser == null) {
      throw new IllegalArgumentException("The browser parameter cannot be null.");
    }
    if (callback == null) {
      throw new IllegalArgumentException("The callback parameter cannot be null.");
    }
    // A non-positive timeout is rejected before any listener is attached.
    if (timeoutInSeconds <= 0) {
      throw new IllegalArgumentException("The timeoutInSeconds must be > 0.");
    }

    final CountDownLatch loaded = new CountDownLatch(1);
    final NavigationListener listener = new NavigationAdapter() {
      @Override
      public void mainDocumentCompleted(final Browser browser, final String s) {
        loaded.countDown();
      }
    };

    // The listener is added before the callback runs so a completion triggered inside it is not
    // missed. It is removed even if the callback or the wait throws.
    browser.addNavigationListener(listener);
    try {
      callback.call(browser);
      LatchUtil.await(loaded, timeoutInSeconds);
    } finally {
      browser.removeNavigationListener(listener);
    }
  }

  /**
   * Clears the web browser cache for selected entry.
   *
   * @param entry entry to delete from cache.
   */
  public void clearCache(final InternetCacheEntry entry) {
    send(new ClearCacheMessage(MessageUIDGenerator.generate(), browserId, entry.getValue()));
  }

  /**
   * Calls SetDLControlFlags.
   *
   * @param properties set of properties, describes behaviour of the instance of Internet Explorer.
   */
  public void setBrowserProperties(final BrowserProperties properties) {
    send(new SetDLFlagsMessage(MessageUIDGenerator.generate(), browserId, properties.getValue()));
  }

  private BrowserServer server;
  private BrowserProcess process;

  private ResizeListener resizeListener;
  private BrowserFocusListener focusListener;
  private AWTEventListener globalFocusListener;
  private WindowAdapter windowListener;
  private BrowserContainer container;

  private SecurityPolicyHandler securityPolicyHandler;
  private HttpSecurityHandler httpSecurityHandler;
  private AuthenticationHandler authenticationHandler;

  private BrowserEventQueue eventQueue;
  private ServerListener serverListener;
  private ChannelListener channelListener;

  private EventsHandler eventsHandler;
  private PopupHandler popupHandler;
  private DialogHandler dialogHandler;

  private Channel channel;
  private int browserId;
  private BrowserContext context;
  private JavaScriptJavaBridge javaBridge;
  private boolean silent;
  private Map<Integer, Map.Entry<PopupContainer, Browser>> popupContainers;
  private ContextMenuProvider contextMenuProvider;
  private List<ScriptErrorListener> scriptErrorListeners;
  private List<WindowListener> windowListeners;
  private List<StatusListener> statusListeners;
  private List<DisposeListener> disposeListeners;
  private List<MouseEventListener> mouseEventListeners;
  private List<PrintEventListener> printEventListeners;
  private List<NavigationListener> navigationListeners;
  private KeyFilter keyFilter;
  private HTMLDialogListener htmlDialogListener;

  /**
   * Passes the component size changes to the native browser window.
   */
  final class ResizeListener extends ComponentAdapter {

    @Override
    public void componentResized(final ComponentEvent e) {
      // The rectangle is anchored at 0,0, so x and y in SetBoundsMessage are always 0 from this
      // path.
      final Rectangle bounds = new Rectangle(getWidth(), getHeight());
      updateBounds(bounds);
    }
  }

  /**
   * Focus that AWT moves into this canvas is handed to the browser process, as requestFocus()
   * does.
   */
  final class BrowserFocusListener extends FocusAdapter {
    @Override
    public void focusGained(final FocusEvent e) {
      if (!isDisposed()) {
        requestFocus();
      }
    }
  }

  final class BrowserChannelListener implements ChannelListener {
    @Override
    public void onMessageReceived(final Message message) {
      final MessageType type = message.getType();
      if (type == MessageType.OnDownloadBegin) {
        final OnDownloadBeginMessage downloadBeginMessage = (OnDownloadBeginMessage)message;
        if (downloadBeginMessage.getBrowserId() == browserId) {
          for (final NavigationListener listener : getNavigationListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                listener.downloadBegin();
              }
            });
          }
        }
      } else if (type == MessageType.OnDownloadCompleted) {
        final OnDownloadCompletedMessage downloadCompletedMessage = (OnDownloadCompletedMessage)message;
        if (downloadCompletedMessage.getBrowserId() == browserId) {
          for (final NavigationListener listener : getNavigationListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                listener.downloadComplete();
              }
            });
          }
        }
      } else if (type == MessageType.OnDocumentComplete) {
        final OnDocumentCompleteMessage documentCompleteMessage = (OnDocumentCompleteMessage)message;
        if (documentCompleteMessage.getBrowserId() == browserId) {
          for (final NavigationListener listener : getNavigationListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                // isEntire selects between the main-document and frame-document callbacks; exactly
                // one fires per listener.
                if (documentCompleteMessage.isEntire()) {
                  listener.mainDocumentCompleted(Browser.this, documentCompleteMessage.getURL());
                } else {
                  listener.frameDocumentCompleted(Browser.this, documentCompleteMessage.getURL());
                }
              }
            });
          }
        }
      } else if (type == MessageType.OnNavigateComplete) {
        final OnNavigateCompleteMessage navigateCompleteMessage = (OnNavigateCompleteMessage)message;
        if (navigateCompleteMessage.getBrowserId() == browserId) {
          for (final NavigationListener listener : getNavigationListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                listener.navigationCompleted(Browser.this, navigateCompleteMessage.getUrl());
              }
            });
          }
        }
      } else if (type == MessageType.OnProgress) {
        final OnProgressMessage progressMessage = (OnProgressMessage)message;
        if (progressMessage.getBrowserId() == browserId) {
          for (final NavigationListener listener : getNavigationListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                listener.progressChanged(progressMessage.getProgress(), progressMessage.getProgressMax());
              }
            });
          }
        }
      } else if (type == MessageType.OnNewWindow) {
        // The reply defaults to 1. It stays 1 when there is no popup handler or the handler
        // returns null. It becomes 0 for an IEPopupContainer and 2 when a Java-side child Browser
        // is created here.
        final OnNewWindowMessage newWindowMessage = (OnNewWindowMessage)message;
        newWindowMessage.setResult(OnNewWindowMessage.ACTION_CANCEL);
        if (popupHandler != null) {
          PopupContainer popupContainer = popupHandler.handlePopup();
          if (popupContainer != null) {
            if (popupContainer instanceof IEPopupContainer) {
              newWindowMessage.setResult(OnNewWindowMessage.ACTION_CREATE);
            } else {
              final int childId = newWindowMessage.getBrowserId();
              // The child has no channel yet. It stays parked in popupContainers until
              // OnChildBrowserCreated arrives with the same id. Until then its send and post calls
              // throw IllegalStateException.
              final Browser child = new Browser(childId, server, process, context);
              newWindowMessage.setResult(OnNewWindowMessage.ACTION_REPLACE);
              popupContainers.put(childId, new AbstractMap.SimpleEntry<PopupContainer, Browser>(popupContainer, child));
            }
          }
        }
      } else if (type == MessageType.OnChildBrowserCreated) {
        final OnChildBrowserCreatedMessage createdMessage = (OnChildBrowserCreatedMessage)message;
        final int childId = createdMessage.getBrowserId();
        // The entry is removed, so a second OnChildBrowserCreated for the same id is ignored. An
        // id never announced by OnNewWindow is ignored as well.
        final Map.Entry<PopupContainer, Browser> entry = popupContainers.remove(childId);
        if (entry != null) {
          //connect browser to current channel.
          final PopupContainer key = entry.getKey();
          final Browser value = entry.getValue();
          value.channel = server.waitChannel(childId);
          value.channel.addChannelListener(value.channelListener);

          // The container receives the child only after the child's channel and listener are
          // attached. This runs on the child's own event queue, not the parent's.
          value.eventQueue.invokeLater(new Runnable() {
            public void run() {
              key.insertBrowser(value);
            }
          });
        }
      } else if (type == MessageType.OnTextChanged) {
        final OnTextChangedMessage textMessage = (OnTextChangedMessage)message;
        handleTextChanged(textMessage);
      } else if (type == MessageType.OnCommandStateChanged) {
        final OnCommandStateChangedMessage commandMessage = (OnCommandStateChangedMessage)message;
        handleCommandStateChanged(commandMessage);
      } else if (type == MessageType.OnPrivacyChanged) {
        final OnPrivacyChangedMessage privacyMessage = (OnPrivacyChangedMessage)message;
        handlePrivacyChanged(privacyMessage);
      } else if (type == MessageType.OnDataEncryptionLevelChanged) {
        final OnDataEncryptionLevelChangedMessage encryptionMessage =
          (OnDataEncryptionLevelChangedMessage)message;
        handleDataEncryptionLevelChanged(encryptionMessage);
      } else if (type == MessageType.OnShowMessage) {
        final OnShowMessageMessage showMessage = (OnShowMessageMessage)message;
        // With no dialog handler the message is returned unhandled. Otherwise the handler's return
        // value becomes the result.
        if (dialogHandler == null) {
          showMessage.setHandled(false);
        } else {
          final int flags = showMessage.getFlags();
          final String title = showMessage.getTitle();
          final String text = showMessage.getText();

          final int result = dialogHandler.showDialog(text, title, flags);
          showMessage.setResult(result);
          showMessage.setHandled(true);
        }
      } else if (type == MessageType.OnScriptError) {
        final OnScriptErrorMessage scriptErrorMessage = (OnScriptErrorMessage)message;
        handleScriptError(scriptErrorMessage);
      } else if (type == MessageType.OnBeforeNavigate) {
        final OnBeforeNavigateMessage navigateMessage = (OnBeforeNavigateMessage)message;
        // With no events handler the result stays false. The same default applies to file
        // downloads.
        boolean navigate = false;
        if (eventsHandler != null) {
          final String url = navigateMessage.getURL();
          final String target = navigateMessage.getTarget();
          final byte[] postData = navigateMessage.getPostData();
          final String headers = navigateMessage.getHeaders();
          navigate = eventsHandler.beforeNavigate(Browser.this, url, target, postData, headers);
        }
        navigateMessage.setResult(navigate);
      } else if (type == MessageType.OnBeforeFileDownload) {
        final OnBeforeFileDownloadMessage fileDownloadMessage = (OnBeforeFileDownloadMessage)message;
        boolean result = false;
        if (eventsHandler != null) {
          result = eventsHandler.beforeFileDownload();
        }
        fileDownloadMessage.setResult(result);
      } else if (type == MessageType.OnWindowClosing) {
        // Without an events handler the result is false. The reply is sent back explicitly, and a
        // false result then tears this browser down locally.
        final OnWindowClosingMessage windowClosingMessage = (OnWindowClosingMessage)message;
        boolean result = false;
        if (eventsHandler != null) {
          result = eventsHandler.windowClosing(windowClosingMessage.isChild());
        }
        windowClosingMessage.setResult(result);
        send(windowClosingMessage);

        // This mirrors the tail of dispose() and onServerStopped(), without sending
        // DisposeBrowserMessage. Dispose listeners are queued before eventQueue.dispose(). The
        // process and server are joined only when this was the last browser of the context.
        if (!result) {
          server.getServer().removeServerListener(serverListener);
          //Dispose container.
          if (container != null) {
            container.dispose();
          }

          for (final DisposeListener listener : getDisposeListeners()) {
            eventQueue.invokeLater(new Runnable() {
              public void run() {
                listener.onDispose(Browser.this);
              }
            });
          }
          eventQueue.dispose();

          //Close process if necessary.
          if (unregisterBrowser(Browser.this)) {
            final BrowserApplication browserApplication = applicationsByContext.remove(context);
            final BrowserProcess browserProcess = browserApplication.getProcess();
            final BrowserServer browserServer = browserApplication.getServer();
            browserProcess.join();
            browserServer.join();
          }
        }
      } else if (type == MessageType.OnClientAreaSizeRequested) {
        final OnClientAreaSizeRequestedMessage clientAreaSizeRequestedMessage =
          (OnClientAreaSizeRequestedMessage)message;
        Dimension clientAreaSize = clientAreaSizeRequestedMessage.getClientAreaSize();
        // The handler may replace the requested size. Without one, the size is echoed back
        // unchanged.
        if (eventsHandler != null) {
          clientAreaSize = eventsHandler.clientAreaSizeRequested(clientAreaSize);
        }
        clientAreaSizeRequestedMessage.setResult(clientAreaSize);
      } else if (type == MessageType.OnNavigationErrorOccured) {
        final OnNavigationErrorOccuredMessage errorOccuredMessage = (OnNavigationErrorOccuredMessage)message;
        boolean cont = true;
        if (eventsHandler != null) {
          final String url = errorOccuredMessage.getUrl();
          final String frame = errorOccuredMessage.getFrame();
          final int statusCode = errorOccuredMessage.getStatusCode();
          // The handler's return value is inverted. True from navigationErrorOccured means "stop",
          // so the message carries continue = false. With no handler, navigation continues.
          cont = !eventsHandler.navigationErrorOccured(Browser.this, url, frame, statusCode);
        }
        errorOccuredMessage.setContinue(cont);
      } else if (type == MessageType.OnWindowStateChanged) {
        final OnWindowStateChangedMessage windowStateChangedMessage = (OnWindowStateChangedMessage)message;

        eventQueue.invokeLater(new Runnable() {
          public void run() {
            final int flag = windowStateChangedMessage.getFlag();
            // Flag mapping: 0 resizable, 1 full screen, 3 left, 4 top, 5 width, 6 height, 7
            // move-by (left, top), 8 size-by (width, height). Other flags are dropped.
            if (flag == 1) {
              final boolean isFullScreen = windowStateChangedMessage.isFullScreen();
              for (WindowListener listener : getWindowListeners()) {
                listener.onFullScreen(isFullScreen);
              }
            }
            if (flag == 0) {
              final boolean isResizable = windowStateChangedMessage.isResizable();
              for (WindowListener listener : getWindowListeners()) {
                listener.onResizable(isResizable);
              }
            }
            if (flag == 3) {
              final int left = windowStateChangedMessage.getLeft();
              for (WindowListener listener : getWindowListeners()) {
                listener.onSetLeft(left);
              }
            }
            if (flag == 4) {
              final int top = windowStateChangedMessage.getTop();
              for (WindowListener listener : getWindowListeners()) {
                listener.onSetTop(top);
              }
            }
            if (flag == 5) {
              final int sizeX = windowStateChangedMessage.getWidth();
              for (WindowListener listener : getWindowListeners()) {
                listener.onSetWidth(sizeX);
              }
            }
            if (flag == 6) {
              final int sizeY = windowStateChangedMessage.getHeight();
              for (WindowListener listener : getWindowListeners()) {
                listener.onSetHeight(sizeY);
              }
            }

            if (flag == 7) {
              for (final WindowListener listener : getWindowListeners()) {
                listener.onMoveBy(
                  windowStateChangedMessage.getLeft(),
                  windowStateChangedMessage.getTop()
                );
              }
            }


            if (flag == 8) {
              for (final WindowListener listener : getWindowListeners()) {
                listener.onSizeBy(
                  windowStateChangedMessage.getWidth(),
                  windowStateChangedMessage.getHeight());
              }
            }
          }
        });
      } else if (type == MessageType.OnFocusGained) {
        // Focus gained inside the native window is mirrored into AWT. The global owner is cleared,
        // and then this canvas is recorded as the window's most recent focus owner so AWT returns
        // focus here.
        final OnFocusGainedMessage focusGainedMessage = (OnFocusGainedMessage)message;
        if (focusGainedMessage.getBrowserId() == browserId) {
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              LOG.info("clearGlobalFocusOwner");
              KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();

              final Component component = Browser.this;

              // find the window containing this browser
              Component focusRoot;
              // This walks up the parents to the nearest Window. It stays null if the canvas is
              // not in a window hierarchy.
              for (focusRoot = component;
                   (focusRoot != null) && !(focusRoot instanceof Window);
                   focusRoot = focusRoot.getParent()) {}

              KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
              // walk up to KeyboardFocusManager itself, which declares the focus owner methods
              Class appClass;
              // getDeclaredMethod only sees methods declared on that exact class. The loop climbs
              // from the manager's runtime class until it reaches KeyboardFocusManager itself,
              // comparing by class name.
              for (appClass = manager.getClass();
                   !appClass.getName().equals(KeyboardFocusManager.class.getName());
                   appClass = appClass.getSuperclass()) {}

              try {
                Method method = appClass.getDeclaredMethod("getMostRecentFocusOwner", Window.class);
                method.setAccessible(true);

                Object result = method.invoke(manager, new Object[]{focusRoot});
                if (result != null) {
                  // Nothing is done when this canvas is already the recorded owner.
                  if (result.equals(component)) {
                    return;
                  }
                }

                method = appClass.getDeclaredMethod("setMostRecentFocusOwner", Component.class);
                method.setAccessible(true);
                method.invoke(manager, component);
              } catch (Exception ex) {
                throw new RuntimeException(ex);
              }
            }
          });
        }
      } else if (type == MessageType.OnCheckKeyFiltered) {
        final OnCheckKeyFilteredMessage keyFilteredMessage = (OnCheckKeyFilteredMessage)message;
        // With no key filter every key is reported as filtered (true).
        if (keyFilter == null) {
          keyFilteredMessage.setResult(true);
        } else {
          final KeyFilterEvent event = new KeyFilterEvent(
            keyFilteredMessage.getKeyCode(),
            keyFilteredMessage.isControlPressed(),
            keyFilteredMessage.isShiftPressed(),
            keyFilteredMessage.isAltPressed(),
            keyFilteredMessage.getScanCode(),
            keyFilteredMessage.isExtended(),
            keyFilteredMessage.getRepeatCount());

          final boolean isFilter = keyFilter.isFilter(event);
          keyFilteredMessage.setResult(isFilter);
        }
      } else if (type == MessageType.OnProcessUrlAction) {
        final OnProcessUrlActionMessage actionMessage = (OnProcessUrlActionMessage)message;
        // Only messages for this browser id are answered. Handled stays false unless a security
        // policy handler exists.
        if (actionMessage.getBrowserId() == browserId) {
          actionMessage.setHandled(false);
          if (securityPolicyHandler != null) {
            final URLAction action = URLAction.valueOf(actionMessage.getAction());
            final String url = actionMessage.getUrl();
            final boolean actionAllowed = securityPolicyHandler.isActionAllowed(action, url);
            actionMessage.setHandled(true);
            actionMessage.setResult(actionAllowed);
          }
        }
      } else if (type == MessageType.OnTabFocusRequested) {
        final OnTabFocusRequestedMessage focusRequestedMessage = (OnTabFocusRequestedMessage)message;
        // Tab focus requests are always answered with false.
        focusRequestedMessage.setResult(false);
      } else if (type == MessageType.OnAuthenticate) {
        final OnAuthenticateMessage authenticateMessage = (OnAuthenticateMessage)message;
        authenticateMessage.setHandled(false);
        if (authenticationHandler != null) {
          authenticationHandler.onAuthenticate();
          // Credentials are passed on only when both the user name and the password are non-null
          // after onAuthenticate(). Otherwise the message stays unhandled.
          if ((authenticationHandler.getPassword() != null) && (authenticationHandler.getUserName() != null)) {
            authenticateMessage.setUserName(authenticationHandler.getUserName());
            authenticateMessage.setPassword(authenticationHandler.getPassword());
            authenticateMessage.setHandled(true);
          }
        }
      } else if (type == MessageType.OnJavaScriptFunction) {
        final OnJavaScriptFunctionMessage functionMessage = (OnJavaScriptFunctionMessage)message;
        final String result = javaBridge.execFunction(functionMessage.getFunctionName(), functionMessage.getParams());
        functionMessage.setResult(result);
      } else if (type == MessageType.OnHtmlDialogCreate) {
        final OnHtmlDialogCreatedMessage htmlDialogCreatedMessage = (OnHtmlDialogCreatedMessage)message;
        if (htmlDialogListener != null) {
          // The listener runs on the message thread, not on eventQueue.
          final HTMLDialog dialog = new HTMLDialog(Browser.this, htmlDialogCreatedMessage.getDialogId());
          final HTMLDialogEvent event = new HTMLDialogEvent(Browser.this, dialog);
          htmlDialogListener.show(event);
        }
      } else if (type == MessageType.OnPrintNotify) {
        final OnPrintNotifyMessage printNotifyMessage = (OnPrintNotifyMessage)message;
        handlePrintNotify(printNotifyMessage);
      } else if (type == MessageType.OnContextMenu) {
        final OnContextMenuMessage contextMenuMessage = (OnContextMenuMessage)message;
        /* The default context menu is shown unless the provider supplies one. */
        boolean showDefaultContextMenu = true;

        if (contextMenuProvider != null) {
          final ElementImpl element;
          // An element id of 0 means there is no element under the cursor, so the provider
          // receives null.
          if (contextMenuMessage.getElementId() == 0) {
            element = null;
          } else {
            element = new ElementImpl(contextMenuMessage.getElementId(), channel);
          }

          final JPopupMenu menu;
          menu = contextMenuProvider.getPopupMenu(
            new Point(contextMenuMessage.getX(), contextMenuMessage.getY()),
            ContextMenuContext.values()[contextMenuMessage.getContext()],
            element
          );
          // The default menu is suppressed whenever the provider returns a menu, even an empty one
          // that is then never displayed.
          showDefaultContextMenu = (menu == null);

          /* Display the menu only if it is not null and has items. */

          final Point browserLocation = getLocationOnScreen();

          // The message carries screen coordinates, and show() wants coordinates relative to the
          // canvas. For example, x=500 with the canvas at screen x=200 puts the menu at 300.
          // getLocationOnScreen() throws IllegalComponentStateException if the canvas is not
          // showing.
          int x = contextMenuMessage.getX() - browserLocation.x;
          int y = contextMenuMessage.getY() - browserLocation.y;

          if ((menu != null) && (menu.getComponentCount() > 0)) {
            // The watcher hides the menu on a left click inside the browser and unregisters itself
            // once the menu is hidden.
            new PopupMenuWatcher(menu, Browser.this);
            menu.show(Browser.this, x, y);
          }
        }
        contextMenuMessage.setShowDefault(showDefaultContextMenu);
      } else if (type == MessageType.OnMouseEvent) {
        final OnMouseEventMessage mouseMessage = (OnMouseEventMessage)message;
        eventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            // Only event id 513 is forwarded; every other id is ignored. This iterates the live
            // list, not a copy.
            for (MouseEventListener listener : mouseEventListeners) {
              switch (mouseMessage.getEventId()) {
                case OnMouseEventMessage.LBUTTON_DOWN:
                  listener.onLeftButtonClicked(mouseMessage.getX(), mouseMessage.getY());
                  break;
              }
            }
          }
        });
      } else if (type == MessageType.OnDomEvent) {
        final OnDomEventMessage domEventMessage = (OnDomEventMessage)message;
        eventQueue.invokeLater(new Runnable() {
          @Override
          public void run() {
            final int id = domEventMessage.getEventId();
            final EventImpl event = new EventImpl(domEventMessage, channel);
            NodeImpl.handleDOMEvent(id, event);
          }
        });
      } else if (type == MessageType.OnSecurityProblem) {
        final OnSecurityProblemMessage securityProblemMessage = (OnSecurityProblemMessage)message;
        if (securityProblemMessage.getBrowserId() == browserId) {
          if (httpSecurityHandler != null) {
            // Without a handler the answer is HttpSecurityAction.DEFAULT. Messages for other
            // browser ids are left untouched.
            final SecurityProblem problem = new SecurityProblem(securityProblemMessage.getProblemId());
            final HttpSecurityHandler.HttpSecurityAction result = httpSecurityHandler.onSecurityProblem(problem);
            securityProblemMessage.setResult(result);
          } else {
            securityProblemMessage.setResult(HttpSecurityHandler.HttpSecurityAction.DEFAULT);
          }
        }
      }
    }

    private void handlePrintNotify(final OnPrintNotifyMessage printNotifyMessage) {
      for (final PrintEventListener listener : getPrintEventListeners()) {
        eventQueue.invokeLater(new Runnable() {
          public void run() {
            if (printNotifyMessage.isStarted()) {
              listener.onPrintTemplateInstantiation();
            } else {
              listener.onPrintTemplateTeardown();
            }
          }
        });
      }
    }

    private void handleScriptError(final OnScriptErrorMessage scriptErrorMessage) {
      final ScriptErrorEvent event = new ScriptErrorEvent(
        Browser.this, scriptErrorMessage.getLine(),
        scriptErrorMessage.getCode(),
        scriptErrorMessage.getUrl(),
        scriptErrorMessage.getText(),
        scriptErrorMessage.getCharacter());

      for (final ScriptErrorListener listener : getScriptErrorListeners()) {
        eventQueue.invokeLater(new Runnable() {
          public void run() {
            listener.errorOccured(event);
          }
        });
      }
      // Listeners are notified whether or not the browser is silent. In silent mode the error
      // counts as handled with result true and no dialog is shown. Otherwise a dialog is shown
      // only if a dialog handler is set.
      if (isSilent()) {
        scriptErrorMessage.setHandled(true);
        scriptErrorMessage.setResult(true);
      } else {
        if (dialogHandler != null) {
          final StringBuilder builder = new StringBuilder();
          builder.append("An error has occured in the script on this page.");
          builder.append("\n\nLine:\t");
          builder.append(event.getLine());
          builder.append("\nChar\t");
          builder.append(event.getCharacter());
          builder.append("\nError:\t");
          builder.append(event.getMessage());
          builder.append("\nCode:\t");
          builder.append(event.getCode());
          builder.append("\nURL:\t");
          builder.append(event.getURL());
          builder.append("\n\nDo you want to continue running scripts on this page?");
          final String message = builder.toString();
          final int result = dialogHandler.showDialog(
            message, "JavaScript error",
            DialogHandler.YESNO | DialogHandler.ICONWARNING);
          // Only dialog results 1 and 6 count as permission to continue; any other value gives
          // false.
          scriptErrorMessage.setResult(
            (result == DialogHandler.IDOK) || (result == DialogHandler.IDYES)
          );
          scriptErrorMessage.setHandled(true);
        } else {
          scriptErrorMessage.setHandled(false);
        }
      }
    }

    private void handleDataEncryptionLevelChanged(final OnDataEncryptionLevelChangedMessage
                                                    encryptionMessage) {
      if (encryptionMessage.getBrowserId() == browserId) {
        for (final StatusListener listener : getStatusListeners()) {
          eventQueue.invokeLater(new Runnable() {
            public void run() {
              listener.dataEncryptionLevelChanged(
                DataEncryptionLevel.fromInt(encryptionMessage.getValue()));
            }
          });
        }
      }
    }

    private void handlePrivacyChanged(final OnPrivacyChangedMessage privacyMessage) {
      if (privacyMessage.getBrowserId() == browserId) {
        for (final StatusListener listener : getStatusListeners()) {
          eventQueue.invokeLater(new Runnable() {
            public void run() {
              listener.privacyStateChanged(privacyMessage.getValue());
            }
          });
        }
      }
    }

    private void handleCommandStateChanged(final OnCommandStateChangedMessage commandMessage) {
      if (commandMessage.getBrowserId() == browserId) {
        for (final StatusListener listener : getStatusListeners()) {
          eventQueue.invokeLater(new Runnable() {
            public void run() {
              // Command 1 drives the forward button and command 2 the back button; other commands
              // are ignored.
              if (commandMessage.getCommand() == OnCommandStateChangedMessage.FORWARD) {
                listener.forwardButtonEnabled(commandMessage.getValue());
              }
              if (commandMessage.getCommand() == OnCommandStateChangedMessage.BACK) {
                listener.backButtonEnabled(commandMessage.getValue());
              }
            }
          });
        }
      }
    }

    private void handleTextChanged(final OnTextChangedMessage textMessage) {
      if (textMessage.getBrowserId() == browserId) {
        for (final StatusListener listener : getStatusListeners()) {
          eventQueue.invokeLater(new Runnable() {
            public void run() {
              switch (textMessage.getTextType()) {
                case TitleChanged:
                  listener.titleChanged(textMessage.getText());
                  break;
                case StatusChanged:
                  listener.statusTextChanged(textMessage.getText());
                  break;
                default:
                  break;
              }
            }
          });
        }
      }
    }
  }

  /**
   * Simple adapter to kill current browser instance when server is stopped.
   */
  final class ServerStopListener extends ServerAdapter {

    /**
     * When the server stops, this runs the same local teardown as dispose() but skips the native
     * dispose round-trip. It detaches itself first.
     */
    @Override
    public void onServerStopped() {
      server.getServer().removeServerListener(serverListener);

      //Dispose container.
      if (container != null) {
        container.dispose();
      }

      for (final DisposeListener listener : getDisposeListeners()) {
        eventQueue.invokeLater(new Runnable() {
          public void run() {
            listener.onDispose(Browser.this);
          }
        });
      }
      eventQueue.dispose();

      //Close process if necessary.
      if (unregisterBrowser(Browser.this)) {
        final BrowserApplication browserApplication = applicationsByContext.remove(context);
        final BrowserProcess browserProcess = browserApplication.getProcess();
        final BrowserServer browserServer = browserApplication.getServer();
        browserProcess.join();
        browserServer.join();
      }
    }
  }

  /**
   * This watches one context menu. It hides the menu on a left click in the browser and detaches
   * from both the menu and the browser when the menu is hidden.
   */
  static final class PopupMenuWatcher extends ComponentAdapter implements MouseEventListener {

    private final JPopupMenu popupMenu;
    private final Browser browser;

    PopupMenuWatcher(final JPopupMenu menu, final Browser b) {
      popupMenu = menu;
      browser = b;
      popupMenu.addComponentListener(this);
      browser.addMouseEventListener(this);
    }

    @Override
    public void onLeftButtonClicked(final int x, final int y) {
      popupMenu.setVisible(false);
    }

    @Override
    public void componentHidden(final ComponentEvent e) {
      popupMenu.removeComponentListener(this);
      browser.removeMouseEventListener(this);
    }
  }
}
