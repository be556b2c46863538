// Stand-in for the host (Minecraft), not rebuilt: holds only what cordyceps calls.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public class CompoundTag implements Tag {
    private record IntArray(int[] v) {
        @Override public boolean equals(Object o) { return o instanceof IntArray a && Arrays.equals(v, a.v); }
        @Override public int hashCode() { return Arrays.hashCode(v); }
        @Override public String toString() { return "[I;" + Arrays.toString(v).replace(" ", "").substring(1); }
    }

    private final Map<String, Object> tags;

    public CompoundTag() { this(new HashMap<>()); }
    private CompoundTag(Map<String, Object> tags) { this.tags = tags; }

    private Number num(String key) { return tags.get(key) instanceof Number n ? n : 0; }

    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128405_(String key, int v) { tags.put(key, v); }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public void m_128344_(String key, byte v) { tags.put(key, v); }
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }
    public void m_128379_(String key, boolean v) { tags.put(key, (byte) (v ? 1 : 0)); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128356_(String key, long v) { tags.put(key, v); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128350_(String key, float v) { tags.put(key, v); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public void m_128347_(String key, double v) { tags.put(key, v); }
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public void m_128359_(String key, String v) { tags.put(key, Objects.requireNonNull(v)); }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new IntArray(new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public boolean m_128403_(String key) { return tags.get(key) instanceof IntArray a && a.v.length == 4; }

    public UUID m_128342_(String key) {
        if (!m_128403_(key)) throw new IllegalArgumentException("Expected UUID-Tag to be of type int array with length 4 under " + key);
        int[] a = ((IntArray) tags.get(key)).v;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public Tag m_128365_(String key, Tag value) {
        Object prev = tags.put(key, Objects.requireNonNull(value));
        // Numbers and strings are stored here as plain values, not tags, so replacing one gives
        // null, where Minecraft returns the old tag.
        return prev instanceof Tag t ? t : null;
    }

    public void m_128473_(String key) { tags.remove(key); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public Set<String> keys() { return Collections.unmodifiableSet(tags.keySet()); }

    @Override public CompoundTag m_6426_() {
        Map<String, Object> copy = new HashMap<>();
        tags.forEach((k, v) -> copy.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof IntArray a ? new IntArray(a.v.clone()) : v));
        return new CompoundTag(copy);
    }

    @Override public boolean equals(Object o) { return o == this || o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }

    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        new TreeMap<>(tags).forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            // Strings are quoted with no escaping, unlike Minecraft's SNBT, which escapes quotes
            // and backslashes inside them.
            sb.append(k).append(':').append(v instanceof String s ? '"' + s + '"' : v instanceof Byte ? v + "b"
                    : v instanceof Long ? v + "L" : v instanceof Float ? v + "f" : v instanceof Double ? v + "d" : v);
        });
        return sb.append('}').toString();
    }
}
