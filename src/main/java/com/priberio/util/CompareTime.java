/*
 * Holds a single private boolean flag, compared, which starts false.
 */
package com.priberio.util;

public class CompareTime {
	private boolean compared = false;
}
