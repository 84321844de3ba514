/*
 * Reads the WS-Addressing header values (From and ReplyTo addresses, Action, MessageID and To)
 * from a SOAP header node once, at construction, and keeps them as fixed strings. SOAPListener
 * uses the Action to choose the processor class.
 */
package com.quatator.ws.soap;

import com.quatator.service.ServiceException;
import com.quatator.service.xml.XPath;

import org.w3c.dom.Node;

public class AddressingProperties
{
	private final String from;
	private final String action;
	private final String replyTo;
	private final String messageID;
	private final String to;
	
	public AddressingProperties(Node soapHeader) throws ServiceException
	{
		// From and ReplyTo come from their nested wsa:Address child rather than from the element's
		// own text.
		from = XPath.getElementValue("wsa:From/wsa:Address", ISOAPConstants.WSA_ADDRESSING_NS, soapHeader);
		// If this yields null, SOAPListener.getProcessor rejects the request with a Sender fault.
		action = XPath.getElementValue("wsa:Action", ISOAPConstants.WSA_ADDRESSING_NS, soapHeader);
		replyTo = XPath.getElementValue("wsa:ReplyTo/wsa:Address",ISOAPConstants.WSA_ADDRESSING_NS , soapHeader);
		messageID = XPath.getElementValue("wsa:MessageID", ISOAPConstants.WSA_ADDRESSING_NS, soapHeader);
		to = XPath.getElementValue("wsa:To", ISOAPConstants.WSA_ADDRESSING_NS, soapHeader);
	}
	
	public String getFrom()
	{
		return from;
	}
	public String getAction()
	{
		return action;
	}
	public String getReplyTo()
	{
		return replyTo;
	}
	public String getMessageID()
	{
		return messageID;
	}
	public String getTo()
	{
		return to;
	}

	@Override
	public String toString()
	{
		return "AddressingProperties [from=" + from + ", action=" + action + ", replyTo=" + replyTo + ", messageID=" + messageID + ", to=" + to + "]";
	}
}
