/*
 * Binds MyDoctorModel items to item_list_friend_doctor rows with name, position, hospital, a
 * space-joined specialty list, consultation prices and the photo. The type string fixed at
 * construction picks one of two row forms for the whole list. With "1" the cancel button is hidden
 * and the second option is labelled free. Any other value shows the cancel button and a priced
 * second option. Cancel taps reach the inherited listener with the row position.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.MyDoctorModel;

import java.util.List;

public class MyDoctorAdapter extends BaseListAdapter {

	/**
	 * Only ever compared with "1"; a null type takes the non-"1" branch because the literal is the
	 * receiver of equals.
	 */
	String type;

	public MyDoctorAdapter(Activity context, List list, int defaultId,
			int radius, String type) {
		// defaultId and radius are passed through untouched to the base constructor.
		super(context, list, defaultId, radius);
		this.type = type;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_friend_doctor,
					null);
			hold = new ViewHold();
			hold.im_photo = (ImageView) convertView
					.findViewById(R.id.im_photo);

			hold.tv_doctorname = (TextView) convertView
					.findViewById(R.id.tv_doctorname);
			hold.tv_positionname = (TextView) convertView
					.findViewById(R.id.tv_positionname);
			hold.tv_hospital = (TextView) convertView
					.findViewById(R.id.tv_hospital);
			hold.tv_skill = (TextView) convertView.findViewById(R.id.tv_skill);
			hold.tv_consult_phone = (TextView) convertView
					.findViewById(R.id.tv_consult_phone);

			hold.tv_consult_free = (TextView) convertView
					.findViewById(R.id.tv_consult_free);

			hold.tv_cancel_care = (TextView) convertView
					.findViewById(R.id.tv_cancel_care);

			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}

		hold.tv_doctorname.setText(((MyDoctorModel) mList.get(position))
				.getUserrealname());
		hold.tv_positionname.setText(((MyDoctorModel) mList.get(position))
				.getPositionname());
		hold.tv_hospital.setText(((MyDoctorModel) mList.get(position))
				.getHospitalname());
		// Rebuilt on each bind: a list of "A" and "B" gives "A B " with a trailing space, and a
		// null list leaves only the prefix in the view.
		String skillString = "";
		if (((MyDoctorModel) mList.get(position)).getSpecilityList() != null) {
			for (String skill : ((MyDoctorModel) mList.get(position))
					.getSpecilityList()) {
				skillString += skill + " ";
			}
		}
		hold.tv_skill.setText("擅长 " + skillString);
		// Kept as text and parsed at each use. "120.8" shows as 120 because the int cast truncates
		// toward zero, and a null or non-numeric value makes parseDouble throw.
		String adviseprice = ((MyDoctorModel) mList.get(position)).getAdviseprice();

		if ("1".equals(type)) {

			hold.tv_cancel_care.setVisibility(View.GONE);

			hold.tv_consult_phone.setText("电话咨询 " + (int) Double.parseDouble(adviseprice) + "元");
			hold.tv_consult_free.setText("免费咨询");

		} else {

			hold.tv_cancel_care.setVisibility(View.VISIBLE);

			hold.tv_consult_phone.setText("电话咨询 " +  (int) Double.parseDouble(adviseprice) + "元");
			hold.tv_consult_free.setText("图文咨询 " + (int) Double.parseDouble(adviseprice)  + "元");
			// Only this branch attaches a listener; with type "1" the button is hidden, so there
			// is nothing to tap.
			hold.tv_cancel_care.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCustomerListener(v, position);
					}
				}
			});
		}

		// The head image value is handed to the inherited loadWebImage on every bind, recycled
		// rows included.
		loadWebImage(hold.im_photo, ((MyDoctorModel) mList.get(position))
				.getHeadimg());

		return convertView;
	}

	class ViewHold {
		// 头像
		private ImageView im_photo;
		// 姓名+职位
		private TextView tv_doctorname, tv_positionname,
		// 医院
		tv_hospital,
		// 个人技能
		tv_skill, tv_consult_phone, tv_consult_free, tv_cancel_care;
	}

}
