/*
 * A preference store kept as one JSONObject in a single file, named after name (or "f" when name
 * is empty), inside directory. The object is read once into data and edited in memory by the put
 * methods; nothing reaches disk until save(). data is the same object held in the parent's cache,
 * so edits also change the cached entry.
 */
package com.ak.base.storage;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;
import com.ak.base.utils.PathUtils;

import java.io.File;

import org.json.JSONObject;

public class JsonPreferences extends JsonFileCache<JSONObject> {

    private final String directory;

    private final String name;

    private JSONObject data;

    @Override
    protected final JSONObject fromJson(JSONObject json) {

        return json;
    }

    @Override
    protected final JSONObject toJson(JSONObject obj) {

        return obj;
    }

    @Override
    protected final String keyOf(JSONObject json) {

        // Every object maps to the same key, matching the single-file storage mode.
        return this.defaultName();
    }

    public JsonPreferences(String directory, String name) {

        // An empty directory falls back to the cache directory. A trailing separator is added
        // because the parent joins directory and file name by plain concatenation.
        if (TextUtils.isEmpty(directory)) {

            directory = PathUtils.getCacheDirPath();
        }

        this.directory = directory.endsWith(File.separator) ? directory : directory + File.separator;

        this.name = name;
    }

    private String defaultName() {

        return TextUtils.isEmpty(this.name) ? "f" : this.name;
    }

    @Override
    protected final int storageMode() {

        return 1;
    }

    @Override
    protected final String getDirectory() {

        return this.directory;
    }

    @Override
    protected final String defaultKey() {

        return this.defaultName();
    }

    public final JSONObject loadAll() {

        if (null == this.data) {

            // A missing file yields a fresh empty object that is not written until save().
            this.data = this.get(this.defaultName());

            if (null == this.data) {

                this.data = new JSONObject();
            }
        }

        return this.data;
    }

    public final void putString(String key, String value) {

        try {

            // Any throwable from put is logged, and the value is not stored.
            this.loadAll().put(key, value);

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }
    }

    public final String getString(String key, String defVal) {

        return this.loadAll().optString(key, defVal);
    }

    public final void putLong(String key, long value) {

        try {

            this.loadAll().put(key, value);

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }
    }

    public final long getLong(String key) {

        return this.loadAll().optLong(key, 0);
    }

    public final void putInt(String key, int value) {

        try {

            this.loadAll().put(key, value);

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }
    }

    public final int getInt(String key, int defVal) {

        return this.loadAll().optInt(key, defVal);
    }

    public final synchronized void save() {

        super.update(this.loadAll());
    }

    public final synchronized void remove() {

        super.remove(this.loadAll());

        // Cleared so that the next loadAll reads again; with the file gone, that gives a new empty
        // object.
        this.data = null;
    }
}
