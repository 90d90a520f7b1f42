// Stand-in for AndEngine's org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder (game engine, not served by any registry). No pixels are packed.
package org.andengine.opengl.texture.atlas.buildable.builder;

public class BlackPawnTextureAtlasBuilder<S, T> implements ITextureAtlasBuilder<S, T> {
    public BlackPawnTextureAtlasBuilder(int pTextureAtlasBorderSpacing, int pTextureAtlasSourceSpacing, int pTextureAtlasSourcePadding) {
    }
}
