/*
 * Checks DynamicRaidTypeManager on the real relative config path, with the file and its folder
 * deleted before each test. It covers case-insensitive replace and remove, fresh objects from
 * every read, and a failed write reported as UncheckedIOException.
 */
package com.example.customraids.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.customraids.config.DynamicRaidTypeManager.RaidTypeDefinition;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DynamicRaidTypeManagerTest {
    private static final Path FOLDER = Path.of("config", "minecoloniescustomraids");

    @BeforeEach
    void nothingSaved() throws Exception {
        Files.deleteIfExists(FOLDER.resolve("raid_types.json"));
        // Deleted after the file, since a folder that still holds it cannot be deleted.
        Files.deleteIfExists(FOLDER);
    }

    private static RaidTypeDefinition raid(String id, int weight) {
        RaidTypeDefinition def = new RaidTypeDefinition();
        def.id = id;
        def.weight = weight;
        return def;
    }

    @Test
    void replacesInPlaceAndMatchesIdsIgnoringCase() {
        DynamicRaidTypeManager.addOrReplace(raid("a", 1));
        DynamicRaidTypeManager.addOrReplace(raid("b", 1));
        // A replaces a at index 0 and keeps its own casing, so the order stays A, b.
        DynamicRaidTypeManager.addOrReplace(raid("A", 9));
        assertEquals(List.of("A", "b"), DynamicRaidTypeManager.listAll().stream().map(def -> def.id).toList());
        assertEquals(9, DynamicRaidTypeManager.getById("a").weight);
        assertFalse(DynamicRaidTypeManager.remove("c"));
        assertTrue(DynamicRaidTypeManager.remove("B"));
        assertEquals(1, DynamicRaidTypeManager.listAll().size());
    }

    @Test
    void listAllHandsOutNewObjects() {
        DynamicRaidTypeManager.addOrReplace(raid("a", 1));
        // Each listAll parses the file anew, so this change never reaches disk.
        DynamicRaidTypeManager.listAll().get(0).weight = 7;
        assertEquals(1, DynamicRaidTypeManager.getById("a").weight);
    }

    @Test
    void aFailedSaveIsReported() throws Exception {
        Files.createDirectories(FOLDER.getParent());
        // A plain file stands where the folder belongs: listAll finds no raid file and returns
        // empty, then createDirectories fails inside save.
        Files.writeString(FOLDER, "not a folder");
        try {
            assertThrows(UncheckedIOException.class, () -> DynamicRaidTypeManager.addOrReplace(raid("a", 1)));
        } finally {
            // Removed even if the assertion fails, so later tests can make the folder.
            Files.delete(FOLDER);
        }
    }
}
