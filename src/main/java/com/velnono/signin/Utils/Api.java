/*
 * Declares conversions of a single object to and from a byte array or a string, each of which may
 * throw IOException.
 */
package com.velnono.signin.Utils;

import java.io.IOException;

public interface Api {
    byte[] singleObjectToByteArray(Object obj) throws IOException;
    <T> T singleObjectFromString(String str, Class<T> objClass) throws IOException;
    <T> T singleObjectFromByteArray(byte[] bytes, Class<T> objClass) throws IOException;
    String singleObjectToString(Object obj) throws IOException;
}
