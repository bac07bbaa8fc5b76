/*
 * Decodes image files into smaller bitmaps with BitmapFactory in two passes: a bounds-only pass
 * reads the size, and a sample factor derived from it is used for the real decode. decodeSampled
 * also lets the file size raise that factor, while decodeRotated applies the EXIF rotation to the
 * result.
 */
package com.elranex.smb.adrouterclient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.elranex.smb.adrouterclient.common.Logger;

import java.io.File;
import java.io.IOException;

public class BitmapTool {

	public static Bitmap decodeSampled(String filePath, final int maxWidth, final int maxHeight) {
		long fileLengthKByte = (new File(filePath)).length() / 1024;
		// One step of sampling per 200 KB of file, so a 2400 KB file gives 12.
		final int fileLengthRatio = (int) fileLengthKByte / 200;
		Logger.logInfo("BitmapGetTool: file length: " + fileLengthKByte + " KByte, ratio: " + fileLengthRatio);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int bmpWidth = options.outWidth;
		final int bmpHeight = options.outHeight;
		Logger.logInfo("BMP FACTORY width: " + bmpWidth + "\theight: " + bmpHeight);

		// Truncated ratios against 80 % of the width limit and 60 % of the height limit: a
		// 4000x3000 image with limits of 1000x1000 gives 5 and 5.
		int widthRatio = (int) (bmpWidth / (maxWidth * 0.8)); // 80% of max width
		int heightRatio = (int) (bmpHeight / (maxHeight * 0.6)); // 60% of max Height

		int baseRatio = widthRatio > heightRatio ? widthRatio : heightRatio;

		// 分辨率压缩倍数不超过文件大小(等效于质量)压缩倍数，避免选择较小的倍数后再压缩仍然超过指定文件大小
		// 即选用高、宽、文件大小倍数的最大值
		options.inSampleSize = baseRatio; // 压缩到原来的目标尺寸，等效baseRatio倍

		// The larger of the size-based and file-based factors wins, so 5 becomes 12 in the example
		// above. The decoder rounds the factor down to a power of two, and values below 1 act as
		// 1.
		if (options.inSampleSize < fileLengthRatio) {
			Logger.logInfo("BitmapGetTool: force to 200KB, ratio is: " + fileLengthRatio);
			options.inSampleSize = fileLengthRatio;
		}

		Logger.logInfo("zoom ratio: " + options.inSampleSize);

		options.inJustDecodeBounds = false;

		// 等效BitmapFactory.decodeFile(filePath, options);
		BitmapHolder holder = new BitmapHolder();
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		holder.setBitmapRef(bitmap);
		return bitmap;
	}
	
	public static Bitmap decodeRotated(String filePath, final int maxWidth, final int maxHeight) {
		int rotationAngle = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			// Only the three plain rotations set an angle. Undefined, normal and mirrored
			// orientations, or a file whose EXIF cannot be read, leave the angle at 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotationAngle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotationAngle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotationAngle = 270;
					break;
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		final int bmpWidth = options.outWidth;
		final int bmpHeight = options.outHeight;

		// Uses integer division, so both limits must be nonzero; 4000x3000 against 1080x1920 gives
		// 3 and 1, so the factor is 3.
		int widthRatio = bmpWidth / maxWidth;
		int heightRatio = bmpHeight / maxHeight;

		int baseRatio = widthRatio > heightRatio ? widthRatio : heightRatio;

		options.inJustDecodeBounds = false;
		options.inSampleSize = baseRatio;
		options.inPurgeable = true;

		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		if (bitmap == null) {
			return null;
		}
		Logger.logInfo("BitmapGetTool: bitmap width: " + bitmap.getWidth());
		Logger.logInfo("BitmapGetTool: bitmap height: " + bitmap.getHeight());
		
		// 旋转图像
		if (rotationAngle > 0) {
			Matrix matrix = new Matrix();
			matrix.setRotate(rotationAngle);

			// After the full decode, outWidth and outHeight hold the sampled size, so the whole
			// bitmap is rotated; the original is recycled only when a new bitmap came back.
			Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
			if (null != bmp) {
				bitmap.recycle();
				bitmap = bmp;
			}

		}
		
		return bitmap;
	}
}
