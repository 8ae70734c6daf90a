/*
 * Shows a popup list of classes built on StringChoicePopup. Each row is a centred TextView holding
 * a ClassModel name. The last constructor stores the context, the list, the padding and an
 * optional background, and only then builds the views and the adapter. initView relies on those
 * fields already being set. A row click closes the popup and then passes the click to the listener
 * the caller registered.
 */
package com.app.jiaxiaotong.popup;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.jiaxiaotong.R;
import com.app.jiaxiaotong.model.school.ClassModel;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.widget.popup.StringChoicePopup;

import java.util.List;

public class ClassChoicePopup extends StringChoicePopup {
    private ChoiceAdapter adapter;
    private ListView choiceList;
    private LinearLayout layout;
    /**
     * This is the list the rows read from. showAdapter hands this same reference to the adapter,
     * and getView indexes it directly.
     */
    private List<? extends ClassModel> mObjects;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Pixel padding applied to all four sides of every row. It is set once in the constructor from
     * R.dimen.dp_10.
     */
    private int padding;
    /**
     * A drawable resource id for the outer layout. 0 means the layout keeps the background it
     * already has.
     */
    private int background;


    public ClassChoicePopup(View popupPanel, int weight, int height,
                            boolean isCancelAble) {
        super(popupPanel, weight, height, isCancelAble);
    }

    public ClassChoicePopup(View popupPanel, int weight, int height, int animationStyle,
                            boolean isCancelAble) {
        super(popupPanel, weight, height, animationStyle, isCancelAble);
    }

    public ClassChoicePopup(View popupPanel, List<? extends ClassModel> objects) {
        this(popupPanel, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, objects);
    }

    public ClassChoicePopup(View popupPanel, int width, int height, List<? extends ClassModel> objects) {
        this(popupPanel, width, height, 0, objects);
    }

    /**
     * Order matters here. mContext, mObjects, padding and background must be assigned before
     * initView and showAdapter run, because those two methods read them. The delegated constructor
     * always makes the popup cancelable.
     */
    public ClassChoicePopup(View popupPanel, int width, int height, @DrawableRes int background, List<? extends ClassModel> objects) {
        this(popupPanel, width, height, true);
        mContext = popupPanel.getContext();
        mObjects = objects;
        // getDimension returns pixels as a float. The cast truncates the value, so 27.5 px becomes
        // 27.
        padding = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        this.background = background;
        initView();
        showAdapter();
    }

    @Override
    protected void initView() {
        choiceList = (ListView) mPopupView.findViewById(R.id.string_choice_list);
        layout = (LinearLayout) mPopupView.findViewById(R.id.string_choice_layout);
        // Skipped when background is 0, the value the shorter constructors pass in.
        if (background != 0) {
            layout.setBackgroundResource(background);
        }
        // The popup itself receives the clicks and decides in onItemClick whether to forward them.
        choiceList.setOnItemClickListener(this);
    }

    @Override
    protected void showAdapter() {
        // On the first call this creates the adapter and attaches it. Later calls reuse the
        // adapter, give it mObjects again and refresh the list.
        if (adapter == null) {
            adapter = new ChoiceAdapter(mContext, mObjects);
            choiceList.setAdapter(adapter);
        } else {
            adapter.setObjects(mObjects);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click whose row id is -1 does nothing: the popup stays open and the listener is not
        // called. Otherwise the popup is dismissed before the listener runs.
        if (id != -1) {
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        }
    }

    /**
     * Replaces any earlier listener. Only one listener is kept, and it may be null, in which case
     * clicks just close the popup.
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * An inner class, so it reads the popup's padding and mObjects fields directly.
     */
    class ChoiceAdapter extends BaseAdapter<ClassModel> {

        public ChoiceAdapter(Context context, List<? extends ClassModel> objects) {
            super(context, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row gets its gravity, padding and layout params only once. A recycled row
            // keeps them, so only its background and text are reset below.
            if (convertView == null) {
                convertView = new TextView(mContext);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                ((TextView) convertView).setGravity(Gravity.CENTER);
                convertView.setPadding(padding, padding, padding, padding);
                convertView.setLayoutParams(params);
            }
            // The background depends on where the row sits. A single row gets the plain shape.
            // With 3 rows, position 0 gets the top shape, 1 the middle selector and 2 the bottom
            // shape. With 2 rows, there are only top and bottom shapes.
            int size = getCount();
            if (size == 1) {
                convertView.setBackgroundResource(R.drawable.selector_color_white_plain);
            } else {
                if (position == 0) {
                    convertView.setBackgroundResource(R.drawable.selector_color_white_plain_top);
                } else if (position == size - 1) {
                    convertView.setBackgroundResource(R.drawable.selector_color_white_plain_bottom);
                } else {
                    convertView.setBackgroundResource(R.drawable.selector_color_white);
                }
            }
            // The position indexes the popup's mObjects, not a list held by the adapter, so it
            // relies on the adapter having been given this same list.
            ClassModel classModel = mObjects.get(position);
            ((TextView) convertView).setText(classModel.getName());
            return convertView;
        }
    }
}
