/*
 * Builds a multipart SOAP message for invoke to send. The message's Content-Type is set to
 * multipart/related with XOP as the root type. The root SOAP part holds the request's body
 * Document. Each request attachment is then added as its own attachment part, in list order, with
 * its content ID.
 */
package com.quatator.service.soap;

import com.quatator.fileattachment.IAttachment;
import com.quatator.service.Request;

import java.util.List;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * Implements the SOAP+MTOM protocol variant.
 * @see IServiceExecutor
 */
public class MTOMServiceExecutor extends AbstractServiceExecutor {

    @Override
	protected SOAPMessage createSOAPMessage( final Request request ) throws SOAPException {
        final SOAPMessage msg = new APSAAJMessageFactory().createMessage();

        final MimeHeaders headers = msg.getMimeHeaders();
        headers.setHeader("Content-Type", "multipart/related; type=\"application/xop+xml\"; "
                + "start=\"<soap message>\";start-info=\"application/soap+xml\";");

        final SOAPPart soapPart = msg.getSOAPPart();
        soapPart.setMimeHeader("Content-Type", "application/xop+xml; charset=utf-8; type=\"application/soap+xml;\"");

        // The request body must be a DOM Document, or the cast throws ClassCastException.
        final Document template = (Document) request.getBody();
        final DOMSource dom = new DOMSource(template);
        soapPart.setContent(dom);
        
        final List<IAttachment> attachments = request.getAttachments();
        // The attachment list must not be null; an empty list yields a message with only the SOAP
        // part.
        for( final IAttachment attachment : attachments ) {
            final AttachmentPart attachmentPart = msg.createAttachmentPart();
            attachmentPart.setContentId(attachment.getContentId());
            final DataHandler dataHandler = attachment.getDataHandler();
            // With a DataHandler, the content comes from the handler under the attachment's
            // content type. Without one, the attachment's input stream is set as raw content with
            // that type.
            if( dataHandler != null ) {
                attachmentPart.setContentType(attachment.getContentType());
                attachmentPart.setDataHandler(dataHandler);
            }
            else {
                attachmentPart.setRawContent(attachment.getInputStream(), attachment.getContentType());
            }
            msg.addAttachmentPart(attachmentPart);
        }


        return msg;
    }
}
