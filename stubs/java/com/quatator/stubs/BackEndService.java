/*
 * Stand-in for the back-end services that the integration kit's providers call (whole server
 * products that can't be had here). One small SOAP 1.2 service on the JDK's HTTP server and SAAJ,
 * bound to this machine only (loopback), on the port of the "backend.port" setting.
 *
 * Every POST is answered with a SOAP 1.2 envelope whose body holds a copy of the request body's
 * content, written without whitespace between elements, followed by one ns:attachment element
 * (content id and size in bytes) for each MTOM attachment received. A request with no content, or
 * whose SOAP body is empty, gets a SOAP 1.2 Sender fault (HTTP status 500, so SAAJ reads it).
 */
package com.quatator.stubs;

import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.ws.soap.ISOAPConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The stand-in back-end SOAP 1.2 service.
 */
public final class BackEndService {

    private static final Logger LOGGER = LoggerProvider.getLogger(BackEndService.class);

    /**
     * The port used when the "backend.port" setting is absent; it matches the shipped c5_domain.
     */
    private static final int DEFAULT_PORT = 8089;

    private static final QName ATTACHMENT_QNAME = new QName(ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI, "attachment", ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);
    private static final QName CONTENT_ID_QNAME = new QName(ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI, "contentId", ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);
    private static final QName SIZE_QNAME = new QName(ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI, "size", ISOAPConstants.QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);

    private final HttpServer server;

    /**
     * Starts the service on the loopback address.
     *
     * @param port the port; 0 picks a free one
     * @throws IOException if the port can't be bound
     */
    public BackEndService(final int port) throws IOException {
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.start();
        LOGGER.info("Stand-in back-end service listening on port " + getPort());
    }

    public int getPort() {
        return this.server.getAddress().getPort();
    }

    public void stop() {
        this.server.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final ByteArrayOutputStream content = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(content);
        SOAPMessage reply;
        int status = 200;
        try {
            final SOAPMessage request = (content.size() == 0) ? null : parse(exchange.getRequestHeaders(), content.toByteArray());
            if (request == null || !request.getSOAPBody().getChildElements().hasNext()) {
                reply = fault("The request body is empty");
                status = 500;
            } else {
                reply = echo(request);
            }
        } catch (final SOAPException soapException) {
            LOGGER.warning("Unreadable request: " + soapException.getMessage());
            try {
                reply = fault(String.valueOf(soapException.getMessage()));
            } catch (final SOAPException faultException) {
                throw new IOException(faultException);
            }
            status = 500;
        }
        final ByteArrayOutputStream replyBytes = new ByteArrayOutputStream();
        try {
            reply.writeTo(replyBytes);
        } catch (final SOAPException soapException) {
            throw new IOException(soapException);
        }
        exchange.getResponseHeaders().set("Content-Type", SOAPConstants.SOAP_1_2_CONTENT_TYPE + "; charset=utf-8");
        exchange.sendResponseHeaders(status, replyBytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            replyBytes.writeTo(out);
        }
    }

    private static SOAPMessage parse(final Map<String, List<String>> headers, final byte[] content) throws SOAPException {
        final MimeHeaders mimeHeaders = new MimeHeaders();
        for (final Map.Entry<String, List<String>> header : headers.entrySet()) {
            for (final String value : header.getValue()) {
                mimeHeaders.addHeader(header.getKey(), value);
            }
        }
        try {
            final SOAPMessage request = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage(mimeHeaders, new ByteArrayInputStream(content));
            // Parses the whole message now, so a malformed request is answered with a fault.
            request.getSOAPBody();
            request.countAttachments();
            return request;
        } catch (final IOException ioException) {
            throw new SOAPException(ioException);
        }
    }

    private static SOAPMessage echo(final SOAPMessage request) throws SOAPException {
        final SOAPMessage reply = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage();
        final SOAPBody replyBody = reply.getSOAPBody();
        final NodeList children = request.getSOAPBody().getChildNodes();
        for (int index = 0; index < children.getLength(); index++) {
            final Node child = children.item(index);
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty()) {
                continue;
            }
            final Node copy = replyBody.getOwnerDocument().importNode(child, true);
            removeWhitespace(copy);
            replyBody.appendChild(copy);
        }
        final Iterator<?> attachments = request.getAttachments();
        while (attachments.hasNext()) {
            final AttachmentPart attachment = (AttachmentPart) attachments.next();
            final SOAPElement received = replyBody.addChildElement(ATTACHMENT_QNAME);
            received.addChildElement(CONTENT_ID_QNAME).addTextNode(attachment.getContentId());
            received.addChildElement(SIZE_QNAME).addTextNode(String.valueOf(attachment.getRawContentBytes().length));
        }
        reply.saveChanges();
        return reply;
    }

    private static void removeWhitespace(final Node node) {
        final NodeList children = node.getChildNodes();
        for (int index = children.getLength() - 1; index >= 0; index--) {
            final Node child = children.item(index);
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().isEmpty() && children.getLength() > 1) {
                node.removeChild(child);
            } else {
                removeWhitespace(child);
            }
        }
    }

    private static SOAPMessage fault(final String reason) throws SOAPException {
        final SOAPMessage reply = MessageFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL).createMessage();
        reply.getSOAPBody().addFault(SOAPConstants.SOAP_SENDER_FAULT, reason);
        reply.saveChanges();
        return reply;
    }

    /**
     * Starts the service on the port of the "backend.port" system property, or 8089, until the
     * process is stopped.
     */
    public static void main(final String[] args) throws IOException {
        new BackEndService(Integer.getInteger("backend.port", DEFAULT_PORT));
    }
}
