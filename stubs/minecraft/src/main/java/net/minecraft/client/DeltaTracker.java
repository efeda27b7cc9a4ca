// Stand-in for net.minecraft.client.DeltaTracker, not the real interface: the time between frames.
package net.minecraft.client;

public interface DeltaTracker {
    /** Real time since the previous frame, in ticks (20 a second). */
    float getRealtimeDeltaTicks();

    /** The client's frame clock; Minecraft advances it before each frame. */
    class Timer implements DeltaTracker {
        private long lastMillis = -1;
        private float realtimeDeltaTicks;

        /** Moves the clock to the given time; the first call gives a delta of 0. */
        public void advanceTime(long timeMillis) {
            realtimeDeltaTicks = lastMillis < 0 ? 0f : (timeMillis - lastMillis) / 50f;
            lastMillis = timeMillis;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return realtimeDeltaTicks;
        }
    }
}
