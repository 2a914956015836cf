/*
 * Collects a doctor's ID number, practice certificate number and certificate photo, then submits a
 * registration through ProtocolBill together with the UserModel passed in under the "data" extra.
 * initViews wires listeners onto views that findIds binds, so findIds must run first. Tapping an
 * image slot opens a chooser panel. Camera and album both write into a file in AppConfig.DIR_IMG
 * named after the current milliseconds, and onActivityResult crops camera shots before showing the
 * picture. onTaskSuccess returns the registered user to the caller with RESULT_OK.
 */
package com.zentelio.doctor.activity.login;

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
import com.zentelio.doctor.activity.user.AboutUsActivity;
import com.zentelio.doctor.bill.ProtocolBill;
import com.zentelio.doctor.finals.AppConfig;
import com.zentelio.doctor.finals.AppConstant;
import com.zentelio.doctor.model.UserModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.ImageUtil;

import java.io.File;

public class BaseDataActivity extends BaseProtocolActivity implements View.OnClickListener {

	private EditText et_iden;
	private EditText et_cer;
	private RelativeLayout rl_iden;
	private RelativeLayout rl_cer;
	private ImageView im_iden;
	private ImageView im_cer;
	private TextView tv_iden;
	private TextView tv_cer;

	private TextView tv_read;
	private TextView tv_user_protocol;
	private TextView tv_complete;

	private LinearLayout ll_image;
	private TextView tv_camera;
	private TextView tv_photo;
	private TextView tv_cancel;
	
	private UserModel userdata;
	private boolean isRead = false;
	/**
	 * File URI that the latest camera, album or crop launch writes to; the display branch in
	 * onActivityResult runs only when it is non-null.
	 */
	private Uri imageUri;
	/**
	 * Chooses which slot (identity or certificate) the next camera, album or crop result belongs
	 * to; onActivityResult reads it again, so it must not change while a picker is open.
	 */
	private boolean isIden = true;
	/**
	 * Bare file names under AppConfig.DIR_IMG, replaced on each launch and again before a crop, so
	 * they always name the newest file for their slot.
	 */
	private String filename_iden;
	private String filename_cer;
	/** The certificate photo that was written and is shown; set only when a pick or crop returns OK. */
	private String image_cer;

	public BaseDataActivity() {
		super(R.layout.act_basedata);
	}

	@Override
	public void findIds() {
		initTitle(R.string.ui_basemsg);
		title.getRight().setText("跳过");
		// The right title button submits without any photo paths, passing null for both image
		// arguments, but still requires the protocol to be ticked.
		title.getRight().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isRead) {
					showToast("请阅读医生服务协议");
				} else {
					ProtocolBill.getInstance().userRegister(BaseDataActivity.this, BaseDataActivity.this, userdata.getMobile(), userdata.getPswd(), userdata.getPswd1(),userdata.getVerificationcode(), userdata.getUserrealname(),
							userdata.getUsersex(), userdata.getProviceid(),userdata.getCityid(),userdata.getAreaid(),userdata.getDepartmentid(),userdata.getPositionid(), userdata.getHospitalid(),
							userdata.getOutpatientid(), userdata.getSpecialityids(), userdata.getDepartmentphone(),null,null,et_iden.getText().toString(),userdata.getDatetypes(),userdata.getTimetypes(),userdata.getTimeinfos(),userdata.getDescr(),et_cer.getText().toString(),userdata.getHeadimg());
 
				}
			}
		});

		et_iden = (EditText) findViewById(R.id.et_id);
		et_cer = (EditText) findViewById(R.id.et_cer);
		rl_iden = (RelativeLayout) findViewById(R.id.rl_iden);
		rl_cer = (RelativeLayout) findViewById(R.id.rl_cer);
		im_iden = (ImageView) findViewById(R.id.im_iden);
		im_cer = (ImageView) findViewById(R.id.im_cer);
		tv_iden = (TextView) findViewById(R.id.tv_iden);
		tv_cer = (TextView) findViewById(R.id.tv_cer);
		tv_read = (TextView) findViewById(R.id.tv_read);
		tv_user_protocol = (TextView) findViewById(R.id.tv_user_protocol);
		tv_complete = (TextView) findViewById(R.id.tv_complete);

		ll_image = (LinearLayout) findViewById(R.id.ll_image);
		tv_camera = (TextView) findViewById(R.id.tv_camera);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
	}

	@Override
	public void initViews() {
		// The caller must put a UserModel under "data"; both submit paths and onTaskSuccess read
		// from it.
		userdata = (UserModel) this.getIntent().getSerializableExtra("data");
		rl_iden.setOnClickListener(this);
		rl_cer.setOnClickListener(this);
		tv_read.setOnClickListener(this);
		tv_user_protocol.setOnClickListener(this);
		tv_complete.setOnClickListener(this);

		tv_camera.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// Only the registration response is handled; any other request code is ignored.
		if ("rq_regist".equals(result.getRequest_code())) {
			UserModel user = (UserModel) result.getResult();
			// A response without a userid gives no toast and keeps the activity open.
			if(user != null && !TextUtils.isEmpty(user.getUserid())){
				showToast("注册成功");
				// The returned user gets the mobile as username and the password typed earlier,
				// since these come from userdata, not the server.
				user.setUsername(user.getMobile());
				user.setPswd(userdata.getPswd());
				Intent intent = new Intent();
				intent.putExtra("user", user);
				setResult(RESULT_OK, intent);
				finish();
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
		// Toggles the agreement flag; the selected state mirrors it so the view can show the tick.
		case R.id.tv_read:
			if (isRead) {
				isRead = false;
				tv_read.setSelected(false);
			} else {
				isRead = true;
				tv_read.setSelected(true);
			}
			break;
		case R.id.tv_user_protocol:
			// Opens AboutUsActivity with the extra "10".
			startActivity(AboutUsActivity.class, "10");
			break;
		case R.id.tv_complete:
			// checkInput guarantees image_cer is set, so the certificate path is never built from
			// a null name; the identity photo argument stays null.
			if (checkInput()) {
				// 没有身份证上传
				ProtocolBill.getInstance().userRegister(BaseDataActivity.this, BaseDataActivity.this, userdata.getMobile(), userdata.getPswd(), userdata.getPswd1(),userdata.getVerificationcode(), userdata.getUserrealname(),
						userdata.getUsersex(), userdata.getProviceid(),userdata.getCityid(),userdata.getAreaid(),userdata.getDepartmentid(),userdata.getPositionid(), userdata.getHospitalid(),
						userdata.getOutpatientid(), userdata.getSpecialityids(), userdata.getDepartmentphone(),null,AppConfig.DIR_IMG + File.separator + image_cer,et_iden.getText().toString(),userdata.getDatetypes(),userdata.getTimetypes(),userdata.getTimeinfos(),userdata.getDescr(),et_cer.getText().toString(),userdata.getHeadimg());
 			}
			break;
		case R.id.tv_camera:
			if (isIden) {
				// Names come from the clock, e.g. 123456 gives "123456.jpg" in DIR_IMG, so each
				// shot gets a fresh file.
				filename_iden = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename_iden);
			} else {
				filename_cer = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename_cer);
			}
			startActivityForResult(ImageUtil.takePhoto(this, imageUri), AppConstant.CAMERA_WITH_DATA);
			// The chooser closes as soon as the picker is launched.
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.tv_photo:
			if (isIden) {
				filename_iden = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename_iden);
			} else {
				filename_cer = System.currentTimeMillis() + ".jpg";
				imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
						+ File.separator + filename_cer);
			}
			// The album result arrives under PHOTO_PICKED_WITH_DATA, the same code as a crop, so
			// both share one display branch.
			startActivityForResult(ImageUtil.selectFromAlbumFull(this, imageUri),
					AppConstant.PHOTO_PICKED_WITH_DATA);
			ll_image.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:
			ll_image.setVisibility(View.GONE);
			break;
		}
	}

	private boolean checkInput() {

		// The trimmed check rejects input made only of spaces; the order of the checks decides
		// which toast shows first.
		if (TextUtils.isEmpty(et_cer.getText().toString().trim())) {
			showToast("请输入医师执业证号码");
			return false;
		}
		// image_cer is set only when a photo came back, so a cancelled camera or album leaves it
		// as it was.
		if (TextUtils.isEmpty(image_cer)) {
			showToast("请上传医师执业证照片");
			return false;
		}
		if (!isRead) {
			showToast("请阅读医生服务协议");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results change nothing, so image_cer keeps its last value while the filename
		// fields already point at the new, unwritten name.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case AppConstant.CAMERA_WITH_DATA:
				// The camera shot becomes the crop source, and a new name is made for the crop
				// output, so the crop writes a second file rather than overwriting the shot.
				Uri oldImage = null;
				if (isIden) {
					oldImage = Uri.parse("file://" + AppConfig.DIR_IMG
							+ File.separator + filename_iden);
					filename_iden = System.currentTimeMillis() + ".jpg";
					imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
							+ File.separator + filename_iden);
				} else {
					oldImage = Uri.parse("file://" + AppConfig.DIR_IMG
							+ File.separator + filename_cer);
					filename_cer = System.currentTimeMillis() + ".jpg";
					imageUri = Uri.parse("file://" + AppConfig.DIR_IMG
							+ File.separator + filename_cer);
				}
				// The crop reports back as PHOTO_PICKED_WITH_DATA, so its output reaches the
				// display branch below.
				startActivityForResult(
						ImageUtil.cropImageRandom(this, oldImage, imageUri), AppConstant.PHOTO_PICKED_WITH_DATA);
				break;
			case AppConstant.PHOTO_PICKED_WITH_DATA:
				if (imageUri != null) {
					// The identity picture is only shown and never recorded for upload.
					if (isIden) {
						tv_iden.setVisibility(View.GONE);
						imageLoader.displayImage(
								"file://" + AppConfig.DIR_IMG + File.separator
										+ filename_iden, im_iden, options);
					} else {
						tv_cer.setVisibility(View.GONE);
						// Recording the name here, and only on success, is what lets checkInput
						// and the submit path find the certificate photo.
						image_cer = filename_cer;
						imageLoader.displayImage(
								"file://" + AppConfig.DIR_IMG + File.separator
										+ filename_cer, im_cer, options);
					}
				}
				break;
			}
		}
	}

}
