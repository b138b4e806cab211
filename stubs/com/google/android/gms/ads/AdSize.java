package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads banner sizes: only the two the app names.
 */
public class AdSize {
	public final static AdSize SMART_BANNER = new AdSize();
	public final static AdSize BANNER = new AdSize();
}
