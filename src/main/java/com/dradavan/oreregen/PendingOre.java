/*
 * A single mined ore waiting to be regenerated, serialized by Gson through the public no-arg
 * constructor. key joins the world id and the packed position, so there is one entry per block.
 */
package com.dradavan.oreregen;

public final class PendingOre {
    public String world;
    /**
     * Packed form from method_10063, unpacked with class_2338.method_10092 in
     * PendingOreManager.tick.
     */
    public long pos;
    public String block;
    public String placeholderBlock;
    public String regionName;
    public long createdAtEpochMillis;
    public long readyAtEpochMillis;

    public PendingOre() {
    }

    public PendingOre(String world, long pos, String block, String placeholderBlock, String regionName, long createdAtEpochMillis, long readyAtEpochMillis) {
        this.world = world;
        this.pos = pos;
        this.block = block;
        this.placeholderBlock = placeholderBlock;
        this.regionName = regionName;
        this.createdAtEpochMillis = createdAtEpochMillis;
        this.readyAtEpochMillis = readyAtEpochMillis;
    }

    /**
     * Same format as PendingOreManager.key, so contains finds entries that add created.
     */
    public String key() {
        return world + ":" + pos;
    }
}
