// Stand-in for the mixins by which Critical Strike makes players CriticalStrikers and Spell Engine makes arrows ArrowExtensions (a Java agent that adds the interface as the class loads), and for Ranged Weapon API's start, which registers its attribute.
package compat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.ByteBuffer;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Objects;

import net.fabric_extras.ranged_weapon.api.EntityAttributes_RangedWeapon;

public final class Mixins implements ClassFileTransformer {
    private static final Map<String, String> MARKS = Map.of(
            "net/minecraft/world/entity/player/Player", "net/critical_strike/internal/CriticalStriker",
            "net/minecraft/world/entity/projectile/AbstractArrow", "net/spell_engine/internals/delivery/arrow/ArrowExtension");

    public static void premain(String args, Instrumentation instrumentation) {
        instrumentation.addTransformer(new Mixins());
        Objects.requireNonNull(EntityAttributes_RangedWeapon.DAMAGE);
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        String mark = MARKS.get(name);
        try {
            return mark == null ? null : implement(bytes, mark);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The class file with {@code mark} appended to its interfaces (two new constants: the name and its class). */
    static byte[] implement(byte[] in, String mark) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(in).position(8);
        int count = b.getShort() & 0xFFFF;
        for (int i = 1; i < count; i++) {
            int tag = b.get();
            int skip = switch (tag) {
                case 1 -> b.getShort() & 0xFFFF;
                case 5, 6 -> 8;
                case 7, 8, 16, 19, 20 -> 2;
                case 15 -> 3;
                default -> 4;
            };
            b.position(b.position() + skip);
            if (tag == 5 || tag == 6) {
                i++;
            }
        }
        int pool = b.position();
        int interfaces = b.getShort(pool + 6) & 0xFFFF;
        int rest = pool + 8 + interfaces * 2;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(in.length + mark.length() + 8);
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(in, 0, 8);
        out.writeShort(count + 2);
        out.write(in, 10, pool - 10);
        out.writeByte(1);
        out.writeUTF(mark);
        out.writeByte(7);
        out.writeShort(count);
        out.write(in, pool, 6);
        out.writeShort(interfaces + 1);
        out.write(in, pool + 8, interfaces * 2);
        out.writeShort(count + 1);
        out.write(in, rest, in.length - rest);
        return bytes.toByteArray();
    }
}
