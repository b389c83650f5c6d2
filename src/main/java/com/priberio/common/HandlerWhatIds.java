/*
 * Declares an empty public class in the common package with no fields or methods.
 */
package com.priberio.common;

public class HandlerWhatIds {
}
