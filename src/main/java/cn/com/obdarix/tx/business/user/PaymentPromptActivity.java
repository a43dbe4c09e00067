/*
 * Activity with no behavior of its own; onCreate only calls the base implementation.
 */
package cn.com.obdarix.tx.business.user;

import android.os.Bundle;

import cn.com.obdarix.tx.business.baseandcommon.BaseActivity;

public class PaymentPromptActivity extends BaseActivity{

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
