package com.ak.torch.core.cache2;

import java.io.File;
import java.io.FileFilter;

/**
 * 预缓存文件（.dat），可按广告位前缀筛选
 */
public final class CacheFileFilter implements FileFilter {
    private final String prefix;

    public CacheFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File file) {
        String name = file.getName();
        return file.isFile() && name.endsWith(".dat") && (prefix == null || name.startsWith(prefix));
    }
}
