/*
 * Lets the signed-in user view and resubmit their identity card and practising-certificate numbers
 * and photos. initViews first shows the cached user, then requests a fresh copy, and onTaskSuccess
 * saves and redisplays that copy. Tapping either image frame records which card is being edited in
 * isIden and opens a picker panel. Camera shots pass through a crop step, and both album picks and
 * crops come back under PHOTO_PICKED_WITH_DATA, where the new file name becomes that card's image.
 * Pressing complete sends both numbers and both image paths once checkInput passes.
 */
package com.zentelio.doctor.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.model.UserAuthModel;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.ImageUtil;
import com.zentelio.doctor.utils.SPUtil;

import java.io.File;

// 个人证件
public class UserCerActivity extends BaseProtocolActivity implements View.OnClickListener {

	private LinearLayout ll_user_protocol;// 用户使用协议
	private RelativeLayout rl_iden;// 身份证
	private RelativeLayout rl_cer;// 执业证
	private TextView tv_cer;// 请上传执业证书
	private ImageView im_cer;// 执业证书图片
	private TextView tv_iden;// 请上传证件
	private ImageView im_iden;// 证件相框
	private TextView tv_complete;// 完成

	private LinearLayout ll_image;
	private TextView tv_camera;
	private TextView tv_photo;
	private TextView tv_cancel;

	private EditText et_iden;// 身份证号
	private EditText et_cer;// 执业证号

	private TextView tv_read;// 已阅读协议
	private TextView tv_user_protocol;// 《使用医生服务协议》

	/**
	 * Decides which filename and image fields the camera, the album and the activity result write
	 * to; it is set by the last frame tapped and read again when the result arrives.
	 */
	private boolean isIden = true;// 标记是身份证还是执业证
	/**
	 * Holds the latest file name created for the identity card inside AppConfig.DIR_IMG, built
	 * from System.currentTimeMillis() plus ".jpg"; a new name is made at each launch and again
	 * before cropping.
	 */
	private String filename_iden;
	private String filename_cer;
	private String image_iden;// 已拍好、显示着的身份证照片（选图或裁剪成功后才设）
	private String image_cer;// 已拍好、显示着的执业证照片
	/**
	 * Output location handed to the camera, album or crop screen, and always built from the
	 * filename field of the card being edited.
	 */
	private Uri imageUri;
	/**
	 * Mirrors tv_read's selected state, and checkInput refuses to submit while it is false.
	 */
	private boolean isRead = false;

	private UserModel userInfo;

	public UserCerActivity() {
		super(R.layout.act_basedata);
	}

	@Override
	public void findIds() {
		initTitle("个人证件");
		et_iden = (EditText) findViewById(R.id.et_id);
		et_cer = (EditText) findViewById(R.id.et_cer);
		ll_user_protocol = (LinearLayout) findViewById(R.id.ll_user_protocol);
		rl_iden = (RelativeLayout) findViewById(R.id.rl_iden);
		rl_cer = (RelativeLayout) findViewById(R.id.rl_cer);
		tv_cer = (TextView) findViewById(R.id.tv_cer);
		tv_iden = (TextView) findViewById(R.id.tv_iden);
		im_iden = (ImageView) findViewById(R.id.im_iden);
		im_cer = (ImageView) findViewById(R.id.im_cer);
		tv_complete = (TextView) findViewById(R.id.tv_complete);

		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_read = (TextView) findViewById(R.id.tv_read);
		tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);
	}

	@Override
	public void initViews() {
		// userInfo may be null, so updateView and the refresh request both check it before use.
		userInfo = getNowUser();
		rl_iden.setOnClickListener(this);
		rl_cer.setOnClickListener(this);
		tv_read.setOnClickListener(this);
		tv_user_protocol.setOnClickListener(this);
		tv_complete.setOnClickListener(this);

		tv_camera.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		updateView();

		// A fresh profile is fetched only when a cached user with a non-empty id exists, and the
		// reply arrives in onTaskSuccess under rq_getuserinfo.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserid())) {
			ProtocolBill.getInstance().getUserInfo(this, this, userInfo.getUserid());
		}
	}

	private void updateView() {
		if (userInfo != null) {
			et_cer.setText(userInfo.getDoctorlicense());
			et_iden.setText(userInfo.getIdentificationcard());
			// Copying the stored image names into image_iden and image_cer lets checkInput accept
			// a certificate photo already on record without taking a new one.
			image_iden = userInfo.getIdimg();
			image_cer = userInfo.getCerimg();
			// Both images are loaded by appending the image path from the user record to the same
			// fixed server prefix.
			imageLoader.displayImage("http://app.example:21557/a" + userInfo.getCerimg(), im_cer);
			imageLoader.displayImage("http://app.example:21557/a" + userInfo.getIdimg(), im_iden);
		}
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_getuserinfo".equals(result.getRequest_code())) {
			UserModel user = (UserModel) result.getResult();
			if (user != null && !TextUtils.isEmpty(user.getUserid())) {
				// The remember-password flag is copied from the cached user so a refreshed profile
				// keeps it; userInfo is non-null here because the request is only sent when it is.
				user.setRemPsw(userInfo.isRemPsw());
				SPUtil.saveObjectToShare("key_userinfo", user);
				userInfo = user;
				updateView();
			}
		} else if ("rq_regist_commit".equals(result.getRequest_code())) {
			// For the submission reply, the server message is shown only when the returned record
			// has a non-empty user id; otherwise nothing is shown.
			UserAuthModel user = (UserAuthModel) result.getResult();
			if (user != null && !TextUtils.isEmpty(user.getUserid())) {
				showToast(result.getError_msg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_iden:
			isIden = true;
			ll_image.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_cer:
			isIden = false;
			ll_image.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_read:// 点击服务协议的复选框
			// The flag and the selected state are flipped together so the checkbox's look always
			// matches isRead.
			if (isRead) {
				isRead = false;
				tv_read.setSelected(false);
			} else {
				isRead = true;
				tv_read.setSelected(true);
			}
			break;

		case R.id.tv_user_protocol:
			startActivity(AboutUsActivity.class, "10");
			break;
		case R.id.tv_complete:
			if (checkInput()) {
				// Both images are sent as paths under AppConfig.DIR_IMG built from the stored
				// names, and the two numbers are sent as typed, without trimming.
				ProtocolBill.getInstance().editUserAuth(this, this, userInfo.getUserid(), AppConfig.DIR_IMG + File.separator + image_iden,
						AppConfig.DIR_IMG + File.separator + image_cer, et_iden.getText().toString(),
						et_cer.getText().toString());
			}
			break;
		case R.id.tv_camera:// 点击相机拍照
			if (isIden) {
				// Each launch makes a new timestamp name, so an earlier photo for the same card is
				// not overwritten, and the panel is hidden right after the launch.
				filename_iden = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_iden);
			} else {
				filename_cer = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_cer);
			}
			startActivityForResult(ImageUtil.takePhoto(this, imageUri), AppConstant.CAMERA_WITH_DATA);
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.tv_photo:// 从相册选取照片
			if (isIden) {
				filename_iden = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_iden);
			} else {
				filename_cer = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_cer);
			}
			// The album result comes straight back under PHOTO_PICKED_WITH_DATA and skips the crop
			// step that camera shots go through.
			startActivityForResult(ImageUtil.selectFromAlbumFull(this, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:// 点击取消
			ll_image.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private boolean checkInput() {
		boolean valid = false;
		// Checks run in order and stop at the first failure: the trimmed certificate number, then
		// the certificate photo, then the agreement; the identity card number and photo are not
		// required. For example, with a number filled in, a photo and an unread agreement, only
		// the agreement toast appears.
		if (TextUtils.isEmpty(et_cer.getText().toString().trim())) {
			showToast("请输入医师执业证号码");
		} else if (TextUtils.isEmpty(image_cer)) {
			showToast("请上传医师执业证照片");
		} else {
			if (!isRead) {
				showToast("请阅读医生服务协议");
			} else {
				valid = true;
			}
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing shown, and image_iden and image_cer keep their previous
		// values even though the filename field already holds the newer name made at launch.
		if (resultCode == RESULT_OK) {
			Uri oldImage;
			switch (requestCode) {
			case AppConstant.CAMERA_WITH_DATA:// 拍照返回，进入裁剪
				if (isIden) {
					// The camera wrote to the current name, and a second timestamp name is made
					// for the crop output, so the crop reads one file and writes another; its
					// result reuses PHOTO_PICKED_WITH_DATA to land in the branch below.
					oldImage = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_iden);
					filename_iden = System.currentTimeMillis() + ".jpg";
					imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_iden);
				} else {
					oldImage = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_cer);
					filename_cer = System.currentTimeMillis() + ".jpg";
					imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename_cer);
				}
				startActivityForResult(ImageUtil.cropImageRandom(this, oldImage, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
				break;
			case AppConstant.PHOTO_PICKED_WITH_DATA:// 选图或裁剪完成
				// imageUri is set before every launch in this activity; here the card's hint text
				// is hidden, and its file name becomes the one that checkInput and submission use.
				if (imageUri != null) {
					if (isIden) {
						tv_iden.setVisibility(View.GONE);
						image_iden = filename_iden;
						imageLoader.displayImage("file://" + AppConfig.DIR_IMG + File.separator + filename_iden, im_iden,
								options);
					} else {
						tv_cer.setVisibility(View.GONE);
						image_cer = filename_cer;
						imageLoader.displayImage("file://" + AppConfig.DIR_IMG + File.separator + filename_cer, im_cer,
								options);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
