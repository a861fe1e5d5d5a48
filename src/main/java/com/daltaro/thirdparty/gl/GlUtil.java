package com.daltaro.thirdparty.gl;

import android.opengl.GLES20;

/**
 * OpenGL ES 2.0 helpers.
 */
public final class GlUtil {

    private GlUtil() {
    }

    /**
     * @throws RuntimeException if an OpenGL call on this thread has failed since the last check
     */
    public static void checkGlError() {
        // glGetError returns and clears one error flag per call, so other pending errors surface
        // at later checks.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException("OpenGL error 0x" + Integer.toHexString(error));
        }
    }
}
