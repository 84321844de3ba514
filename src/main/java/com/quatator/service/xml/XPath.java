package com.quatator.service.xml;

import com.quatator.service.ServiceException;
import com.quatator.ws.soap.ISOAPConstants;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * An XPath expression evaluated against DOM nodes.
 * <p>
 * When the node given is a Document, the expression is evaluated from its document element, so
 * "soapenv:Header/wsa:MessageID" on an envelope document and "wsa:Action" on a header document
 * both find their element.
 */
public final class XPath {

	private final String expression;

	/**
	 * Creates an expression whose prefixes are resolved by the integration default namespaces
	 * ({@link ISOAPConstants#QUATATOR_INTEGRATION_DEFAULT_NS}).
	 * 
	 * @param expression the XPath expression
	 */
	public XPath(String expression) {
		this.expression = expression;
	}

	/**
	 * Evaluates this expression against the node.
	 * 
	 * @param node the context node, or a document whose element is the context
	 * @return the first node found, or null
	 * @throws ServiceException if the expression is invalid
	 */
	public Node evaluate(Node node) throws ServiceException {
		// Uses the shared default namespace context, not one given by the caller.
		return evaluate(this.expression, ISOAPConstants.QUATATOR_INTEGRATION_DEFAULT_NS, node);
	}

	/**
	 * Evaluates the expression against the node.
	 * 
	 * @param expression the XPath expression
	 * @param namespaceContext resolves the prefixes of the expression
	 * @param node the context node, or a document whose element is the context
	 * @return the first node found, or null
	 * @throws ServiceException if the expression is invalid
	 */
	public static Node evaluate(String expression, NamespaceContext namespaceContext, Node node) throws ServiceException {
		// The root element becomes the context, so relative paths start below it. A path that
		// names the root itself, such as one beginning soapenv:Envelope, finds nothing on a
		// document.
		Node contextNode = (node instanceof Document) ? ((Document) node).getDocumentElement() : node;
		// A new factory and evaluator on each call, so no XPath object is shared between threads.
		javax.xml.xpath.XPath xPath = XPathFactory.newInstance().newXPath();
		xPath.setNamespaceContext(namespaceContext);
		try {
			// NODE gives the first match in document order, or null when nothing matches.
			return (Node) xPath.evaluate(expression, contextNode, XPathConstants.NODE);
		} catch ( XPathExpressionException xPathException ) {
			throw new ServiceException("Unable to evaluate XPath: " + expression, xPathException);
		}
	}

	/**
	 * Gets the text value of the element the expression finds.
	 * 
	 * @param expression the XPath expression
	 * @param namespaceContext resolves the prefixes of the expression
	 * @param node the context node, or a document whose element is the context
	 * @return the text content of the first node found, or null when nothing is found
	 * @throws ServiceException if the expression is invalid
	 */
	public static String getElementValue(String expression, NamespaceContext namespaceContext, Node node) throws ServiceException {
		Node found = evaluate(expression, namespaceContext, node);
		// getTextContent joins the text of all descendants, so for a found element holding b=1 and
		// c=2 the value is "12". A found empty element gives "", not null.
		return (found == null) ? null : found.getTextContent();
	}

	@Override
	public String toString() {
		return "XPath [expression=" + this.expression + "]";
	}

}
