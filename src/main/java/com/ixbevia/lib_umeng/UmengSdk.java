/*
 * Configures the Umeng module by writing every setting into static fields of the shared Constants
 * class, then starts the SDK from those values. The Builder holds no state of its own, so its
 * setters must run before preInitSdk or initSdk, which both read Constants.appKey at call time.
 * Settings persist across UmengSdk instances.
 */
package com.ixbevia.lib_umeng;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixbevia.lib_umeng.share.Constants;

public class UmengSdk {

    public void initSdk(Context context){

        UmengAnalytics.initAnalytics(context, Constants.appKey);
    }

    public void preInitSdk(Context context){
        UmengAnalytics.preInit(context, Constants.appKey);
    }

    public static class Builder{

        public Builder setChannel(@NonNull String value){
            Constants.channel = value;
            return this;
        }

        public Builder setAppKey(@NonNull String value){
            Constants.appKey = value;
            return this;
        }
        public Builder setVersion(@NonNull String value){
            Constants.version = value;
            return this;
        }
        public Builder setSocialKeys(@NonNull String key, @NonNull String value){
            Constants.socialKey = key;
            Constants.socialValue = value;
            return this;
        }

        public Builder setWeixinKeys(@NonNull String key, @NonNull String value){
            Constants.weixinAppId = key;
            Constants.weixinAppSecret = value;
            return this;
        }

        public Builder setPushKeys(@NonNull String xiaomi_key, @NonNull String xiaomi_value,@NonNull String meizu_value){
            Constants.xiaomiKey = xiaomi_key;
            Constants.xiaomiValue = xiaomi_value;
            Constants.meizuValue = meizu_value;
            return this;
        }

        public UmengSdk build(){
            return new UmengSdk();
        }
    }
}
