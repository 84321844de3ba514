/*
 * Stand-in for the maker's security library (com.quatator.security.encryption), which no registry
 * serves: creates the encryption agent of a cipher type.
 */
package com.quatator.security.encryption;

/**
 * Creates encryption agents.
 */
public class EncryptionAgentFactory {

    private final IEncryptionAgent.EncryptionType encryptionType;

    /**
     * @param encryptionType the cipher of the agents to create
     */
    public EncryptionAgentFactory(final IEncryptionAgent.EncryptionType encryptionType) {
        this.encryptionType = encryptionType;
    }

    /**
     * @return a new agent for the cipher; its key is still to be set
     */
    public IEncryptionAgent create() {
        return new EncryptionAgent(this.encryptionType);
    }
}
