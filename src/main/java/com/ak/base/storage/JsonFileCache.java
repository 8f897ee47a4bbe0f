/*
 * A generic cache keeps objects in a ConcurrentHashMap by keyOf and mirrors them to files under
 * getDirectory(). storageMode picks the layout: 1 keeps a single object in the file named
 * defaultKey, 2 keeps one JSON file per key, and 3 keeps only names, with the empty file itself as
 * the record. Public methods are synchronized on the instance. get falls back to reading a file,
 * while the full directory scan runs lazily and only through contains. Subclasses supply the mode,
 * paths and JSON conversion.
 */
package com.ak.base.storage;

import android.text.TextUtils;

import com.ak.base.log.AkLogUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * JsonFileCache -- JSON对象缓存工具类
 */
public abstract class JsonFileCache<T> {

    /**
     * Set after the first full scan, even one that found nothing, so the scan runs at most once.
     */
    private boolean loaded = false;

    private ConcurrentHashMap<String, T> entries;

    /**
     * 构造函数
     */
    public JsonFileCache() {

        this.entries = new ConcurrentHashMap<String, T>();
    }

    /**
     * 文件序列化策略（1：单文件，2：每个对象一个文件，3：仅文件名）
     */
    protected abstract int storageMode();

    /**
     * File存储路径
     */
    protected abstract String getDirectory();

    /**
     * {@link #storageMode()}为1及其他未列出值时使用的文件名
     */
    protected abstract String defaultKey();

    /**
     * 对象键值Key；{@link #storageMode()}为2、3时亦作为文件名
     */
    protected abstract String keyOf(T obj);

    /**
     * JSON->OBJECT
     */
    protected abstract T fromJson(JSONObject json);

    /**
     * OBJECT->JSON
     */
    protected abstract JSONObject toJson(T obj);

    /**
     * Only contains() goes through here; get and add work on whatever is already in memory.
     */
    private synchronized ConcurrentHashMap<String, T> ensureLoaded() {

        if (!this.loaded) {

            this.loadAll();

            this.loaded = true;
        }

        return this.entries;
    }

    /**
     * 添加一个对象 -> 不存在则添加并持久化文件
     */
    public final synchronized void add(T obj) {

        // An object whose key is already in memory is left untouched and not written; use update
        // to replace it.
        if (null != obj && !this.entries.containsKey(this.keyOf(obj))) {

            this.putInMemory(obj);

            this.saveToFile(obj);
        }
    }

    /**
     * 获取一个对象 -> 内存中不存在则从文件读取，均不存在则返回null
     */
    public final synchronized T get(String key) {

        if (!TextUtils.isEmpty(key)) {

            if (this.entries.containsKey(key)) {

                return this.entries.get(key);
            }

            // A miss in memory reads the file for this key, and a found object is cached so the
            // next call skips the disk. Mode 3 files are never parsed here, so this returns null
            // for them.
            final T loaded = this.loadFromFile(key);

            if (null != loaded) {

                this.putInMemory(loaded);

                return loaded;
            }
        }
        return null;
    }

    /**
     * 更新一个对象 -> 存在则更新并持久化，不存在则添加并持久化
     */
    public final synchronized void update(T obj) {

        if (null != obj) {

            // For a new key, add() already writes the file, and the save below writes it once
            // more.
            if (this.entries.containsKey(this.keyOf(obj))) {

                this.entries.replace(this.keyOf(obj), obj);

            } else {

                this.add(obj);
            }

            this.saveToFile(obj);
        }
    }

    /**
     * 删除一个对象 -> 从内存移除并删除对应文件
     */
    public final synchronized void remove(T obj) {

        if (null != obj) {

            this.entries.remove(this.keyOf(obj));

            try {

                // ensureFile creates the file if it is absent, so the delete below also clears a
                // file that did not exist before this call. In mode 1 all objects share one file,
                // so removing any object deletes it.
                final File file = ensureFile(getDirectory() + fileNameOf(obj));

                if (null != file && file.exists()) {

                    switch (this.storageMode()) {

                        case 1:
                        case 2:
                        case 3:

                            file.delete();

                            break;
                    }
                }

            } catch (Throwable t) {

                AkLogUtils.logDevThrowable(t);
            }
        }
    }

    /**
     * 对象是否存在
     */
    public final synchronized boolean contains(String key) {

        return this.ensureLoaded().containsKey(key);
    }

    /**
     * 创建并返回本地文件，失败返回null
     */
    private static File ensureFile(String filePath) {

        // The File is returned even when createFile reports false; callers check exists()
        // themselves.
        File ret = null;

        try {

            ret = new File(filePath);

            FileUtils.createFile(ret);

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);

            ret = null;
        }

        return ret;
    }

    /**
     * 对象文件名称策略
     */
    private String fileNameOf(T obj) {

        String name;

        switch (this.storageMode()) {

            case 1:

                name = this.defaultKey();

                break;

            case 2:
            case 3:

                name = this.keyOf(obj);

                break;

            default:

                name = this.defaultKey();

                break;
        }

        return name;
    }

    /**
     * 只添加到内存
     */
    private void putInMemory(T obj) {

        this.entries.put(this.keyOf(obj), obj);
    }

    /**
     * 本地文件持久化
     */
    private void saveToFile(T obj) {

        try {

            // getDirectory() is joined to the name by plain concatenation, so it must end with a
            // separator. Mode 3 is not written: the empty file made by ensureFile is all it
            // stores.
            final File file = ensureFile(getDirectory() + fileNameOf(obj));

            if (null != file && file.exists()) {

                switch (this.storageMode()) {

                    case 1:
                    case 2:

                        FileUtils.writeFile(file, toJson(obj).toString());

                        break;
                }
            }

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }
    }

    /**
     * 加载本地文件
     */
    private T loadFromFile(String key) {

        T ret = null;

        try {

            // Modes 2 and 3 name the file after the key. Any other mode reads the single
            // defaultKey file, whatever key was asked for.
            final File file = ensureFile(getDirectory() + ((this.storageMode() == 2 || this.storageMode() == 3) ? key : this.defaultKey()));

            if (null != file && file.exists()) {

                String content = FileUtils.readFile(file);

                if (!TextUtils.isEmpty(content)) {

                    switch (this.storageMode()) {

                        case 1:
                        case 2:

                            ret = this.fromJson(new JSONObject(content));

                            break;
                    }
                }
            }

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }

        return ret;
    }

    /**
     * 加载本地所有数据
     */
    @SuppressWarnings("unchecked")
    private ConcurrentHashMap<String, T> loadAll() {

        try {

            switch (this.storageMode()) {

                case 1: {

                    final File file = ensureFile(getDirectory() + this.defaultKey());

                    if (null != file && file.exists()) {

                        String content = FileUtils.readFile(file);

                        if (!TextUtils.isEmpty(content)) {

                            // In mode 1 the file holds one object, so at most one entry comes from
                            // this branch. Its key is whatever keyOf returns, not the file name.
                            this.putInMemory(this.fromJson(new JSONObject(content)));
                        }
                    }

                    break;
                }
                case 2: {

                    final File root = new File(getDirectory());

                    if (root.exists() && root.isDirectory()) {

                        File[] files = root.listFiles();

                        if (files != null && files.length > 0) {

                            for (File file : files) {

                                try {

                                    String content = FileUtils.readFile(file);

                                    // Each file is parsed on its own; a bad one is logged and
                                    // skipped so that the rest still load.
                                    if (!TextUtils.isEmpty(content)) {

                                        this.putInMemory(this.fromJson(new JSONObject(content)));
                                    }

                                } catch (Throwable t) {

                                    AkLogUtils.logDevThrowable(t);
                                }
                            }
                        }
                    }

                    break;
                }
                case 3: {

                    final File root = new File(getDirectory());

                    if (root.exists() && root.isDirectory()) {

                        for (String sub : root.list()) {

                            if (!TextUtils.isEmpty(sub)) {

                                // Entries are the bare file names cast to T, so mode 3 only works
                                // when T is String.
                                this.putInMemory((T) sub);
                            }
                        }
                    }

                    break;
                }
            }

        } catch (Throwable t) {

            AkLogUtils.logDevThrowable(t);
        }

        return this.entries;
    }
}
