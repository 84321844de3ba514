package com.quatator.service.sdkbridge;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.logging.Logger;

/**
 * Reaches the encryption SDK only by reflection; when it is absent, decrypt returns its input
 * unchanged and encrypt refuses to run.
 */
public final class EncryptionAgentProvider {
	
	private static final Logger LOGGER = LoggerProvider.getLogger(EncryptionAgentProvider.class);
	
	private final Enum<?> base64EnumValue;
	
	private final Object encryptionAgent;
	private final Method decryptMethod;
	private final Method encryptMethod;

    /* eagerly created singleton */
    private static final EncryptionAgentProvider SINGLETON = new EncryptionAgentProvider();
		
	/**
	 * CTor 
	 */
	@SuppressWarnings("unchecked")
	private EncryptionAgentProvider() {
		/* IEncryptionAgent.EncryptionType */
		Class<Enum> encryptionEnum =(Class<Enum>) 
				SDKInterfaceDiscoveryAgent.getClass("com.quatator.security.encryption.IEncryptionAgent$EncryptionType");		
		/* IEncryptionAgent.EncodingType */
		Class<Enum> encodingEnum = (Class<Enum>) 
				SDKInterfaceDiscoveryAgent.getClass("com.quatator.security.encryption.IEncryptionAgent$EncodingType");		
		// A missing SDK leaves both enum classes null; the null agent below then selects the
		// pass-through mode.
		base64EnumValue = (null == encodingEnum) ? null : Enum.valueOf(encodingEnum, "BASE64"); 
		
		/* 
		 * EncryptionAgentFactory
		 */
		Class<?> encryptionAgentFactoryClass = SDKInterfaceDiscoveryAgent.getClass("com.quatator.security.encryption.EncryptionAgentFactory");
		Constructor<?> encryptionAgentFactoryCtor = SDKInterfaceDiscoveryAgent.getConstructor(encryptionAgentFactoryClass, encryptionEnum);
		Enum<?> blowfishEnumValue = (null == encryptionEnum) ? null : Enum.valueOf(encryptionEnum, "Blowfish");
		Object encryptionAgentFactory = SDKInterfaceDiscoveryAgent.createInstance(encryptionAgentFactoryCtor, blowfishEnumValue);
		
		/*
		 * IEncryptionAgent
		 */
		Method createMethod = SDKInterfaceDiscoveryAgent.getMethod("com.quatator.security.encryption.EncryptionAgentFactory", "create"); 
		// A null agent, from any failed reflective step, selects the pass-through mode with null
		// methods.
		encryptionAgent = SDKInterfaceDiscoveryAgent.callMethod(createMethod, encryptionAgentFactory); 
		
		if (encryptionAgent != null) {
			/* 
			 * String decrypt(final String ecryptedValue, EncodingType encodingType);
			 */
			decryptMethod = SDKInterfaceDiscoveryAgent.getMethod(
					encryptionAgent.getClass().getName(),  
					"decrypt", 
					String.class, 
					encodingEnum);
			
			/*
			 * String encrypt(final String inputValue, final String inputValueId, final EncodingType encodingType);
			 */
			encryptMethod = SDKInterfaceDiscoveryAgent.getMethod(
					encryptionAgent.getClass().getName(),  
					"encrypt",
					String.class, String.class, 
					encodingEnum);
			
			// The "(asResource)" prefix is passed as is to FileResource, which interprets it.
			String keyStoreFile = "(asResource)keystore/acsi.key";
			
			/*
			 * FileResource
			 */
			Class<?> fileResourceClass = SDKInterfaceDiscoveryAgent.getClass("com.quatator.resource.FileResource");
			Constructor<?> fileResourceCtor = SDKInterfaceDiscoveryAgent.getConstructor(fileResourceClass, String.class);
			Object fileResource = SDKInterfaceDiscoveryAgent.createInstance(fileResourceCtor, keyStoreFile);
			
			/*
			 * void setKey(final FileResource keyFileResource); 
			 */
			Method setKeyMethod = SDKInterfaceDiscoveryAgent.getMethod(
					encryptionAgent.getClass().getName(),
					"setKey",
					fileResource.getClass());
			// The key must be set before first use; the result of this call is not checked.
			SDKInterfaceDiscoveryAgent.callMethod(setKeyMethod, encryptionAgent, fileResource);
		} 
		else {
			decryptMethod = null;
			encryptMethod = null;						
		}					
	}
	
	public static String decrypt(final String ecryptedValue) {
		if (null != SINGLETON.encryptionAgent) {
			return SDKInterfaceDiscoveryAgent.callMethod(
					SINGLETON.decryptMethod, 
					SINGLETON.encryptionAgent, 
					ecryptedValue,
					SINGLETON.base64EnumValue);
		}
		else {
			LOGGER.warning("Unable to decrypt value.");
		}		
		// Without an agent the input comes back unchanged, so the result may still be encrypted
		// text.
		return ecryptedValue;
	}
	
	public static String encrypt(final String plainText) {
		if (null != SINGLETON.encryptionAgent) {
			return SDKInterfaceDiscoveryAgent.callMethod(
					SINGLETON.encryptMethod, 
					SINGLETON.encryptionAgent, 
					plainText,
					null,
					SINGLETON.base64EnumValue);
		}
		else {
			LOGGER.warning("Unable to encrypt value.");
		}		
		// Without an agent the plain text is not handed back, since the caller would take it for
		// encrypted text.
		throw new IllegalStateException("Unable to encrypt value.");
	}	
}
