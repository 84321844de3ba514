/*
 * Checks that TurnstileUploadProvider.uploadForms sends the entity id, the portal security token
 * and exactly one form entry for a single attached form, with that form's content id and byte
 * size.
 */
package com.quatator.service.v100.turnstile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatator.fileattachment.Attachment;
import com.quatator.fileattachment.IAttachment;
import com.quatator.service.BackEndTestSupport;

import java.util.Collections;
import java.util.List;

import javax.activation.DataHandler;

import org.junit.Test;

public class TurnstileUploadProviderTest extends BackEndTestSupport {

    @Test
    public void uploadFormsSendsOneEntryForOneForm() throws Exception {
        // A zero-filled array of 1024 bytes, which is the size expected below.
        final Attachment form = new Attachment(new DataHandler(new byte[1024], "application/pdf"));
        form.setName("acord125.pdf");
        form.setContentType("application/pdf");
        final List<IAttachment> forms = Collections.singletonList(form);

        final String reply = text(new TurnstileUploadProvider().uploadForms("G-1", forms, "token"));

        assertTrue(reply, reply.contains("<ns:entityId>G-1</ns:entityId><ns:portalSecurityToken>token</ns:portalSecurityToken><ns:forms><ns:Entry><ns:name first=\"true\">acord125.pdf</ns:name>"));
        // Splitting on the entry tag gives one more piece than there are tags, so subtracting one
        // counts the entries.
        assertEquals(reply, 1, reply.split("<ns:Entry>").length - 1);
        assertTrue(reply, reply.contains("<ns:contentId>" + form.getContentId() + "</ns:contentId><ns:size>1024</ns:size>"));
    }
}
