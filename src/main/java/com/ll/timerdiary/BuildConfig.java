package com.ll.timerdiary;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
