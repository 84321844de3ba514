package com.quatator.service;

import com.quatator.ws.soap.SOAPFaultCode;

import java.util.Locale;

import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.soap.SOAPFault;

/**
 * SDK Exception class for conditions not to be confused with data quality or errors or business rules violations.
 */
public class ServiceException extends Exception {

	/**
	 * transient: the SOAP fault and the request are not serialized, so after deserialization both
	 * fields read back as null.
	 */
	private final transient SOAPFault soapFault;
	private final transient Request request;
	private static final long serialVersionUID = -8838635436568907253L;

	/**
	 * Construct a basic exception with no message.
	 */
	public ServiceException() {
		super();
		this.soapFault = null;
		this.request = null;
	}		
	/**
	 * Construct an exception with the given SOAP fault.
	 * @param soapFault a SOAP fault
	 * @param request source of the service request that triggered the exception
	 */
	public ServiceException(SOAPFault soapFault, Request request) {
		// The message comes from the fault string, so a null soapFault throws before any field is
		// set.
		super(soapFault.getFaultString());
		this.soapFault = soapFault;
		this.request = request;
	}
	/**
	 * Construct an exception with the given SOAP fault code and string
	 * @param faultCode a SOAP fault code
	 * @param message a SOAP fault string
	 */
	public ServiceException(SOAPFaultCode faultCode, String message) {
		super(message);
		this.request = null;
		try {
			// The fault is built with the SOAP 1.2 factory, so the fault code QName must be one
			// that is valid for SOAP 1.2.
			final SOAPFactory	factory = SOAPFactory.newInstance(SOAPConstants.SOAP_1_2_PROTOCOL);
			this.soapFault = factory.createFault();
			this.soapFault.setFaultCode(faultCode.getQName());
			// The reason text is tagged with the JVM default locale, not a locale chosen by the
			// caller.
			this.soapFault.addFaultReasonText(message, Locale.getDefault());
		} catch ( SOAPException ex ) {
			// A SOAPException is rethrown unchecked, so this constructor never throws a checked
			// exception of its own.
			throw new IllegalStateException(ex);
		}
	}
	/**
	 * Construct a basic exception the given message.
	 * @param message an exception message
	 */
	public ServiceException(String message) {
		super(message);
		this.soapFault = null;
		this.request = null;
	}
	/**
	 * Construct a basic exception chaining the given cause.
	 * @param cause  another throwable cause.
	 */
	public ServiceException(Throwable cause) {
		super(cause);
		this.soapFault = null;
		this.request = null;
	}
	/**
	 * Construct a basic exception chaining the given cause and setting the exception message.
	 * @param message a message describing the cause
	 * @param cause another throwable cause.
	 */
	public ServiceException(String message, Throwable cause) {
		// Delegates with a null request so both overloads share one initialization path.
		this(message, cause, null);
	}
	/**
	 * Construct a basic exception chaining the given cause and setting the exception message and service request.
	 * @param message a message describing the cause
	 * @param cause another throwable cause.
	 * @param request source of the service request that triggered the exception
	 */
	public ServiceException(String message, Throwable cause, Request request) {
		super(message, cause);
		this.soapFault = null;
		this.request = request;
	}
	/**
	 * Get the SOAP fault in this exception.
	 * @return the SOAP fault or null if none was specified
	 */
	public SOAPFault getSoapFault() {
		return this.soapFault;
	}
	/**
	 * Get the triggering service request.
	 * @return the soap request or null if none was specified
	 */
	public Request getRequest() {
		return this.request;
	}
}
