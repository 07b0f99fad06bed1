// Stand-in for org.crypticdev.gatcha_api.model.CardTransferCostResponse.
package org.crypticdev.gatcha_api.model;

public record CardTransferCostResponse(int totalCost) {
}
