package com.evnedor.parks;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
