// Stand-in for Blaze3D's DefaultVertexFormat: the vertex layouts that the layers name.
package com.mojang.blaze3d.vertex;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION = new VertexFormat();
    public static final VertexFormat POSITION_COLOR = new VertexFormat();
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat();
    public static final VertexFormat PARTICLE = new VertexFormat();
    public static final VertexFormat NEW_ENTITY = new VertexFormat();

    private DefaultVertexFormat() {
    }
}
