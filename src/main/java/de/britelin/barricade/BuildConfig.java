package de.britelin.barricade;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
