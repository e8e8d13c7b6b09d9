// Stand-in for GeckoLib's PlayState: what a controller's handler answers; STOP plays nothing but triggered clips.
package software.bernie.geckolib.animation;

public enum PlayState {
    STOP
}
