/*
 * Four fixed constants, visible only in this package, with no fields or methods.
 */
package com.zentelio.doctor.zxing;

enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
