/*
 * Builds a plain SOAP message for invoke to send. The request's body Document becomes the SOAP
 * part content, with no attachments or extra MIME headers. The message comes from
 * APSAAJMessageFactory, so a configured factory class applies, or else SOAP 1.2.
 */
package com.quatator.service.soap;

import com.quatator.service.Request;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * This implementation simply executes simple SOAP protocol with no MTOM
 * attachment.
 */
public class ServiceExecutor extends AbstractServiceExecutor {

    @Override
    protected SOAPMessage createSOAPMessage(final Request request) throws SOAPException {
      final SOAPMessage msg = new APSAAJMessageFactory().createMessage();

      final SOAPPart soapPart = msg.getSOAPPart();
      final Document template = (Document) request.getBody();
      final DOMSource dom = new DOMSource(template);
      
      soapPart.setContent(dom);
      
      return msg;

    }

}
