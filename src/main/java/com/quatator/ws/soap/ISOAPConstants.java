/*
 * Holds the namespace URIs and prefixes, XPath namespace contexts, SOAP content type and element
 * names that the request and response classes share.
 */
package com.quatator.ws.soap;

import com.quatator.service.xml.Namespace;
import com.quatator.service.xml.NamespaceResolver;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

public interface ISOAPConstants
{
	String QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI = "http://www.quatator.com/application/integration/v100/";
	String QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX = "ns";

	String GW_SOAP_HEADERS_NS_URI = "http://guidewire.com/ws/soapheaders";
	String GW_SOAP_HEADERS_PREFIX = "gwsoap";
	
	String C5_INTEGRATION_KIT_NS_URI = "http://www.quatator.com/connect/5/integrationkit/v/1/";
	String C5_INTEGRATION_KIT_PREFIX = "intkit";
	
	String WSA_ADDRESSING_NS_URI = "http://www.w3.org/2005/08/addressing";
	String WSA_PREFIX = "wsa";
	
	String ACORD_NS_URI = "http://www.ACORD.org/standards/PC_Surety/ACORD1/XMLSchema";
	String ACORD_PREFIX = "acord";

	/**
	 * Binds only the wsa prefix, which is all AddressingProperties needs for its header queries.
	 */
	NamespaceContext WSA_ADDRESSING_NS = new NamespaceResolver(new Namespace(WSA_PREFIX,WSA_ADDRESSING_NS_URI));

	/**
	 * Default context for SOAPRequest. It binds ns, intkit, gwsoap, wsa, acord and soapenv so that
	 * body queries such as ns:parameter and intkit:businessmessage resolve. soapenv maps to the
	 * SOAP 1.2 envelope URI, the same one SOAPFaultCode uses.
	 */
	NamespaceContext QUATATOR_INTEGRATION_DEFAULT_NS = 
			new NamespaceResolver(
					new Namespace(QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX,QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI),
					new Namespace(C5_INTEGRATION_KIT_PREFIX,C5_INTEGRATION_KIT_NS_URI),
					new Namespace(GW_SOAP_HEADERS_PREFIX,GW_SOAP_HEADERS_NS_URI),
					new Namespace(WSA_PREFIX,WSA_ADDRESSING_NS_URI),
					new Namespace(ACORD_PREFIX,ACORD_NS_URI),
					new Namespace("soapenv","http://www.w3.org/2003/05/soap-envelope"));
	
	// Note that inbound request SOAP messages have 'application/soap+xml' content type 
	String APPLICATION_SOAP_XML_CONTENT_TYPE = "application/soap+xml";
	
	/**
	 * SOAPResponse places these two names, parameter first and then businessmessage, in the body
	 * of a normal reply.
	 */
	QName PARAMETER_QNAME = new QName(QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI,"parameter",QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);

	QName BUSINESS_MESSAGE_QNAME = new QName(QUATATOR_APPLICATION_INTEGRATION_DEFAULT_NS_URI,"businessmessage",QUATATOR_APPLICATION_INTEGRATION_DEFAULT_PREFIX);

}
