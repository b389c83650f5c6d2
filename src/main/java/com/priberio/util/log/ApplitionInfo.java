/*
 * Declares a class with no members beyond Java's default constructor.
 */
package com.priberio.util.log;

public class ApplitionInfo {
}
