/*
 * Contract for a view holding an ad: load, show, visibility, readiness and close.
 */
package com.ak.torch.base.view;

import android.view.View;

public interface AdContainer {
    View getView();

    void setVisible(boolean visible);

    void load();

    void show();

    boolean isReady();

    void close();
}
