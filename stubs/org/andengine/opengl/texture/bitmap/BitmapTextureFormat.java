// Stand-in for AndEngine's org.andengine.opengl.texture.bitmap.BitmapTextureFormat (game engine, not served by any registry).
package org.andengine.opengl.texture.bitmap;

public enum BitmapTextureFormat {
    RGBA_8888, RGB_565, RGBA_4444, A_8
}
