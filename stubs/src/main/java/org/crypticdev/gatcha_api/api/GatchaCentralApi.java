// Stand-in for org.crypticdev.gatcha_api.api.GatchaCentralApi (in-process, no network).
package org.crypticdev.gatcha_api.api;

import org.crypticdev.gatcha_api.model.CardTransferCostResponse;

public final class GatchaCentralApi {
    private GatchaCentralApi() {
    }

    public static int getTransferTotalCost(CardTransferCostResponse response) {
        return response == null ? 0 : Math.max(0, response.totalCost());
    }
}
