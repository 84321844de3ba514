/*
 * Stand-in for the maker's security library (com.quatator.security.encryption), which no registry
 * serves and which EncryptionAgentProvider finds by reflection: the agent contract, with only the
 * members the kit calls.
 */
package com.quatator.security.encryption;

import com.quatator.resource.FileResource;

/**
 * Encrypts and decrypts text values with a key read from a file resource.
 */
public interface IEncryptionAgent {

    /**
     * The ciphers an agent can be created for.
     */
    enum EncryptionType {
        Blowfish
    }

    /**
     * The text forms of encrypted bytes.
     */
    enum EncodingType {
        BASE64
    }

    String decrypt(String encryptedValue, EncodingType encodingType);

    String encrypt(String inputValue, String inputValueId, EncodingType encodingType);

    void setKey(FileResource keyFileResource);
}
