/*
 * Downloads one request over HttpURLConnection and reports start, progress and completion to a
 * DownloadListener. The body goes either into a target file, appending after any bytes already
 * there, or into memory. run() calls startDownload in a retry loop. startDownload prepares the
 * target file, connects, and passes the connection to handleResponseCode, which picks body
 * download, redirect or failure handling. Helpers return integer codes: 1 lets the flow go on, 7
 * becomes a RetryException, and other codes become a DownloadException carrying that code. Header
 * values and counters live in the inherited record between attempts, and the stopped state on
 * currentRequest is checked while data is transferred.
 */
package app.support;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class DownloadTask extends AbstractDownloadTask implements Callback {
	/**
	 * Receives onStart and onProgress from the body download, and onComplete from downloadBody on
	 * success or from run() on failure.
	 */
	private final DownloadListener listener;

	// 构造函数
	public DownloadTask(@NonNull Context context, @NonNull DownloadRequest request, @NonNull DownloadListener listener) {
		super(context, request);
		this.listener = listener;
	}

	// 处理未知的HTTP响应码
	private int handleUnknownResponse(int statusCode) {
		if (LogConfig.debug) {
			Logger.log("Download failed for other responses:" + statusCode);
		}
		// Any status that handleResponseCode does not route elsewhere ends here; 9 is neither 1
		// nor 7, so startDownload ends the task with a DownloadException and no retry.
		return 9;
	}

	// 废弃当前下载请求，重新开始下载
	private int handleObsoleteFile(@NonNull DownloadRequest request) {
		File f = request.targetFile;
		if (f != null) {
			boolean time = f.delete();
			if (LogConfig.verbose) {
				Logger.log("Obsoleted file deleted, start a new file"
						+ ", removed:" + time);
			}
		}
		record.putString("", "");
		return 7;
	}

	// 传输数据
	private int transferData(@NonNull DownloadRequest request,
							 @NonNull DownloadListener listener,
							 @NonNull InputStream in,
							 @NonNull OutputStream out) {
		// bytesReadThisTime counts only this response, while bytesTransferred also includes the
		// resumed offset. Example: resuming at 1000 of 5000, after reading 4000 bytes they hold
		// 4000 and 5000.
		byte[] data = new byte[4096];
		long bytesReadThisTime = 0L;
		while (true) {
			// For file downloads, once more than totalBytes have been counted the loop stops and
			// 492 is returned; in-memory downloads are not capped here.
			if (request.totalBytes > 0 && bytesTransferred > request.totalBytes) {
				if (request.targetFile != null) {
					if (LogConfig.verbose) {
						Logger.log("File size exceeds");
					}
					break;
				}
			}

			int readThisTime;
			try {
				readThisTime = in.read(data);
			} catch (IOException ioe) {
				// A read failure mid-body is treated as transient and retried.
				return 7;
			}

			if (readThisTime == -1) {
				// On a length match, progress is reported at the full size and 1 marks success; on
				// a mismatch the loop breaks and 492 is returned.
				if (handleEndOfStream(request, bytesReadThisTime)) {
					listener.onProgress(context, request, currentRequest.totalBytes);
					return 1;
				}
				break;
			}

			bytesTransferred += readThisTime;
			bytesReadThisTime += readThisTime;

			try {
				out.write(data, 0, readThisTime);
				out.flush();
			} catch (IOException e) {
				// For in-memory output, or when the filesystem still has at least this chunk's
				// size free, the write failure is retried with 7; otherwise 492. A path under
				// neither root makes getFilesystemRoot throw, and startDownload turns that into
				// 491.
				File f = currentRequest.targetFile;
				if (f == null
						|| FileUtils.getAvailableBytes(getFilesystemRoot(f.getAbsolutePath())) >= readThisTime) {
					return 7;
				}
				return 492;
			}

			listener.onProgress(context, request, bytesTransferred);

			// Checked after every chunk; 600 reaches run() as a DownloadException code.
			if (isStopped()) {
				return 600;
			}
		}

		return 492;
	}

	// 校验是否可以继续未完成的下载
	private int checkResumeValidity(@NonNull DownloadRequest request, @Nullable String eTagHeader) {
		String oldETag = record.getString("");
		record.putString("", eTagHeader);

		if (!TextUtils.isEmpty(eTagHeader)
				&& !TextUtils.isEmpty(oldETag)
				&& !oldETag.equals(eTagHeader)) {
			if (LogConfig.debug) {
				Logger.log("header=" + eTagHeader);
			}
			if (LogConfig.verbose) {
				Logger.log("Service resouce has changed, download cannot be resumed");
			}
			File f = request.targetFile;
			if (f != null) {
				f.delete();
			}
			return 7;
		}
		return 1;
	}

	// 处理503服务不可用的情况
	private int handleServiceUnavailable(@NonNull HttpURLConnection conn) {
		if (LogConfig.debug) {
			Logger.log("Got HTTP response code 503");
		}
		return 7;
	}

	// 读取响应头
	private int readResponseHeaders(@NonNull HttpURLConnection conn,
									@NonNull DownloadRequest request) {
		if (LogConfig.debug) {
			Logger.log("readResponseHeaders");
		}

		// A missing header becomes an empty string, so later isEmpty checks and logging never see
		// null.
		String disposition = conn.getHeaderField("Content-Disposition") == null ? ""
				: conn.getHeaderField("Content-Disposition");

		String location = conn.getHeaderField("Content-Location") == null ? ""
				: conn.getHeaderField("Content-Location");

		String eTag = conn.getHeaderField("ETag") == null ? ""
				: conn.getHeaderField("ETag");

		int requestResumed = checkResumeValidity(request, eTag);
		if (requestResumed != 1) {
			return requestResumed;
		}

		String transferEncoding = conn.getHeaderField("Transfer-Encoding");

		// Content-Length is recorded only when there is no Transfer-Encoding header.
		if (transferEncoding == null) {
			String contentLength = conn.getHeaderField("Content-Length") == null ? ""
					: conn.getHeaderField("Content-Length");

			record.putString("", contentLength);
		} else {
			if (LogConfig.verbose) {
				Logger.log("ignoring content-length because of xfer-encoding");
			}
		}

		if (LogConfig.verbose) {
			Logger.log("Content-Disposition: " + disposition);
			Logger.log("Content-Length: " + record.getString(""));
			Logger.log("Content-Location: " + location);
			Logger.log("Target File: " + request.targetFile);
			Logger.log("ETag: " + record.getString(""));
			Logger.log("Transfer-Encoding: " + transferEncoding);
		}

		// Fails with 492 when the length read from record is empty and the body is not chunked,
		// for example a 200 response with neither Content-Length nor chunked encoding.
		boolean noSizeInfo = TextUtils.isEmpty(record.getString("")) && (transferEncoding == null
				|| !transferEncoding.equalsIgnoreCase("chunked"));
		if (noSizeInfo) {
			return 492;
		}
		return 1;
	}

	private int handleResponseCode(@NonNull HttpURLConnection conn,
								   @NonNull DownloadRequest request,
								   @NonNull DownloadListener listener)
			throws IOException {
		int code = conn.getResponseCode();
		if (LogConfig.debug) {
			Logger.log("received response for " + conn.getURL()
					+ " statusCode=" + code
					+ " retryTime=" + record.getInt("", 3));
		}

		record.putLong("", conn.getLastModified());

		// 200 and 206 both go to the body download, which appends to the existing file in either
		// case.
		switch (code) {
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_PARTIAL:
				return downloadBody(conn, request, listener);
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
			case 307:
				return handleRedirect(conn, request);
			case 416:
				return handleObsoleteFile(request);
			case HttpURLConnection.HTTP_PRECON_FAILED:
				// 仅在已保存 ETag 时才视为需要重新下载
				if (!TextUtils.isEmpty(record.getString(""))) {
					return handleObsoleteFile(request);
				}
				// A 412 with nothing recorded falls out of the switch into handleUnknownResponse.
				break;
			case HttpURLConnection.HTTP_UNAVAILABLE:
				return handleServiceUnavailable(conn);
		}
		return handleUnknownResponse(code);
	}

	/**
	 * Checks run in this order: stop flag, network permission, target file, and then the
	 * connection. Only an IOException from connecting or handling the response leads to a retry.
	 * Any other Throwable becomes code 491. The connection is disconnected in every case.
	 */
	private void startDownload(@NonNull DownloadRequest request,
							   @NonNull DownloadListener listener) throws DownloadException, RetryException {
		if (isStopped()) {
			currentRequest.status = 600;
			throw new DownloadException(currentRequest.status, " task stop");
		}

		if (LogConfig.debug) {
			Logger.log("start download " + request.toString());
		}
		if (!NetworkUtils.isNetworkAllowed()) {
			throw new DownloadException(195, "no allow network");
		}
		int prepareTargetFileResult = prepareTargetFile(request);
		// 10 means the existing file already has its full length, so the task ends as finished
		// (200) without contacting the server.
		if (prepareTargetFileResult == 10) {
			throw new DownloadException(200, "Download already finished");
		}
		if (prepareTargetFileResult == 1) {
			HttpURLConnection connection = null;
			try {
				connection = openConnection(context, request, false);
				connection.connect();
				prepareTargetFileResult = handleResponseCode(connection, request, listener);
			} catch (IOException e) {
				if (LogConfig.debug) {
					Logger.error("HttpURLConnection connect failed", e);
				}
				throw new RetryException();
			} catch (Throwable throwable) {
				if (LogConfig.debug) {
					Logger.error("HttpURLConnection connect failed", throwable);
				}
				prepareTargetFileResult = 491;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}

		if (prepareTargetFileResult != 1) {
			if (prepareTargetFileResult == 7) {
				throw new RetryException();
			}
			throw new DownloadException(prepareTargetFileResult, "target file error");
		}
	}

	/**
	 * A mismatch is found when a recorded length exists and differs from this response's byte
	 * count, or when totalBytes is positive and differs from bytesTransferred. In-memory downloads
	 * always pass. Example: totalBytes 5000, resumed at 1000, recorded length "4000" and 4000 read
	 * gives bytesTransferred 5000, a match. A non-numeric recorded length makes parseLong throw,
	 * and startDownload maps that to 491.
	 */
	private boolean handleEndOfStream(@NonNull DownloadRequest request,
									  long bytesReadThisTime) {
		String contentLength = record.getString("");

		boolean lengthMismatched = (!TextUtils.isEmpty(contentLength)
				&& (bytesReadThisTime != Long.parseLong(contentLength)));

		if (request.totalBytes > 0) {
			lengthMismatched |= (request.totalBytes != bytesTransferred);
		}

		if (LogConfig.verbose) {
			Logger.log("handle end of stream"
					+ ", excepted size:" + contentLength
					+ ", byte transferred this time:" + bytesReadThisTime
					+ ", totalBytes:" + request.totalBytes + "" + bytesTransferred
					+ ", matches:" + !lengthMismatched
			);
		}

		return !lengthMismatched || request.targetFile == null;
	}

	/**
	 * In-memory downloads need no preparation. File downloads need a positive totalBytes and a
	 * path accepted by checkTargetPath. An empty existing file is deleted. A non-empty one sets
	 * bytesTransferred to its length so the transfer resumes there, or returns 10 if it already
	 * equals currentRequest.totalBytes. A missing parent directory is created.
	 */
	private int prepareTargetFile(@NonNull DownloadRequest request) {
		if (request.targetFile == null) {
			return 1;
		}
		if (request.totalBytes <= 0) {
			return 492;
		}
		if (!checkTargetPath(request.targetFile.getAbsolutePath())) {
			return 492;
		}
		if (request.targetFile.exists()) {
			long fileLength = request.targetFile.length();

			if (fileLength == 0) {
				if (LogConfig.verbose) {
					Logger.log("Obsoleted file deleted");
				}
				request.targetFile.delete();
			} else {
				if (LogConfig.verbose) {
					Logger.log("Download resumed from:" + fileLength);
				}
				if (fileLength == currentRequest.totalBytes) {
					return 10;
				}
				bytesTransferred = fileLength;
			}
		} else {
			File parent = request.targetFile.getParentFile();
			if (parent != null) {
				if (!FileUtils.ensureDirectory(parent)) {
					return 492;
				}
			}
		}
		return 1;
	}

	private int handleRedirect(@NonNull HttpURLConnection conn,
							   @NonNull DownloadRequest request) {
		int redirectionCount = record.getInt("", 5);
		if (redirectionCount >= 5) {
			return 8;
		} else {
			String location = conn.getHeaderField("Location");
			if (location == null) {
				return 7;
			}
			if (LogConfig.verbose) {
				Logger.log("Location :" + location);
			}
			try {
				URI uri = new URI(currentRequest.url);
				URI resolved = uri.resolve(new URI(location));
				request.redirectUrl = resolved.toString();
			} catch (URISyntaxException ue) {
				if (LogConfig.verbose) {
					Logger.warn("Couldn't resolve redirect URI " + location + " for " + currentRequest.url);
				}
				request.redirectUrl = null;
				return 9;
			}
			redirectionCount++;
			record.putInt("", redirectionCount);
			return 7;
		}
	}

	// 下载内容
	private int downloadBody(@NonNull HttpURLConnection conn,
							 @NonNull DownloadRequest request,
							 @NonNull DownloadListener listener) {
		// Headers are validated before anything is written, so a changed ETag or missing size
		// never touches the file.
		int readResponseHeaders = readResponseHeaders(conn, request);
		if (readResponseHeaders != 1) {
			return readResponseHeaders;
		}

		if (request.headerNames != null && request.headers != null) {
			collectHeaders(conn, request.headerNames, request.headers);
		}

		if (isStopped()) {
			return 600;
		}

		// The start offset is the resumed length, or zero for a fresh file.
		listener.onStart(context, request, bytesTransferred);

		OutputStream out;
		if (request.targetFile != null) {
			try {
				// Append mode keeps the bytes already on disk, so the new data follows the resume
				// offset.
				out = new FileOutputStream(request.targetFile, true);
			} catch (FileNotFoundException e) {
				if (LogConfig.verbose) {
					e.printStackTrace();
				}
				return 492;
			}
		} else {
			// 缓存到内存
			out = new ByteArrayOutputStream();
		}

		String encoding = conn.getContentEncoding();

		InputStream in = null;
		int ret;
		try {
			try {
				in = conn.getInputStream();
			} catch (IOException e) {
				return 7;
			}

			if (in == null) {
				return 7;
			}

			// Wraps the stream for gzip or deflate, so byte counts refer to the decoded data.
			if (encoding != null && encoding.contains("gzip")) {
				in = new GZIPInputStream(in);
			} else if (encoding != null && encoding.contains("deflate")) {
				in = new InflaterInputStream(in);
			}

			ret = transferData(request, listener, in, out);
		} catch (IOException e) {
			return 7;
		} finally {
			// Both streams are closed before onComplete; toByteArray still works because closing a
			// ByteArrayOutputStream has no effect.
			FileUtils.closeQuietly(out);
			FileUtils.closeQuietly(in);
		}

		// On success the status becomes 200, onDone marks the task stopped, and the listener gets
		// the bytes for in-memory downloads or null for file downloads. The record entry keyed by
		// the URL is then removed.
		if (ret == 1) {
			request.status = 200;
			onDone();

			if (request.targetFile != null) {
				listener.onComplete(context, request, null);
			} else {
				listener.onComplete(context, request, ((ByteArrayOutputStream) out).toByteArray());
			}
			record.remove(KeyUtils.keyOf(request.url));
		}

		return ret;
	}

	/**
	 * Matches the path prefix against the download cache directory and then external storage; any
	 * other path throws IllegalArgumentException.
	 */
	private File getFilesystemRoot(@NonNull String target) {
		File dataDir = Environment.getDownloadCacheDirectory();
		if (target.startsWith(dataDir.getPath())) {
			return dataDir;
		}

		File externalDir = Environment.getExternalStorageDirectory();
		if (target.startsWith(externalDir.getPath())) {
			return externalDir;
		}

		throw new IllegalArgumentException("Cannot determine filesystem root for " + target);
	}

	private boolean isStopped() {
		// Both isStopped and onDone lock currentRequest, so a stop set on another thread is seen
		// by the transfer loop.
		synchronized (currentRequest) {
			return DownloadRequest.STATE_STOPPED == currentRequest.state;
		}
	}

	// 停止任务
	@Override
	public void onDone() {
		synchronized (currentRequest) {
			currentRequest.state = DownloadRequest.STATE_STOPPED;
		}
	}

	// 是否挂载外部存储
	private boolean isExternalStorageMounted() {
		// Returns true only when the state equals MEDIA_MOUNTED.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			if (LogConfig.verbose) {
				Logger.log("no external storage");
			}
			return false;
		}
		return true;
	}

	/**
	 * Normal return from startDownload means downloadBody already reported completion, so the loop
	 * just breaks. On a RetryException with fewer than 3 recorded retries, it sleeps for the
	 * exception's delay, raises the count and tries again; an interrupt during the sleep also
	 * retries. After that it fails with 497. On a DownloadException the status takes the
	 * exception's code, 492 also deletes the partial file, and onComplete gets null.
	 */
	@Override
	public void run() {
		record.putInt("", 0);
		while (true) {
			try {
				startDownload(currentRequest, listener);
				break;
			} catch (RetryException retry) {
				int retryTime = record.getInt("", 3);
				if (retryTime < 3) {
					int delay = retry.getRetryDelay();
					record.putInt("", retryTime + 1);
					if (LogConfig.debug) {
						Logger.error("Retry Download " + retryTime + " times", retry);
					}
					try {
						Thread.sleep(delay);
						continue;
					} catch (InterruptedException ignore) {
						continue;
					}
				} else {
					currentRequest.status = 497;
					onDone();
					listener.onComplete(context, currentRequest, null);
					return;
				}
			} catch (DownloadException ie) {
				if (LogConfig.debug) {
					Logger.error("Download Failed " + ie.getReason(), ie);
				}
				currentRequest.status = ie.getCode();
				if (ie.getCode() == 492) {
					if (currentRequest.targetFile != null) {
						currentRequest.targetFile.delete();
					}
				}

				onDone();
				listener.onComplete(context, currentRequest, null);
				return;
			}
		}
	}
}
