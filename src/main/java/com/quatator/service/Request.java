package com.quatator.service;

import com.quatator.fileattachment.IAttachment;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;
import com.quatator.service.request.RequestBodyBuilder;
import com.quatator.service.request.URLBuilder;
import com.quatator.service.sdkbridge.PerfObjectProvider;
import com.quatator.service.xml.DOMUtils;
import com.quatator.service.xml.XPath;
import com.quatator.ws.soap.ISOAPConstants;

import java.net.URL;
import java.util.List;

import org.w3c.dom.Document;

/**
 * The Request section class.
 * 
 */
public final class Request
{
    /**
     * Set at construction, before the URL and body are built, so elapsed times include request
     * assembly.
     */
    private final long startTime = System.currentTimeMillis();
    public enum Protocol { SOAP, SOAP_MTOM, REST }

    private final ProviderId providerId;
    private final URL url;
    private final Protocol protocol;
    /**
     * Holds a DOM Document for SOAP or a String for JSON; getMessageID casts without checking.
     */
    private final Object body; // This covers both Document and String(.json)
    private final XPath responseXPath;
    private final List<IAttachment> attachments;
    
    /**
     * Constructor
     * 
     * @param provider a concrete provider subclass used to render the body of a provider request
     * @param protocol the communications protocol
     * @param attachments any attachments to be sent along with the body of the request
     * @throws ServiceException
     */
    public Request(final Provider provider, final Protocol protocol, final List<IAttachment> attachments) throws ServiceException
    {
        Object token = PerfObjectProvider.startNew(Request.class.getName() + ".<init>('" + provider.getProviderId() + "')");
        try
        {
            // Set the providerId based on the providerId of the provided Provider instance
            this.providerId = provider.getProviderId();
            // May be null; the substitutor then falls back to its default list lookup.
            this.attachments = attachments;

            // Expose this request as a variable so it can be used to build the URL and body
            provider.getVariables().put(BuiltinVariableNames.REQUEST, this);

            // Set internal state
            this.protocol = protocol;

            // Build the URL based on the settings for this provider
            this.url = URLBuilder.buildURL(provider);

            // Also build the builder based on this provider
            final RequestBodyBuilder requestBodyBuilder = provider.createBuilder(this);

            // Now that we have this provider, build the body of the message
            this.body = requestBodyBuilder.build(provider.getValueProvider());

            // Retrieve any response XPath value
            final String responseXPathValue = ConfigurationManager.get().getStringProperty(this.providerId.getResponseXPath(), null);
            // Blank configured values are treated as absent, giving a null responseXPath.
            if (responseXPathValue != null && responseXPathValue.trim().length() > 0)
            {
                this.responseXPath = new XPath(responseXPathValue);
            }
            else
            {
                this.responseXPath = null;
            }
        } finally
        {
            // Stops the timer even when construction fails.
            PerfObjectProvider.stop(token);
        }
    }

    /**
     * Retrieve the providerId.
     * 
     * @return
     */
    public ProviderId getProviderId()
    {
        return this.providerId;
    }

    /**
     * Retrieve the URL
     * 
     * @return
     */
    public URL getUrl()
    {
        return this.url;
    }

    /**
     * Retrieve the protocol
     * 
     * @return
     */
    public Protocol getProtocol()
    {
        return protocol;
    }

    /**
     * Retrieve the body
     * 
     * @return
     */
    public Object getBody()
    {
        return this.body;
    }

    /**
     * Retrieve the responseXPath
     * 
     * @return the responseXPath
     */
    public XPath getResponseXPath()
    {
        return this.responseXPath;
    }

    @Override
    public String toString()
    {
        final Object responseBody = getBody() instanceof Document ? "\n" + DOMUtils.asString((Document) getBody()) : getBody();
        return "Request [providerId=" + providerId + ", messageID=" + getMessageID() + ", url=" + url + ", protocol=" + protocol + ", responseXPath=" + responseXPath
                + ", elapse time since started="+ getElapseTimeSinceStarted() +", body=" + responseBody +  "]";
    }

    public long getStartTime()
    {
        return startTime;
    }
    
    public long getElapseTimeSinceStarted()
    {
        return System.currentTimeMillis() - startTime;
    }
    
    /**
     * If the request body is SOAP XML, return the soapenv:Header/wsa:MessageID element value
     * 
     * @return a value; null if not found, blank if the element value is blank, etc.
     */
    public String getMessageID()
    {
        // Both SOAP and SOAP_MTOM match; any XPath failure becomes null rather than an exception.
        if (protocol.name().contains("SOAP") && body != null)
        {
            Document documentBody = (Document) body;
            try
            {
                return XPath.getElementValue("soapenv:Header/wsa:MessageID", ISOAPConstants.QUATATOR_INTEGRATION_DEFAULT_NS, documentBody);
            } catch (ServiceException svcException)
            {
                return null;
            }
        }
        return null;
    }

    public List<IAttachment> getAttachments()
    {
        return this.attachments;
    }

}
