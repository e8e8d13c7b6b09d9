// Stand-in for DataFixerUpper's JsonOps: names the JSON (Gson) form that codecs read and write.
package com.mojang.serialization;

public final class JsonOps {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }
}
