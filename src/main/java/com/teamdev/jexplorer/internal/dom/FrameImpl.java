/*
 * Adds a border colour read to the shared frame proxy, using the id constant declared in
 * FrameBaseImpl.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMFrame;
import com.teamdev.jexplorer.internal.ipc.Channel;

public class FrameImpl extends FrameBaseImpl implements DOMFrame {
  public FrameImpl(int nid, Channel channel) {
    super(nid, channel);
  }

  public String getBorderColor() {
    return getDomNodeString(DOMSTRINGID_FRAME_BORDER_COLOR);
  }
}
