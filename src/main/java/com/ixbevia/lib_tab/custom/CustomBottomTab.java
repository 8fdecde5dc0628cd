/*
 * Horizontal bottom tab bar. setTabs inflates one weighted child view per TabItem with its icon
 * and title, and a touch picks the tab under the finger by its x position. selectTab then swaps
 * every child's icon between active and normal images, recolors the titles and notifies the
 * listener. Style, colors and icon sizes come from XML attributes or setters and are read only
 * when tabs are built or selected, so setType must come before setTabs for MIDSCALL to apply.
 */
package com.ixbevia.lib_tab.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixbevia.lib_common.glide.GlideImageLoader;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_tab.R;
import com.ixbevia.lib_tab.model.TabItem;

import java.util.List;

public class CustomBottomTab extends LinearLayout {


    /**
     * 上下padding
     */
    private static final int DEFAULT_PADDING = AppContext.dp2px(5.0F);
    /**
     * 底部图标尺寸
     */
    private static final int DEFAULT_ICON_SIZE = AppContext.dp2px(30.0F);
    /**
     * 中间图标尺寸
     */
    private static final int DEFAULT_SCALE_ICON_SIZE = AppContext.dp2px(60.0F);
    /**
     * 字体颜色
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.color_242424;

    private int topPadding;
    private int bottomPadding;

    private List<TabItem> tabs;
    private OnTabSelectedListener listener;
    private TabStyle style = TabStyle.NORMAL;
    private int iconWidth;
    private int iconHeight;
    private int scaleIconWidth;
    private int scaleIconHeight;
    private int defaultTextColor;
    private int selectedTextColor;
    private Context context;
    /**
     * 当前选中tab
     */
    private int currentIndex;

    public CustomBottomTab(Context context) {
        this(context, null);
    }

    public CustomBottomTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 校验角标是否超出
     */
    private boolean isValidIndex(int i) {
        // Also false before setTabs or when the tabs are null, so selectTab then does nothing.
        return (tabs == null || i < 0 || i >= tabs.size()) ? false : true;
    }

    /**
     * Rebuilds all children from scratch and keeps the list by reference; child i must stay
     * matched to tabs.get(i) for selectTab to work.
     */
    public void setTabs(List<TabItem> tabs, OnTabSelectedListener listener) {
        this.listener = listener;
        this.tabs = tabs;
        removeAllViews();
        if (tabs == null) return;
        for (int i = 0; i < tabs.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.tab_layout_tabitem, this, false);
            ImageView iv_icon = view.findViewById(R.id.main_iv_logo);
            if (style == TabStyle.MIDSCALL) {
                // The middle tab is index size/2; for example 5 tabs give index 2, and 4 tabs give
                // index 2, the right one of the two central tabs.
                if (i == tabs.size() / 2) {
                    iv_icon.setLayoutParams(new LinearLayout.LayoutParams(scaleIconWidth, scaleIconHeight));
                }
            }
            String icon = tabs.get(i).getIcon();
            // 设置文字
            TextView tv_title = view.findViewById(R.id.main_tv_name);
            tv_title.setText(this.tabs.get(i).getTitle());
            // 设置相应距离
            view.setPadding(0, topPadding, 0, bottomPadding);
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // These 50px end margins must match the 50 and 100 used in getTabIndexAt, or touches
            // map to the wrong tab.
            if (i == 0) {
                params.leftMargin = 50;
            }
            if (i == tabs.size() - 1) {
                params.rightMargin = 50;
            }
            view.setLayoutParams(params);
            // Only the inactive icon is loaded; no tab looks selected until setSelected or a
            // touch.
            GlideImageLoader.getInstance().loadImage(context, icon, iv_icon);
            tv_title.setText(tabs.get(i).getTitle());
            addView(view);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Selection happens on ACTION_DOWN, not on release, and returning true for every event
        // keeps this view as the gesture's target.
        if (event.getAction() == MotionEvent.ACTION_DOWN && tabs != null) {
            float x = event.getX();
            currentIndex = getTabIndexAt(x);
            selectTab(currentIndex);
        }
        return true;
    }

    public void setDefaultTextColor(int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    /**
     * Runs the same selection as a touch, including the listener callback, but leaves currentIndex
     * unchanged.
     */
    public void setSelected(int postion) {
        selectTab(postion);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setType(TabStyle type) {
        this.style = type;
    }

    /**
     * Attributes are read once here; later changes go through the setters. Both title colors fall
     * back to the same default, so selection shows no color change unless at least one is set.
     */
    public CustomBottomTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Without attrs (a view made in code) every value takes its default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomBottomTab);
        defaultTextColor = typedArray.getColor(R.styleable.CustomBottomTab_tab_titleColor, getResources().getColor(DEFAULT_TEXT_COLOR));
        selectedTextColor = typedArray.getColor(R.styleable.CustomBottomTab_tab_selectTitleColor, getResources().getColor(DEFAULT_TEXT_COLOR));
        iconWidth = typedArray.getDimensionPixelSize(R.styleable.CustomBottomTab_tab_iconWidth, DEFAULT_ICON_SIZE);
        iconHeight = typedArray.getDimensionPixelSize(R.styleable.CustomBottomTab_tab_iconHeight, DEFAULT_ICON_SIZE);
        scaleIconWidth = typedArray.getDimensionPixelSize(R.styleable.CustomBottomTab_tab_iconScallWidth, DEFAULT_SCALE_ICON_SIZE);
        scaleIconHeight = typedArray.getDimensionPixelSize(R.styleable.CustomBottomTab_tab_iconScallHeight, DEFAULT_SCALE_ICON_SIZE);

        topPadding = typedArray.getDimensionPixelSize(R.styleable.CustomBottomTab_tab_top_padding, DEFAULT_PADDING);
        bottomPadding = typedArray.getDimensionPixelOffset(R.styleable.CustomBottomTab_tab_bottom_padding, DEFAULT_PADDING);

        typedArray.recycle();
    }


    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * 通过点击事件的x轴，判断点击的是第几个tab（两端各有50px的边距）
     */
    private int getTabIndexAt(float x) {
        // Example: a width of 1100 and 4 tabs give tabWidth 250, and x=430 gives 380/250, cast to
        // 1, the second tab. A touch in the left margin truncates toward zero and still selects
        // tab 0, while x=1080 gives 4, which isValidIndex rejects.
        float tabWidth = (float) (getWidth() - 100) / tabs.size();
        return (int) ((x - 50) / tabWidth);
    }

    /**
     * 选择tab
     */
    private void selectTab(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        // Walks every tab so the previously selected one is reset as well.
        for (int i = 0; i < tabs.size(); i++) {
            View view = getChildAt(i);
            ImageView iv_icon = view.findViewById(R.id.main_iv_logo);
            TextView tv_title = view.findViewById(R.id.main_tv_name);
            if (i == index) {
                // Only CLASSIC resizes icons on each selection; the enlarged MIDSCALL middle icon
                // is set in setTabs and left alone here.
                if (style == TabStyle.CLASSIC) {
                    iv_icon.setLayoutParams(new LinearLayout.LayoutParams(scaleIconWidth, scaleIconHeight));
                }
                GlideImageLoader.getInstance().loadImage(context, tabs.get(i).getActiveIcon(), iv_icon);
                tv_title.setTextColor(selectedTextColor);
            } else {
                if (style == TabStyle.CLASSIC) {
                    iv_icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
                }
                GlideImageLoader.getInstance().loadImage(context, tabs.get(i).getIcon(), iv_icon);
                tv_title.setTextColor(defaultTextColor);
            }
        }
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }


    public enum TabStyle {
        /**
         * 普通
         */
        NORMAL,
        /**
         * 选中图标放大
         */
        CLASSIC,
        /**
         * 中间凸起
         */
        MIDSCALL;
    }
}
