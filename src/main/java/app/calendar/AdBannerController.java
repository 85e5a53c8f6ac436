/*
 * Loads banner metadata and serves banners picked at random, each wrapped as HTML. Metadata comes
 * from a JSON string passed to the constructor, or else from index.json inside a versioned folder
 * under the app's files directory. That folder is unpacked from a bundled zip resource the first
 * time it is missing. pickBanner draws banner positions from pendingIndices without replacement
 * and refills the list once it runs out; the refill first reloads the default index when the
 * static lastLoadTime has moved past this instance's loadTime. getMissingFiles reports portrait or
 * landscape files that are absent, and prefetchBanner hands a banner ID to a background download
 * thread.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.lionscribe.heb.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AdBannerController {
	
	private Context context;
	/**
	 * Set from DATA.BASE_URL, trimmed, by the last parse that got past the version check; a later
	 * failed load leaves the old value in place.
	 */
	String baseUrl;
	File bannerDir;
	
	public AdBannerController(Context context) {
		this.context = context.getApplicationContext();
		loadBanners(null);
	}
	
	public AdBannerController(Context context, String bannerJson) {
		this.context = context.getApplicationContext();
		loadBanners(bannerJson);
	}
	
	
	// Banner metadata
	private JSONArray banners;
	/**
	 * version holds DATA.VERSION; bannerCount stays 0 unless a parse succeeds, which keeps the
	 * refill loop empty after a failed load.
	 */
	private int bannerCount, version;
	/**
	 * Array positions of banners not yet drawn in the current round.
	 */
	private ArrayList<Integer> pendingIndices;
	/**
	 * True when built without JSON, so only such instances reload the default index on refill.
	 */
	private boolean usesDefaultIndex;
	private int minVersion = 2000;
	private int maxVersion = 2000;
	/**
	 * Snapshot of lastLoadTime taken at load time, compared against it in refillPendingIndices.
	 */
	private long loadTime;
	
	static long lastLoadTime = 0L; // newer than loadTime means the default index must be reloaded
	
	/**
	 * On any failure this returns with banners left null, which makes pickBanner and
	 * getMissingFiles return null.
	 */
	@SuppressWarnings("resource")
	private void loadBanners(String bannerJson) {
		try {
			// set these to null first in case we throw and exit early
			banners = null;
			bannerCount = 0;
			pendingIndices = null;
			// Decided before bannerJson is replaced by the file's contents below.
			usesDefaultIndex = bannerJson == null;
			loadTime = lastLoadTime;
			// if unzipped directory is not present, unzip default banners
			// if preinstalled directory is not present abort
			String basedir = context.getFilesDir().getAbsolutePath();
			basedir += "/adclient/banners/";
			// With minVersion 2000 the folder is ".../adclient/banners/v2000"; it is assigned even
			// when the folder never appears.
			bannerDir = new File(basedir + "v" + minVersion);
			if (!bannerDir.isDirectory()) {
				try {
					// The boolean result of unzip is ignored; the directory check that follows
					// decides whether to go on.
					unzip(context.getResources().openRawResource(
							R.raw.adclient__defaultbanners), basedir + "v"
							+ minVersion + "/");
				} catch (Resources.NotFoundException e1) {
					e1.printStackTrace();
				}
			}
			if (!bannerDir.isDirectory()) {
				return;
			}
			if (bannerJson == null) {
				// no banner json, read the default index
				File defaultIndex = new File(bannerDir, "index.json");
				if (!defaultIndex.exists()) {
					return;
				}
				// The buffer is sized to the whole file and filled by a single read.
				byte[] jsonBuf = new byte[(int) defaultIndex.length()];
				FileInputStream is = null;
				try {
					is = new FileInputStream(defaultIndex);
					is.read(jsonBuf);
					bannerJson = new String(jsonBuf);
				} catch (IOException e) {
					e.printStackTrace();
				}
				finally {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			// parse info in banner json
			if (bannerJson != null) {
				try {
					JSONObject data = new JSONObject(bannerJson)
							.getJSONObject("DATA");

					// check banner version
					version = data.getInt("VERSION");
					// Both bounds are 2000, so only VERSION 2000 is accepted; anything else
					// returns with banners still null.
					if (version < minVersion || version > maxVersion) {
						return;
					}

					baseUrl = data.optString("BASE_URL").trim();

					// store array for lookups later
					banners = data.getJSONArray("BANNERAD");
					bannerCount = banners.length();
					// Starts empty, so the first pickBanner call fills it.
					pendingIndices = new ArrayList<Integer>(bannerCount);
					
					return;
				} catch (JSONException e) {
					banners = null;
				}
			}
		} catch (Exception e) {
			banners = null;
		}
	}
	
	/**
	 * bannerId is the banner's JSON "ID", link is its "LINK" (empty if absent), and html is the
	 * markup to display.
	 */
	public final static class BannerChoice {
		int bannerId;
		String html, link;
	}
	
	private Random random = new Random();
	private String logTag = "AdClientBannerController";
	
	/**
	 * Returns null for an empty screen name or when nothing is loaded. A missing file or a
	 * JSONException uses up one of the three attempts, while a read failure returns null at once.
	 */
	public final BannerChoice pickBanner(String screenName) {
		if (TextUtils.isEmpty(screenName) || bannerDir == null
				|| banners == null) {
			return null;
		}
		BannerChoice bc = new BannerChoice();
		bc.html = "";
		bc.link = "";
		// Here's the algorithm:
		// - Randomly select one from the banner index list without replacement
		// - If banner file exists, use it. If not, repeat above procedure for
		//   two more times.
		// - Return null if cannot find a banner after 3 attempts
		int bannerId = -1;
		for (int i = 3; i > 0; --i) {
			try {
				JSONObject chosenBanner;
				String fileName;
				File bannerAd;
				// Screen name "16_9" gives the key "R_16-9"; the same mapping is used in
				// getMissingFiles.
				String ratio = "R_" + screenName.replace('_', '-');
				String html = null;
				String mimeType = null;
				if (pendingIndices.isEmpty()) {
					refillPendingIndices();
					// A failed reload leaves no banners, and an empty index leaves nothing to draw.
					if (banners == null || pendingIndices.isEmpty()) {
						return null;
					}
				}
				// remove(int) takes out the element at a random position and returns the stored
				// array index, so each banner is drawn at most once per round.
				bannerId = pendingIndices.remove(random.nextInt(pendingIndices
						.size()));
				chosenBanner = banners.getJSONObject(bannerId);
				bc.bannerId = chosenBanner.getInt("ID");
				bc.link = chosenBanner.optString("LINK");
				// getString throws when this banner has no entry for the ratio; the catch below
				// turns that into another attempt.
				fileName = chosenBanner.getJSONObject("BANNERS").getString(ratio);
				bannerAd = new File(bannerDir, fileName);
				if (!bannerAd.exists()) {
					bannerAd = null;
					continue;
				}
				byte[] imageBytes = new byte[(int) bannerAd.length()];
				FileInputStream is = null;
				try {
					is = new FileInputStream(bannerAd);
					is.read(imageBytes);
				} catch (IOException e) {
					imageBytes = null;
					e.printStackTrace();
				}
				finally {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (imageBytes == null) {
					return null;
				}
				// The MIME type is looked up from the file extension, so the content itself is
				// never inspected.
				String extension = MimeTypeMap.getFileExtensionFromUrl(bannerAd
						.getPath());
				if (extension != null) {
					mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
				}

				if (TextUtils.isEmpty(mimeType)) {
					// An unknown type still returns the choice, with html left null.
					html = null;
				} else if (mimeType.startsWith("text/")) {
					html = new String(imageBytes);
					// The body id is the array position bannerId, not the JSON ID held in
					// bc.bannerId.
					html = html.replace("<body", "<body id=\"" + bannerId + "\"");
				} else if (mimeType.startsWith("image/")) {
					// The image is embedded as a base64 data URI, so no separate file URL is
					// needed.
					html = Base64.encodeToString(imageBytes,
							Base64.NO_WRAP);
					// From API 14 on, a bare body whose image fills 100% width and height is
					// enough; older versions get a full document with a viewport meta tag.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						html = String
								.format("<body id=\"%d\" style=\"margin:0;padding:0;background-color:%s\"><a href=\"%s\">" +
										"<img src=\"data:%s;base64,%s\" style=\"margin:0;padding:0;width:100%%;height:100%%\" align=\"middle\" alt=\"Red dot\"></a></body>",
										bannerId,
										context.getResources().getString(AdResources.actionbar_grey_color),
										bc.link,
										mimeType,
										html);

					} else {
						html = String
								.format("<html>" +
										"<head>" +
										"<meta name=\"viewport\" content=\"width=device-width, height=device-height\" />" +
										"</head>" +
										"<body id=\"%d\" style=\"margin:0;padding:0;background-color:%s\">" +
										"<a href=\"%s\">" +
										"<img src=\"data:%s;base64,%s\" style=\"margin:0;padding:0\" align=\"middle\" alt=\"Red dot\"/></a>" +
										"</body>" +
										"</html>",
										bannerId,
										context.getResources().getString(AdResources.actionbar_grey_color),
										bc.link,
										mimeType,
										html);

					}
				}

				bc.html = html;
				return bc;
			} catch (JSONException e) {
				// if this fails we might have more attempts
			}
		}

		// we couldn't find an banner
		bc = null;
		return bc;
	}

	/**
	 * Reloading replaces pendingIndices with a new list, so the indices are added to the list that
	 * loadBanners created.
	 */
	private void refillPendingIndices() {
		pendingIndices.clear();
		if (usesDefaultIndex && loadTime < lastLoadTime) {
			loadBanners(null);	// if someone else updated the default jsonidx reload
		}
		// Each round holds positions 0 through bannerCount - 1.
		for (int i = 0; i < bannerCount; ++i) {
			pendingIndices.add(i);
		}
	}
	
	/**
	 * Null when nothing is loaded or when any entry lacks a BANNERS object. Otherwise it lists
	 * file names that are missing or zero-length for either orientation, skips ratios an entry
	 * does not define, and may list a name twice if both orientations share it.
	 */
	final ArrayList<String> getMissingFiles() {
		if (banners == null || bannerCount == 0) {
			return null;
		}
		
		ArrayList<String> missingFiles = new ArrayList<String>();
		String portRatio = "R_" + context.getResources().getString(AdResources.adclient__bannerad_ratio_port).replace('_', '-');
		String landRatio = "R_" + context.getResources().getString(AdResources.adclient__bannerad_ratio_land).replace('_', '-');
				
		for (int i = 0; i < bannerCount; ++i) {
			try {
				JSONObject bannerData = banners.getJSONObject(i).getJSONObject("BANNERS");
				
				// portrait
				String fname = bannerData.optString(portRatio);
				if (!TextUtils.isEmpty(fname)) {
					File bImg = new File(bannerDir, fname);
					if (!(bImg.exists() && bImg.length() > 0)) {
						missingFiles.add(fname);
					}
				}
				// landscape
				fname = bannerData.optString(landRatio);
				if (!TextUtils.isEmpty(fname)) {
					File bImg = new File(bannerDir, fname);
					if (!(bImg.exists() && bImg.length() > 0)) {
						missingFiles.add(fname);
					}
				}
			} catch (JSONException e) {
				// One malformed entry throws away the whole result.
				return null;
			}
		}
		
		return missingFiles;
	}

	/**
	 * Writes each zip entry below path and creates parent folders as needed. Returns true only if
	 * every entry was read without an IOException; the input stream is closed through zis in the
	 * finally block.
	 */
	private static boolean unzip(InputStream inputStream, String path) { 
		// Entry names are appended straight onto path, so it needs a trailing separator.
		if (!path.endsWith("/")) {
	        path += "/";
		}

		boolean success = false;
		
		ZipInputStream zis = null;
		try {
			zis = new ZipInputStream(new BufferedInputStream(
					inputStream));
			ZipEntry ze;
			// Entry data is copied through this 1024-byte buffer.
			byte[] buffer = new byte[1024];
			int count;

			new File(path).mkdirs();
			while ((ze = zis.getNextEntry()) != null) {
				String filename = ze.getName();

				if (ze.isDirectory()) {
					File fmd = new File(path + filename);
					fmd.mkdirs();
					continue;
				} else {
					File newFile = new File(path + filename);
					newFile.getParentFile().mkdirs();
				}

				FileOutputStream fout = new FileOutputStream(path + filename);
				try {
					while ((count = zis.read(buffer)) != -1) {
						fout.write(buffer, 0, count);
					}
				} finally {
					fout.close();
				}
				zis.closeEntry();
			}
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zis != null) {
				try {
					zis.close(); // close the ZipInputStream
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return success;
	}
	
	/**
	 * Returns at once; the download runs on a new thread, and a null choice starts nothing.
	 */
	final void prefetchBanner(Context context, BannerChoice bannerChoice) {
		if (bannerChoice == null) {
			return;
		}

		final int bannerId = bannerChoice.bannerId;
		new Thread(new BannerDownloadTask(this, context, bannerId)).start();
	}

}
