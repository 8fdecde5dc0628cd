/*
 * Empty subclass of JPush's JCommonService that runs entirely on inherited behaviour.
 */
package com.ixbevia.lib_jpush;

import cn.jpush.android.service.JCommonService;

public class PushService  extends JCommonService {
}
