package com.obroLio.HealingwithHerbs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
