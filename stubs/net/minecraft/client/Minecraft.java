// Stand-in for the game client: its font, window size, local player and current screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static Minecraft instance;
    /** The local player; null outside a world. */
    public LocalPlayer f_91074_;
    public final Font font = new Font();
    public Screen screen;
    private int width;
    private int height;

    public Minecraft(int width, int height) {
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        setScreen(screen);
    }
}
