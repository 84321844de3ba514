package com.quatator.service.sdkbridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * <p>This utility class is used to support removal of compile time 
 * dependencies to a caller-supplied QuataTor product interface, 
 * by locating classes, fields, constructors and methods via reflection.</p>
 * 
 * <p>Callers are responsible for properly enforcing the correct
 * usage of the runtime types and methods.</p>
 *
 */
final class SDKInterfaceDiscoveryAgent {

	/* cached to provide more readable entry/exit logging */
	private static final Class<?> CLASS = SDKInterfaceDiscoveryAgent.class;

	/**
	 * Source method name for logp, so log records name callMethod rather than an inferred frame.
	 */
	private static final String CALL_METHOD = "callMethod";
	
	/* rather than point to external text cache */
    private static final String METHOD_ERR_MSG = "Unable to invoke SDK method: ";
	
	/* plain java.util.logging logger, independent of the SDK */
	private static final Logger LOGGER = Logger.getLogger(CLASS.getPackage().getName());	
	
	/** private */
	private SDKInterfaceDiscoveryAgent() {}

	/**
	 * <p>Loads a class by name.</p>
	 * 
	 * @param className name of the class to acquire a hook to
	 * @return a reference to the desired class or <code>null</code> if not supported by the path
	 */
	public static Class<?> getClass(final String className) {
		try {
			// Uses the caller-independent Class.forName, so the class must be visible to this
			// class's loader.
			return Class.forName(className);			
		}
		catch (ClassNotFoundException ignore) {}
		
		return null;
	}

	/**
	 * <p>Locate a reference to a public <code>Field</code> of a type
	 * supplied in the <code>theClass</code> reference when available</p>  
	 * 
	 * @param theClass the <code>Class</code> that provides access to the desired field
	 * @param fieldName the name of the field to access (Cannot be <code>null</code>)
	 * 
	 * @return the reference desired or <code>null</code> if not supported 
	 */
	public static Field getField(final Class<?> theClass, final String fieldName) {
		
		if (null == theClass) return null;
		
		
		try {
			return theClass.getField(fieldName);
		} catch (SecurityException ignore) {
		} catch (NoSuchFieldException ignore) {
		}
		return null;
	}
	
	/**
	 * <p>Locate a reference to a public <code>Constructor</code> of a type
	 * supplied in the <code>theClass</code> reference.</p>  
	 * 
	 * @param theClass the <code>Class</code> that provides access to the desired constructor
	 * @param ctorArguments the parameter types of the constructor
	 * @return the reference desired or <code>null</code> if not supported
	 */
	public static Constructor<?> getConstructor(final Class<?> theClass, final Class<?>... ctorArguments) {
		
		if (null == theClass) return null;

		try {
			return theClass.getConstructor(ctorArguments);
		} catch (SecurityException ignore) {
		} catch (NoSuchMethodException ignore) {
		}
		
		return null;
	}
	
	/**
	 * 
	 * <p>Create a new instance of the <code>Class</code> supplied in the <code>constructor</code> argument when
	 * available
	 * 
	 * @param constructor
	 * 		the valid <code>Constructor</code> instance to use to create a new type of <code>T</code> 
	 *      <strong>NOTE: when using this approach, you should know in advance that the object you're
	 *      attempting to create is implemented/tested against the supplier's library version that 
	 *      you were designed to work with.</strong> 
	 * @param ctorArguments
	 * 		the arguments to be used in the <code>newInstance</code>call 
	 * @return
	 * 		a new instance of a <code>Class</code> that is implemented, or <code>null</code> if
	 *      construction is not supported by the underlying product
	 */
	@SuppressWarnings("unchecked")
	public static <T> T createInstance(final Constructor<?> constructor, final Object... ctorArguments) {

		// A null constructor from a failed lookup propagates as null, letting callers chain
		// lookups without checks.
		if (null == constructor) return null;		
			
		try {
			return (T) constructor.newInstance(ctorArguments);
		} catch (IllegalArgumentException ignore) {
		} catch (InstantiationException ignore) {
		} catch (IllegalAccessException ignore) {
		} catch (InvocationTargetException ignore) {
		}
		
		return null;
	}
	
	/**
	 * <p>Retreive a reference to a public <code>Method</code> of a <code>Class</code> supplied
	 * in the <code>className</code> reference when available.</p>
	 * 
	 * @param className the name of the class to access
	 * @param methodName the name of the method
	 * @param methodParameterTypes the parameter types of the method
	 * @return a reference to the desired method or <code>null</code> if not available
	 */
	public static Method getMethod(final String className, 
			final String methodName, 
			final Class<?>... methodParameterTypes) {
		
		Class<?> sdkClass = getClass(className);
		if (sdkClass != null) {
			try  {
				// Only public methods, including inherited ones, are found; parameter types must
				// match exactly.
				return sdkClass.getMethod(methodName, methodParameterTypes);
			}
			catch (SecurityException ignore) {}
		    catch (NoSuchMethodException ignore) {}
		}
		
		return null;
	}
	
	/**
	 * <p>Invoke a <code>Method</code> instance against a receiver if available</p>
	 * 
	 * <p><strong>EXCEPTIONS:</strong>
	 *   Reflection failures are logged and <code>null</code> is returned
	 *   instead of throwing.</p>
	 *   
	 * @param method to be sent to the <code>theThis</code> argument
	 * @param theThis is a reference to an associated <code>Object</code> instance
	 * @param parameters to be sent to the <code>Method</code> when applicable
	 * @return the <code>Object</code> instance returns or <code>null</code> if call fails
	 */
	@SuppressWarnings("unchecked")
	public static <T> T callMethod(final Method method, final Object theThis, final Object... parameters) {
		
		// Null method means the feature is unavailable; this returns null without logging, unlike
		// failed invocations.
		if (null == method) return null;
			
		try {
			// A null theThis is valid only for static methods; for instance methods invoke throws
			// NullPointerException, which is not caught here.
			return (T) method.invoke(theThis, parameters);
		} 
		catch (IllegalArgumentException iae) {
			LOGGER.logp(
					Level.SEVERE, 
					CLASS.getName(), 
					CALL_METHOD,
					METHOD_ERR_MSG + method.getName(),
					iae);
		}
		catch (IllegalAccessException iae) {
			LOGGER.logp(
					Level.SEVERE, 
					CLASS.getName(), 
					CALL_METHOD,
					METHOD_ERR_MSG + method.getName(),
					iae);
		}
		catch (InvocationTargetException ite) {
			LOGGER.logp(
					Level.SEVERE, 
					CLASS.getName(), 
					CALL_METHOD,
					METHOD_ERR_MSG + method.getName(),
					ite);
			
		}
		return null;
	}
}
