// Stand-in for the game's renderer: draws nothing, and keeps each string with its x,y and each
// tooltip, in order, for the host to print. Strings outside an enabled scissor's rows are clipped.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> drawn = new ArrayList<>();
    private int clipTop = Integer.MIN_VALUE;
    private int clipBottom = Integer.MAX_VALUE;

    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        if (y >= clipTop && y < clipBottom) {
            drawn.add(x + "," + y + " " + text);
        }
        return x + font.m_92895_(text);
    }

    public void m_280588_(int x1, int y1, int x2, int y2) {
        clipTop = y1;
        clipBottom = y2;
    }

    public void m_280618_() {
        clipTop = Integer.MIN_VALUE;
        clipBottom = Integer.MAX_VALUE;
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        drawn.add("tooltip at " + mouseX + "," + mouseY + ": " + text.getString());
    }
}
