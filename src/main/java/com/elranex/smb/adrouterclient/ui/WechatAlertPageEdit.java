/*
 * Edits the WeChat public account settings: a public id typed on this page, a QR picture from the
 * gallery or camera, and notice text edited on WechatAlertPageEditInfo and read back from
 * AppGlobals. Request codes 1 (gallery) and 2 (camera) link the pickers to onActivityResult, and
 * ModuleRegistry holds the camera file path in between. An accepted picture is decoded with a
 * 1000-pixel bound, stacked onto the QR frame and stored in AppGlobals, and the frame is then
 * drawn into a JPEG. The complete button checks the id, starts the file upload if a picture was
 * picked, and sends the id and notice text to the router. The page closes once that request
 * answers.
 */
package com.elranex.smb.adrouterclient.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elranex.smb.adrouterclient.R;
import com.elranex.smb.adrouterclient.cache.AdInfo;
import com.elranex.smb.adrouterclient.cache.AppGlobals;
import com.elranex.smb.adrouterclient.cache.RequestSettings;
import com.elranex.smb.adrouterclient.common.DebugFlags;
import com.elranex.smb.adrouterclient.common.Logger;
import com.elranex.smb.adrouterclient.config.RouterUrls;
import com.elranex.smb.adrouterclient.config2.ModuleRegistry;
import com.elranex.smb.adrouterclient.tasks.ResultCallback;
import com.elranex.smb.adrouterclient.tasks.SettingTask;
import com.elranex.smb.adrouterclient.tasks.UploadTask;
import com.elranex.smb.adrouterclient.utils.BitmapTool;
import com.elranex.smb.adrouterclient.utils.UriPathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WechatAlertPageEdit extends BottomButtonActivity {
    private final String logTag = "WechatAlertPageEdit: ";
    FrameLayout qrCodeFrame;
    private TextView paddingText;
    ImageView qrBgImage;
    EditText publicIdEdit;
    private ImageView addIcon;
    LinearLayout editIdLayout;
    LinearLayout infoLinear;
    TextView infoText;
    /**
     * Pixel bound passed as both the width and height limit to decodeSampled.
     */
    private final int maxImageSize = 1000;
    /**
     * Starts empty; initData replaces it with the publicId extra, which is null when the intent
     * lacks that extra.
     */
    private String publicId = "";
    private boolean imagePicked = false;
    /**
     * picName and picPath are set only in onActivityResult for an accepted picture. picPath stays
     * null until then. onResume and the complete button both test it for null to tell whether a
     * picture was picked.
     */
    String picName;
    String picPath;
    /**
     * Built on the first tap, by bindListeners or setupLayoutListeners, and reused after that, so
     * later taps only show it again with the same listeners.
     */
    AlertDialog pickerDialog;
    /**
     * Holds either the cached bitmap from loadEditUi or the newly decoded pick. onActivityResult
     * writes it back to AppGlobals.
     */
    Bitmap qrBitmap;
    RelativeLayout actionBarView;
    ProgressBar uploadProgress;

    /**
     * Draws qrCodeFrame as it looks now into a bitmap and writes it as a quality-100 JPEG in
     * AppGlobals.DCIM_DIR. A frame with zero width or height makes createBitmap throw.
     */
    private void saveQrCodeImage() {
        // Drawing the frame captures every stacked child as it is now, so the file matches what
        // the user sees, not just the decoded bitmap.
        final Bitmap bm = Bitmap.createBitmap(qrCodeFrame.getWidth(), qrCodeFrame.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bm);
        qrCodeFrame.draw(canvas);

        final String filename;

        // The name is a 14-digit year-to-second stamp followed by _wechat.jpg, so two saves in the
        // same second write to the same file.
        String imgName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        final String storeDir = AppGlobals.DCIM_DIR;
        File storeDirFile = new File(storeDir);
        if (!storeDirFile.exists()) {
            // Creates DCIM_DIR and any missing parents before the background write needs them.
            storeDirFile.mkdirs();
        }
        filename = storeDir + File.separator + imgName + "_wechat" + ".jpg";
        final File saveFile = new File(filename);

        // save qr image file
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Every exception is swallowed here, and onPostExecute logs the path whether or
                // not the write succeeded.
                try {
                    FileOutputStream fos = new FileOutputStream(saveFile);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    if (null != bm) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                        bos.close();
                    }
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void args) {
                Logger.logInfo(logTag + "saved qrcode image filePath: " + filename);
            }

        }.execute();
    }

    /**
     * Wires the info row, the id text watcher, the add icon's touch tint and picker dialog, and
     * the id row's focus handling.
     */
    private void bindListeners() {
        findViewById(R.id.wechat_alert_page_info_linear).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(WechatAlertPageEdit.this, WechatAlertPageEditInfo.class);
                startActivity(intent);
            }
        });

        // listen to input changes
        publicIdEdit.addTextChangedListener(new MonitorTurnTextWatcher());

        // 添加二维码图标 OnTouchListener , 菜单弹出状态 不可点击
        addIcon.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the click listener still gets the tap. On press a disabled icon
            // turns grey; release always restores green.
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (addIcon.isEnabled()) {
                        addIcon.setImageResource(R.drawable.add_green);
                    } else {
                        addIcon.setImageResource(R.drawable.add_grey);

                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    addIcon.setImageResource(R.drawable.add_green);
                }
                return false;
            }

        });

        // 添加二维码图标
        addIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pickerDialog == null) {
                    pickerDialog = new AlertDialog.Builder(WechatAlertPageEdit.this).create();

                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popMenuView = inflater.inflate(R.layout.pop_menu_add_picture, null);

                    // In this layout pictrue_web is the camera button and pictrue_pic the gallery
                    // button, as the listeners below show.
                    Button btnCamera = (Button) (popMenuView.findViewById(R.id.pictrue_web));
                    Button btnAlbum = (Button) (popMenuView.findViewById(R.id.pictrue_pic));

                    btnCamera.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            launchCamera();
                        }
                    });

                    btnAlbum.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            pickImageFromGallery();
                        }
                    });
                    // Shown first: AlertDialog installs its own layout when first shown.
                    pickerDialog.show();
                    pickerDialog.getWindow().setContentView(popMenuView);
                    // Full width, content height and bottom gravity make the menu sit along the
                    // bottom edge.
                    pickerDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pickerDialog.getWindow().setGravity(Gravity.BOTTOM);

                } else {
                    pickerDialog.show();
                }
            }

        });

        // 公众号id输入框 OnClickListener , 获取焦点
        editIdLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Focus is requested from touch and the keyboard is then asked for explicitly,
                // because initData starts the window with the keyboard hidden.
                publicIdEdit.setFocusable(true);
                publicIdEdit.requestFocusFromTouch();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(publicIdEdit, 0);
            }
        });

        // 公众号id输入框 OnGlobalLayoutListener , 监听 UI 布局整个过程
        editIdLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
        });

    }

    // callback for camera
    final void launchCamera() {
        // 调用系统相机
        String imgFile = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The target is a yyyyMMdd_HHmmss.jpg file under the external storage DCIM folder. It is
        // kept in ModuleRegistry because onActivityResult reads it back under request code 2. An
        // empty file is created first; if that fails it is only logged and the camera is still
        // launched.
        ModuleRegistry.setCameraFilePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/" + imgFile
                + ".jpg");
        Uri imageUri;

        File imgFileObj = new File(ModuleRegistry.getCameraFilePath());
        Logger.logInfo(logTag + "camImgFilePath: " + ModuleRegistry.getCameraFilePath());
        if (!imgFileObj.exists()) {
            try {
                imgFileObj.createNewFile();
            } catch (IOException e1) {
                Logger.logInfo(logTag + "FILE create file error");
                e1.printStackTrace();
            }
        }
        imageUri = Uri.fromFile(imgFileObj);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 routes the result to the camera branch of onActivityResult.
        startActivityForResult(intent, 2);
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    // callback for picture
    final void pickImageFromGallery() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");// 相片类型
        startActivityForResult(intent, 1);
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    /**
     * Adds one ImageView with the cached bitmap on top of the frame's children and keeps it in
     * qrBitmap.
     */
    private void loadEditUi() {
        // Verbose debug mode skips the cache read, leaving the frame and qrBitmap untouched.
        if (DebugFlags.isVerbose()) {
            Logger.logInfo(logTag + "debug wechat UI");
        } else {
            // 获取缓存
            AsyncTask<Void, Void, Object> readTask = new AsyncTask<Void, Void, Object>() {

                @Override
                protected Object doInBackground(Void... params) {
                    Bitmap wechatQrUrl = null;
                    Object resultObject = null;

                    try {
                        wechatQrUrl = AppGlobals.getWechatQRBitmap();

                        if (wechatQrUrl != null) {
                            resultObject = wechatQrUrl;
                            Logger.logInfo(logTag + "keep using bitmap cached in memory");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resultObject;
                }

                @Override
                protected void onPostExecute(Object object) {
                    // The frame is not cleared here; onDestroy later removes every child but the
                    // first.
                    if (object instanceof Bitmap) {
                        ImageView qrLoad = new ImageView(WechatAlertPageEdit.this);
                        qrLoad.setImageBitmap((Bitmap) object);
                        qrLoad.setScaleType(ScaleType.CENTER_CROP);
                        qrCodeFrame.addView(qrLoad, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        qrBitmap = (Bitmap) object;
                    } else {
                        Logger.logInfo(logTag + "readCacheInfo failed");
                    }
                }

            };

            readTask.execute();
        }
    }

    @Override
    protected void initData() {
        Logger.logInfo(logTag + "init!");
        setTitleRes(R.string.g_empty);
        setRightButtonText(R.string.g_complete);
        setLeftTextButtonVisible(true);
        setLeftTextButtonText(R.string.g_cancel);

        // The keyboard stays hidden on entry; the id row's click listener opens it when needed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // set background color as black
        actionBarView = (RelativeLayout) findViewById(R.id.widget_actionbar);
        // A layout without the action bar only logs, and the page still opens.
        if (null != actionBarView) {
            actionBarView.setBackgroundColor(getResources().getColor(R.color.g_black));
        } else {
            Logger.logInfo(logTag + "actionBarView null");
        }

        Intent intent = getIntent();
        if (intent != null) {
            // subject name
            publicId = intent.getStringExtra("publicId");
        }

        infoLinear = (LinearLayout) findViewById(R.id.wechat_alert_page_info_edit_linear);
        paddingText = (TextView) findViewById(R.id.wechat_alertpage_padding_txt);
        publicIdEdit = (EditText) findViewById(R.id.wechat_public_num_id);
        editIdLayout = (LinearLayout) findViewById(R.id.alert_page_edit_id);
        addIcon = (ImageView) findViewById(R.id.wechat_alertpage_add_icon);
        qrCodeFrame = (FrameLayout) findViewById(R.id.wechat_qcode_frame_layout);
        infoText = (TextView) findViewById(R.id.wechat_alert_page_info_txt);
        uploadProgress = (ProgressBar) findViewById(R.id.wechatAlertUploadingPro);
        qrBgImage = (ImageView) findViewById(R.id.wechat_qcode_bg_img);

        // Bound first, so the watcher hides the hint for a prefilled id.
        bindListeners();
        // equals is called on the literal, so a null id from a missing extra passes the check and
        // reaches setText, which shows an empty box.
        if (!"".equals(publicId)) {
            publicIdEdit.setText(publicId);
        }
        loadEditUi();
    }

    /**
     * Gives two layouts the same picker dialog, focus handling and pressed-state tint that
     * bindListeners gives the add icon and id row. It shares pickerDialog with bindListeners, so
     * whichever path builds the dialog first decides its content and listeners.
     */
    protected void setupLayoutListeners(final LinearLayout addLayout, final LinearLayout idLayout) {
        // 添加二维码布局 OnClickListener
        addLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (pickerDialog == null) {
                    pickerDialog = new AlertDialog.Builder(WechatAlertPageEdit.this).create();

                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View popMenuView = inflater.inflate(R.layout.pop_menu_add_picture, null);

                    Button btnCamera = (Button) (popMenuView.findViewById(R.id.pictrue_web));
                    Button btnAlbum = (Button) (popMenuView.findViewById(R.id.pictrue_pic));
                    btnCamera.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 调用系统相机
                            String imgFile = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                            // Same camera path scheme as launchCamera, a .jpg under DCIM, stored
                            // in ModuleRegistry for request code 2.
                            ModuleRegistry.setCameraFilePath(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/DCIM/" + imgFile + ".jpg");
                            Uri imageUri;

                            File imgFileObj = new File(ModuleRegistry.getCameraFilePath());
                            Logger.logInfo(logTag + "camImgFilePath: " + ModuleRegistry.getCameraFilePath());
                            if (!imgFileObj.exists()) {
                                try {
                                    imgFileObj.createNewFile();
                                } catch (IOException e1) {
                                    Logger.logInfo(logTag + "FILE create file error");
                                    e1.printStackTrace();
                                }
                            }
                            imageUri = Uri.fromFile(imgFileObj);

                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intent, 2);
                            if (null != pickerDialog) {
                                pickerDialog.dismiss();
                            }
                        }
                    });
                    btnAlbum.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");// 相片类型
                            startActivityForResult(intent, 1);
                            if (null != pickerDialog) {
                                pickerDialog.dismiss();
                            }
                        }
                    });
                    pickerDialog.getWindow().setContentView(popMenuView);
                    pickerDialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pickerDialog.getWindow().setGravity(Gravity.BOTTOM);
                    pickerDialog.show();

                } else {
                    pickerDialog.show();
                }
            }
        });

        // 公众号id布局 OnClickListener
        idLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Logger.logInfo(logTag + "id editing!");
                publicIdEdit.setFocusable(true);
                publicIdEdit.requestFocusFromTouch();
                InputMethodManager inputManager = (InputMethodManager) publicIdEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(publicIdEdit, 0);
            }
        });
        // 添加二维码布局 OnTouchListener
        addLayout.setOnTouchListener(new View.OnTouchListener() {
            // Returns false so the click listener still fires. Press sets the lighter grey and
            // release the darker one.
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    addLayout.setBackgroundColor(Color.parseColor("#858585"));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    addLayout.setBackgroundColor(Color.parseColor("#272525"));
                }
                return false;
            }
        });
        // 公众号id布局 OnTouchListener
        idLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    idLayout.setBackgroundColor(Color.parseColor("#858585"));

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    idLayout.setBackgroundColor(Color.parseColor("#272525"));
                }
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_alert_edit_page;
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick leaves the frame, AppGlobals and the icon as
     * they were. Both branches accept .png, .jpg or .jpeg in any letter case, decode with the
     * 1000-pixel bound and stack a new ImageView on the frame. A refused type toasts and returns
     * before AppGlobals is touched. Example: a path ending IMG.JPEG gives postFix .JPEG, which is
     * accepted, and picName IMG.JPEG.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo(logTag + "onActivityResult-->" + "requestCode:" + requestCode);

        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        ImageView imgLoad = new ImageView(this);
        String postFix;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 选取本地图片
                    String picPathList = UriPathUtils.getFilePath(this, data.getData());
                    // A null path or one with no '.' gives an empty postFix, which is refused below.
                    // postFix is never null.
                    postFix = picPathList == null || !picPathList.contains(".") ? ""
                            : picPathList.substring(picPathList.lastIndexOf("."));
                    Logger.logInfo(logTag + "picPath: " + picPathList);
                    Logger.logInfo(logTag + "postFix: " + postFix);
                    if (postFix == null || postFix.toUpperCase().equals(".PNG")
                            || postFix.toUpperCase().equals(".JPG") || postFix.toUpperCase().equals(".JPEG")) {
                        picPath = picPathList;
                        picName = picPath.substring(picPath.lastIndexOf("/") + 1);
                        Logger.logInfo(logTag + "FILE path = " + picPath);

                        qrBitmap = BitmapTool.decodeSampled(picPath, maxImageSize, maxImageSize);
                        imgLoad.setImageBitmap(qrBitmap);
                        imgLoad.setScaleType(ScaleType.CENTER_CROP);
                        qrCodeFrame.addView(imgLoad, layout);

                    } else {
                        Toast.makeText(WechatAlertPageEdit.this, R.string.g_not_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
                case 2:// 选取摄像头图片
                    // The camera wrote to EXTRA_OUTPUT, so the path comes from ModuleRegistry and data
                    // is not read.
                    picPathList = ModuleRegistry.getCameraFilePath();
                    Logger.logInfo(logTag + "picPath: " + picPathList);
                    // The camera paths built in this class always end in .jpg, so this branch
                    // accepts them.
                    postFix = picPathList.substring(picPathList.lastIndexOf("."));
                    Logger.logInfo(logTag + "postFix: " + postFix);
                    if (postFix == null || postFix.toUpperCase().equals(".PNG")
                            || postFix.toUpperCase().equals(".JPG") || postFix.toUpperCase().equals(".JPEG")) {

                        picPath = picPathList;
                        picName = picPathList.substring(picPathList.lastIndexOf("/") + 1);
                        Logger.logInfo(logTag + "FILE path = " + picPath);
                        qrBitmap = BitmapTool.decodeSampled(picPath, maxImageSize, maxImageSize);
                        imgLoad.setImageBitmap(qrBitmap);
                        imgLoad.setScaleType(ScaleType.CENTER_CROP);
                        qrCodeFrame.addView(imgLoad, layout);

                    } else {
                        Toast.makeText(WechatAlertPageEdit.this, R.string.g_not_pic, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
            // A RESULT_OK with any other request code skips the switch but still reaches this
            // step. It then stores the current qrBitmap, disables the icon and saves the frame. An
            // accepted pick replaces the cached bitmap here, before the router has received
            // anything.
            AppGlobals.setWechatQRBitmap(qrBitmap);

            // 禁用添加二维码按扭
            addIcon.setEnabled(false);

            // 保存二维码图片
            saveQrCodeImage();
        }
    }

    /**
     * Removes children from the end until one is left, and removes nothing when the frame holds
     * one child or none. Example: three children (one from the layout, the cached image and one
     * pick) take two removals.
     */
    @Override
    public void onDestroy() {
        Logger.logInfo(logTag + "onDestroy!");
        super.onDestroy();

        if (qrCodeFrame.getChildCount() > 1) {
            // 移除除第一个以外的所有子视图
            do {
                Logger.logInfo(logTag + "remove current qcodeimage!");
                qrCodeFrame.removeViewAt(qrCodeFrame.getChildCount() - 1);
            } while (qrCodeFrame.getChildCount() > 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(logTag + "onResume!");
        // Notice text comes from AppGlobals, written by WechatAlertPageEditInfo on save, and is read
        // again on each return.
        infoText.setText(AppGlobals.wechatNoticeInfo);
        // onActivityResult runs before onResume: once a picture is picked the icon stays
        // disabled, so no more images stack on the frame.
        addIcon.setEnabled(picPath == null);
    }

    /**
     * Keeps two views in step with the id box. The add icon is green while the box has text and
     * grey when it is empty. The padding hint is visible only while the box is empty.
     */
    class MonitorTurnTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 输入框二维码按键切换
            if (publicIdEdit.getText().toString().length() != 0) {
                addIcon.setImageResource(R.drawable.add_green);
            } else {
                addIcon.setImageResource(R.drawable.add_grey);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 输入框
            if (publicIdEdit.getText().toString().length() == 0) {
                paddingText.setVisibility(View.VISIBLE);
            } else {
                paddingText.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Verbose debug mode only logs. Otherwise an empty id toasts and tints the hint, and an id
     * over 32 characters toasts. Example: 33 characters is refused, 32 is sent. A valid id shows
     * the spinner, starts the picture upload when picPath is set, and sends the settings request.
     * Its result callback hides the spinner and leaves the page.
     */
    @Override
    public void onRightButtonClick(View v) {
        if (DebugFlags.isVerbose()) {
            Logger.logInfo(logTag + "debug ui");
        } else {
            // Toast to avoid empty input
            if ("".equals(publicIdEdit.getText().toString())) {
                Toast.makeText(WechatAlertPageEdit.this, R.string.wechat_empty_public_num, Toast.LENGTH_SHORT).show();
                publicIdEdit.setHintTextColor(getResources().getColor(R.color.g_bg_showy));

            } else if (publicIdEdit.getText().toString().length() > 32) {
                Toast.makeText(WechatAlertPageEdit.this, R.string.wechat_public_id_len_error, Toast.LENGTH_SHORT)
                        .show();
            } else {
                uploadProgress.setVisibility(View.VISIBLE);

                Logger.logInfo(logTag + "wechat qcodeFrameLayout child num: " + qrCodeFrame.getChildCount());
                // The QR upload is sent only when a picture was picked. It is not awaited, and both
                // tasks use the thread pool, so it is not ordered against the settings request.
                if (picPath != null) {
                    // The file is sent from picPath on disk under picName, not from the decoded
                    // bitmap or the saved frame JPEG.
                    AdInfo params = new AdInfo();
                    // upload qrcode first
                    String url = RouterUrls.getQrUploadUrl();
                    Logger.logInfo(logTag + "wechat uploadingQcode, url: " + url);
                    params.setFileName(picName);
                    params.setFilePath(picPath);
                    params.setUrl(url);

                    UploadTask qrCodeTask = new UploadTask();
                    Logger.logInfo(logTag + "upLoadingModPic");
                    qrCodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                }

                // upload settings to router
                RequestSettings httpRequest = new RequestSettings(this);

                try {
                    httpRequest.setUri(RouterUrls.getWechatPublicNameUrl(true));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                // Both values are URL-encoded with URLEncoder before being added.
                httpRequest.putParam("wechat_publicName", URLEncoder.encode(publicIdEdit.getText().toString()));
                // The one-argument encode uses the platform default charset for both values.
                httpRequest.putParam("wechat_noticeInfo", URLEncoder.encode(infoText.getText().toString()));
                Logger.logInfo(logTag + "wechat publicID: "
                        + URLEncoder.encode(publicIdEdit.getText().toString()));
                Logger.logInfo(logTag + "wechat Info test: " + URLEncoder.encode(infoText.getText().toString()));

                SettingTask httpTask = new SettingTask();
                httpTask.setListener(new ResultCallback() {

                    @Override
                    public void onResult(Object response) {
                        Logger.logInfo(logTag + "finished setting txt info and wechat public id");
                        uploadProgress.setVisibility(View.INVISIBLE);

                        // Leaves through the base cancel handling only after the router answers.
                        WechatAlertPageEdit.super.onLeftButtonClick(null);

                    }

                });

                Logger.logInfo(logTag + "before setting txt info and wechat public id");
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, httpRequest);

            }
        }

    }

}
