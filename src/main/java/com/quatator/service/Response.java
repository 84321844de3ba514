/*
 * Carries the result of one service call: either an XML Document or a JSON string. The format is
 * fixed by which constructor is used. It also keeps the originating Request and the elapsed time
 * taken at construction.
 */
package com.quatator.service;

import com.quatator.service.xml.DOMUtils;

import org.w3c.dom.Document;

/**
 * The Response class
 * 
 */
public class Response
{
    public enum Format { XML, JSON }

    private final Object response;
    private final Format format;
    private final Request request;
    private final long totalTime;

    /**
     * Constructor
     * 
     * @param response the response XML body
     * @param request
     */
    public Response(final Document response, final Request request)
    {
        this.format = Format.XML;
        this.response = response;
        this.request = request;
        // The request must be non-null. The time counts from the Request's construction to this
        // point; for example, a start at 1000 ms and a build at 1250 ms give 250.
        this.totalTime = this.request.getElapseTimeSinceStarted();
    }

    /**
     * Constructor
     * 
     * @param response the string JSON string, probably starting with '{'
     * @param request
     */
    public Response(final String response, final Request request)
    {
        this.format = Format.JSON;
        this.response = response;
        this.request = request;
        this.totalTime = this.request.getElapseTimeSinceStarted();
    }

    /**
     * @return the response
     */
    public Object getResponse()
    {
        return this.response;
    }

    /**
     * @return the format
     */
    public Format getFormat()
    {
        return this.format;
    }
    
    @Override
    public String toString()
    {
        final StringBuilder stateAsString = new StringBuilder("Response [type=");
        stateAsString.append(this.format);
        stateAsString.append(", service invocation time in milliseconds=");
        stateAsString.append(this.totalTime);
        stateAsString.append(", response=");
        // XML bodies are serialised through DOMUtils for readable output. A JSON string is
        // appended as it is.
        if (response instanceof Document)
        {
            stateAsString.append(DOMUtils.asString((Document)response));
        }
        else
        {
            stateAsString.append(this.response);
        }
        stateAsString.append(']');
        return stateAsString.toString();
    }

    public Request getRequest()
    {
        return request;
    }

    public long getTotalTime()
    {
        return totalTime;
    }
}
