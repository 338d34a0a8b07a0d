// Stand-in of the host: part of the browser-process stand-in (see BrowserProcessStandIn).
package standin;

import com.teamdev.jexplorer.internal.ipc.message.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Collections;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Part of the browser-process stand-in: answers the DOM proxies' property and operation codes from
 * the jsoup documents of the browser's page. Each node gets one id for as long as the page lives;
 * ids never repeat, so a node of another page is found nowhere (0, or no node, back).
 */
final class Dom {

    /** An attribute of an element, as an Attr node. */
    private static final class AttrRef {
        final Element element;
        final String name;

        AttrRef(Element element, String name) {
            this.element = element;
            this.name = name;
        }
    }

    private final StandInBrowser browser;
    private final Map<Integer, Object> nodes = new HashMap<Integer, Object>();
    private final Map<Object, Integer> ids = new IdentityHashMap<Object, Integer>();
    private final Map<String, AttrRef> attributes = new HashMap<String, AttrRef>();
    private final Map<Integer, List<Object[]>> listeners = new HashMap<Integer, List<Object[]>>();
    private final Map<Integer, Map<Integer, String>> events = new HashMap<Integer, Map<Integer, String>>();
    private final Set<Document> designMode = Collections.newSetFromMap(new IdentityHashMap<Document, Boolean>());

    Dom(StandInBrowser browser) {
        this.browser = browser;
    }

    int id(Object node) {
        if (node == null) {
            return 0;
        }
        Integer id = ids.get(node);
        if (id == null) {
            id = BrowserProcessStandIn.nextId();
            ids.put(node, id);
            nodes.put(id, node);
        }
        return id;
    }

    private AttrRef attr(Element element, String name) {
        String key = id(element) + "\u0000" + name;
        if (!attributes.containsKey(key)) {
            attributes.put(key, new AttrRef(element, name));
        }
        return attributes.get(key);
    }

    private static int type(Object node) {
        if (node instanceof Document) {
            return 9;
        } else if (node instanceof Element) {
            String tag = ((Element) node).tagName();
            return tag.equals("frame") ? 100 : tag.equals("iframe") ? 101 : 1;
        } else if (node instanceof TextNode || node instanceof DataNode) {
            return 3;
        } else if (node instanceof Comment) {
            return 8;
        }
        return node instanceof AttrRef ? 2 : 10;
    }

    private String list(List<?> list) {
        StringBuilder value = new StringBuilder();
        for (Object node : list) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(id(node)).append(':').append(type(node));
        }
        return value.toString();
    }

    private Page pageOf(Document document) {
        if (browser.page.document == document) {
            return browser.page;
        }
        for (Page frame : browser.page.frames.values()) {
            if (frame.document == document) {
                return frame;
            }
        }
        return browser.page;
    }

    boolean handle(Message message) {
        switch (message.getType()) {
            case GetDomNodeString:
                Connection.set(message, "value", string(nodes.get(Connection.<Integer>get(message, "nodeId")),
                        Connection.<Integer>get(message, "stringType"), Connection.<String>get(message, "param")));
                return true;
            case SetDomNodeString:
                setString(nodes.get(Connection.<Integer>get(message, "nodeId")), Connection.<Integer>get(message, "stringType"),
                        Connection.<String>get(message, "value"), Connection.<String>get(message, "param"));
                return true;
            case GetDomNodes: {
                List<?> found = query(nodes.get(Connection.<Integer>get(message, "nodeId")),
                        Connection.<Integer>get(message, "operationType"), Connection.<String>get(message, "param"));
                Connection.set(message, "result", found != null);
                Connection.set(message, "value", found != null ? list(found) : "");
                return true;
            }
            case ExecDomOperation:
                Connection.set(message, "result", operation(nodes.get(Connection.<Integer>get(message, "nodeId")),
                        Connection.<Integer>get(message, "operation"), nodes.get(Connection.<Integer>get(message, "param1")),
                        nodes.get(Connection.<Integer>get(message, "param2"))));
                return true;
            case GetDomAttributes: {
                Object node = nodes.get(Connection.<Integer>get(message, "nodeId"));
                Connection.set(message, "result", node instanceof Element ? id(node) : 0);
                return true;
            }
            case GetDomAttributesCount: {
                Object node = nodes.get(Connection.<Integer>get(message, "nodeId"));
                int count = !(node instanceof Element) ? 0 : Connection.<Boolean>get(message, "attributes")
                        ? ((Element) node).attributes().size() : ((Element) node).children().size();
                Connection.set(message, "result", count);
                return true;
            }
            case GetDomAttributeValue:
                Connection.set(message, "result", member(nodes.get(Connection.<Integer>get(message, "nodeId")),
                        Connection.<Boolean>get(message, "attributes"), Connection.<Integer>get(message, "index"),
                        Connection.<String>get(message, "name")));
                return true;
            case AttachDomEvent: {
                int nodeId = Connection.get(message, "nodeId");
                if (Connection.<Boolean>get(message, "attach")) {
                    if (!listeners.containsKey(nodeId)) {
                        listeners.put(nodeId, new ArrayList<Object[]>());
                    }
                    listeners.get(nodeId).add(new Object[]{Connection.get(message, "eventId"), Connection.get(message, "name")});
                } else if (listeners.containsKey(nodeId)) {
                    listeners.get(nodeId).removeIf(listener -> listener[0].equals(Connection.get(message, "eventId"))
                            && listener[1].equals(Connection.get(message, "name")));
                }
                return true;
            }
            case DOMElementClick: {
                Object node = nodes.get(Connection.<Integer>get(message, "elementId"));
                if (node instanceof Element) {
                    click((Element) node);
                }
                return true;
            }
            case GetDomEventValue: {
                Map<Integer, String> event = events.get(Connection.<Integer>get(message, "objectId"));
                String value = event != null ? event.get(Connection.<Integer>get(message, "valueType")) : null;
                Connection.set(message, "result", value != null ? value : "");
                return true;
            }
            case ReleaseDocument:
                return true;
            default:
                return false;
        }
    }

    private static String frameAttribute(int stringType) {
        String[] names = {"bordercolor", "src", "longdesc", "height", "width", "frameborder", "border",
            "framespacing", "marginwidth", "marginheight", "name", "noresize", "scrolling", "align", "vspace", "hspace"};
        return stringType >= 700 && stringType <= 715 ? names[stringType - 700] : null;
    }

    private String string(Object node, int stringType, String param) {
        Element element = node instanceof Element ? (Element) node : null;
        if (node == null) {
            return "";
        } else if (node instanceof AttrRef) {
            AttrRef attr = (AttrRef) node;
            return stringType == 100 || stringType == 300 ? attr.name
                    : stringType == 102 ? "2" : attr.element.attr(attr.name);
        }
        switch (stringType) {
            case 100:
                return node instanceof Document ? "#document" : element != null ? element.tagName().toUpperCase()
                        : node instanceof Comment ? "#comment" : "#text";
            case 101:
            case 501:
            case 600:
                if (element != null && stringType == 501) {
                    return element.id();
                }
                return node instanceof TextNode ? ((TextNode) node).getWholeText()
                        : node instanceof DataNode ? ((DataNode) node).getWholeData()
                        : node instanceof Comment ? ((Comment) node).getData() : "";
            case 102:
                return String.valueOf(Math.min(type(node), 10));
            case 103:
                return String.valueOf(((Node) node).childNodeSize() > 0);
            case 104:
                return String.valueOf(element != null && element.attributes().size() > 0);
            case 105:
                return element != null ? element.wholeText() : string(node, 101, param);
            case 200:
                return ((Document) node).title();
            case 202:
                return pageOf((Document) node).url;
            case 206:
                return designMode.contains(node) ? "On" : "Off";
            case 400:
                return element.tagName().toUpperCase();
            case 401:
                return element.attr(param);
            case 402:
                return String.valueOf(element.hasAttr(param));
            case 502:
                return element.attr("title");
            case 505:
                return element.className();
            default:
                String attribute = frameAttribute(stringType);
                if (attribute != null && element != null) {
                    String value = attribute.equals("noresize") ? String.valueOf(element.hasAttr(attribute)) : element.attr(attribute);
                    // vspace and hspace are numbers
                    return stringType >= 714 && !value.matches("\\d+") ? "0" : value;
                }
                return "";
        }
    }

    private void setString(Object node, int stringType, String value, String param) {
        if (node instanceof AttrRef) {
            ((AttrRef) node).element.attr(((AttrRef) node).name, value);
            return;
        }
        Element element = node instanceof Element ? (Element) node : null;
        switch (stringType) {
            case 101:
            case 600:
            case 105:
                if (element != null) {
                    element.text(value);
                } else if (node instanceof TextNode) {
                    ((TextNode) node).text(value);
                } else if (node instanceof Comment) {
                    ((Comment) node).setData(value);
                }
                break;
            case 200:
                ((Document) node).title(value);
                break;
            case 206:
                if ("On".equals(value)) {
                    designMode.add((Document) node);
                } else {
                    designMode.remove(node);
                }
                break;
            case 401:
                element.attr(param, value);
                break;
            case 403:
                element.removeAttr(value);
                break;
            case 501:
                element.id(value);
                break;
            case 502:
                element.attr("title", value);
                break;
            case 505:
                element.attr("class", value);
                break;
            default:
        }
    }

    /** The nodes a query finds; null when the node or the query is unknown. */
    private List<?> query(Object node, int operationType, String param) {
        if (node == null) {
            return null;
        }
        Node n = node instanceof Node ? (Node) node : null;
        Document document = n != null && n.ownerDocument() != null ? n.ownerDocument() : browser.page.document;
        Element element = node instanceof Element ? (Element) node : null;
        switch (operationType) {
            case 100:
                return one(n != null ? n.parent() : null);
            case 101:
                return one(n.childNodeSize() > 0 ? n.childNode(0) : null);
            case 102:
                return one(n.childNodeSize() > 0 ? n.childNode(n.childNodeSize() - 1) : null);
            case 103:
                return one(n.previousSibling());
            case 104:
                return one(n.nextSibling());
            case 105:
                return n.childNodes();
            case 106:
                return one(document);
            case 200:
                return one(document.body());
            case 201:
                return one(document.selectFirst("html"));
            case 202:
                return one(param.isEmpty() ? null : document.createElement(param));
            case 203:
                return one(param.isEmpty() ? null : document.getElementById(param));
            case 204:
                return document.getElementsByAttributeValue("name", param);
            case 205:
                return param.isEmpty() ? Collections.emptyList()
                        : param.equals("*") ? document.getAllElements() : document.getElementsByTag(param);
            case 211:
                return one(new TextNode(param));
            case 212: {
                String[] xy = param.split(",");
                return one(browser.bounds.contains(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])) ? document.body() : null);
            }
            case 300:
                return node instanceof AttrRef ? one(((AttrRef) node).element) : null;
            case 400: {
                if (param.isEmpty()) {
                    return Collections.emptyList();
                }
                Elements found = param.equals("*") ? element.getAllElements() : element.getElementsByTag(param);
                found.remove(element);
                return found;
            }
            case 500:
                return one(((TextNode) node).splitText(Integer.parseInt(param)));
            case 501:
                ((TextNode) node).text(param);
                return one(node);
            case 730: {
                Page frame = browser.page.frames.get(element);
                return one(frame != null ? frame.document : null);
            }
            default:
                return null;
        }
    }

    private static List<?> one(Object node) {
        return node == null ? null : Collections.singletonList(node);
    }

    private int operation(Object node, int operation, Object first, Object second) {
        if (!(node instanceof Node) || !(first instanceof Node)) {
            return 0;
        }
        Node parent = (Node) node;
        Node child = (Node) first;
        Node other = second instanceof Node ? (Node) second : null;
        switch (operation) {
            case 100:
                if (other == null || other.parent() != parent) {
                    return 0;
                }
                other.before(child);
                return id(child);
            case 101:
                if (other == null || other.parent() != parent) {
                    return 0;
                }
                other.replaceWith(child);
                return id(other);
            case 102:
                if (child.parent() != parent) {
                    return 0;
                }
                child.remove();
                return id(child);
            case 103:
                if (!(parent instanceof Element)) {
                    return 0;
                }
                ((Element) parent).appendChild(child);
                return id(child);
            case 104:
                return parent == child ? 1 : 0;
            case 105:
                return parent.getClass() == child.getClass() && parent.outerHtml().equals(child.outerHtml()) ? 1 : 0;
            default:
                return 0;
        }
    }

    private int member(Object map, boolean attributes, int index, String name) {
        if (!(map instanceof Element)) {
            return 0;
        }
        Element element = (Element) map;
        if (attributes) {
            if (name != null && !name.isEmpty()) {
                return element.hasAttr(name) ? id(attr(element, name)) : 0;
            }
            List<Attribute> list = element.attributes().asList();
            return index >= 0 && index < list.size() ? id(attr(element, list.get(index).getKey())) : 0;
        }
        if (name != null && !name.isEmpty()) {
            for (Element child : element.children()) {
                if (name.equals(child.id()) || name.equals(child.attr("name"))) {
                    return id(child);
                }
            }
            return 0;
        }
        return index >= 0 && index < element.children().size() ? id(element.child(index)) : 0;
    }

    /**
     * Clicks an element: the click goes up through its ancestors, raising OnDomEvent for each
     * attached listener and running each one's own onclick; then the mouse event of a left click.
     */
    private void click(Element target) {
        int x = browser.bounds.width / 2;
        int y = browser.bounds.height / 2;
        int objectId = BrowserProcessStandIn.nextId();
        Map<Integer, String> event = new HashMap<Integer, String>();
        String[] values = {null, "0", "0", "0", "0", "" + x, "" + y, "0", "0", "0", null, "" + (browser.bounds.x + x),
            "" + (browser.bounds.y + y), null, null, "click"};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                event.put(i, values[i]);
            }
        }
        events.put(objectId, event);
        System.out.println("Browser " + browser.id + " clicks " + target.tagName() + " " + target.id());
        for (Node node = target; node != null; node = node.parent()) {
            List<Object[]> attached = listeners.get(ids.get(node));
            if (attached != null) {
                for (Object[] listener : new ArrayList<Object[]>(attached)) {
                    if ("click".equals(listener[1]) || "onclick".equals(listener[1])) {
                        browser.callback(OnDomEventMessage.class, "nodeId", id(target), "eventId", listener[0],
                                "objectId", objectId, "functionName", listener[1]);
                    }
                }
            }
            if (node instanceof Element && node.hasAttr("onclick")) {
                pageOf(node.ownerDocument()).runHandler(node.attr("onclick"));
            }
        }
        browser.callback(OnMouseEventMessage.class, "eventId", OnMouseEventMessage.LBUTTON_DOWN, "x", x, "y", y);
        Element link = target.closest("a[href]");
        if (link != null) {
            browser.navigate(link.absUrl("href"), link.hasAttr("target") ? link.attr("target") : null, null, null, 0);
        }
    }
}
