// Stand-in for GeckoLib's GeoBone: a named part of the model with its pivot, cubes, children and current pose.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib.animation.state.BoneSnapshot;

public class GeoBone {
    private final String name;
    private final List<GeoCube> cubes;
    private final List<GeoBone> children = new ArrayList<>();
    /** Pivot in model units (sixteenths of a block). */
    private final float pivotX;
    private final float pivotY;
    private final float pivotZ;
    private final BoneSnapshot initialSnapshot;

    /** The pose drawn: rotation in radians, position in model units, scale as a factor. */
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;
    private float scaleX = 1;
    private float scaleY = 1;
    private float scaleZ = 1;

    public GeoBone(String name, List<GeoCube> cubes, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        this.name = name;
        this.cubes = cubes;
        // The pivot is fixed once set here, while GeckoLib's GeoBone also has setters for it.
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
        // Snapshot of the rotation only, taken at construction; GeckoLib records it later through
        // saveInitialSnapshot.
        this.initialSnapshot = new BoneSnapshot(rotX, rotY, rotZ);
    }

    public String getName() {
        return name;
    }

    public List<GeoCube> getCubes() {
        return cubes;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public BoneSnapshot getInitialSnapshot() {
        return initialSnapshot;
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public float getPivotZ() {
        return pivotZ;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosZ(float posZ) {
        this.posZ = posZ;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getScaleZ() {
        return scaleZ;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setScaleZ(float scaleZ) {
        this.scaleZ = scaleZ;
    }

    @Override
    public String toString() {
        return "GeoBone[" + name + "]";
    }
}
