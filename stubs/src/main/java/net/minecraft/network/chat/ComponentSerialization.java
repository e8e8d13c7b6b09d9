// Stand-in for Minecraft's ComponentSerialization: components sent as JSON text over the stand-in connection.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    /**
     * Sends the component as a JSON string, whereas Minecraft's stream codec writes it as NBT.
     */
    public static final StreamCodec<FriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (buf, component) -> buf.writeUtf(toJson(component).toString()),
            buf -> fromJson(JsonParser.parseString(buf.readUtf())));

    private ComponentSerialization() {
    }

    static JsonElement toJson(Component component) {
        MutableComponent c = (MutableComponent) component;
        JsonObject json = new JsonObject();
        if (c.text != null) {
            json.addProperty("text", c.text);
        } else {
            json.addProperty("translate", c.key);
            if (c.fallback != null) {
                json.addProperty("fallback", c.fallback);
            }
            JsonArray with = new JsonArray();
            for (Object arg : c.args) {
                with.add(arg instanceof Component a ? toJson(a) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
            }
            json.add("with", with);
        }
        // Only the colour is sent, so bold, italic and other formats are lost, whereas Minecraft's
        // codec carries the whole style.
        if (c.getStyle().getColor() != null) {
            json.addProperty("color", c.getStyle().getColor());
        }
        JsonArray extra = new JsonArray();
        c.getSiblings().forEach(s -> extra.add(toJson(s)));
        json.add("extra", extra);
        return json;
    }

    static Component fromJson(JsonElement element) {
        if (element.isJsonPrimitive()) {
            return Component.literal(element.getAsString());
        }
        JsonObject json = element.getAsJsonObject();
        MutableComponent c;
        if (json.has("text")) {
            c = Component.literal(json.get("text").getAsString());
        } else {
            JsonArray with = json.getAsJsonArray("with");
            Object[] args = new Object[with.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = fromJson(with.get(i));
            }
            c = new MutableComponent(null, json.get("translate").getAsString(),
                    json.has("fallback") ? json.get("fallback").getAsString() : null, args);
        }
        if (json.has("color")) {
            c.setStyle(Style.EMPTY.withColor(json.get("color").getAsInt()));
        }
        json.getAsJsonArray("extra").forEach(e -> c.append(fromJson(e)));
        return c;
    }
}
