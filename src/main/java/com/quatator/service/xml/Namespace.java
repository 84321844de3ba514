package com.quatator.service.xml;

/**
 * A namespace prefix bound to its namespace URI, as registered in a {@link NamespaceResolver}.
 */
public final class Namespace {

	private final String prefix;
	private final String uri;

	/**
	 * Creates the binding of the prefix to the URI.
	 * 
	 * @param prefix the prefix used in XPath expressions
	 * @param uri the namespace URI the prefix stands for
	 */
	public Namespace(String prefix, String uri) {
		// Stored as given, without checks; the binding cannot change after construction.
		this.prefix = prefix;
		this.uri = uri;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public String getUri() {
		return this.uri;
	}

	@Override
	public String toString() {
		return "Namespace [prefix=" + this.prefix + ", uri=" + this.uri + "]";
	}

}
