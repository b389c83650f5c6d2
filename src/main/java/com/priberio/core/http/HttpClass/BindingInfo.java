/*
 * Holds an email address and a phone number as public string fields in a Serializable holder.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class BindingInfo implements Serializable {
    public String email;
    public String phoneNumber;
}
