package com.quatator.service.config;

import com.quatator.service.ServiceException;
import com.quatator.service.sdkbridge.LoggerProvider;
import com.quatator.service.template.TemplateManager;
import com.quatator.service.text.StringUtilities;
import com.quatator.service.text.VariableSubstitutor;
import com.quatator.service.xslt.XSLTProcessor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A singleton base class used for internal integration kit configuration management.
 * EX: parsing of configuration properties files, locating resource files from disk with minimal zero configuration.
 */
public final class ConfigurationManager {

	private static final Logger LOGGER = LoggerProvider.getLogger(ConfigurationManager.class);

	/**
	 * Default relative directories, searched after any custom paths. Each one is tried on disk
	 * first, then on the classpath.
	 */
	private static final String[] SEARCH_PATHS = { "templates", "properties", "xslt" };
	/**
	 * These files are loaded in this order into one Properties object, so a key in a later file
	 * overrides the same key in an earlier one.
	 */
	private static final String[] DEFAULT_PROPERTIES = { "intkit.config.properties", "intkit.connection.properties", "intkit.translations.properties" };

	private final List<String> pathsToSearch = new ArrayList<String>();

	private final Properties properties = new Properties();

	/**
	 * The ConfigurationManager singleton.
	 * 
	 * @see #get()
	 */
	private static volatile ConfigurationManager singleton;

	/**
	 * Parse configuration properties initializing the singleton instance of the {@link ConfigurationManager}
	 * 
	 * @param customApplicationProperties
	 *            properties overriding the default property files (may be null)
	 * @param customPathsToSearch
	 *            paths searched before the default search paths
	 * @return the singleton instance
	 * @throws ServiceException
	 */
	public static synchronized ConfigurationManager initialize(Properties customApplicationProperties, String... customPathsToSearch) throws ServiceException {

		// Only the first call builds the instance. Later calls return it and ignore their
		// arguments.
		if ( null == singleton ) {

			if ( LOGGER.isLoggable(Level.CONFIG) ) {
				LOGGER.config("Initializing integration kit configuration manager with these custom properties: " + propsToString(customApplicationProperties).toString());
				List<String> customAdditionalPathsToSearchList = new ArrayList<String>();
				// The array is copied into a list only so the log shows its contents rather than
				// an array identity.
				for ( String customAdditionalPath : customPathsToSearch ) {
					customAdditionalPathsToSearchList.add(customAdditionalPath);
				}
				LOGGER.config("Initializing integration kit configuration manager with these custom additional search paths: " + customAdditionalPathsToSearchList);
			}

			singleton = new ConfigurationManager(customApplicationProperties, customPathsToSearch);
		}
		return singleton;
	}

	/**
	 * Parse configuration properties initializing the singleton instance of the {@link ConfigurationManager}
	 * 
	 * @param customApplicationPropertiesFile
	 *            properties file overriding the default property files
	 * @param customPathsToSearch
	 *            paths searched before the default search paths
	 * @return the singleton instance
	 * @throws ServiceException
	 */
	public static ConfigurationManager initialize(File customApplicationPropertiesFile, String... customPathsToSearch) throws ServiceException {

		// Same rule as the Properties overload: the arguments are ignored once the singleton
		// exists.
		if ( null == singleton ) {

			final Properties customProperties = new Properties();

			InputStream propStream = null;
			try {

				// Prefixes are applied, so the prefixed variants of the file are read after the
				// plain one. A file found nowhere yields empty custom properties rather than an
				// error.
				propStream = EnvironmentResourceProvider.getDefaultInstance().openResource(customApplicationPropertiesFile.getName(), true, customApplicationPropertiesFile.getParent());

				if ( null != propStream ) {
					customProperties.load(propStream);
					propStream.close();
				}

			} catch ( final IOException ioException ) {
				throw new ServiceException(ioException);
			}

			initialize(customProperties, customPathsToSearch);
		}
		return singleton;
	}

	/**
	 * After initialization, obtain the singleton object.
	 * 
	 * @return the instance of the {@link ConfigurationManager} or null if not initialized
	 */
	public static ConfigurationManager get() {
		return singleton;
	}

	/**
	 * 
	 * Parse configuration properties. Search for resource files (XSLT, templates, properties, etc) within the classpath or given directory paths.
	 * 
	 * @param customApplicationProperties
	 *            properties overriding the default property files (may be null)
	 * @param customAdditionalPathsToSearch
	 *            paths searched before the default search paths
	 * 
	 * @throws ServiceException
	 */
	private ConfigurationManager(Properties customApplicationProperties, String... customAdditionalPathsToSearch) throws ServiceException {

		// Custom paths go first, so pathsToSearch stays ordered as the custom entries, then
		// templates, properties and xslt.
		for ( String searchPath : customAdditionalPathsToSearch ) {
			this.pathsToSearch.add(searchPath);
		}

		for ( String searchPath : SEARCH_PATHS ) {
			this.pathsToSearch.add(searchPath);
		}

		try {

			for ( String defaultPropertyFile : DEFAULT_PROPERTIES ) {

				// Each default file may be the joined content of several matches (plain and
				// prefixed, across paths). For a duplicate key, the later content wins on load.
				final InputStream propStream = EnvironmentResourceProvider.getDefaultInstance().openResource(defaultPropertyFile, true, this.pathsToSearch);
				if ( null != propStream ) {
					this.properties.load(propStream);
					propStream.close();
				}

			}

			// Load custom application provided properties
			if ( null != customApplicationProperties ) {
				// Custom values are applied after all files so that they override any value read
				// from a file.
				this.properties.putAll(customApplicationProperties);
			}

			// Substitution runs after the custom values are merged, so references resolve against
			// the final set of properties.
			reconcilePropertyValues();

			if ( LOGGER.isLoggable(Level.CONFIG) ) {
				LOGGER.config(this.toString());
			}

		} catch ( final IOException ioException ) {
			throw new ServiceException(ioException);
		}
	}

	/**
	 * The properties are looped and substitutions applied as necessary. Resolution only involves properties.
	 */
	private void reconcilePropertyValues() {
		for ( Map.Entry<Object, Object> entry : this.properties.entrySet() ) {
			Object key = entry.getKey();
			String value = entry.getValue().toString();
			// Values are trimmed even when no substitution applies, so a value that differs only
			// by surrounding whitespace is rewritten.
			String newValue = VariableSubstitutor.getStandardVariableSubstitor().applyVariableSubstitutions(value, this.properties).trim();
			if ( !newValue.equals(value) ) {
				this.properties.setProperty(key.toString(), newValue);
			}
		}
	}

	/**
	 * Gets a stream with the consolidated contents of the file name found in each of the paths that were provided during initialization, in the order that they were listed. No
	 * prefixes are applied to the file name.
	 * <p>
	 * <b>NOTE: Callers are responsible for closing the stream.</b>
	 * 
	 * @param fileName
	 *            - name of the file to retrieve.
	 * @return the stream for the file or null.
	 * 
	 * @throws ServiceException
	 */
	public InputStream openResource(String fileName) throws ServiceException {
		try {
			// Unlike the property files, resources opened here are looked up without environment
			// prefixes.
			return EnvironmentResourceProvider.getDefaultInstance().openResource(fileName, false, this.pathsToSearch);
		} catch ( IOException ioException ) {
			throw new ServiceException("Unable to access: " + fileName + " for reading.", ioException);
		}
	}

	/**
	 * Provides a copy of the integration kit properties.
	 * 
	 * @return copy of the integration kit properties
	 */
	public Properties getProperties() {
		return (Properties) this.properties.clone();
	}

	/**
	 * Accessor for a specific property value.
	 * 
	 * @param property
	 *            key
	 * @param defaultValue
	 *            value to be used if property is not configured
	 * @return property value if found, otherwise default value given
	 */
	public String getStringProperty(String property, String defaultValue) {
		return this.properties.getProperty(property, defaultValue);
	}

	/**
	 * Accessor for a specific property value.
	 * 
	 * @param property
	 *            key
	 * @param defaultValue
	 *            value to be used if property is not configured
	 * @return property value if found, otherwise default value given
	 */
	public int getIntProperty(String property, int defaultValue) {

		String strValue = getStringProperty(property, null);
		// A missing or empty value yields the default. A non-numeric value throws
		// NumberFormatException instead of falling back.
		if ( StringUtilities.isEmpty(strValue) ) {
			return defaultValue;
		}
		strValue = strValue.trim();
		return Integer.parseInt(strValue);
	}

	/**
	 * Accessor for a specific property value.
	 * 
	 * @param property
	 *            key
	 * @param defaultValue
	 *            value to be used if property is not configured
	 * @return property value if found, otherwise default value given
	 */
	public boolean getBooleanProperty(String property, boolean defaultValue) {

		String strValue = getStringProperty(property, null);
		if ( StringUtilities.isEmpty(strValue) ) {
			return defaultValue;
		}
		strValue = strValue.trim();
		// Any text other than "true" (case ignored) becomes false, not the default.
		return Boolean.parseBoolean(strValue);
	}

	/**
	 * Release any resources held by the configuration manager.
	 * <p>
	 * This also includes the delegation of the same request to {@link TemplateManager} and {@link XSLTProcessor}.
	 * </p>
	 */
	public void release() {
		this.pathsToSearch.clear();
		this.properties.clear();
		// After this call the manager has no properties and no search paths, but the singleton
		// reference stays set.
		TemplateManager.get().release();
		XSLTProcessor.release();
	}

	private static StringBuilder propsToString(Properties properties) {
		StringBuilder stateAsString = new StringBuilder();
		if ( null != properties ) {
			stateAsString.append('\n');
			for ( Map.Entry<Object, Object> entry : properties.entrySet() ) {
				stateAsString.append(entry.getKey());
				stateAsString.append('=');
				stateAsString.append(entry.getValue());
				stateAsString.append('\n');
			}
		}
		return stateAsString;
	}

	@Override
	public String toString() {
		return propsToString(this.properties).toString();
	}

}
