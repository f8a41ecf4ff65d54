package com.android.shilpimobile;

import android.widget.TextView;

/**
 * Caches the six name and value labels of a history row so recycled views skip findViewById.
 */
class ManyItemViewHolder {
    final ManyItemAdapter adapter;
    TextView name1, name2, name3, name4, name5, name6;
    TextView value1, value2, value3, value4, value5, value6;

    /**
     * The adapter is fixed here, and the twelve labels stay null until they are assigned.
     */
    ManyItemViewHolder(final ManyItemAdapter adapter) {
        this.adapter = adapter;
    }
}
