/*
 * Serializable holder whose list, null by default, holds entries of the private inner
 * SiginDataState type, usable only inside this class.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;
import java.util.List;

public class SigninList implements Serializable{
	public String continuousSiginCount = null;
	public List<SiginDataState> list = null;
	private class SiginDataState implements Serializable{
		public String state;
		public String data;
	}
	

}
