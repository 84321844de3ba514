package com.quatator.ws.soap;

import com.quatator.service.ServiceException;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xml.XPath;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.NamespaceContext;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class SOAPRequest
{
	/**
	 * Attribute key that caches the parsed request on the servlet request, so it is parsed only
	 * once per HTTP request.
	 */
	private static final String SOAP_REQUEST = "SOAP_REQUEST";

	private final NamespaceContext namespaceContext;
	
	private final SOAPMessage message;
	private final SOAPPart soapPart;
	private final Node soapEnvelope;
	private final Node soapBody;
	private final Node soapHeader;
	private final HttpServletRequest request;
	private final AddressingProperties addressingProperties;
	
	/**
	 * Checks if an inbound HttpServletRequet is a SOAP Request, by inspecting the HttpServletRequest's content type.
	 * @param request
	 * @return
	 */
	public static boolean isSOAPRequest(HttpServletRequest request)
	{
		String contentType = request.getHeader("Content-Type");
		return contentType != null && contentType.contains(ISOAPConstants.APPLICATION_SOAP_XML_CONTENT_TYPE);
	}
	
	/**
	 * Returns a SOAPRequest object from the HttpServletRequest (builds one and installs it as an attribute if is not currently present). 
	 * @param request
	 * @return
	 * @throws ServiceException
	 * @throws SOAPException
	 * @throws IOException
	 */
	public static SOAPRequest get(HttpServletRequest request) throws ServiceException, SOAPException, IOException
	{
		// A cached instance is returned as is, even if it was built with a namespace context other
		// than the default.
		SOAPRequest soapRequest = (SOAPRequest)request.getAttribute(SOAP_REQUEST);
		if(soapRequest == null)
		{
			if(isSOAPRequest(request)){
				soapRequest = new SOAPRequest(request);
				soapRequest.install(request);
			}
			else{
				// Raised as a SOAPException, so SOAPListener answers it with a Receiver fault.
				throw new SOAPException("Inbound request is not recognized to have the requisite content type: " + ISOAPConstants.APPLICATION_SOAP_XML_CONTENT_TYPE);
			}
		}
		return soapRequest;
	}

	/**
	 * Installs the SOAPRequest structure into the supplied HttpServletRequest instance.
	 * @param request
	 */
	public void install(HttpServletRequest request)
	{
		request.setAttribute(SOAP_REQUEST, this);
	}
	
	/**
	 * Constructor based on an inbound HttpServletRequest and the agency port application integration default namespace context (if another namespace provider is not supplied).
	 * @param request
	 * @throws ServiceException
	 * @throws SOAPException
	 * @throws IOException
	 */
	public SOAPRequest(final HttpServletRequest request) throws ServiceException, SOAPException, IOException
	{
		this(request,ISOAPConstants.QUATATOR_INTEGRATION_DEFAULT_NS);
	}

	/**
	 * Constructor based on an inbound HttpServletRequest and an alternate namespace context.
	 * @param request
	 * @param namespaceContext
	 * @throws ServiceException
	 * @throws SOAPException
	 * @throws IOException
	 */
	public SOAPRequest(final HttpServletRequest request, final NamespaceContext namespaceContext) throws ServiceException, SOAPException, IOException
	{
		this.namespaceContext = namespaceContext;
		this.request = request;
		MimeHeaders mimeHeaders = new MimeHeaders();
		// The content type is passed on so the SOAP 1.2 factory can read the inbound stream,
		// including any charset.
		mimeHeaders.setHeader("Content-Type", request.getContentType());
		MessageFactory messageFactory = MessageFactory.newInstance("SOAP 1.2 Protocol");
		// This consumes the request input stream, so a SOAPRequest can be built only once per HTTP
		// request; get() caches it for that reason.
		message = messageFactory.createMessage(mimeHeaders, request.getInputStream());
		soapPart = message.getSOAPPart();
		// Envelope, body and header are each copied into their own document, so XPath on them does
		// not see changes to the SOAPMessage.
		soapEnvelope = DOMUtils.createDocumentFrom(soapPart.getEnvelope());
		soapBody = DOMUtils.createDocumentFrom(soapPart.getEnvelope().getBody());
		// Assumes a header is present; the addressing values are read from this copy.
		soapHeader = DOMUtils.createDocumentFrom(soapPart.getEnvelope().getHeader());
		addressingProperties = new AddressingProperties(soapHeader);
	}
	
	/**
	 * Gets the SOAPMessage instance for the underlying SOAPRequest
	 * @return
	 */
	public SOAPMessage getMessage()
	{
		return message;
	}
	/**
	 * Gets the SOAPPart instance from the underlying SOAPRequest instance.
	 * @return
	 */
	public SOAPPart getSoapPart()
	{
		return soapPart;
	}
	/**
	 * Gets the soap envelope node for the underlying soap request
	 * @return
	 */
	public Node getSoapEnvelope()
	{
		return soapEnvelope;
	}
	
	/**
	 * Gets the soap body node for the underlying soap request
	 * @return
	 */
	public Node getSoapBody()
	{
		return soapBody;
	}
	
	/**
	 * Gets the soap header node for the underlying soap request
	 * @return
	 */
	public Node getSoapHeader()
	{
		return soapHeader;
	}
	
	/**
	 * Returns the NS:parameter field.
	 * @return
	 * @throws ServiceException
	 */
	public String getParameter() throws ServiceException
	{
		return XPath.getElementValue("ns:parameter", namespaceContext, soapBody);
	}
	
	/**
	 * Returns the intkit:businessmessage payload as an xml DOM. The passed in parameter represents the node under this message to be selected.
	 * @param messageContentNode
	 * @return
	 * @throws ServiceException
	 */
	public Document getBusinessMessage(String messageContentNode) throws ServiceException
	{		
		// The argument is joined into the XPath unescaped, and its prefixes must be bound in the
		// namespace context. Returns null when nothing matches.
		Node businessMessageNode = XPath.evaluate("intkit:businessmessage/" + messageContentNode, namespaceContext, soapBody);
		if(businessMessageNode != null)
		{
			return DOMUtils.createDocumentFrom(businessMessageNode);
		}
		return null;
	}

	@Override
	public String toString()
	{
		return DOMUtils.asString(message.getSOAPPart());
	}

	public AddressingProperties getAddressingProperties()
	{
		return addressingProperties;
	}

	public HttpServletRequest getRequest()
	{
		return request;
	}

	public NamespaceContext getNamespaceContext()
	{
		return namespaceContext;
	}

}
