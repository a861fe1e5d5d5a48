/*
 * Builds a multipart/form-data request body and writes it to an HttpURLConnection. writeBytes sets
 * the content type and opens the output stream, then hands it to writeMultipart. writeMultipart
 * emits one binary part per upload file, then one text part per post-data entry through
 * writePostData, then the closing delimiter. The two maps are set on the instance beforehand
 * through setPostData and setUploadFiles. Either map may be left null, in which case its parts are
 * omitted.
 */
package com.daltaro.net;

import com.sileria.net.HttpReader;
import com.sileria.net.RemoteException;
import com.sileria.util.IO;
import com.sileria.util.Utils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

class MultipartSerializer extends HttpReader {
    /**
     * The same boundary string goes into the Content-Type header and into every part delimiter, so
     * both uses must stay in step or the server cannot split the parts.
     */
    protected static final String BOUNDARY = "514y481u1830l";
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final String ENCODING = "UTF-8";

    /**
     * Field name to text value, sent as text/plain parts after all file parts.
     */
    private Map<String, String> mPostData;
    /**
     * Field name to local file path; each readable path becomes one application/octet-stream part.
     */
    private Map<String, String> mUploadFiles;

    public MultipartSerializer() {}

    /**
     * Writes only the delimiter and headers of a file part, ending with the blank line that
     * separates headers from content, so the caller must write the file bytes and a trailing CRLF
     * next.
     */
    private void writeMultipartBoundary(final DataOutputStream pDataOutputStream, final String pName, final String pFilename) throws IOException {
        pDataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
        pDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"");
        // Name and filename are written as UTF-8 bytes, while the fixed header text goes through
        // writeBytes, which keeps only the low byte of each char.
        pDataOutputStream.write(pName.getBytes(ENCODING));
        pDataOutputStream.writeBytes("\"; filename=\"");
        pDataOutputStream.write(pFilename.getBytes(ENCODING));
        pDataOutputStream.writeBytes("\"" + LINE_END);
        pDataOutputStream.writeBytes("Content-Type: application/octet-stream" + LINE_END);
        pDataOutputStream.writeBytes("Content-Transfer-Encoding: binary" + LINE_END);
        pDataOutputStream.writeBytes(LINE_END);
    }

    /**
     * Emits one text part per key, in the map's iteration order; a null map writes nothing.
     */
    private void writePostData(final DataOutputStream pDataOutputStream) throws IOException {
        if (mPostData != null) {
            for (String key : mPostData.keySet()) {
                pDataOutputStream.writeBytes(TWO_HYPHENS + BOUNDARY + LINE_END);
                pDataOutputStream.writeBytes("Content-Disposition: form-data; name=\"");
                pDataOutputStream.write(key.getBytes(ENCODING));
                pDataOutputStream.writeBytes("\"" + LINE_END);
                pDataOutputStream.writeBytes("Content-Type: text/plain" + LINE_END);
                pDataOutputStream.writeBytes(LINE_END);
                String value = mPostData.get(key);
                // When Utils.isEmpty reports the value as empty, the part still goes out with its
                // headers and an empty body.
                if (!Utils.isEmpty(value))
                    pDataOutputStream.write(value.getBytes(ENCODING));
                pDataOutputStream.writeBytes(LINE_END);
            }
        }
    }

    public void setPostData(final Map<String, String> pPostData){
        this.mPostData = pPostData;
    }

    public void setUploadFiles(final Map<String, String> pFileStringMap){
        this.mUploadFiles = pFileStringMap;
    }

    @Override
    protected void writeBytes( final HttpURLConnection pConnection ) throws RemoteException {
        // The header has to be set before getOutputStream, because HttpURLConnection refuses
        // request properties once it is connected.
        pConnection.setRequestProperty( "Content-Type", "multipart/form-data; boundary=" + BOUNDARY );
        pConnection.setDoOutput( true );

        DataOutputStream dataOutputStream = null;
        try{
            dataOutputStream = new DataOutputStream( pConnection.getOutputStream() );
            writeMultipart(dataOutputStream);
        }
        catch( IOException e ){
            // Any I/O failure, including a missing upload file, is rethrown as RemoteException.
            throw new RemoteException( e );
        }
        finally{
            IO.close( dataOutputStream );
        }
    }

    /**
     * The order of the body is file parts, then text parts, then the closing delimiter; the stream
     * is flushed and closed here as well.
     */
    protected void writeMultipart(final DataOutputStream pDataOutputStream) throws IOException {
        if( mUploadFiles != null ){
            FileInputStream fileInputStream;
            for (Map.Entry<String, String> e : mUploadFiles.entrySet()) {
                String filePath = e.getValue();
                String name = e.getKey();
                // A null or empty path skips that field silently, whereas a path that does not
                // exist throws and aborts the whole body.
                if (filePath != null && filePath.length() > 0) {
                    File file = new File(filePath);
                    if (!file.exists()) throw new IOException("Cannot find file: " + filePath);
                    fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        writeMultipartBoundary(pDataOutputStream, name, file.getName());
                        // Each chunk is capped at 32768 bytes. For example, if available() reports
                        // the remaining bytes of a 70000-byte file, the reads are 32768, 32768 and
                        // 4464. The next available() then gives 0, read returns 0 and the loop
                        // stops. An empty file yields a part with no content.
                        int available = Math.min( fileInputStream.available(), 32768 );
                        byte[] buffer = new byte[ available ];
                        int bufferSize;
                        for (bufferSize = fileInputStream.read(buffer, 0, available); bufferSize > 0; bufferSize = fileInputStream.read(buffer, 0, available)) {
                            pDataOutputStream.write(buffer, 0, bufferSize);
                            available = Math.min( fileInputStream.available(), 32768 );
                        }
                        // CRLF after the content so the next delimiter begins on its own line.
                        pDataOutputStream.writeBytes(LINE_END);
                    } finally {
                        IO.close(fileInputStream);
                    }
                }
            }
        }
        writePostData( pDataOutputStream );
        // The closing delimiter is the boundary followed by two hyphens.
        pDataOutputStream.writeBytes( TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + LINE_END );
        pDataOutputStream.flush();
        IO.close( pDataOutputStream );
    }
}
