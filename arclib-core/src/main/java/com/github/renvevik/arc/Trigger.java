package com.github.renvevik.arc;

/**
 * Values given to Events.run and Events.fire.
 */
public enum Trigger {
    /** Once per game or server tick. */
    update,
    /** Once per frame, before the scene draws. */
    frame,
    /** Once per frame, as the scene draws. */
    draw,
    scaleChanged,
    fontsChanged
}
