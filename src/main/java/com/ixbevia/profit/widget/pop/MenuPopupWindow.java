/*
 * Popup that shows a vertical MenuAdapter list. Its list height is 50 dp per item, so all rows fit
 * without scrolling; four items give dpToPx(200). The popup is focusable and outside-touchable,
 * and uses a transparent background so only the list layout draws. updateMenus recomputes that
 * height before handing the new list to the adapter, which rebinds every row.
 */
package com.ixbevia.profit.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ixbevia.lib_common.util.DisplayUtils;
import com.ixbevia.profit.R;
import com.ixbevia.profit.bean.MenuInfo;

import java.util.List;

/**
 * 菜单列表 PopupWindow
 **/
public class MenuPopupWindow extends PopupWindow {
    private Context context;
    private List<MenuInfo> menuInfos;
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    private int popupHeight = 0;

    public MenuPopupWindow(Context context, List<MenuInfo> menuInfos, MenuAdapter.OnItemClickListener listener) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.appbase_view_popupwindow_menu, null, true);
        setContentView(viewGroup);
        setFocusable(true);
        setOutsideTouchable(true);// 设置PopupWindow外部区域是否可触摸
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);//透明背景
        setBackgroundDrawable(dw);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Height is set on the list itself, while the window wraps its content around it.
        popupHeight = DisplayUtils.dpToPx(menuInfos.size() * 50);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A single-column vertical staggered grid lays the rows out as a plain top-to-bottom list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        recyclerView = viewGroup.findViewById(R.id.recycler_more_message);
        recyclerView.getLayoutParams().height = popupHeight;
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemAnimator(null);//不设置动画
        adapter = new MenuAdapter(context, menuInfos);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param menuInfos 更新列表
     */
    public void updateMenus(List<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
        popupHeight = DisplayUtils.dpToPx(menuInfos.size() * 50);
        // Changes the layout params in place, so the new height must be set before the adapter
        // refresh lays out the rows.
        recyclerView.getLayoutParams().height = popupHeight;
        adapter.setMenuInfos(menuInfos);
    }
}
