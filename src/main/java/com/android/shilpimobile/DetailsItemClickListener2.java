/*
 * SecurityDetailsClickListener registers this as the click handler for the rows of its security
 * details dialog, keeping that listener as owner.
 */
package com.android.shilpimobile;

import android.content.DialogInterface;

class DetailsItemClickListener2 implements DialogInterface.OnClickListener {
    final SecurityDetailsClickListener owner;

    DetailsItemClickListener2(final SecurityDetailsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
