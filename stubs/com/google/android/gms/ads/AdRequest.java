/* Stand-in for the AdMob SDK's AdRequest (not the real library): only holds the targeting. */
package com.google.android.gms.ads;

import android.location.Location;

import java.util.Date;

/**
 * Here build hands back the builder's one request object, so setters called later still change it.
 */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    public Location location;
    public int gender;
    public Date birthday;

    public static class Builder {

        private final AdRequest request = new AdRequest();

        public Builder setLocation(Location location) {
            request.location = location;
            return this;
        }

        public Builder setGender(int gender) {
            request.gender = gender;
            return this;
        }

        public Builder setBirthday(Date birthday) {
            request.birthday = birthday;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
