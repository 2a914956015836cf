/*
 * Lists the patients under case management, each row showing the patient's real name and three
 * buttons: manage, contact and delete. A tap on any button hands the row's CasePatientModel to the
 * listener set for that button, so the screen acts on the model and not on a position. Rows are
 * recycled with a tag-stored holder.
 */
package com.zentelio.doctor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentelio.doctor.R;
import com.zentelio.doctor.model.CasePatientModel;

import java.util.List;

/**
 * @Description:病例管理患者管理界面
 * 
 */
public class CaseManagerPatientListAdapter extends BaseListAdapter {
	/**
	 * One callback per button: listener for manage, contactListener for contact, deleteListener
	 * for delete.
	 */
	private OnCustomObjectListener listener;
	private OnCustomObjectListener contactListener;
	private OnCustomObjectListener deleteListener;

	public CaseManagerPatientListAdapter(Activity context, List list) {
		super(context, list);
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHold viewHold;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_list_case_patient, null);
			viewHold = new ViewHold();
			viewHold.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHold.btn_case_mananger = (Button) view.findViewById(R.id.btn_case_mananger);
			viewHold.btn_case_mananger_contact = (Button) view.findViewById(R.id.btn_case_mananger_contact);
			viewHold.btn_case_delete = (ImageView) view.findViewById(R.id.btn_case_delete);
			view.setTag(viewHold);
		} else {
			viewHold = (ViewHold) view.getTag();
		}
		// Captured as final so each click handler keeps the model bound at this position, even
		// after the row is later recycled for another item.
		final CasePatientModel model = (CasePatientModel) mList.get(i);
		viewHold.tv_name.setText(model.getRealname());
		viewHold.btn_case_mananger.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Called without a null check, so setListener must be called before any manage
				// button is tapped; the same holds for the contact and delete setters below.
				listener.onCustomerListener(v, model);
			}
		});
		
		viewHold.btn_case_mananger_contact.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				contactListener.onCustomerListener(v, model);
			}
		});
		
		
		viewHold.btn_case_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				deleteListener.onCustomerListener(v, model);
			}
		});
		return view;
	}
	
	public void setListener(OnCustomObjectListener l) {
		this.listener = l;
	}
	
	public void setContactListener(OnCustomObjectListener l) {
	    this.contactListener = l;
	}
	
	public void setDeleteListener(OnCustomObjectListener l) {
        this.deleteListener = l;
    }
	class ViewHold {
		private TextView tv_name;
		private Button btn_case_mananger;
		private Button btn_case_mananger_contact;
		private ImageView btn_case_delete;
	}
}
