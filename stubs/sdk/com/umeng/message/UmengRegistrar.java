// Stand-in for the Umeng push SDK (UmengRegistrar), written for this project.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    /** The device token that PushAgent made at registration, else "". */
    public static String getRegistrationId(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }
}
