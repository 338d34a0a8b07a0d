package com.teamdev.jexplorer;

/**
 * The URL action that ask URL security manager for permission.
 */
public enum URLAction {
  /**
   * Allows an ActiveX download and script that has been signed with a valid certificate.
   */
  ActiveXDownloadSigned(0x1001),

  /**
   * Allows an ActiveX download and script that has been signed with an invalid certificate or has not been signed at all.
   */
  ActiveXDownloadUnsigned(0x1004),

  /**
   * Allows binary and script behaviors to run without being blocked.
   */
  ActiveXRun(0x1200),

  /**
   * Allows permissions for objects that declare themselves safe for scripting.
   */
  ActiveXOverrideObjectSafety(0x1201),

  /**
   * Allows permissions for objects that declare themselves safe for initialization.
   */
  ActiveXOverrideDataSafety(0x1202),

  /**
   * Allows overriding script safety of ActiveX objects.
   */
  ActiveXOverrideScriptSafety(0x1203),

  /**
   * Allows interaction with ActiveX objects.
   */
  ActiveXOverrideSafety(0x00001401),

  /**
   * Allows overriding the safety of ActiveX objects that do not declare object safety.
   */
  ActiveXOverrideNoObjectSafety(0x1204),

  /**
   * Treats ActiveX controls as untrusted.
   */
  ActiveXTreatAsUntrusted(0x1205),

  /**
   * Allows parsing and execution of default scripts in the HTML object.
   */
  ActiveXNoWebocScript(0x1206),

  /**
   * Allows overriding the repurpose detection.
   */
  ActiveXOverrideReproduceDetection(0x1207),

  /**
   * Opt-in control lists feature enabled.
   */
  ActiveXOverrideOPTIN(0x1208),

  /**
   * Allows scriptlets to run.
   */
  ActiveXScriptletRun(0x1209),

  /**
   * Always allows dynamic source. Applies when the content of a DYNSRC attribute is played inline.
   */
  ActiveXDynSrcVideoAndAnimation(0x120A),

  /**
   * Enables applying safety verification with a list of domains.
   */
  ActiveXOverrideDomainList(0x120B),

  /**
   * Allows scripting.
   */
  ScriptRun(0x1400),

  /**
   * Allows Java applets scripting; suboption of SCRIPT_RUN.
   */
  ScriptJavaUse(0x1402),

  /**
   * Allows scripting of safe mode ActiveX objects.
   */
  ScriptSafeActiveX(0x1405),

  /**
   * Allow WebOC scripting outside the current cross domain boundary.
   */
  CrossDomainData(0x1406),

  /**
   * Allows scripting access to the clipboard.
   */
  ScriptPaste(0x1407),

  /**
   * Allows resizing of cross-domain subframes.
   */
  AllowXDomainSubframeResize(0x1408),

  /**
   * Enables or disables cross site scripting filtering.
   */
  ScriptXssFilter(0x1409),

  /**
   * Determines if navigation of the window or frame is allowed.
   */
  ScriptNavigate(0x140A),

  /**
   * Allows accessing pluggable protocols through XMLHTTP.
   */
  PluggableProtocolXhr(0x140B),

  /**
   * Allows submitting HTML forms.
   */
  HtmlSubmitForms(0x1601),

  /**
   * Allows HTML forms to submit data to their originating domain.
   */
  HtmlSubmitFormsFrom(0x1602),

  /**
   * Allows HTML forms to submit data to other domains.
   */
  HtmlSubmitFormsTo(0x1603),

  /**
   * Allows downloading fonts.
   */
  HtmlFontDownload(0x1604),

  /**
   * Allows using Java applets in HTML.
   */
  HtmlJavaRun(0x1605),

  /**
   * Allows saving user data.
   */
  HtmlUserDataSave(0x1606),

  /**
   * Allows cross-frame navigation.
   */
  HtmlSubframeNavigate(0x1607),

  /**
   * Allows using META refresh.
   */
  HtmlMetaRefresh(0x1608),

  /**
   * Allows mixed content.
   */
  HtmlMixedContent(0x1609),

  /**
   * Allows sending file path information when uploading a file to a server using the HTML input type="file" tag.
   */
  HtmlIncludeFilePath(0x160A),

  /**
   * Allows injected dynamic HTML.
   */
  HtmlAllowInjectedDynamicHtml(0x160B),

  /**
   * Requires the UTF-8 document codepage.
   */
  HtmlRequireUtf8DocumentCodepage(0x160C),

  /**
   * Allows cross-domain canvas access.
   */
  HtmlAllowCrossDomainCanvas(0x160D),

  /**
   * Allows closing this window or frame by script.
   */
  HtmlAllowWindowClose(0x160E),

  /**
   * Allows cross-domain web workers.
   */
  HtmlAllowCrossDomainWebWorker(0x160F),

  /**
   * Allows cross-domain text tracks.
   */
  HtmlAllowCrossDomainTextTrack(0x1610),

  /**
   * Allows access to indexed databases.
   */
  HtmlAllowIndexedDb(0x1611),

  /**
   * Allows installing all desktop items; disables all user restrictions.
   */
  ShellInstallDyItems(0x1800),

  /**
   * Allows dragging content between domains.
   */
  ShellMoveOrCopy(0x1802),

  /**
   * Allows downloading files.
   */
  ShellFileDownload(0x1803),

  /**
   * Allows all items to be invoked verbatim; disables warning prompts.
   */
  ShellVerb(0x1804),

  /**
   * Allows web view verbs.
   */
  ShellWebViewVerb(0x1805),

  /**
   * Alias for: ShellExecuteHighRisk
   */
  ShellShellExecute(0x1806),

  /**
   * Allows executing high-risk files.
   */
  ShellExecuteHighRisk(0x1806),

  /**
   * Allows executing moderate-risk files.
   */
  ShellExecuteModRisk(0x1807),

  /**
   * Allows executing low-risk files.
   */
  ShellExecuteLowRisk(0x1808),

  /**
   * Allows fixing pop-up menu items.
   */
  ShellPopupMgr(0x1809),

  /**
   * Allows Work with Rich Text RTF files and their objects, WordArt, or ActiveX objects.
   */
  ShellRtfObjectsLoad(0x180A),

  /**
   * Enables or disables enhanced security features for drag-and-drop operations.
   */
  ShellEnhancedDragDropSecurity(0x180B),

  /**
   * Enables or disables Windows Shell Binary extension security.
   */
  ShellExtensionSecurity(0x180C),

  /**
   * Enables or disables secure drag sources.
   */
  ShellSecureDragSource(0x180D),

  /**
   * Enable or disable secure queries to remote files.
   */
  ShellRemoteQuery(0x180E),

  /**
   * Enables or disables enhanced security features for preview handlers.
   */
  ShellPreview(0x180F),

  /**
   * Enables or disables sharing.
   */
  ShellShare(0x1810),

  /**
   * Enables or disables secure cross-site sharing.
   */
  ShellAllowCrossSiteShare(0x1811),

  /**
   * Enables or disables protection against time-of-check to time-of-use (TOC/TOU) security risks in the file system.
   */
  ShellTocTouRisk(0x1812),

  /**
   * Allows the use of credentials.
   */
  CredentialUse(0x1A00),

  /**
   * Determins if client authentication is to be run.
   */
  AuthenticateClient(0x1A01),

  /**
   * Allows cookies.
   */
  Cookies(0x1A02),

  /**
   * Allows per-session cookies (stored in process memory only).
   */
  CookiesSession(0x1A03),

  /**
   * Lets the browser send client certificate requests to the server.
   */
  ClientCertPrompt(0x1A04),

  /**
   * Allows third-party cookies.
   */
  CookiesThirdParty(0x1A05),

  /**
   * Allows third-party per-session cookies.
   */
  CookiesSessionThirdParty(0x1A06),

  /**
   * Determines whether cookies will be enabled.
   */
  CookiesEnabled(0x1A10),

  /**
   * Allows Java programs to be created.
   */
  JavaPermissions(0x1C00),

  /**
   * Disables Java (overrides other policies).
   */
  JavaProhibit(0x00000000),

  /**
   * Applets run in a sandbox environment.
   */
  JavaHigh(0x00010000),

  /**
   * Applets can access a file on disk in set directories.
   */
  JavaMedium(0x00020000),

  /**
   * Applets have unrestricted access to files and network locations.
   */
  JavaLow(0x00030000),

  /**
   * Allows Java permissions, however IURLPolicy::QueryCustomPolicy cannot be used.
   */
  JavaCustom(0x00800000),

  /**
   * Disallows addition of subscriptions.
   */
  InfoDeliveryNoAddingChannel(0x1D00),

  /**
   * Disallows editing of subscriptions.
   */
  InfoDeliveryNoEditingChannel(0x1D01),

  /**
   * Disallows removing subscriptions.
   */
  InfoDeliveryNoRemovingChannel(0x1D02),

  /**
   * Disallows addition of subscriptions to subscription groups.
   */
  InfoDeliveryNoAddingSubscriptions(0x1D03),

  /**
   * Disallows editing of subscriptions to subscription groups.
   */
  InfoDeliveryNoEditingSubscriptions(0x1D04),

  /**
   * Disallows removal of subscriptions to subscription groups.
   */
  InfoDeliveryNoRemovingSubscriptions(0x1D05),

  /**
   * Disallows channel logging.
   */
  InfoDeliveryNoChannelLogging(0x1D06),

  /**
   * Determines software downloads through Software Update Channels and the Software Distribution Channel User Interface.
   */
  ChannelSoftDistPermissions(0x1E05),

  /**
   * Allows managed code to be run as User Controls.
   */
  UrlDotnetUserControls(0x2005),

  /**
   * Supports MIME sniffing feature in enforce mode only.
   */
  FeatureMimeSniffing(0x2100),

  /**
   * Supports local machine lockdown policy.
   */
  FeatureZoneElevation(0x2101),

  /**
   * Supports restricting popup windows.
   */
  FeatureWindowRestrictions(0x2102),

  /**
   * Supports scripted status bar updates.
   */
  FeatureScriptStatusBar(0x2103),

  /**
   * Supports forcing the security status of the security icon on the status bar to display as active, for non-SSL URLs, when the application program sets it active for all URLs.
   */
  FeatureForceAddrAndStatus(0x2104),

  /**
   * Supports blocking of modal message boxes for automation-related objects.
   */
  FeatureBlockInputPrompts(0x2105),

  /**
   * Supports checking if data-aware controls are be allowed to bind to this domain.
   */
  FeatureDataBinding(0x2106),

  /**
   * Don't allow focus to move to another site when not triggered by user input.
   */
  FeatureCrossDomainFocusChange(0x2107),

  /**
   * Prompts for permission to download content and to install ActiveX controls.
   */
  AutomaticDownloadUi(0x2200),

  /**
   * Allows the installation of ActiveX controls without prompting the user for the installation.
   */
  AutomaticActiveXUi(0x2201),

  /**
   * Allows downloading and display of "restricted" files.
   */
  AllowRestrictedProtocols(0x2300),

  /**
   * Allows Active Parsing AX compatibility mode evaluation.
   */
  AllowApeEvaluation(0x2301),

  /**
   * Allows XML HTTP Request compatibility evaluation.
   */
  AllowXhrEvaluation(0x2302),

  /**
   * Specifies whether Windows-based browser applications can be loaded.
   */
  WindowsBrowserApplications(0x2400),

  /**
   * Allows rendering .xps files in the browser.
   */
  XpsDocuments(0x2401),

  /**
   * Allows loose Extensible Application Markup Language (XAML) to be loaded.
   */
  LooseXaml(0x2402),

  /**
   * Allows all components to load, subject to the kill list, with Low Rights.
   */
  LowRights(0x2500),

  /**
   * Allows installation of Windows Presentation Foundation or a newer version.
   */
  WinfxSetup(0x2600),

  /**
   * Enables InPrivate blocking.
   */
  InprivateBlocking(0x2700),

  /**
   * Enables HTML 5 audio and video elements.
   */
  AllowAudioVideo(0x2701),

  /**
   * Enables ActiveX filtering in the security zone.
   */
  AllowActiveXFiltering(0x2702),

  /**
   * Enables or disables structured storage sniffing in XMLHTTPRequest and DOMParser for XML document types.
   */
  AllowStructuredStorageSniffing(0x2703),

  /**
   * Permits audio/video content to be played using plugins.
   */
  AllowAudioVideoPlugins(0x2704),

  /**
   * Controls whether zone elevation is enforced for navigations within a zone elevated Protected Mode process.
   */
  AllowZoneElevationViaOptOut(0x2705),

  /**
   * Allow zone elevation for UNC and file URLs in addition to zone elevation for cross-domain URLs within a zone elevated Protected Mode windows process.
   */
  AllowZoneElevationOptOutAddition(0x2706),

  /**
   * Allow cross-domain drag and drop operations within a single window.
   */
  AllowCrossDomainDropWithinWindow(0x2708),

  /**
   * Allow cross-domain drag and drop operations across multiple windows.
   */
  AllowCrossDomainDropAcrossWindows(0x2709),

  /**
   * Allows cross-domain application cache manifests.
   */
  AllowCrossDomainApacheManifest(0x270A),

  /**
   * Allows rendering of legacy DirectX media filters.
   */
  AllowRenderLegacyDxFilters(0x270B),

  /**
   * Allows anti-malware scanning of ActiveX controls.
   */
  AllowAntiMalwareScanningOfActiveX(0x270C),

  /**
   * Enables or disables support for CSS expressions.
   */
  AllowCssExpressions(0x270D),;

  /**
   * The value is the only key valueOf(int) matches on. It is independent of the ordinal, so
   * reordering constants does not change any value. It does change which constant wins when two
   * share a value.
   */
  private final int value;

  /**
   * @param value puts value.
   */
  URLAction(int value) {
    // Values are not checked for uniqueness. ShellShellExecute and ShellExecuteHighRisk both hold
    // 0x1806.
    this.value = value;
  }

  /**
   * Creates URL action by specified int value.
   *
   * @param value the URL action value.
   * @return the URL action object to specified value.
   * @throws IllegalArgumentException if no such URL action exists.
   */
  public static URLAction valueOf(int value) {
    // Linear scan in declaration order, and values() returns a fresh array on each call. For a
    // shared value the first declared constant wins: valueOf(0x1806) always yields
    // ShellShellExecute, never ShellExecuteHighRisk.
    for (URLAction urlAction : values()) {
      // Compared as plain ints, so JavaProhibit (0) and the larger Java constants such as
      // 0x00010000 are matched the same way as the others.
      if (urlAction.value == value) {
        return urlAction;
      }
    }
    // Never returns null. An unknown value throws, for example "Unsupported value:5". This
    // overload sits beside the generated valueOf(String); the argument type picks which one runs.
    throw new IllegalArgumentException("Unsupported value:" + value);
  }
}
