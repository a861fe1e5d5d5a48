// Stand-in for the RenderScript support library v8 (ships with build-tools, not served by any registry): a data element type, handed on to the framework's android.renderscript.
package android.support.v8.renderscript;

/**
 * Element type; wraps the framework's.
 */
public class Element {

    final android.renderscript.Element element;

    private Element(android.renderscript.Element element) {
        this.element = element;
    }

    /** Four unsigned 8 bit channels, the layout of an ARGB_8888 pixel. */
    public static Element U8_4(RenderScript rs) {
        return new Element(android.renderscript.Element.U8_4(rs.rs));
    }
}
