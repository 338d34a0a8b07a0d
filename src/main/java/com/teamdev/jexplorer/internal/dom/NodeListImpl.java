/*
 * Holds an array of node proxies built up front from ids returned by the browser. Each proxy class
 * is chosen either from a parallel type array or from one class used for all entries. item and
 * getLength only read that array.
 */
package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMNode;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.internal.ipc.Channel;

import java.lang.reflect.Constructor;

public class NodeListImpl implements DOMNodeList {
  private NodeImpl[] nodes;

  public NodeListImpl(int[] nids, Channel channel) {
    this(nids, channel, NodeImpl.class);
  }

  public NodeListImpl(int[] nids, Channel channel, int[] types) {
    nodes = new NodeImpl[nids.length];
    // types must have at least as many entries as nids, or this throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < nids.length; i++)
      switch (types[i]) {
      case DOMNode.ELEMENT:
        nodes[i] = new ElementImpl(nids[i], channel);
        break;
      case DOMNode.TEXT:
        nodes[i] = new TextImpl(nids[i], channel);
        break;
      case 100:
        nodes[i] = new FrameImpl(nids[i], channel);
        break;
      case 101:
        nodes[i] = new IFrameImpl(nids[i], channel);
        break;
      default:
        nodes[i] = new NodeImpl(nids[i], channel);
      }
  }

  public NodeListImpl(int[] nids, Channel channel, Class clazz) {
    try {
      Constructor constructor = clazz.getDeclaredConstructor(Integer.TYPE, Channel.class);
      nodes = new NodeImpl[nids.length];
      for (int i = 0; i < nids.length; i++)
        nodes[i] = (NodeImpl) constructor.newInstance(nids[i], channel);
    } catch (Exception e) {
      // Any reflection exception ends construction early, leaving nodes null or only partly
      // filled.
      return;
    }
  }

  public DOMNode item(int index) {
    // An index outside 0 to getLength() - 1 throws ArrayIndexOutOfBoundsException rather than
    // returning null.
    return nodes[index];
  }

  public int getLength() {
    return nodes.length;
  }
}
