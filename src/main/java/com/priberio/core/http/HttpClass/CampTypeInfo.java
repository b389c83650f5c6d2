/*
 * Pairs a type string with a display name in a Serializable holder whose fields are public.
 */
package com.priberio.core.http.HttpClass;

import java.io.Serializable;

public class CampTypeInfo implements Serializable  {
    public String type;
    public String name;
}
