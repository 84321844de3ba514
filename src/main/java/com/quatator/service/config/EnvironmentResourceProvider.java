package com.quatator.service.config;

import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.text.StringUtilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

/**
 * Class to handle resource (file) access based upon a naming schema that deduces the desired resource name by applying a prefix.
 * <p>
 * The prefix is used to allow us to separate configuration files by environment. For example, perhaps you have a set of configuration for your development environment and a set for production, you
 * can break these configuration files up in to a development and production directory and then use the prefix "dev." or "prod." to determine which to access.
 * <p>
 * For the class to work it depends on a system properties that indicates which environment the current system is serving up. That system property - <b>quatator.env</b> - should be separately
 * set for each running server.
 * 
 * 
 * <p>
 * In lieu of using the "quatator.env" system property, it is possible to set the environment on the fly.
 *<pre>
 * EnvironmentResourceProvider environmentResourceProvider = EnvironmentResourceProvider.getInstance("my.prefix");
 *					
 * InputStream inputStream = environmentResourceProvider.openResource("pricing.xml", true, "my.search.path");
 *</pre>
 * 
 * The provider loads "pricing.xml" and "my.prefix.pricing.xml" and returns their consolidated contents.
 */
public final class EnvironmentResourceProvider {

	/**
	 * Buffer size used to transfer the resource data streams before writing it to the output stream.
	 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * {@link EnvironmentResourceProvider} related logs written using the integration kit logging bridge.
	 */
	private static final Logger LOGGER = LoggerProvider.getLogger(EnvironmentResourceProvider.class);

	/**
	 * Define the computer name.
	 * <p>
	 * This is used, MAY be used, for the prefix variable set, see {DEFAULT_PRECEDENCE}.
	 */
	public static final String HOSTNAME = initializeHostName();

	/**
	 * Define the line break for this system.
	 */
	private static final String LINE_BREAK = System.getProperty("line.separator");

	/**
	 * Define the system variable used to determine the environment.
	 * <p>
	 * If this resource provider is used, without an explicit prefix, then this variable is used to determine the environment.
	 */
	public static final String QUATATOR_ENV_SYSTEM_PROPERTY_NAME = "quatator.env";

	/**
	 * Define the default known system property values for which we will be searching.
	 * 
	 * <b>The order of these properties define the order of precedence.</b>, ie.,
	 * <ol>
	 * <li>QUATATOR_ENV_SYSTEM_PROPERTY_NAME</li>
	 * <li>HOSTNAME</li>
	 * <li>"user.name"</li>
	 * </ol>
	 */
	private static final String[] DEFAULT_PRECEDENCE = new String[] { QUATATOR_ENV_SYSTEM_PROPERTY_NAME, HOSTNAME, "user.name" };

	/**
	 * Prefixes used when looking up file names based on this provider's context
	 */
	private final List<String> envFilePrefixes = allocateNoPrefixList();

	/**
	 * Shared list holding only the empty prefix. It is used when prefixing is off, so each path is
	 * tried once with the bare name.
	 */
	private static final List<String> NO_PREFIXES = allocateNoPrefixList();

	/**
	 * Built during class initialization after HOSTNAME and DEFAULT_PRECEDENCE, which its
	 * constructor reads. Moving this line above them would change what the constructor sees.
	 */
	private static final EnvironmentResourceProvider DEFAULT_ENVIRONMENT_RESOURCE_PROVIDER = new EnvironmentResourceProvider();

	/*
	 * Convenience method to access a default environment resource provider. The environment resource provider will use the DEFAULT_ENVIRONMENT_RESOURCE_PROVIDER
	 */
	public static EnvironmentResourceProvider getDefaultInstance() {
		return DEFAULT_ENVIRONMENT_RESOURCE_PROVIDER;
	}

	/*
	 * Convenience method to access a new environment resource provider that uses the given prefixes.
	 */
	public static EnvironmentResourceProvider getInstance(String... prefix) {
		return new EnvironmentResourceProvider(prefix);
	}

	/*
	 * Convenience method to allocate a List with an empty prefix (in effect no prefix!)
	 */
	private static List<String> allocateNoPrefixList() {
		List<String> noPrefixes = new ArrayList<String>();
		// The empty prefix means the bare resource name is always tried first, ahead of any
		// environment prefix.
		noPrefixes.add("");
		return noPrefixes;
	}

	/*
	 * Constructs an environment for which you will be looking up the resources
	 */
	private EnvironmentResourceProvider() {

		for ( String prefix : DEFAULT_PRECEDENCE ) {
			String envVariable = prefix;
			// The host name is added as it is. The other entries are system property names, and
			// only their non-blank values are added. E.g. with quatator.env=dev and
			// user.name=bob on host srv1, the prefixes are "", "dev", "srv1", "bob". An unknown
			// (null) host name is left out.
			if ( null != prefix && (prefix.equals(HOSTNAME) || !StringUtilities.isEmptyOnTrim((envVariable = System.getProperty(prefix)))) ) {
				envFilePrefixes.add(envVariable);
			}
		}
		LOGGER.config(this.toString());
	}

	/*
	 * Constructs an environment for which you will be looking up the resources
	 * 
	 */
	private EnvironmentResourceProvider(String... prefix) {
		// The given prefixes follow the empty one, so the unprefixed file is still read first.
		envFilePrefixes.addAll(Arrays.asList(prefix));
		LOGGER.config(this.toString());
	}

	/*
	 * Convenience method to acquire host name
	 */
	private static String initializeHostName() {
		String returnHostName = null;
		try {
			InetAddress host = InetAddress.getLocalHost();
			returnHostName = host.getHostName();
			// Falls back to the address text when the name is empty. On UnknownHostException the
			// result stays null.
			if ( StringUtilities.isEmpty(returnHostName) ) {
				returnHostName = host.getHostAddress();
			}
		} catch ( UnknownHostException uhEx ) {
			LOGGER.warning("unknown host ('" + uhEx.getMessage() + "'");
		}
		return returnHostName;
	}

	public List<String> getPrefixes() {
		// Returns the live list, not a copy.
		return envFilePrefixes;
	}

	/*
	 * Convenience method to transfer input stream bytes to an output stream
	 */
	private int transferData(InputStream source, OutputStream target) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int read;
		int bytesTransferred = 0;
		// Stops at end of stream (-1). A read of 0 bytes also ends the loop.
		while ((read = source.read(buffer)) > 0) {
			target.write(buffer, 0, read);
			bytesTransferred = bytesTransferred + read;
		}
		return bytesTransferred;
	}

	/*
	 * Opens a resource looking for it's existence in all the possible search paths in the order in which they were given.
	 * 
	 * @param resourceName a name of a resource
	 *
	 * @param applyPrefixes a toggle to indicate if prefixing is to be used in the search for the resource on disk
	 *
	 * @param additionalPathsToSearch paths that will be searched for the resource after the default path.
	 *
	 * @throws IOException
	 */
	public List<InputStream> openAll(String resourceName, boolean applyPrefixes, List<String> additionalPathsToSearch) throws IOException {

		// null stands for no directory: the bare name is tried relative to the working directory,
		// then at the classpath root.
		List<String> pathsToSearch = new ArrayList<String>();

		// Search resources in the default path as indicated by a null;
		pathsToSearch.add(null);

		if ( additionalPathsToSearch != null && additionalPathsToSearch.size() > 0 ) {
			pathsToSearch.addAll(additionalPathsToSearch);
		}

		List<String> prefixes = applyPrefixes ? this.envFilePrefixes : NO_PREFIXES;

		List<InputStream> streams = new ArrayList<InputStream>();
		// Paths form the outer loop and prefixes the inner loop. E.g. paths [null, "xslt"] with
		// prefixes ["", "dev"] try a.xsl, dev.a.xsl, xslt/a.xsl, xslt/dev.a.xsl in that order.
		for ( String searchPath : pathsToSearch ) {
			for ( String prefix : prefixes ) {
				try {
					InputStream is = internalOpenResource(prefix, resourceName, searchPath);
					if ( is != null ) {
						streams.add(is);
					}
				} catch ( IOException ioException ) {
					// Streams opened so far are closed before the rethrow, so a caller is never
					// left with open streams on failure.
					closeAll(streams);
					throw ioException;
				}
			}
		}

		return streams;
	}

	/*
	 * closeAll all auto opened resources (streams) explicitly.
	 */
	public void closeAll(List<InputStream> streams) throws IOException {
		for ( InputStream is : streams ) {
			is.close();
		}
	}

	/*
	 * Opens a resource looking for it's existence in all the possible search paths in the order in which they were given.
	 * 
	 * @param resourceName a name of a resource
	 *
	 * @param search list of paths to use to be used to locate resources
	 *
	 * @return input stream with the consolidated contents or null if file not found
	 */
	public InputStream openResource(final String resourceName, boolean applyPrefixes, List<String> additionalPathsToSearch) throws IOException {

		ByteArrayOutputStream consolidatedOutputStream = new ByteArrayOutputStream();

		int dataSize;
		int totalDataStreamSize = 0;

		List<InputStream> streams = openAll(resourceName, applyPrefixes, additionalPathsToSearch);

		// Contents are appended in openAll order. For property files, later content therefore
		// overrides earlier keys on load.
		for ( InputStream is : streams ) {
			try {
				dataSize = transferData(is, consolidatedOutputStream);
				totalDataStreamSize = totalDataStreamSize + dataSize;

				// if properties were transferred add a line break to ensure that transfers are clearly demarcated.
				if ( dataSize > 0 ) {
					// The separator keeps a last line without a newline from merging with the
					// first line of the next source. The bytes use the platform default charset.
					consolidatedOutputStream.write(LINE_BREAK.getBytes());
				}
			} catch ( IOException ioException ) {
				consolidatedOutputStream.close();
				closeAll(streams);
				throw ioException;
			}
		}

		// All sources are closed before returning. The result is backed by memory, so closing it
		// needs no file handle.
		closeAll(streams);

		// Files that are found but empty count as not found, and null is returned.
		if ( totalDataStreamSize > 0 ) {
			InputStream consolidatedStream = new ByteArrayInputStream(consolidatedOutputStream.toByteArray());
			consolidatedOutputStream.close();
			return consolidatedStream;
		}
		else {
			consolidatedOutputStream.close();
			return null;
		}
	}

	/*
	 * opens a resource looking for it's existence in all the possible search paths in the order in which they were given.
	 *
	 * @param resourceName a name of a resource
	 *
	 * @param applyPrefixes toggle
	 *
	 * @param search path (0 or more)
	 *
	 * @return input stream or null if file not found
	 */
	public InputStream openResource(final String resourceName, boolean applyPrefixes, String... pathName) throws IOException {
		return openResource(resourceName, applyPrefixes, Arrays.asList(pathName));
	}

	/*
	 * Opens the file resource for reading.
	 *
	 * @param resourceName is a simple file name
	 *
	 * @param resourcePath prepend resource + path and open (may be null)
	 *
	 * @return stream or null
	 */
	private static InputStream internalOpenResource(String resourceName, String resourcePath) throws IOException {

		File file;
		if ( resourcePath != null ) {
			file = new File(resourcePath, resourceName);

		}
		else {
			file = new File(resourceName);
		}

		// A file on disk takes precedence over a classpath resource with the same name and path.
		// At most one source is opened per name and path pair.
		if ( file.exists() ) {
			InputStream is = new FileInputStream(file);

			LOGGER.config("Loading contents of resource file : " + file.getAbsolutePath());

			return is;
		}

		ClassLoader referenceClassLoader = EnvironmentResourceProvider.class.getClassLoader();
		// A null class loader denotes the bootstrap loader, so the system loader is used instead.
		if ( referenceClassLoader == null ) {
			referenceClassLoader = ClassLoader.getSystemClassLoader();
		}

		URL url;

		if ( resourcePath != null ) {
			// Classpath resource names always use '/', whatever the platform file separator is.
			url = referenceClassLoader.getResource(resourcePath + '/' + resourceName);
		}
		else {
			url = referenceClassLoader.getResource(resourceName);
		}
		if ( url != null ) {
			InputStream inputStream = url.openStream();
			if ( inputStream != null ) {
				LOGGER.config("Loading contents of resource file : " + url.toString());
				return inputStream;
			}
		}
		return null;
	}

	/*
	 * Opens the file resource for reading.
	 *
	 * @param prefix is a string, may be an empty string, to prepend to the resource file name
	 *
	 * @param resourceName is a simple file name
	 *
	 * @param resourcePath prepend resource + path and open (may be null)
	 *
	 * @return stream or null
	 */
	private static InputStream internalOpenResource(String prefix, String resourceName, String resourcePath) throws IOException {

		String fullResourceName;
		if ( StringUtilities.isEmpty(prefix) ) {
			fullResourceName = resourceName;
		}
		else {
			// E.g. prefix "dev" and name "pricing.xml" give "dev.pricing.xml".
			fullResourceName = prefix + "." + resourceName;
		}

		return internalOpenResource(fullResourceName, resourcePath);

	}

	@Override
	public String toString() {
		return "EnvironmentResourceProvider [envFilePrefixes=" + envFilePrefixes + "]";
	}

}
