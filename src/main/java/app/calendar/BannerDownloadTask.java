package app.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the banner files the controller's index names but its directory lacks, from the index's
 * base address. After a fetch, controllers on the default index reload it.
 */
final class BannerDownloadTask implements Runnable {
    private final AdBannerController controller;
    private final int bannerId;

    BannerDownloadTask(AdBannerController controller, Context context, int bannerId) {
        this.controller = controller;
        this.bannerId = bannerId;
    }

    @Override
    public void run() {
        ArrayList<String> missingFiles = this.controller.getMissingFiles();
        if (missingFiles == null || missingFiles.isEmpty() || TextUtils.isEmpty(this.controller.baseUrl)) {
            return;
        }
        Log.i("AdClientBannerDownload", "banner " + this.bannerId + " shown, fetching " + missingFiles);
        boolean fetched = false;
        for (String fileName : missingFiles) {
            try {
                download(this.controller.baseUrl + fileName, new File(this.controller.bannerDir, fileName));
                fetched = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fetched) {
            AdBannerController.lastLoadTime = System.currentTimeMillis();
        }
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
