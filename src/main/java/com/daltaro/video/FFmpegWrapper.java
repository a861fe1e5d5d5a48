package com.daltaro.video;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Video operations behind VideoProcessor, done with the platform media classes
 * (MediaMetadataRetriever for frames, MediaExtractor and MediaMuxer for remuxing). The methods
 * that write a file return 0 on success and 1 on failure.
 *
 * Nothing is re-encoded: a trim starts at the sync frame at or before the start time, and the
 * "GIF" is the video track alone (silent), kept as an mp4 that the app plays in a loop.
 */
public class FFmpegWrapper
{
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    /**
     * Each sample is read whole into one buffer, so every sample must fit in 1 MiB.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * The first frame of the video as it is stored (before the rotation the file asks for), scaled
     * to width x height, as RGB_565 pixels (2 bytes each, row by row). Null if no frame could be read.
     */
    public byte[] videoToThumbnail(String inPath, int width, int height)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(inPath);
            // Takes the sync frame nearest to time 0.
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null)
            {
                return null;
            }

            // The retriever hands the frame back already rotated; VideoProcessor applies the
            // rotation itself, so the frame is turned back first.
            String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // A rotation that isn't a number throws NumberFormatException, which the catch below
            // turns into null.
            int rotation = rotateStr == null ? 0 : Integer.parseInt(rotateStr);
            if (rotation != 0)
            {
                Matrix matrix = new Matrix();
                // Example: a 1920x1080 stream with rotation 90 comes back as 1080x1920 and is
                // turned back to 1920x1080.
                matrix.postRotate(-rotation);
                frame = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true);
            }

            // Scaled to exactly width x height; the aspect ratio is not kept.
            Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
            Bitmap rgb565 = scaled.copy(Bitmap.Config.RGB_565, false);
            // Two bytes per pixel. Example: 320x240 needs 153600 bytes.
            ByteBuffer pixels = ByteBuffer.allocate(width * height * 2);
            rgb565.copyPixelsToBuffer(pixels);
            return pixels.array();
        }
        catch (RuntimeException e)
        {
            return null;
        }
        finally
        {
            // release() is declared to throw IOException; a failure there doesn't change the
            // result.
            try
            {
                retriever.release();
            }
            catch (IOException ignored)
            {
            }
        }
    }

    /**
     * Writes the video track of inPath alone (no audio) to outPath.
     */
    public int videoToGif(String inPath, String outPath)
    {
        // Start 0 and end -1 copy the whole file.
        return remux(inPath, outPath, 0L, -1L, true);
    }

    /**
     * Writes the part of inPath between startSec and endSec to outPath. With recode the output
     * holds the video track only, as for a GIF-style source; otherwise every audio and video
     * track is kept.
     */
    public int trimVideo(String inPath, String outPath, float startSec, float endSec, boolean recode)
    {
        // Seconds become microseconds: 1.5 s is 1500000 µs. Any negative endSec copies to the end.
        return remux(inPath, outPath, (long) (startSec * 1000000L), (long) (endSec * 1000000L), recode);
    }

    /**
     * Copies the samples from startUs to endUs (-1: to the end) of the chosen tracks into a new
     * mp4, with times made to start at 0.
     */
    private int remux(String inPath, String outPath, long startUs, long endUs, boolean videoOnly)
    {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean started = false;
        try
        {
            extractor.setDataSource(inPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            int trackCount = extractor.getTrackCount();
            // Indexed by extractor track. A skipped track gets -1 but is never selected, so its
            // samples are never read.
            int[] muxerTracks = new int[trackCount];
            boolean hasTrack = false;
            for (int i = 0; i < trackCount; i++)
            {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                boolean isVideo = mime != null && mime.startsWith("video/");
                boolean isAudio = mime != null && mime.startsWith("audio/");
                // Tracks that are neither audio nor video are always dropped.
                if (isVideo || (isAudio && !videoOnly))
                {
                    extractor.selectTrack(i);
                    muxerTracks[i] = muxer.addTrack(format);
                    hasTrack = true;
                }
                else
                {
                    muxerTracks[i] = -1;
                }
            }
            // With no track added, the muxer never starts, and the finally block only releases it.
            if (!hasTrack)
            {
                return FAILURE;
            }

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try
            {
                retriever.setDataSource(inPath);
                String rotateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (rotateStr != null)
                {
                    // The orientation hint must be set before start(). Samples are copied as
                    // stored, so the source rotation is carried over.
                    muxer.setOrientationHint(Integer.parseInt(rotateStr));
                }
            }
            finally
            {
                retriever.release();
            }

            // Every addTrack call must come before start().
            muxer.start();
            started = true;

            // Starting at a sync frame keeps the output decodable, so it may begin before startUs.
            // Example: start 5 s with sync frames at 4 s and 6 s begins at the 4 s frame.
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            long firstSampleUs = -1L;
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true)
            {
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                if (info.size < 0)
                {
                    break;
                }

                long sampleUs = extractor.getSampleTime();
                // Samples of all selected tracks arrive interleaved. The first sample past endUs,
                // on any track, ends the copy for every track.
                if (endUs >= 0 && sampleUs > endUs)
                {
                    break;
                }
                if (firstSampleUs < 0)
                {
                    firstSampleUs = sampleUs;
                }

                // All tracks are shifted by the same first sample time, so they stay aligned.
                // Example: a first sample at 4000000 µs is written at 0.
                info.presentationTimeUs = sampleUs - firstSampleUs;
                // Only the sync flag is carried over.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(muxerTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }

            // With no sample copied (for instance a start past the end), the call fails.
            return firstSampleUs < 0 ? FAILURE : SUCCESS;
        }
        catch (IOException | RuntimeException e)
        {
            return FAILURE;
        }
        finally
        {
            extractor.release();
            if (muxer != null)
            {
                try
                {
                    // stop() is only valid after start().
                    if (started)
                    {
                        muxer.stop();
                    }
                    muxer.release();
                }
                catch (RuntimeException ignored)
                {
                    // stop() throws when no sample was written; the FAILURE above covers that.
                }
            }
        }
    }
}
