// Stand-in for GeckoLib's BoneSnapshot: a bone's rotation as the model file sets it, in radians.
package software.bernie.geckolib.animation.state;

public final class BoneSnapshot {
    private final float rotX;
    private final float rotY;
    private final float rotZ;

    public BoneSnapshot(float rotX, float rotY, float rotZ) {
        this.rotX = rotX;
        this.rotY = rotY;
        this.rotZ = rotZ;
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
}
