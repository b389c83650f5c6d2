/*
 * An empty public class with no fields, constructors or methods.
 */
package com.priberio.util;

public class FriendsStatusUtil {

}
