/*
 * Binds a list of MenuInfo entries into popup menu rows. Each row gets a background level by
 * position, an icon and a title. It also takes an optional color for the icon and text, and a
 * separator shown on every row but the last. The icon is loaded from a URL with Glide or picked
 * from built-in drawables by keyword. Clicks go to a listener that can be set at any time, since
 * it is read when the click happens. setMenuInfos swaps the list and rebinds every row.
 */
package com.ixbevia.profit.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.profit.R;
import com.ixbevia.profit.bean.MenuInfo;
import com.bumptech.glide.Glide;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private List<MenuInfo> menuInfos;
    private Context context;
    private OnItemClickListener listener;

    public MenuAdapter(Context context, List<MenuInfo> menuInfos) {
        this.context = context;
        this.menuInfos = menuInfos;
    }

    @Override
    public int getItemCount() {
        return menuInfos.size();
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, final int position) {
        final MenuInfo info = menuInfos.get(position);
        // 背景 level：首项 1，末项 2，其余 0
        int type = 0;
        // The first-row check wins, so a one-item list gets level 1, not 2; with two items the
        // levels are 1 and 2.
        if (position == 0) {
            type = 1;
        } else if (position == menuInfos.size() - 1) {
            type = 2;
        }
        holder.itemLayout.getBackground().setLevel(type);
        if (!TextUtils.isEmpty(info.getIcon()) && URLUtil.isValidUrl(info.getIcon())) {
            Glide.with(context).load(info.getIcon()).into(holder.icon);
        } else {
            // A keyword matches if it is either the icon string or the id, checked in this order:
            // home, setting, del, share.
            if ("home".equals(info.getIcon()) || "home".equals(info.getId())) {
                holder.icon.setImageResource(R.drawable.driving_club_right_home);
            } else if ("setting".equals(info.getIcon()) || "setting".equals(info.getId())) {
                holder.icon.setImageResource(R.drawable.driving_club_right_set);
            } else if ("del".equals(info.getIcon()) || "del".equals(info.getId())) {
                holder.icon.setImageResource(R.drawable.icon_recycle);
            } else if ("share".equals(info.getIcon()) || "share".equals(info.getId())) {
                holder.icon.setImageResource(R.drawable.driving_club_right_share);
            } else {
                // Cleared so a recycled row does not keep an icon from its previous item.
                holder.icon.setImageDrawable(null);
            }
        }
        if (!TextUtils.isEmpty(info.getColor())) {
            // The color string must be something Color.parseColor accepts; the same color tints
            // the icon and the text.
            holder.icon.setColorFilter(Color.parseColor(info.getColor()));
            holder.text.setTextColor(Color.parseColor(info.getColor()));
        } else {
            // Resets both so a recycled row drops a tint set for another item.
            holder.icon.clearColorFilter();
            holder.text.setTextColor(context.getResources().getColor(R.color.menu_item_text));
        }

        String title = "";
        // Falls back from title to text, and to an empty string if both are empty.
        if (TextUtils.isEmpty(info.getTitle())) {
            title = info.getText();
        } else {
            title = info.getTitle();
        }
        holder.text.setText(TextUtils.isEmpty(title) ? "" : title);

        if (position == getItemCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The position passed is the one captured at bind time.
                    listener.onItemClick(info,position);
                }
            }
        });
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.appbase_item_popupwindow_menu, parent, false);
        MenuViewHolder vh = new MenuViewHolder(v);
        return vh;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setMenuInfos(List<MenuInfo> menuInfos) {
        this.menuInfos = menuInfos;
        notifyDataSetChanged();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        TextView text;
        ImageView icon;
        View line;

        /**
         * Looks each child view up once when the holder is created, so binding reuses them.
         */
        public MenuViewHolder(View convertView) {
            super(convertView);
            itemLayout = convertView.findViewById(R.id.item_layout);
            icon = convertView.findViewById(R.id.icon);
            text = convertView.findViewById(R.id.text);
            line = convertView.findViewById(R.id.line);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(MenuInfo menuInfo,int position);
    }
}
