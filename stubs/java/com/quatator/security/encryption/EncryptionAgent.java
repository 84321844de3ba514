/*
 * Stand-in for the maker's security library (com.quatator.security.encryption), which no registry
 * serves: the agent, doing real encryption with the JDK's javax.crypto and Base64 text.
 */
package com.quatator.security.encryption;

import com.quatator.resource.FileResource;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts text with the agent's cipher and key.
 */
public class EncryptionAgent implements IEncryptionAgent {

    private final EncryptionType encryptionType;
    private SecretKeySpec key;

    EncryptionAgent(final EncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }

    @Override
    public void setKey(final FileResource keyFileResource) {
        this.key = new SecretKeySpec(keyFileResource.getBytes(), this.encryptionType.name());
    }

    @Override
    public String encrypt(final String inputValue, final String inputValueId, final EncodingType encodingType) {
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, inputValue.getBytes(StandardCharsets.UTF_8)));
    }

    @Override
    public String decrypt(final String encryptedValue, final EncodingType encodingType) {
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(encryptedValue)), StandardCharsets.UTF_8);
    }

    private byte[] run(final int mode, final byte[] input) {
        try {
            final Cipher cipher = Cipher.getInstance(this.encryptionType.name() + "/ECB/PKCS5Padding");
            cipher.init(mode, this.key);
            return cipher.doFinal(input);
        } catch (final GeneralSecurityException securityException) {
            throw new IllegalStateException(securityException);
        }
    }
}
