/*
 * Forwards clicks on the padded close container to the close button itself, so the button's own
 * click listener runs.
 */
package com.ak.torch.plak.tag;

import android.view.View;

import com.ak.torch.plak.gesture.CloseTextView;

final class ClickForwarder implements View.OnClickListener {

    private CloseTextView target;

    ClickForwarder(CloseTextView target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.performClick();
    }

}
