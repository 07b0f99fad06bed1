// Stand-in for org.crypticdev.gatcha_api.model.BannerInfoResponse.
package org.crypticdev.gatcha_api.model;

public record BannerInfoResponse() {
    public record BannerEntry(String bannerUuid, String name) {
    }
}
