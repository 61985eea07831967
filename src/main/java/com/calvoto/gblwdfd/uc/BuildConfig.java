package com.calvoto.gblwdfd.uc;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
