package com.quatator.service.xml;

import com.quatator.service.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DOM helpers shared by the integration kit: parsing, copying, appending and serializing nodes.
 * Parsing is namespace aware.
 */
public final class DOMUtils {

	private DOMUtils() {
	}

	/**
	 * Builds a new factory and builder on every call, so no parser state is shared between callers
	 * or threads.
	 */
	private static DocumentBuilder newDocumentBuilder() throws ServiceException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness, elements get no local name and prefixed XPath expressions
		// on the parsed document find nothing.
		factory.setNamespaceAware(true);
		try {
			return factory.newDocumentBuilder();
		} catch ( ParserConfigurationException parserException ) {
			throw new ServiceException(parserException);
		}
	}

	/**
	 * Parses an XML stream into a document.
	 * 
	 * @param inputStream the XML; the caller closes it
	 * @return the parsed document
	 * @throws ServiceException if the stream is missing or not well-formed XML
	 */
	public static Document parse(InputStream inputStream) throws ServiceException {
		// Checked first so a missing stream gives this message instead of the parser's own
		// argument error.
		if ( inputStream == null ) {
			throw new ServiceException("No XML stream to parse");
		}
		try {
			return newDocumentBuilder().parse(inputStream);
		} catch ( SAXException saxException ) {
			throw new ServiceException(saxException);
		} catch ( IOException ioException ) {
			throw new ServiceException(ioException);
		}
	}

	/**
	 * Creates a new document holding a deep copy of the node. For a document, its document element
	 * is copied.
	 * 
	 * @param node the node to copy
	 * @return the new document
	 * @throws ServiceException if no document can be created
	 */
	public static Document createDocumentFrom(Node node) throws ServiceException {
		Document document = newDocumentBuilder().newDocument();
		// The new document is empty, so the copied node becomes its document element.
		appendTo(document, node);
		return document;
	}

	/**
	 * Appends a copy of the child to the parent when the child belongs to another document,
	 * otherwise the child itself. For a document child, its document element is appended.
	 * 
	 * @param parent the node to append to
	 * @param child the node to append
	 * @throws ServiceException if the child cannot be appended there
	 */
	public static void appendTo(Node parent, Node child) throws ServiceException {
		// A Document cannot be a child node, so its root element is appended in its place.
		Node nodeToAppend = (child instanceof Document) ? ((Document) child).getDocumentElement() : child;
		Document owner = (parent instanceof Document) ? (Document) parent : parent.getOwnerDocument();
		// appendChild refuses a node owned by another document, so that node is imported first. A
		// node of the same document is moved from its old place, not copied.
		if ( nodeToAppend.getOwnerDocument() != owner ) {
			// A deep import copies the whole subtree and leaves the source unchanged.
			nodeToAppend = owner.importNode(nodeToAppend, true);
		}
		try {
			// Fails, for example, when a second element is appended to a document that already has
			// one.
			parent.appendChild(nodeToAppend);
		} catch ( DOMException domException ) {
			throw new ServiceException(domException);
		}
	}

	/**
	 * Serializes the node as XML text, without an XML declaration.
	 * 
	 * @param node the node to serialize
	 * @return the XML text
	 */
	public static String asString(Node node) {
		try {
			// With no stylesheet this is the identity transform, so the node is written out as it
			// stands.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch ( TransformerException transformerException ) {
			// Unchecked, since callers of asString declare no exception.
			throw new IllegalStateException(transformerException);
		}
	}

	/**
	 * Creates an XML Schema date (no time, no time zone) from the calendar's year, month and day;
	 * its toString is the lexical form, e.g. 2024-03-15.
	 * 
	 * @param calendar the date
	 * @return the XML date
	 * @throws ServiceException if no datatype factory is available
	 */
	public static XMLGregorianCalendar createXMLDate(Calendar calendar) throws ServiceException {
		try {
			// Calendar.MONTH counts from 0 and XML months from 1, so March gives 2 here and 3 in
			// the date. The undefined time zone keeps any offset out of the text, e.g. 2024-03-15
			// rather than 2024-03-15+01:00.
			return DatatypeFactory.newInstance().newXMLGregorianCalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH), DatatypeConstants.FIELD_UNDEFINED);
		} catch ( DatatypeConfigurationException datatypeException ) {
			throw new ServiceException(datatypeException);
		}
	}

}
