/*
 * Passes layout id 0 to the base activity and binds or sets up no views.
 */
package com.torlenex.tools;

import com.zentelio.doctor.activity.BaseActivity;

public class BloodFullActivity extends BaseActivity {

  public BloodFullActivity() {
    super(0);
  }

  @Override
  public void findIds() {
  }

  @Override
  public void initViews() {
  }

}
