// Stand-in for the RenderScript support library (RenderScript), written for this project (the
// support library's renderscript is not served, and its native part would not run here). Its
// scripts run in plain Java on the calling thread.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    private RenderScript() {
    }

    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
