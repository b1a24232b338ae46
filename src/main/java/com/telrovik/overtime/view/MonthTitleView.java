/*
 * A horizontal, centred row that inflates view_month_title into itself and keeps its text and two
 * arrows. The text is the only state: getTime returns whatever setTime last wrote. The arrows are
 * handed out so the owner can attach their clicks.
 */
package com.telrovik.overtime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.telrovik.overtime.R;

/**
 * The shown month as "yyyy-MM" between the arrows that step it; the owner handles the arrows.
 */
public class MonthTitleView extends LinearLayout {
    private final TextView tvTime;
    private final ImageView ivArrowLeft;
    private final ImageView ivArrowRight;

    public MonthTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true makes the layout's views children of this row, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_month_title, this, true);
        tvTime = findViewById(R.id.tv_time);
        ivArrowLeft = findViewById(R.id.iv_arrow_left);
        ivArrowRight = findViewById(R.id.iv_arrow_right);
    }

    public String getTime() {
        return tvTime.getText().toString();
    }

    public void setTime(String time) {
        tvTime.setText(time);
    }

    public ImageView getIvArrowLeft() {
        return ivArrowLeft;
    }

    public ImageView getIvArrowRight() {
        return ivArrowRight;
    }

    /**
     * Sets the space above the title.
     */
    public void setTopMargin() {
        // Call this after the view is in a parent whose layout params support margins, or the cast
        // fails.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // 10 dp in pixels, e.g. 30 px at density 3.
        params.topMargin = QMUIDisplayHelper.dp2px(getContext(), 10);
        setLayoutParams(params);
    }
}
