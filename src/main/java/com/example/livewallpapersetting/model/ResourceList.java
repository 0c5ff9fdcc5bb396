package com.example.livewallpapersetting.model;

import java.util.List;

/**
 * The server's app list: featured apps (redata), grid apps (listdata) and ads (addata).
 */
public class ResourceList {
	public String title;
	public List<AppResource> redata;
	public List<AppResource> listdata;
	public List<AppResource> addata;
}
