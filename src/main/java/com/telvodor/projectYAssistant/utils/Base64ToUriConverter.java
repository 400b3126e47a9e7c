/*
 * Turns a base64 data URL into a PNG stored in the shared Pictures collection and returns the
 * content Uri of the new MediaStore entry. The decoded Bitmap goes to saveImageToMediaStore, which
 * inserts a row first and then streams the bytes into it. Other helpers write a Bitmap to the
 * cache directory, turn a File into a Uri and look up a file's extension from its MIME type.
 */
package com.telvodor.projectYAssistant.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Base64ToUriConverter {


    /**
     * base64Data must contain a comma, as in "data:image/png;base64,..."; without one, index [1]
     * throws. The text after the comma must be valid base64, or Base64.decode throws
     * IllegalArgumentException.
     */
    public Uri convertBase64ToUri(Context context, String base64Data,String name) throws IOException {
        // 解码base64字符串
        byte[] imageBytes = decodeBase64(base64Data.split(",")[1]);
        InputStream inputStream = new ByteArrayInputStream(imageBytes);
        // 创建一个Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

        return saveImageToMediaStore(context, bitmap, "test", "test123");
    }

    private byte[] decodeBase64(String base64) {
        // 使用Android的Base64类解码
        return Base64.decode(base64, Base64.DEFAULT);
    }



    public static Uri saveImageToMediaStore(Context context, Bitmap bitmap, String imageName, String imageDescription) {
        ContentValues contentValues = new ContentValues();

        // 设置图片属性
        contentValues.put(MediaStore.Images.Media.TITLE, imageName);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName + ".png");
        contentValues.put(MediaStore.Images.Media.DESCRIPTION, imageDescription);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division on
        // one only.
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // RELATIVE_PATH is a MediaStore column from API 29 on.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/慧小助");

        // 使用MediaStore.Images.Media.EXTERNAL_CONTENT_URI来表示图片存储位置
        ContentResolver contentResolver = context.getContentResolver();
        // If insert returns null, nothing is written and null is returned.
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        // 将Bitmap保存到MediaStore
        if (uri != null) {
            try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                if (outputStream != null) {
                    // The quality value is ignored for lossless PNG.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any write error the row is deleted, so no empty image stays in the gallery,
                // and the method returns null.
                if (uri != null) {
                    contentResolver.delete(uri, null, null);
                    uri = null;
                }
            }
        }

        return uri;
    }

    // 保存图片并获取路径
    private File saveImageToFile(Context context, Bitmap bitmap, String fileName) throws IOException {
        // Overwrites any file of that name in the cache dir. The bitmap is recycled in finally, so
        // callers must not reuse it. An IOException is only printed, and the File is still
        // returned.
        File file = new File(context.getCacheDir(),fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            System.out.println("PNG文件已成功保存到: " + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 在使用完bitmap后回收它
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }}
        return file;
    }
    // 获取文件的Uri
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // 低于7.0的版本
            fileUri = Uri.fromFile(file);
        } else {
            // 7.0及以上版本
            fileUri = FileProvider.getUriForFile(context, "com.telvodor.projectYAssistant.fileprovider", file);
            ContentResolver contentResolver = context.getContentResolver();
            if (fileUri != null && !TextUtils.isEmpty(fileUri.toString())){
                contentResolver.getType(fileUri);
            }

        }
        return fileUri;
    }

    // 返回文件类型对应的扩展名
    private String getFileExtension(Context context, File file) {
        Uri fileUri = Uri.fromFile(file);
        ContentResolver contentResolver = context.getContentResolver();
        String type = contentResolver.getType(fileUri);
        return  MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

}
