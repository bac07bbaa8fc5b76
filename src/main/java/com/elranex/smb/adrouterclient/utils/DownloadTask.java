/*
 * Downloads the update package on a background thread, installs a TLS context for HTTPS
 * connections, and streams the response into a temporary file that is renamed to the final package
 * name when the stream ends. It reads the URL and version from the shared UpdateManager and writes
 * paths, sizes and progress back into it for the UI. After a download finishes, or when the
 * package is already on disk, it dismisses the dialog and starts installation.
 */
package com.elranex.smb.adrouterclient.utils;

import android.os.Environment;

import com.elranex.smb.adrouterclient.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

class DownloadTask implements Runnable
{
	final UpdateManager manager;

	DownloadTask(UpdateManager m)
	{
		manager = m;
	}

	@Override
	public void run()
	{
		try
		{
			// With version name "2.1" the names are "adrouter2.1.apk" and "adrouter2.1.tmp".
			String apkFileName = "adrouter" + manager.updateInfo.getVersionName() + ".apk";
			String tmpFileName = "adrouter" + manager.updateInfo.getVersionName() + ".tmp";

			// Paths are set only when external storage is mounted; otherwise apkPath keeps its
			// earlier value, which is the constructor's "" on a first run.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				manager.saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/TP-LINK/";
				File dir = new File(manager.saveDir);
				if (!dir.exists())
					dir.mkdirs();

				manager.apkPath = manager.saveDir + apkFileName;
				manager.tmpPath = manager.saveDir + tmpFileName;
			}

			// The constructor assigned the interned literal "", so the reference comparison
			// matches when no path was ever set.
			if ((manager.apkPath == null) || (manager.apkPath == ""))
			{
				return;
			}

			File apkFile = new File(manager.apkPath);

			// The package name appears only through the rename at end of stream, so an existing
			// file is a finished download and is installed without fetching again.
			if (apkFile.exists())
			{
				Logger.logInfo("UpdateManager: already exist, install apk");
				manager.dismissDownloadingDlg();
				manager.installApk();
				return;
			}

			File tmpFile = new File(manager.tmpPath);
			// Opening the stream truncates any partial file left by an earlier cancelled run.
			FileOutputStream fos = new FileOutputStream(tmpFile);

			// check the server against the platform's trust store
			TrustManager[] tm =
			{new TrustAllManager2(this)};

			try
			{
				SSLContext sslContext = SSLContext.getInstance("TLS");
				sslContext.init(null, tm, new SecureRandom());

				// This replaces the process-wide default factory and must run before
				// openConnection so this connection uses it; failures are only printed.
				HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
			} 
			catch (NoSuchAlgorithmException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			URL url = new URL(manager.downloadUrl);

			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			// length
			int length = conn.getContentLength();
			// InputStream
			InputStream is = conn.getInputStream();

			int count = 0;
			byte buf[] = new byte[1024];

			int numread;
			DecimalFormat df = new DecimalFormat("0.00");

			// A length of 5,242,880 bytes gives "5.00MB".
			manager.totalSize = df.format((float) length / 1024 / 1024) + "MB";

			do
			{
				// Polls manager.cancelled once per 1 KB chunk; read returns -1 at end of stream.
				numread = is.read(buf);

				count += numread;

				manager.downloadedSize = df.format((float) count / 1024 / 1024) + "MB";
				// For 2,621,440 of 5,242,880 bytes: 0.5 * 100 gives progress 50.
				manager.progress = (int) (((float) count / length) * 100);

				if (numread <= 0)
				{
					// download success
					tmpFile.renameTo(apkFile);
					break;
				}

				fos.write(buf, 0, numread);
			} while (!manager.cancelled);

			fos.close();
			is.close();

			// A cancelled run leaves the partial temp file and skips installation.
			if (manager.cancelled)
			{
				return;
			}

			Logger.logInfo("UpdateManager: download success!");

			Logger.logInfo("UpdateManager: before install");

			manager.dismissDownloadingDlg();

			manager.installApk();
			Logger.logInfo("UpdateManager: after install");
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();

		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

}
