/*
 * Sends HTTPS requests with retries and returns each outcome as an HttpResponse. The public
 * upload, get and post methods wrap the request in a Callable command object. upload and execute
 * run that same command repeatedly on a thread pool, waiting for each attempt, sleeping the
 * configured interval between attempts and stopping at the first status 200. Each command keeps
 * the last status code and message it saw; the retry loops read these to decide success, and
 * reportError and generateUiError read them to describe a failure. Command constructors rewrite
 * http or scheme-less URLs to https without a port, and a Strategy turns GET bodies into bytes.
 */
package com.soltenix.mobilemonitor.common;

import android.content.Context;

import com.soltenix.mobilemonitor.events.EventManagerImpl;
import com.soltenix.mobilemonitor.events.ServiceEvent;
import com.soltenix.mobilemonitor.tasks.ConnectionTask;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    /**
     * Timeouts are in milliseconds, as HttpURLConnection expects. The read timeout and
     * CONNECTION_TIMEOUT as the connect timeout are applied by the GET, POST and upload commands
     * alike.
     */
    public static final int CONNECTION_READ_TIMEOUT = 10000;
    public static final int CONNECTION_TIMEOUT = 20000;
    public static final int CONNECTION_TIMEOUT_ESTABLISHED = 10000;

    public static final String LOG_TAG = HttpUtils.class.getName();

    private HttpUtils() {
    }

    /**
     * Uploads the named app-private file as a gzip multipart POST, retrying the same way as
     * execute. Success is judged by the command's stored code, while the response code is the
     * value call returned. If file preparation fails, the response code is therefore 500 while the
     * command code is unchanged. When no attempt succeeds, the error is logged and posted as a
     * service event.
     */
    public static HttpResponse upload(final String serverUrl, final Context context, final String fileName)
            throws MalformedURLException {
        // With an interval setting of 5, waitInterval is 5000 ms. A counter of zero or less makes
        // newFixedThreadPool throw IllegalArgumentException. The pool is sized to the counter, yet
        // attempts run one at a time, because each future is awaited before the next one is
        // submitted.
        int counter = Configuration.getIntSetting(CommonValues.RETRY_COUNTER, CommonValues.DEFAULT_RETRY_COUNTER);
        long waitInterval = Configuration.getIntSetting(CommonValues.RETRY_INTERVAL, CommonValues.DEFAULT_RETRY_INTERVAL) * 1000;

        final ExecutorService executor = Executors.newFixedThreadPool(counter);
        // A single command instance serves every attempt, so its code and message carry over and
        // always reflect the latest attempt.
        final UploadFileCommand task = new UploadFileCommand(serverUrl, context, fileName);
        final HttpResponse response = new HttpResponse();

        for (int i = 0; i < counter; i++) {
            try {
                final FutureTask<Integer> future = new FutureTask<Integer>(task);
                executor.execute(future);
                // get blocks until the attempt ends. Any exception thrown by call arrives here
                // wrapped in ExecutionException and is handled by the catch below.
                response.setCode(future.get());

                if (task.getCode() == 200) {
                    response.setResult(ConnectionTask.ConnectionResult.OK);
                    // Shutting down lets the pool's idle threads end; the failure path below does
                    // the same.
                    executor.shutdown();
                    return response;
                }
            } catch (Exception ex) {
                response.setMessage("Upload failed. Error " + CommonUtils.getErrorMessage(ex));
                response.setResult(ConnectionTask.ConnectionResult.FAILED);
                // Restoring the interrupt flag means that, if attempts remain, the Thread.sleep
                // below throws at once and the loop breaks.
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }

            // There is no pause after the final attempt.
            if (i + 1 < counter) {
                try {
                    Thread.sleep(waitInterval);
                } catch (InterruptedException ex) {
                    // An interrupted pause is reported and ends the attempts; the thread keeps
                    // its interrupt.
                    final String error = "InterruptedException. Error "
                            + CommonUtils.getErrorMessage(ex);
                    LeoLog.e(LOG_TAG, error);
                    EventManagerImpl.getInstance(context).add(
                            new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, error, CommonUtils
                                    .getCurrentUser().getId()));
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        executor.shutdown();

        reportError(task, context, counter, waitInterval);
        response.setResult(ConnectionTask.ConnectionResult.FAILED);
        // The response message starts empty and is set only when an attempt threw. The text built
        // from the command's own message and code is therefore used only when every attempt
        // returned normally.
        if (response.getMessage() == null || response.getMessage().length() <= 0) {
            response.setMessage(generateUiError(task));
        }

        return response;
    }

    /**
     * The body is read fully into memory by DefaultSerialization.
     */
    public static HttpResponse get(final String serverUrl, final Context context)
            throws MalformedURLException {
        return execute(new GetCommand(serverUrl, new DefaultSerialization()), context);
    }

    /**
     * Each header with a non-null key and value is set on the request; the others are skipped.
     */
    public static HttpResponse getWithHeaders(final String serverUrl, final Map<String, String> headers,
            final Context context)
            throws MalformedURLException {
        return execute(new GetCommand(serverUrl, headers, new DefaultSerialization()), context);
    }

    /**
     * postMessage is sent form-encoded as the single field message. A null or empty message sends
     * a POST with no body.
     */
    public static HttpResponse post(final String serverUrl, final String postMessage,
            final Context context) throws MalformedURLException {
        return execute(new PostCommand(serverUrl, postMessage), context);
    }

    public static HttpResponse postWithHeaders(final String serverUrl, final Map<String, String> headers,
            final String postMessage, final Context context)
            throws MalformedURLException {
        return execute(new PostCommand(serverUrl, headers, postMessage), context);
    }

    /**
     * Mirrors upload for GET and POST commands. Here the response code is copied from the command
     * after each completed attempt, and content is set only on status 200. A command that returns
     * null bytes with a 200 still yields OK with null content.
     */
    private static HttpResponse execute(final HttpsCommand<byte[]> task, final Context context) {
        int counter = Configuration.getIntSetting(CommonValues.RETRY_COUNTER, CommonValues.DEFAULT_RETRY_COUNTER);
        long waitInterval = Configuration.getIntSetting(CommonValues.RETRY_INTERVAL, CommonValues.DEFAULT_RETRY_INTERVAL) * 1000;

        final ExecutorService executor = Executors.newFixedThreadPool(counter);
        final HttpResponse response = new HttpResponse();

        for (int i = 0; i < counter; i++) {
            try {
                final FutureTask<byte[]> future = new FutureTask<byte[]>(task);
                executor.execute(future);
                final byte[] result = future.get();
                response.setCode(task.getCode());

                if (task.getCode() == 200) {
                    response.setContent(result);
                    response.setResult(ConnectionTask.ConnectionResult.OK);
                    executor.shutdown();
                    return response;
                }
            } catch (Exception ex) {
                response.setMessage("Http get failed. Error " + CommonUtils.getErrorMessage(ex));
                response.setResult(ConnectionTask.ConnectionResult.FAILED);
                if (ex instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
            }

            if (i + 1 < counter) {
                try {
                    Thread.sleep(waitInterval);
                } catch (InterruptedException ex) {
                    // An interrupted pause is logged and raised as an error event. The flag is
                    // kept and the remaining attempts are given up.
                    final String error = "InterruptedException. Error "
                            + CommonUtils.getErrorMessage(ex);
                    LeoLog.e(LOG_TAG, error);
                    EventManagerImpl.getInstance(context).add(
                            new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, error, CommonUtils
                                    .getCurrentUser().getId()));
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        executor.shutdown();

        reportError(task, context, counter, waitInterval);
        response.setResult(ConnectionTask.ConnectionResult.FAILED);
        if (response.getMessage() == null || response.getMessage().length() <= 0) {
            response.setMessage(generateUiError(task));
        }

        return response;
    }

    private static void reportError(final HttpsCommand<?> task, final Context context,
            final int counter, final long waitInterval) {
        final StringBuffer logMessageBuffer = new StringBuffer();
        logMessageBuffer.append("Connection failed. ");
        logMessageBuffer.append("Url '");
        logMessageBuffer.append(task.getUrl());
        logMessageBuffer.append("'. ");
        logMessageBuffer.append("Retry counter '");
        logMessageBuffer.append(counter);
        logMessageBuffer.append("'. ");
        logMessageBuffer.append("Retry interval '");
        logMessageBuffer.append(waitInterval);
        logMessageBuffer.append("' ms. ");

        if (task instanceof UploadFileCommand) {
            final UploadFileCommand uploadFileCommand = (UploadFileCommand) task;
            logMessageBuffer.append("Failed to upload file '");
            logMessageBuffer.append(uploadFileCommand.getFileName());
            logMessageBuffer.append("'. ");
        }

        logMessageBuffer.append("Error message '");
        logMessageBuffer.append(task.getMessage());
        logMessageBuffer.append("'. ");
        logMessageBuffer.append("Request status code '");
        logMessageBuffer.append(task.getCode());
        logMessageBuffer.append("'. ");

        final String logMessage = logMessageBuffer.toString();
        EventManagerImpl.getInstance(context).add(
                new ServiceEvent(ServiceEvent.ServiceEventType.ERROR, logMessage,
                        CommonUtils.getCurrentUser().getId()));
        LeoLog.e(LOG_TAG, logMessage);
    }

    /**
     * Builds the same text as reportError but without the URL and retry settings; it becomes the
     * response message. A null command message is appended as the text null.
     */
    private static String generateUiError(final HttpsCommand<?> task) {
        final StringBuffer logMessageBuffer = new StringBuffer();
        logMessageBuffer.append("Connection failed. ");

        if (task instanceof UploadFileCommand) {
            final UploadFileCommand uploadFileCommand = (UploadFileCommand) task;
            logMessageBuffer.append("Failed to upload file '");
            logMessageBuffer.append(uploadFileCommand.getFileName());
            logMessageBuffer.append("'. ");
        }

        logMessageBuffer.append("Error message '");
        logMessageBuffer.append(task.getMessage());
        logMessageBuffer.append("'. ");
        logMessageBuffer.append("Request status code '");
        logMessageBuffer.append(task.getCode());
        logMessageBuffer.append("'. ");

        return logMessageBuffer.toString();
    }

    /**
     * Public-field holder for a registration outcome: a status, a token, and arrays of parameter
     * names and descriptions.
     */
    public static class RegistrationResponse {

        public enum Status {
            SUCCESSFULLY_REGISTERED, PARAMETERS_MISSING, INVALID_PARAMETER, TOKEN_UNKNOWN, DEVICE_ALREADY_REGISTERED, UNDEFINED_ERROR;
        }

        public Status status;
        public String token;
        public String[] parameterNames;
        public String[] parameterDescription;

    }

    /**
     * Public-field holder carrying just a registration status.
     */
    public static class AlreadyRegisteredResponse {

        public enum Status {
            ALREADY_REGISTERED, NOT_REGISTERED, UNDEFINED_ERROR;
        }

        public Status status;

    }

    /**
     * Mutable request result. It starts with code 0, null content, an empty message and a FAILED
     * result, so callers see FAILED unless an attempt succeeded.
     */
    public static class HttpResponse {
        private int code;
        private byte[] content;
        private String message;
        private ConnectionTask.ConnectionResult result;

        public HttpResponse() {
            message = "";
            result = ConnectionTask.ConnectionResult.FAILED;
        }

        public final int getCode() {
            return code;
        }

        public final void setCode(int code) {
            this.code = code;
        }

        public final byte[] getContent() {
            return content;
        }

        public final void setContent(byte[] content) {
            this.content = content;
        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage(String message) {
            this.message = message;
        }

        public final ConnectionTask.ConnectionResult getResult() {
            return result;
        }

        public final void setResult(ConnectionTask.ConnectionResult result) {
            this.result = result;
        }

    }

    /**
     * Turns a response body stream into bytes. GetCommand passes it the connection's input stream
     * on status 200.
     */
    static interface Strategy {
        public byte[] get(InputStream is);
    }

    /**
     * Copies the whole stream into memory in 1024-byte chunks and closes the given stream. After
     * an IOException it logs the error and returns null, which GetCommand passes on unchanged.
     */
    public final static class DefaultSerialization implements Strategy {
        public byte[] get(InputStream is) {
            try {
                final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                final InputStream in = new BufferedInputStream(is);
                final byte[] data = new byte[1024];

                int count = -1;
                while ((count = in.read(data)) != -1) {
                    byteBuffer.write(data, 0, count);
                }

                byteBuffer.flush();

                final byte[] result = byteBuffer.toByteArray();
                byteBuffer.close();
                is.close();

                return result;
            } catch (IOException ex) {
                LeoLog.e(LOG_TAG, CommonUtils.getErrorMessage(ex));
            }

            return null;
        }
    }

    /**
     * Base for the request commands. It normalizes the URL at construction and holds the status
     * code and message that call sets and the retry loops read after each attempt. code starts at
     * 0 and message at null until call sets them.
     */
    public static abstract class HttpsCommand<T> implements Callable<T> {
        public static String HTTP_PREFIX = "http://";
        public static String HTTPS_PREFIX = "https://";
        private String url;
        private int code;
        private String message;
        protected Map<String, String> headerList;

        public HttpsCommand(final String url, final Map<String, String> headerList)
                throws MalformedURLException {
            super();
            this.url = url;
            this.headerList = headerList;
            this.code = 0;

            if (url.startsWith(HTTP_PREFIX)) {
                this.url = transformURLIntoHTTPSUrlWithoutPort(this.url);
            } else if (!this.url.startsWith(HTTPS_PREFIX)) {
                this.url = transformURLIntoHTTPSUrlWithoutPort(HTTPS_PREFIX + this.url);
            }

            this.url = new URL(this.url).toExternalForm();
        }

        /**
         * This constructor leaves headerList null, so no extra headers are sent.
         */
        public HttpsCommand(final String url) throws MalformedURLException {
            super();
            this.url = url;
            this.code = 0;

            if (url.startsWith(HTTP_PREFIX)) {
                this.url = transformURLIntoHTTPSUrlWithoutPort(this.url);
            } else if (!this.url.startsWith(HTTPS_PREFIX)) {
                this.url = transformURLIntoHTTPSUrlWithoutPort(HTTPS_PREFIX + this.url);
            }

            this.url = new URL(this.url).toExternalForm();
        }

        private String transformURLIntoHTTPSUrlWithoutPort(final String http) throws MalformedURLException {
            final URL url = new URL(http);
            final StringBuilder builder = new StringBuilder();
            builder.append(HTTPS_PREFIX);
            builder.append(url.getHost());
            builder.append(url.getPath());

            if (url.getQuery() != null) {
                builder.append("?");
                builder.append(url.getQuery());
            }

            return builder.toString();
        }

        public final int getCode() {
            return code;
        }

        protected final void setCode(int code) {
            this.code = code;
        }

        public final String getUrl() {
            return url;
        }

        public final String getMessage() {
            return message;
        }

        public final void setMessage(final String message) {
            this.message = message;
        }
    }

    /**
     * Uploads one prepared log file as a single multipart/form-data part. Returns the HTTP status,
     * or 500 when preparation or I/O fails.
     */
    private static final class UploadFileCommand extends HttpsCommand<Integer> {
        /**
         * Each part opens with BOUNDARY_PREFIX followed by this marker. The body closes with the
         * marker wrapped in BOUNDARY_PREFIX on both sides, as multipart/form-data requires.
         */
        private final static String FORM_BOUNDARY = "---------------------------89421926422648";
        private final static String BOUNDARY_PREFIX = "--";

        private final String fileName;
        private final Context context;

        public UploadFileCommand(final String serverUrl, final Context context,
                final String fileName) throws MalformedURLException {
            super(serverUrl);
            this.context = context;
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public Integer call() throws Exception {
            // Reading, decrypting, rewriting and gzipping all happen before connecting. A null
            // result skips the request entirely, leaves code and message untouched and returns
            // 500.
            final byte[] preparedLogfies = prepareLogFileToUpload(fileName, context);
            StringBuffer logMessageBuffer = new StringBuffer();

            if (preparedLogfies != null) {
                HttpsURLConnection connection = null;

                try {
                    connection = (HttpsURLConnection) new URL(getUrl()).openConnection();
                    connection.setReadTimeout(CONNECTION_READ_TIMEOUT);
                    connection.setConnectTimeout(CONNECTION_TIMEOUT);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary="
                            + FORM_BOUNDARY);
                    connection.setRequestProperty("Accept", "*/*");

                    final DataOutputStream outputStream = new DataOutputStream(connection
                            .getOutputStream());
                    // The part's file name has every occurrence of CommonValues.LOG_PREFIX removed
                    // and .gz appended, matching the gzip payload.
                    final String file = fileName.replace(CommonValues.LOG_PREFIX, "");
                    final String fileToUpload = file + ".gz";

                    outputStream.writeBytes(BOUNDARY_PREFIX + FORM_BOUNDARY + "\r\n");
                    outputStream
                            .writeBytes("Content-Disposition: form-data; name=\"filename\";filename=\""
                                    + fileToUpload + "\"" + "\r\n");
                    outputStream.writeBytes("Content-Type: application/x-gzip" + "\r\n");

                    outputStream.writeBytes("\r\n");
                    outputStream.write(preparedLogfies, 0, preparedLogfies.length);
                    outputStream.writeBytes("\r\n");

                    outputStream.writeBytes(BOUNDARY_PREFIX + FORM_BOUNDARY + BOUNDARY_PREFIX + "\r\n");
                    outputStream.flush();
                    outputStream.close();

                    // getResponseCode sends the request and waits for the server's status. The
                    // finally block still runs afterwards and replaces the message.
                    final int code = connection.getResponseCode();
                    setCode(code);
                    setMessage(connection.getResponseMessage());
                    return code;
                } catch (IOException ex) {
                    logMessageBuffer.append("Failed to execute UploadFileCommand with error '");
                    logMessageBuffer.append(CommonUtils.getErrorMessage(ex));
                    logMessageBuffer = logMessageBuffer.append("'");

                    if (connection != null) {
                        // This getResponseCode call can throw IOException again. That exception
                        // leaves call and reaches the retry loop as an ExecutionException.
                        setCode(connection.getResponseCode());
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }

                    // This runs even after a successful return, so the message ends up empty on
                    // success and holds the error text after an IOException.
                    setMessage(logMessageBuffer.toString());
                }
            }

            return 500;
        }
    }

    /**
     * Builds the query string ?client=...&sw_version=...&imei=... from the client name, the
     * software version setting and CommonUtils.getFmsId. The values are appended exactly as they
     * are.
     */
    public static String getUrlParameter(final Context context) {
        final StringBuilder builder = new StringBuilder();
        builder.append("");
        builder.append("?");
        builder.append("client=");
        builder.append(CommonValues.OS_CLIENT_NAME);

        final String swString = Configuration.getSetting(CommonValues.SOFTWARE_VERSION);
        // substring(17) throws StringIndexOutOfBoundsException when the setting is shorter than 17
        // characters. If the remainder splits into exactly four underscore-separated parts, as in
        // a_b_c_d, the text from the last underscore on is dropped. Otherwise the whole setting is
        // sent.
        final String[] versionsParts = swString.substring(17).split("_");
        String softwareVersion = swString;

        if (versionsParts.length == 4) {
            softwareVersion = swString.substring(0, swString.lastIndexOf("_"));
        }

        builder.append("&");
        builder.append("sw_version=");
        builder.append(softwareVersion);

        builder.append("&");
        builder.append("imei=");
        builder.append(CommonUtils.getFmsId(context));

        return builder.toString();
    }

    /**
     * Reads an app-private file, decrypts it in place through IOUtils, fills header placeholders,
     * and returns the text gzip-compressed. Any exception is logged and yields null, which makes
     * UploadFileCommand skip its request.
     */
    public static byte[] prepareLogFileToUpload(final String fileName, final Context context) {
        try {
            final FileInputStream in = context.openFileInput(fileName);
            // The buffer is sized to the file's length on disk so that one read can take in the
            // whole file.
            final byte[] buffer = new byte[(int) context.getFileStreamPath(fileName).length()];
            in.read(buffer);
            in.close();

            IOUtils.decryptBuffer(buffer);
            final String logMessage = CommonUtils.replacePlaceholderInHeader(context, fileName,
                    new String(buffer));

            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // The text is encoded with the platform default charset. Closing the gzip stream
            // writes its trailer, so the bytes are taken only after close.
            gzipOutputStream.write(logMessage.getBytes());
            gzipOutputStream.flush();
            gzipOutputStream.close();

            return byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            LeoLog.e(LOG_TAG, "Error while try preparing logfile '" + fileName + "' to upload. "
                    + CommonUtils.getErrorMessage(ex));
        }

        return null;
    }

    /**
     * Sends a form-encoded POST and returns the response text as bytes on status 200. In every
     * other case it returns null.
     */
    private static final class PostCommand extends HttpsCommand<byte[]> {
        private final String postMessage;

        public PostCommand(final String url, final String postMessage)
                throws MalformedURLException {
            super(url);
            this.postMessage = postMessage;
        }

        public PostCommand(final String url, final Map<String, String> headerList,
                final String postMessage) throws MalformedURLException {
            super(url, headerList);
            this.postMessage = postMessage;
        }

        public byte[] call() throws Exception {
            HttpsURLConnection connection = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader in = null;
            StringBuffer logMessageBuffer = new StringBuffer();

            try {
                connection = (HttpsURLConnection) new URL(getUrl()).openConnection();
                connection.setReadTimeout(CONNECTION_READ_TIMEOUT);
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setDoOutput(true);
                connection.setDoInput(true);
                // Redirects are not followed, so a 3xx status is recorded as the code instead of
                // the redirect target being fetched.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("POST");

                if (headerList != null && !headerList.isEmpty()) {
                    for (final String key : headerList.keySet()) {
                        final String value = headerList.get(key);

                        if (key != null && value != null) {
                            connection.setRequestProperty(key, value);
                        }
                    }
                }

                String params = null;

                if (postMessage != null && postMessage.length() > 0) {
                    // URL-encoding leaves only ASCII characters, so params.length() equals the
                    // number of bytes sent as Content-Length.
                    params = "message=" + URLEncoder.encode(postMessage, "UTF-8");
                }

                if (params != null) {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=utf-8");
                    connection.setRequestProperty("Charset", "UTF-8");
                    connection.setRequestProperty("Content-Length", "" + params.length());

                    DataOutputStream outputStream = new DataOutputStream(connection
                            .getOutputStream());
                    outputStream.writeBytes(params);
                    outputStream.flush();
                    outputStream.close();
                }

                // Without a body, this call is what sends the request. Response lines are joined
                // without their line breaks, and the result is encoded with the platform default
                // charset.
                if (connection.getResponseCode() == 200) {
                    inputStreamReader = new InputStreamReader((InputStream) connection.getContent());
                    in = new BufferedReader(inputStreamReader);
                    String line;
                    final StringBuilder builder = new StringBuilder();
                    while ((line = in.readLine()) != null) {
                        builder.append(line);
                    }

                    setCode(connection.getResponseCode());
                    setMessage(connection.getResponseMessage());
                    return builder.toString().getBytes();
                } else {
                    setCode(connection.getResponseCode());
                    setMessage(connection.getResponseMessage());
                }
            } catch (IOException ex) {
                logMessageBuffer.append("Failed to execute PostCommand with error '");
                logMessageBuffer.append(CommonUtils.getErrorMessage(ex));
                logMessageBuffer.append("'");

                if (connection != null) {
                    setCode(connection.getResponseCode());
                }
            } finally {
                // Closing the reader and the stream quietly keeps a close failure from replacing
                // the outcome of the request.
                IOUtils.closeQuietly(inputStreamReader);
                IOUtils.closeQuietly(in);

                if (connection != null) {
                    connection.disconnect();
                }

                setMessage(logMessageBuffer.toString());
            }

            return null;
        }
    }

    /**
     * Sends a GET and returns the body converted by the given Strategy on status 200. In every
     * other case it returns null.
     */
    private static final class GetCommand extends HttpsCommand<byte[]> {
        private final HttpUtils.Strategy strategy;

        public GetCommand(final String url, final HttpUtils.Strategy strategy)
                throws MalformedURLException {
            super(url);
            this.strategy = strategy;
        }

        public GetCommand(final String url, final Map<String, String> headerList,
                final HttpUtils.Strategy strategy) throws MalformedURLException {
            super(url, headerList);
            this.strategy = strategy;
        }

        public byte[] call() throws Exception {
            StringBuffer logMessageBuffer = new StringBuffer();
            HttpURLConnection connection = null;

            try {
                // After construction the URL is always https, so the connection opened here is an
                // HttpsURLConnection held as an HttpURLConnection.
                connection = (HttpURLConnection) new URL(getUrl()).openConnection();
                connection.setConnectTimeout(CONNECTION_TIMEOUT);
                connection.setReadTimeout(CONNECTION_READ_TIMEOUT);
                connection.setRequestMethod("GET");

                if (headerList != null && !headerList.isEmpty()) {
                    for (final String key : headerList.keySet()) {
                        final String value = headerList.get(key);

                        if (key != null && value != null) {
                            connection.setRequestProperty(key, value);
                        }
                    }
                }

                if (connection.getResponseCode() == 200) {
                    setCode(connection.getResponseCode());
                    setMessage(connection.getResponseMessage());
                    // The strategy reads and closes the body. If it returns null, the code still
                    // stays 200.
                    return strategy.get(connection.getInputStream());
                } else {
                    setCode(connection.getResponseCode());
                    setMessage(connection.getResponseMessage());
                }
            } catch (IOException ex) {
                if (connection != null) {
                    // getResponseCode can throw again here, ending call with that IOException.
                    setCode(connection.getResponseCode());
                }

                logMessageBuffer.append("Failed to execute PostCommand with error '");
                logMessageBuffer.append(CommonUtils.getErrorMessage(ex));
                logMessageBuffer.append("'");
            } finally {
                // Runs after every path, so the message is empty after a completed request and
                // holds the error text after an IOException.
                setMessage(logMessageBuffer.toString());

                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }
    }
}
