/*
 * A read-only content provider. Query, insert, update, delete and getType return null or 0.
 * openFile returns a read-only descriptor only for an existing file whose canonical path starts
 * with one of three SDK directories.
 */
package com.ak.torch.base.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AkLogUtils;
import com.ak.torch.base.config.SdkPaths;

import java.io.File;

/**
 * 只读提供SDK自身目录下的文件
 */
public final class AdFileProvider extends ContentProvider {
	@Override
	public final boolean onCreate() {
		return true;
	}

	@Nullable
	@Override
	public final Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s,
			@Nullable String[] strings1, @Nullable String s1) {
		return null;
	}

	@Nullable
	@Override
	public final String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public final Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
		return null;
	}

	@Override
	public final int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
		return 0;
	}

	@Override
	public final int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
			@Nullable String[] strings) {
		return 0;
	}

	@Nullable
	@Override
	public final ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
		String decode = null;
		try {
			AkLogUtils.logDebug("Provider open uri: " + uri);
			// The URI string is decoded before it is parsed, so percent-encoded characters become
			// real path characters. Canonicalization below then resolves any dot segments before
			// the directory check.
			decode = Uri.decode(uri.toString());
			Uri uri1 = Uri.parse(decode);
			File file = new File(uri1.getPath());
			if (file.exists()) {
				String path = file.getCanonicalPath();
				// Both sides are canonicalized, so the prefix test compares resolved paths. The
				// file passes if its path begins with any one of the three directories.
				if (path.indexOf(new File(SdkPaths.getRootDir()).getCanonicalPath()) == 0
						|| path.indexOf(new File(SdkPaths.getExternalApkDir()).getCanonicalPath()) == 0
						|| path.indexOf(new File(SdkPaths.getPrecacheDir()).getCanonicalPath()) == 0) {
					return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
				} else {
					AkLogUtils.logDebug("Provider bad canonical path: " + path);
				}
			} else {
				AkLogUtils.logDebug("Provider file not exists: " + file);
			}
		} catch (Throwable throwable) {
			AkLogUtils.logDevThrowable(throwable);
		}
		// Null is returned for a missing file, a path outside the directories, or any thrown
		// error.
		return null;
	}
}
