// Stand-in for org.crypticdev.gatcha_api.model.PlayerServerResponse.
package org.crypticdev.gatcha_api.model;

public record PlayerServerResponse(String uuid, String name, String ip, boolean activated) {
}
