/*
 * Checks that "hello" encodes to standard Base64, that a text past 57 bytes survives encoding and
 * decoding even if line breaks are added, and that null stays null both ways.
 */
package com.dalteria.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Base64Test {
    private final DataSecurity security = new Base64();

    @Test
    public void encryptsToBase64AndBack() {
        assertEquals("aGVsbG8=", security.encrypt("hello"));
        String longText = "a text longer than fifty-seven bytes, so that the encoder breaks its line";
        assertEquals(longText, security.decrypt(security.encrypt(longText)));
    }

    @Test
    public void nullGivesNull() {
        assertNull(security.encrypt(null));
        assertNull(security.decrypt(null));
    }
}
