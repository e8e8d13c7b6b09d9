// Stand-in for Minecraft's SynchedEntityData: an entity's synced values, with the ones changed since last sent.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Map<Integer, Object> values;
    private final Map<Integer, EntityDataAccessor<?>> accessors;
    private final Set<Integer> dirty = new LinkedHashSet<>();

    private SynchedEntityData(Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> accessors) {
        this.values = values;
        this.accessors = accessors;
    }

    /** Ids continue from the superclass's, so a class and its parents never share one. */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        int id = NEXT_ID.getOrDefault(owner, idsBefore(owner.getSuperclass()));
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int idsBefore(Class<?> type) {
        return type == null ? 0 : NEXT_ID.getOrDefault(type, idsBefore(type.getSuperclass()));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor.id());
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        if (!value.equals(values.put(accessor.id(), value))) {
            dirty.add(accessor.id());
        }
    }

    /** Takes a value the server sent, without marking it changed. */
    public void setRaw(int id, Object value) {
        values.put(id, value);
    }

    public Map<Integer, EntityDataAccessor<?>> accessors() {
        return accessors;
    }

    /** The ids changed since the last call. */
    public Set<Integer> takeDirty() {
        Set<Integer> changed = new LinkedHashSet<>(dirty);
        dirty.clear();
        return changed;
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();
        private final Map<Integer, EntityDataAccessor<?>> accessors = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            values.put(accessor.id(), value);
            accessors.put(accessor.id(), accessor);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values, accessors);
        }
    }
}
