package com.example.customraids.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the custom raid types in config/minecoloniescustomraids/raid_types.json under the game's
 * directory. Every call reads the file, so edits made by hand or by the server are never stale.
 */
public final class DynamicRaidTypeManager {
    private static final Path FILE = Path.of("config", "minecoloniescustomraids", "raid_types.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static class RaidTypeDefinition {
        public String id;
        public String displayName;
        public String entityId;
        public boolean enabled;
        public int minColonyRaidLevel;
        public int weight;
        public int minSpawnCount;
        public int maxSpawnCount;
        public String minecoloniesRaidType;
        public String chatMessage;
    }

    private DynamicRaidTypeManager() {
    }

    /**
     * Every saved definition in saved order, read anew on each call; empty when nothing is saved.
     */
    public static List<RaidTypeDefinition> listAll() {
        if (!Files.exists(FILE)) {
            return new ArrayList<>();
        }
        try (Reader reader = Files.newBufferedReader(FILE)) {
            RaidTypeDefinition[] saved = GSON.fromJson(reader, RaidTypeDefinition[].class);
            return saved == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(saved));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + FILE.toAbsolutePath(), e);
        }
    }

    public static RaidTypeDefinition getById(String id) {
        List<RaidTypeDefinition> all = listAll();
        int index = indexOf(all, id);
        return index < 0 ? null : all.get(index);
    }

    /**
     * Replaces the definition with def's id where it stands, or appends def.
     */
    public static void addOrReplace(RaidTypeDefinition def) {
        List<RaidTypeDefinition> all = listAll();
        int index = indexOf(all, def.id);
        if (index < 0) {
            all.add(def);
        } else {
            all.set(index, def);
        }
        save(all);
    }

    public static boolean remove(String id) {
        List<RaidTypeDefinition> all = listAll();
        int index = indexOf(all, id);
        if (index < 0) {
            return false;
        }
        all.remove(index);
        save(all);
        return true;
    }

    // Ids are compared ignoring case.
    private static int indexOf(List<RaidTypeDefinition> all, String id) {
        for (int i = 0; i < all.size(); i++) {
            if (id.equalsIgnoreCase(all.get(i).id)) {
                return i;
            }
        }
        return -1;
    }

    private static void save(List<RaidTypeDefinition> all) {
        try {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, GSON.toJson(all));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not save " + FILE.toAbsolutePath(), e);
        }
    }
}
