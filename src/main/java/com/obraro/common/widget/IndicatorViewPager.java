/*
 * A ViewPager with no behaviour of its own: both constructors only hand their arguments to
 * ViewPager's matching constructors.
 */
package com.obraro.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under the circle indicator.
 */
public class IndicatorViewPager extends ViewPager {

    public IndicatorViewPager(Context context) {
        super(context);
    }

    public IndicatorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
