package com.daltaro.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.daltaro.AppUtil;
import com.daltaro.callbacks.NetworkIOException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The VideoProcessor class wraps the ffmpeg calls of the FFmpegWrapper class in a single shared instance.
 */
public class VideoProcessor
{
    /**
     * The single shared instance is created lazily on first use; creation is not synchronized, so
     * it relies on callers reaching it from one thread.
     */
    private static VideoProcessor instance;
    private FFmpegWrapper ffmpeg;

    private VideoProcessor()
    {
        ffmpeg = new FFmpegWrapper();
    }

    public static VideoProcessor getInstance()
    {
        if(instance == null)
        {
            instance = new VideoProcessor();
        }
        return instance;
    }

    /**
     * Extracts a thumbnail image from a video file.
     *
     * @param inFile The video file to extract a thumbnail from.
     * @return A bitmap containing the thumbnail image.
     * @throws NetworkIOException if the input file is null or does not exist, or if no thumbnail could be extracted.
     */
    public Bitmap getThumbnail(File inFile) throws NetworkIOException
    {
        return getThumbnail(inFile, 0);
    }

    /**
     * Extracts a thumbnail image from a video file.
     *
     * @param inFile The video file to extract a thumbnail from.
     * @param height The desired output size of the image; when non-zero it is used for both width and height.
     *               When zero, the size stored in the file is used, or 512 if the file has none.
     * @return A bitmap containing the thumbnail image.
     * @throws NetworkIOException if the input file is null or does not exist, or if no thumbnail could be extracted.
     */
    public Bitmap getThumbnail(File inFile, int height) throws NetworkIOException
    {
        // Checked before opening the retriever so a missing file fails fast without touching
        // native code.
        if(inFile == null || !inFile.exists())
        {
            throw new NetworkIOException("Invalid input/output file");
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(inFile.getAbsolutePath());
            String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            int targetWidth;
            int targetHeight;


            // Only when no size is requested and the file lacks width or height metadata does the
            // square 512 fallback apply, so the parse below never sees a null string.
            if(height == 0 && (widthStr == null || heightStr == null)) {
                height = 512;
            }

            // A requested size is used for both sides, so the thumbnail is square, e.g. height 256
            // gives a 256x256 bitmap regardless of the video's aspect.
            if (height != 0) {
                targetWidth = height;
                targetHeight = height;
            } else {
                targetWidth = Integer.valueOf(widthStr);
                targetHeight = Integer.valueOf(heightStr);
            }

            // The RGB_565 bitmap below needs two bytes per pixel, so the buffer must hold
            // targetWidth * targetHeight * 2 bytes, e.g. 512x512 needs 524288 bytes.
            byte[] pixels = ffmpeg.videoToThumbnail(inFile.getAbsolutePath(), targetWidth, targetHeight);
            Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.RGB_565);
            if (pixels != null && bitmap != null)
            {
                bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));

                Matrix matrix = new Matrix();
                // Rotation metadata is in degrees; a missing value means no rotation.
                matrix.postRotate(Float.parseFloat(rotateStr == null ? "0" : rotateStr));
                // Rotating by 90 or 270 degrees swaps the output width and height.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                if(bitmap == null)
                {
                    throw new NetworkIOException();
                }

                return bitmap;
            }

            // Fall back to a frame picked by the MediaMetadataRetriever
            return retriever.getFrameAtTime(-1);
        }
        catch (RuntimeException runtimeException)
        {
            // Runtime failures are reported, then fall through to the exception below after the
            // retriever is released.
            AppUtil.handleError(runtimeException);
        }
        finally
        {
            // Always released, including on the early returns above, because the retriever holds
            // native resources. From API 29 release() declares IOException.
            try
            {
                retriever.release();
            }
            catch (IOException ignored)
            {
            }
        }

        throw new NetworkIOException("Unable to extract Thumbnail");
    }

    /**
     * Converts a video file to an animated gif file.
     * __ATTENTION__: This is a synchronous method.
     *
     * @param inFile The video file to convert.
     * @param outFile The destination to place the resulting gif file.
     * @throws NetworkIOException if either file is null, the input file does not exist, or the conversion failed.
     */
    public void convertToGif(File inFile, File outFile) throws NetworkIOException
    {
        if(inFile == null || !inFile.exists() || outFile == null)
        {
            throw new NetworkIOException("Invalid input/output file");
        }

        int status = ffmpeg.videoToGif(inFile.getAbsolutePath(), outFile.getAbsolutePath());
        if(status != 0)
        {
            throw new NetworkIOException();
        }
    }

    /**
     * Trim a video file to a specified range.
     * __ATTENTION__: This is a synchronous method.
     *
     * @param inFile the video file to trim.
     * @param outFile the output destination to place the trimmed file.
     * @param startSec the start time to trim.
     * @param endSec the end time to trim.
     * @param recode whether to recode the video.
     * @throws NetworkIOException if either file is null, the input file does not exist, or the trim failed.
     */
    public void trimVideo(File inFile, File outFile, float startSec, float endSec, boolean recode) throws NetworkIOException
    {
        if(inFile == null || !inFile.exists() || outFile == null)
        {
            throw new NetworkIOException("Invalid input/output file");
        }

        int status = ffmpeg.trimVideo(inFile.getAbsolutePath(), outFile.getAbsolutePath(), startSec, endSec, recode);
        if(status != 0)
        {
            throw new NetworkIOException();
        }
    }
}
