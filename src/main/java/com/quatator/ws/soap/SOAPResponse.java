package com.quatator.ws.soap;

import com.quatator.service.ServiceException;
import com.quatator.service.xml.DOMUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.namespace.QName;
import javax.xml.soap.Detail;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;

public final class SOAPResponse
{
	private final SOAPMessage soapMessage;
	
	/**
	* Constructs a response consisting of an envelope, empty header and a body containing two items: ns:parameter and ns:businessmessage.
	* @param businessMessage
	* @param parameter
	* @throws SOAPException
	*/
	public SOAPResponse(final Document businessMessage, final String parameter) throws SOAPException
	{
		this(new SOAPElementItem(ISOAPConstants.PARAMETER_QNAME,parameter), new SOAPElementItem(ISOAPConstants.BUSINESS_MESSAGE_QNAME,businessMessage));
	}
	
	/**
	 * Constructs a response consisting of an envelope, empty header and a body containing the collection of arbitrary elements supplied
	 * @param items
	 * @throws SOAPException
	 */
	public SOAPResponse(final SOAPElementItem... items) throws SOAPException
	{
		this.soapMessage = create();
		SOAPBody soapBody = soapMessage.getSOAPBody();
		for (SOAPElementItem item : items)
		{
			item.appendTo(soapBody);
		}
	}

	/**
	 * Constructs a response consisting of an envelope, empty header and a body containing a generic soap exception based on the inbound generic Exception.
	 * @param exception
	 * @throws ServletException 
	 */
	public SOAPResponse(final Exception exception) throws ServletException
	{
		this(exception, SOAPFaultCode.Receiver);
	}
	
	/**
	 * Constructs a response consisting of an envelope, empty header and a body containing a soap exception based on the supplied services exceptions.
	 * @param exception
	 * @throws ServletException
	 */
	public SOAPResponse(final ServiceException exception) throws ServletException 
	{		
		try
		{
			this.soapMessage = create();
			SOAPBody soapBody = soapMessage.getSOAPBody();
			// A ready fault carried by the exception is used as is; otherwise a Receiver fault is
			// built from the message.
			SOAPFault soapFault = exception.getSoapFault();
			if(soapFault != null)
			{
				// The body may add a copy of the fault, so the details go to the element it returns.
				soapFault = (SOAPFault) soapBody.addChildElement(soapFault);
			}
			else
			{
				soapFault  = soapBody.addFault(SOAPFaultCode.Receiver.getQName(), exception.getMessage());
			}
			addDetails(exception, soapFault);
		}
		catch (SOAPException e)
		{
			throw new ServletException(e);
		}
	}

	/**
	 * Gets the simple class name of the supplied object.
	 * @param object
	 * @return
	 */
	private static String getObjectName(Object object)
	{
		return object.getClass().getSimpleName();
	}
	
	/**
	 * Adds the supplied exception information to the supplied soap fault's detail field.
	 * @param exception
	 * @param soapFault
	 * @throws SOAPException
	 */
	private static void addDetails(Exception exception, SOAPFault soapFault) throws SOAPException
	{
		Detail detail  = soapFault.getDetail();
		if(detail == null)
		{
			// A fault may already carry a detail, for example one supplied by the exception; new
			// details are added to it rather than replacing it.
			detail = soapFault.addDetail();
		}
		boolean hasCause = exception.getCause() != null;
		// The detail element is named after the cause's simple class name, or the exception's own
		// name when there is no cause. Text is added only with a cause, so a cause with a null
		// message is passed to addTextNode as null.
		Throwable cause = hasCause ? exception.getCause() : exception;
		QName detailsQName = new QName(ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI, getObjectName(cause),ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);
		SOAPElement detailElement = detail.addChildElement(detailsQName);
		if(hasCause)
		{
			detailElement.addTextNode(cause.getMessage());
		}
	}
	
	/**
	 * Constructs a response containing an empty header and envelope. Attaches the exception payload to the detail field of the envelope.
	 * @param exception
	 * @param faultCode 
	 * @throws ServletException 
	 */
	public SOAPResponse(final Exception exception, SOAPFaultCode faultCode) throws ServletException 
	{		
		try
		{
			this.soapMessage = create();
			SOAPBody soapBody = soapMessage.getSOAPBody();
			// A null exception message gives a fault with a null reason text, and the result then
			// depends on the SAAJ implementation.
			SOAPFault soapFault  = soapBody.addFault(faultCode.getQName(), exception.getMessage());
			addDetails(exception, soapFault);
		}
		catch (SOAPException e)
		{
			throw new ServletException(e);
		}
	}
	
	/**
	 * Creates an empty soap message for substitution into.
	 * @return
	 * @throws SOAPException
	 */
	private static SOAPMessage create() throws SOAPException
	{
		MessageFactory messageFactory = MessageFactory.newInstance("SOAP 1.2 Protocol");
		return messageFactory.createMessage();
	}

	/**
	 * Writes the soap message to the supplied http response.
	 * @param response
	 * @throws ServletException
	 * @throws IOException
	 */
	public void writeTo(HttpServletResponse response) throws ServletException, IOException
	{
		try
		{
			// The content type is set before the body is written, since it cannot change once
			// output is committed.
			response.setContentType(ISOAPConstants.APPLICATION_SOAP_XML_CONTENT_TYPE);
			soapMessage.writeTo(response.getOutputStream());
		}
		catch (SOAPException e)
		{
			throw new ServletException(e);
		}
	}

	@Override
	public String toString()
	{
		return DOMUtils.asString(soapMessage.getSOAPPart());
	}
	
	/**
	 * Returns the SOAP Message instance for this response
	 * @return
	 */
	public SOAPMessage getSoapMessage()
	{
		return soapMessage;
	}
}
