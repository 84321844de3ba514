/*
 * Starts an embedded Jetty server with SOAPListener mapped under /services/ and posts SOAP 1.2
 * envelopes to it over HttpURLConnection. The WS-Addressing action in the header selects the
 * processor. A mapped action is expected to echo the body's parameter and business message. A
 * missing action is expected to give a Sender fault, and an action with no configured processor a
 * Receiver fault. One server is shared by all tests and is started and stopped once per class.
 */
package com.quatator.ws;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SOAPListenerTest {

    private static Server server;

    @BeforeClass
    public static void startContainer() throws Exception {
        server = new Server();
        final ServerConnector connector = new ServerConnector(server);
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        final ServletContextHandler context = new ServletContextHandler();
        // setInitOrder(1) makes Jetty load the servlet when the server starts rather than on the
        // first request, so startup errors surface in this method.
        final ServletHolder holder = context.addServlet(SOAPListener.class, "/services/*");
        holder.setInitOrder(1);
        server.setHandler(context);
        server.start();
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        server.stop();
    }

    private static String post(final String header) throws Exception {
        final String request = "<soapenv:Envelope xmlns:soapenv=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:wsa=\"http://www.w3.org/2005/08/addressing\""
                + " xmlns:ns=\"http://www.quatator.com/application/integration/v100/\" xmlns:intkit=\"http://www.quatator.com/connect/5/integrationkit/v/1/\">"
                + "<soapenv:Header>" + header + "</soapenv:Header><soapenv:Body><ns:parameter>P-42</ns:parameter>"
                + "<intkit:businessmessage><quote><premium>100</premium></quote></intkit:businessmessage></soapenv:Body></soapenv:Envelope>";
        // The connector was not given a port, so the port it bound is read back from it on each
        // post.
        final int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        final HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/services/echo").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/soap+xml; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getBytes(StandardCharsets.UTF_8));
        }
        final ByteArrayOutputStream reply = new ByteArrayOutputStream();
        // HttpURLConnection throws here for a status of 400 or above, so the fault tests pass only
        // when faults come back with a lower status.
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(reply);
        }
        // The reply is decoded as UTF-8, the charset the request declares.
        return reply.toString("UTF-8");
    }

    @Test
    public void theMappedProcessorAnswersTheRequest() throws Exception {
        final String reply = post("<wsa:Action>http://www.quatator.com/application/integration/v100/echo</wsa:Action>");
        // The echoed parameter keeps its ns prefix, while the business message is expected to come
        // back under ns rather than the intkit prefix it was sent with.
        assertTrue(reply, reply.contains(">P-42</ns:parameter><ns:businessmessage"));
        assertTrue(reply, reply.contains("<quote><premium>100</premium></quote></ns:businessmessage>"));
    }

    @Test
    public void aRequestWithoutActionGetsASenderFault() throws Exception {
        final String reply = post("");
        assertTrue(reply, reply.contains("Sender</env:Value>"));
        assertTrue(reply, reply.contains("No WSA action element found in SOAP headers"));
    }

    @Test
    public void anActionWithoutProcessorGetsAFault() throws Exception {
        final String reply = post("<wsa:Action>http://www.quatator.com/application/integration/v100/unknown</wsa:Action>");
        assertTrue(reply, reply.contains("Receiver</env:Value>"));
        // The expected message shows that the action, with its scheme removed, is used as the
        // property name for the processor lookup.
        assertTrue(reply, reply.contains("No SOAP processor class name found for integration kit property named: www.quatator.com/application/integration/v100/unknown"));
    }
}
