/*
 * Checks that AttachmentProvider.saveAttachments writes one entry per attachment for an account
 * entity, whether the attachment is built from a DataHandler or from an input stream. Each entry
 * is expected to point at its attachment's MIME part by content id and to report the byte size of
 * its content.
 */
package com.quatator.service.v100.fileattachment;

import static org.junit.Assert.assertTrue;

import com.quatator.fileattachment.Attachment;
import com.quatator.service.BackEndTestSupport;
import com.quatator.service.EntityIdType;
import com.quatator.service.security.User;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.activation.DataHandler;

import org.junit.Test;

public class AttachmentProviderTest extends BackEndTestSupport {

    @Test
    public void saveAttachmentsDeliversEveryAttachment() throws Exception {
        // Built from a DataHandler over three bytes, so the size expected below is 3.
        final Attachment first = new Attachment(new DataHandler(new byte[] { 1, 2, 3 }, "application/octet-stream"));
        first.setName("first.bin");
        first.setContentType("application/octet-stream");
        // Built from a stream; the text is eleven UTF-8 bytes, which is the size 11 asserted for
        // this entry.
        final Attachment second = new Attachment(new ByteArrayInputStream("hello world".getBytes(StandardCharsets.UTF_8)));
        second.setName("second.txt");
        second.setContentType("text/plain");
        second.setAuthor("jdoe");

        final String reply = text(new AttachmentProvider(new User("jdoe", "pw")).saveAttachments("E-1", EntityIdType.ACCOUNT, Arrays.asList(first, second)));

        assertTrue(reply, reply.contains("<ns:entityId>E-1</ns:entityId><ns:entityIdType>ACCOUNT</ns:entityIdType>"));
        // one Entry per attachment, each referring to its own MIME part
        assertTrue(reply, reply.contains("<ns:Entry><ns:name first=\"true\">first.bin</ns:name><ns:contentType>application/octet-stream</ns:contentType><ns:dateModified>"));
        // The content id is read from the attachment after saveAttachments has run, so the test
        // follows whatever id the attachment holds at that point.
        assertTrue(reply, reply.contains("href=\"cid:" + first.getContentId() + "\""));
        assertTrue(reply, reply.contains("<ns:Entry><ns:name first=\"true\">second.txt</ns:name><ns:contentType>text/plain</ns:contentType><ns:author>jdoe</ns:author>"));
        assertTrue(reply, reply.contains("href=\"cid:" + second.getContentId() + "\""));
        assertTrue(reply, reply.contains("<ns:contentId>" + first.getContentId() + "</ns:contentId><ns:size>3</ns:size>"));
        assertTrue(reply, reply.contains("<ns:contentId>" + second.getContentId() + "</ns:contentId><ns:size>11</ns:size>"));
    }
}
