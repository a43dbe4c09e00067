// Stand-in for the UtoVR player SDK (com.utovr.player), a closed SDK that no registry serves.
// Only the members the app calls. It plays through android.media.MediaPlayer on a flat view:
// no 360° rendering; gyro and dual screen are kept as settings only.
package com.utovr.player;

public enum UVMediaType {
    UVMEDIA_TYPE_MP4
}
