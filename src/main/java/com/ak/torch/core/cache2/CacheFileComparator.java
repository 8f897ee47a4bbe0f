package com.ak.torch.core.cache2;

import java.io.File;
import java.util.Comparator;

/**
 * 按修改时间从新到旧
 */
public final class CacheFileComparator implements Comparator<File> {
    @Override
    public final int compare(File f1, File f2) {
        return Long.compare(f2.lastModified(), f1.lastModified());
    }
}
