package c.d.a.a;

import android.content.Context;

/**
 * Stand-in for the channel reader that reads a channel written into the installed package; no
 * channel is written into this one, so it gives null.
 */
public class i {

    public static String b(Context context) {
        return null;
    }
}
