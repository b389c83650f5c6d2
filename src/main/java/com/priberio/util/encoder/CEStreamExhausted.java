/*
 * An IOException subtype built with no message and no state of its own.
 */
package com.priberio.util.encoder;

import java.io.IOException;

public class CEStreamExhausted extends IOException {
    public CEStreamExhausted() {
    }
}
