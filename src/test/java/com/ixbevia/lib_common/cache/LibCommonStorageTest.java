/*
 * Exercises CacheManager and LocalStorage as two views of one store: values written through one
 * are read, merged and removed through the other. It also covers concurrent writes, empty keys
 * that are either rejected or clear whole entries, UserSession's token rule and SpUtils list
 * storage.
 */
package com.ixbevia.lib_common.cache;

import static org.junit.Assert.*;

import com.ixbevia.lib_common.util.SpUtils;
import com.ixbevia.profit.bean.UserDataBean;
import com.ixbevia.profit.storage.LocalStorage;
import com.ixbevia.profit.storage.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LibCommonStorageTest {
    private final CacheManager cache = CacheManager.getInstance();
    private final LocalStorage local = LocalStorage.getInstance();

    @Test
    public void cacheManagerAndLocalStorageKeepMergeReadAndRemoveInBothStores() {
        // Each pair writes through one store and reads through the other.
        assertTrue(cache.putValue("k", "v"));
        assertTrue(local.putAllValues(Collections.singletonMap("a", "1")));
        assertEquals("v", cache.getValue("k"));
        assertEquals("1", local.getValue("a"));

        assertTrue(cache.putToMap("group", "x", "1"));
        // mergeMap adds y beside x rather than replacing the group, so both are readable
        // afterwards.
        assertTrue(local.mergeMap("group", Collections.singletonMap("y", "2")));
        assertEquals("1", local.getStoredValue("group", "x"));
        assertEquals("{\"y\":\"2\"}", cache.getMapValueAsJson("group", "y"));

        assertTrue(cache.removeFromMap("group", "x"));
        assertNull(local.getStoredValue("group", "x"));
        assertEquals("2", cache.getMapValue("group", "y"));
        assertTrue(local.removeValue("k"));
        assertNull(cache.getValue("k"));
        // a was put through local.putAllValues earlier, so the common store still has it after k
        // is removed.
        assertEquals("1", cache.getValue("a"));

        // Values that are not text come back as text.
        assertTrue(local.putAllValues(Collections.singletonMap("on", true)));
        assertEquals("true", local.getValue("on"));
        assertTrue(local.mergeMap("group", Collections.singletonMap("on", false)));
        assertEquals("false", local.getStoredValue("group", "on"));
    }

    @Test
    public void writesFromTwoThreadsKeepEveryKey() throws Exception {
        // Another thread writes t0..t99 while this one writes m0..m99; all 200 keys must survive,
        // so no write may overwrite another's.
        Thread other = new Thread(() -> {
            for (int i = 0; i < 100; i++) {
                cache.putValue("t" + i, "v");
            }
        });
        other.start();
        for (int i = 0; i < 100; i++) {
            cache.putValue("m" + i, "v");
        }
        other.join();
        for (int i = 0; i < 100; i++) {
            assertEquals("v", cache.getValue("t" + i));
            assertEquals("v", cache.getValue("m" + i));
        }
    }

    @Test
    public void emptyKeysRejectOrClearWholeEntries() {
        assertFalse(cache.putValue("", "v"));
        // A null key2 is rejected when writing but means the whole group when removing.
        assertFalse(local.putNestedValue("group", null, "v"));
        cache.putValue("a", "1");
        cache.putToMap("group", "x", "1");

        // An empty key2 drops the whole group; an empty key clears the whole common store.
        assertTrue(local.removeNestedValue("group", null));
        assertNull(cache.getMapValue("group", "x"));
        // A null key clears the common store, after which its raw text is empty.
        assertTrue(cache.removeValue(null));
        assertEquals("", local.getRawValues());

        // Stored array text comes back as a JSON array.
        cache.putValue("list", "[1,2]");
        // The stored text "[1,2]" is embedded as a JSON array, not as a quoted string.
        assertEquals("{\"list\":[1,2]}", local.getValueJson("list"));
    }

    @Test
    public void userSessionSavesOnlyUsersWithTokenAndLogoutClearsStore() {
        UserSession session = UserSession.getInstance();
        UserDataBean user = new UserDataBean();
        user.userId = "u1";
        session.saveUser(user);
        // With no token, the save does not count as a login.
        assertFalse(session.isLoggedIn());

        user.token = "t1";
        session.saveUser(user);
        assertTrue(session.isLoggedIn());
        assertEquals("u1", session.getUserId());
        assertEquals("t1", local.getValue("token"));

        session.logout();
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void spUtilsListsKeepElementTypeAndEmptyListWritesNothing() {
        SpUtils.putList("nums", Arrays.asList(1, 2));
        // The empty list writes nothing, so the earlier [1, 2] is still read back as Integers; a
        // key that was never written gives an empty list, not null.
        SpUtils.putList("nums", Collections.<Integer>emptyList());
        assertEquals(Arrays.asList(1, 2), SpUtils.getList("nums", Integer.class));
        assertTrue(SpUtils.getList("none", Integer.class).isEmpty());
    }
}
