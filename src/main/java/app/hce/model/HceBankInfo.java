/*
 * Holds two lists of ListItem entries, primary and secondary, on top of BaseInfo.
 */
package app.hce.model;

import java.util.List;

import base.BaseInfo;

public class HceBankInfo extends BaseInfo {
	public List<ListItem> primaryList;
	public List<ListItem> secondaryList;
}
