package com.daltaro.video;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.daltaro.model.Asset;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class AssetDownloader
{
    private Context context;
    private DownloadManager downloadManager;

    public AssetDownloader(Context context)
    {
        this.context = context;
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Enqueue a download request
     *
     * @param fileUrl url to the file to download that should be enqueued
     * @param outfile the target location to put the file
     * @param uncached when false, the target file is remembered so that clearCachedFiles deletes it
     * @return An ID to reference the enqueued download
     */
    private long enqueueDownload(String fileUrl, File outfile, boolean uncached)
    {
        // The request is hidden from notifications and the downloads UI, so the app alone tracks
        // it by the returned ID.
        Uri uri = Uri.parse(fileUrl);

        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(false);
        request.setTitle(null);
        request.setDestinationUri(Uri.fromFile(outfile));

        Long downloadId = downloadManager.enqueue(request);

        // Only cached downloads are recorded, so clearCachedFiles never deletes files enqueued as
        // uncached.
        if (!uncached)
            downloads.put(downloadId, outfile);

        return downloadId;
    }

    /**
     * Select the asset from the available list whose media type is mp4 that has the highest bitrate.
     * If no mp4 option exists, null will be returned.
     */
    private Asset pickBestAsset(List<Asset> assets)
    {
        Asset candidateAsset = null;

        // Assets with a null mime type are skipped; on equal bitrates the first one seen is kept.
        for (Asset asset : assets)
        {
            String mimeType = asset.getMimeType();
            if (mimeType != null && mimeType.equals("video/mp4"))
            {
                if (candidateAsset == null || asset.getBitrate() > candidateAsset.getBitrate())
                    candidateAsset = asset;
            }
        }

        return candidateAsset != null ? candidateAsset : null;
    }

    /**
     * Returns the mp4 file for the given id in the external cache directory, or null if there is no such directory.
     */
    public static File getCacheFile(String id, Context context)
    {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null)
            return null;

        // The id becomes the file name, so the same id always maps to the same cache path and an
        // existing file counts as already downloaded.
        return new File(cacheDir.getAbsolutePath(), id + ".mp4");
    }

    /**
     * Maps download IDs to target files for every download not marked uncached.
     */
    private static android.support.v4.util.ArrayMap<Long, File> downloads = new android.support.v4.util.ArrayMap<>();
    public static void clearCachedFiles()
    {
        // Each pass removes the entry at index 0, so the loop ends once all recorded files are
        // handled, whether or not each file still exists.
        while (!downloads.isEmpty())
        {
            File file = downloads.removeAt(0);
            if (file.exists())
                file.delete();
        }
    }

    /**
     * Get a path to a locally downloaded asset.
     *
     * @param fileUrl url of the file to be downloaded.
     * @param id unique filename for the downloaded content
     * @returns Pair<downloadId, path> containing the download ID that should be used to refence the download in the DownloadManager, or -1 if no download was enqueued,
     * and the absolute path to the file where the download will be or was saved. The pair is null if there is no cache directory.
     */
    public Pair<Long, String> downloadNamed(String fileUrl, String id, boolean uncached) throws IOException
    {
        File file = getCacheFile(id, context);
        if (file == null)
            return null;
        // An already present file is reused and reported with ID -1 instead of enqueuing a
        // duplicate download.
        long downloadId = !file.exists() ? enqueueDownload(fileUrl, file, uncached) : -1;
        return new Pair<Long, String>(downloadId, file.getAbsolutePath());
    }

    /**
     * Download a file under a random name.
     *
     * @param fileUrl url of the file to be downloaded.
     * @returns the absolute path to the file where the download will be saved, or null if there is no cache directory.
     */
    public String downloadWithRandomName(String fileUrl, boolean uncached) throws IOException
    {
        File file = getCacheFile(UUID.randomUUID().toString(), context);
        if (file == null)
            return null;
        enqueueDownload(fileUrl, file, uncached);
        return file.getAbsolutePath();
    }

    /**
     * Get a path for the first asset in the list. If it is not cached yet, the best mp4 asset is enqueued for download.
     *
     * @param assetList The list of assets to choose from.  Only MP4 assets will be downloaded.
     * @return the absolute path of the cached file if it exists, otherwise the data of the first asset in the list.
     */
    public String downloadBestAsset(List<Asset> assetList, boolean uncached)
    {
        // The cache lookup uses the first asset's id even though the downloaded asset may be a
        // different one; the list must not be empty.
        File cacheFile = getCacheFile(assetList.get(0).getId(), context);
        if (cacheFile != null && cacheFile.exists())
            return cacheFile.getAbsolutePath(); // If it's in the cache, just use it

        Asset chosenAsset = pickBestAsset(assetList);
        if (chosenAsset != null)
        {
            if (cacheFile != null)
                enqueueDownload(chosenAsset.getData(), cacheFile, uncached);
        }
        // Returns the first asset's data rather than a local path while the download is pending.
        return assetList.get(0).getData();
    }

    /**
     * Enqueue the selected video asset and return the path it will be saved to, or null if there is no cache directory.
     */
    public String downloadAndGetPath(List<Asset> assetList, boolean uncached) throws IOException
    {
        // chosenAsset is used without a null check, so the selection must return an asset for this
        // list.
        Asset chosenAsset = BaseVideoPlayer.selectVideoAsset(assetList, true);
        File cacheFile = getCacheFile(chosenAsset.getId(), context);
        if (cacheFile == null)
            return null;
        enqueueDownload(chosenAsset.getData(), cacheFile, uncached);
        return cacheFile.getAbsolutePath();
    }
}
