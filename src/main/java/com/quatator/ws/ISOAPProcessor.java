package com.quatator.ws;

import com.quatator.service.ServiceException;
import com.quatator.ws.soap.SOAPRequest;
import com.quatator.ws.soap.SOAPResponse;

import javax.xml.soap.SOAPException;

/**
 * Implementations are named by class in configuration and built by a no-argument constructor, so
 * each needs a public no-argument constructor.
 */
public interface ISOAPProcessor
{
	
	/**
	 * This method services the inbound SOAP Request and returns a SOAP response.
	 * 
	 *  This method is responsible to decode the appropriate soap header payload(s), business entity control records, service the inbound request, and then
	 *  respond with a properly formatted soap response.
	 * 
	 * 
	 * @param soapRequest
	 * @return
	 * @throws SOAPException
	 * @throws ServiceException
	 */
	public SOAPResponse service(SOAPRequest soapRequest) throws SOAPException, ServiceException;
}
