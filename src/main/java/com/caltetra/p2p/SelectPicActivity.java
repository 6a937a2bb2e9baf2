/*
 * Photo picker that either starts the camera, writing to a new file in the app's external files
 * directory, or opens the gallery. The chosen image's file path goes back to the caller under
 * KEY_PHOTO_PATH. Gallery results become a path through pathOf, which may copy the image into the
 * cache directory. Only a path to an existing file is returned; otherwise a toast is shown and the
 * screen stays open.
 */
package com.caltetra.p2p;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.caltetra.p2p.utils.SDToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择照片：拍照或从相册选取，返回照片在手机上的路径（extra "photo_path"）
 */
public class SelectPicActivity extends Activity implements View.OnClickListener {
    public static final String KEY_PHOTO_PATH = "photo_path";
    private static final int SELECT_PIC_BY_TAKE_PHOTO = 1;
    private static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    /**
     * Path of the file the camera was told to write. It is set before the camera starts and read
     * when the camera returns.
     */
    private String photoPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_pic);
        ((Button) findViewById(R.id.act_select_pic_btn_take_photo)).setOnClickListener(this);
        ((Button) findViewById(R.id.act_select_pic_btn_pick_photo)).setOnClickListener(this);
        ((Button) findViewById(R.id.act_select_pic_btn_cancel)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_select_pic_btn_take_photo:
                // A millisecond timestamp names the file, so each capture normally gets a new
                // file.
                File file = new File(getExternalFilesDir(null), System.currentTimeMillis() + ".jpg");
                photoPath = file.getAbsolutePath();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image to this file URI, which is why the result
                // intent is not read for photos.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(camera, SELECT_PIC_BY_TAKE_PHOTO);
                break;
            case R.id.act_select_pic_btn_pick_photo:
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Limits the gallery to image types; the result's data URI is resolved by pathOf.
                pick.setType("image/*");
                startActivityForResult(pick, SELECT_PIC_BY_PICK_PHOTO);
                break;
            default:
                // Cancel, or any other click, closes the screen without setting a result, so the
                // caller receives RESULT_CANCELED.
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String path = null;
            if (requestCode == SELECT_PIC_BY_TAKE_PHOTO) {
                path = photoPath;
            } else if (requestCode == SELECT_PIC_BY_PICK_PHOTO && data != null && data.getData() != null) {
                path = pathOf(data.getData());
            }
            // The existence check covers a camera that returned OK without writing the file, and a
            // looked-up path whose file is not there.
            if (path != null && new File(path).exists()) {
                Intent result = new Intent();
                result.putExtra(KEY_PHOTO_PATH, path);
                setResult(RESULT_OK, result);
                finish();
                return;
            }
            // On failure the screen stays open so the user can choose again.
            SDToast.showToast("选择图片文件不正确");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 相册返回的图片：文件地址直接用，内容地址先查路径，查不到时复制到缓存目录
     */
    private String pathOf(Uri uri) {
        // file: URIs already carry a usable path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column. If there is no row or the value is null, the copy
        // fallback below runs instead.
        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        try {
            // Fallback: streams the content into a new timestamp-named file in the cache directory
            // and returns that file's path.
            File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[4096];
                int len;
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Both streams are closed whether or not the copy finished.
                in.close();
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
