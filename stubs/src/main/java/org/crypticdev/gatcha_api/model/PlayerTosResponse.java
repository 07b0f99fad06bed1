// Stand-in for org.crypticdev.gatcha_api.model.PlayerTosResponse.
package org.crypticdev.gatcha_api.model;

public record PlayerTosResponse(boolean acceptedTos) {
}
