/*
 * Serializable holder of two String fields, both null by default.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;

public class UserBindingInfo implements Serializable{
	public String phoneNumber = null;
	public String email = null;	

}
