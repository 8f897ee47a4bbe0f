package com.ak.torch.plak;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 离线广告文件：{@code <key>_<priority>_<expired>.d}
 */
final class OfflineFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        return name.endsWith(".d");
    }
}
