package com.quatator.service.config;

import com.quatator.service.text.EqualityChecker;
import com.quatator.service.text.HashCodeCalculator;

/**
 * Provider details used to resolve familiar identifiers locate resource files, HTTP connection properties, request templates, etc that all start with the prefix. Eg: "template.quoteform"
 */
public final class ProviderId {

	/**
	 * Resource prefix convention in consumer provided template id
	 */
	private static final String TEMPLATE_PREFIX = "template.";

	/**
	 * URL prefix convention in consumer provided properties file for the variety of URLS necessary to authenticate, establish and complete a session
	 */
	private static final String URL_PREFIX = "url.";

	/**
	 * Response prefix convention in consumer provided properties file for the XML Path to the response result code
	 */
	private static final String RESPONSE_XPATH_PREFIX = "response.xpath.";

	/**
	 * Base id from which the configured ids are derived
	 */
	private final String providerBaseId;

	/**
	 * Creates the provider details with the provider base id
	 * 
	 * @param providerId the provider base id
	 */
	public ProviderId(String providerId) {
		// The base id is stored as given. A null id yields derived ids such as "template.null".
		this.providerBaseId = providerId;
	}

	/**
	 * Accessor for the base id for derived ids
	 * 
	 * @return the provider base id
	 */
	public String getProviderBaseId() {
		return this.providerBaseId;
	}

	/**
	 * Derive the template identifier from the configured provider id: Eq: "template.app1"
	 * 
	 * @return the template identifier
	 */
	public String getTemplateId() {
		return TEMPLATE_PREFIX + this.providerBaseId;
	}

	/**
	 * Detect if a configured ID matches the convention specific to template resources
	 * 
	 * @param configId a configured id
	 * @return true if the id starts with the template prefix
	 */
	public static boolean isTemplateIdBased(String configId) {
		// A null configId throws NullPointerException.
		return configId.startsWith(TEMPLATE_PREFIX);
	}

	/**
	 * Derive the URL identifier from the configured provider id: Eq: "url.app1"
	 * 
	 * @return the URL identifier
	 */
	public String getURLId() {
		return URL_PREFIX + this.providerBaseId;
	}

	/**
	 * Derive the response xpath identifier from the configured provider id: Eq: "response.xpath.app1"
	 * 
	 * @return the response xpath identifier
	 */
	public String getResponseXPath() {
		return RESPONSE_XPATH_PREFIX + this.providerBaseId;
	}

	@Override
	public int hashCode() {
		// hashCode and equals both depend only on providerBaseId, which keeps them consistent when
		// instances are used as map keys.
		return HashCodeCalculator.calculate(this.providerBaseId);
	}

	@Override
	public boolean equals(Object obj) {
		if ( this == obj ) {
			return true;
		}
		if ( obj == null ) {
			return false;
		}
		if ( !(obj instanceof ProviderId) ) {
			return false;
		}
		ProviderId other = (ProviderId) obj;
		// Two instances with the same base id are equal, and all their derived ids then match as
		// well.
		return EqualityChecker.areEqual(this.providerBaseId, other.providerBaseId);
	}

	@Override
	public String toString() {
		return "ProviderId [providerBaseId=" + providerBaseId + "]";
	}

}
