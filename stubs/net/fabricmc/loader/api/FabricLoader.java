// Stand-in for Fabric's FabricLoader: where the config folder is. It is config/ under the working
// folder, unless the system property fabric.configDir names another.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.configDir", "config"));
    }
}
