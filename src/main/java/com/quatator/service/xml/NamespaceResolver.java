package com.quatator.service.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * A fixed {@link NamespaceContext} built from a set of {@link Namespace} bindings, used to
 * resolve the prefixes of XPath expressions.
 */
public final class NamespaceResolver implements NamespaceContext {

	/**
	 * Prefix to URI, in the order the namespaces were given.
	 */
	private final Map<String, String> urisByPrefix = new LinkedHashMap<String, String>();

	/**
	 * Creates the context from the given bindings; a later binding of the same prefix replaces an
	 * earlier one.
	 * 
	 * @param namespaces the prefix bindings
	 */
	public NamespaceResolver(Namespace... namespaces) {
		// A LinkedHashMap keeps a prefix at its first position even when a later binding replaces
		// its URI.
		for ( Namespace namespace : namespaces ) {
			this.urisByPrefix.put(namespace.getPrefix(), namespace.getUri());
		}
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * An unknown prefix gives the empty (no namespace) URI.
	 */
	@Override
	public String getNamespaceURI(String prefix) {
		String uri = this.urisByPrefix.get(prefix);
		// An unbound prefix maps to no namespace rather than null, so such an XPath step matches
		// only elements without a namespace.
		return (uri == null) ? XMLConstants.NULL_NS_URI : uri;
	}

	@Override
	public String getPrefix(String namespaceURI) {
		Iterator<String> prefixes = getPrefixes(namespaceURI);
		// When several prefixes share the URI, the first bound one wins; null when none does.
		return prefixes.hasNext() ? prefixes.next() : null;
	}

	@Override
	public Iterator<String> getPrefixes(String namespaceURI) {
		// Built fresh on each call, so removing through the returned iterator leaves the bindings
		// untouched.
		List<String> prefixes = new ArrayList<String>();
		for ( Map.Entry<String, String> entry : this.urisByPrefix.entrySet() ) {
			if ( entry.getValue().equals(namespaceURI) ) {
				prefixes.add(entry.getKey());
			}
		}
		return prefixes.iterator();
	}

	@Override
	public String toString() {
		return "NamespaceResolver [namespaces=" + this.urisByPrefix + "]";
	}

}
