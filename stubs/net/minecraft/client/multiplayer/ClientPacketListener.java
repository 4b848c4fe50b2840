// Stand-in for the game's server connection: keeps each command it receives, in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> commands = new ArrayList<>();

    public void m_246623_(String command) {
        commands.add(command);
    }
}
