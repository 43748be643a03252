/*
 * Keeps the tag names in the order they were first registered; a repeated tag is stored only once.
 */
package com.sylelix.innocommon.log;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The tags the SDK logs under.
 */
public class LogTag {

    private static final Set<String> tags = new LinkedHashSet<>();

    /**
     * Synchronised, so registrations from several threads do not corrupt the set.
     */
    public static synchronized void register(String tag) {
        tags.add(tag);
    }
}
