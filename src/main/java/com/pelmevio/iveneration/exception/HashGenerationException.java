/*
 * A checked exception that offers the four usual Exception constructors, each forwarding its
 * message or cause to the superclass; it adds no state.
 */
package com.pelmevio.iveneration.exception;

public class HashGenerationException extends Exception {

        public HashGenerationException() {}

        public HashGenerationException(String message, Throwable cause) {
            super(message, cause);
        }

        public HashGenerationException(String message) { super(message); }

        public HashGenerationException(Throwable cause) { super(cause); }
}
