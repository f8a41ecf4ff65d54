/*
 * Caches the header TextView of a group row so recycled rows skip the findViewById lookup.
 */
package com.android.shilpimobile;

import android.widget.TextView;

class GroupViewHolder {
    final ExpandableMenuAdapter adapter;
    TextView headerLabel;

    GroupViewHolder(final ExpandableMenuAdapter adapter) {
        this.adapter = adapter;
    }
}
