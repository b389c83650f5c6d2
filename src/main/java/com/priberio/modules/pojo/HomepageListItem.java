/*
 * Serializable holder of user display fields and a photos list, all null by default.
 */
package com.priberio.modules.pojo;

import java.io.Serializable;
import java.util.List;

public class HomepageListItem implements Serializable {
	public String userName = null;
	public String nick = null;
	public String logoPath = null;
	public List<String> photos = null;
	public String date = null;
}
