/*
 * Stand-in for the maker's resource library (com.quatator.resource), which no registry serves: a
 * file named on disk, or on the classpath when the name starts with "(asResource)".
 */
package com.quatator.resource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * A file read from disk or from the classpath.
 */
public class FileResource {

    private static final String AS_RESOURCE = "(asResource)";

    private final String name;

    /**
     * @param name a file path, or "(asResource)" followed by a classpath resource name
     */
    public FileResource(final String name) {
        this.name = name;
    }

    /**
     * @return the whole content of the file
     */
    public byte[] getBytes() {
        try (InputStream in = this.name.startsWith(AS_RESOURCE)
                ? FileResource.class.getClassLoader().getResourceAsStream(this.name.substring(AS_RESOURCE.length()))
                : new FileInputStream(this.name)) {
            if (in == null) {
                throw new IOException("Resource not found: " + this.name);
            }
            return in.readAllBytes();
        } catch (final IOException ioException) {
            throw new UncheckedIOException(ioException);
        }
    }
}
