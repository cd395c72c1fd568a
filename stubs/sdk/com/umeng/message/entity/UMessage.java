// Stand-in for the Umeng push SDK (UMessage), written for this project: a push message, with the
// custom payload and the extra key/values the app reads.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
