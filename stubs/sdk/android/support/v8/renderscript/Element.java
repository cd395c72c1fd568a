// Stand-in for the RenderScript support library (Element), written for this project: the one
// element the app uses, 4 unsigned bytes per pixel.
package android.support.v8.renderscript;

public class Element {
    private Element() {
    }

    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
