/*
 * Connects the @Bind fields of CasePatientDetailActivity to views in its layout, and routes clicks
 * on the birth date, region and hospital text views to its onClick. bind looks up each id with
 * findRequiredView and casts it to the field's type. For the three clickable views it also
 * attaches a DebouncingOnClickListener. unbind nulls every field so the activity keeps no view
 * references after teardown.
 */
package com.zentelio.doctor.activity.CaseManager;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zentelio.doctor.R;

public class CasePatientDetailActivity$$ViewBinder<T extends CasePatientDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous click listeners below can capture it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not in the layout, so each
    // id here must exist there and the text must match the field name.
    view = finder.findRequiredView(source, R.id.et_case_code, "field 'etCaseCode'");
    target.etCaseCode = finder.castView(view, R.id.et_case_code, "field 'etCaseCode'");
    view = finder.findRequiredView(source, R.id.et_case_name, "field 'etCaseName'");
    target.etCaseName = finder.castView(view, R.id.et_case_name, "field 'etCaseName'");
    view = finder.findRequiredView(source, R.id.et_case_idcard, "field 'etCaseIdcard'");
    target.etCaseIdcard = finder.castView(view, R.id.et_case_idcard, "field 'etCaseIdcard'");
    view = finder.findRequiredView(source, R.id.rb_male, "field 'rbMale'");
    target.rbMale = finder.castView(view, R.id.rb_male, "field 'rbMale'");
    view = finder.findRequiredView(source, R.id.rb_female, "field 'rbFemale'");
    target.rbFemale = finder.castView(view, R.id.rb_female, "field 'rbFemale'");
    view = finder.findRequiredView(source, R.id.rg_sex, "field 'rgSex'");
    target.rgSex = finder.castView(view, R.id.rg_sex, "field 'rgSex'");
    // This view is both a field and a click target. The debouncing listener drops rapid repeat
    // taps before they reach onClick, which then dispatches on the view id.
    view = finder.findRequiredView(source, R.id.tv_case_born, "field 'tvCaseBorn' and method 'onClick'");
    target.tvCaseBorn = finder.castView(view, R.id.tv_case_born, "field 'tvCaseBorn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_case_phone, "field 'etCasePhone'");
    target.etCasePhone = finder.castView(view, R.id.et_case_phone, "field 'etCasePhone'");
    // Same pattern as the birth date view: the region text view opens the region picker through
    // onClick.
    view = finder.findRequiredView(source, R.id.tv_case_addr, "field 'tvCaseAddr' and method 'onClick'");
    target.tvCaseAddr = finder.castView(view, R.id.tv_case_addr, "field 'tvCaseAddr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_case_addr_detail, "field 'etCaseAddrDetail'");
    target.etCaseAddrDetail = finder.castView(view, R.id.et_case_addr_detail, "field 'etCaseAddrDetail'");
    // The hospital view also goes through onClick, which refuses to open the list until a region
    // is chosen.
    view = finder.findRequiredView(source, R.id.tv_case_hospital, "field 'tvCaseHospital' and method 'onClick'");
    target.tvCaseHospital = finder.castView(view, R.id.tv_case_hospital, "field 'tvCaseHospital'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_case_remark, "field 'etCaseRemark'");
    target.etCaseRemark = finder.castView(view, R.id.et_case_remark, "field 'etCaseRemark'");
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.etCaseCode = null;
    target.etCaseName = null;
    target.etCaseIdcard = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.rgSex = null;
    target.tvCaseBorn = null;
    target.etCasePhone = null;
    target.tvCaseAddr = null;
    target.etCaseAddrDetail = null;
    target.tvCaseHospital = null;
    target.etCaseRemark = null;
  }
}
