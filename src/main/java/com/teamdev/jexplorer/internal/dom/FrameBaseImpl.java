/*
 * Reads frame attributes for both frame kinds by asking the browser for strings keyed by numeric
 * ids, and resolves the frame's inner document through a node request. FrameImpl and IFrameImpl
 * extend it and reuse its protected id constants.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.dom.DOMFrameBase;
import com.teamdev.jexplorer.internal.ipc.Channel;
import com.teamdev.jexplorer.internal.ipc.message.GetDomNodesMessage;
import com.teamdev.jexplorer.internal.ipc.message.MessageUIDGenerator;

public class FrameBaseImpl extends ElementImpl implements DOMFrameBase {
  /**
   * These are protected so the subclasses can read attributes that only their own interfaces
   * expose.
   */
  protected static final int
    DOMSTRINGID_FRAME_BORDER_COLOR = 700,
    DOMSTRINGID_FRAME_ALIGN = 713,
    DOMSTRINGID_FRAME_VSPACE = 714,
    DOMSTRINGID_FRAME_HSPACE = 715;

  public FrameBaseImpl(int nid, Channel channel) {
    super(nid, channel);
  }

  public String getWidth() {
    return getDomNodeString(704);
  }

  public String getHeight() {
    return getDomNodeString(703);
  }

  public String getSrc() {
    return getDomNodeString(701);
  }

  public String getLongDesc() {
    return getDomNodeString(702);
  }

  public String getFrameBorder() {
    return getDomNodeString(705);
  }

  public DOMDocument getContentDocument() {
    int[] nodeIds = getChannel().post(new GetDomNodesMessage(
      MessageUIDGenerator.generate(), getNodeId(), 730
    )).getNodeIds();
    // Only a reply with exactly one id becomes a DocumentImpl; null or any other count yields
    // null.
    if (nodeIds != null && nodeIds.length == 1)
      return new DocumentImpl(nodeIds[0], getChannel());
    return null;
  }

  public String getBorder() {
    return getDomNodeString(706);
  }

  public String getFrameSpacing() {
    return getDomNodeString(707);
  }

  public String getMarginHeight() {
    return getDomNodeString(709);
  }

  public String getMarginWidth() {
    return getDomNodeString(708);
  }

  public String getName() {
    return getDomNodeString(710);
  }

  public boolean getNoResize() {
    // Boolean.parseBoolean gives true only for "true" in any letter case; any other reply,
    // including null, gives false.
    return Boolean.parseBoolean(getDomNodeString(711));
  }

  public String getScrolling() {
    return getDomNodeString(712);
  }
}
