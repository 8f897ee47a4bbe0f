/*
 * Takes a lock on a file through a stream opened on it, so that separate processes can coordinate.
 * Open and lock failures are logged and reported as not locked.
 */
package com.ak.base.task;

import com.ak.base.log.AkLogUtils;

import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {

    private FileOutputStream stream;

    private FileChannel channel;

    private FileLock lock;

    public FileLocker(String fileName) {
        try {
            // Opening a FileOutputStream creates or truncates the file; if it fails, channel stays
            // null and tryLock returns false.
            this.stream = new FileOutputStream(fileName);
            this.channel = stream.getChannel();
        } catch (Throwable t) {
            AkLogUtils.logThrowable(t);
        }
    }

    public final synchronized boolean tryLock() {
        boolean locked = false;
        if (channel != null) {
            try {
                // FileChannel.lock blocks until the lock is granted, so tryLock waits rather than
                // failing fast while another process holds it.
                lock = channel.lock();
                if (lock != null) {
                    locked = true;
                }
            } catch (Throwable t) {
                AkLogUtils.logThrowable(t);
            }
        }
        return locked;
    }

    /**
     * Releases the lock, then closes the channel and the stream. A failure at any step is logged
     * and the later steps still run; after this, a tryLock on the closed channel returns false.
     */
    public final synchronized void release() {
        if (lock != null) {
            try {
                lock.release();
            } catch (Throwable t) {
                AkLogUtils.logThrowable(t);
            }
        }
        if (channel != null) {
            try {
                channel.close();
            } catch (Throwable t) {
                AkLogUtils.logThrowable(t);
            }
        }
        if (stream != null) {
            try {
                stream.close();
            } catch (Throwable t) {
                AkLogUtils.logThrowable(t);
            }
        }
    }
}
