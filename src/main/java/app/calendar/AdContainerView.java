/*
 * Builds the banner once, in the constructor. It reads the ratio string for the orientation and
 * asks AdBannerController for a banner of that ratio. When one with HTML is found, it adds a
 * full-width WebView for it and passes the choice to prefetchBanner.
 */
package app.calendar;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The frame of the house-ad banner: a WebView with the banner AdBannerController picks for the
 * display mode (the screen orientation), a banner's size in dp (e.g. 320_50) tall. A tap on its
 * link opens the link. Without a banner the frame stays empty.
 */
public class AdContainerView extends FrameLayout {
    public AdContainerView(Context context, AttributeSet attrs, int defStyle, int displayMode) {
        super(context, attrs, defStyle);
        AdBannerController controller = new AdBannerController(context);
        // Any displayMode other than ORIENTATION_LANDSCAPE takes the portrait ratio.
        String ratio = context.getString(displayMode == Configuration.ORIENTATION_LANDSCAPE
                ? AdResources.adclient__bannerad_ratio_land : AdResources.adclient__bannerad_ratio_port);
        AdBannerController.BannerChoice choice = controller.pickBanner(ratio);
        if (choice == null || choice.html == null) {
            return;
        }
        WebView webView = new WebView(context);
        webView.setWebViewClient(new LinkOpener());
        webView.loadDataWithBaseURL(null, choice.html, "text/html", "utf-8", null);
        // The part after the underscore is the height in dp, turned into pixels: for 320_50 at
        // density 2.0 the view is 100 px tall.
        int height = Integer.parseInt(ratio.substring(ratio.indexOf('_') + 1));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (height * getResources().getDisplayMetrics().density)));
        controller.prefetchBanner(context, choice);
    }

    static final class LinkOpener extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link the page follows goes to ACTION_VIEW for another app to open, and
            // returning true keeps the WebView from loading it.
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
    }
}
