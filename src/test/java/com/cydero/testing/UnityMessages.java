/*
 * A JUnit rule that, from before() to after(), copies every byte written to System.out into a
 * buffer while still passing it on. all() reads back the buffered lines that carry the
 * send-message prefix, and clear() empties the buffer so a test can skip earlier output.
 */
package com.cydero.testing;

import org.junit.rules.ExternalResource;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects the messages that the Unity stand-in prints while a test runs, each as
 * "object method message", and still prints them.
 */
public class UnityMessages extends ExternalResource {

    /**
     * Only lines that start with this text are returned, and the text is cut off, for example
     * "UnitySendMessage AdsEventsListener HandleOfferWallReady " becomes "AdsEventsListener
     * HandleOfferWallReady ".
     */
    private static final String PREFIX = "UnitySendMessage ";

    private PrintStream original;
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

    @Override
    protected void before() {
        // The saved stream is needed both to forward output and to put System.out back in after().
        original = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to the real output first and then to the buffer; the true flag
                // makes the stream flush on println.
                original.write(b);
                captured.write(b);
            }
        }, true));
    }

    @Override
    protected void after() {
        // Restoring the stream stops later tests from writing into this buffer.
        System.setOut(original);
    }

    public List<String> all() {
        List<String> messages = new ArrayList<>();
        // The whole buffer is decoded with the default charset and split on line feeds only, so a
        // trailing space in a message is kept.
        for (String line : captured.toString().split("\n")) {
            if (line.startsWith(PREFIX)) {
                messages.add(line.substring(PREFIX.length()));
            }
        }
        return messages;
    }

    public void clear() {
        captured.reset();
    }
}
