package com.github.renvevik.arc.event;

import arc.files.Fi;
import arc.struct.Seq;

public final class FileDroppedEvent {
    public final Seq<Fi> files;

    public FileDroppedEvent(Seq<Fi> files) {
        this.files = files;
    }
}
