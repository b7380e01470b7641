// Stand-in for Minecraft 1.21.1's ResourceLocation: a namespace ("minecraft" by default) and a path.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        // Invalid parts throw IllegalArgumentException here and in parse, whereas Minecraft throws
        // its own ResourceLocationException.
        if (!valid(namespace, path)) throw new IllegalArgumentException("Invalid resource location: " + namespace + ":" + path);
    }

    private static boolean valid(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && path.matches("[a-z0-9_./-]*");
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation parse(String location) {
        ResourceLocation parsed = tryParse(location);
        if (parsed == null) throw new IllegalArgumentException("Invalid resource location: " + location);
        return parsed;
    }

    public static ResourceLocation tryParse(String location) {
        int colon = location.indexOf(':');
        String namespace = colon > 0 ? location.substring(0, colon) : "minecraft";
        String path = location.substring(colon + 1);
        return valid(namespace, path) ? new ResourceLocation(namespace, path) : null;
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
