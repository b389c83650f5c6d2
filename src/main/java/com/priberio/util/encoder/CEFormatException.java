/*
 * An IOException subtype that only passes its message to the parent constructor.
 */
package com.priberio.util.encoder;

import java.io.IOException;

public class CEFormatException extends IOException {
    public CEFormatException(String message) {
        super(message);
    }
}
