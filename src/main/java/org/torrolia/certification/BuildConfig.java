package org.torrolia.certification;

/**
 * Written by hand: the Maven build generates no BuildConfig.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "org.torrolia.certification";

    private BuildConfig() {
    }
}
