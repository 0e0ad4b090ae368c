// Stand-in for the Salesforce Marketing Cloud MobilePush SDK (com.salesforce.marketingcloud), which no registry here serves.
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

public class MarketingCloudConfig {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * These setters drop their values, which the SDK's builder keeps for initialisation.
         */
        public Builder setApplicationId(String applicationId) { return this; }

        public Builder setAccessToken(String accessToken) { return this; }

        public Builder setSenderId(String senderId) { return this; }

        public Builder setMarketingCloudServerUrl(String url) { return this; }

        public Builder setMid(String mid) { return this; }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) { return this; }

        public Builder setDelayRegistrationUntilContactKeyIsSet(boolean delay) { return this; }

        public MarketingCloudConfig build(Context context) {
            return new MarketingCloudConfig();
        }
    }
}
