/*
 * Adds alignment and spacing reads to the shared frame proxy.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMIFrame;
import com.teamdev.jexplorer.internal.ipc.Channel;

public class IFrameImpl extends FrameBaseImpl implements DOMIFrame {
  public IFrameImpl(int nid, Channel channel) {
    super(nid, channel);
  }

  public String getAlign() {
    return getDomNodeString(DOMSTRINGID_FRAME_ALIGN);
  }

  public long getVSpace() {
    // Long.parseLong throws NumberFormatException if the reply is empty or not a decimal integer,
    // and getHSpace behaves the same way.
    return Long.parseLong(getDomNodeString(DOMSTRINGID_FRAME_VSPACE));
  }

  public long getHSpace() {
    return Long.parseLong(getDomNodeString(DOMSTRINGID_FRAME_HSPACE));
  }
}
