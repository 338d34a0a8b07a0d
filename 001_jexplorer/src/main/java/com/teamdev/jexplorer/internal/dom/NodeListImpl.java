package com.teamdev.jexplorer.internal.dom;

import com.teamdev.jexplorer.dom.DOMNode;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.internal.ipc.Channel;

import java.lang.reflect.Constructor;

/**
 * The proxies are fixed when the list is built, and the length never changes afterwards.
 */
public class NodeListImpl implements DOMNodeList {

    private NodeImpl nodes[];

    public NodeListImpl(int nodes[], Channel channel) {
        this(nodes, channel, NodeImpl.class);
    }

    /**
     * types must be at least as long as nodes. Codes 1 and 3 map as in NodeImpl.createSingleNode.
     */
    public NodeListImpl(int nodes[], Channel channel, int types[]) {
        this.nodes = new NodeImpl[nodes.length];

        for (int i = 0; i < nodes.length; i++) {
            switch (types[i]) {
                case 1:
                    this.nodes[i] = new ElementImpl(nodes[i], channel);
                    break;
                case 3:
                    this.nodes[i] = new TextImpl(nodes[i], channel);
                    break;
                default:
                    this.nodes[i] = new NodeImpl(nodes[i], channel);
                    break;
            }
        }
    }

    /**
     * nodeType needs an (int, Channel) constructor producing a NodeImpl subtype.
     */
    public NodeListImpl(int nodes[], Channel channel, Class nodeType) {
        try {
            Constructor c = nodeType.getDeclaredConstructor(int.class, Channel.class);

            this.nodes = new NodeImpl[nodes.length];

            for (int i = 0; i < nodes.length; i++) {
                this.nodes[i] = (NodeImpl) c.newInstance(nodes[i], channel);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public DOMNode item(int i) {
        // An index out of range throws ArrayIndexOutOfBoundsException instead of returning null.
        return nodes[i];
    }

    @Override
    public int getLength() {
        return nodes.length;
    }
}
