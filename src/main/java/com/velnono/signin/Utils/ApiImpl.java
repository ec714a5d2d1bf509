/*
 * Converts single objects to bytes and back with Bukkit's object streams, and to Base64 text and
 * back by wrapping the byte methods. singleObjectToString encodes the bytes that
 * singleObjectToByteArray produces. singleObjectFromString decodes Base64 before calling
 * singleObjectFromByteArray, so each string method undoes the other.
 */
package com.velnono.signin.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Bukkit object streams, so ConfigurationSerializable objects such as ItemStack survive the round
 * trip. The string form is Base64 of the bytes.
 */
public class ApiImpl implements Api {

    @Override
    public byte[] singleObjectToByteArray(Object obj) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the stream, which flushes its buffered data before toByteArray
        // reads the bytes.
        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
            out.writeObject(obj);
        }
        return bytes.toByteArray();
    }

    @Override
    public <T> T singleObjectFromString(String str, Class<T> objClass) throws IOException {
        // Malformed Base64 makes the decoder throw IllegalArgumentException, not IOException.
        return singleObjectFromByteArray(Base64.getDecoder().decode(str), objClass);
    }

    @Override
    public <T> T singleObjectFromByteArray(byte[] bytes, Class<T> objClass) throws IOException {
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(bytes))) {
            // cast throws ClassCastException when the stored object is not an objClass; a stored
            // null passes through as null.
            return objClass.cast(in.readObject());
        } catch (ClassNotFoundException e) {
            // Wrapped so that callers handle one checked exception type.
            throw new IOException(e);
        }
    }

    @Override
    public String singleObjectToString(Object obj) throws IOException {
        return Base64.getEncoder().encodeToString(singleObjectToByteArray(obj));
    }
}
