package com.zentelio.doctor.zxing.encode;

/**
 * Simple interface for formatting raw values into more human readable format.
 */
interface Formatter {

  /**
   * Turns rawText into display text; rawType says which kind of raw value it is.
   */
  CharSequence format(CharSequence rawText, int rawType);

}
