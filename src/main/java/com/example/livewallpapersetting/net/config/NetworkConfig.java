package com.example.livewallpapersetting.net.config;

/**
 * The field starts at 0, which is NETWORK_NONE, so request returns null until a state is stored.
 */
public class NetworkConfig {
	// the state HttpRequester.getNetworkState gave before the last request
	public static int networkState;
}
