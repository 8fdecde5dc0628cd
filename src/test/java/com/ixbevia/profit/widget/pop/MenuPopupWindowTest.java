/*
 * Shows MenuPopupWindow over a bare activity with three items and checks how its rows are built
 * and how a row click is reported. The popup is shown as a drop-down and the main looper is run,
 * so the RecyclerView has laid out its rows before they are read.
 */
package com.ixbevia.profit.widget.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbevia.profit.R;
import com.ixbevia.profit.bean.MenuInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuPopupWindowTest {

    @Test
    public void showsItemsAndReportsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson's fromJson reads leniently, so single-quoted strings and unquoted names parse.
        List<MenuInfo> items = new Gson().fromJson("[{id:'home',title:'Home'},"
                        + "{id:'a',icon:'share',text:'Share it',color:'#FF0000'},{id:'b',title:'Last'}]",
                new TypeToken<List<MenuInfo>>() {}.getType());
        final MenuInfo[] clicked = new MenuInfo[1];
        // Starts at -1 so a missing click cannot pass as position 0.
        final int[] position = {-1};
        MenuPopupWindow popup = new MenuPopupWindow(activity, items, new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuInfo menuInfo, int pos) {
                clicked[0] = menuInfo;
                position[0] = pos;
            }
        });
        popup.showAsDropDown(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());

        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_more_message);
        assertEquals(3, list.getChildCount());
        View second = list.getChildAt(1);
        // No title: the text is shown, tinted with the item's colour.
        assertEquals("Share it", ((TextView) second.findViewById(R.id.text)).getText().toString());
        assertEquals(0xFFFF0000, ((TextView) second.findViewById(R.id.text)).getCurrentTextColor());
        // The icon name share gives a drawable on the row's icon view.
        assertNotNull(((ImageView) second.findViewById(R.id.icon)).getDrawable());
        // First item takes background level 1, last level 2 and hides its line.
        assertEquals(1, list.getChildAt(0).getBackground().getLevel());
        assertEquals(2, list.getChildAt(2).getBackground().getLevel());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.line).getVisibility());

        // The listener gets the clicked item and its adapter position, 1 for the second row.
        second.performClick();
        assertEquals("a", clicked[0].getId());
        assertEquals(1, position[0]);
    }
}
