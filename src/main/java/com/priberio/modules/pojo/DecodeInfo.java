/*
 * Declares no fields or methods and, unlike most classes in this package, is not Serializable.
 */
package com.priberio.modules.pojo;

public class DecodeInfo {

}
