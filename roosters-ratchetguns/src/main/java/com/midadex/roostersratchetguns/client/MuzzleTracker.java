package com.midadex.roostersratchetguns.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.Util;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Quaternionfc;
import org.joml.Vector3f;
import org.slf4j.Logger;

import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Records where the muzzle bone was drawn, both for the local first-person main hand and for each
 * stack in third person. Readers accept a sample only while it is at most MAX_AGE_MS old.
 */
public final class MuzzleTracker {

    /**
     * Only a bone with exactly this name is captured. Every other bone returns at the first check.
     */
    public static final String MUZZLE_BONE = "bb_main";

    /** How long a tracked muzzle stays usable, in milliseconds. */
    private static final long MAX_AGE_MS = 500L;

    private static final Logger LOGGER = LogUtils.getLogger();

    /** {@code -Droosters_ratchetguns.debugMuzzle=true} logs whenever the first-person
     * hand switches between the vanilla split and a non-vanilla one. */
    private static final boolean DEBUG = Boolean.getBoolean("roosters_ratchetguns.debugMuzzle");

    /** The split the hand was drawn with last time it was drawn, for logging transitions only. */
    private static Boolean lastSplitWasVanilla;

    /** The latest first-person sample of the local player's main hand. */
    private static Sample firstPersonSample;

    private MuzzleTracker() {
    }

    public static void capture(ItemStack stack, ItemDisplayContext context, GeoBone bone,
                               PoseStack poseStack) {
        if (stack == null || context == null || bone == null
                || !MUZZLE_BONE.equals(bone.getName())) {
            return;
        }
        // Only hand-held contexts are tracked. GUI, ground, fixed and head renders return without
        // sampling.
        boolean firstPerson = context == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.FIRST_PERSON_LEFT_HAND;
        boolean thirdPerson = context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
        if (!firstPerson && !thirdPerson) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (firstPerson) {
            if (mc.player == null) {
                return;
            }
            // In first person only the main arm's context counts, so the off-hand copy never
            // overwrites the main-hand sample. For example, a right main arm accepts only
            // FIRST_PERSON_RIGHT_HAND.
            boolean mainHand = context == (mc.player.getMainArm() == HumanoidArm.RIGHT
                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                    : ItemDisplayContext.FIRST_PERSON_LEFT_HAND);
            if (!mainHand) {
                return;
            }
        }

        // locate again only when the bone changes
        if (bone != locatedBone) {
            // The located point is cached by bone identity. When find gives null, nothing is
            // captured until a different bone instance arrives.
            locatedBone = bone;
            located = MuzzleLocator.find(bone);
        }
        if (located == null) {
            return;
        }

        Camera camera = mc.gameRenderer.getMainCamera();

        if (DEBUG && firstPerson) {
            logSplit(camera);
        }

        // handM11 is kept only for first person. Third-person samples store 0, which turns off the
        // rescale in viewToWorldOffset. The camera rotation is copied so later camera movement
        // leaves the stored sample unchanged.
        var sample = new Sample(
                viewSpace(poseStack.last().pose(), RenderSystem.getModelViewMatrix(), located),
                firstPerson ? RenderSystem.getProjectionMatrix().m11() : 0.0f,
                camera.getPosition(),
                new Quaternionf(camera.rotation()),
                Util.getMillis());

        if (firstPerson) {
            firstPersonSample = sample;
        }

        remember(stack, sample);
    }

    /** Compares the model-view matrix with the camera's conjugated rotation and logs
     * when the result changes. */
    private static void logSplit(Camera camera) {
        // For a unit quaternion the conjugate is the inverse, so this is the model-view a plain
        // camera rotation would give.
        Matrix4f expected = new Matrix4f().rotation(new Quaternionf(camera.rotation()).conjugate());
        Matrix4f actual = RenderSystem.getModelViewMatrix();
        float worst = 0;
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                worst = Math.max(worst, Math.abs(actual.get(column, row) - expected.get(column, row)));
            }
        }

        // The largest difference of any of the 16 elements must stay under 0.001 for the split to
        // count as vanilla.
        boolean vanilla = worst < 0.001f;
        // Logs on the first call and then only when the result flips, not on every frame.
        if (lastSplitWasVanilla == null || lastSplitWasVanilla != vanilla) {
            lastSplitWasVanilla = vanilla;
            LOGGER.info("[muzzle] first-person hand is drawn with {} (model-view differs from the camera rotation by {})",
                    vanilla ? "the vanilla split: the camera's rotation is in the model-view matrix"
                            : "a NON-vanilla split: the model-view matrix is not the camera's rotation"
                                    + " (another mod changes the hand)",
                    String.format("%.4f", worst));
        }
    }

    /** The muzzle point found on the last located bone. */
    private static Vector3f located;
    private static GeoBone locatedBone;

    private record Sample(
            Vector3f view, float handM11, Vec3 cameraPos, Quaternionf cameraRotation, long millis) {
    }

    /** A stack's latest sample. The weak reference keeps dropped stacks collectable. */
    private static final class Remembered {
        final WeakReference<ItemStack> stack;
        Sample sample;

        Remembered(ItemStack stack, Sample sample) {
            this.stack = new WeakReference<>(stack);
            this.sample = sample;
        }
    }

    private static final List<Remembered> BY_STACK = new ArrayList<>();

    /** Projection width of the world pass, noted by {@link #noteWorldProjection}. */
    private static float worldM11;

    /** Entries older than this, or whose stack is gone, are pruned. */
    private static final long KEEP_MS = 2000;

    public static void noteWorldProjection() {
        worldM11 = RenderSystem.getProjectionMatrix().m11();
    }

    private static void remember(ItemStack stack, Sample sample) {
        long now = sample.millis();
        // Pruning runs on every capture. Entries older than KEEP_MS (2000 ms) go even though
        // readers already reject them after MAX_AGE_MS (500 ms).
        BY_STACK.removeIf(e -> e.stack.get() == null || now - e.sample.millis() > KEEP_MS);
        for (Remembered entry : BY_STACK) {
            // Matches by identity, not by equals, so two equal but separate stacks keep separate
            // entries.
            if (entry.stack.get() == stack) {
                entry.sample = sample;
                return;
            }
        }
        BY_STACK.add(new Remembered(stack, sample));
    }

    /** Whether {@code shooter}'s client view is the first person gun. */
    public static boolean isFirstPersonView(LivingEntity shooter) {
        Minecraft mc = Minecraft.getInstance();
        return shooter != null && shooter == mc.player
                && mc.options.getCameraType().isFirstPerson();
    }

    /**
     * The world space point of the barrel, or empty if no fresh sample exists.
     */
    public static Optional<Vec3> originOf(LivingEntity shooter) {
        Sample sample = sampleFor(shooter);
        if (sample == null) {
            return Optional.empty();
        }
        // First person uses the camera as it is now, not as it was when sampled, so the muzzle
        // follows the current view. Third person rebuilds the point from the camera stored with
        // the sample.
        if (isFirstPersonView(shooter)) {
            Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
            Vector3f offset = viewToWorldOffset(sample.view(), sample.handM11(), worldM11, camera.rotation());
            return Optional.of(camera.getPosition().add(offset.x, offset.y, offset.z));
        }
        // Passing zeros skips the projection rescale, which applies only to the first-person hand.
        Vector3f offset = viewToWorldOffset(sample.view(), 0.0f, 0.0f, sample.cameraRotation());
        return Optional.of(sample.cameraPos().add(offset.x, offset.y, offset.z));
    }

    /**
     * The muzzle's eye relative world offset while the shooter is the local first person
     * player, or null when there is no current first person sample.
     */
    public static Vec3 firstPersonOffset() {
        Minecraft mc = Minecraft.getInstance();
        // A null player fails isFirstPersonView because of its null check, so this also covers
        // having no player.
        if (!isFirstPersonView(mc.player)) {
            return null;
        }
        Sample sample = firstPersonSample;
        if (sample == null || Util.getMillis() - sample.millis() > MAX_AGE_MS) {
            return null;
        }
        Vector3f offset = viewToWorldOffset(sample.view(), sample.handM11(), worldM11,
                mc.gameRenderer.getMainCamera().rotation());
        return new Vec3(offset.x, offset.y, offset.z);
    }

    private static Sample sampleFor(LivingEntity shooter) {
        if (shooter == null) {
            return null;
        }
        Sample sample = null;
        if (isFirstPersonView(shooter)) {
            sample = firstPersonSample;
        } else {
            // Finds the sample only if the held stack is the same instance that was rendered. A
            // replaced stack finds nothing.
            ItemStack held = shooter.getMainHandItem();
            for (Remembered entry : BY_STACK) {
                if (entry.stack.get() == held) {
                    sample = entry.sample;
                    break;
                }
            }
        }
        // samples older than MAX_AGE_MS are ignored
        return sample != null && Util.getMillis() - sample.millis() <= MAX_AGE_MS
                ? sample : null;
    }

    /**
     * The muzzle in camera space, given the bone's local point.
     */
    public static Vector3f viewSpace(Matrix4f pose, Matrix4f modelView, Vector3f local) {
        // Bone pose first, then model-view, to reach camera space.
        Vector3f poseSpace = pose.transformPosition(local, new Vector3f());
        return modelView.transformPosition(poseSpace, new Vector3f());
    }

    /**
     * The muzzle's offset from the eye in world space.
     *
     * When the hand was drawn with a different projection width than the world, the
     * lateral components are rescaled by their ratio before the camera rotation carries
     * the point into the world.
     */
    public static Vector3f viewToWorldOffset(Vector3f view, float handM11, float worldM11,
            Quaternionfc cameraRotation) {
        Vector3f point = new Vector3f(view);
        // only rescale when both projections are known and actually differ
        if (handM11 > 0f && worldM11 > 0f && Math.abs(handM11 - worldM11) >= 1.0e-5f) {
            float scale = handM11 / worldM11;
            point.x *= scale;
            point.y *= scale;
        }
        // The camera rotation carries the camera-space offset into world axes. The caller adds the
        // camera position.
        return cameraRotation.transform(point);
    }
}
