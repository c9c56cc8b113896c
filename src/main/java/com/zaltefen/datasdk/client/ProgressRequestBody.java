/*
 * Streams a file as a multipart/form-data request body in 2048-byte chunks and reports progress to
 * UploadCallbacks. For each chunk, writeTo posts a ProgressUpdater to the main looper, so
 * percentage callbacks run on the UI thread while writing continues. The error and finish
 * callbacks run directly on the writing thread. mIndex is passed back in the progress and finish
 * callbacks so a caller can tell several uploads apart.
 */
package com.zaltefen.datasdk.client;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {
    public static final String TAG = "ProgressRequestBody";
    public File mFile;
    public int mIndex;
    public ProgressRequestBody.UploadCallbacks mListener;
    public static final int DEFAULT_BUFFER_SIZE = 2048;
    public ProgressRequestBody(File file, int index, ProgressRequestBody.UploadCallbacks listener) {
        this.mFile = file;
        this.mIndex = index;
        this.mListener = listener;
    }
    public interface UploadCallbacks {
        void onProgressUpdate(int percentage, int index);

        void onUploadFinish(int index);

        void onUploadError();
    }
    @Override
    public long contentLength() throws IOException {
        // Reporting the file size gives OkHttp a fixed length. It must match the bytes writeTo
        // produces, so the file has to stay unchanged while it is sent.
        return mFile.length();
    }
    @Override
    public MediaType contentType() {
        return MediaType.parse("multipart/form-data");
    }
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;
        try {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            // Progress is captured before uploaded is advanced, so each update reports the bytes
            // sent before the current chunk. For a 5000-byte file the posts carry 0, 2048 and
            // 4096, which gives 0%, 40% and 81%.
            while ((read = in.read(buffer)) != -1) {
                // update progress on UI thread
                handler.post(new ProgressRequestBody.ProgressUpdater(uploaded, fileLength, mIndex));
                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } catch (Exception e){
            mListener.onUploadError();
            throw e;
        }finally {
            // Read and write failures are reported and passed on, so the request fails. The finish
            // callback runs even after an error.
            mListener.onUploadFinish(mIndex);
            in.close();
        }
    }
    /**
     * Holds a snapshot of the counters, because writeTo keeps changing uploaded after the runnable
     * is posted.
     */
    public class ProgressUpdater implements Runnable {
        public long mUploaded;
        public long mTotal;
        public int mIndex;

        public ProgressUpdater(long uploaded, long total, int index) {
            this.mUploaded = uploaded;
            this.mTotal = total;
            this.mIndex = index;
        }

        @Override
        public void run() {
            // Multiplying by 100 before dividing keeps integer precision, and the long result is
            // cast to int for the callback.
            mListener.onProgressUpdate((int)(100 * mUploaded / mTotal), mIndex);
        }
    }
}
