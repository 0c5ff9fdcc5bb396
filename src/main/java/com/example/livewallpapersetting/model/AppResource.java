package com.example.livewallpapersetting.model;

/**
 * One recommended app of the server list; retype 0 is a grid app, 1 a featured app, 2 an ad.
 */
public class AppResource {
	/**
	 * id is the server's id, and it is sent back in download and install reports.
	 */
	public int id;
	public String name;
	public String package_name;
	public String version;
	// 1: an APK downloaded from the server, 2: an app opened in the market
	public int type;
	public int retype;
	public String iconurl;
	public String adpic;
}
