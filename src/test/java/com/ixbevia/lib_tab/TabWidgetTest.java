/*
 * Drives CustomBottomTab and NoScrollViewPager with synthetic touches inside a real Robolectric
 * activity. show builds a tab from an attribute set with distinct normal and selected title
 * colours and normal and enlarged icon sizes, fills it with three items titled a, b and c, lays it
 * out 300 px wide and idles the main looper so layout is done before any touch. touch and swipe
 * feed MotionEvents straight into dispatchTouchEvent. Assertions read each item's view by child
 * index and the logo and name ids inside it.
 */
package com.ixbevia.lib_tab;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_tab.custom.CustomBottomTab;
import com.ixbevia.lib_tab.model.TabItem;
import com.ixbevia.profit.widget.NoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * CustomBottomTab styles and touch selection, NoScrollViewPager swiping.
 */
@RunWith(RobolectricTestRunner.class)
public class TabWidgetTest {

    /**
     * JUnit makes a new test-class instance for each test, so each test has its own activity.
     * Within a test, every setContentView replaces the previous content.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View view, long time, int action, float x) {
        // Down time and event time are the same; y is fixed at 10 and metaState is 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the MotionEvent pool once it has been dispatched.
        event.recycle();
    }

    private static void swipe(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, from);
        // Ten moves at even steps, 10 ms apart. For example, 300 to 10 gives x = 271, 242, … 10 at
        // t+10 … t+100, with the up at t+110.
        for (int i = 1; i <= 10; i++) {
            touch(view, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10);
        }
        touch(view, t + 110, MotionEvent.ACTION_UP, to);
    }

    private CustomBottomTab show(CustomBottomTab.TabStyle style, List<Integer> picked) {
        // Normal icons are 20×21 px and the enlarged size is 40×41 px, so the tests can tell an
        // enlarged icon by width 40.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.tab_titleColor, "#111111")
                .addAttribute(R.attr.tab_selectTitleColor, "#EE0000")
                .addAttribute(R.attr.tab_iconWidth, "20px")
                .addAttribute(R.attr.tab_iconHeight, "21px")
                .addAttribute(R.attr.tab_iconScallWidth, "40px")
                .addAttribute(R.attr.tab_iconScallHeight, "41px")
                .build();
        CustomBottomTab tab = new CustomBottomTab(activity, attrs);
        tab.setType(style);
        // Each selected index reported by the tab is appended to picked.
        tab.setTabs(items(), picked::add);
        // At 300 px wide with three tabs, x = 150 falls in the middle one (index 1), as the first
        // test relies on.
        activity.setContentView(tab, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Runs the pending layout pass, so touches and child lookups see placed items.
        shadowOf(Looper.getMainLooper()).idle();
        return tab;
    }

    private static List<TabItem> items() {
        List<TabItem> items = new ArrayList<>();
        for (String title : Arrays.asList("a", "b", "c")) {
            TabItem item = new TabItem();
            item.setTitle(title);
            items.add(item);
        }
        return items;
    }

    private static View icon(CustomBottomTab tab, int i) {
        return tab.getChildAt(i).findViewById(R.id.main_iv_logo);
    }

    private static int titleColor(CustomBottomTab tab, int i) {
        return ((TextView) tab.getChildAt(i).findViewById(R.id.main_tv_name)).getCurrentTextColor();
    }

    @Test
    public void bottomTabStylesAndTouchSelection() {
        List<Integer> picked = new ArrayList<>();
        CustomBottomTab classic = show(CustomBottomTab.TabStyle.CLASSIC, picked);
        // A DOWN on its own is enough to select; no UP is sent.
        touch(classic, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 150);
        assertEquals(Arrays.asList(1), picked);
        // getCurrentTextColor returns ARGB, so #EE0000 reads back as 0xFFEE0000.
        assertEquals(0xFFEE0000, titleColor(classic, 1));
        assertEquals(0xFF111111, titleColor(classic, 0));
        // CLASSIC enlarges the selected icon only.
        assertEquals(40, icon(classic, 1).getLayoutParams().width);
        assertEquals(41, icon(classic, 1).getLayoutParams().height);
        assertEquals(20, icon(classic, 2).getLayoutParams().width);

        // MIDSCALL enlarges the middle icon from the start; NORMAL keeps the item layout's size.
        CustomBottomTab mid = show(CustomBottomTab.TabStyle.MIDSCALL, picked);
        assertEquals(40, icon(mid, 1).getLayoutParams().width);
        CustomBottomTab normal = show(CustomBottomTab.TabStyle.NORMAL, picked);
        int size = icon(normal, 0).getLayoutParams().width;
        // Selecting in code reports to the listener just as a touch does, so 0 is appended after
        // 1.
        normal.setSelected(0);
        assertEquals(Arrays.asList(1, 0), picked);
        assertEquals(size, icon(normal, 0).getLayoutParams().width);
        assertEquals(0xFFEE0000, titleColor(normal, 0));
        // An index past the last tab is ignored.
        normal.setSelected(3);
        assertEquals(Arrays.asList(1, 0), picked);
        assertEquals(0xFFEE0000, titleColor(normal, 0));
    }

    @Test
    public void tabMadeInCodeTakesDefaultsIgnoresEarlyTouchAndRefreshes() {
        // Built without attributes, so default colours and sizes apply.
        CustomBottomTab tab = new CustomBottomTab(activity);
        // A touch before any tabs exist must neither throw nor select.
        touch(tab, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10);
        tab.setType(CustomBottomTab.TabStyle.MIDSCALL);
        tab.setTabs(items(), null);
        // Calling setTabs again replaces the items rather than adding more, so the count stays at
        // 3 and a null listener is allowed.
        tab.setTabs(items(), null);
        assertEquals(3, tab.getChildCount());
        // Without attributes, MIDSCALL enlarges the middle icon to 60 dp.
        assertEquals(AppContext.dp2px(60), icon(tab, 1).getLayoutParams().width);
        tab.setSelected(0);
        // The unselected default title colour comes from color_242424.
        assertEquals(activity.getColor(R.color.color_242424), titleColor(tab, 1));
    }

    @Test
    public void noScrollViewPagerSwipesOnlyWhenScrollable() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // A minimal adapter with three bare pages, enough to give the pager somewhere to swipe to.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        shadowOf(Looper.getMainLooper()).idle();

        // Dragging 290 px to the left moves the pager from page 0 to page 1.
        swipe(pager, 300, 10);
        assertEquals(1, pager.getCurrentItem());
        pager.setScrollAble(false);
        // With scrolling off, the same drag leaves the pager on page 1.
        swipe(pager, 300, 10);
        assertEquals(1, pager.getCurrentItem());
        // setCurrentItem jumps without animation.
        pager.setCurrentItem(2);
        // scrollX is already two page widths right after the call, with no looper idle in between.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
    }
}
