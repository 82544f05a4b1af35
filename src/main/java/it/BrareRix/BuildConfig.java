package it.BrareRix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
