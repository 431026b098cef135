/*
 * Builds a tree of nodes from XML with Android's pull parser and lets the engine find children by
 * tag or by attribute and read attributes raw or with variables resolved. Parsing keeps a stack of
 * open elements: each start tag becomes a child of the element on top, an end tag pops it, and
 * non-blank text becomes a trimmed text child. Resolution is delegated to an ExirGeneric passed by
 * the caller.
 */
package exir.xml;

import android.util.Xml;

import exir.generic.ExirGeneric;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A node of a parsed XML document: an element with its attributes and children, or a text
 * node (nodeName null) holding its text in nodeValue.
 */
public class XmlNode {

	public String nodeName;
	public String nodeValue;
	public Vector<XmlNode> children = new Vector<XmlNode>();
	private final Hashtable<String, String> attributes = new Hashtable<String, String>();

	public static XmlNode parse(String xml) throws IOException {
		return parse(new StringReader(xml), null);
	}

	public static XmlNode parse(InputStream in) throws IOException {
		return parse(null, in);
	}

	private static XmlNode parse(Reader reader, InputStream in) throws IOException {
		try {
			XmlPullParser p = Xml.newPullParser();
			// A string is read as characters; a stream is decoded as UTF-8.
			if (reader != null)
				p.setInput(reader);
			else
				p.setInput(in, "UTF-8");
			// Stack of elements whose end tag has not yet been seen; its last element is the
			// parent of the next node.
			Vector<XmlNode> open = new Vector<XmlNode>();
			XmlNode root = null;
			for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
				if (e == XmlPullParser.START_TAG) {
					XmlNode node = new XmlNode();
					node.nodeName = p.getName();
					for (int i = 0; i < p.getAttributeCount(); i++)
						node.attributes.put(p.getAttributeName(i), p.getAttributeValue(i));
					// The first start tag, met while the stack is empty, becomes the root; a
					// document with no element returns null.
					if (open.isEmpty())
						root = node;
					else
						open.lastElement().children.addElement(node);
					open.addElement(node);
				} else if (e == XmlPullParser.END_TAG) {
					open.removeElementAt(open.size() - 1);
				} else if (e == XmlPullParser.TEXT && !open.isEmpty() && p.getText().trim().length() > 0) {
					XmlNode text = new XmlNode();
					text.nodeValue = p.getText().trim();
					open.lastElement().children.addElement(text);
				}
			}
			return root;
		} catch (XmlPullParserException e) {
			// Parser errors are rethrown as IOException with the same message, so callers handle a
			// single exception type.
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * The first child element with this name, or null.
	 */
	public XmlNode getChildNodeByTag(String tag) {
		for (XmlNode child : children)
			if (tag.equals(child.nodeName))
				return child;
		return null;
	}

	/**
	 * The first child element whose attribute has this value, or null.
	 */
	public XmlNode findInChild(String attribute, String value) {
		for (XmlNode child : children)
			if (value.equals(child.getAttribute(attribute)))
				return child;
		return null;
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	/**
	 * The raw attribute value, or null.
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * The attribute value with a "$variable" resolved in the scope of generic; with no generic,
	 * the raw value.
	 */
	public String getAttribute(Object generic, String name) {
		String value = attributes.get(name);
		// A null generic or a missing or empty value skips resolution; any other generic must be
		// an ExirGeneric, or the cast throws.
		if (generic == null || value == null || value.length() == 0)
			return value;
		return ((ExirGeneric) generic).prepareXMLAttributeValue(value);
	}

	/**
	 * As getAttribute, but an image variable stays a "$variable" reference.
	 */
	public String getAttributeAsImage(ExirGeneric generic, String name) {
		String value = attributes.get(name);
		// Applies the same shortcuts as getAttribute before it calls the image variant of the
		// resolver.
		if (generic == null || value == null || value.length() == 0)
			return value;
		return generic.prepareXMLAttributeValueAsImage(value);
	}
}
