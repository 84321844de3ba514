/*
 * Sends a SOAP request and turns the reply into a Response. In invoke, a subclass first builds the
 * message with createSOAPMessage. A connection from APSOAPConnectionFactory then sends it to the
 * request URL. A fault in the reply becomes a ServiceException. Otherwise the body, narrowed by
 * the request's XPath if one is given, is rebuilt as a Document. A perf timer covers the whole
 * call and is stopped in the finally block after the connection is closed. Both nested factories
 * read a class name from ConfigurationManager on every call and fall back to the standard SAAJ
 * factory when it is unset or empty.
 */
package com.quatator.service.soap;

import com.quatator.service.IServiceExecutor;
import com.quatator.service.Request;
import com.quatator.service.Response;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.sdkbridge.PerfObjectProvider;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xml.XPath;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class provides common execution for simple SOAP and SOAP + MTOM services.
 */
public abstract class AbstractServiceExecutor implements IServiceExecutor {

    protected static final Logger LOGGER = LoggerProvider.getLogger(ServiceExecutor.class);

    /**
     * Read once when the class loads from the "dump_response" property, defaulting to false;
     * Boolean.valueOf gives true only for "true" in any case, and later configuration changes are
     * not seen.
     */
    protected static final boolean DUMP_RESPONSE = Boolean.valueOf(ConfigurationManager.get().getStringProperty("dump_response", Boolean.FALSE.toString()));
    
    /**
     * Called once per invoke, before any connection is opened, so a failure here means no
     * connection is created and only the perf timer has to be stopped.
     */
    protected abstract SOAPMessage createSOAPMessage(Request request) throws SOAPException;

    @Override
	public final Response invoke( final Request request) throws ServiceException {
        SOAPConnection connection = null;
        // Started before the try block so that the finally block stops it on every path, including
        // a SOAP fault or an exception during message creation.
        Object perfObject = PerfObjectProvider.startNew(ServiceExecutor.class.getName() + ".invoke('" + request.getProviderId().getProviderBaseId() + "')");
        try {
        // Create SOAP message and Populate it with the passed request (SOAP Envelope)
            SOAPMessage msg = this.createSOAPMessage(request);

            // A new factory is created per call, so the configured connection factory class is
            // looked up again on each invoke.
            final APSOAPConnectionFactory connectionFactory = new APSOAPConnectionFactory();
            connection = connectionFactory.createConnection();

            LOGGER.info("Calling service: " + request.getProviderId() + ", URL=" + request.getUrl() );

            // Send SOAP Message to SOAP Server
            final SOAPMessage soapResponse = connection.call(msg, request.getUrl());

            LOGGER.info("Return from service: " + request.getProviderId() );

            final SOAPBody soapBody = soapResponse.getSOAPBody();
            final SOAPFault soapFault = soapBody.getFault();
            // A fault is logged and thrown as a ServiceException carrying the fault and the
            // request, and no Response is built; the request and body are dumped only when
            // DUMP_RESPONSE is set.
            if (soapFault != null) {
                String err = "SOAP fault encountered: " + soapFault.toString();
                LOGGER.severe(err);
                if (DUMP_RESPONSE) {
                	LOGGER.severe(request.toString());
            		LOGGER.severe(DOMUtils.asString(soapBody));
                }
                throw new ServiceException(soapFault, request);
            }

            // If the caller has specified an XPath expression for the response, apply it.
            final XPath xPath = request.getResponseXPath();
            if (DUMP_RESPONSE) {
            	LOGGER.info(DOMUtils.asString(soapBody));
	            if( xPath != null ) {
	            	LOGGER.info(xPath.toString());
	            }
            }
            // The XPath is evaluated against the node that DOMUtils builds from the body, not
            // against the SOAPBody itself.
            Node soapBodyNode = DOMUtils.createDocumentFrom(soapBody);
            // Without an XPath expression the whole SOAP body is returned
            Node node = (xPath != null) ? 
                            xPath.evaluate(soapBodyNode):
                                soapBodyNode;

            // Either the node selected by the XPath or the whole body node is turned into the
            // Document held by the Response.
            Document responseDocument = DOMUtils.createDocumentFrom(node);
            return new Response(responseDocument, request);
        } catch( final SOAPException e ) {
            // A SOAPException from building the message, opening the connection, calling, or
            // reading the body is rethrown as a ServiceException that carries the request text.
            String err = "Unable to invoke service request: " + request.toString();
            LOGGER.severe(err);
            throw new ServiceException(err, e, request);
        } finally {
            // The connection is still null if message creation or connection creation failed, so
            // there is nothing to close.
            if( connection != null ) {
                try {
                    connection.close();
                } catch (SOAPException e) {
                    // A failure to close is only logged, so it neither replaces an exception already
                    // thrown by the try block, such as a SOAP fault, nor skips the perf stop below.
                    LOGGER.warning("Unable to close connection for service: " + request.getProviderId() + ", " + e.getMessage());
                }
            }
            PerfObjectProvider.stop(perfObject);
        }

    }
    /**
     * Creates SOAP connections from the configured connection factory class,
     * falling back to the default SOAPConnectionFactory.
     */
    public static class APSOAPConnectionFactory extends SOAPConnectionFactory {
    	
    	@Override
		public SOAPConnection createConnection() throws SOAPException {
    		try {
    			final String soapConnectionFactoy = 
    	                ConfigurationManager.get().getStringProperty("javax.xml.soap.SOAPConnectionFactory",null);
    			if(soapConnectionFactoy != null && soapConnectionFactoy.length()>0) {
    				return ((SOAPConnectionFactory)this.getClass().
    							getClassLoader().
    								loadClass(soapConnectionFactoy).
    									newInstance()).createConnection();
    			}
    			else {
					return SOAPConnectionFactory.newInstance().createConnection();
				}
			} catch (Exception e) {
				throw new SOAPException("Cannot Create Connection", e);
			}
		}
    }
    
    /**
     * Creates SOAP messages from the configured javax.xml.soap.MessageFactory class,
     * falling back to a SOAP 1.2 message factory.
     */
    public static class APSAAJMessageFactory extends MessageFactory {
    	
		@Override
		public SOAPMessage createMessage() throws SOAPException {
			try {
				final String messageFactory = 
						ConfigurationManager.get().getStringProperty("javax.xml.soap.MessageFactory",null);
				if(messageFactory != null && messageFactory.length()>0)
				{
					return ((MessageFactory)this
								.getClass()
									.getClassLoader()
										.loadClass(messageFactory)
											.newInstance())
												.createMessage();
				}
				else
				{
					return MessageFactory.newInstance("SOAP 1.2 Protocol").createMessage();
				}
			}
			catch(Exception e)
			{
				throw new SOAPException("Cannot Create SOAPMessage", e);
			}
		}

		@Override
		public SOAPMessage createMessage(MimeHeaders mimeHeaders,
				InputStream inputStream) throws IOException, SOAPException {
			return null;
		}
    }
}
