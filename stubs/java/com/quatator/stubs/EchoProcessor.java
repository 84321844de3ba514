/*
 * Stands for the processor of the application that deploys SOAPListener (processors belong to it
 * and are named in its configuration). It answers from the request it gets: the reply carries the
 * request's ns:parameter and the element under its intkit:businessmessage.
 */
package com.quatator.stubs;

import com.quatator.service.ServiceException;
import com.quatator.ws.ISOAPProcessor;
import com.quatator.ws.soap.SOAPRequest;
import com.quatator.ws.soap.SOAPResponse;

import javax.xml.soap.SOAPException;

/**
 * Answers a request with its own parameter and business message.
 */
public class EchoProcessor implements ISOAPProcessor {

    @Override
    public SOAPResponse service(final SOAPRequest soapRequest) throws SOAPException, ServiceException {
        return new SOAPResponse(soapRequest.getBusinessMessage("*"), soapRequest.getParameter());
    }
}
