package com.daltaro.thirdparty.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture on the current OpenGL ES 2.0 surface: a quad centred in the viewport, as
 * large as fits with the texture's aspect ratio (the full viewport until both sizes are known).
 * init() must run on the GL thread with the context current.
 */
public class TextureRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n"
            + "attribute vec2 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texcoord = a_texcoord;\n"
            + "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D tex_sampler;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
            + "}\n";

    // A bitmap uploaded with GLUtils has its top row at t = 0, so the top of the quad reads t = 0.
    private static final float[] TEXTURE_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int samplerHandle;

    /**
     * Direct buffers in native byte order, as client-side arrays for glVertexAttribPointer must
     * be.
     */
    private final FloatBuffer texCoords = toBuffer(TEXTURE_COORDS);
    /**
     * Full viewport until updatePositions has both sizes.
     */
    private FloatBuffer positions = quad(1f, 1f);

    private int viewWidth;
    private int viewHeight;
    private int textureWidth;
    private int textureHeight;

    public void init() {
        program = createProgram();
        // A name that does not match the shaders gives -1, and the attribute is then not fed.
        positionHandle = GLES20.glGetAttribLocation(program, "a_position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_texcoord");
        samplerHandle = GLES20.glGetUniformLocation(program, "tex_sampler");
    }

    /** The size of the textures to draw. */
    public void setSize(int width, int height) {
        textureWidth = width;
        textureHeight = height;
        updatePositions();
    }

    /** The size of the surface drawn on. */
    public void setViewport(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updatePositions();
    }

    public void render(int textureId) {
        // Draws to the window's framebuffer even when an offscreen one was left bound.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(program);
        GlUtil.checkGlError();

        // setViewport must have run; with a zero size nothing is drawn.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        // Blending off, so the texture replaces the cleared pixels instead of mixing by alpha.
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GlUtil.checkGlError();

        // Without mipmaps, and for sizes that are not powers of two, the texture is only complete
        // with linear filtering and clamped edges.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unit 0, the one activated above.
        GLES20.glUniform1i(samplerHandle, 0);
        GlUtil.checkGlError();

        // Black shows as bars where the quad does not cover the viewport.
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Four vertices as a strip make two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void updatePositions() {
        // Until all four sizes are positive the previous quad stays, so a zero size never reaches
        // the division.
        if (viewWidth <= 0 || viewHeight <= 0 || textureWidth <= 0 || textureHeight <= 0) {
            return;
        }
        // Above 1 the view is wider than the texture, which then fills the height.
        float relativeAspect = ((float) viewWidth / viewHeight) / ((float) textureWidth / textureHeight);
        if (relativeAspect > 1f) {
            positions = quad(1f / relativeAspect, 1f);
        } else {
            positions = quad(1f, relativeAspect);
        }
    }

    /** A triangle strip from bottom left to top right, x and y in [-1, 1] scaled by the halves. */
    private static FloatBuffer quad(float halfWidth, float halfHeight) {
        // Same vertex order as TEXTURE_COORDS; changing one means changing the other.
        return toBuffer(new float[] {
                -halfWidth, -halfHeight, halfWidth, -halfHeight, -halfWidth, halfHeight, halfWidth, halfHeight});
    }

    private static FloatBuffer toBuffer(float[] values) {
        // 4 bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    private static int createProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Cannot link the texture program: " + log);
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // 0 is GL_FALSE.
        if (compiled[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Cannot compile shader " + type + ": " + log);
        }
        return shader;
    }
}
