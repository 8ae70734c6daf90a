package com.obraro.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * view 工具类
 */
public class ViewTool {
	/**
	 * 给TextView 左侧设置 图标与Text颜色
	 * 
	 * @param textview
	 * @param color
	 * @param drawableleft 左方向的图标id
	 */
	public static void setTextColorDrawable(TextView textview, int color, int drawableleft) {
		// A null view is ignored.
		if (textview != null) {
			// Zero is treated as "leave unchanged", so colour 0 and resource 0 can never be
			// applied.
			if (color != 0) {
				textview.setTextColor(color);
			}
			if (drawableleft != 0) {
				// Sets the drawable on the left and clears the top, right and bottom drawables.
				textview.setCompoundDrawablesWithIntrinsicBounds(drawableleft, 0, 0, 0);
			}
		}
	}

	/**
	 * 给TextView 右侧设置 图标与Text颜色
	 * 
	 * @param textview
	 * @param color
	 * @param drawableright 右方向的图标id
	 */
	public static void setTextColorRightDrawable(TextView textview, int color, int drawableright) {
		if (textview != null) {
			if (color != 0) {
				textview.setTextColor(color);
			}
			if (drawableright != 0) {
				// Sets the drawable on the right and clears the left, top and bottom drawables.
				textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableright, 0);
			}

		}
	}

	/**
	 * 
	 * 计算 item的宽度
	 * 
	 * <p>
	 * 从屏幕宽度中分别去掉 item 间距与容器内边距，再除于 每行的item 数量，即为 item 的宽度
	 * 
	 * @param context 上下文
	 * @param verticalSpacin 需要规定的每个item 的间距
	 * @param numColumns 每行展示多少个View
	 * @param paddingLeft 规定的 容器左边距离 例如listview 的padingleft
	 * @param paddingRight 规定的 容器右边距离 例如listview 的 paddingright
	 * @return
	 */

	public static int reckonItemWidth(Context context, int verticalSpacin, int numColumns, int paddingLeft,
			int paddingRight) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int mSreenWidth = dm.widthPixels;
		int verticalSpacin_d = reckonSpacing(context, verticalSpacin, numColumns);
		int internalDistance = paddingLeft + paddingRight;
		// numColumns must be at least 1. Integer division drops the remainder: a 720px screen,
		// 10px gaps in 4 columns (30px) and 10+10 padding gives (720-30-20)/4 = 167.
		return (mSreenWidth - verticalSpacin_d - internalDistance) / numColumns;
	}

	/**
	 * 计算 规定的间距
	 * 
	 * @param context 上下文
	 * @param verticalSpacin item的 间距 通常设置的为dp即间距
	 * @param numColumns 每行规定字View数量
	 * @return
	 */
	public static int reckonSpacing(Context context, int verticalSpacin, int numColumns) {
		// There are numColumns-1 gaps between items, e.g. 3 columns give 2 gaps; 1 column gives 0.
		return DipAndPx.dip2px(context, verticalSpacin) * (numColumns - 1);
	}
}
