/*
 * Bottom-anchored dialog that lists text choices with a cancel view below, closing when a choice,
 * the cancel view or the outside area is touched. Construction runs init, which sets the layout,
 * gravity and outside-touch cancel; the arrays constructor then stores the choices, sets width to
 * 80% and calls initView to bind the list adapter and click handlers. A chosen position is passed
 * on to the listener set with setOnItemClickListener, after the dialog is dismissed. Colors are
 * resource ids, with -1 meaning the layout's own color.
 */
package com.obraro.common.dialog;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obraro.common.R;
import com.obraro.common.adapter.BaseAdapter;
import com.obraro.common.utils.DipAndPx;

public class ChoiceDialog extends BaseDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    protected int padding;
    protected int margin;
    protected AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Resource id, or -1 to keep the layout's color; read only when a row is first inflated, so
     * set it before the list draws its rows.
     */
    private int choiceTextColor = -1;
    private int cancelTextColor = -1;
    private ListView choiceList;
    private TextView cancelView;
    private String[] arrays;

    public ChoiceDialog(Context context) {
        super(context, R.style.dialog_default_style);
    }

    /**
     * As ChoiceDialog(context, arrays), with the given window size codes or pixels.
     */
    public ChoiceDialog(Context context, String[] arrays, int width, int height) {
        // The second setWindowSize overrides the default width set by the arrays constructor.
        this(context, arrays);
        setWindowSize(width, height);

    }

    public ChoiceDialog(Context context, String[] arrays) {
        this(context);
        this.arrays = arrays;
        setWindowSize(WINDOW_SIZE_DEFAULT, 0);
        initView();
    }

    public String[] getArrays() {
        return arrays;
    }

    public void setArrays(String[] arrays) {
        this.arrays = arrays;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {
        choiceList = (ListView) findViewById(R.id.choice_list);
        cancelView = (TextView) findViewById(R.id.choice_cancel);
        cancelView.setOnClickListener(this);
        choiceList.setOnItemClickListener(this);
        choiceList.setAdapter(new ChoiceAdapter(mContext, arrays));

    }

    @Override
    protected void init() {
        setContentView(R.layout.choice_dialog);
        padding = DipAndPx.dip2px(mContext, 10);
        margin = padding;
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setChoiceTextColor(@ColorRes int choiceTextColor) {
        this.choiceTextColor = choiceTextColor;
    }

    /**
     * Unlike the choice color, this applies at once if the cancel view is already bound.
     */
    public void setCancelTextColor(@ColorRes int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        if (cancelView != null && cancelTextColor != -1) {
            cancelView.setTextColor(mContext.getResources().getColor(cancelTextColor));
        }
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismisses first, so the listener runs after dismiss has been called.
        this.dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    private class ChoiceAdapter extends BaseAdapter<String> {
        private String[] mChoices;

        /**
         * The list reads this array in getCount and getView; the base adapter is given null
         * instead.
         */
        public ChoiceAdapter(Context context, String[] objects) {
            super(context, null);
            mChoices = objects;
        }


        @Override
        public int getCount() {
            return mChoices == null ? 0 : mChoices.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choice, null);
                viewHolder.itemChoice = (TextView) convertView.findViewById(R.id.item_choice_text);
                // The color is set only on newly inflated rows; recycled rows keep the color they
                // already have.
                if (choiceTextColor != -1) {
                    viewHolder.itemChoice.setTextColor(mContext.getResources()
                            .getColor(choiceTextColor));
                }
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Picks a background by position: a single item gets the plain shape; otherwise the
            // first gets the top shape, the last the bottom shape and the rest the plain white
            // one. Example with 3 items: position 0 top, 1 white, 2 bottom.
            int size = getCount();
            if (size == 1) {
                viewHolder.itemChoice.setBackgroundResource(R.drawable.selector_color_white_plain);
            } else {
                if (position == 0) {
                    viewHolder.itemChoice.setBackgroundResource(R.drawable.selector_color_white_plain_top);
                } else {
                    if (position == size - 1) {
                        viewHolder.itemChoice.setBackgroundResource(R.drawable.selector_color_white_plain_bottom);
                    } else {
                        viewHolder.itemChoice.setBackgroundResource(R.drawable.selector_color_white);
                    }
                }
            }

            viewHolder.itemChoice.setText(mChoices[position]);
            return convertView;
        }

        private class ViewHolder {
            TextView itemChoice;
        }


    }
}
