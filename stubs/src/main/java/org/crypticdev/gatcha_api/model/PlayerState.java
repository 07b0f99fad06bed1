// Stand-in for org.crypticdev.gatcha_api.model.PlayerState (the project only passes it around).
package org.crypticdev.gatcha_api.model;

public record PlayerState() {
}
