/*
 * An empty public class that declares no fields or methods of its own.
 */
package com.priberio.util;

public class ContractsUser {
}
