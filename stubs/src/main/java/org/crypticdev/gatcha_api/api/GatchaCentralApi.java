// Stand-in for org.crypticdev.gatcha_api.api.GatchaCentralApi (in-process, no network).
package org.crypticdev.gatcha_api.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.crypticdev.gatcha_api.model.AdminSessionResponse;
import org.crypticdev.gatcha_api.model.CardTransferCostResponse;
import org.crypticdev.gatcha_api.model.PlayerServerResponse;
import org.crypticdev.gatcha_api.model.ServerActivationResponse;

// The service's state is what its calls made it: other servers' cards per player, and the cards
// transferred to this server not yet taken in. Activation is a licence check and is always refused.
public final class GatchaCentralApi {
    private static final int CARD_TRANSFER_COST = 50;
    private static final Map<UUID, Map<String, Server>> SERVERS = new HashMap<>();
    private static final Map<UUID, List<String>> TRANSFERRED = new HashMap<>();

    private record Server(String name, String ip, boolean activated, List<String> cards) {
    }

    private GatchaCentralApi() {
    }

    // Only tests call this: a server (its ip, or "none", and whether it is activated) the player held the given hero cards on.
    public static void addTransferServer(UUID player, String serverUuid, String name, String ip, boolean activated, String... heroIds) {
        SERVERS.computeIfAbsent(player, p -> new LinkedHashMap<>()).put(serverUuid, new Server(name, ip, activated, new ArrayList<>(List.of(heroIds))));
    }

    public static CompletableFuture<List<PlayerServerResponse>> getPlayerServers(UUID player) {
        return CompletableFuture.completedFuture(SERVERS.getOrDefault(player, Map.of()).entrySet().stream()
                .map(e -> new PlayerServerResponse(e.getKey(), e.getValue().name(), e.getValue().ip(), e.getValue().activated())).toList());
    }

    public static CompletableFuture<CardTransferCostResponse> getCardTransferCost(UUID player, String fromServerUuid) {
        Server server = SERVERS.getOrDefault(player, Map.of()).get(fromServerUuid);
        if (server == null) return CompletableFuture.failedFuture(new IllegalArgumentException("Unknown server " + fromServerUuid));
        return CompletableFuture.completedFuture(new CardTransferCostResponse(server.cards().size() * CARD_TRANSFER_COST));
    }

    public static CompletableFuture<Void> transferCards(UUID player, String fromServerUuid) {
        Server server = SERVERS.getOrDefault(player, Map.of()).get(fromServerUuid);
        if (server == null || server.cards().isEmpty()) {
            return CompletableFuture.failedFuture(new IllegalStateException("No cards to transfer from " + fromServerUuid));
        }
        TRANSFERRED.computeIfAbsent(player, p -> new ArrayList<>()).addAll(server.cards());
        server.cards().clear();
        return CompletableFuture.completedFuture(null);
    }

    // Hands over the hero ids of the cards transferred to this server since the last call.
    public static List<String> takeTransferredCards(UUID player) {
        List<String> cards = TRANSFERRED.remove(player);
        return cards == null ? List.of() : cards;
    }

    public static CompletableFuture<ServerActivationResponse> activateServer(String name, String password, String adminToken) {
        return CompletableFuture.completedFuture(new ServerActivationResponse(false, "Server activation refused: no valid Gatcha Central licence."));
    }

    // A session needs an activated server, and no server activates here.
    public static CompletableFuture<AdminSessionResponse> createAdminSession(String password) {
        return CompletableFuture.completedFuture(new AdminSessionResponse(false, "Admin session refused: this server is not activated.", "", "", ""));
    }

    public static int getTransferTotalCost(CardTransferCostResponse response) {
        return response == null ? 0 : Math.max(0, response.totalCost());
    }
}
