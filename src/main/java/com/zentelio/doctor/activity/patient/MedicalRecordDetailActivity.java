/*
 * Shows one patient's medical report read-only. The ReportModel arrives as the serializable "data"
 * extra. findIds binds the many TextViews and builds shared layout parameters for images.
 * initViews then copies each report field into its view, appending unit suffixes and turning 0/1
 * codes into labels. Any pictures in the report are appended as ImageViews after the fields, each
 * showing a default drawable until loadWebImage fills it. No request is made from this screen.
 */
package com.zentelio.doctor.activity.patient;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.activity.BaseProtocolActivity;
import com.zentelio.doctor.model.ImageModel;
import com.zentelio.doctor.model.ReportModel;
import com.zentelio.doctor.net.BaseModel;
import com.zentelio.doctor.utils.StringUtil;

import java.util.ArrayList;

public class MedicalRecordDetailActivity extends BaseProtocolActivity {
	/**
	 * Set only in getIntentData. initViews reads it without a null check, so this screen must be
	 * started with a ReportModel under the "data" extra.
	 */
	private ReportModel model;

	/**
	 * One LayoutParams instance is shared by every image view added in initViews. It gives full
	 * width, wrapped height, side margins of dim55, a top margin of dim27 and no bottom margin.
	 */
	private LinearLayout.LayoutParams lp;

	/**
	 * Indexed by the parsed sex code: 0 selects 女 and 1 selects 男.
	 */
	private String[] list_sex = { "女", "男" };
	/**
	 * Indexed by parsed yes/no codes: 0 gives 否 and 1 gives 是. Used for the ishistory, issz and
	 * isyd values.
	 */
	private String[] list_no = { "否", "是" };

	public MedicalRecordDetailActivity() {
		super(R.layout.act_report_detail);
	}

	@Override
	public void getIntentData() {
		// Both the intent and the extra must be present; otherwise model stays null.
		if (getIntent() != null && getIntent().getSerializableExtra("data") != null) {
			model = (ReportModel) getIntent().getSerializableExtra("data");
		}
	}

	@Override
	public void findIds() {
		initTitle("查看病人病历");
		tv_startdate = (TextView) findViewById(R.id.tv_startdate);
		et_name = (TextView) findViewById(R.id.et_name);
		tv_male = (TextView) findViewById(R.id.tv_male);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		et_telephone = (TextView) findViewById(R.id.et_telephone);
		et_email = (TextView) findViewById(R.id.et_email);
		et_wechatno = (TextView) findViewById(R.id.et_wechatno);
		et_qqno = (TextView) findViewById(R.id.et_qqno);
		tv_start_date = (TextView) findViewById(R.id.tv_start_date);
		tv_ishistory = (TextView) findViewById(R.id.tv_ishistory);
		et_diseasename = (TextView) findViewById(R.id.et_diseasename);
		tv_blood = (TextView) findViewById(R.id.tv_blood);
		tv_issz = (TextView) findViewById(R.id.tv_issz);
		tv_szbf = (TextView) findViewById(R.id.tv_szbf);
		tv_isyd = (TextView) findViewById(R.id.tv_isyd);
		tv_ydwz = (TextView) findViewById(R.id.tv_ydwz);
		tv_checkdate = (TextView) findViewById(R.id.tv_checkdate);
		tv_nbz = (TextView) findViewById(R.id.tv_nbz);
		tv_hxbdx = (TextView) findViewById(R.id.tv_hxbdx);
		tv_hxbdl = (TextView) findViewById(R.id.tv_hxbdl);
		tv_bxbdx = (TextView) findViewById(R.id.tv_bxbdx);
		tv_bxbdl = (TextView) findViewById(R.id.tv_bxbdl);
		tv_yxdx = (TextView) findViewById(R.id.tv_yxdx);
		tv_yxdl = (TextView) findViewById(R.id.tv_yxdl);
		tv_gxdl = (TextView) findViewById(R.id.tv_gxdl);
		tv_gxdx = (TextView) findViewById(R.id.tv_gxdx);
		tv_phvalue = (TextView) findViewById(R.id.tv_phvalue);
		et_nhxbyxl = (TextView) findViewById(R.id.et_nhxbyxl);
		et_ndbdl = (TextView) findViewById(R.id.et_ndbdl);
		tv_ndb = (TextView) findViewById(R.id.tv_ndb);
		et_cr = (TextView) findViewById(R.id.et_cr);
		et_bun = (TextView) findViewById(R.id.et_bun);
		et_ua = (TextView) findViewById(R.id.et_ua);
		et_k = (TextView) findViewById(R.id.et_k);
		et_na = (TextView) findViewById(R.id.et_na);
		et_cl = (TextView) findViewById(R.id.et_cl);
		et_ca = (TextView) findViewById(R.id.et_ca);
		et_p = (TextView) findViewById(R.id.et_p);
		et_mg = (TextView) findViewById(R.id.et_mg);
		et_co2cp = (TextView) findViewById(R.id.et_co2cp);
		et_hb = (TextView) findViewById(R.id.et_hb);
		et_hct = (TextView) findViewById(R.id.et_hct);
		et_rbc = (TextView) findViewById(R.id.et_rbc);
		et_wbc = (TextView) findViewById(R.id.et_wbc);
		et_bpc = (TextView) findViewById(R.id.et_bpc);
		et_tg = (TextView) findViewById(R.id.et_tg);
		et_tc = (TextView) findViewById(R.id.et_tc);
		et_ldlc = (TextView) findViewById(R.id.et_ldlc);
		et_c3 = (TextView) findViewById(R.id.et_c3);
		et_c4 = (TextView) findViewById(R.id.et_c4);
		et_igg = (TextView) findViewById(R.id.et_igg);
		et_iga = (TextView) findViewById(R.id.et_iga);
		et_igm = (TextView) findViewById(R.id.et_igm);
		et_ige = (TextView) findViewById(R.id.et_ige);
		tv_ana = (TextView) findViewById(R.id.tv_ana);
		tv_ssoa = (TextView) findViewById(R.id.tv_ssoa);
		tv_ssb = (TextView) findViewById(R.id.tv_ssb);
		tv_sm = (TextView) findViewById(R.id.tv_sm);
		tv_ds = (TextView) findViewById(R.id.tv_ds);
		tv_panca = (TextView) findViewById(R.id.tv_panca);
		tv_canca = (TextView) findViewById(R.id.tv_canca);
		tv_mpo = (TextView) findViewById(R.id.tv_mpo);
		tv_pr3 = (TextView) findViewById(R.id.tv_pr3);
		tv_fzjc = (TextView) findViewById(R.id.tv_fzjc);
		et_left = (TextView) findViewById(R.id.et_left);
		et_right = (TextView) findViewById(R.id.et_right);
		im_image = (ImageView) findViewById(R.id.im_image);
		ll_images = (LinearLayout) findViewById(R.id.ll_images);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// getDimension returns pixels as a float, and the int casts drop any fraction.
		lp.setMargins((int) getResources().getDimension(R.dimen.dim55), (int) getResources().getDimension(R.dimen.dim27), (int) getResources().getDimension(R.dimen.dim55), 0);
	}

	@Override
	public void initViews() {
		tv_startdate.setText(model.getStartdate());
		et_name.setText(model.getUserrealname());
		// Example: usersex "1" parses to 1 and shows 男. A parsed value other than 0 or 1 falls
		// outside this two-entry array.
		tv_male.setText(list_sex[StringUtil.parseInt(model.getUsersex())]);
		tv_birthday.setText(model.getBirthday());
		// String concatenation turns a null value into the text null, so a missing weight shows as
		// nullkg. Every field with a unit suffix below behaves the same way.
		tv_weight.setText(model.getWeight() + "kg");
		et_telephone.setText(model.getMobile());
		et_email.setText(model.getEmail());
		et_wechatno.setText(model.getWechatno());
		et_qqno.setText(model.getQqno());
		tv_start_date.setText(model.getCheckdate());
		tv_ishistory.setText(list_no[StringUtil.parseInt(model.getIshistory())]);
		et_diseasename.setText(model.getDieasename());
		// Whatever string getBlood returns is placed between the label and the unit, e.g. 120/80
		// yields 上压/下压：120/80mmHg.
		tv_blood.setText("上压/下压：" + model.getBlood() + "mmHg");
		// Unlike the sex and history codes, issz and isyd are mapped only when non-empty. An empty
		// value leaves the view's existing text unchanged.
		if (!TextUtils.isEmpty(model.getIssz())) {
			tv_issz.setText(list_no[StringUtil.parseInt(model.getIssz())]);
		}
		tv_szbf.setText(model.getSzbw());
		if (!TextUtils.isEmpty(model.getIsyd())) {
			tv_isyd.setText(list_no[StringUtil.parseInt(model.getIsyd())]);
		}
		tv_ydwz.setText(model.getYdwz());
		tv_checkdate.setText(model.getCheckdate());
		tv_nbz.setText(model.getNbz());
		tv_hxbdx.setText(model.getHxbdx());
		tv_hxbdl.setText(model.getHxbdl());
		tv_bxbdx.setText(model.getBxbdx());
		tv_bxbdl.setText(model.getBxbdl());
		tv_yxdx.setText(model.getYxdx());
		tv_yxdl.setText(model.getYxdl());
		tv_gxdl.setText(model.getGxdl());
		tv_gxdx.setText(model.getGxdx());
		tv_phvalue.setText(model.getPhvalue());
		et_nhxbyxl.setText(model.getNhxbyxl() + "%");
		et_ndbdl.setText(model.getNdbdl() + "ml");
		tv_ndb.setText(model.getNdb() + "g/24小时");
		et_cr.setText(model.getCr() + "μmol/L");
		et_bun.setText(model.getBun() + "mmol/L");
		et_ua.setText(model.getUa() + "μmol/L");
		et_k.setText(model.getK() + "mmol/L");
		et_na.setText(model.getNa() + "mmol/L");
		et_cl.setText(model.getCl() + "mmol/L");
		et_ca.setText(model.getCa() + "mmol/L");
		et_p.setText(model.getP() + "mmol/L");
		et_mg.setText(model.getMg() + "mmol/L");
		et_co2cp.setText(model.getCo2cp() + "mmol/L");
		et_hb.setText(model.getHb() + "g/L");
		et_hct.setText(model.getHct() + "%");
		et_rbc.setText(model.getRmc() + "10^12/L");
		et_wbc.setText(model.getWbc() + "10^9/L");
		et_bpc.setText(model.getBpc() + "10^9/L");
		et_tg.setText(model.getTg() + "mmol/L");
		et_tc.setText(model.getTc() + "mmol/L");
		et_ldlc.setText(model.getLdlc() + "mmol/L");
		et_c3.setText(model.getC3() + "g/L");
		et_c4.setText(model.getC4() + "g/L");
		et_igg.setText(model.getLgg() + "g/L");
		et_iga.setText(model.getLga() + "g/L");
		et_igm.setText(model.getLgm() + "g/L");
		et_ige.setText(model.getLge() + "g/L");
		tv_ana.setText(model.getAna());
		tv_ssoa.setText(model.getEnassoa());
		tv_ssb.setText(model.getEnassb());
		tv_sm.setText(model.getEnasm());
		tv_ds.setText(model.getEnads());
		tv_panca.setText(model.getAncap());
		tv_canca.setText(model.getAncac());
		tv_mpo.setText(model.getAncampo());
		tv_pr3.setText(model.getAncapr3());
		tv_fzjc.setText(model.getFzjc());
		et_left.setText(model.getLefts());
		et_right.setText(model.getRights());
		// A null picture list adds no views; otherwise one ImageView is added per picture, in list
		// order.
		ArrayList<ImageModel> imagelist = model.getPicList();
		if (imagelist != null) {
			for (int i = 0; i < imagelist.size(); i++) {
				ImageView im = new ImageView(this);
				// With adjusted view bounds and a wrap-content height, each picture keeps its
				// aspect ratio at full width.
				im.setAdjustViewBounds(true);
				im.setLayoutParams(lp);
				// The default drawable stays visible until loadWebImage replaces it with the
				// picture from getBpicurl.
				im.setImageResource(R.drawable.im_default_logo);
				loadWebImage(im, imagelist.get(i).getBpicurl());
				// Views are appended to ll_images, so pictures appear after any children it
				// already holds.
				ll_images.addView(im);
			}
		}
	}

	/**
	 * View references bound in findIds; each is filled once in initViews.
	 */
	private TextView tv_startdate;
	private TextView et_name;
	private TextView tv_male;
	private TextView tv_birthday;
	private TextView tv_weight;
	private TextView et_telephone;
	private TextView et_email;
	private TextView et_wechatno;
	private TextView et_qqno;
	private TextView tv_start_date;
	private TextView tv_ishistory;
	private TextView et_diseasename;
	private TextView tv_blood;
	private TextView tv_issz;
	private TextView tv_szbf;
	private TextView tv_isyd;
	private TextView tv_ydwz;
	private TextView tv_checkdate;
	private TextView tv_nbz;
	private TextView tv_hxbdx;
	private TextView tv_hxbdl;
	private TextView tv_bxbdx;
	private TextView tv_bxbdl;
	private TextView tv_yxdx;
	private TextView tv_yxdl;
	private TextView tv_gxdl;
	private TextView tv_gxdx;
	private TextView tv_phvalue;
	private TextView et_nhxbyxl;
	private TextView et_ndbdl;
	private TextView tv_ndb;
	private TextView et_cr;
	private TextView et_bun;
	private TextView et_ua;
	private TextView et_k;
	private TextView et_na;
	private TextView et_cl;
	private TextView et_ca;
	private TextView et_p;
	private TextView et_mg;
	private TextView et_co2cp;
	private TextView et_hb;
	private TextView et_hct;
	private TextView et_rbc;
	private TextView et_wbc;
	private TextView et_bpc;
	private TextView et_tg;
	private TextView et_tc;
	private TextView et_ldlc;
	private ImageView im_image;
	/**
	 * Container that receives one ImageView per picture in the report.
	 */
	private LinearLayout ll_images;
	private TextView et_c3;
	private TextView et_c4;
	private TextView et_igg;
	private TextView et_iga;
	private TextView et_igm;
	private TextView et_ige;
	private TextView tv_ana;
	private TextView tv_ssoa;
	private TextView tv_ssb;
	private TextView tv_sm;
	private TextView tv_ds;
	private TextView tv_panca;
	private TextView tv_canca;
	private TextView tv_mpo;
	private TextView tv_pr3;
	private TextView tv_fzjc;
	private TextView et_left;
	private TextView et_right;

	/**
	 * Nothing here starts a request, so this callback has no result to handle.
	 */
	@Override
	public void onTaskSuccess(BaseModel result) {
	}
}
