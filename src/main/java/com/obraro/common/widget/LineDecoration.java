package com.obraro.common.widget;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * A divider line between the rows of a RecyclerView.
 */
public class LineDecoration extends DividerItemDecoration {

    public LineDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
