/*
 * Blurs by running two passes that both use the same blur vertex and fragment shaders.
 */
package com.tallalix.freemelite.lockscreen.mood.gl;

import android.content.Context;

public class GPUImageGaussianBlurFilter extends GPUImageTwoPassFilter {
    public GPUImageGaussianBlurFilter(Context context) {
        super(context, "vertex_blur.sh", "frag_blur.sh", "vertex_blur.sh", "frag_blur.sh");
    }
}
