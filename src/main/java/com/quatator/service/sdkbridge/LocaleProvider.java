package com.quatator.service.sdkbridge;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * <p>
 * 	Provides access to the active <code>Locale</code>. When the SDK is 
 *  loaded in a framework context, an instance that represents what the
 *  framework has determined as the active <code>Locale</code> is 
 *  returned. The framework defines that behavior. 
 * </p> 
 * 
 * <p>
 * 	Otherwise, the default <code>Locale</code> of the hosting environment
 * 	is returned. 
 * </p>
 */
public final class LocaleProvider {
	
    /**
     * Null when the framework LocaleStore class or its getLocale method is absent, which selects
     * the default locale.
     */
    private static final Method FRAMEWORK_LOCALE_GETTER_METHOD = 
    		SDKInterfaceDiscoveryAgent.getMethod(
    				"com.quatator.locale.LocaleStore", 
    				"getLocale"); 
	
	/** Default ctor */
	private LocaleProvider() {}
	
	/**
	 * 
	 * @return
	 *       as Locale instance
	 */
	public static Locale getLocale() {
		Locale locale = null;
		
		if (FRAMEWORK_LOCALE_GETTER_METHOD != null) {
			// A null receiver works only because getLocale is called statically; a failed call
			// also returns null.
			locale = SDKInterfaceDiscoveryAgent.callMethod(FRAMEWORK_LOCALE_GETTER_METHOD, null); 
		}
		
		if (locale == null) {
			// Covers both a missing framework and a framework that returns no locale.
			locale = Locale.getDefault();
		}
		
		return locale;
	}
}
