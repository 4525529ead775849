package com.tallalix.widget.moodalbum.camera;

/** The mood album camera's shared constants (Storage is one). */
public interface CameraConstant {
}
