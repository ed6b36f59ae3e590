package com.dravibex.Dragonwarrior.nearme.gamecenter;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
	public final static boolean DEBUG = true;
}
