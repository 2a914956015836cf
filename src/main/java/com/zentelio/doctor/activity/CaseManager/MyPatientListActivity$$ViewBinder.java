/*
 * Binds the patient list and the two search fields of MyPatientListActivity. List item taps go to
 * onItemClick and search button taps go to onClick. The search button gets only a debounced
 * listener and no field, so unbind nulls just the three fields.
 */
package com.zentelio.doctor.activity.CaseManager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zentelio.doctor.R;

public class MyPatientListActivity$$ViewBinder<T extends MyPatientListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Item taps pass straight through without debouncing, unlike the search button.
    view = finder.findRequiredView(source, R.id.lv_patient_list, "field 'lvPatientList' and method 'onItemClick'");
    target.lvPatientList = finder.castView(view, R.id.lv_patient_list, "field 'lvPatientList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.lvPatientList = null;
    target.etName = null;
    target.etPhone = null;
  }
}
