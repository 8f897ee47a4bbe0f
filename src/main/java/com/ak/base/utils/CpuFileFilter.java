package com.ak.base.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * /sys/devices/system/cpu/ 下的 cpu0、cpu1...
 */
final class CpuFileFilter implements FileFilter {

    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public final boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
