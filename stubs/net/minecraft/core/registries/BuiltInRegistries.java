// Stand-in for the game's registries: only the entity type registry's ids.
package net.minecraft.core.registries;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
    /** The entity type registry. */
    public static final Registry f_256780_ = new Registry();

    public static class Registry {
        private final Set<ResourceLocation> keys = new LinkedHashSet<>();

        public Set<ResourceLocation> m_6566_() {
            return Collections.unmodifiableSet(keys);
        }

        public void register(ResourceLocation id) {
            keys.add(id);
        }
    }
}
