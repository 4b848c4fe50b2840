// Stand-in for the game client: loads the mod named on the command line, opens its config screen
// as the Mods list's Config button does, feeds the screen the input lines read from standard
// input and prints what it draws and each command that reaches the stand-in server.
// Usage: Main MOD_CLASS [WIDTH HEIGHT]
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * The static block registers just twelve vanilla entity ids, unlike the game's registry, which
 * holds every entity type, so mob suggestions match only among these.
 */
public class Main {
    private static int mouseX;
    private static int mouseY;

    static {
        // The game's bootstrap registers the vanilla entity types.
        Stream.of("zombie", "husk", "skeleton", "creeper", "spider", "witch", "pillager", "vindicator", "evoker",
                "ravager", "zombie_villager", "zombified_piglin")
            .forEach(path -> BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", path)));
    }

    /**
     * The game's main parses launch options and starts the client; this one builds a game for the
     * named mod class and replays input until the screen closes or input ends.
     */
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = start(args[0], args.length > 2 ? Integer.parseInt(args[1]) : 854,
            args.length > 2 ? Integer.parseInt(args[2]) : 480);
        int printed = show(minecraft, 0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; minecraft.screen != null && (line = in.readLine()) != null; ) {
            System.out.println("> " + line);
            input(minecraft, line);
            printed = show(minecraft, printed);
        }
    }

    /** Makes the game with a player in a world, loads the mod and opens its config screen. */
    public static Minecraft start(String modClass, int width, int height) throws ReflectiveOperationException {
        Minecraft minecraft = new Minecraft(width, height);
        // The game's client has no local player until a world is joined; start always makes one,
        // so commands are recorded.
        minecraft.f_91074_ = new LocalPlayer(new ClientPacketListener());
        Class<?> mod = Class.forName(modClass);
        mod.getConstructor().newInstance();
        System.out.println("Loaded mod " + mod.getAnnotation(Mod.class).value());
        minecraft.setScreen(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class)
            .screenFunction().apply(minecraft, null));
        return minecraft;
    }

    public static void input(Minecraft minecraft, String line) {
        String[] words = line.stripLeading().split(" ", 2);
        String arg = words.length > 1 ? words[1] : "";
        Screen screen = minecraft.screen;
        List<AbstractWidget> widgets = screen.widgets();
        switch (words[0]) {
            case "click" -> {
                AbstractWidget target = widgets.stream().filter(w -> w.label().startsWith(arg)).findFirst().orElse(null);
                if (target == null) {
                    System.out.println("No button or field labelled " + arg);
                    return;
                }
                widgets.forEach(w -> w.setFocused(w == target));
                if (target instanceof Button button) {
                    button.press();
                }
            }
            case "type" -> widgets.stream().filter(w -> w instanceof EditBox && w.m_93696_()).findFirst()
                .ifPresent(w -> ((EditBox) w).m_94144_(arg));
            case "key" -> screen.m_7933_(arg.equals("enter") ? GLFW.GLFW_KEY_ENTER
                : arg.equals("escape") ? GLFW.GLFW_KEY_ESCAPE : GLFW.GLFW_KEY_UNKNOWN, 0, 0);
            case "scroll" -> screen.m_6050_(mouseX, mouseY, arg.equals("up") ? 1 : -1);
            case "mouse" -> {
                mouseX = Integer.parseInt(arg.split(" ")[0]);
                mouseY = Integer.parseInt(arg.split(" ")[1]);
            }
            case "size" -> minecraft.resize(Integer.parseInt(arg.split(" ")[0]), Integer.parseInt(arg.split(" ")[1]));
            default -> System.out.println("Unknown input; use click, type, key, scroll, mouse or size");
        }
    }

    /** Renders the screen as the game does each frame and returns what was drawn. */
    public static List<String> render(Minecraft minecraft) {
        GuiGraphics guiGraphics = new GuiGraphics();
        minecraft.screen.m_88315_(guiGraphics, mouseX, mouseY, 0);
        return guiGraphics.drawn;
    }

    private static int show(Minecraft minecraft, int printed) {
        List<String> commands = minecraft.f_91074_.f_108617_.commands;
        for (; printed < commands.size(); printed++) {
            System.out.println("server received: /" + commands.get(printed));
        }
        if (minecraft.screen == null) {
            System.out.println("Screen closed.");
        } else {
            render(minecraft).forEach(drawn -> System.out.println("  " + drawn));
        }
        return printed;
    }
}
