/*
 * Supplies layout id 0 to the base activity; both setup hooks are empty.
 */
package com.torlenex.tools;

import com.zentelio.doctor.activity.BaseActivity;

public class IdeaWeightActivity extends BaseActivity {

  public IdeaWeightActivity() {
    super(0);
  }

  @Override
  public void findIds() {
  }

  @Override
  public void initViews() {
  }

}
