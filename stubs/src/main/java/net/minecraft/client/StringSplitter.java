// Stand-in for Minecraft 1.21.1's StringSplitter: 6 units per character.
package net.minecraft.client;

public class StringSplitter {
    public float stringWidth(String text) { return text.length() * 6f; }
}
