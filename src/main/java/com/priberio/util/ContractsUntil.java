/*
 * Holds a private list of ContractsUser objects, which starts empty.
 */
package com.priberio.util;

import java.util.ArrayList;
import java.util.List;

public class ContractsUntil {
	private List<ContractsUser> contracts = new ArrayList<ContractsUser>();
}
