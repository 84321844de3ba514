/*
 * Lists the SOAP 1.2 fault codes, each holding a QName in the envelope namespace with the env
 * prefix.
 */
package com.quatator.ws.soap;

import javax.xml.namespace.QName;

public enum SOAPFaultCode
{
	VersionMismatch,
	MustUnderstand,
	DataEncodingUnknown, 
	Sender,
	Receiver;
	
	private final QName faultQName;
	
	private SOAPFaultCode()
	{
		this.faultQName = new QName("http://www.w3.org/2003/05/soap-envelope", name(),"env");
	}
	
	public QName getQName()
	{
		return faultQName;
	}
}
