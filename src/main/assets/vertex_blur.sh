attribute vec4 position;
attribute vec4 inputTextureCoordinate;
uniform float slideOffset;
varying vec2 textureCoordinate;

void main() {
    gl_Position = position + vec4(slideOffset * 2.0, 0.0, 0.0, 0.0);
    textureCoordinate = inputTextureCoordinate.xy;
}
