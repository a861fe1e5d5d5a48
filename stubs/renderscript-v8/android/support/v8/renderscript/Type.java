// Stand-in for the RenderScript support library v8 (ships with build-tools, not served by any registry): the type of an allocation, handed on to the framework's android.renderscript.
package android.support.v8.renderscript;

/**
 * Allocation type; wraps the framework's.
 */
public class Type {

    final android.renderscript.Type type;

    Type(android.renderscript.Type type) {
        this.type = type;
    }
}
