// Stand-in for Blaze3D's VertexFormat: a layer's vertex layout, named only (no GL), and how its vertices join.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        QUADS
    }
}
