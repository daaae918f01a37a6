/*
 * Lets the merchant view, edit and upload certification data: nine text fields plus a
 * business-licence image and a GSP certificate image. initData fills the form from the server,
 * keeping any existing image URLs in mUrlMap, while images the user picks are compressed and their
 * local paths kept in mFilePathMap. Picking runs chooseImage, then a permission check, then camera
 * or gallery, then onActivityResult; a denied-then-granted permission resumes through
 * onRequestPermissionsResult using the request code and file name saved in fields. Submitting
 * validates in checkEdit, confirms in showCancelDialog and uploads in loadUpNewData, which reads
 * both maps.
 */
package com.sollaza.businesscontrol.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaza.businesscontrol.R;
import com.sollaza.businesscontrol.appwidget.ChooseImagePopupWindow;
import com.sollaza.businesscontrol.bean.SuccessBean;
import com.sollaza.businesscontrol.bean.TerminalGetAuthInfo;
import com.sollaza.businesscontrol.net.RetrofitUtils;
import com.sollaza.businesscontrol.util.CapturePhotoHelper;
import com.sollaza.businesscontrol.util.FolderManager;
import com.sollaza.businesscontrol.util.ImageLoadOptions;
import com.sollaza.businesscontrol.util.PhotoUtil;
import com.sollaza.businesscontrol.util.SharePreferenceUtil;
import com.sollaza.businesscontrol.util.ToastUtil;
import com.sollaza.businesscontrol.util.UiUtils;
import com.sollaza.businesscontrol.util.Util;
import com.sollaza.businesscontrol.util.ZipImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 认证页面__2
 */
public class CertificateNextNewActivity extends NewBaseActivity {

    private TextView mTitleRight;
    private EditText mNameEditText;
    private EditText mArddessEditText;
    private EditText mEnterpriseIdEditText;//营业执照（公司）
    private EditText mEnterpriseCodeEditText;//企业编码
    private EditText mCreditCodeEditText;//社会信用编码
    private EditText mGspCodeEditText;
    private EditText mPersonNameEditText;
    private EditText mPersonIdNumberEditText;//身份证（个人）
    private EditText mPhoneNumberEditText;
    private ImageView mEnterpriseImageView;
    private ImageView mEnterpriseDeleteImg;
    private ImageView mGspImageView;
    private ImageView mGspDeleteImg;
    private Button mBtnSubmit;

    /**
     * Set only from the server reply in initData; it is not sent in the upload and only decides
     * whether the submit dialog uses the new or the change wording.
     */
    private String mId;//ID(传入中用到的key)
    /**
     * These nine strings are copied from the edit texts in submitData and read later by
     * loadUpNewData when the dialog is confirmed, so they hold the values as of the last submit
     * tap.
     */
    private String mTerminalName;//商户名称
    private String mArddess;//商户地址
    private String mEnterpriseId;//营业执照（公司）
    private String mEnterpriseCode;//企业编码
    private String mCreditCode;//社会信用编码
    private String mGspCode;//GSP编码
    private String mLegalPerson;//姓名
    private String mLegalPersonIdNumber;//身份证（个人）
    private String mTelephone;//电话


    private String mLicenseImagePath;//营业执照的图片地址
    private String mGspImagePath;//GSP证书的图片地址


    private final int OPEN_GALLERY_CODE = 11;

    private final String LICENSE_IMAGE_KEY = "licenseImage";
    private final String GSP_IMAGE_KEY = "gspImage";
    private final String GSP_IMAGE_DATA_KEY = "gspImageData";
    private final String LICENSE_IMAGE_DATA_KEY = "licenseImageData";

    /*图片缓存地址*/
    private Map<String, String> mUrlMap;//图片的url

    /**
     * Maps LICENSE_IMAGE_DATA_KEY or GSP_IMAGE_DATA_KEY to the path of a compressed local JPEG. It
     * is created in initData before the request goes out, so checkEdit and onActivityResult can
     * use it without a null check.
     */
    private Map<String, String> mFilePathMap;//图片的压缩地址

    /**
     * Camera output file carried through onSaveInstanceState and onRestoreInstanceState so the
     * capture helper can still give the photo back after the activity is recreated.
     */
    private File mRestorePhotoFile;//多重权限使用的照片文件
    private ChooseImagePopupWindow mChooseImagePopupWindow;
    /**
     * Base name of the compressed output file, set by enterpriseSelect or gspSelect just before
     * the chooser opens. Each slot therefore overwrites its own file, for example
     * photo/licenseImage.jpg.
     */
    private String fileName = "";

    /**
     * True while the licence slot shows an image, whether from the server or a pick; tapping the
     * image then opens the viewer instead of the chooser. The delete button clears it.
     */
    private boolean licenseTag;
    private boolean gspTag;
    private CapturePhotoHelper mCapturePhotoHelper;

    private int licenseImageCode = 100;//图片选择的code
    private int gspImageCode = 400;//图片选择的code
    /**
     * Slot code saved by chooseImage so the permission callbacks for codes 100 and 101 can resume
     * camera or gallery for the same slot.
     */
    private int mImageRequestCode;//图片选择的code
    private String mCodeFileName;
    private int auth;
    /**
     * Filled as a side effect of getFile; after a successful upload the folder at this path is
     * deleted, and only if a pick has made getFile run.
     */
    private String environmentPath;//图片保存路径
    private ImageView mImgBack;
    private static final String EXTRA_RESTORE_PHOTO = "extra_restore_photo";

    @Override
    public int getLayoutId() {
        return R.layout.activity_certificanext;
    }

    @Override
    public void initView() {
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mTitleRight = (TextView) findViewById(R.id.title_right);
        mNameEditText = (EditText) findViewById(R.id.certificate_name);
        mArddessEditText = (EditText) findViewById(R.id.certificate_address);
        mEnterpriseIdEditText = (EditText) findViewById(R.id.certificate_enterprise_id);
        mEnterpriseCodeEditText = (EditText) findViewById(R.id.certificate_enterprise_code);
        mCreditCodeEditText = (EditText) findViewById(R.id.certificate_credit_code);
        mGspCodeEditText = (EditText) findViewById(R.id.certificate_gsp_code);
        mPersonNameEditText = (EditText) findViewById(R.id.certificate_person_name);
        mPersonIdNumberEditText = (EditText) findViewById(R.id.certificate__person_id_number);
        mPhoneNumberEditText = (EditText) findViewById(R.id.certificate_phone_number);
        mEnterpriseImageView = (ImageView) findViewById(R.id.enterprise_image_view);
        mEnterpriseDeleteImg = (ImageView) findViewById(R.id.enterprise_delete_img);
        mGspImageView = (ImageView) findViewById(R.id.gsp_image_view);
        mGspDeleteImg = (ImageView) findViewById(R.id.gsp_delete_img);
        mBtnSubmit = (Button) findViewById(R.id.btn_save2);
    }

    @Override
    public void initListener() {
        mTitleRight.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        mEnterpriseImageView.setOnClickListener(this);
        mEnterpriseDeleteImg.setOnClickListener(this);
        mGspImageView.setOnClickListener(this);
        mGspDeleteImg.setOnClickListener(this);
    }

    @Override
    public void processClick(View v) {
        // Every clickable view registered in initListener is sent here; the delete cases reset the
        // slot's tag so the next tap on that image opens the chooser again.
        switch (v.getId()) {
            case R.id.img_back:
                showCancelDialog(0);
                break;
            case R.id.title_right:
                // From Android M on, CALL_PHONE is checked first. If it is missing, the request
                // uses code 300, and on grant the call starts at once without the confirmation
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CALL_PHONE}, 300);
                    } else {
                        showCancelDialog(3);
                    }
                } else {
                    showCancelDialog(3);
                }
                break;
            case R.id.btn_save2:
                submitData();
                break;
            case R.id.enterprise_image_view:
                enterpriseSelect();
                break;
            case R.id.enterprise_delete_img:
                licenseTag = false;
                deletePhoto(LICENSE_IMAGE_KEY, mEnterpriseImageView, mEnterpriseDeleteImg, LICENSE_IMAGE_DATA_KEY);
                break;
            case R.id.gsp_image_view:
                // Only the GSP slot checks storage permission here; a denial is resumed through
                // code 102, which calls gspSelect again on grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //先检验读写权限
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        //检验权限通过 进行GSP证书的图片选择
                        gspSelect();
                    } else if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                } else {
                    gspSelect();
                }
                break;
            case R.id.gsp_delete_img:
                gspTag = false;
                deletePhoto(GSP_IMAGE_KEY, mGspImageView, mGspDeleteImg, GSP_IMAGE_DATA_KEY);
                break;
        }
    }

    /**
     * 删除图片
     *
     * @param key
     * @param imgview
     * @param imgDelete
     * @param dataKey
     */
    private void deletePhoto(String key, ImageView imgview, ImageView imgDelete, String dataKey) {
        // Removes both the server URL and the local file for the slot, so the next upload sends
        // nothing for it unless a new image is picked. Both maps may lack the key, and that is not
        // an error.
        if (mUrlMap != null && mUrlMap.containsKey(key)) {
            mUrlMap.remove(key);
        }
        if (mFilePathMap != null && mFilePathMap.containsKey(dataKey)) {
            mFilePathMap.remove(dataKey);
        }
        imgview.setImageResource(R.drawable.shape_certificate_transparent_bg);
        imgDelete.setVisibility(View.GONE);
    }

    /**
     * 进行GSP证书的图片选择
     */
    private void gspSelect() {
        // First tap with no image opens the camera or gallery chooser for request code 400; once
        // an image is set, the tap opens the viewer, or does nothing if the path is empty.
        if (!gspTag) {
            fileName = "gspImage";
            chooseImage(gspImageCode, GSP_IMAGE_KEY);
        } else {
            if (!TextUtils.isEmpty(mGspImagePath)) {
                showPhoto(mGspImagePath, 2);
            }
        }
    }

    /**
     * 打开照相的权限
     *
     * @param imageRequestCode
     */
    private void openCameraPermission(int imageRequestCode, String codefileName) {
        //先判断有没有权限 ，没有就在这里进行权限的申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asks for camera and storage together under code 100 if either is missing. In that
            // case the popup stays open, because only the granted branches dismiss it.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //这里是取反，只要有一个权限没有，就申请
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            } else {
                openCamera(imageRequestCode, codefileName);
                mChooseImagePopupWindow.dismiss();
            }
        } else {
            openCamera(imageRequestCode, codefileName);
            mChooseImagePopupWindow.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 100 asks for the camera and storage permissions together, so both results
            // must be granted. On grant it resumes with the code and file name that chooseImage
            // stored.
            case 100:
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openCamera(mImageRequestCode, mCodeFileName);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_camera_msg));
                }
                break;
            // Code 101 comes from the gallery option and resumes the gallery pick on grant.
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery(mImageRequestCode);
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_photo_msg));
                }
                break;
            // Code 102 comes from tapping the GSP image without storage permission.
            case 102:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gspSelect();
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_photo_msg));
                }
                break;
            case 300:
                // On grant the permission is checked again before ACTION_CALL, which needs it at
                // call time.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
                }
                break;
        }
    }

    /**
     * 营业执照的图片选择
     */
    private void enterpriseSelect() {
        // Mirrors gspSelect for the licence slot with request code 100 and the licenseImage file
        // name.
        if (!licenseTag) {
            fileName = "licenseImage";
            chooseImage(licenseImageCode, LICENSE_IMAGE_KEY);
        } else {
            if (!TextUtils.isEmpty(mLicenseImagePath)) {
                showPhoto(mLicenseImagePath, 1);
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // Reads every field before validating, so checkEdit and a later loadUpNewData both see the
        // same snapshot.
        mTerminalName = UiUtils.getText(mNameEditText);
        mArddess = UiUtils.getText(mArddessEditText);
        mEnterpriseId = UiUtils.getText(mEnterpriseIdEditText);//营业执照！！！！
        mEnterpriseCode = UiUtils.getText(mEnterpriseCodeEditText);
        mCreditCode = UiUtils.getText(mCreditCodeEditText);
        mGspCode = UiUtils.getText(mGspCodeEditText);
        mLegalPerson = UiUtils.getText(mPersonNameEditText);
        mLegalPersonIdNumber = UiUtils.getText(mPersonIdNumberEditText);//身份证号！！！
        mTelephone = UiUtils.getText(mPhoneNumberEditText);

        if (checkEdit()) {
            // Validation failure stops here with a toast from checkEdit; otherwise the confirm
            // dialog decides whether loadUpNewData runs.
            if (TextUtils.isEmpty(mId)) {
                showCancelDialog(1);
            } else {
                showCancelDialog(2);
            }
        }
    }

    @Override
    public void initData() {
        // Created before the network call so a pick or submit made before the reply arrives still
        // has a map to use.
        mFilePathMap = new HashMap<>();
        auth = SharePreferenceUtil.getInt(mContext, "auth");
        // Fetches the current auth info with an empty parameter map; nothing is shown when the
        // reply or its data bean is null.
        RetrofitUtils.getApi(mContext).post("terminal", "getAuthInfo", new HashMap(), TerminalGetAuthInfo.class, new RetrofitUtils.OnRetrofitResponse<TerminalGetAuthInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(TerminalGetAuthInfo toBean) {
                if (toBean != null) {
                    TerminalGetAuthInfo.DataBean certificateBean = toBean.getData();
                    if (certificateBean != null) {
                        mId = certificateBean.getId();
                        mNameEditText.setText(UiUtils.getText(certificateBean.getName()));//商户名称
                        mEnterpriseIdEditText.setText(UiUtils.getText(certificateBean.getEnterpriseId()));//营业执照号码
                        mEnterpriseCodeEditText.setText(UiUtils.getText(certificateBean.getEnterpriseCode()));//企业编码
                        mPersonNameEditText.setText(UiUtils.getText(certificateBean.getLegalPerson()));
                        mPersonIdNumberEditText.setText(UiUtils.getText(certificateBean.getLegalPersonIdNumber()));//身份证号
                        mCreditCodeEditText.setText(UiUtils.getText(certificateBean.getCreditCode()));//社会信用编码
                        mArddessEditText.setText(UiUtils.getText(certificateBean.getAddress()));//商户地址
                        mPhoneNumberEditText.setText(UiUtils.getText(certificateBean.getTelephone()));//电话
                        mGspCodeEditText.setText(UiUtils.getText(certificateBean.getGspCode()));//GSP编码

                        mLicenseImagePath = certificateBean.getLicenseImage();//营业执照的图片
                        mGspImagePath = certificateBean.getGspImage();//GSP证书的图片

                        // A fresh map on every reply, so only images the server now holds are
                        // tracked. An empty image hides its delete button and leaves the slot's
                        // tag false.
                        mUrlMap = new HashMap<>();
                        if (!TextUtils.isEmpty(mLicenseImagePath)) {
                            mUrlMap.put(LICENSE_IMAGE_KEY, certificateBean.getLicenseImage());
                            setImageLoad(mLicenseImagePath, mEnterpriseImageView);//图片
                            licenseTag = true;
                        } else {
                            mEnterpriseDeleteImg.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(mGspImagePath)) {
                            mUrlMap.put(GSP_IMAGE_KEY, certificateBean.getGspImage());
                            setImageLoad(mGspImagePath, mGspImageView);//图片
                            gspTag = true;
                        } else {
                            mGspDeleteImg.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 防止图片数据丢失时保存
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper exists only after a camera or gallery action, so there is nothing to save
        // before that.
        if (mCapturePhotoHelper != null) {
            mRestorePhotoFile = mCapturePhotoHelper.getPhoto();
            if (mRestorePhotoFile != null) {
                outState.putSerializable(EXTRA_RESTORE_PHOTO, mRestorePhotoFile);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A null file means nothing was saved; the helper is then left alone.
        mRestorePhotoFile = (File) savedInstanceState.getSerializable(EXTRA_RESTORE_PHOTO);
        if (mRestorePhotoFile != null) {
            if (mCapturePhotoHelper == null) {
                mCapturePhotoHelper = new CapturePhotoHelper(this, FolderManager.getPhotoFolder());
            }
            mCapturePhotoHelper.setPhoto(mRestorePhotoFile);
        }
    }

    /**
     * 选择图片（拍照或相册）
     *
     * @param imageRequestCode
     */
    private void chooseImage(final int imageRequestCode, final String codefileName) {
        // Saving the code and file name in fields lets onRequestPermissionsResult resume the same
        // slot once permission is granted.
        mImageRequestCode = imageRequestCode;
        mCodeFileName = codefileName;
        mChooseImagePopupWindow = new ChooseImagePopupWindow(mContext) {
            @Override
            protected View generateCustomView(Void data) {
                View root = View.inflate(context, R.layout.set_head_image_window, null);
                TextView takePicture = (TextView) root.findViewById(R.id.takePhoto);//拍照
                takePicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed inside openCameraPermission only when permission
                        // is already granted, so a permission dialog can appear over it.
                        openCameraPermission(imageRequestCode, codefileName);
                    }
                });
                TextView gallery = (TextView) root.findViewById(R.id.gallery);//相册
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed at once even if openGallery has to ask for storage permission
                        // first; that case resumes through code 101.
                        openGallery(imageRequestCode);
                        mChooseImagePopupWindow.dismiss();
                    }
                });
                TextView cancel = (TextView) root.findViewById(R.id.cancel);//取消
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                return root;
            }
        };
        mChooseImagePopupWindow.show(this);
    }

    public void openCamera(int code, String codefileName) {
        // The helper is created on first use and reused, so the file it captures to is the one
        // onActivityResult and onSaveInstanceState read back.
        if (mCapturePhotoHelper == null) {
            mCapturePhotoHelper = new CapturePhotoHelper(this, FolderManager.getPhotoFolder());
        }

        mCapturePhotoHelper.capture(code, codefileName);

    }

    public void openGallery(int code) {

        // On M and later, storage permission is needed before the picker; without it, code 101 is
        // requested and the pick resumes from onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mCapturePhotoHelper == null) {
                    mCapturePhotoHelper = new CapturePhotoHelper(this, FolderManager
                            .getPhotoFolder());
                }
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // The slot code 100 or 400 is the activity request code, so onActivityResult knows
                // which slot the image belongs to.
                startActivityForResult(intent, code);
            } else if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } else {
            if (mCapturePhotoHelper == null) {
                mCapturePhotoHelper = new CapturePhotoHelper(this, FolderManager
                        .getPhotoFolder());
            }
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "image/*");
            startActivityForResult(intent, code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null intent is taken as a gallery result and its URI turned into a file path. With
        // a null intent the helper's capture file is used, and the path stays empty if neither
        // exists.
        String path = "";
        if (data != null) {
            Uri uri = data.getData();
            path = PhotoUtil.getFilePathByFileUri(this, uri);
        } else if (mCapturePhotoHelper != null) {
            File file = mCapturePhotoHelper.getPhoto();
            if (file != null) {
                path = file.getPath();
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            // Nothing is recorded unless the result is OK and external storage is present, so a
            // cancelled pick leaves the slot as it was.
            if (Util.hasSDCard()) {
                String filePath;
                //进行图片的压缩
                DisplayMetrics dm = new DisplayMetrics();
                Bitmap bitmpa = ZipImageUtil.compress(this, dm, path);
                // The output goes to getFile() + fileName + ".jpg", for example the photo folder
                // plus gspImage.jpg after a GSP pick, so repeated picks overwrite the same file.
                filePath = ZipImageUtil.compressToSize(getFile() + fileName + ".jpg", bitmpa);
                // The cases 100 and 400 must stay equal to licenseImageCode and
                // gspImageCode. Those values are passed through chooseImage as the camera
                // and gallery request codes.
                switch (requestCode) {
                    case 100:
                        setImageLoad("file:///" + filePath, mEnterpriseImageView);
                        mLicenseImagePath = "file:///" + filePath;
                        mFilePathMap.put(LICENSE_IMAGE_DATA_KEY, filePath);
                        licenseTag = true;
                        mEnterpriseDeleteImg.setVisibility(View.VISIBLE);
                        break;
                    case 400:
                        setImageLoad("file:///" + filePath, mGspImageView);
                        mGspImagePath = "file:///" + filePath;
                        mFilePathMap.put(GSP_IMAGE_DATA_KEY, filePath);
                        gspTag = true;
                        mGspDeleteImg.setVisibility(View.VISIBLE);
                        break;
                }
                // The bitmap is only needed to write the compressed file; afterwards the slot
                // works from filePath alone, so it is freed here.
                if (bitmpa != null && !bitmpa.isRecycled()) {
                    bitmpa.recycle();
                }
            }
        }
    }

    /**
     * 上传认证数据
     */
    protected void loadUpNewData() {
        // The nine text fields always go first, even when empty, because validation only requires
        // name and telephone.
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(MultipartBody.Part.createFormData("name", mTerminalName));
        partList.add(MultipartBody.Part.createFormData("address", mArddess));
        partList.add(MultipartBody.Part.createFormData("enterpriseId", mEnterpriseId));
        partList.add(MultipartBody.Part.createFormData("enterpriseCode", mEnterpriseCode));
        partList.add(MultipartBody.Part.createFormData("creditCode", mCreditCode));
        partList.add(MultipartBody.Part.createFormData("gspCode", mGspCode));
        partList.add(MultipartBody.Part.createFormData("legalPerson", mLegalPerson));
        partList.add(MultipartBody.Part.createFormData("legalPersonIdNumber", mLegalPersonIdNumber));
        partList.add(MultipartBody.Part.createFormData("telephone", mTelephone));
        if (mUrlMap != null) {
            Set<Map.Entry<String, String>> entrySet = mUrlMap.entrySet();
            MultipartBody.Part body;
            // URL-map keys such as licenseImage have no "Data" in them, so each server image URL
            // is sent as a plain text field with the same key.
            for (Map.Entry<String, String> entry : entrySet) {
                String value = entry.getValue();
                String key = entry.getKey();
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (key != null && !(key.contains("Data"))) {
                    partList.add(MultipartBody.Part.createFormData(key, value));
                } else {
                    // Any entry whose key contains "Data" is sent as a file part named image.jpg
                    // with the map value as the file path.
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(value));
                    body = MultipartBody.Part.createFormData(key, "image.jpg", requestFile);
                    partList.add(body);
                }
            }
        }
        if (mFilePathMap != null) {
            Set<Map.Entry<String, String>> entrySet = mFilePathMap.entrySet();
            MultipartBody.Part body;
            // File-map keys all end in "Data", so each picked image goes up as a file part; for
            // example licenseImageData with the compressed licence JPEG.
            for (Map.Entry<String, String> entry : entrySet) {
                String value = entry.getValue();
                String key = entry.getKey();
                // An empty path becomes an empty string, which is then used as the File path.
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }
                if (key != null && !(key.contains("Data"))) {
                    partList.add(MultipartBody.Part.createFormData(key, value));
                } else {
                    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(value));
                    body = MultipartBody.Part.createFormData(key, "image.jpg", requestFile);
                    partList.add(body);
                }
            }
        }

        // Posts the parts as a multipart request; only onNext has work to do, and no failure
        // handling is shown here.
        RetrofitUtils.getApi(mContext).postFile("terminal", "v2", "auth", partList, SuccessBean.class, new RetrofitUtils.OnRetrofitResponse<SuccessBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SuccessBean toBean) {
                Util.showToast(mContext.getString(R.string.upload_success), mContext);
                // Stores auth as 2 in preferences after the upload, then removes the local
                // compressed copies and closes the screen.
                SharePreferenceUtil.setInt(mContext, "auth", 2);

                if (!TextUtils.isEmpty(environmentPath)) {
                    Util.delFolder(environmentPath);
                }
                mFilePathMap.clear();
                finish();
            }
        });
    }

    private void setImageLoad(String path, ImageView view) {
        // Both caches are cleared first because each slot reuses the same local file name; without
        // this a cached copy of the old image could appear at that path.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().displayImage(path, view,
                ImageLoadOptions.getCertificateNextOptions());
    }

    private String getFile() {
        // Returns an empty string when there is no SD card, so the compressed file name is then
        // relative; onActivityResult skips that case anyway.
        String environmentPath = "";
        if (Util.hasSDCard()) {
            this.environmentPath = Environment.getExternalStorageDirectory()
                    .getPath()
                    + File.separator
                    + "dianxiaotong"
                    + File.separator
                    + "photo/";
            environmentPath = this.environmentPath;
        }
        return environmentPath;
    }

    private void showPhoto(String path, int Tag) {
        // Both tags open the same viewer with the path as the path extra; any other tag does
        // nothing.
        switch (Tag) {
            case 1:
                Intent firstIntent = new Intent(this, CertificateShowPhotoActivity.class);
                firstIntent.putExtra("path", path);
                startActivity(firstIntent);
                break;
            case 2:
                Intent secondIntent = new Intent(this, CertificateShowPhotoActivity.class);
                secondIntent.putExtra("path", path);
                startActivity(secondIntent);
                break;
        }

    }

    /**
     * 提交前验证
     * 验证规则：
     * 1.商户名称不能为空
     * 2.身份证号填写时必须有效
     * 3.电话号码不能为空
     * 4.电话号码必须是手机号或固定电话
     * 5.至少上传一张图片
     *
     * @return 验证结果
     */
    private boolean checkEdit() {
        // Checks run in order and stop at the first failure, which shows one toast. For example, a
        // valid name with an empty phone and no images shows only the phone toast.
        boolean result;
        if (TextUtils.isEmpty(mTerminalName)) {
            result = false;
            Util.showToast(mContext.getString(R.string.user_name_cannot_empty), this);
        } else if (!TextUtils.isEmpty(mLegalPersonIdNumber) && !Util.myIsIdCard(mLegalPersonIdNumber)) {
            result = false;
            Util.showToast(mContext.getString(R.string.input_id_card_number_is_wrong), this);
        } else if (TextUtils.isEmpty(mTelephone)) {
            result = false;
            Util.showToast(mContext.getString(R.string.phone_cannot_empty), this);
        } else if (!Util.isMobileNO(mTelephone) && !Util.isTPhone(mTelephone)) {
            result = false;
            Util.showToast(mContext.getString(R.string.check_reenter), this);
        } else if (mFilePathMap.isEmpty() && (mUrlMap == null || mUrlMap.isEmpty())) {
            result = false;
            Util.showToast(mContext.getString(R.string.no_pictures_uploaded), this);
        } else
            result = true;
        return result;
    }

    /**
     * x selects the case: 0 leaves the screen, 1 submits new data, 2 submits a change and 3 calls
     * the service line. For 1 and 2 the enter button uploads, and the dialog text differs.
     */
    protected void showCancelDialog(final int x) {
        if (this != null) {
            final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
            dialog.setCanceledOnTouchOutside(false);
            // Showing is skipped while the activity is finishing, but the window is still set up
            // below.
            if (!isFinishing()) {
                dialog.show();
            }
            Window window = dialog.getWindow();
            // The custom layout is set after show() because AlertDialog installs its own content
            // on first show and would otherwise replace it.
            window.setContentView(R.layout.dialog_certificate);
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);//左面的dialog按钮
            Button enter = (Button) window.findViewById(R.id.btn_enter);//右面的dialog按钮
            TextView content = (TextView) window.findViewById(R.id.content);//提示信息
            //根据不同的状态设置不同的提示信息
            if (x == 0) {
                content.setText(getResources().getString(R.string.certificate_cancel));//取消验证中的信息
            } else if (x == 1) {
                content.setText(getResources().getString(R.string.certificate_commit));//提交信息
            } else if (x == 2) {
                content.setText(getResources().getString(R.string.certificate_commit_change));//修改提交
            } else if (x == 3) {
                content.setText(getResources().getString(R.string.service_telephone));//客服电话
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (x == 0) {
                        finish();//退出当前界面，返回上一个界面
                    } else if (x == 3) {
                        // The permission is checked again here because the dialog may outlive a
                        // revoke; without it only a toast is shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ActivityCompat.checkSelfPermission(CertificateNextNewActivity.this,
                                    Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:4000000000"));
                                startActivity(intent);
                            } else {
                                ToastUtil.showToast(mContext, getString(R.string.permission_call_phone));
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        }
                    } else {
                        loadUpNewData();
                    }
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the leave dialog and skips super, so the default back handling does
        // not start here; the dialog's enter button is what finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            showCancelDialog(0);

        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }


}
