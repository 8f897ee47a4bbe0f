package com.ak.base.log;

/**
 * Provides the log tag
 *
 */

public interface TagProvider {

    /**
     * Used only if non-empty. It is consulted until a non-empty tag has been taken.
     */
    String getTag();
}
