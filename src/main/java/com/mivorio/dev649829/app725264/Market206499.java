/*
 * Opens the store page named by a sublink string resource, choosing among an Amazon app link, a
 * custom store URL and Google Play. Each choice passes a web URL as the fallback.
 */
package com.mivorio.dev649829.app725264;

import android.content.Context;
import android.widget.Toast;

public class Market206499 {
    public void runIntent(Context context) {
        String sublink = context.getApplicationContext().getResources().getString(R.string.Market206499_sublink);
        if (!DeviceCapabilities.isAmazonBuild()) {
            if (DeviceCapabilities.usesCustomStoreLink()) {
                String url = DeviceCapabilities.getStoreUrl(context, sublink);
                // When the custom store gives no URL, the method returns without feedback.
                if (url == null || url.equals("")) {
                    return;
                }
                DeviceCapabilities.openMarketLink(context, url, url);
                return;
            }
            String directUrl = "http://play.google.com/store/" + sublink;
            if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
                directUrl = "http://play.google.com/store/apps/" + sublink;
            } else if (sublink.startsWith("dev?")) {
                directUrl = "https://play.google.com/store/apps/" + sublink;
            }
            DeviceCapabilities.openMarketLink(context, "market://" + sublink, directUrl);
            return;
        }
        String appId = DeviceCapabilities.getAmazonAppId(sublink);
        // An empty app id means no Amazon page can be built, so a short toast is shown instead.
        if (appId.length() > 0) {
            DeviceCapabilities.openMarketLink(context, "amzn://apps/" + appId, "http://www.amazon.com/gp/mas/dl/" + appId);
        } else {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        }
    }
}
