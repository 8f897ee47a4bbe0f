/*
 * Maps a key to a set of entry keys, with operations to add one entry, read a set and drop a whole
 * key. The backing concurrent map is created on first use, and errors in add or remove are logged
 * and returned as false.
 */
package com.ak.torch.download.extend;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiValueRegistry {

    private Map<String, Set<String>> groups;

    /**
     * An existing non-empty set is updated in place; an empty or missing set is replaced with a
     * new one. For an empty key, the previous set is always replaced. A null key makes the map's
     * put throw, and the method returns false.
     */
    public final boolean addEntry(String key, String entryKey) {
        try {
            Set<String> keySets;
            if (TextUtils.isEmpty(key)) {
                keySets = new HashSet<>();
            } else {
                keySets = getGroups().get(key);
                if (keySets == null || keySets.size() <= 0) {
                    keySets = new HashSet<>();
                }
            }
            keySets.add(entryKey);
            getGroups().put(key, keySets);
            return true;
        } catch (Throwable th) {
            AkLogUtils.logThrowable(th);
            return false;
        }
    }

    /**
     * A missing key yields a new empty set that is never stored, so adding to it registers
     * nothing. An existing set is returned live, not copied.
     */
    public final Set<String> getEntries(String key) {
        Set<String> keySets = getGroups().get(key);
        if (keySets == null) {
            keySets = new HashSet<>();
        }
        return keySets;
    }

    public final boolean removeEntries(String key) {
        try {
            getGroups().remove(key);
            return true;
        } catch (Throwable th) {
            AkLogUtils.logThrowable(th);
            return false;
        }
    }

    /**
     * Created lazily on first access, so every method goes through this getter instead of reading
     * the field directly.
     */
    final Map<String, Set<String>> getGroups() {
        if (groups == null) {
            groups = new ConcurrentHashMap<>();
        }
        return groups;
    }
}
