package com.example.customraids;

import com.example.customraids.client.RaidConfigScreen;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod("minecoloniescustomraids")
public class CustomRaidsMod {
    public CustomRaidsMod() {
        // The Config button in the Mods list opens the raid config screen.
        ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
            () -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new RaidConfigScreen()));
    }
}
