/*
 * Starts an activity and fills its Intent extras from a comma-separated key list declared on the
 * target class with ExtrasKeys. Each key is paired with the argument at the same position, and the
 * value's runtime type picks the Bundle put method, so callers must pass values in the declared
 * key order.
 */
package com.dorbedor.radio.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 界面启动相关方法
 */
public class ActivityLauncher {

    /**
     * 启动新的Activity，按类上{@link ExtrasKeys}声明的键放入参数
     */
    public static void startActivityWithExtras(Context packageContext,
                                               Class<? extends FragmentActivity> cls, Object... keys) {
        Intent intent = new Intent(packageContext, cls);
        ExtrasKeys extrasKeys = cls.getAnnotation(ExtrasKeys.class);
        if (extrasKeys != null) {
            final Bundle bundle = new Bundle();
            // No trimming is done, so "id, name" yields the key " name" with a leading space.
            final String[] keysName = extrasKeys.keys().split(",");
            // Stops at the shorter of the two arrays, and surplus keys or values are dropped.
            // Example: keys "id,name" with args (5, "x") give putInt("id", 5) and
            // putString("name", "x").
            for (int i = 0; i < keysName.length && i < keys.length; i++) {
                if (keys[i] instanceof Integer) {
                    bundle.putInt(keysName[i], (Integer) keys[i]);
                } else if (keys[i] instanceof Long) {
                    bundle.putLong(keysName[i], (Long) keys[i]);
                } else if (keys[i] instanceof String) {
                    bundle.putString(keysName[i], (String) keys[i]);
                } else if (keys[i] instanceof Serializable) {
                    bundle.putSerializable(keysName[i], (Serializable) keys[i]);
                }
            }
            if (keysName.length > 0) {
                intent.putExtras(bundle);
            }
        }
        packageContext.startActivity(intent);
    }

    /**
     * Runtime retention lets getAnnotation find the annotation while launching. Without it, no
     * extras would be added.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface ExtrasKeys {
        //需要传入的参数类型其实没做限制，不过需要手动测试
        public String keys() default "";
    }
}
