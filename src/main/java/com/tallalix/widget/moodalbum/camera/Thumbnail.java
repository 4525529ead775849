package com.tallalix.widget.moodalbum.camera;

/** The thumbnail of the last picture saved (the image saver keeps one pending). */
public class Thumbnail {
}
