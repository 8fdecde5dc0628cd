/*
 * Checks the title bar calls (option menu, title, right button) and the screen-stack jumps a page
 * can make. Clicks on native widgets reach the page as window._handleMessageFromNative scripts
 * naming the event, read with lastScript; screens closed by a jump are seen through isFinishing.
 */
package com.ixbevia.profit.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbevia.lib_common.util.GsonUtils;
import com.ixbevia.profit.MainActivity;
import com.ixbevia.profit.R;
import com.ixbevia.profit.TestLogin;
import com.ixbevia.profit.bean.JsAppRelatedBean;
import com.ixbevia.profit.bean.JsJumpBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

/**
 * Page calls to the navigationBar and jump modules.
 */
@RunWith(RobolectricTestRunner.class)
public class WebNavigationJumpJsApiTest extends WebBridgeTestBase {

    /**
     * Two items name their label differently, one by title and one by text; both are shown.
     */
    private static final String MENU = "{\"btnLists\":[{\"id\":\"home\",\"title\":\"首页\"},{\"id\":\"share\",\"text\":\"分享\"}]}";

    private TextView right() {
        return browser.getTitleBar().rightView;
    }

    @Test
    public void hideAndShowOptionMenu() throws Exception {
        open(PAGE);
        assertEquals("0", call("navigationBar.hideOptionMenu", "{}").getString("code"));
        // INVISIBLE rather than GONE, so the button keeps its space in the title bar.
        assertEquals(View.INVISIBLE, right().getVisibility());
        // While hidden, setOptionMenu is refused with this message.
        JSONObject refused = call("navigationBar.setOptionMenu", MENU);
        assertEquals("已经隐藏导航栏右边按钮，无法设置", refused.getString("msg"));
        assertEquals("0", call("navigationBar.showOptionMenu", "{}").getString("code"));
        assertEquals(View.VISIBLE, right().getVisibility());
    }

    @Test
    public void setOptionMenuShowsItemsAndClickReachesPage() throws Exception {
        open(PAGE);
        assertEquals("0", call("navigationBar.setOptionMenu", MENU).getString("code"));
        // A click on the right view opens the menu popup; idle lets the list lay out its rows, so
        // getChildCount sees both.
        right().performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.recycler_more_message);
        assertEquals(2, list.getChildCount());
        assertEquals("首页", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("分享", ((TextView) list.getChildAt(1).findViewById(R.id.text)).getText().toString());

        // Clicking the second row closes the popup and sends the page the optionMenu event with
        // that item's id in a one-element array.
        list.getChildAt(1).performClick();
        idle();
        assertFalse(popup.isShowing());
        // matches needs the whole script to fit, so nothing may follow the closing parenthesis.
        assertTrue(lastScript(), lastScript().matches(
                "window\\._handleMessageFromNative\\(\\{\"method\":\"optionMenu\",\"callbackId\":\\d+,\"data\":\\[\"share\"\\]\\}\\)"));
    }

    @Test
    public void setTitleChangesTitle() throws Exception {
        open(PAGE);
        assertEquals("0", call("navigationBar.setTitle", "{\"title\":\"新标题\"}").getString("code"));
        idle();
        assertEquals("新标题", browser.getTitleBar().titleView.getText().toString());
    }

    @Test
    public void rightBarButtonShowsAndClickReachesPage() throws Exception {
        open(PAGE);
        // #FF0000 has no alpha part, so the color read back is opaque red, 0xFFFF0000.
        String arg = "{\"text\":\"保存\",\"textColor\":\"#FF0000\"}";
        assertEquals("0", call("navigationBar.web_setNavigationRightBarButton", arg).getString("code"));
        assertEquals("保存", right().getText().toString());
        assertEquals(0xFFFF0000, right().getCurrentTextColor());
        right().performClick();
        idle();
        assertTrue(lastScript().startsWith("window._handleMessageFromNative({\"method\":\"rightBarBtnClickAction\""));
    }

    @Test
    public void popToCallsPageFunctionAndClosesScreens() throws Exception {
        // After the second open, browser and lastScript refer to the second screen, which makes
        // the popTo call; the named function is sent to its page, it finishes, and the first
        // screen stays.
        BrowserActivity first = open(PAGE);
        open(PAGE + "?second");
        call("jump.popTo", "{\"index\":1,\"jsFunName\":\"onBackFromChild\"}");
        assertTrue(lastScript().startsWith("window._handleMessageFromNative({\"method\":\"onBackFromChild\""));
        assertTrue(browser.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void popToRootKeepsOnlyHome() throws Exception {
        // Logged in before MainActivity is built as the home screen under the browser.
        TestLogin.logIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(PAGE);
        call("jump.popToRoot", "{}");
        assertTrue(browser.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void pageBeansWithNestedDataSerialize() throws Exception {
        // Java serialization throws NotSerializableException if any object reached from a bean is
        // not Serializable, so the test passes by writing both nested beans without an exception.
        ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
        out.writeObject(GsonUtils.fromJson("{\"data\":{\"info\":\"i\"}}", JsJumpBean.class));
        out.writeObject(GsonUtils.fromJson("{\"param\":{}}", JsAppRelatedBean.class));
    }

    @Test
    public void popWindowClosesScreen() throws Exception {
        open(PAGE);
        // An animation value of 0 still finishes the screen.
        call("jump.popWindow", "{\"animation\":0}");
        assertTrue(browser.isFinishing());
    }

    @Test
    public void openNewWindowOpensBrowserOnPage() throws Exception {
        open(PAGE);
        assertEquals("0", call("jump.web_openNewWindow", "{\"startPage\":\"http://localhost/next.html\"}").getString("code"));
        // The new window is another BrowserActivity whose browser_url extra, the one open() also
        // uses, holds startPage.
        android.content.Intent next = nextStarted();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/next.html", next.getStringExtra("browser_url"));
    }
}
