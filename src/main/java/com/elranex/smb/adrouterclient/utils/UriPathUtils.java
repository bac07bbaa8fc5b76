/*
 * Resolves a content, file or document Uri to a filesystem path and returns null when no mapping
 * applies. getFilePath picks a branch by Android version, Uri authority and scheme, and most
 * branches read the _data column through queryDataColumn.
 */
package com.elranex.smb.adrouterclient.utils;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriPathUtils {

	@SuppressLint("NewApi")
	public static String getFilePath(final Context context, final Uri uri) {
		String path = null;
		final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		// Document Uris exist only from KitKat on; older versions and non-document Uris fall to
		// the scheme checks below.
		if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
			if (isExternalStorageDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				// split(":") cuts at every colon and only the second piece is used, so
				// "primary:DCIM/a.jpg" gives DCIM/a.jpg, while a path with a further colon loses
				// its tail. Only the primary volume is handled.
				final String[] split = docId.split(":");
				final String type = split[0];
				if ("primary".equalsIgnoreCase(type)) {
					path = Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if (isDownloadsDocument(uri)) {
				final String id = DocumentsContract.getDocumentId(uri);
				// raw: ids carry the path itself after the four-character prefix, and msf: ids
				// carry a MediaStore files _id; any other id must parse as a number, or
				// Long.valueOf throws.
				if (id.startsWith("raw:")) {
					path = id.substring(4);
				} else if (id.startsWith("msf:")) {
					path = queryDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?",
							new String[] { id.substring(4) });
				} else {
					final Uri uri2 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.valueOf(id));

					path = queryDataColumn(context, uri2, null, null);
				}
			} else if (isMediaDocument(uri)) {
				final String docId = DocumentsContract.getDocumentId(uri);
				final String[] split = docId.split(":");
				final String type = split[0];
				Uri uri2 = null;
				// The prefix picks the media table, so "image:45" selects _id 45 in the images
				// table; any other prefix leaves uri2 null.
				if ("image".equals(type)) {
					uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				final String selection = "_id=?";
				final String[] selectionArgs = new String[] { split[1] };
				path = queryDataColumn(context, uri2, selection, selectionArgs);
			}
		} else {
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				path = queryDataColumn(context, uri, null, null);
			} else if ("file".equalsIgnoreCase(uri.getScheme())) {
				path = uri.getPath();
			}
		}

		return path;
	}

	public static String queryDataColumn(final Context context, final Uri uri, final String selection,
			final String[] selectionArgs) {

		Cursor cursor = null;
		final String column = "_data";
		final String[] projection = { column };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// Returns null when the provider gives no cursor or no rows, and the finally block
			// closes the cursor on every path.
			if (cursor != null && cursor.moveToFirst()) {
				final int index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(index);
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public static boolean isExternalStorageDocument(final Uri uri) {
		return "com.android.externalstorage.documents".equals(uri.getAuthority());
	}

	public static boolean isDownloadsDocument(final Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	public static boolean isMediaDocument(final Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

}
