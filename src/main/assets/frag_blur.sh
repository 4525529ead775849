precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float texelWidthOffset;
uniform float texelHeightOffset;
uniform float blurEnabled;
uniform float blurRange;
uniform float blurRatio;
uniform float blurMode;
uniform float outputHeight;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    float y = textureCoordinate.y * outputHeight;
    bool inRange = blurMode < 1.0 ? y <= blurRange : y >= outputHeight - blurRange;
    if (blurEnabled > 0.5 && inRange) {
        vec2 step = vec2(texelWidthOffset, texelHeightOffset) * 2.0;
        vec4 sum = color * 0.2270270270;
        sum += texture2D(inputImageTexture, textureCoordinate + step * 1.0) * 0.1945945946;
        sum += texture2D(inputImageTexture, textureCoordinate - step * 1.0) * 0.1945945946;
        sum += texture2D(inputImageTexture, textureCoordinate + step * 2.0) * 0.1216216216;
        sum += texture2D(inputImageTexture, textureCoordinate - step * 2.0) * 0.1216216216;
        sum += texture2D(inputImageTexture, textureCoordinate + step * 3.0) * 0.0540540541;
        sum += texture2D(inputImageTexture, textureCoordinate - step * 3.0) * 0.0540540541;
        sum += texture2D(inputImageTexture, textureCoordinate + step * 4.0) * 0.0162162162;
        sum += texture2D(inputImageTexture, textureCoordinate - step * 4.0) * 0.0162162162;
        color = mix(color, sum, clamp(blurRatio, 0.0, 1.0));
    }
    gl_FragColor = color;
}
