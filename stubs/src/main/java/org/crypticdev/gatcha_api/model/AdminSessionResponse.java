// Stand-in for org.crypticdev.gatcha_api.model.AdminSessionResponse.
package org.crypticdev.gatcha_api.model;

public record AdminSessionResponse(boolean created, String message, String link, String expiresAt, String oneTimePassword) {
}
