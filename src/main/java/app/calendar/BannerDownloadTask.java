/*
 * Runs once for a shown banner. It asks the controller which files its index names but its
 * directory lacks, and fetches each one from controller.baseUrl plus the file name into
 * controller.bannerDir. When at least one fetch succeeds, it stamps the shared static
 * AdBannerController.lastLoadTime.
 */
package app.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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
        // Nothing to do when no file is missing or the controller has no base address; in that
        // case neither the log line nor lastLoadTime is touched.
        if (missingFiles == null || missingFiles.isEmpty() || TextUtils.isEmpty(this.controller.baseUrl)) {
            return;
        }
        Log.i("AdClientBannerDownload", "banner " + this.bannerId + " shown, fetching " + missingFiles);
        boolean fetched = false;
        // Each file is tried on its own: an IOException is printed and the loop goes on, so one
        // failed file doesn't stop the rest.
        for (String fileName : missingFiles) {
            try {
                download(this.controller.baseUrl + fileName, new File(this.controller.bannerDir, fileName));
                fetched = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // One success is enough to move the shared timestamp, even if other files failed.
        if (fetched) {
            AdBannerController.lastLoadTime = System.currentTimeMillis();
        }
    }

    /**
     * Reads the whole response into memory through BackgroundTask.fetchBytes, then writes it in
     * one call; FileOutputStream replaces any existing file of that name.
     */
    private static void download(String url, File file) throws IOException {
        byte[] data = BackgroundTask.fetchBytes(url);
        OutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
    }
}
