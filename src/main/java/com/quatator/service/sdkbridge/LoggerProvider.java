package com.quatator.service.sdkbridge;

import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * Provides a <code>Logger</code>, taken from the framework logging manager
 * when available, otherwise from <code>java.util.logging</code>.
 */
public final class LoggerProvider {

	/**
	 * Null when the framework logging manager is not on the classpath.
	 */
	private static final Method FRAMEWORK_LOGGER_GETTER_METHOD =
			SDKInterfaceDiscoveryAgent.getMethod("com.quatator.logging.LoggingManager",
			"getLogger",
			String.class);

	/**
	 * Default ctor
	 */
	private LoggerProvider() {}

	/**
	 * Returns a logger named after the package of the given class.
	 *
	 * @param forClass
	 * 			the class whose package names the logger
	 * @return the logger
	 */
	public static Logger getLogger(Class<?> forClass) {

		// Loggers are per package, so every class in one package shares a logger; getPackage can
		// be null for classes in the default package.
		String loggerName = forClass.getPackage().getName();
		Logger logger = null;

		if (FRAMEWORK_LOGGER_GETTER_METHOD != null) {
			logger =
					SDKInterfaceDiscoveryAgent.callMethod(FRAMEWORK_LOGGER_GETTER_METHOD,  null, loggerName);
		}

		if (logger == null) {
			// Fallback to java.util.logging when the framework is missing or returns null.
			logger = Logger.getLogger(loggerName);
		}

		return logger;
	}
}
