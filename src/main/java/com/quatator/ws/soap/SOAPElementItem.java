/*
 * Pairs an element name with an optional value and appends it as a child of a SOAP element.
 * SOAPResponse builds its body from a list of these.
 */
package com.quatator.ws.soap;

import com.quatator.service.text.StringUtilities;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SOAPElementItem
{
	private final QName qName;
	private final Object value;
	public SOAPElementItem(QName qName)
	{
		this(qName,null);
	}
	public SOAPElementItem(QName qName, Object value)
	{
		this.qName = qName;
		this.value = value;
	}
	
	/**
	 * Appends this.QName with this.Value to the inbound soap element
	 * @param soapParent
	 * @return
	 * @throws SOAPException
	 */
	public SOAPElement appendTo(SOAPElement soapParent) throws SOAPException
	{
		SOAPElement newElement = soapParent.addChildElement(qName);
		// A Document contributes its root element and an Element contributes itself. Either one is
		// deep-cloned and turned into a SOAP element through a SOAP 1.2 factory, so the value's
		// own node is never moved into the message.
		if(value instanceof Document)
		{
			SOAPFactory soapFactory = SOAPFactory.newInstance("SOAP 1.2 Protocol");
			Element element = ((Document)value).getDocumentElement();
			SOAPElement soapElement = soapFactory.createElement((Element)element.cloneNode(true));
			newElement.addChildElement(soapElement);
		}
		else if(value instanceof Element)
		{
			SOAPFactory soapFactory = SOAPFactory.newInstance("SOAP 1.2 Protocol");
			SOAPElement soapElement = soapFactory.createElement((Element)((Element)value).cloneNode(true));
			newElement.addChildElement(soapElement);
		}
		else if(value != null && !StringUtilities.isEmpty(value.toString()))
		{
			newElement.addTextNode(value.toString());
		}
		return newElement;
	}
}
