/*
 * Loads the dsbridge.js asset once into a static cache and attaches handler objects to a DWebView
 * by reflection. Each class name in the list is loaded and built through its public constructor
 * that takes a BaseView. The result is registered under the name it reports. Names that fail to
 * load or build print a stack trace and are skipped, so the other handlers still register.
 */
package com.ixbevia.lib_dwebview.jsbridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevia.lib_common.ui.BaseView;
import com.ixbevia.lib_common.util.AppContext;
import com.ixbevia.lib_dwebview.dsbridge.DWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class JsBridgeRegistry {
    /**
     * Stays null until a read succeeds, so each call after a failed read tries the asset again.
     */
    private static String scriptCache = null;

    public static String getDsBridgeScript() {
        // isEmpty covers both null and an empty string, so an empty asset is read again on every
        // call.
        if (TextUtils.isEmpty(scriptCache)) {
            try {
                InputStream source = AppContext.getContext().getAssets().open("dsbridge.js");

                byte[] bytes = new byte[1024];

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // read returns -1 at end of stream; any count of zero or less ends the loop.
                while (true) {
                    int lenght = source.read(bytes);
                    if (lenght > 0) {
                        outputStream.write(bytes, 0, lenght);
                    } else {
                        break;
                    }
                }
                // Bytes are decoded with the platform default charset.
                scriptCache = outputStream.toString();
                source.close();
                outputStream.close();
                return scriptCache;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // After an IOException this returns whatever was cached before, which is null if no read
        // has ever succeeded.
        return scriptCache;
    }

    public static void registerHandlers(@NonNull DWebView dWebView, @NonNull BaseView mActivity, List<String> handlerClazzs) {
        BaseJsHandler handler;
        for (String name : handlerClazzs) {
            handler = createHandler(name, mActivity);
            if (handler != null) {
                dWebView.addJavascriptObject(handler, handler.getMethodName());
            }
        }
    }


    private static BaseJsHandler createHandler(String classPath, BaseView bv) {
        try {
            Class<?> clazz = Class.forName(classPath);
            // The class must declare a public constructor that takes exactly one BaseView.
            Constructor<?> constructor = clazz.getConstructor(BaseView.class);
            return (BaseJsHandler) constructor.newInstance(bv);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
}
