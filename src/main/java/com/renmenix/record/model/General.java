/*
 * General branding strings from the dictionary: small and big header, sponsor and login logos,
 * tablet and phone banners, the terms link, two TTL values, the gallery download link and flip
 * images for tablet and mobile. Each field maps a dotted JSON key.
 */
package com.renmenix.record.model;

import com.google.gson.annotations.SerializedName;

public class General {

    @SerializedName("general.HeaderLogo.small")
    public String headerLogoSmall;

    @SerializedName("general.HeaderLogo.big")
    public String headerLogoBig;

    @SerializedName("general.sponserLogo.small")
    public String sponsorLogoSmall;

    /**
     * The serialized key and the field name are spelled differently. The key must match the JSON
     * exactly for Gson to fill the field.
     */
    @SerializedName("general.sponserLogo.big")
    public String sponsorLogoBig;

    @SerializedName("general.Banner.Tablet")
    public String bannerTablet;

    @SerializedName("general.fullBanner.Tablet")
    public String fullBannerTablet;

    @SerializedName("general.Banner.Phone")
    public String bannerPhone;

    @SerializedName("general.fullBanner.Phone")
    public String fullBannerPhone;

    @SerializedName("login.mainLogo.small")
    public String loginMainLogoSmall;

    @SerializedName("login.mainLogo.big")
    public String loginMainLogoBig;

    @SerializedName("login.termsLink")
    public String loginTermsLink;

    /**
     * The TTL values are kept as strings, exactly as received.
     */
    @SerializedName("general.errorMessage.ttl")
    public String errorMessageTTL;

    @SerializedName("general.fullBanner.ttl")
    public String fullBannerTTL;

    /**
     * This entry is a nested Link object (url, icon, visibility), not a plain string.
     */
    @SerializedName("gallery.downloadLink")
    public Link downloadLing;

    @SerializedName("general.flip.tablet")
    public String flipTablet;

    @SerializedName("general.flip.mobile")
    public String flipMobile;
}
