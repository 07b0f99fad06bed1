// Stand-in for org.crypticdev.gatcha_api.model.ServerActivationResponse.
package org.crypticdev.gatcha_api.model;

public record ServerActivationResponse(boolean activated, String message) {
}
