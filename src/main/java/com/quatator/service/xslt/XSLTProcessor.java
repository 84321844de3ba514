package com.quatator.service.xslt;

import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.sdkbridge.LoggerProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * Runs the integration kit's XSLT stylesheets. Stylesheets are opened through
 * {@link ConfigurationManager#openResource(String)}, so they are found on the "xslt" search path,
 * and are compiled once and kept until {@link #release()}.
 */
public final class XSLTProcessor {

	/**
	 * Logs each compilation at config level, once per stylesheet until release.
	 */
	private static final Logger LOGGER = LoggerProvider.getLogger(XSLTProcessor.class);

	/**
	 * Puts every element that has no namespace into the ACORD namespace.
	 */
	private static final String ADD_ACORD_NAMESPACE_XSLT = "add-acord-namespace.xslt";

	/**
	 * Takes every element and attribute out of its namespace.
	 */
	private static final String REMOVE_NAMESPACE_XSLT = "remove-namespace.xslt";

	/**
	 * Compiled stylesheets by resource name.
	 */
	private static final Map<String, Templates> TEMPLATES = new HashMap<String, Templates>();

	private XSLTProcessor() {
	}

	/**
	 * Gets the compiled stylesheet of the given name, compiling it on first use.
	 * 
	 * @param name the stylesheet resource name, e.g. "remove-whitespace.xslt"
	 * @return the compiled stylesheet
	 * @throws ServiceException if the stylesheet is not found or does not compile
	 */
	public static synchronized Templates getTemplates(String name) throws ServiceException {
		// The whole method holds the class lock, so concurrent first uses compile a stylesheet
		// only once; other callers wait meanwhile.
		Templates templates = TEMPLATES.get(name);
		if ( templates == null ) {
			InputStream xsltStream = ConfigurationManager.get().openResource(name);
			// A null stream means no search path holds the name.
			if ( xsltStream == null ) {
				throw new ServiceException("Unable to find stylesheet: " + name);
			}
			try {
				templates = TransformerFactory.newInstance().newTemplates(new StreamSource(xsltStream));
				// The compiled Templates no longer needs the source stream.
				xsltStream.close();
			} catch ( TransformerException transformerException ) {
				throw new ServiceException("Unable to compile stylesheet: " + name, transformerException);
			} catch ( IOException ioException ) {
				throw new ServiceException(ioException);
			}
			LOGGER.config("Compiled stylesheet: " + name);
			// Cached only after a successful compile, so a failing stylesheet is tried again on
			// every call.
			TEMPLATES.put(name, templates);
		}
		return templates;
	}

	/**
	 * Transforms the document with the stylesheet.
	 * 
	 * @param document the source document, left unchanged
	 * @param templates the compiled stylesheet
	 * @return the result, whose node is a new document
	 * @throws ServiceException if the transformation fails
	 */
	public static DOMResult runTemplate(Document document, Templates templates) throws ServiceException {
		// Created without a node, so the transformer makes a new Document as the result. The casts
		// in addACORDNameSpace and removeNameSpace rely on this.
		DOMResult result = new DOMResult();
		try {
			// A new Transformer per call, since a Transformer must not be shared between threads
			// while the Templates can be.
			templates.newTransformer().transform(new DOMSource(document), result);
		} catch ( TransformerException transformerException ) {
			throw new ServiceException(transformerException);
		}
		return result;
	}

	/**
	 * Puts the elements of the document that have no namespace into the ACORD namespace.
	 * 
	 * @param document an ACORD document without namespace
	 * @return a new document in the ACORD namespace
	 * @throws ServiceException if the transformation fails
	 */
	public static Document addACORDNameSpace(Document document) throws ServiceException {
		return (Document) runTemplate(document, getTemplates(ADD_ACORD_NAMESPACE_XSLT)).getNode();
	}

	/**
	 * Takes the elements and attributes of the document out of their namespaces.
	 * 
	 * @param document a document with namespaces
	 * @return a new document without namespaces
	 * @throws ServiceException if the transformation fails
	 */
	public static Document removeNameSpace(Document document) throws ServiceException {
		return (Document) runTemplate(document, getTemplates(REMOVE_NAMESPACE_XSLT)).getNode();
	}

	/**
	 * Drops the compiled stylesheets; they are compiled again on next use.
	 */
	public static synchronized void release() {
		// Takes the same lock as getTemplates. Templates already handed out stay usable.
		TEMPLATES.clear();
	}

}
