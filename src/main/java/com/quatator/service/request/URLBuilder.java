package com.quatator.service.request;

import com.quatator.service.Provider;
import com.quatator.service.ServiceException;
import com.quatator.service.config.ConfigurationManager;
import com.quatator.service.config.ProviderId;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.text.VariableSubstitutor;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

public final class URLBuilder {

	private static final int DEFAULT_TIMEOUT_IN_MS = 10000;
	
	/* use the standard substitutor */ 
	private static final VariableSubstitutor SUBSTITUTOR = VariableSubstitutor.getStandardVariableSubstitor(); 
	
		
	private URLBuilder() {}

	/**
	 * buildURLSpec
	 * 
	 * @param provider
	 * 					a <code>Provider</code> that supports the url build process
	 * @return
	 * 		a <code>String</code> equivalent of the candidate URL	
	 * @throws ServiceException
	 * 			a wrapped exception that provides specific details of any processing errors that arise
	 */
	private static String buildURLSpec(Provider provider) throws ServiceException {
		
		ProviderId providerId = provider.getProviderId();
		
		// The provider id names a config property whose value is the URL template; a missing or
		// empty value is a configuration error.
		String urlTemplate = ConfigurationManager.get().getStringProperty(providerId.getURLId(), null);		
		if (StringUtilities.isEmpty(urlTemplate)) {
			throw new ServiceException("Invalid configuration for property named: " + providerId.getURLId());
		}

		return SUBSTITUTOR.applyVariableSubstitutions(urlTemplate, 
				provider.getValueProvider());		
	}
	
	/**
	 * buildURL
	 * 
	 * @param provider
	 * 					a <code>Provider</code> that supports the url build process
	 * @return
	 * 			a fully populated instance of a <code>URL</code>
	 * @throws ServiceException
	 * 			a wrapped exception that provides specific details of any processing errors that arise
	 */
	public static URL buildURL(final Provider provider) throws ServiceException{
		String urlSpec = buildURLSpec(provider);
		
		try {
			URL context = null;
			String proxyUrl = ConfigurationManager.get().getStringProperty("connection_proxy_url", null);
			// With a proxy URL configured, the spec is resolved relative to it, so a relative spec
			// lands under the proxy while an absolute spec ignores it.
			if(proxyUrl != null){
				context = new URL(proxyUrl);
			}
			// The custom handler exists so each opened connection gets timeouts and headers read
			// at open time, not at build time.
			return new URL(context, urlSpec, new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL url) throws IOException {
					// Re-parsing through toString yields a URL with the default handler, avoiding
					// recursion back into this handler.
					URL cloneURL = new URL(url.toString());
					URLConnection urlConnection = cloneURL.openConnection();
					// Timeouts default to 10000 ms each when the properties are absent.
					urlConnection.setConnectTimeout(ConfigurationManager.get().getIntProperty(
							"connection_timeout", DEFAULT_TIMEOUT_IN_MS));
					urlConnection.setReadTimeout(ConfigurationManager.get().getIntProperty(
							"read_timeout", DEFAULT_TIMEOUT_IN_MS));
					
					// determine if there are any http headers we need to include
					Object headersObject = provider.getVariables().get("HTTP_HEADERS");
					if (headersObject != null) {
						@SuppressWarnings("unchecked")
						Map<String,String> headers = (Map<String,String>) headersObject;
						for (String key : headers.keySet()) {
							urlConnection.addRequestProperty(key, headers.get(key));
						}
					}
					
					return urlConnection;
				}
			});
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}	
}
