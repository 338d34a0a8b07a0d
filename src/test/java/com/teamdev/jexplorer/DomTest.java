/*
 * Exercises the DOM API of Browser against small HTML pages. Before each test a fresh Browser
 * loads PAGE, and after it the browser is disposed. The tests read and change nodes, attributes
 * and frames, follow a click through its listeners, and check what becomes of old nodes once
 * another page loads. Results are checked through the DOM objects or through the browser's title
 * and HTML content.
 */
package com.teamdev.jexplorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teamdev.jexplorer.dom.DOMAttr;
import com.teamdev.jexplorer.dom.DOMDocument;
import com.teamdev.jexplorer.dom.DOMElement;
import com.teamdev.jexplorer.dom.DOMEvent;
import com.teamdev.jexplorer.dom.DOMEventListener;
import com.teamdev.jexplorer.dom.DOMFrame;
import com.teamdev.jexplorer.dom.DOMIFrame;
import com.teamdev.jexplorer.dom.DOMNamedNodeMap;
import com.teamdev.jexplorer.dom.DOMNodeList;
import com.teamdev.jexplorer.dom.DOMNodeType;
import com.teamdev.jexplorer.dom.DOMText;
import com.teamdev.jexplorer.dom.MouseEventButton;

import java.awt.Point;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DomTest extends StandInSupport {

    /**
     * PAGE has no whitespace between tags, so box has exactly two child nodes, the two p elements;
     * box has four attributes, and two inputs are named q.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head><title>Dom</title></head><body id=\"top\">"
            + "<div id=\"box\" title=\"A box\" class=\"c1 c2\" data-x=\"1\"><p id=\"first\">One</p><p id=\"second\">Two <b>bold</b></p></div>"
            + "<input name=\"q\" value=\"v\"><input name=\"q\"></body></html>";

    private Browser browser;
    private DOMDocument document;

    /**
     * Runs before every test, so each test starts from a newly loaded PAGE in its own Browser.
     */
    @Before
    public void loadPage() throws Exception {
        browser = new Browser();
        load(browser, page("dom.html", PAGE));
        document = browser.getDocument();
    }

    @After
    public void disposeBrowser() {
        browser.dispose();
    }

    @Test
    public void readsTheDocument() throws Exception {
        assertEquals("Dom", document.getTitle());
        assertTrue(document.getURL().endsWith("dom.html"));
        // Tag names come back upper-case: HTML here, and DIV for box further down.
        assertEquals("HTML", document.getDocumentElement().getTagName());
        assertEquals("top", document.getBody().getId());
        assertEquals("A box", document.getElementById("box").getTitle());
        // Counts every p in the document, both inside box; item(1) is the second in document
        // order.
        assertEquals(2, document.getElementsByTagName("p").getLength());
        assertEquals("second", ((DOMElement) document.getElementsByTagName("p").item(1)).getId());
        assertEquals(2, document.getElementsByName("q").getLength());
        assertEquals(1, document.getElementById("box").getElementsByTagName("b").getLength());

        document.setTitle("Changed");
        // A title set on the document is seen through the browser's own title as well.
        assertEquals("Changed", browser.getTitle());
        assertFalse(document.getDesignMode());
        document.setDesignMode(true);
        assertTrue(document.getDesignMode());
    }

    @Test
    public void queryThatFindsNothing() {
        // Each miss gives null or an empty list rather than an exception, including empty ids and
        // tag names and an empty tag for createElement.
        assertNull(document.getElementById("none"));
        assertEquals(0, document.getElementsByTagName("video").getLength());
        assertNull(document.getElementById("first").getFirstChild().getFirstChild());
        assertNull(document.getElementById(""));
        assertEquals(0, document.getElementsByTagName("").getLength());
        assertEquals(0, document.getBody().getElementsByTagName("").getLength());
        assertNull(document.createElement(""));
        // An attribute node has no parent node.
        assertNull(document.getElementById("box").getAttributeNode("data-x").getParentNode());
        // the browser goes on answering
        assertEquals("Dom", document.getTitle());
    }

    @Test
    public void readsNodesAndAttributes() {
        DOMElement box = document.getElementById("box");
        DOMElement first = (DOMElement) box.getFirstChild();
        DOMElement second = (DOMElement) box.getLastChild();

        assertEquals("first", first.getId());
        assertEquals("second", ((DOMElement) first.getNextSibling()).getId());
        // isSameNode compares identity on the page, so a node reached by two different paths
        // compares as the same.
        assertTrue(second.getPreviousSibling().isSameNode(first));
        assertTrue(first.getParentNode().isSameNode(box));
        assertEquals(2, box.getChildNodes().getLength());
        assertEquals("Dom", first.getDocument().getTitle());
        // Text content joins the text of all descendants: "Two " from the p plus "bold" from the b
        // element.
        assertEquals("Two bold", second.getTextContent());
        assertTrue(box.hasChildNodes());
        assertTrue(box.hasAttributes());
        assertEquals(DOMNodeType.ElementNode, box.getNodeType());
        assertEquals("DIV", box.getNodeName());
        assertEquals("c1 c2", box.getClassName());
        assertEquals("1", box.getAttribute("data-x"));
        assertTrue(box.hasAttribute("data-x"));
        assertFalse(box.hasAttribute("data-y"));

        DOMText text = (DOMText) first.getFirstChild();
        assertEquals(DOMNodeType.TextNode, text.getNodeType());
        assertEquals("#text", text.getNodeName());
        assertEquals("One", text.getNodeValue());
        assertEquals("One", text.getData());

        DOMAttr attr = box.getAttributeNode("data-x");
        assertEquals("data-x", attr.getName());
        assertEquals("1", attr.getValue());
        DOMNamedNodeMap attributes = box.getAttributes();
        // The four attributes are id, title, class and data-x in source order, so item(0) is id.
        assertEquals(4, attributes.getLength());
        assertEquals("id", attributes.item(0).getNodeName());
        assertNull(attributes.getNamedItem("data-y"));
    }

    @Test
    public void changesShowInTheContent() {
        DOMElement box = document.getElementById("box");
        DOMElement first = document.getElementById("first");
        DOMElement second = document.getElementById("second");
        // data-y is added after the existing attributes, which is where the expected HTML below
        // has it.
        box.setAttribute("data-y", "2");
        box.setId("box2");
        box.setClassName("c3");
        box.setTitle("T");
        box.getAttributeNode("data-x").setValue("9");
        first.getFirstChild().setNodeValue("Uno");

        // The new span gets a text child before it is inserted into box.
        DOMElement span = document.createElement("span");
        span.appendChild(document.createTextNode("new"));
        assertTrue(box.appendChild(span).isSameNode(span));
        // hr goes in front of first, so the final order is hr, first, then the em that replaces
        // second.
        assertTrue(box.insertBefore(document.createElement("hr"), first) != null);
        // replaceChild returns the removed node, second, not the new em.
        assertTrue(box.replaceChild(document.createElement("em"), second).isSameNode(second));
        assertTrue(span.isEqualNode(box.getLastChild()));
        box.removeChild(span);
        // With span removed, the last child is the em that replaced second.
        box.getLastChild().setTextContent("Dos");

        // Every change shows up in the HTML from getContent(true); attributes keep their original
        // order, with the new data-y last.
        assertTrue(browser.getContent(true).contains(
                "<div id=\"box2\" title=\"T\" class=\"c3\" data-x=\"9\" data-y=\"2\"><hr><p id=\"first\">Uno</p><em>Dos</em></div>"));
    }

    @Test
    public void framesGiveTheirNodesAndDocuments() throws Exception {
        // Called before the pages that refer to inner.html by a relative src; its return value is
        // not needed here.
        page("inner.html", "<html><head><title>Inner</title></head><body>inside</body></html>");
        load(browser, page("iframe.html", "<html><body><iframe id=\"f\" name=\"inner\" src=\"inner.html\" width=\"300\""
                + " align=\"left\" vspace=\"4\" hspace=\"5\"></iframe><iframe name=\"second\" src=\"inner.html\"></iframe></body></html>"));
        DOMIFrame iframe = (DOMIFrame) browser.getDocument().getElementsByTagName("iframe").item(0);
        assertEquals("inner", iframe.getName());
        assertEquals("inner.html", iframe.getSrc());
        assertEquals("300", iframe.getWidth());
        assertEquals("left", iframe.getAlign());
        // vspace and hspace come back as numbers, while width stays the string 300.
        assertEquals(4, iframe.getVSpace());
        assertEquals(5, iframe.getHSpace());
        assertEquals("Inner", iframe.getContentDocument().getTitle());
        DOMIFrame second = (DOMIFrame) browser.getDocument().getElementsByTagName("iframe").item(1);
        // Without a vspace attribute the value is 0.
        assertEquals(0, second.getVSpace());

        // a target that names a frame loads into that frame alone
        Recorder recorder = new Recorder(browser);
        String other = page("other.html", "<html><head><title>Other</title></head><body>other</body></html>");
        // The target is the frame name second; the await below expects the notice "frame "
        // followed by the loaded URL.
        browser.navigate(other, "second", null);
        assertEquals("frame " + other, recorder.await("frame "));
        assertEquals("Other", second.getContentDocument().getTitle());
        // Only the second frame changed: the first still shows Inner and the browser's location is
        // still iframe.html.
        assertEquals("Inner", iframe.getContentDocument().getTitle());
        assertTrue(browser.getLocationURL().endsWith("iframe.html"));

        load(browser, page("frameset.html", "<html><head><title>Set</title></head><frameset cols=\"50%,50%\">"
                + "<frame name=\"left\" src=\"inner.html\" noresize><frame name=\"right\" src=\"inner.html\" bordercolor=\"red\">"
                + "</frameset></html>"));
        DOMNodeList frames = browser.getDocument().getElementsByTagName("frame");
        DOMFrame left = (DOMFrame) frames.item(0);
        assertTrue(left.getNoResize());
        assertEquals("red", ((DOMFrame) frames.item(1)).getBorderColor());
        // A frame's content document is the loaded inner.html, whose body text is inside.
        assertEquals("inside", left.getContentDocument().getBody().getTextContent());
    }

    @Test
    public void clickRaisesListenersUpTheTreeAndRunsOnclick() throws Exception {
        load(browser, page("click.html", "<html><head><title>Click</title></head><body>"
                + "<div id=\"outer\" onclick=\"document.title = 'clicked'\"><button id=\"btn\">Go</button></div></body></html>"));
        DOMDocument clickDocument = browser.getDocument();
        DOMElement outer = clickDocument.getElementById("outer");
        DOMElement button = clickDocument.getElementById("btn");
        BlockingQueue<DOMEvent> onOuter = queue();
        BlockingQueue<DOMEvent> onButton = queue();
        BlockingQueue<Point> mouse = queue();
        // outer's listener is anonymous, but buttonListener is kept in a variable so the same
        // instance can be passed to removeEventListener later.
        outer.addEventListener("click", recordTo(onOuter));
        DOMEventListener buttonListener = recordTo(onButton);
        button.addEventListener("click", buttonListener);
        browser.addMouseEventListener((x, y) -> mouse.add(new Point(x, y)));

        // One click is expected at the button listener, at the outer listener, at the mouse
        // listener, and through outer's onclick script, which sets the title.
        button.click();
        DOMEvent event = next(onButton);
        assertEquals("click", event.getType());
        assertEquals("btn", event.getElement().getId());
        assertEquals(MouseEventButton.MOUSE_LEFT_BUTTON, event.getButton());
        assertFalse(event.getCtrlKey());
        assertEquals(0, event.getKeyCode());
        // At outer, getElement still gives the button that was clicked, not the element listened
        // on.
        assertEquals("btn", next(onOuter).getElement().getId());
        next(mouse);
        assertEquals("clicked", browser.getTitle());

        button.removeEventListener("click", buttonListener);
        button.click();
        next(onOuter);
        // After removal the button listener gets nothing within one second, while outer still
        // receives the click.
        assertNull(onButton.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void nodeOfAnotherPageIsGone() throws Exception {
        DOMElement old = document.getElementById("box");
        load(browser, page("other.html", PAGE));
        DOMElement body = browser.getDocument().getBody();

        // Once a new page has loaded, a node from the old one cannot be inserted (appendChild
        // gives null), is not the same node even as itself, and reports an empty tag name.
        assertNull(body.appendChild(old));
        assertFalse(old.isSameNode(old));
        assertEquals("", old.getTagName());
    }

    @Test
    public void elementAtPointIsTheBodyInsideTheBrowser() throws Exception {
        final JFrame frame = embed(browser);
        try {
            // Point (10, 10) falls on the body of PAGE, whose id is top; x 5000 is expected to
            // fall outside and give null.
            assertEquals("top", browser.getDocument().getElementAtPoint(new Point(10, 10)).getId());
            assertNull(browser.getDocument().getElementAtPoint(new Point(5000, 10)));
            // A null point must be rejected, as NavigationTest.assertRejected checks.
            NavigationTest.assertRejected(() -> browser.getDocument().getElementAtPoint(null));
        } finally {
            // The frame is disposed on the Swing event thread inside finally, so a failing
            // assertion still closes the window.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    private static DOMEventListener recordTo(final BlockingQueue<DOMEvent> queue) {
        // Returns a listener that adds each event to queue; the test takes the event from there
        // and reads its values after the handler has returned.
        return new DOMEventListener() {
            public void handleEvent(DOMEvent event) {
                // the event's values are read while it is handled
                event.getType();
                queue.add(event);
            }
        };
    }
}
