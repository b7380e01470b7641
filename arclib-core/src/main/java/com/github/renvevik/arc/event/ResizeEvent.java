package com.github.renvevik.arc.event;

public final class ResizeEvent {
    public final int width;
    public final int height;

    public ResizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
