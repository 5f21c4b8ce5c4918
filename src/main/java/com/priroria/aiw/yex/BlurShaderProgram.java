/*
 * Wraps the GLSL shaders in shaders/blur_vertex.glsl and shaders/blur_fragment.glsl as a Media3
 * effect stage that redraws each frame at its input size. The constructor compiles the program and
 * fixes every attribute and uniform once, including the horizontal and vertical texel offsets.
 * After that, drawFrame only binds the frame's texture and draws a full-screen quad. release frees
 * the base class's resources and then deletes the program.
 */
package com.priroria.aiw.yex;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import androidx.media3.common.VideoFrameProcessingException;
import androidx.media3.common.util.GlProgram;
import androidx.media3.common.util.GlUtil;
import androidx.media3.common.util.Size;
import androidx.media3.effect.BaseGlShaderProgram;

import java.io.IOException;

public class BlurShaderProgram extends BaseGlShaderProgram {
    private static final String TAG = "BlurShaderProgram";
    private final GlProgram glProgram;

    public BlurShaderProgram(Context context, boolean useHighPrecisionColorComponents, int texturePoolCapacity, float texelWidthOffset, float texelHeightOffset) throws VideoFrameProcessingException {
        super(useHighPrecisionColorComponents, texturePoolCapacity);
        try {
            // Both shader files are read from the app's assets. A missing file or a compile or
            // link error is logged and rethrown as VideoFrameProcessingException, so the effect
            // pipeline sees a single failure type.
            glProgram = new GlProgram(context, "shaders/blur_vertex.glsl", "shaders/blur_fragment.glsl");
        } catch (GlUtil.GlException | IOException e) {
            Log.e(TAG, "BlurShaderProgram: ", e);
            throw new VideoFrameProcessingException(e);
        }
        // Draw the frame in the full normalized device coordinate system.
        glProgram.setBufferAttribute(
                "aPosition",
                GlUtil.getNormalizedCoordinateBounds(),
                GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE);
        glProgram.setBufferAttribute(
                "aTextureCoord", GlUtil.getTextureCoordinateBounds(), GlUtil.HOMOGENEOUS_COORDINATE_VECTOR_SIZE);

        // The identity matrix passes positions through unchanged, so the quad covers the output
        // exactly.
        glProgram.setFloatsUniform("uMVPMatrix", GlUtil.create4x4IdentityMatrix());

        // These offsets are set only here and never changed afterwards, so a different step size
        // needs a new instance.
        glProgram.setFloatUniform("texelWidthOffset", texelWidthOffset);
        glProgram.setFloatUniform("texelHeightOffset", texelHeightOffset);
    }

    @Override
    public Size configure(int inputWidth, int inputHeight) throws VideoFrameProcessingException {
        Log.d(TAG, "configure() called with: inputWidth = [" + inputWidth + "], inputHeight = [" + inputHeight + "]");
        // The output keeps the input's size: a 1920x1080 frame gives a 1920x1080 output.
        return new Size(inputWidth, inputHeight);
    }

    @Override
    public void drawFrame(int inputTexId, long presentationTimeUs) throws VideoFrameProcessingException {
        try {
            // Draw the frame on the entire normalized device coordinate space, from -1 to 1, for x and y.
            glProgram.use();
            // Binds the incoming frame to texture unit 0. This must happen before
            // bindAttributesAndUniforms so that the sampler value is uploaded together with the
            // other uniforms.
            glProgram.setSamplerTexIdUniform("inputTexture", inputTexId, /* texUnitIndex= */ 0);
            glProgram.bindAttributesAndUniforms();

            // Four vertices drawn as a triangle strip make the two triangles of the full-screen
            // rectangle.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, /* first= */ 0, /* count= */ 4);
        } catch (GlUtil.GlException e) {
            Log.e(TAG, "drawFrame: ", e);
            // Passing presentationTimeUs tags the error with the frame that failed.
            throw new VideoFrameProcessingException(e, presentationTimeUs);
        }
    }

    @Override
    public void release() throws VideoFrameProcessingException {
        super.release();
        try {
            glProgram.delete();
        } catch (GlUtil.GlException e) {
            throw new VideoFrameProcessingException(e);
        }
    }
}
