/*
 * ContentProvider that forwards query, getType, insert, delete, update and openFile to an
 * AdFileProvider. onCreate only reports success. Each operation first calls ensureProvider, which
 * constructs a new AdFileProvider and calls its onCreate. If the field is still null afterwards,
 * the operation answers with null, or with 0 for delete and update.
 */
package com.ak.torch.shell.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ak.torch.base.provider.AdFileProvider;

import java.io.FileNotFoundException;

public class
TorchProvider extends ContentProvider {

    /**
     * Delegate target. It is reassigned on every ensureProvider call rather than cached.
     */
    private ContentProvider provider;

    @Override
    public boolean
    onCreate() {
        // No setup here; the delegate is built on first use by ensureProvider.
        return true;
    }

    private void
    ensureProvider() {
        try {
            // If the constructor throws, the field keeps its earlier value, which is null before
            // any success. If onCreate throws, the new instance is already assigned and stays in
            // use.
            provider = new AdFileProvider();
            provider.onCreate();
        } catch (Throwable e) {
        }
    }

    @Override
    public Cursor
    query(Uri uri, String[] projections, String selection, String[] selectionArgs, String sortOrder) {
        ensureProvider();
        return provider != null ? provider.query(uri, projections, selection, selectionArgs, sortOrder)
                : null;
    }

    @Override
    public String
    getType(Uri uri) {
        ensureProvider();
        return provider != null ? provider.getType(uri) : null;
    }

    @Override
    public Uri
    insert(Uri uri, ContentValues values) {
        ensureProvider();
        return provider != null ? provider.insert(uri, values) : null;
    }

    @Override
    public int
    delete(Uri uri, String selection, String[] selectionArgs) {
        ensureProvider();
        // With no delegate, 0 rows are reported as deleted.
        return provider != null ? provider.delete(uri, selection, selectionArgs) : 0;
    }

    @Override
    public int
    update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ensureProvider();
        return provider != null ? provider.update(uri, values, selection, selectionArgs) : 0;
    }

    @Override
    public ParcelFileDescriptor
    openFile(Uri uri, String mode) throws FileNotFoundException {
        ensureProvider();
        // With no delegate, the result is null instead of a FileNotFoundException.
        return provider != null ? provider.openFile(uri, mode) : null;
    }
}
